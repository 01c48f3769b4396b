/*
 * Describes one attribute request and reply: a single input field carrying a file path and
 * thirteen fixed-width string reply fields. The managers in this package set the input and the
 * inherited routing fields, call execute, and then read the reply through the getters, which look
 * each field up by name. The two getAll methods expose the field arrays to the inherited
 * machinery.
 */
package Telbetix.smec_s.businnesObj.attributi;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

public class AttributiBO extends NetBaseObject {
	/**
	 * FilePath is the only input field, with a width of 256, and it is set only through
	 * setFilePath.
	 */
	NetDataField[] iInputDataFields = { new NetDataField("FilePath", NetDataField.TYPE_STRING, 256, 0) };
	/**
	 * The reply layout follows this order. Widths run from 2 (Tipo, Livello) to 35 (Intestazione,
	 * Decodifica), and the three date fields are each 8 wide.
	 */
	NetDataField[] iResponseDataFields = { new NetDataField("Codice", NetDataField.TYPE_STRING, 15, 0),
										   new NetDataField("Data", NetDataField.TYPE_STRING, 8, 0),
										   new NetDataField("Valore", NetDataField.TYPE_STRING, 15, 0),
										   new NetDataField("NumAttributo", NetDataField.TYPE_STRING, 15, 0),
										   new NetDataField("DataInizioValidita", NetDataField.TYPE_STRING, 8, 0),
										   new NetDataField("DataFineValidita", NetDataField.TYPE_STRING, 8, 0),
										   new NetDataField("Tipo", NetDataField.TYPE_STRING, 2, 0),
										   new NetDataField("Parametro", NetDataField.TYPE_STRING, 10, 0),
										   new NetDataField("Categoria", NetDataField.TYPE_STRING, 10, 0),
										   new NetDataField("Livello", NetDataField.TYPE_STRING, 2, 0),
										   new NetDataField("Deviazione", NetDataField.TYPE_STRING, 15, 0),
										   new NetDataField("Intestazione", NetDataField.TYPE_STRING, 35, 0),
										   new NetDataField("Decodifica", NetDataField.TYPE_STRING, 35, 0) };

	/**
	 * Throws NetDataFieldException if the field cannot be set. GestoreCompletoAttributi calls this
	 * only with a non-empty path.
	 */
	public void setFilePath(String aFilePath) throws NetDataFieldException {
		getInputDataField("FilePath").setValue(aFilePath);
	}
	
	public String getCodice() throws NetDataFieldException {
		// Each getter casts the field value to String, which matches the TYPE_STRING declaration
		// of every reply field above.
		return (String)getResponseDataField("Codice").getValue();	
	}
	public String getData() throws NetDataFieldException {
		return (String)getResponseDataField("Data").getValue();	
	}
	public String getValore() throws NetDataFieldException {
		return (String)getResponseDataField("Valore").getValue();	
	}
	public String getNumAttributo() throws NetDataFieldException {
		return (String)getResponseDataField("NumAttributo").getValue();	
	}
	public String getDataInizioValidita() throws NetDataFieldException {
		return (String)getResponseDataField("DataInizioValidita").getValue();	
	}
	public String getDataFineValidita() throws NetDataFieldException {
		return (String)getResponseDataField("DataFineValidita").getValue();	
	}	
	public String getTipo() throws NetDataFieldException {
		return (String)getResponseDataField("Tipo").getValue();	
	}
	public String getParametro() throws NetDataFieldException {
		return (String)getResponseDataField("Parametro").getValue();	
	}
	public String getCategoria() throws NetDataFieldException {
		return (String)getResponseDataField("Categoria").getValue();	
	}
	public String getLivello() throws NetDataFieldException {
		return (String)getResponseDataField("Livello").getValue();	
	}
	public String getDeviazione() throws NetDataFieldException {
		return (String)getResponseDataField("Deviazione").getValue();	
	}
	public String getIntestazione() throws NetDataFieldException {
		return (String)getResponseDataField("Intestazione").getValue();	
	}	
	public String getDecodifica() throws NetDataFieldException {
		return (String)getResponseDataField("Decodifica").getValue();	
	}		

	/**
	 * Returns the array itself rather than a copy, so any change a caller makes to it affects this
	 * object's fields.
	 */
	public NetDataField[] getAllInputDataFields() {
		return iInputDataFields;
	}

	public NetDataField[] getAllResponseDataFields() {
		return iResponseDataFields;
	}	
	
}
