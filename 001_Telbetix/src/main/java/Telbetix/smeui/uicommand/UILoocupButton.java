package Telbetix.smeui.uicommand;

import Telbetix.smec_s.icone.IconUtility;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * Bottone dei tasti funzione: testo "TASTO= descrizione", tasto associato, icona del tasto.
 */
public class UILoocupButton extends JButton {

	public static final Dimension DIM_26x29 = new Dimension(26, 29);
	public static final Dimension DIM_50x29 = new Dimension(50, 29);
	public static final Dimension DIM_130x29 = new Dimension(130, 29);

	private KeyStroke iStroke = null;

	public UILoocupButton() {
		super();
	}

	public UILoocupButton(String aText) {
		super(aText);
	}

	public UILoocupButton(Action aAction) {
		super(aAction);
	}

	/** bottone di un tasto funzione (es. "F03") con la sua descrizione */
	public UILoocupButton(String aKey, String aDescription) {
		super();
		KeyStroke vStroke = getKeyStrokeFromKey(aKey);
		if (vStroke != null) {
			setText(vStroke, aDescription, false);
		} else {
			setText(aKey + "= " + aDescription);
		}
		setName(aKey);
	}

	public UILoocupButton(KeyStroke aStroke, String aDescription) {
		this(aStroke, aDescription, false);
	}

	public UILoocupButton(KeyStroke aStroke, String aDescription, boolean aShowIcon) {
		super();
		setText(aStroke, aDescription, aShowIcon);
	}

	/** tasto "Fnn", "ENTER"/"INVIO" o "CTRL" come KeyStroke; null se non e' un tasto */
	private static KeyStroke getKeyStrokeFromKey(String aKey) {
		if (aKey == null) {
			return null;
		}
		String vKey = aKey.toUpperCase();
		if (vKey.startsWith("F")) {
			try {
				int vNum = Integer.parseInt(vKey.substring(1));
				if (vNum >= 1 && vNum <= 12) {
					return KeyStroke.getKeyStroke(KeyEvent.VK_F1 + vNum - 1, 0);
				}
				if (vNum >= 13 && vNum <= 24) {
					return KeyStroke.getKeyStroke(KeyEvent.VK_F1 + vNum - 13, KeyEvent.SHIFT_DOWN_MASK);
				}
			} catch (NumberFormatException e) {
				return null;
			}
		}
		if ("ENTER".equals(vKey) || "INVIO".equals(vKey)) {
			return KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		}
		if ("CTRL".equals(vKey)) {
			return KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL, KeyEvent.CTRL_DOWN_MASK);
		}
		return null;
	}

	public KeyStroke getStroke() {
		return iStroke;
	}

	public void setText(KeyStroke aStroke, String aDescription) {
		setText(aStroke, aDescription, false);
	}

	/** testo "TASTO= descrizione"; con aShowIcon l'icona del tasto */
	public void setText(KeyStroke aStroke, String aDescription, boolean aShowIcon) {
		iStroke = aStroke;
		String vKeyText = aStroke != null ? getKeyText(aStroke) : "";
		setText(vKeyText.length() > 0 ? vKeyText + "= " + aDescription : aDescription);
		if (aShowIcon) {
			Icon vIcon = getIconFromKeyStroke(aStroke);
			if (vIcon != null) {
				setIcon(vIcon);
			}
		}
	}

	/** icona; con aOnlyIcon il testo diventa il suggerimento */
	public void setIcon(Icon aIcon, boolean aOnlyIcon) {
		setIcon(aIcon);
		if (aOnlyIcon && aIcon != null) {
			if (getToolTipText() == null) {
				setToolTipText(getText());
			}
			setText("");
		}
	}

	private static String getKeyText(KeyStroke aStroke) {
		String vMod = KeyEvent.getModifiersExText(aStroke.getModifiers());
		String vKey = KeyEvent.getKeyText(aStroke.getKeyCode());
		if (aStroke.getKeyCode() == KeyEvent.VK_CONTROL) {
			return vKey;
		}
		return vMod.length() > 0 ? vMod + "+" + vKey : vKey;
	}

	/** icona "LOOCUP_<tasto>" (es. LOOCUP_F3, LOOCUP_ENTER), null se assente */
	public static Icon getIconFromKeyStroke(KeyStroke aStroke) {
		if (aStroke == null) {
			return null;
		}
		String vName;
		int vCode = aStroke.getKeyCode();
		if (vCode >= KeyEvent.VK_F1 && vCode <= KeyEvent.VK_F12) {
			int vNum = vCode - KeyEvent.VK_F1 + 1;
			if ((aStroke.getModifiers() & (KeyEvent.SHIFT_DOWN_MASK | KeyEvent.SHIFT_MASK)) != 0) {
				vNum += 12;
			}
			vName = "F" + (vNum < 10 ? "0" : "") + vNum;
		} else if (vCode == KeyEvent.VK_ENTER) {
			vName = "ENTER";
		} else {
			vName = KeyEvent.getKeyText(vCode).toUpperCase();
		}
		java.net.URL vUrl = IconUtility.getIcon("LOOCUP_" + vName);
		return vUrl != null ? new ImageIcon(vUrl) : null;
	}
}
