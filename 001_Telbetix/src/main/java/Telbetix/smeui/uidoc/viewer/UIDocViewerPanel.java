/*
 * Read-only, scrollable HTML text pane that shows document text. All constructors lead to the
 * five-argument one: it converts an XML document to text through
 * UIDocViewer.getTextFromXmlDocument when needed, installs UIHTMLEditorKit and loads the text.
 * With a UIDocViewer parent, loadText shows the text as given. With any other parent, it wraps the
 * text in an XML envelope, renders it with UIHtmlDocGenerator and shows that output. The up and
 * down keys move the vertical scroll bar by one value unit.
 */
package Telbetix.smeui.uidoc.viewer;

import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.dom4j.Document;

public class UIDocViewerPanel extends JPanel {

    JTextPane      iTextPane = null;
    JScrollPane    iScrollPane = new JScrollPane();
    AbstractModulePanel iParent = null;
    UIDocViewer    iViewerParent = null;
    String iTextToShow = "";
    JLabel iCommEnd = null;
    
   
    
    // costruttori
    public UIDocViewerPanel(AbstractModulePanel aParent, Document aXmlDocument) {
    	this(aParent, aXmlDocument, false);
    }
    	
     public UIDocViewerPanel(AbstractModulePanel aParent, Document aXmlDocument, boolean aExpandedText) {
    	 this(aParent, UIDocViewer.getTextFromXmlDocument(aXmlDocument), aExpandedText);
     }
      public UIDocViewerPanel(AbstractModulePanel aParent, String aTextToShow) {
      		this(aParent, aTextToShow, false);
      }
     public UIDocViewerPanel(AbstractModulePanel aParent, String aTextToShow, boolean aExpandedText) {
    	 this(aParent, aTextToShow, aExpandedText, null);
     }
   
     
     public UIDocViewerPanel(AbstractModulePanel aParent, String aTextToShow, boolean aExpandedText, JLabel aCommEnd) {
		super();
		iParent = aParent;
		// se il parent è un viewer, lo uso come viewer parent
		if (iParent instanceof UIDocViewer){
			// loadText below overwrites this field on both paths anyway.
			iTextToShow = aTextToShow; // solo se viewer la gestisco la stringa
			iViewerParent = (UIDocViewer)iParent;
		}

		iTextPane = new JTextPane();
		
		iCommEnd = aCommEnd;
		
		iTextPane.setEditable(false);
		// The kit receives the parent and the label at construction; a later setCommunicationEnd
		// call changes only this panel's field.
		iTextPane.setEditorKit(new UIHTMLEditorKit(iParent, iTextPane, aCommEnd));
		iScrollPane.getViewport().add(iTextPane, null);
		setLayout(new BorderLayout());
		add(iScrollPane,BorderLayout.CENTER);
		// carico il testo
		loadText(aTextToShow, aExpandedText);
		
		
		// listeners
		iTextPane.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
				
			}
			
			public void keyPressed(KeyEvent e) {
				
				// Each press shifts the scroll bar value by 1, and any IllegalArgumentException
				// from the scroll bar is ignored.
				if (e.getKeyCode() == KeyEvent.VK_DOWN){
					try {
					int vScrollValue = iScrollPane.getVerticalScrollBar().getValue();
					iScrollPane.getVerticalScrollBar().setValue(++vScrollValue);
					} catch (IllegalArgumentException ex){
					}		
				} else				
					if (e.getKeyCode() == KeyEvent.VK_UP){
						try {
						int vScrollValue = iScrollPane.getVerticalScrollBar().getValue();
						iScrollPane.getVerticalScrollBar().setValue(--vScrollValue);
						} catch (IllegalArgumentException ex){
						}
					}
				}

			public void keyReleased(KeyEvent e) {
			
			}
			
		});

	}
	
    	// cmq setto la comunicazione
    public void setCommunicationEnd(JLabel aCommEnd){
    	iCommEnd = aCommEnd;
	}
    
    public JTextPane getTextPane(){
    	return iTextPane;
    }
    
	// carico l'html
	public void loadText(String aText){
    	loadText(aText, false);
    }
  

  
    public JScrollPane getScrollPane(){
    	return iScrollPane;
    }
  
    public void loadText(String aText, boolean aExploded){
	
    	if (iViewerParent != null)
    		iTextToShow = aText;
	    else {
	    	
	    	// The fixed envelope carries aText inside a CDATA section of Contenuto, so markup in
	    	// aText stays character data instead of being parsed as XML.
	    	Document vDoc = UIXmlUtilities.buildDocumentFromXmlString("<UiTelbetix Testo=\"\">\n   <Service Titolo1=\"\" Titolo2=\"\" Funzione=\"F(HTM;JATRE_34C;DOC) 1(;;) 2(;;) 3(;;)\" Servizio=\"JATRE_34C\"/>\n   <Header>\n       <Livello Caratteristiche=\"A01\"/>\n   </Header>\n   <Contenuto><![CDATA[" + aText + "]]></Contenuto>\n   <Messaggi/>\n   <Esito Stato=\"OK\"/>\n</UiTelbetix>");
	    	// genero l'html dal pacchetto costruito
	       	UIHtmlDocGenerator vEngine = new UIHtmlDocGenerator(iParent.getFather(), vDoc);
	    	// run is called before the output is read, and the output is taken as a string in
	    	// MainApplication.ENCODING.
	    	vEngine.run();
	    	iTextToShow = vEngine.getXmlCompleteOutputAsString(MainApplication.ENCODING);
	    }
	
		iTextPane.setText(iTextToShow);

		// Moves the caret to the start so the view opens at the top of the new text.
		iTextPane.setCaretPosition(0);
		repaint();
	}

	public static void main(String[] args){
	}

}
