package Telbetix.smec_s.net;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

/**
 * A "JA" program call to the server: a header (message type, service, function, method, objects,
 * context), the input area D1 built from getAllInputDataFields, and the answer: a return receipt
 * ("FINE", "CONT", "ERROR..."), and D2, read back into getAllResponseDataFields.
 * execute hands the object to the AbstractNetServer of the connection, which fills the answer.
 */
public abstract class NetBaseObject {

	/** Receipt length on the wire. */
	public static final int RECEIPT_LENGTH = 80;

	/**
	 * Header layout, in wire order.
	 */
	private NetDataField[] iHeaderDataFields = {
		new NetDataField("TipoMessaggio", NetDataField.TYPE_STRING, 2, 0),
		new NetDataField("Messaggio", NetDataField.TYPE_STRING, 6, 0),
		new NetDataField("Funzione", NetDataField.TYPE_STRING, 10, 0),
		new NetDataField("Metodo", NetDataField.TYPE_STRING, 10, 0),
		new NetDataField("Tipo1", NetDataField.TYPE_STRING, 2, 0),
		new NetDataField("Parametro1", NetDataField.TYPE_STRING, 10, 0),
		new NetDataField("Codice1", NetDataField.TYPE_STRING, 15, 0),
		new NetDataField("Tipo2", NetDataField.TYPE_STRING, 2, 0),
		new NetDataField("Parametro2", NetDataField.TYPE_STRING, 10, 0),
		new NetDataField("Codice2", NetDataField.TYPE_STRING, 15, 0),
		new NetDataField("Tipo3", NetDataField.TYPE_STRING, 2, 0),
		new NetDataField("Parametro3", NetDataField.TYPE_STRING, 10, 0),
		new NetDataField("Codice3", NetDataField.TYPE_STRING, 15, 0),
		new NetDataField("Codice4", NetDataField.TYPE_STRING, 15, 0),
		new NetDataField("Codice5", NetDataField.TYPE_STRING, 15, 0),
		new NetDataField("Codice6", NetDataField.TYPE_STRING, 15, 0),
		new NetDataField("Contesto", NetDataField.TYPE_STRING, 15, 0),
		new NetDataField("QuantitaContesto", NetDataField.TYPE_STRING, 15, 0),
		new NetDataField("DataContesto", NetDataField.TYPE_STRING, 8, 0)
	};

	private NetReturnReceiptStructure iReceipt = new NetReturnReceiptStructure(RECEIPT_LENGTH);
	private String iResponseD2 = "";
	private boolean iThrowExceptionOnExecute = false;

	public abstract NetDataField[] getAllInputDataFields();

	public abstract NetDataField[] getAllResponseDataFields();

	/**
	 * Runs the call on the net server of the connection aConnectionKey (the current transaction's
	 * one when the key names no session). The receipt starts as "FINE", so a server that answers
	 * nothing ends the callers' read loops. A failure sets the receipt "ERRORE" and, when
	 * setThrowExceptionOnExcute(true) was called, is thrown as a RuntimeException.
	 */
	public void execute(String aConnectionKey) {
		setRicevutaRitorno("FINE");
		setResponseD2("");
		AbstractNetServer vServer = null;
		LoocupSession vSession = SessionManager.getInstance().getSession(aConnectionKey);
		if (vSession != null) vServer = vSession.getNetServer();
		if (vServer == null) vServer = AbstractNetServer.getInstance();
		try {
			if (vServer == null) throw new IllegalStateException("No net server for connection " + aConnectionKey);
			vServer.executeProgram(aConnectionKey, this);
		} catch (RuntimeException exc) {
			setRicevutaRitorno("ERRORE");
			LogManager.error("Program call " + getHeaderValue("Messaggio") + " failed", exc);
			if (iThrowExceptionOnExecute) throw exc;
		}
	}

	public void setThrowExceptionOnExcute(boolean aThrow) {
		iThrowExceptionOnExecute = aThrow;
	}

	public boolean isThrowExceptionOnExcute() {
		return iThrowExceptionOnExecute;
	}

	// ---- header ----------------------------------------------------------------------------

	private void setHeaderValue(String aName, String aValue) {
		try {
			getField(iHeaderDataFields, aName).setValue(aValue);
		} catch (NetDataFieldException exc) {
			LogManager.error(exc.getMessage());
		}
	}

	public String getHeaderValue(String aName) {
		try {
			return (String) getField(iHeaderDataFields, aName).getValue();
		} catch (NetDataFieldException exc) {
			return "";
		}
	}

