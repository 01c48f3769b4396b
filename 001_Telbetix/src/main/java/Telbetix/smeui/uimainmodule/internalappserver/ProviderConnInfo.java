/*
 * Holds a provider's connection details, parsed from an XML authorization string. The constructor
 * reads the root's "Oggetto" child and copies its connection code, remote session code, hash key
 * and provider time attributes. The delta time and provider type are set only through setters.
 */
package Telbetix.smeui.uimainmodule.internalappserver;

import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Element;

public class ProviderConnInfo
	{
		
	private String codConn;
	private String codConnRemote;
	private String providerTime;
	/**
	 * Stays 0 until setDeltaTime is called, because the constructor does not read it.
	 */
	private long deltaTime;
	private String privateHashKey;
	/**
	 * Stays null until setProviderType is called.
	 */
	private String providerType;

	public String getCodConnRemote() {
		return codConnRemote;
	}

	public void setCodConnRemote(String codConnRemote) {
		this.codConnRemote = codConnRemote;
	}

	public long getDeltaTime() {
		return deltaTime;
	}

	public void setDeltaTime(long deltaTime) {
		this.deltaTime = deltaTime;
	}

	public void setProviderType(String providerType) {
		this.providerType = providerType;
	}

	public String getProviderType() {
		return providerType;
	}

	/**
	 * An attribute missing from "Oggetto" leaves its field null. If the "Oggetto" element is
	 * missing, vOgg is null and the first attributeValue call throws a NullPointerException.
	 */
	public ProviderConnInfo(String aXmlAuth)
		{
		Element vOgg = UIXmlUtilities.buildDocumentFromXmlString(aXmlAuth).getRootElement().element("Oggetto");
		codConn = vOgg.attributeValue("Codice");
		codConnRemote = vOgg.attributeValue("CodiceSessioneRemota");
		privateHashKey = vOgg.attributeValue(InternalAppServerVarName.CONN_ATTR_HASH_KEY);
		providerTime = vOgg.attributeValue(InternalAppServerVarName.CONN_ATTR_PROVIDERTIME);
		}

	/**
	 * @return the codConn
	 */
	public String getCodConn() {
		return codConn;
		}

	/**
	 * @param codConn the codConn to set
	 */
	public void setCodConn(String codConn) {
		this.codConn = codConn;
		}

	/**
	 * @return the providerTime
	 */
	public String getProviderTime() {
		return providerTime;
		}

	/**
	 * @param providerTime the providerTime to set
	 */
	public void setProviderTime(String providerTime) {
		this.providerTime = providerTime;
		}

	 
	/**
	 * Prints only the code, provider time and hash key. The remote code, delta and type are left
	 * out.
	 */
	public String toString()
		{
		StringBuilder b = new StringBuilder();
		b.append("codConn=").append(codConn)
		 .append(" providerTime=").append(providerTime)
		 .append(" privateHashKey=").append(privateHashKey)
		;
			
		return b.toString();
		}
	

	/**
	 * @param privateHashKey the privateHashKey to set
	 */
	private void setPrivateHashKey(String privateHashKey) {
		this.privateHashKey = privateHashKey;
		}

	/**
	 * @return the privateHashKey
	 */
	public String getPrivateHashKey() {
		return privateHashKey;
		}

	}
