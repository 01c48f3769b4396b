/*
 * Exchanges fixed-layout 5250 screen messages with a host through two queues per session. Requests
 * go to ICTS plus the session ID, and replies come from ISTC plus the session ID. The message is
 * modelled by iMsgFields, an ordered array of named fields that the getters and setters fill:
 * write joins the fields into one string, and read slices a reply back into the same fields in
 * array order. The writeOnQueue and readFromQueue overrides convert the data to and from EBCDIC
 * and split long data into blocks marked CONT and FINE in the first 10 header characters.
 */
package Telbetix.smeui.uicommon.ui5250service;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.EbcdicUtility;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogLoocup;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.UIBaseQueueService;
import Telbetix.smeui.uimainmodule.MainApplication;

import javax.swing.JOptionPane;

public class UI5250Service extends UIBaseQueueService{

	public static final String SND_QUEUE_PREFIX = "ICTS";
	public static final String RCV_QUEUE_PREFIX = "ISTC";

    /**
     * Order and lengths here define the message layout. The first ten fields take
     * 10+10+10+10+1+10+9+1+1+7 = 69 characters, the header size writeOnQueue cuts at, and Buffer
     * follows with 30000. The array belongs to each instance, so its values are state shared by
     * the setters, write and read on the same object.
     */
    public NetDataField[] iMsgFields = {
        new NetDataField("HeaderControllo", 1, 10, 0),
        new NetDataField("Programma", 1, 10, 0),
        new NetDataField("FileVideo", 1, 10, 0),
        new NetDataField("FormatoVideo", 1, 10, 0),
        new NetDataField("TipoFormato", 1, 1, 0),
        new NetDataField("CodiceOperativo", 1, 10, 0),
        new NetDataField("NumeroRecord", 2, 9, 0),
        new NetDataField("EndOfFile", 1, 1, 0),
        new NetDataField("UltimoComando", 1, 1, 0),
        new NetDataField("CodiceRitorno", 1, 7, 0),
        new NetDataField("Buffer", 1, 30000, 0),
    };
    
    private boolean iFormatted = true;
	
	public UI5250Service() {
	}
	
	public UI5250Service(boolean aFormattedResults) {
		this();
    	iFormatted = aFormattedResults;
	}
    
