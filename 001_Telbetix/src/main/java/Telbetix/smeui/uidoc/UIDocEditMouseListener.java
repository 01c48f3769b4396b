package Telbetix.smeui.uidoc;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uidoc.docsbuild.TagsListTree;
import Telbetix.smeui.uidoc.docsbuild.Xml2Html;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiparg30.UIG30Dialog;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.text.BadLocationException;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * On double-click, finds the paired DOC tag around the caret, edits it through the G30 dialog and
 * writes the rebuilt tag back into the text.
 */
public class UIDocEditMouseListener extends MouseAdapter {
	
	// elenco dei tag del DOC utilizzabili
    public static String iDocTags[] = 
        {
            "TIT",
            "PAR",
            "DOC",
            "DEC",
            "FUN",
            "EMA",            
            "EMP",            
        };
    
    public final String OPENTAG  = "<";
    public final String CLOSETAG = "</";
    
    UIDocPanel iDocPanel = null;
    
    public UIDocEditMouseListener(UIDocPanel aDocPanel) {
       iDocPanel = aDocPanel;
    }
    
    // when the mouse is pressed, if is a double click, the tag under the 
    // cursor is shown in the dialog
    @Override
    public void mouseClicked(MouseEvent e)
    {
       if (e.getClickCount() == 2) 
       { 
           int vCurrentPosition = iDocPanel.getTextPane().getCaretPosition();            
           int vStartOpenTag    = getStartOpenTag(vCurrentPosition);
           int vStartCloseTag   = getStartCloseTag(vCurrentPosition);

           File vTagFile                    = null;
           Document vDocXmlTag              = null;
           Document vDocXmlResponse         = null;
           String vNameTag = "";
           String vOpenNameTag  = "";
           String vCloseNameTag = "";
           
           // Si preleva il nome del tag dalla coppia di tags
           if (vStartOpenTag != -1) {
              try {
                 // Tag names are read as exactly three characters after "<", matching the
                 // three-letter names in iDocTags.
                 vOpenNameTag =  iDocPanel.getTextPane().getText(vStartOpenTag + 1, 3);  
              } catch (BadLocationException exc) {
                  LogManager.error(exc);
              }  
           }
           if (vStartCloseTag != -1) {
              try {
                 vCloseNameTag=  iDocPanel.getTextPane().getText(vStartCloseTag + 2, 3);
              } catch (BadLocationException exc) {
                  LogManager.error(exc);
              }  
           }
           // per poter modificare un tag deve essere una coppia di tags non di solito tag
           // qualunque tentativo di modifica, non deve dare errore 
           if (vStartOpenTag != -1 && vStartCloseTag != -1 && vOpenNameTag.equalsIgnoreCase(vCloseNameTag)) {
               vNameTag = vOpenNameTag;
           } else {
              LogManager.logSYSOUT("Non sei in una coppia di tags.");
           }
           
           // Non-empty only when both tags were found and their names match ignoring case;
           // otherwise nothing is edited.
           if (!vNameTag.equalsIgnoreCase("")) {  
                vTagFile    = FileUtility.getFile(TagsListTree.PATH_G30_XML + vNameTag + ".xml");
                vDocXmlTag  = UIXmlUtilities.buildDocumentFromXmlFile(vTagFile.getAbsolutePath().replace('/', '\\'));
                
                String vTagProcessed = "";
                
                // Takes the span from the open tag through the end of the close tag; 6 is the
                // length of "</" plus a three-letter name plus ">", so a close tag at 40 ends the
                // span at 46.
                vDocXmlResponse = buildDocumentResponse(iDocPanel.getTextPane().getText().substring(vStartOpenTag, vStartCloseTag+6));
    
                // si mette il testo del tag selezionato nella risposta precedente
             	UIG30Dialog vG30Dialog = new UIG30Dialog(iDocPanel.getFatherModule().getMainFrame(), vDocXmlTag, vDocXmlResponse,0,-1,null);
                vG30Dialog.setModal(true);
                vTagProcessed = vG30Dialog.getResult();
                
                // A null result leaves the text untouched.
                if (vTagProcessed != null) {        
                    vTagProcessed = UIDocPanel.buildTagFromDoc(vNameTag, UIXmlUtilities.buildDocumentFromXmlString(vG30Dialog.getResult()));
                    iDocPanel.setText( 
                            iDocPanel.getText().substring(0, vStartOpenTag) + vTagProcessed + iDocPanel.getText().substring(vStartCloseTag+6)
                            );
                    // The caret lands just after the rebuilt tag, whose length may differ from the
                    // old one.
                    iDocPanel.getTextPane().setCaretPosition(vStartOpenTag + vTagProcessed.length());
                }
            }      
            
        } 
    }
    
