package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import org.dom4j.Element;

/**
 * Mostra un singolo messaggio (elemento Messaggio): i bottoni sono le opzioni del messaggio
 * (UIPopup/Oggetto) e la risposta e' l'Exec dell'opzione scelta; senza opzioni un OK.
 * Messaggi sotto il livello MSG_SHOW_LEVEL_LIMIT non vengono mostrati.
 */
public class UIMessageShower {

	/** livello minimo dei messaggi mostrati */
	public static final int MSG_SHOW_LEVEL_LIMIT = 30;
	/** finestra dell'ultimo messaggio mostrato */
	public static MainGuiFrame iFrame = null;

	private Frame iOwner = null;

	public UIMessageShower(Frame aOwner) {
		iOwner = aOwner;
		if (aOwner instanceof MainGuiFrame) {
			iFrame = (MainGuiFrame) aOwner;
		}
	}

	/** mostra il messaggio; restituisce l'Exec dell'opzione scelta, "*ENTER" per l'OK, "*EXIT" se chiuso */
	public String displaySingleMessage(Element aMessage) {
		LoocupMessage vMsg = new LoocupMessage();
		vMsg.setMessage(aMessage);
		if (vMsg.getLivello() < MSG_SHOW_LEVEL_LIMIT || GraphicsEnvironment.isHeadless()) {
			return null;
		}
		String vText = vMsg.getTesto();
		if (vMsg.getTestoCompleto() != null && vMsg.getTestoCompleto().length() > 0 && !vMsg.getTestoCompleto().equals(vText)) {
			vText = vText + "\n" + vMsg.getTestoCompleto();
		}
		int vType = vMsg.getLivello() >= 90 ? JOptionPane.ERROR_MESSAGE
				: vMsg.getLivello() >= 60 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		int vCount = vMsg.getOptionCount();
		if (vCount <= 0) {
			JOptionPane.showMessageDialog(iOwner, vText, "", vType);
			return "*ENTER";
		}
		String[] vLabels = new String[vCount];
		for (int i = 0; i < vCount; i++) {
			vLabels[i] = vMsg.getTestoBtn(i);
		}
		int vChoice = JOptionPane.showOptionDialog(iOwner, vText, "", JOptionPane.DEFAULT_OPTION, vType, null, vLabels, vLabels[0]);
		return vChoice >= 0 ? vMsg.getExecBtn(vChoice) : "*EXIT";
	}

	/** mostra un messaggio di testo con titolo, sorgente e livello */
	public static void displayMessage(Component aParent, String aTitle, String aText, String aSource, int aLevel, MainGuiFrame aFrame) {
		if (aFrame != null) {
			iFrame = aFrame;
		}
		if (aLevel < MSG_SHOW_LEVEL_LIMIT || GraphicsEnvironment.isHeadless()) {
			return;
		}
		int vType = aLevel >= 90 ? JOptionPane.ERROR_MESSAGE : aLevel >= 60 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		JOptionPane.showMessageDialog(aParent, aText, aTitle + (aSource != null && aSource.length() > 0 ? " - " + aSource : ""), vType);
	}
}