	// Header
	public String getHeaderControllo() {
		// Like every string getter here, returns the field text sized to the field's width, which
		// is 10 for this field.
		NetDataField vData = getInputDataField("HeaderControllo");
		return StringUtility.toSizedString(vData.toString(), 10, true);
	}
    /**
     * Aggiunge a destra del parametro il carattere space fino a raggiungere la
     * dimensione del campo
     */
	public void setHeaderControllo(String aValue) {
		NetDataField vData = getInputDataField("HeaderControllo");
        try {
            // The value is sized to the field width before setValue; a NetDataFieldException is
            // only logged, so the caller gets no failure signal.
            aValue = StringUtility.toSizedString(aValue, 10, true);
            vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}
	public String getProgramma() {
		NetDataField vData = getInputDataField("Programma");
		return StringUtility.toSizedString(vData.toString(), 10, true);
	}
    /**
     * Aggiunge a destra del parametro il carattere space fino a raggiungere la
     * dimensione del campo
     */
	public void setProgramma(String aValue) {
		NetDataField vData = getInputDataField("Programma");
        try {
            aValue = StringUtility.toSizedString(aValue, 10, true);
            vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}
	public String getFileVideo() {
		NetDataField vData = getInputDataField("FileVideo");
		return StringUtility.toSizedString(vData.toString(), 10, true);
	}
    /**
     * Aggiunge a destra del parametro il carattere space fino a raggiungere la
     * dimensione del campo
     */
	public void setFileVideo(String aValue) {
		NetDataField vData = getInputDataField("FileVideo");
        try {
            aValue = StringUtility.toSizedString(aValue, 10, true);
            vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}
	public String getFormatoVideo() {
		NetDataField vData = getInputDataField("FormatoVideo");
		return StringUtility.toSizedString(vData.toString(), 10, true);
	}
    /**
     * Aggiunge a destra del parametro il carattere space fino a raggiungere la
     * dimensione del campo
     */
	public void setFormatoVideo(String aValue) {
		NetDataField vData = getInputDataField("FormatoVideo");
        try {
            aValue = StringUtility.toSizedString(aValue, 10, true);
            vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}
	public String getTipoFormato() {
		NetDataField vData = getInputDataField("TipoFormato");
		// TipoFormato is one character wide, so the getter and setter size values to 1.
		return StringUtility.toSizedString(vData.toString(), 1, true);
	}
    /**
     * Aggiunge a destra del parametro il carattere space fino a raggiungere la
     * dimensione del campo
     */
	public void setTipoFormatoVideo(String aValue) {
		// Writes the TipoFormato field even though the method name differs from the getter's.
		NetDataField vData = getInputDataField("TipoFormato");
        try {
            aValue = StringUtility.toSizedString(aValue, 1, true);
            vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}
	public String getCodiceOperativo() {
		NetDataField vData = getInputDataField("CodiceOperativo");
		return StringUtility.toSizedString(vData.toString(), 10, true);
	}
    /**
     * Aggiunge a destra del parametro il carattere space fino a raggiungere la
     * dimensione del campo
     */
	public void setCodiceOperativo(String aValue) {
		NetDataField vData = getInputDataField("CodiceOperativo");
        try {
            aValue = StringUtility.toSizedString(aValue, 10, true);
            vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}
	public Integer getNumeroRecord() {
		NetDataField vData = getInputDataField("NumeroRecord");
		// The stored value is cast to Integer, so any other type held by the field throws
		// ClassCastException here.
		return (Integer) vData.getValue();
	}
	public void setNumeroRecord(Integer aValue) {
		NetDataField vData = getInputDataField("NumeroRecord");
        try {
    		// Unlike the string setters, the number is passed to the field without sizing.
    		vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}
	public String getEndOfFile() {
		NetDataField vData = getInputDataField("EndOfFile");
		return StringUtility.toSizedString(vData.toString(), 1, true);
	}
    /**
     * Aggiunge a destra del parametro il carattere space fino a raggiungere la
     * dimensione del campo
     */
	public void setEndOfFile(String aValue) {
		NetDataField vData = getInputDataField("EndOfFile");
        try {
            aValue = StringUtility.toSizedString(aValue, 1, true);
            vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}
	public String getUltimoComando() {
		NetDataField vData = getInputDataField("UltimoComando");
		return StringUtility.toSizedString(vData.toString(), 1, true);
	}
    /**
     * Aggiunge a destra del parametro il carattere space fino a raggiungere la
     * dimensione del campo
     */
	public void setUltimoComando(String aValue) {
		NetDataField vData = getInputDataField("UltimoComando");
        try {
            aValue = StringUtility.toSizedString(aValue, 1, true);
            vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}
	public String getCodiceRitorno() {
		NetDataField vData = getInputDataField("CodiceRitorno");
		return StringUtility.toSizedString(vData.toString(), 7, true);
	}
    /**
     * Aggiunge a destra del parametro il carattere space fino a raggiungere la
     * dimensione del campo
     */
	public void setCodiceRitorno(String aValue) {
		NetDataField vData = getInputDataField("CodiceRitorno");
        try {
            aValue = StringUtility.toSizedString(aValue, 7, true);
            vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}
	public String getBuffer() {
		NetDataField vData = getInputDataField("Buffer");
		// Returns Buffer padded to its full 30000 characters.
		return StringUtility.toSizedString(vData.toString(), 30000, true);
	}
	public void setBuffer(String aValue) {
		NetDataField vData = getInputDataField("Buffer");
        try {
    		// Buffer is stored unsized; write appends it as plain text, so the request length
    		// follows the data length.
    		vData.setValue(aValue);
        } catch (NetDataFieldException exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
        }
	}

	/**
	 * Linear search by name over iMsgFields; an unknown name returns null.
	 */
	protected NetDataField getInputDataField(String aName) {
		NetDataField vData = null;

		for (int i = 0; i < iMsgFields.length; i++) {
			vData = iMsgFields[i];
			if (vData.getName().equals(aName)) {
				return vData;
			}
		}

		return null;
	}
    
    /**
     * With aRawString, the reply is parsed into the fields and also returned as text, and no
     * connection check is made first. Otherwise read(aKey, aSessionID) does the parsing and null
     * is returned.
     */
    public String read(String aKey, String aSessionID, boolean aRawString) {
    	String vResponse = null;
    	
    	if (aRawString) {
			String vRcvQueueName = RCV_QUEUE_PREFIX + aSessionID;
		    vResponse = readFromQueue(aKey, vRcvQueueName, -1);
		    // With the lengths declared in iMsgFields the layout needs 30069 characters, so sizing
		    // to 35000 lets every substring below be taken even when the reply is shorter.
		    vResponse = StringUtility.toSizedString(vResponse, 35000, true);
			
		    int vBegin = 0;
		    int vFieldLenght;
		    for (int j = 0; j < iMsgFields.length; j++) {
		    	NetDataField vField = iMsgFields[j];
		      	vFieldLenght = vField.getLength();
		      	// Fields are cut in array order: HeaderControllo takes 0-10, Programma 10-20, and
		      	// so on, with Buffer starting at 69.
		      	String vValue = vResponse.substring(vBegin, vBegin + vFieldLenght);
	            try {
					vField.setValue(vValue);
	            } catch (NetDataFieldException exc) {
	                LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
	            }
	            vBegin = vBegin + vFieldLenght;
		    }
    	} else {
        	read(aKey, aSessionID);
    	}
        return vResponse;
    }    
    public void read(String aKey, String aSessionID) {
    	// Parses the reply the same way as the raw path, but only when connected; otherwise it
    	// only logs an error.
    	if (AbstractNetServer.getInstance().isConnected()) {
    		String vRcvQueueName = RCV_QUEUE_PREFIX + aSessionID;
    	    String vResponse = null;
    	    vResponse = readFromQueue(aKey, vRcvQueueName, -1);
    	    vResponse = StringUtility.toSizedString(vResponse, 35000, true);
    		
    	    int vBegin = 0;
    	    int vFieldLenght;
    	    for (int j = 0; j < iMsgFields.length; j++) {
    	    	NetDataField vField = iMsgFields[j];
    	      	vFieldLenght = vField.getLength();
    	      	String vValue = vResponse.substring(vBegin, vBegin + vFieldLenght);
                try {
    				vField.setValue(vValue);
                } catch (NetDataFieldException exc) {
                    LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: Format not valid for value assign", exc);
                }
                vBegin = vBegin + vFieldLenght;
    	    }
    	} else {
    		LogManager.error(LogManager.LOGGER.QUE, "Error in method requestXML in class UIXmlservice: there isn't a valid connection");
    	}
    }
    public void write(String aKey, String aSessionID) {
    	if (AbstractNetServer.getInstance().isConnected()) {
    		String vRequest = "";
            for(int i=0;i<iMsgFields.length;i++) {
                // Every field but the last is appended in its sized form, and Buffer is appended
                // through its string form, so the request is the 69 header characters plus the
                // buffer text.
                if(i!=iMsgFields.length-1)
                    vRequest=vRequest+iMsgFields[i].toSizedString();
                else {
                    vRequest=vRequest+iMsgFields[i];
                }
            }
    		String vSndQueueName = SND_QUEUE_PREFIX + aSessionID;
            if (LogManager.isLogComEnabled()) {
            	LogLoocup.log(LogManager.LOGGER.QUE, "1", "UI5250Service", "WRITE", vSndQueueName, vRequest);
            }
    		// The writeOnQueue override below replaces the first 10 characters with the block
    		// marker before sending.
    		writeOnQueue(aKey, vSndQueueName, vRequest);
    	} else {
    		LogManager.error(LogManager.LOGGER.QUE, "Error in method requestXML in class UIXmlservice: there isn't a valid connection");
    	}
    }

    @Override
    public void writeOnQueue(String aKey, String aQueueName, String aValue) {
        // Suddivido la stringa in Testata/Dati
        // Vengono captati solo i primi 10 caratteri che contengono l'informazione sul blocco
        String vHeaderControllo = aValue.substring(0, 10);
        // La dimensione totale della testata e' di 69 caratteri
        String vRemainHeader = aValue.substring(10, 69);
        // Everything after the 69-character header is data. Only this part is converted to EBCDIC;
        // the header is sent as it is.
        String vData = aValue.substring(69);
        
    	String vEbcdData = EbcdicUtility.stringToEbcdic(vData);

    	// Data longer than 24931 characters (25000 minus the 69-character header) goes out as
    	// several messages, each repeating the other 59 header characters. Every block but the
    	// last is marked CONT, and the last is marked FINE. Data of exactly 24931 characters still
    	// goes out as one FINE message of 25000 characters.
    	if (vEbcdData.length() > (25000-69)) {
            String []vDataBlocks = StringUtility.cut(vEbcdData, 25000);
            for (int i=0; i<vDataBlocks.length-1; i++) {
                vHeaderControllo = "CONT      "; // Blocco 
                super.writeOnQueue(aKey, aQueueName, vHeaderControllo + vRemainHeader + vDataBlocks[i]);
            }
            vHeaderControllo = "FINE      "; // Ultimo Blocco
            super.writeOnQueue(aKey, aQueueName, vHeaderControllo + vRemainHeader + vDataBlocks[vDataBlocks.length-1]);
        } else {
            vHeaderControllo = "FINE      "; // Blocco unico
            super.writeOnQueue(aKey, aQueueName, vHeaderControllo + vRemainHeader + vEbcdData);
        }
    	
    }

    @Override
    public String readFromQueue(String aKey,  String aQueueName, int aWait) {
    	// The whole record, header included, is converted back from EBCDIC. With communication
    	// logging on, a null read is logged; a null read is returned as null without conversion.
    	String vLett = super.readFromQueue(aKey, aQueueName, aWait);
        if (LogManager.isLogComEnabled()) {
            if (vLett != null) {
            	LogLoocup.log(LogManager.LOGGER.QUE, "1", "UI5250Service", "READ", aQueueName, vLett);
            } else {
            	LogManager.error(LogManager.LOGGER.QUE, "Lettura NULLA dalla coda 5250");
            }
        }
        if (vLett == null) return null;
        return EbcdicUtility.ebcdicToString(vLett);
    }

    /**
     * Reads like readFromQueue, but on the client each attempt waits 10 and the user is asked
     * after each empty read whether to give up; on the server it reads once with a wait of -1.
     */
    public String readFromQueue_TEST (String aKey, String aQueueName, int aWait) {
        String vLett = null;
        try {
            int vCount = 0;
            int vMax = 10;
            int vRes;
            if(MainApplication.SERVER) vMax = -1;
            do {
            	vLett = super.readFromQueue(aKey, aQueueName, vMax);
                // On the server the first result, even null, ends the loop; on the client only a
                // non-null read ends it.
                if (vLett != null || MainApplication.SERVER) {
                    break;
                }
                vCount++;
                // The dialog shows 10 seconds per empty read, for example 30 after the third; any
                // answer other than Yes tries again.
                vRes = ExtendedOptionPane.showConfirmDialog(null, "Attenzione: non ricevuta risposta da " + (10 * vCount) + " secondi. Abbandono?");
                // A Yes answer returns "*CANCEL" followed by "*EOF" sized to 45, which is 52
                // characters. This value is not passed through the EBCDIC conversion.
                if (vRes == JOptionPane.YES_OPTION) {
                    vLett = StringUtility.toSizedString("*EOF", 45, false);
                    vLett = "*CANCEL" + vLett;
                    return vLett;
                }
            } while (true);
        } catch (Exception exc) {
            // An exception during the loop is logged, and the method then carries on with whatever
            // vLett holds, possibly null.
            LogManager.error(LogManager.LOGGER.QUE, "UI5250Service: error reading from queue " + aQueueName, exc);
        }
        if (LogManager.isLogComEnabled()) {
            if (vLett != null) {
                LogLoocup.log(LogManager.LOGGER.QUE, "1", "UI5250Service", "READ_TEST", aQueueName, vLett);
            } else {
            	LogManager.error(LogManager.LOGGER.QUE, "Lettura NULLA dalla coda 5250");
            }
        }
        if (vLett == null) return null;
        return EbcdicUtility.ebcdicToString(vLett);		
    }

}
