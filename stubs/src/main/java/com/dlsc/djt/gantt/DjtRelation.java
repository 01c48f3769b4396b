// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt.gantt;

import java.awt.Color;

/**
 * Legame tra due barre (per esempio la fine di un componente e l'inizio dell'assieme): creato, si
 * registra sulla barra d'origine e la riga lo disegna come una linea spezzata nel suo colore.
 */
public class DjtRelation {

	private final DjtDiagramEntry iSource;
	private final DjtDiagramEntry iTarget;
	private final int iType;
	private final int iGap;
	private final int iWidth;
	private final Color iColor;

	public DjtRelation(DjtDiagramEntry aSource, DjtDiagramEntry aTarget, int aType, int aGap, int aWidth, Color aColor) {
		iSource = aSource;
		iTarget = aTarget;
		iType = aType;
		iGap = aGap;
		iWidth = aWidth;
		iColor = aColor;
		aSource.relations.add(this);
	}

	public DjtDiagramEntry getSource() {
		return iSource;
	}

	public DjtDiagramEntry getTarget() {
		return iTarget;
	}

	public int getType() {
		return iType;
	}

	public int getGap() {
		return iGap;
	}

	public int getLineWidth() {
		return iWidth;
	}

	public Color getColor() {
		return iColor;
	}
}
