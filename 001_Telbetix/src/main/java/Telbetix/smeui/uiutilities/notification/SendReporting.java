package Telbetix.smeui.uiutilities.notification;

import Telbetix.smeui.uimainmodule.variables.UIVariable;

import java.util.Map;

/**
 * Dati di una segnalazione di problema inviata dal client
 */
public class SendReporting {

	private String company;
	private Map<String, UIVariable> globalVariables;
	private String shortErrorDescription;
	private String longErrorDescription;
	private String userInfo;
	private String userMail;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public Map<String, UIVariable> getGlobalVariables() {
		return globalVariables;
	}

	public void setGlobalVariables(Map<String, UIVariable> globalVariables) {
		this.globalVariables = globalVariables;
	}

	public String getShortErrorDescription() {
		return shortErrorDescription;
	}

	public void setShortErrorDescription(String shortErrorDescription) {
		this.shortErrorDescription = shortErrorDescription;
	}

	public String getLongErrorDescription() {
		return longErrorDescription;
	}

	public void setLongErrorDescription(String longErrorDescription) {
		this.longErrorDescription = longErrorDescription;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public String getUserMail() {
		return userMail;
	}

	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}

	@Override
	public String toString() {
		return "SendReporting [company=" + company + ", userInfo=" + userInfo + ", userMail=" + userMail + ", shortErrorDescription="
				+ shortErrorDescription + ", longErrorDescription=" + longErrorDescription + "]";
	}
}
