/*
 * Help window that shows an HTML page chosen by a section prefix. The constructor lays out a
 * read-only editor pane inside a scroll pane with an Exit button below it, then loads
 * DOCUMENT_FOLDER plus section plus DOCUMENT_TYPE through FileUtility. Activated hyperlinks open
 * inside the same pane, and setPage can load another document later. Load errors are caught, so
 * the pane keeps whatever it showed before.
 */
package Telbetix.smens.frame;

import Telbetix.smens.utility.FileUtility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class HelpFrame extends JFrame 
{
	/**
	 * Relative path handed to FileUtility.getFile; the result is made absolute before it becomes a
	 * URL.
	 */
	public final static String DOCUMENT_FOLDER = "./frame/docs/";
	public final static String DOCUMENT_TYPE = "DOC.htm";
	
	BorderLayout iContentLayout = new BorderLayout();
	JPanel iButtPan = new JPanel();
	JButton iExit = new JButton();
	JScrollPane iTextScrollPane = new JScrollPane();
	JEditorPane iTextPan = new JEditorPane();
	FlowLayout iButtLayout = new FlowLayout();
	String iSection = "";
	HTMLEditorKit iEditorKit = new HTMLEditorKit();

	public HelpFrame(String aSection) 
	{
		iSection = aSection;
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception 
	{
		getContentPane().setLayout( iContentLayout );
		iExit.setActionCommand("iExit");
		iExit.setText("Exit");
		iExit.addActionListener(new HelpFrame_iExit_actionAdapter(this));
		this.setResizable(false);
		this.setTitle("SmeNS Help");
		iButtPan.setLayout(iButtLayout);
		this.getContentPane().add(iButtPan, BorderLayout.SOUTH);
		iButtPan.add(iExit, null);
		this.getContentPane().add(iTextScrollPane, BorderLayout.CENTER);
		iTextScrollPane.getViewport().add(iTextPan, null);
		
		// follow activated links inside the pane
		iTextPan.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent evt) {
				if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					JEditorPane pane = (JEditorPane) evt.getSource();
					try {
						pane.setPage(evt.getURL());
					} catch (IOException e) {
						// noop
					}
				}
			}
		});
		
		// The HTML kit and read-only flag are set before the first page loads.
		iTextPan.setEditorKit(iEditorKit);
		iTextPan.setEditable(false);
		// For example section "Mail" loads ./frame/docs/MailDOC.htm.
		setPage(iSection+DOCUMENT_TYPE);
	}
	
	void iExit_actionPerformed(ActionEvent e) 
	{
		dispose();
	}
	
	public void setPage(String aDoc)
	{
		URL vUrl = null;
		try {
			vUrl = FileUtility.getFile(DOCUMENT_FOLDER+aDoc).getAbsoluteFile().toURL();
			System.out.println("Apro documento "+vUrl.toExternalForm());
			iTextPan.setPage(vUrl);
			iTextPan.repaint();
		} 
		catch (IOException e) {
			e.getMessage();
		}		
	}
}
