package Telbetix.djava.cfwebexec;

/**
 * Risposta del runtime del configuratore: l'XML della pagina e il foglio XSL che la trasforma.
 */
public class CfWebEngineResponse {

	String iXML = null;
	String iXSLFileName = null;

	public CfWebEngineResponse(String aXML, String aXSLFileName) {
		iXML = aXML;
		iXSLFileName = aXSLFileName;
	}

	public String getXMLAsString() {
		return iXML;
	}

	public String getXSLFileName() {
		return iXSLFileName;
	}
}
