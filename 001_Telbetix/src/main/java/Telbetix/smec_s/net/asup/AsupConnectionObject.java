/*
 * Connection record that extends the base connection data, keyed by the connection code, with one
 * settable JSON socket client that is null until set.
 */
package Telbetix.smec_s.net.asup;

import Telbetix.smec_s.net.AbstractConnectionObject;

public class AsupConnectionObject extends AbstractConnectionObject {

	JsonSocketClient socketClient = null;

	public AsupConnectionObject(String aCodiceConnessione) {
		super(aCodiceConnessione);
	}

	public JsonSocketClient getSocketClient() {
		return socketClient;
	}

	public void setSocketClient(JsonSocketClient socketClient) {
		this.socketClient = socketClient;
	}

}
