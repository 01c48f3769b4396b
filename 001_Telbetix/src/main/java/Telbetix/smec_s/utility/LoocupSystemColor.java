package Telbetix.smec_s.utility;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Colore di sistema del desktop con il suo codice e la sua descrizione. COLORS elenca i colori
 * di java.awt.SystemColor, con il valore che hanno sul sistema corrente.
 */
public class LoocupSystemColor extends Color {

	private static final long serialVersionUID = 1L;

	public static final LoocupSystemColor[] COLORS = new LoocupSystemColor[] {
		new LoocupSystemColor("desktop", "Sfondo del desktop", SystemColor.desktop),
		new LoocupSystemColor("activeCaption", "Barra del titolo attiva", SystemColor.activeCaption),
		new LoocupSystemColor("activeCaptionText", "Testo della barra del titolo attiva", SystemColor.activeCaptionText),
		new LoocupSystemColor("activeCaptionBorder", "Bordo della finestra attiva", SystemColor.activeCaptionBorder),
		new LoocupSystemColor("inactiveCaption", "Barra del titolo inattiva", SystemColor.inactiveCaption),
		new LoocupSystemColor("inactiveCaptionText", "Testo della barra del titolo inattiva", SystemColor.inactiveCaptionText),
		new LoocupSystemColor("inactiveCaptionBorder", "Bordo della finestra inattiva", SystemColor.inactiveCaptionBorder),
		new LoocupSystemColor("window", "Sfondo delle finestre", SystemColor.window),
		new LoocupSystemColor("windowBorder", "Bordo delle finestre", SystemColor.windowBorder),
		new LoocupSystemColor("windowText", "Testo delle finestre", SystemColor.windowText),
		new LoocupSystemColor("menu", "Sfondo dei menu", SystemColor.menu),
		new LoocupSystemColor("menuText", "Testo dei menu", SystemColor.menuText),
		new LoocupSystemColor("text", "Sfondo dei campi di testo", SystemColor.text),
		new LoocupSystemColor("textText", "Testo dei campi di testo", SystemColor.textText),
		new LoocupSystemColor("textHighlight", "Sfondo del testo selezionato", SystemColor.textHighlight),
		new LoocupSystemColor("textHighlightText", "Testo selezionato", SystemColor.textHighlightText),
		new LoocupSystemColor("textInactiveText", "Testo disabilitato", SystemColor.textInactiveText),
		new LoocupSystemColor("control", "Sfondo dei controlli", SystemColor.control),
		new LoocupSystemColor("controlText", "Testo dei controlli", SystemColor.controlText),
		new LoocupSystemColor("controlHighlight", "Luce dei controlli", SystemColor.controlHighlight),
		new LoocupSystemColor("controlLtHighlight", "Luce chiara dei controlli", SystemColor.controlLtHighlight),
		new LoocupSystemColor("controlShadow", "Ombra dei controlli", SystemColor.controlShadow),
		new LoocupSystemColor("controlDkShadow", "Ombra scura dei controlli", SystemColor.controlDkShadow),
		new LoocupSystemColor("scrollbar", "Sfondo delle barre di scorrimento", SystemColor.scrollbar),
		new LoocupSystemColor("info", "Sfondo dei suggerimenti", SystemColor.info),
		new LoocupSystemColor("infoText", "Testo dei suggerimenti", SystemColor.infoText)
	};

	private String iCodiceColore = null;
	private String iDescColore = null;

	public LoocupSystemColor(String aCodiceColore, String aDescColore, Color aColor) {
		super(aColor.getRGB());
		iCodiceColore = aCodiceColore;
		iDescColore = aDescColore;
	}

	public String getCodiceColore() {
		return iCodiceColore;
	}

	public String getDescColore() {
		return iDescColore;
	}
}
