package Telbetix.smeui.uitree;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 *  Renderer avanzato di nodo di albero
 */

public class  AdvancedTreeNode        extends DefaultTreeCellRenderer  { 

//======================================================================================================================================
// Attributi AdvancedTreeNode
//======================================================================================================================================
                    String          iText          = "";                   // Descrizione iniziale
                    JLabel          iObjLabel      = new JLabel();         // Label icona nodo
                    JLabel          iCarLabel      = new JLabel();         // Label icona caratteristica
                    JLabel          iTextLab       = new JLabel("");       // Label Descrizione

                    ImageIcon       iObjIcon       = null;                 // Icona nodo
                    ImageIcon       iCarIcon       = null;                 // Icona caratteristica
                    String          iTipo          = "";                   // Tipo media
                    String          iParametro     = "";                   // Parametro media
                    String          iCodice        = "";                   // Codice media
                    String          iDescr         = "";                   // Descrizione albero
                    UITreePanel     iPanel         = null;


              Color     iTextSelectionColor           = Color.yellow;                       // Text   Selection Color
              Color     iTextNonSelectionColor        = Color.black;                        // Text   Non Selection Color
              Color     iBackgroundSelectionColor     = Color.blue;                         // Background Selection Color
              Color     iBackgroundNonSelectionColor  = Color.white;                        // Background Non Selection Color
              Color     iBorderSelectionColor         = Color.black;                        // Border Selection Color
              Color     iBorderNonSelectionColor      = Color.white;                        // Border Non Selection Color
              boolean   isSelected                    = false;                              // Nodo Selezionato
              boolean   hasFocus                      = false;                              // Nodo in Focus

/**
 * Costruttore base
 */
public AdvancedTreeNode(UITreePanel  aPanel)
{
  super();

  // The grid has three cells: column 0 for the object icon, column 1 for the characteristic icon,
  // column 2 for the text. The setters below update the label already in that column.
  setLayout(new GridBagLayout());
  setBorder(BorderFactory.createEtchedBorder());
  iPanel =  aPanel;
  
  // Icona oggetto
  add(iObjLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,1,0,1), 0, 0));
  
  // Icona caratteristica
  add(iCarLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,1,0,1), 0, 0));
  
  // Descrizione albero
  add(iTextLab, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,1,0,1), 0, 0));
}

/**
 * AdvancedTreeNode: Costruttore con icona mediaStandard
 * @param aObjIcon  ImageIcon -> Icona nodo
 */

public AdvancedTreeNode(UITreePanel   aPanel,
                        ImageIcon     aObjIcon)
{
  this(aPanel);
  setObjIcon(aObjIcon);
}

/**
 * AdvancedTreeNode: Costruttore completo
 * @param aObjIcon  ImageIcon -> Icona nodo
 * @param aText     STRING    -> Testo
 */

public AdvancedTreeNode(UITreePanel   aPanel,
                        ImageIcon     aObjIcon,
                        String        aText)
{
  this(aPanel);
  setObjIcon(aObjIcon);  
  setText(aText);
}

/**
 * AdvancedTreeNode: Costruttore completo
 * @param aObjIcon  ImageIcon -> Icona nodo
 * @param aText     STRING    -> Testo
 * @param aCarIcon  ImageIcon -> Icona caratteristica
 */

public AdvancedTreeNode(UITreePanel   aPanel,
                        ImageIcon     aObjIcon,
                        String        aText,
                        ImageIcon     aCarIcon)
{
  this(aPanel);
  setObjIcon(aObjIcon);  
  setText(aText);
  setCarIcon(aCarIcon);
}

/**
 * getTreeCellRendererComponent
 * @param tree      JTree       -> reference to the JTree
 * @param value     Object      -> Current Node of the tree
 * @param sel       boolean     -> Whether the cell is selected
 * @param expanded  boolean     -> is the cell expanded? -> position on the tree
 * @param leaf      boolean     -> is the cell a leaf ?
 * @param row       int         -> row number Tree    
 * @param hasFocus  boolean     -> the cell has the focus 
 */

