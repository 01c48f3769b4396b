package Telbetix.smeui.uimap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Sezione della mappa: posizione (x, y, tipo di coordinate), dimensione e immagine con le aree.
 */
public class UIMapPanelBackground extends JPanel {

	private static final long serialVersionUID = 1L;

	private String iName = null;
	private UIMapModule iModule = null;
	private int[] iCrd = null;
	private UIMapLabelImage iLabelBackground = null;
	private Iterator<?> iShapes = null;

	public UIMapPanelBackground(String aName, UIMapModule aModule, int[] aCrd, Dimension aDimension, UIMapLabelImage aLabel) {
		super(new BorderLayout());
		iName = aName;
		iModule = aModule;
		iCrd = aCrd;
		iLabelBackground = aLabel;
		add(aLabel, BorderLayout.CENTER);
		if (aName != null && aName.length() > 0) {
			setBorder(BorderFactory.createTitledBorder(aName));
		}
		Dimension vSize = aDimension != null && aDimension.width > 0 ? aDimension : aLabel.getPreferredSize();
		setPreferredSize(new Dimension(vSize.width + 10, vSize.height + (aName != null && aName.length() > 0 ? 24 : 4)));
	}

	public void setIShapes(Iterator<?> aShapes) {
		iShapes = aShapes;
	}

	public Iterator<?> getIShapes() {
		return iShapes;
	}

	public UIMapLabelImage getILabelBackground() {
		return iLabelBackground;
	}

	public String getSectionName() {
		return iName;
	}

	/** x, y e tipo delle coordinate (UIMapScrReader.CRD_ABSOLUTE / CRD_RELATIVE) */
	public int[] getCrd() {
		return iCrd;
	}

	public UIMapModule getModule() {
		return iModule;
	}
}
