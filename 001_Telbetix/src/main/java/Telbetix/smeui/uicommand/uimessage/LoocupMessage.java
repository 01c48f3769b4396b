/*
 * Holds one message to show: a formatted timestamp, a source, short and long text, a numeric
 * level, a type string and an array of option buttons. It is built either through the
 * constructors, which take the time from the clock, or through the no-argument constructor
 * followed by setMessage, which reads a dom4j element. getMessageAsXml builds an element again
 * through UIXmlUtilities and appends a UIPopup child with each option's XML. The indexed button
 * getters all go through getOptionAt and fall back to "" when no option exists.
 */
package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;

/**
 * Classe che incapsula il concetto di messaggio di
 * lokkup
 *
 */
public class LoocupMessage {

	/**
	 * Shared by every instance and created lazily on the first formatTime call; DATE_FORMATTER
	 * holds the HH:mm:ss pattern and TIME_FORMATTER holds dd-MM-yyyy.
	 */
	private static SimpleDateFormat DATE_FORMATTER = null;
	private static SimpleDateFormat TIME_FORMATTER = null;
	private String iTimeStamp;
	private Object iSource;
	private String iMessageS;
	private String iMessageL;
	private int iLevel;
	/**
	 * Creation time in milliseconds, read from the clock separately from the timestamp text.
	 */
	private long iKey;
	private String iTipoMessaggio;
	/**
	 * Stays null after the no-argument constructor unless setMessage finds at least one
	 * UIPopup/Oggetto child; the other constructors store the array passed, which is empty by
	 * default.
	 */
	LoocupMessageOption[] iOptionArr = null;
	private String iGravity;
	private String iMode;

	public LoocupMessage(Object aSource, String aMessageShort, String aMessageLong, int aLevel) {
		this(aSource, aMessageShort, aMessageLong, aLevel, new LoocupMessageOption[0]);
	}

	public LoocupMessage(Object aSource, String aMessageShort, String aMessageLong, int aLevel,
			LoocupMessageOption[] aOptionsArr) {
		// The message type defaults to "INFO".
		this(aSource, aMessageShort, aMessageLong, aLevel, "INFO", aOptionsArr);
	}

	public LoocupMessage(Object aSource, String aMessageShort, String aMessageLong, int aLevel, String aTipoMessaggio) {
		this(aSource, aMessageShort, aMessageLong, aLevel, aTipoMessaggio, new LoocupMessageOption[0]);
	}

	public LoocupMessage(Object aSource, String aMessageShort, String aMessageLong, int aLevel, String aTipoMessaggio,
			LoocupMessageOption[] aOptionsArr) {
		// The timestamp text and the key each read the current time on their own calls, so they
		// can differ slightly.
		iTimeStamp = formatTime(Calendar.getInstance().getTimeInMillis());
		if (aSource != null) {
			iSource = aSource;
		} else {
			// A null source is replaced by a localized text, so getSource is non-null after these
			// constructors.
			iSource = LangManager.getMessage("MSG.0078");
		}
		iMessageS = aMessageShort;
		iMessageL = aMessageLong;
		iLevel = aLevel;
		iKey = Calendar.getInstance().getTimeInMillis();
		iTipoMessaggio = aTipoMessaggio;
		iOptionArr = aOptionsArr;
	}

	/**
	 * Leaves key and level at 0 and timestamp and options null until setMessage or the setters
	 * fill them.
	 */
	public LoocupMessage() {

	}

	public void setMessage(Element aMessageEl) {
		// A null element leaves the object unchanged.
		if (aMessageEl == null)
			return;
		iMessageS = aMessageEl.attributeValue("Testo");
		iMessageL = aMessageEl.attributeValue("TestoCompleto");
		// A missing TestoCompleto becomes "", but a missing Testo stays null.
		if (iMessageL == null)
			iMessageL = "";

		// Nuovi attributi (mode/gravity)
		iGravity = aMessageEl.attributeValue("Gravity");
		iMode = aMessageEl.attributeValue("Mode");
		// A non-blank Gravity or Mode means Livello and TipoMessaggio are ignored.
		if ((iGravity != null && iGravity.trim().length() > 0)
				|| (iMode != null && iMode.trim().length() > 0)) {
			// Mode HH gives level 20. Otherwise Gravity sets the level: ERROR 90, WARNING 60,
			// anything else or no Gravity 30. valueOf throws on a name not in the enum.
			if (UIMessageUtilities.getMessageMode(aMessageEl, false) == UIMessageUtilities.MESSAGE_MODE.HH) {
				iLevel = 20;
			} else if (iGravity == null) {
				iLevel = 30;
			} else {
				switch (UIMessageUtilities.MESSAGE_GRAVITY.valueOf(iGravity)) {
				case ERROR:
					iLevel = 90;
					break;
				case WARNING:
					iLevel = 60;
					break;
				default:
					iLevel = 30;
					break;
				}
			}
		} else {
			// Vecchi attributi
			try {
				// A missing or non-numeric Livello makes parseInt throw, so the level falls back
				// to 10; for example Livello="abc" gives 10.
				iLevel = Integer.parseInt(aMessageEl.attributeValue("Livello"));
			} catch (Exception exc) {
				iLevel = 10;
			}
			iTipoMessaggio = aMessageEl.attributeValue("TipoMessaggio");
		}

		// The double cast turns dom4j's raw node list into a list of elements; an empty result
		// keeps whatever options array was already set.
		List<Element> vBtnList = (List<Element>) (List<?>) aMessageEl.selectNodes("UIPopup/Oggetto");
		if (vBtnList.size() > 0) {
			iOptionArr = new LoocupMessageOption[vBtnList.size()];
			int i = 0;
			for (Element vBtn : vBtnList) {
				iOptionArr[i++] = new LoocupMessageOption(vBtn);
			}
		}

	}