public Component getTreeCellRendererComponent(JTree   tree,
                                              Object  value,
                                              boolean sel,
                                              boolean expanded,
                                              boolean leaf,
                                              int     row,
                                              boolean hasFocus)
{
  // Let the superclass set its default state first. The branches below then override font, border,
  // colours and text, and the method returns this same shared component.
  super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
  setObjIcon(null);
  setCarIcon(null);
  String           vText  = "";
  Element          vElement;
  // The user object is either a dom4j Comment, another dom4j Node, or otherwise a String. Any
  // other type fails the final cast.
  DefaultMutableTreeNode vTreeNode = (DefaultMutableTreeNode) value;
  Object           XNode  = vTreeNode.getUserObject();
  
  // Se abbiamo un Commento
  if (XNode instanceof Comment) 
  {
    Comment vComm = (Comment) XNode;
    vText = vComm.getText(); 
  }
  else
    if (XNode instanceof Node) 
      {
        // Any Node that is not a Comment is treated as an Element, so non-comment node user
        // objects must be Elements.
        vElement = (Element) XNode;
        String    vGraphicCondition = vElement.attributeValue("GRA");
        String    vExec           = null;
        Oggetto   vOTelbetix         = null; 
        // These are set again for every Element row, because one renderer instance paints every
        // row and keeps whatever the previous row left.
        setBorderSelectionColor(Color.black);    
        setBackgroundSelectionColor(Color.yellow);
        setTextSelectionColor(Color.blue); 
        
        // Radice albero
        if (vElement.isRootElement())
        {
          // The root shows only its Testo attribute and uses the level 0 font and border settings
          // of the panel.
          vText  = vElement.attributeValue("Testo");
          if (iPanel.isBordered(0))
            setBorder(BorderFactory.createLineBorder(Color.black));         
          else
            setBorder(null);
            
          setFont(iPanel.getFont(0));
        }  
    
        // Sottolivelli
        else
        {
          // Missing Tipo, Parametro and Codice become "" and are upper-cased. Testo is kept as is
          // and may be null.
          iTipo         = vElement.attributeValue("Tipo");
          iTipo         = (iTipo != null ? iTipo.toUpperCase() : "");
          iParametro    = vElement.attributeValue("Parametro");
          iParametro    = (iParametro != null ? iParametro.toUpperCase() : "");
          iCodice       = vElement.attributeValue("Codice");
          iCodice       = (iCodice != null ? iCodice.toUpperCase() : "");
          iDescr        = vElement.attributeValue("Testo");
          vExec         = vElement.attributeValue("Exec");
          vOTelbetix       = new Oggetto(iTipo, iParametro, iCodice, iDescr);
          
          // Forzatura Ricerca se Tipo = TA e Parametro inizia con MEA
          if (  (StringUtility.isEmptyString(vExec)) &&
                (iTipo.equalsIgnoreCase("TA")) &&
                (iParametro.toUpperCase().startsWith("MEA")) 
              )
          {
            // For example, Parametro "MEAX" and Codice "A1" give "M(EMU;ESE;AZI) 1(TA;MEAX;A1)".
            // Writing it into the element makes later renders of the same node skip this branch,
            // since Exec is then no longer empty.
            String  vNewExec = "M(EMU;ESE;AZI) 1(TA;" + iParametro + ";" + iCodice + ")"; 
            vElement.addAttribute("Exec", vNewExec);
            vExec = vNewExec;
          }
              
        
          // The node icon is replaced only when Tipo is present. Type "--" is drawn red, every
          // other type black.
          if (!StringUtility.isEmptyString(iTipo))
          {
            setObjIcon(new ImageIcon(vOTelbetix.getImmagine()));
            
            if (iTipo.equalsIgnoreCase("--"))
              setForeground(Color.red);
            else 
              setForeground(Color.black);
          }
          
          // For example, Codice "A1" and Testo "Pippo" give "A1: Pippo", then "A1: Pippo..." for
          // graphic mode CDI or "A1: Pippo >>>" for any other Exec.
          vText   = iCodice + ": " + (iDescr != null ? iDescr : "");
          if (!StringUtility.isEmptyString(vExec))
          {
            UIFunctionDecoder   vFD   = new UIFunctionDecoder(vExec);
            UIFunInputStructure vStruct = vFD.getFunInput();
            if (vStruct.getModoGrafico().equalsIgnoreCase("CDI"))
              vText += "...";
            else
              vText += " >>>";
          }
          
          // Panel levels are 0 for the root, 1 for inner nodes and 2 for leaves. Each level has
          // its own font and border flag.
          if (leaf)
          {
            setFont(iPanel.getFont(2));
            if (iPanel.isBordered(2))
              setBorder(BorderFactory.createLineBorder(Color.black));  
            else
              setBorder(null);
          }    
          else
          {
            setFont(iPanel.getFont(1));
            if (iPanel.isBordered(1))
              setBorder(BorderFactory.createLineBorder(Color.black)); 
            else
              setBorder(null);          
          } 
        }      
          
        // The first GRA character picks the non-selection background and characteristic icon (2,
        // 0, 8 or 9). Any other first character falls back to the tree background. The second
        // character "n" greys the text of leaves only.
        if (vGraphicCondition != null)
        {
          
          if (vGraphicCondition.length() > 0)
          {
            String vExistCond = vGraphicCondition.substring(0, 1);
       
            if (vExistCond.equalsIgnoreCase("2")) 
            {
              setBackgroundNonSelectionColor(Color.white);
              setCarIcon(new ImageIcon(UIPopupMenu.ICONS_DIR + "cond_2.gif"));
            }
            else if (vExistCond.equalsIgnoreCase("0")) 
            {
              setBackgroundNonSelectionColor(Color.pink);
              setCarIcon(new ImageIcon(UIPopupMenu.ICONS_DIR + "cond_0.gif"));
            }  
            else if (vExistCond.equalsIgnoreCase("8")) 
            {
              setBackgroundNonSelectionColor(Color.lightGray);
              setCarIcon(new ImageIcon(UIPopupMenu.ICONS_DIR + "cond_8.gif"));
            }
            
            else if (vExistCond.equalsIgnoreCase("9")) 
            {
              setBackgroundNonSelectionColor(Color.orange);
              setCarIcon(new ImageIcon(UIPopupMenu.ICONS_DIR + "cond_9.gif"));
            }                                      
            else
              setBackgroundNonSelectionColor(tree.getBackground()); 
          }    
                
          // A one-character GRA has no second character, so this check guards the substring below.
          if (vGraphicCondition.length() > 1)
          {
            String vExistCond = vGraphicCondition.substring(1, 2);
        
            // Foglia
            if (leaf)
              if (vExistCond.equalsIgnoreCase("n")) 
                setForeground(Color.lightGray);
          }
        }
        else
          setBackgroundNonSelectionColor(tree.getBackground()); 
       
      }
      else 
        vText = (String) XNode;  

  // This always sets the description label text, including for Comment and String user objects.
  setText(vText);
  
  return this;
}

