package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uiparg30.UIG30Dialog;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Informational message with type 0 and type string INFO.
 */
public class UIMessageInfo extends UIMessageObject {

	/**
	 * Resolved once when the class loads, so a later language change does not update it.
	 */
	private static String	TEXT_INFO	= LangManager.getMessage("MSG.0086");

	/**
	 * aLevel must lie in 0..100 inclusive, otherwise an IllegalArgumentException is thrown.
	 */
	public UIMessageInfo(int aLevel, Object aSource, String aMessageShort, String aMessageLong) {
		super();
		// set time
		iTimeStamp = formatTime(Calendar.getInstance().getTimeInMillis());
		// set source
		if (aSource != null) {
			// A null source is replaced by a localized default text.
			iSource = aSource;
		} else {
			iSource = LangManager.getMessage("MSG.0078");
		}
		// set type
		iType = 0;
		// set messages (short and long)
		iMessageS = aMessageShort;
		iMessageL = aMessageLong;
		// set level and key
		if (aLevel >= 0 && aLevel <= 100) {
			iLevel = aLevel;
			// The key is the creation time in milliseconds, so two messages created within the
			// same millisecond share a key.
			iKey = Calendar.getInstance().getTimeInMillis();
		} else {
			throw new IllegalArgumentException();
		}
		// set an answer not answered
		setAnswer(LangManager.getMessage("MSG.0084"));
	}

	/**
	 * Visualizza il messaggio e conserva la risposta
	 */
	@Override
	public Object showMessage(Component aFrame) {
		return showMessage(aFrame, false);
	}

