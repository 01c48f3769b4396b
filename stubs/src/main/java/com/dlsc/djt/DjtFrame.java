// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt;

import javax.swing.JFrame;

/** finestra del toolkit (filtro della tabella) */
public class DjtFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public DjtFrame(String aTitle) {
		super(aTitle);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}
}