/**
 * setObjIcon: Imposta l'icona nodo
 * @param aIcon   ImageIcon        -> Icona oggetto
 */
public void setObjIcon(ImageIcon aIcon)
{
  iObjIcon  = aIcon;
  // The same label is reused on every call.
  iObjLabel.setIcon(iObjIcon);
}

/**
 * setText: Imposta la descrizione del nodo
 * @param aText   String         -> Testo oggetto
 */
public void setText(String aText)
{
  iText     = aText;
  // The font, colour, focus and selection methods act on this same description label, which is
  // still null while the superclass constructor runs.
  if (iTextLab != null)
    iTextLab.setText(iText);
}

/**
 * setCarIcon: Imposta l'icona nodo caratteristica
 * @param aIcon   ImageIcon        -> Icona della caratteristica
 */
public void setCarIcon(ImageIcon aIcon)
{
  iCarIcon  = aIcon;
  iCarLabel.setIcon(iCarIcon);
}

/**
 * requestFocus: Assegna il Focus
 */
  public void requestFocus()
  {
     // Focus is delegated to the description label rather than to the renderer itself.
     iTextLab.requestFocus();
  }
/**
 * hasFocus:  Inquiring if focus is owned by component
 */
  public boolean hasFocus()
  {
    return iTextLab.hasFocus();
  }
/**
 * isFocusTraversable:  Inquiring if component is focus-traversable
 */
  public boolean isFocusTraversable()
  {
    return true;
  }
/**
 * Cambia il colore di sfondo del nodo
 * @param aColor  Color  Colore di sfondo
 */
  public void setBackground(Color aColor)
  {
    super.setBackground(aColor);
    // While the superclass constructor runs, iTextLab is still null, because field initializers
    // run after it, so this override must tolerate null.
    if (iTextLab != null)
      iTextLab.setBackground(aColor);
  }