	// Qui proseguo con i metodi per avere i button

	public int getOptionCount() {
		if (iOptionArr != null) {
			return iOptionArr.length;
		}
		// -1 tells "no options array" apart from an empty array, which gives 0.
		return -1;
	}

	public LoocupMessageOption getOptionAt(int index) {
		// An index at or past the end returns null.
		if (iOptionArr != null && index < iOptionArr.length) {
			return iOptionArr[index];
		}
		return null;
	}

	public String getTipoBtn(int index) {
		// Each getXxxBtn method gives "" instead of null when there is no option at that index.
		LoocupMessageOption l = getOptionAt(index);
		if (l != null) {
			return l.getTipo();
		} else {
			return "";
		}
	}

	public String getParametroBtn(int index) {
		LoocupMessageOption l = getOptionAt(index);
		if (l != null) {
			return l.getParametro();
		} else {
			return "";
		}
	}

	public String getCodiceBtn(int index) {
		LoocupMessageOption l = getOptionAt(index);
		if (l != null) {
			return l.getCodice();
		} else {
			return "";
		}
	}

	public String getTestoBtn(int index) {
		LoocupMessageOption l = getOptionAt(index);
		if (l != null) {
			return l.getTesto();
		} else {
			return "";
		}
	}

	public String getExecBtn(int index) {
		LoocupMessageOption l = getOptionAt(index);
		if (l != null) {
			return l.getExec();
		} else {
			return "";
		}
	}

	public Element getMessageAsXml() {
		Element vRet = null;
		UIMessageObject.TYPE vTipo = UIMessageObject.TYPE.INFORMATION;
		// The type comes from the type string, which replaces the INFORMATION value set just
		// above.
		vTipo = UIMessageObject.getType(this.getTipoMessaggio());
		vRet = UIXmlUtilities.buildMessageElement(this.getTesto(), this.getTestoCompleto(), this.getLivello(), vTipo);

//	   <UIPopup>
//         <Oggetto Tipo="J1" Parametro="KEY" Codice="" Testo="" Exec="button3"/>
//      </UIPopup>
		if (vRet != null && iOptionArr != null && iOptionArr.length > 0) {
			// The UIPopup child is added only when there is at least one option, and null entries
			// are skipped.
			Element vUIPopupElement = vRet.addElement("UIPopup");
			for (int i = 0; i < iOptionArr.length; i++) {
				LoocupMessageOption vOption = iOptionArr[i];
				if (vOption != null) {
					vUIPopupElement.add(vOption.asXml());
				}
			}

		}
		return vRet;
	}

	public String getTipoMessaggio() {
		return iTipoMessaggio;
	}

	public static String formatTime(long aTime) {
		Date vTmp = new Date(aTime);
		if (DATE_FORMATTER == null) {
			DATE_FORMATTER = new SimpleDateFormat("HH:mm:ss");
			TIME_FORMATTER = new SimpleDateFormat("dd-MM-yyyy");
		}
		// The time text and then the date text are filled into the localized template MSG.0278.
		return LangManager.getMessage("MSG.0278", DATE_FORMATTER.format(vTmp), TIME_FORMATTER.format(vTmp));
	}

	public String getTimeStamp() {
		return iTimeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.iTimeStamp = timeStamp;
	}

	public Object getSource() {
		return iSource;
	}

	public void setSource(Object source) {
		this.iSource = source;
	}

	public String getTesto() {
		return iMessageS;
	}

	public void setTesto(String messageS) {
		this.iMessageS = messageS;
	}

	public String getTestoCompleto() {
		return iMessageL;
	}

	public void setTestoCompleto(String messageL) {
		this.iMessageL = messageL;
	}

	public int getLivello() {
		return iLevel;
	}

	public void setLivello(int level) {
		this.iLevel = level;
	}

	public long getKey() {
		return iKey;
	}

	public void setKey(long key) {
		this.iKey = key;
	}

	public String toXmlString() {
		try {
			// Any exception, including a null from getMessageAsXml, yields null, so toString can
			// return null as well.
			return getMessageAsXml().asXML();
		} catch (Exception exc) {
			return null;
		}
	}

	/**
	 * Gives the same result as getExecBtn.
	 */
	public String getExec(int index) {
		LoocupMessageOption l = getOptionAt(index);
		if (l != null) {
			return l.getExec();
		} else {
			return "";
		}
	}

	@Override
	public String toString() {
		return toXmlString();
	}

}
// End of class
// ========================================================
