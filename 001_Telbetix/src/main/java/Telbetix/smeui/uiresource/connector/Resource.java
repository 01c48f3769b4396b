package Telbetix.smeui.uiresource.connector;

import java.io.File;

/**
 * Risorsa (file) letta o scritta da un connettore: il suo indirizzo e il file locale con i dati
 */
public class Resource {

	private ResourceURI uri;
	private File data;

	public Resource() {
	}

	public Resource(ResourceURI aUri) {
		uri = aUri;
	}

	public ResourceURI getUri() {
		return uri;
	}

	public void setUri(ResourceURI aUri) {
		uri = aUri;
	}

	public File getData() {
		return data;
	}

	public void setData(File aData) {
		data = aData;
	}
}
