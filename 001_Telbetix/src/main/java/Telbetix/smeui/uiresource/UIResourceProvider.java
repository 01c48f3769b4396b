package Telbetix.smeui.uiresource;

import java.util.HashMap;
import java.util.Map;

/**
 * Proprietà di un provider di risorse remoto (variabili J8_, ambiente, sistema, utente, percorsi)
 */
public class UIResourceProvider {

	private Map<Object, Object> iProperties = new HashMap<Object, Object>();

	@SuppressWarnings("unchecked")
	public void setProperties(Map<?, ?> aProperties) {
		iProperties = aProperties == null ? new HashMap<Object, Object>() : (Map<Object, Object>) aProperties;
	}

	public Map<Object, Object> getProperties() {
		return iProperties;
	}

	public String getProperty(String aKey) {
		Object vValue = iProperties.get(aKey);
		return vValue == null ? null : vValue.toString();
	}
}