    protected int getStartOpenTag(int aCurrentPosition)
    {
    	String vBeforeText = "";
        // va' indietro nel testo e cerca subito il tag che apre
        for (int j = aCurrentPosition; j >= 0; j--) {
        
            try {
                // The window runs from j up to the caret, so at j equal to the caret it is empty.
                vBeforeText = iDocPanel.getTextPane().getText(j, aCurrentPosition-j);
            } catch (BadLocationException e) {
               LogManager.error(e);
            }
            // se inizia con un tag di apertura si restituisce la posizione
            if (Xml2Html.startWithOpenTag(vBeforeText)) 
            {
                // Whichever tag Xml2Html recognises first while moving back decides the result: an
                // open tag gives its position, a close tag gives -1.
                return j;
            }
            // se prima si incontra un tag di chiusura si esce
            else if (Xml2Html.startWithCloseTag(vBeforeText)) 
            {
                return -1;
            }
        } 
        return -1;
        
    }
    
    /**
     * Scans forward from the caret; an open tag met before any close tag means the caret is not
     * inside a pair, so -1.
     */
    protected int getStartCloseTag(int aCurrentPosition)
    {
        String vAfterText = "";
        // va' avanti nel testo e cerca subito il tag che chiude
        for (int j = aCurrentPosition; j < iDocPanel.getText().length(); j++) 
        {
            vAfterText = iDocPanel.getTextPane().getText().substring(j);
            // se inizia con un tag di chiusura si restituisce la posizione
            if (Xml2Html.startWithCloseTag(vAfterText)) 
            {
               return j;
            } 
            // se dopo la posizione si incotra un tag dall'apertura si esce
            else if (Xml2Html.startWithOpenTag(vAfterText)) 
            {
               return -1;                  
            }
        }           
        return -1;
    }
    
    
    protected int max(int aLastPositionDocTags[])
    {
        // An empty array returns -1.
        int vMax = -1;
        for (int j = 0; j < aLastPositionDocTags.length; j++)
            if (aLastPositionDocTags[j] > vMax)
                vMax = aLastPositionDocTags[j];
        
        return vMax;
    }
    
    protected int min(int aFirstPositionDocTags[])
    {
        // An empty array, or one with all values of at least 1000000, returns 1000000.
        int vMin = 1000000;
        for (int j = 0; j < aFirstPositionDocTags.length; j++)
            if (aFirstPositionDocTags[j] < vMin)
                vMin = aFirstPositionDocTags[j];
        
        return vMin;
    }
    
    
    /**
     * Each attribute of the selected element becomes a Risposta with Dom set to the attribute
     * name, and the element text becomes Dom "T"; for example, PAR with A="x" and text "hi" gives
     * Dom A, Ris x and Dom T, Ris hi.
     */
    Document buildDocumentResponse(String aRowSelected)
    {
        // Gestisce i caratteri & che possono mettere in errore il parser
        aRowSelected = aRowSelected.replaceAll("&","&amp;");
        
        // prende la linea singola con il tag in esame, questa e' costituita da un elemento
        // che a sua volta ha molteplici attributi, ognuno dei quali definisce
        // una risposta di una specifica domanda
        org.dom4j.Document vDocXml = UIXmlUtilities.buildDocumentFromXmlString(aRowSelected);
	    
	    // preleva tutti gli attributi del nodo, il nodo stesso e lo leggera' come una 
	    // risposta con testo libero
        Element vElement = vDocXml.getRootElement();         
        List aNameAttributes = vElement.attributes();
        String vDocXmlString =
                "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" +
                "<Base Testo=\"Risposte / Lettura - DOMANDE DI QUESTIONARIO\">" +
                "<Service Titolo1=\"Risposte / Lettura\" Titolo2=\"DOMANDE DI QUESTIONARIO\" Funzione" +
                "=\"F(TRE;*CFQRISR;) 1(RE;T-;CFDG3) 2(TA;CFDG3;*NEW) 3(;;) P()\"/>" +
                "<Header>" + "<Livello Caratteristiche=\"A01\"/></Header>" +
                "<OpzioneOggetti FU=\"02\" T1=\"RE\" P1=\"T-\" K1=\"CFDG3\" " +
                "S1=\"DOMANDE DI QUESTIONARIO\" T2=\"TA\" P2=\"CFDG3\" " +
                "K2=\"\" S2=\"CNCLI Multi,Obb,Altro\" T3=\"\" P3=\"\" K3=\"\" S3=\"\"/>" +
                "<Risposte>";
 
        Attribute vAttribute    = null;
        String vNameAttribute   = "";
        
        // fa il ciclo sugli attributi, creando tante risposte del base 
        for (int j = 0; j < aNameAttributes.size(); j++)
        {
            vAttribute = (Attribute)aNameAttributes.get(j);
            vNameAttribute = vAttribute.getName().trim();
            // prende l'attributo e lo mette nell'xml che servira' come risposta alla parte grafica
            vDocXmlString  += "<Risposta Dom=\"" + vNameAttribute + "\" Ris=\"" +
                              escapeXml(vAttribute.getValue()) + "\"/>";
        }
        vDocXmlString += "<Risposta Dom=\"T\" Ris=\"" + escapeXml(vElement.getText()) + "\"/>";
        vDocXmlString += "</Risposte></Base>";

        return UIXmlUtilities.buildDocumentFromXmlString(vDocXmlString);
	    
    }

    // rende sicuro un valore da inserire in un attributo xml
    private static String escapeXml(String aValue)
    {
        // A null value is returned as is, and string concatenation then writes it as the text
        // "null".
        if (aValue == null) {
            return null;
        }
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again.
        return aValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

}
