/*
 * Shows a modal tree of rule-building choices and records the one the user double-clicks. Each
 * public *TreeView method passes a fixed flag to modifyDocXml, which writes a small XML document:
 * a Root element whose Type is a title, and Node children with a Content and an optional Dec
 * attribute. buildTree turns those Node elements into SelectionTreeNode children under a title
 * node, then blocks in setVisible(true) until the dialog is hidden. Afterwards getSelectedItem
 * gives the result. Flags 0 to 3 list questions from the document passed at construction, and the
 * other flags list fixed entries.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SelectionRulesTreeDialog extends ParentModalDialog
{
  private static final long serialVersionUID = 1L;
  // documento per l'albero
  Document iDocXml = null;   
  /**
   * Result read by getSelectedItem. A double click sets it to the chosen node's Content and the
   * stop button sets it to null; if neither handler runs, it keeps this initial text.
   */
  String iSelectedItem = new String("Oggetto Selezionato");

  public SelectionRulesTreeDialog(Frame iFather, Document aDocXml) 
  {
    super(iFather,"",true);
    iDocXml = aDocXml;
  }

  /**
   * Parses the environment's XML string into iDocXml. If parsing throws DocumentException, the
   * message is only logged and iDocXml stays null.
   */
  public SelectionRulesTreeDialog(Frame iFather,RuleEnviroment aRuleEnv) 
  {
    super(iFather,"", true);
    String vXml = aRuleEnv.getXml();
    try
    {
      SAXReader vReader = UIXmlUtilities.getXmlReader();
      iDocXml = vReader.read(new StringReader(vXml));
    }
    catch (DocumentException exc)
    {
      LogManager.logSYSOUT("SelectionRulesTreeDialog: XML passato non valido");
    }
  }

  public SelectionRulesTreeDialog(Dialog iFather, Document aDocXml) 
  {
    super(iFather,"",true);
    iDocXml = aDocXml;
  }    

  /**
   * Same parsing as the Frame constructor, but with a Dialog as owner.
   */
  public SelectionRulesTreeDialog(Dialog iFather, RuleEnviroment aRuleEnv) 
  {
    super(iFather,"",true);
    String vXml = aRuleEnv.getXml();
    try
    {
      SAXReader vXmlReader = UIXmlUtilities.getXmlReader();
      iDocXml = vXmlReader.read(new StringReader(vXml));
    }
    catch (DocumentException exc)
    {
      LogManager.logSYSOUT("SelectionRulesTreeDialog: XML passato non valido");
    }
  } 
  
  //Costruisce l'albero dai nodi del documento e mostra il dialogo
  public void buildTree(Document aDocXml) 
  {
    // The root element must carry a Type attribute: it gives both the window title and the label
    // of the tree's top node. For example, flag 2 yields "Seleziona uno dei seguenti Domande".
    setTitle("Seleziona uno dei seguenti "+aDocXml.getRootElement().attribute("Type").getValue()+"");
    DefaultMutableTreeNode vTop = new DefaultMutableTreeNode(aDocXml.getRootElement().attribute("Type").getValue());
    // Only Node elements directly under a root named Root become entries. Each entry wraps its
    // Element, so its label and returned code come from that element's Dec and Content attributes.
    List vPart = aDocXml.selectNodes("/Root/Node");
    for (int i=0; i<vPart.size(); i++)
    {
      SelectionTreeNode vSubTop = new SelectionTreeNode((Element)vPart.get(i));
      vTop.add(vSubTop);
    }      

    try
    {
      // Empties the content pane so that a repeated call on the same dialog starts from nothing;
      // any exception here is ignored.
      getContentPane().removeAll();
    }
    catch(Exception ex)
    {

    }
    
    JTree vTree = new JTree(vTop);
    vTree.setFont(new Font("Dialog",Font.PLAIN,14));
    // Double clicks are routed through the adapter to jTree_mouseClicked, which records the
    // selection and hides the dialog.
    vTree.addMouseListener(new SelectionRulesTreeDialog_jTree1_mouseAdapter(this));
    JScrollPane vScrollpane = new JScrollPane(vTree);
    JPanel vTreePanel = new JPanel();
    vTreePanel.setLayout(new BorderLayout()) ;
    vTreePanel.add("Center", vScrollpane);   
    JPanel vButtonPanel = new JPanel();
    JButton vBtn = new JButton("  Interrompi  ");
    vBtn.addActionListener(new ActionListener()
    {
    	public void actionPerformed(ActionEvent e) 
    	{
        // Null lets the caller tell a stop from a choice, since a chosen entry always carries its
        // Content text.
        iSelectedItem = null;
    		setVisible(false);
    	};    	
    });
    vButtonPanel.add(vBtn);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(vTreePanel,"Center");
    getContentPane().add(vButtonPanel,"South");
    getContentPane().invalidate();    
    getContentPane().repaint();
    setLocation(200,200);
    setSize(400,400);
    // The dialog is modal, so setVisible(true) does not return to the caller until a double click
    // or the stop button hides it; getSelectedItem then holds the outcome.
    setModal(true);
    setVisible(true);
  }

  /**
   * Every *TreeView method follows one pattern: a fixed flag to modifyDocXml, then buildTree on
   * the result. Flag 0 here reads the first Domande group of iDocXml.
   */
  public void sectionsTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(0,iDocXml);
    buildTree(vDocXml);
  }
  
  public void attributesSectionsTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(1,iDocXml);
    buildTree(vDocXml);
  }
  
  public void questionsTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(2,iDocXml);
    buildTree(vDocXml);
  }


  public void attributesQuestionsTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(3,iDocXml);
    buildTree(vDocXml);
  }

  public void conditionKeywordsTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(4,iDocXml);
    buildTree(vDocXml);
  }
  
  public void operatorsTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(5,iDocXml);
    buildTree(vDocXml);
  }  
  
  /**
   * Flag 13 is out of numeric order among these methods but is the index of the last title,
   * "Operatori di intervallo".
   */
  public void operatorsRangeTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(13,iDocXml);
    buildTree(vDocXml);
  }  

  public void templatesTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(6,iDocXml);
    buildTree(vDocXml);
  }
  
  public void actionKeywordsTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(7,iDocXml);
    buildTree(vDocXml);
  }
  
  public void valueTypeTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(8,iDocXml);
    buildTree(vDocXml);
  }
  
  public void typeActionsTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(9,iDocXml);
    buildTree(vDocXml);
  }
  
  public void actionsTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(10,iDocXml);
    buildTree(vDocXml);
  }
  
  /**
   * Flag 11 has the same title, "Tipo valore", as flag 8, but offers the single-value and interval
   * choices.
   */
  public void SingleIntervalTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(11,iDocXml);
    buildTree(vDocXml);
  }
  
  public void startsTreeView()
  {
    Document vDocXml = null;
    vDocXml = modifyDocXml(12,iDocXml);
    buildTree(vDocXml);
  }

  /**
   * Returns a newly built document; aXmlDoc is read only for flags 0 to 3. aFlag must be 0 to 13,
   * the index into the fourteen titles; any other value makes vTitoli.get throw before any XML is
   * written.
   */
  public Document modifyDocXml(int aFlag,Document aXmlDoc)
  {
    Document vDocXml = null;
    String vContent = new String();
    List vPart = null;
    //titoli dell'albero, indicizzati dal parametro aFlag che identifica l'utilità dell'albero
    Vector vTitoli = new Vector(10);
    vTitoli.addElement("Sezioni");
    vTitoli.addElement("Attributi di sezione");
    vTitoli.addElement("Domande");
    vTitoli.addElement("Attributi di domanda");
    vTitoli.addElement("Keywords per blocco condizone");
    vTitoli.addElement("operatori logici e matematici");
    vTitoli.addElement("Templates");
    vTitoli.addElement("Keyword per blocco azione");
    vTitoli.addElement("Tipo valore");
    vTitoli.addElement("Tipo azione");
    vTitoli.addElement("Azioni");
    vTitoli.addElement("Tipo valore");
    vTitoli.addElement("Token di partenza");
    vTitoli.addElement("Operatori di intervallo");
    // The title goes unescaped inside a single-quoted attribute; none of the fixed titles contains
    // a quote, an ampersand or a "<".
    vContent = "<?xml version='1.0' encoding='"+MainApplication.ENCODING+"'?>"+
    "<Root Type='"+vTitoli.get(aFlag).toString()+"'>";
    // Flags 0 to 3 pick the Domande group at position aFlag+1; for example, flag 2 selects
    // /UIDoc/Variabili/Domande[position()=3]/Domanda. A missing attribute is concatenated as the
    // text "null".
    if(aFlag>=0 && aFlag<=3)
    {
      //cerco le domande presenti
      vPart = aXmlDoc.selectNodes("/UIDoc/Variabili/Domande[position()="+String.valueOf(aFlag+1)+"]/Domanda");
      String vTmp;
      for (int i=0; i<vPart.size(); i++)
      {
        // For Cod "A1", Des "Eta" and Ogg "NR", this gives "A1 - Eta - NR".
        vTmp = ((Element)vPart.get(i)).attributeValue("Cod")+" - "+((Element)vPart.get(i)).attributeValue("Des")+" - "+((Element)vPart.get(i)).attributeValue("Ogg");
        // escape dei caratteri speciali per l'attributo XML
        vTmp = vTmp.replace("&","&amp;").replace("<","&lt;").replace("'","&apos;");
        // Content and Dec are the same joined text, so for these flags getSelectedItem returns the
        // whole "Cod - Des - Ogg" string, not just the code.
        vContent += "<Node Content='"+vTmp+"' Dec='"+vTmp+"'/>";
      }
    }
    else if(aFlag==4)//4
    {
      vContent += "<Node Content='E' Dec=' e '/>"+ 
      "<Node Content='O' Dec=' o '/>"+
      "<Node Content='ALLORA'  Dec=' allora '/>";
      
    }
    else if(aFlag==5)//5
    {
      // Entities such as &lt; are decoded when parsed, so Content returns the plain character, for
      // example "<=". In Java the '\\' literal is a single backslash.
      vContent += "<Node Content=')' Dec='chiusa tonda'/>"+
      "<Node Content='+' Dec='somma'/>"+
      "<Node Content='-' Dec='sottrazione'/>"+
      "<Node Content='*' Dec='moltiplicazione'/>"+
      "<Node Content='\\' Dec='divisione'/>"+
      "<Node Content='&lt;' Dec='minore'/>"+
      "<Node Content='&lt;=' Dec='minore uguale'/>"+
      "<Node Content='&gt;' Dec='maggiore'/>"+
      "<Node Content='&gt;=' Dec='maggiore uguale'/>"+
      "<Node Content='&lt;&gt;' Dec='diverso'/>"+
      "<Node Content='==' Dec='uguale'/>"+
      "<Node Content='IN_LISTA' Dec='incluso nella lista'/>"+
      "<Node Content='OUT_LISTA' Dec='escluso dalla lista'/>"+
      "<Node Content='IN' Dec='maggiore del limite sx e minore del dx'/>"+
      "<Node Content='=IN' Dec='maggiore uguale del limite sx e minore del dx'/>"+
      "<Node Content='IN=' Dec='maggiore del limite sx e minore uguale del dx'/>"+
      "<Node Content='=IN=' Dec='maggiore uguale del limite sx e minore uguale del dx'/>"+
      "<Node Content='OUT' Dec='minore del limite sx o maggiore del limite dx'/>"+
      "<Node Content='=OUT' Dec='minore uguale del limite sx o maggiore del limite dx'/>"+
      "<Node Content='OUT=' Dec='minore del limite sx o maggiore uguale del limite dx'/>"+
      "<Node Content='=OUT=' Dec='minore uguale del limite sx o maggiore uguale del limite dx'/>";
    }
    else if(aFlag==6)//6   
    {
      // These template nodes have no Dec, so SelectionTreeNode falls back to Content as the
      // visible label.
      vContent += "<Node Content='SE () ALLORA []'/>"+
      "<Node Content='SE () ALLORA [] ALTRIMENTI []'/>"+
      "<Node Content='('/>"+
      "<Node Content=')'/>"+
      "<Node Content='['/>"+
      "<Node Content=']'/>"+
      "<Node Content='( () E () )'/>"+
      "<Node Content='() E ()'/>"+
      "<Node Content='( () O () )'/>"+
      "<Node Content='() O ()'/>"+
      "<Node Content='( ( () O () ) E ( () O () ) )'/>"+
      "<Node Content='( ( () E () ) O ( () E () ) )'/>";
    }
    else if(aFlag==7)//7   
    {
      vContent += "<Node Content='|' Dec=' esegui altra azione '/>"+
      "<Node Content=']' Dec=' fine elenco azioni '/>";
    }
    else if(aFlag==8)//8   
    {
      vContent += "<Node Content='ESPRESSIONE' Dec='componi espressione'/>"+
      "<Node Content='VARIABILE' Dec='variabile '/>"+
      "<Node Content='VALORE' Dec=' valore '/>";
    }
    else if(aFlag==9)//9   
    {
      vContent += "<Node Content='VARIABILE' Dec='seleziona variabile'/>"+
      "<Node Content='FUNZIONE'  Dec='seleziona funzione'/>";
    }
    else if(aFlag==10)//10   
    {
      // Most action codes include a trailing "(", and that is exactly what getSelectedItem returns
      // for them.
      vContent += "<Node Content='ADDVAL(' Dec='Aggiungi valore'/>"+
      "<Node Content='ADDALL(' Dec='Aggiungi tutti i valori'/>"+
      "<Node Content='RMVVAL(' Dec='Rimuovi valore'/>"+
      "<Node Content='RMVALL(' Dec='Rimuovi tutti i valori'/>"+
      "<Node Content='ADDMSGT(' Dec='Emetti messaggio bloccante'/>"+
      "<Node Content='ADDMSGW(' Dec='Emetti messaggio di avviso'/>"+
      "<Node Content='ADDMSGI(' Dec='Emetti messaggio informativo'/>"+
      "<Node Content='SETFILTRO(' Dec='Imposta filtro su domanda'/>"+
      "<Node Content='RESETFILTRO(' Dec='Rimuovi filtro su domanda'/>"+
      "<Node Content='VARIABLE = VARIABLE' Dec='Assegna valore variabile alla variabile'/>"+
      "<Node Content='VARIABLE = VALUE' Dec='Assegna valore alla variabile'/>"+
      "<Node Content='VARIABLE = EXPRESSION' Dec='Assegna risultato espressione alla variabile'/>"+
      "<Node Content='ADDFUNVAL(' Dec='Aggiungi lista valori letti da servizio'/>"+
      "<Node Content='RMVFUNVAL(' Dec='Rimuovi lista valori letti da servizio'/>";      
    }
    else if(aFlag==11)//11
    {
      // No Dec here either, so each label is the Content text itself.
      vContent += "<Node Content='VALORE SINGOLO'/>"+
      "<Node Content='INTERVALLO DI VALORI'/>";
    }
    else if(aFlag==12)
    {
      vContent += "<Node Content='SE (' Dec='Definisci condizione (SE)'/>"+
      "<Node Content='//' Dec='Commento'/>"+
      "<Node Content='AZIONE DIRETTA' Dec='Esegui sempre'/>";
    }
    else if(aFlag==13)
    {
      // After parsing, the entities decode, so Content and label read "<IN>" and "<OUT>".
      vContent += "<Node Content='&lt;IN&gt;'/>"+
      "<Node Content='&lt;OUT&gt;'/>";
    }
    vContent += "</Root>";    
    // Parses the assembled string back into a dom4j Document, which buildTree then reads.
    vDocXml = UIXmlUtilities.buildDocumentFromXmlString(vContent);
    return vDocXml;
  }
  
  public String getSelectedItem()
  {
    return(iSelectedItem);
  }

  /**
   * Acts only on a double click, and only when the current selection is a SelectionTreeNode. The
   * top title node is a plain DefaultMutableTreeNode, so double-clicking it does nothing. The
   * selection path is used rather than the click point; the first click of the pair selects the
   * row.
   */
  void jTree_mouseClicked(MouseEvent e)
  {
    // Attendo il doppio click sull'elemento del menu
    if ( e.getClickCount() == 2 )
    {
      TreePath vPath = ((JTree)e.getSource()).getSelectionPath();
      if (vPath != null && vPath.getLastPathComponent() instanceof SelectionTreeNode)
      {
        SelectionTreeNode vContent = (SelectionTreeNode)vPath.getLastPathComponent();
        iSelectedItem = vContent.getContentCode();
        setVisible(false);
      }
    }
  }

}
