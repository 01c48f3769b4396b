/*
 * Carries a remote node's identity: its name, IP, user, environment code and name, AS400 name,
 * lookup mode and alias. It is Serializable so it can cross the connection, and NodeHandler reads
 * one object as the first thing on a new stream. Every accessor is synchronized on the instance.
 */
package Telbetix.smeui.uiserverside.nodes;

import Telbetix.smec_s.utility.StringUtility;

import java.io.Serializable;

public class NodeIdentifier implements Serializable {

	/**
	 * NodeHandler registers the connection under this name, and it refuses a second connection
	 * whose name the server already lists.
	 */
	private String iNodeName  = null;
	private String iNodeIP    = null;
	private String iUser      = null;
	private String iEnvironmentCode = null; // Codice ambiente 
	private String iEnvironment = null;
	private String iAS400Name = null;
	private String iLoocupMode = null;
	private String iAliasName = null;
	
	public synchronized String getNodeName() {
		return iNodeName;
	}
	public synchronized void setNodeName(String aNodeName) {
		iNodeName = aNodeName;
	}
	public synchronized String getNodeIP() {
		return iNodeIP;
	}
	public synchronized void setNodeIP(String aNodeIP) {
		iNodeIP = aNodeIP;
	}
	public synchronized String getUser() {
		return iUser;
	}
	public synchronized void setUser(String aUser) {
		iUser = aUser;
	}
	public synchronized String getEnvironment() {
		return iEnvironment;
	}
	public synchronized void setEnvironment(String aEnvironment) {
		iEnvironment = aEnvironment;
	}
	public synchronized String getAS400Name() {
		return iAS400Name;
	}
	public synchronized void setAS400Name(String aAS400Name) {
		iAS400Name = aAS400Name;
	}
	public synchronized String getLoocupMode() {
		return iLoocupMode;
	}
	public synchronized void setLoocupMode(String aLoocupMode) {
		iLoocupMode = aLoocupMode;
	}
	public synchronized String getAliasName() {
		return iAliasName;
	}
	/**
	 * When StringUtility reports the argument empty, the previous alias is kept. Otherwise the
	 * alias is stored upper-cased, so "abc" becomes "ABC".
	 */
	public synchronized void setAliasName(String aAliasName) {
		if ( !StringUtility.isEmptyString(aAliasName) )
			iAliasName = aAliasName.toUpperCase();
	}
	public synchronized String getEnvironmentCode() {
		return iEnvironmentCode;
	}
	public synchronized void setEnvironmentCode(String aEnvironmentCode) {
		iEnvironmentCode = aEnvironmentCode;
	}

}
