/*
 * Standalone Swing frame that sets the system look and feel, then shows a font-type dgEditorCombo
 * in the center of its content pane. Closing the window ends the process.
 */
package Telbetix.smedg.dgConf;

import Telbetix.smedg.PDFConstants;
import Telbetix.smedg.PDFGenerator;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Frame used for testing components.
 */
public class dgTestFrame extends JFrame {
	BorderLayout iContentLayout = new BorderLayout();
	dgSpecificsPanel iCenterPanel = new dgSpecificsPanel();
	dgEditorCombo iFontTypeCombo = null;
	dgEditorCombo iFontStyleCombo = null;

	public dgTestFrame() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// Each dgEditorCombo gets a list of names from PDFGenerator together with the matching
		// PDFConstants array.
		iFontTypeCombo = new dgEditorCombo(PDFGenerator.getFontTypeNames(), PDFConstants.FONT_TYPE_ARRAY);
		iFontStyleCombo = new dgEditorCombo(PDFGenerator.getFontStyleNames(), PDFConstants.FONT_STYLE_ARRAY);
		this.getContentPane().setLayout(iContentLayout);
		// Window closing is routed through the adapter to this_windowClosing, which calls
		// System.exit(0).
		this.addWindowListener(new dgTestFrame_this_windowAdapter(this));
		this.getContentPane().add(iFontTypeCombo, BorderLayout.CENTER);
	}

	public static void main(String[] aArgs) {
		try {
			// Sets the look and feel
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception aExc) {
			// A look-and-feel failure is only printed, and the frame still opens with the default
			// look.
			aExc.printStackTrace();
		}
		// Creates the main frame.
		dgTestFrame iFrame = null;
		iFrame = new dgTestFrame();
		iFrame.setSize(400, 400);
		iFrame.setVisible(true);
	}

	void this_windowClosing(WindowEvent e) {
		System.exit(0);
	}
}