	/**
	 * Visualizza il messaggio e conserva la risposta
	 * 
	 * @param aFrame il frame nel quale visualizzare il messaggio
	 * @param aBlock non utilizzato
	 */
	public Object showMessage(Component aFrame, boolean aBlock) {
		LogManager.logSYSOUT("INFO-- showMessage"); //$NON-NLS-1$
		// crea un pannello con un'icona e l'intestazione del messaggio
		ImageIcon vImageObject =  IconUtility.getImageIcon("VIEW_ALL"); //$NON-NLS-1$
		JLabel vLabelImage = new JLabel(vImageObject);
		JLabel vMsg = new JLabel(getMessageS());
		JPanel vPanelMsg = new JPanel();
		vPanelMsg.add(vLabelImage);
		vPanelMsg.add(vMsg);
		// crea un listener del pannello
		vLabelImage.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Only clicks whose point resolves to the icon label itself are handled.
				if (e.getComponent().getComponentAt(e.getPoint()) == vLabelImage) {
					// click singolo
					if (e.getClickCount() < 2) {
						// visualizza il messaggio corrente
						UIMessageObject vFound = UIMessageController.currentMsg;
						// With no current message, a single click does nothing.
						if (vFound != null) {
							Document vXmlResp = vFound.createResp();
							UIG30Dialog vDlg = new UIG30Dialog(UIMessageController.getMsgManager(), "SER_MSG", "MSGOBJ", vXmlResp); //$NON-NLS-1$ //$NON-NLS-2$
							LogManager.logSYSOUT("\n\nFocus: " + vDlg.getFocusOwner() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
							LogManager.logSYSOUT("Risposta=" + vDlg.getResult()); //$NON-NLS-1$
						}
					} else { // click multiplo: apre il gestore dei messaggi
						LogManager.logSYSOUT("INFO -- Clickato cont CTRL"); //$NON-NLS-1$
						String vExec = "F(EXD;*SCO;)2(MB;SCP_SCH;MSG) G(NFI)"; //$NON-NLS-1$
						// The manager opens in the frame held statically by UIMessageShower.
						MainGuiFrame vFrame = UIMessageShower.iFrame;
						// Here this is the anonymous MouseAdapter, not the message.
						FunctionToGuiEventDecoder vFunDec = new FunctionToGuiEventDecoder(this);
						GenericGuiEvent vEvt = vFunDec.getGuiEvent(vExec);
						vFrame.guiActionRequested(vEvt);
					}
				}
			}
		});
		vPanelMsg.setToolTipText(LangManager.getMessage("MSG.0079")); 
		Component vFrame = null;
		if (aFrame != null) {
			vFrame = aFrame;
		}
		// visualizza un messaggio a seconda del livello
		int vRetFromDialog = 0;
		// The level picks the dialog: below 60 gives a question, 60 to 89 a warning, and 90 and
		// above an error. For example, 50, 65 and 100 give one of each.
		if (this.getLevel() < 60) {
			vRetFromDialog = ExtendedOptionPane.showQuestionDialog(vFrame, UIMessageInfo.TEXT_INFO, vPanelMsg, JOptionPane.DEFAULT_OPTION, ExtendedOptionPane.DEFAULT_OK);
		} else if (this.getLevel() < 90) {
			vRetFromDialog = ExtendedOptionPane.showWarningDialog(vFrame, UIMessageInfo.TEXT_INFO, vPanelMsg, JOptionPane.DEFAULT_OPTION, ExtendedOptionPane.DEFAULT_OK);
		} else {
			vRetFromDialog = ExtendedOptionPane.showErrorDialog(vFrame, UIMessageInfo.TEXT_INFO, vPanelMsg);
		}
		// memorizza la risposta
		if (vRetFromDialog == JOptionPane.YES_OPTION) {
			return "*OK";
		} else if (vRetFromDialog == JOptionPane.CANCEL_OPTION) {
			return "*ANNULLA";
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	public int getTypeInt() {
		return iType;
	}

	@Override
	public String getTypeString() {
		return "INFO"; //$NON-NLS-1$
	}

	/*****************************************************************
	 * classi per la costruzione dei messaggi dal codice alle risposte
	 ****************************************************************/
	static String createMessageFromG30 (String aResp) {
		String vXml = ""; //$NON-NLS-1$
		try {
			List vRisposte = UIXmlUtilities.buildDocumentFromXmlString(aResp).getRootElement().element("Risposte").elements("Risposta"); //$NON-NLS-1$ //$NON-NLS-2$
			Element vCurrent;
			for (int i=0; i<vRisposte.size(); i++) {
				vCurrent = (Element)vRisposte.get(i);
				if (vCurrent.attribute("Dom").getValue().equals("LIVELLI")) { //$NON-NLS-1$ //$NON-NLS-2$
					vCurrent.attribute("Ris").getValue(); //$NON-NLS-1$
				} else if (vCurrent.attribute("Dom").getValue().equals("TIPO")) { //$NON-NLS-1$ //$NON-NLS-2$
					vCurrent.attribute("Ris").getValue(); //$NON-NLS-1$
				} else if (vCurrent.attribute("Dom").getValue().equals("SORGENTECOMPONENTE")) { //$NON-NLS-1$ //$NON-NLS-2$
					vCurrent.attribute("Ris").getValue(); //$NON-NLS-1$
				} else if (vCurrent.attribute("Dom").getValue().equals("MSGS")) { //$NON-NLS-1$ //$NON-NLS-2$
					vCurrent.attribute("Ris").getValue(); //$NON-NLS-1$
				} else if (vCurrent.attribute("Dom").getValue().equals("MSGL")) { //$NON-NLS-1$ //$NON-NLS-2$
					vCurrent.attribute("Ris").getValue(); //$NON-NLS-1$
				}
			}
			// ricostruisco il messaggio per il controller in forma xml
			vXml = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" + //$NON-NLS-1$ //$NON-NLS-2$
			"<root>" +
				"<Service Funzione=\"MSG\"/>" +
				"<Messaggi>" +
					"<Messaggio Testo=\"Messaggio informativo. Fine Demo.\" " + //$NON-NLS-1$
					"TestoCompleto=\"Selezione iniziale\" " + //$NON-NLS-1$
					"Livello=\"" + "065" + "\" " + //$NON-NLS-1$ //$NON-NLS-2$
					"Tipo=\"" + "INFO" + "\"/>" + //$NON-NLS-1$ //$NON-NLS-2$
				"</Messaggi>" +
				"<Esito Stato=\"OK\"/>" + //$NON-NLS-1$
		    "</root>"; //$NON-NLS-1$
		} catch (Exception ex) {
			// Any parse failure, including a missing Risposte element, is logged and the empty
			// string is returned.
			LogManager.error(ex);
		}
		return vXml;
	}

	/**
	 * Template answer document for the G30 dialog. TIPO is preset to INFO so that
	 * UIMessageDemo.createMsgFromG30 sends the result back to this class.
	 */
	public static String rispInfo () {
		@SuppressWarnings("deprecation")
		String vReturn = ""; //$NON-NLS-1$
		vReturn = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" + //$NON-NLS-1$ //$NON-NLS-2$
		"<Base>" +
			"<Risposte>" +
				"<Risposta Who=\"USR\" Dom=\"LIVELLI\" Flg=\"\" Ris=\"\" Dec=\"\"/>" + //$NON-NLS-1$
				"<Risposta Who=\"USR\" Dom=\"SORGENTECOMPONENTE\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>" + //$NON-NLS-1$
				"<Risposta Who=\"USR\" Dom=\"TIPO\" Flg=\"\" Ris=\"" + "INFO" +  //$NON-NLS-1$ //$NON-NLS-2$
					"\" Dec=\"Messaggio Informativo\" Err=\"\"/>" + //$NON-NLS-1$
				"<Risposta Who=\"USR\" Dom=\"MSGS\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>" + //$NON-NLS-1$
				"<Risposta Who=\"USR\" Dom=\"MSGL\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>" + //$NON-NLS-1$
			"</Risposte>" + //$NON-NLS-1$
		"</Base>"; //$NON-NLS-1$
		return vReturn;
	}

}