/**
 * Cambia il colore di testo del nodo
 * @param aColor  Color  Colore di testo
 */
  
  public void setForeground(Color aColor)
  {
    super.setForeground(aColor);
    if (iTextLab != null)
      iTextLab.setForeground(aColor);
  }  
  
/**
 * Cambia il font del nodo
 * @param aFont  Font  Font
 */
  
  public void setFont(Font aFont)
  {
    super.setFont(aFont);
    if (iTextLab != null)
      iTextLab.setFont(aFont);
  }   

/**
 * Restituisce il Font della label di descrizione
 */
  public Font getFont()
  {
    // Same null case as in setBackground. Until the label exists, the font reported is Arial,
    // plain, size 10.
    if (iTextLab == null)
      return new Font("arial", Font.PLAIN, 10);  
    return iTextLab.getFont();
  }
/**
 * Imposta il colore di testo del nodo selezionato
 * @param aColor  Color      Colore di testo
 */
  public void setTextSelectionColor(Color aColor)
  {
    // These setters only store the colour. The labels change only when setSelected or setFocus is
    // called. The matching getters override the superclass ones, so superclass code asking for
    // these colours gets these fields.
    iTextSelectionColor = aColor;
  }
/**
 * Imposta il colore di testo del nodo non selezionato
 * @param aColor  Color      Colore di testo
 */
  public void setTextNonSelectionColor(Color aColor)
  {
    iTextNonSelectionColor = aColor;
  }
/**
 * Imposta il colore di sfondo del nodo selezionato
 * @param aColor  Color      Colore di sfondo
 */
  public void setBackgroundSelectionColor(Color aColor)
  {
    iBackgroundSelectionColor = aColor;
  }
/**
 * Imposta il colore di sfondo del nodo non selezionato
 * @param aColor  Color      Colore di sfondo
 */
  public void setBackgroundNonSelectionColor(Color aColor)
  {
    iBackgroundNonSelectionColor = aColor;
  }  
/**
 * Imposta il colore di bordo del nodo selezionato
 * @param aColor  Color      Colore di bordo
 */
  public void setBorderSelectionColor(Color aColor)
  {
    iBorderSelectionColor = aColor;
  }
/**
 * Imposta il colore di bordo del nodo non selezionato
 * @param aColor  Color      Colore di bordo
 */
  public void setBorderNonSelectionColor(Color aColor)
  {
    iBorderNonSelectionColor = aColor;
  }

/**
 * Restituisce il colore di testo del nodo selezionato
 */
  public Color getTextSelectionColor()
  {
    return iTextSelectionColor;
  }
/**
 * Restituisce il colore di testo del nodo non selezionato
 */
  public Color getTextNonSelectionColor()
  {
    return iTextNonSelectionColor;
  }
/**
 * Restituisce il colore di sfondo del nodo selezionato
 */
  public Color getBackgroundSelectionColor()
  {
    return iBackgroundSelectionColor;
  }
/**
 * Restituisce il colore di sfondo del nodo non selezionato
 */
  public Color getBackgroundNonSelectionColor()
  {
    return iBackgroundNonSelectionColor;
  }   
/**
 * Cambia lo stato selezionato del nodo
 * @param isSelected  boolean      Stato di selezione
 */
  public void setSelected(boolean isSelected) 
  {
    this.isSelected = isSelected;

    // setSelected and setFocus paint the label the same way, so whichever is called last decides
    // its colours.
    if (isSelected) 
    {
      iTextLab.setBackground(getBackgroundSelectionColor());
      iTextLab.setForeground(getTextSelectionColor());
    } 
    else 
    {
      iTextLab.setBackground(getBackgroundNonSelectionColor());
      iTextLab.setForeground(getTextNonSelectionColor());
    }
  }  
/**
 * Cambia lo stato focus del nodo
 * @param hasFocus  boolean      Stato di focus
 */
  public void setFocus(boolean hasFocus) 
  {
    this.hasFocus = hasFocus;

    if (hasFocus) 
    {
      iTextLab.setBackground(getBackgroundSelectionColor());
      iTextLab.setForeground(getTextSelectionColor());
    } 
    else 
    {
      iTextLab.setBackground(getBackgroundNonSelectionColor());
      iTextLab.setForeground(getTextNonSelectionColor());
    }
  }    
}