	public void setTipoMessaggio(String aValue) { setHeaderValue("TipoMessaggio", aValue); }
	public void setMessaggio(String aValue) { setHeaderValue("Messaggio", aValue); }
	public void setFunzione(String aValue) { setHeaderValue("Funzione", aValue); }
	public void setMetodo(String aValue) { setHeaderValue("Metodo", aValue); }
	public void setTipo1(String aValue) { setHeaderValue("Tipo1", aValue); }
	public void setParametro1(String aValue) { setHeaderValue("Parametro1", aValue); }
	public void setCodice1(String aValue) { setHeaderValue("Codice1", aValue); }
	public void setTipo2(String aValue) { setHeaderValue("Tipo2", aValue); }
	public void setParametro2(String aValue) { setHeaderValue("Parametro2", aValue); }
	public void setCodice2(String aValue) { setHeaderValue("Codice2", aValue); }
	public void setTipo3(String aValue) { setHeaderValue("Tipo3", aValue); }
	public void setParametro3(String aValue) { setHeaderValue("Parametro3", aValue); }
	public void setCodice3(String aValue) { setHeaderValue("Codice3", aValue); }
	public void setCodice4(String aValue) { setHeaderValue("Codice4", aValue); }
	public void setCodice5(String aValue) { setHeaderValue("Codice5", aValue); }
	public void setCodice6(String aValue) { setHeaderValue("Codice6", aValue); }
	public void setContesto(String aValue) { setHeaderValue("Contesto", aValue); }
	public void setQuantitaContesto(String aValue) { setHeaderValue("QuantitaContesto", aValue); }
	public void setDataContesto(String aValue) { setHeaderValue("DataContesto", aValue); }

	public String getMessaggio() { return getHeaderValue("Messaggio"); }
	public String getFunzione() { return getHeaderValue("Funzione"); }
	public String getMetodo() { return getHeaderValue("Metodo"); }

	/**
	 * The header as it travels, each field at its width.
	 */
	public String getHeader() {
		return toRecord(iHeaderDataFields);
	}

	/**
	 * The input area D1 as it travels, each field at its width ("" with no input layout).
	 */
	public String getInputD1() {
		return toRecord(getAllInputDataFields());
	}

	/**
	 * Length of D2 as the response layout lays it out.
	 */
	public int getResponseD2Length() {
		int vLen = 0;
		NetDataField[] vFields = getAllResponseDataFields();
		if (vFields != null) {
			for (int i = 0; i < vFields.length; i++) vLen += vFields[i].getLength();
		}
		return vLen;
	}

	private static String toRecord(NetDataField[] aFields) {
		StringBuilder vBuf = new StringBuilder();
		if (aFields != null) {
			for (int i = 0; i < aFields.length; i++) vBuf.append(aFields[i].toSizedString());
		}
		return vBuf.toString();
	}

	// ---- answer ----------------------------------------------------------------------------

	public String getRicevutaRitorno() {
		return iReceipt.getReceipt();
	}

	/**
	 * Stores the receipt trimmed; null becomes "".
	 */
	public void setRicevutaRitorno(String aReceipt) {
		iReceipt.processReceipt(aReceipt);
	}

	public String getResponseD2() {
		return iResponseD2;
	}

	/**
	 * Stores the raw D2 and reads it into the response fields by position; a D2 shorter than the
	 * layout leaves the missing fields empty.
	 */
	public void setResponseD2(String aResponseD2) {
		iResponseD2 = aResponseD2 == null ? "" : aResponseD2;
		NetDataField[] vFields = getAllResponseDataFields();
		if (vFields == null) return;
		int vOffset = 0;
		for (int i = 0; i < vFields.length; i++) {
			int vLen = vFields[i].getLength();
			String vValue = "";
			if (vOffset < iResponseD2.length()) vValue = iResponseD2.substring(vOffset, Math.min(iResponseD2.length(), vOffset + vLen));
			try {
				vFields[i].setValue(vValue, true, true);
			} catch (NetDataFieldException exc) {
				LogManager.error("Errore di programmazione NetBaseObject.toDataField " + exc.getMessage());
			}
			vOffset += vLen;
		}
	}

	protected NetDataField getResponseDataField(String aName) throws NetDataFieldException {
		return getField(getAllResponseDataFields(), aName);
	}

	protected NetDataField getInputDataField(String aName) throws NetDataFieldException {
		return getField(getAllInputDataFields(), aName);
	}

	private static NetDataField getField(NetDataField[] aFields, String aName) throws NetDataFieldException {
		if (aFields != null) {
			for (int i = 0; i < aFields.length; i++) {
				if (aFields[i].getName().equals(aName)) return aFields[i];
			}
		}
		throw new NetDataFieldException("Field not found: " + aName);
	}

	public String toString() {
		return getClass().getName() + " H[" + getHeader() + "] D1[" + getInputD1() + "] R[" + getRicevutaRitorno() + "] D2[" + iResponseD2 + "]";
	}
}
