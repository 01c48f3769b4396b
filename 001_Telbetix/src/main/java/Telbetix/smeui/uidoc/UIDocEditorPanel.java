package Telbetix.smeui.uidoc;

import Telbetix.smeui.uimainmodule.AbstractModulePanel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Stand-alone document editor panel (no module around it): the editing core with its text in the
 * form shown to the user; getTextToSave gives it back in the form stored in Contenuto.
 */
public class UIDocEditorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	UIDocPanel iCore = null;
	JFrame iFrame = null;
	String iOriginalText = "";
	String iLanguage = "";
	String iCountry = "";

	/**
	 * aText is shown, aOriginalText is the text before editing; aReadOnly disables editing,
	 * aLanguage and aCountry are the spelling language, aFontSize (0 for the default) the size of
	 * the text font. The other settings belong to the editor module and are not used here.
	 */
	public UIDocEditorPanel(AbstractModulePanel aFatherModule, JFrame aFrame, String aText, Object aSetup,
			String aOriginalText, Object aBackup, boolean aReadOnly, boolean aOption1, boolean aOption2, boolean aOption3,
			String aLanguage, String aCountry, boolean aOption4, boolean aOption5, boolean aOption6, int aFontSize,
			boolean aOption7) {
		iFrame = aFrame;
		iOriginalText = aOriginalText == null ? "" : aOriginalText;
		iLanguage = aLanguage == null ? "" : aLanguage;
		iCountry = aCountry == null ? "" : aCountry;
		iCore = new UIDocPanel(aFatherModule, aText);
		iCore.getTextPane().setEditable(!aReadOnly);
		if (aFontSize > 0)
			iCore.getTextPane().setFont(iCore.getTextPane().getFont().deriveFont(Font.PLAIN, aFontSize));
		setLayout(new BorderLayout());
		add(iCore, BorderLayout.CENTER);
	}

	public UIDocPanel getCore() {
		return iCore;
	}

	/**
	 * The stored text as shown in the editor: Windows line ends become '\n' and tabs become
	 * aTabSpaces blanks (kept when aTabSpaces is 0).
	 */
	public static String getTextToShow(String aStoredText, int aTabSpaces) {
		if (aStoredText == null)
			return "";
		String vText = aStoredText.replaceAll("\r\n", "\n");
		if (aTabSpaces > 0) {
			StringBuffer vBlanks = new StringBuffer();
			for (int i = 0; i < aTabSpaces; i++)
				vBlanks.append(' ');
			vText = vText.replaceAll("\t", vBlanks.toString());
		}
		return vText;
	}

	/**
	 * The edited text as stored in Contenuto: trailing blanks of the lines dropped.
	 */
	public static String getTextToSave(String aShownText) {
		if (aShownText == null)
			return "";
		return aShownText.replaceAll("[ \t]+\n", "\n");
	}
}
