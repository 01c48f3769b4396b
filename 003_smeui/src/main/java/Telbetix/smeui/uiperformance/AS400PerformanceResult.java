package Telbetix.smeui.uiperformance;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

/**
 * Esito di una prova di prestazioni su AS400: funzione, connessione, tempi e risposta
 */
public class AS400PerformanceResult {

	private String iCodCon;
	private boolean iErrorState;
	private UIFunInputStructure iFun;
	private long iStartTime;
	private long iEndTime;
	private double iAverageTime;
	private double iMinTime;
	private double iMaxTime;
	private String iTestID;
	private String iResponse;

	public String getCodCon() {
		return iCodCon;
	}

	public void setCodCon(String aCodCon) {
		iCodCon = aCodCon;
	}

	public boolean isErrorState() {
		return iErrorState;
	}

	public void setErrorState(boolean aErrorState) {
		iErrorState = aErrorState;
	}

	public UIFunInputStructure getFun() {
		return iFun;
	}

	public void setFun(UIFunInputStructure aFun) {
		iFun = aFun;
	}

	public long getStartTime() {
		return iStartTime;
	}

	public void setStartTime(long aStartTime) {
		iStartTime = aStartTime;
	}

	public long getEndTime() {
		return iEndTime;
	}

	public void setEndTime(long aEndTime) {
		iEndTime = aEndTime;
	}

	public double getAverageTime() {
		return iAverageTime;
	}

	public void setAverageTime(double aAverageTime) {
		iAverageTime = aAverageTime;
	}

	public double getMinTime() {
		return iMinTime;
	}

	public void setMinTime(double aMinTime) {
		iMinTime = aMinTime;
	}

	public double getMaxTime() {
		return iMaxTime;
	}

	public void setMaxTime(double aMaxTime) {
		iMaxTime = aMaxTime;
	}

	public String getTestID() {
		return iTestID;
	}

	public void setTestID(String aTestID) {
		iTestID = aTestID;
	}

	public String getResponse() {
		return iResponse;
	}

	public void setResponse(String aResponse) {
		iResponse = aResponse;
	}
}
