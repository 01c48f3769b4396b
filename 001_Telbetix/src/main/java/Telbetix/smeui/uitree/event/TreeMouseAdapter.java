/*
 * Handles clicks on a UITree, while the other mouse callbacks do nothing. A click first selects
 * the row under the pointer. A right click on an element node either warns that the node is
 * disabled or opens a popup menu built for it. A repeated click with any other button runs the
 * panel's selected leaf when the node has an Exec string and no child elements. A click on the
 * root records its element in a UITreeModule parent, and buildKModifier turns modifier key states
 * into the K(...) part of an Exec string.
 */
package Telbetix.smeui.uitree.event;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.CursorUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uipopupmenu.UIMenuItem;
import Telbetix.smeui.uipopupmenu.UIPopupListener;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uipopupmenu.UIXMLMenuItemMouseAdapter;
import Telbetix.smeui.uitree.UITree;
import Telbetix.smeui.uitree.UITreeModule;
import Telbetix.smeui.uitree.UITreeNode;
import Telbetix.smeui.uitree.UITreePanel;
import Telbetix.smeui.uitree.UITreeUtility;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.dom4j.Element;

public class TreeMouseAdapter implements MouseListener
{
	JTree iTree = null;
	UITreePanel iPanel;
	UIFunInputStructure iFunInStruct = null;
	String iExecString = null;
	AbstractModulePanel iMainModule = null;
	MainGuiFrame iFrame = null;

	
	public TreeMouseAdapter(UITree aTree, UITreePanel aPanel)
	{
		iTree = aTree;
		iPanel = aPanel;
		iMainModule = iPanel.getFather();
		// Without a parent module the frame and input structure stay null, and right clicks open
		// no menu.
		if(iMainModule != null)
		{
			iFrame = iMainModule.getMainFrame();
			iFunInStruct = iMainModule.getFunInputStructure();	
		}		
	}
	
	public void mouseExited(MouseEvent e) 
	{	
	}

	public void mouseEntered(MouseEvent e) 
	{
	}
	
	public void mouseReleased(MouseEvent e) 
	{
	}
	
	public void mousePressed(MouseEvent e) 
	{
	}
	
	public void mouseClicked(MouseEvent e) 
	{
		// A point outside any row gives a null path, which clears the selection, so nothing below
		// runs.
		TreePath vSelPath = iTree.getPathForLocation(e.getX(), e.getY());
		iTree.setSelectionPath(vSelPath);
		UITreeNode vDmtn = (UITreeNode)iTree.getLastSelectedPathComponent();
		if(vDmtn != null)
		{
	    	Object vNode = vDmtn.getUserObject();
	    	// Type, parameter and code are upper-cased before they reach the popup and the
	    	// Oggetto.
	    	String vTipo = vDmtn.getTipo().toUpperCase();
	    	String vParametro = vDmtn.getParametro().toUpperCase();
	    	String vCodice = vDmtn.getCodice().toUpperCase();
	    	String vTesto = vDmtn.getDescrizione();
	    	// The Exec string is kept in a field and is what both the popup items and the leaf
	    	// check below use.
	    	iExecString = vDmtn.getExec();
	    	String vIcona = vDmtn.getIcona();
	    	String vClickable = vDmtn.getClickable();
	    		    	
	    	if(vNode instanceof Element)
	    	{	        	
	        	Element vElement = (Element)vNode;

	        	// Only the second character of Clickable counts: "Sn" yields "n", while null or
	        	// shorter values become empty and leave the node enabled.
	        	if(vClickable != null && vClickable.length() >= 2)
	        		vClickable = vClickable.substring(1, 2);
	        	else
	        		vClickable = "";
		    	if(SwingUtilities.isRightMouseButton(e))
		    	{
	        		// A case-insensitive "n" blocks the popup and shows a warning dialog instead.
	        		if("n".equalsIgnoreCase(vClickable))
	        		{//Disabilitato sia come popup che come click semplice
	        			vElement = UIXmlUtilities.buildDocumentFromXmlString("<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?><Base/>").getRootElement();
	        			JOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0030"), LangManager.getMessage("MSG.0034"), JOptionPane.WARNING_MESSAGE);	
	        		}
	        		else if(iMainModule != null)
	        		{
	        			if(!StringUtility.isEmptyString(vTipo))
	        			{//Mostra il menu
	        				// The wait cursor covers building the menu and is reset just before
	        				// the menu is shown.
	        				CursorUtility.setWaitCursor(iPanel.getFather().getMainFrame());
	        				Oggetto vObj = new Oggetto(vTipo, vParametro, vCodice, vTesto);			
	        				MainGuiFrame vMainFrame = iPanel.getFather().getMainFrame();
	        				String[] vArrayValori = UITreeUtility.getArrayValori(vElement, iFunInStruct);
	        				UIPopupMenu vPopup = new UIPopupMenu(vMainFrame, vMainFrame, iPanel.getFather(), MainGuiFrame.getServerSessionID(), vObj, vTesto, vIcona, iExecString, vElement.attributeValue("FontStyle"), vArrayValori);
	        						
	        				if(!StringUtility.isEmptyString(iExecString))
	        				{
	        					String vToolText = UIFunctionDecoder.getTooltipText(vTipo, vParametro, vCodice, iExecString, vArrayValori);
		            			UIMenuItem vApriSubitem = new UIMenuItem(LangManager.getMessage("LAB.0080"));
		        				Font vFont = vApriSubitem.getFont();
		            			vFont = new Font(vFont.getName(), Font.BOLD, vFont.getSize());
		            			vApriSubitem.setFont(vFont);
		    					vApriSubitem.setIcon(new ImageIcon(UIPopupMenu.ICONS_DIR + "cond_1.gif"));
		    					vApriSubitem.addMouseListener(new UIXMLMenuItemMouseAdapter(vPopup, vToolText));
		    					// The bold open item goes on top, and the submenu holds variants
		    					// that open in a window and that open the function with K(010),
		    					// Control held, appended to the Exec string.
		    					vApriSubitem.addActionListener(new UIPopupListener(vPopup, vTipo, vParametro, vCodice, vTesto, vIcona, iExecString, vArrayValori));
			                	JMenu vAltroItem = new JMenu(LangManager.getMessage("LAB.0136"));
		    					UIMenuItem vApriInFinetraSubitem = new UIMenuItem(LangManager.getMessage("LAB.0134"));
		    					vApriInFinetraSubitem.setFont(vFont);
		    					vApriInFinetraSubitem.setIcon(new ImageIcon(UIPopupMenu.ICONS_DIR + "cond_1.gif"));
		    					vApriInFinetraSubitem.addActionListener(new UIPopupListener(vPopup, vTipo, vParametro, vCodice, vTesto, vIcona, iExecString, vArrayValori, true));
		    					UIMenuItem vApriFunzioneSubitem = new UIMenuItem(LangManager.getMessage("LAB.0135"));
		    					vApriFunzioneSubitem.setFont(vFont);
		    					vApriFunzioneSubitem.setIcon(new ImageIcon(UIPopupMenu.ICONS_DIR + "cond_1.gif"));
		    					vApriFunzioneSubitem.addActionListener(new UIPopupListener(vPopup, vTipo, vParametro, vCodice, vTesto, vIcona, iExecString+buildKModifier(false, true, false), UITreeUtility.getArrayValori(vElement, iFunInStruct), true, true));
		    					vAltroItem.insert(vApriInFinetraSubitem, 0);
		    					vAltroItem.insert(vApriFunzioneSubitem, 1);
								vPopup.insert(vApriSubitem, 0);
								vPopup.insert(vAltroItem, 1);
								// The two inserts shift the popup's own items down, so index 3
								// places the separator after the first of them, or at the end if
								// the popup had none.
								vPopup.insert(new JSeparator(), 3);
	        				}
	        				CursorUtility.setDefaultCursor(iPanel.getFather().getMainFrame());
	        				vPopup.show(iTree, e.getX(), e.getY());
	        			}
	        			else
	        			{//Mostra menu solo function
	        				MainGuiFrame vMainFrame = iPanel.getFather().getMainFrame();
	        				// With no type there is no Oggetto, so the popup gets null and at most
	        				// one open item, which uses an array of MAX_INPUT_VALUE null entries.
	        				UIPopupMenu vPopup = new UIPopupMenu(vMainFrame, vMainFrame, iPanel.getFather(), MainGuiFrame.getServerSessionID(), null);
	        				if(!StringUtility.isEmptyString(iExecString))
	        				{
		            			UIMenuItem vSubitem = new UIMenuItem(LangManager.getMessage("LAB.0080"));
		        				Font vFont = vSubitem.getFont();
		            			vFont = new Font(vFont.getName(), Font.BOLD, vFont.getSize());
		            			vSubitem.setFont(vFont);
		            			vSubitem.addActionListener(new UIPopupListener(vPopup, vTipo, vParametro, vCodice, vTesto, vIcona, iExecString, new String[UIFunctionDecoder.MAX_INPUT_VALUE]));
		            			vPopup.add(vSubitem);
	        				}
	        				CursorUtility.setDefaultCursor(iPanel.getFather().getMainFrame());
	        				vPopup.show(iTree, e.getX(), e.getY());
	        			}
	        		}
					
				}
		    	else if(!StringUtility.isEmpty(iExecString))
				{	        		
					// Any button other than the right one reaches here; only childless nodes
					// clicked more than once in a row, such as by a double click, run the leaf.
					if(UIXmlUtilities.countElementChild(vElement) == 0)
					{		        
						if(e.getClickCount() > 1)
						{
		        			iPanel.executeSelectedLeaf();
						}
					}		        	
				}	        	
	    	}
		}
		// Runs for every button, including clicks on disabled nodes, once the root row is
		// selected.
		if(vDmtn != null && vDmtn.isRoot())
		{//è un root
			AbstractModulePanel vPanel = iPanel.getFather();
			if((vPanel instanceof UITreeModule) && (vDmtn.getUserObject() instanceof Element))
			{
				((UITreeModule)vPanel).setLastSelectedElement((Element)(vDmtn.getUserObject()));
			}
		}
    	
	}
	
	/**
	 * Costruisce la parte di una stringa exec riguardante i modificatori correttamente formattata.
	 */
	public static String buildKModifier(MouseEvent aEvent)
	{
		// Reads Alt, Control and Shift from the event, in that order.
		return buildKModifier(aEvent.isAltDown(), aEvent.isControlDown(), aEvent.isShiftDown());
	}
	
	/**
	 * Costruisce la parte di una stringa exec riguardante i modificatori correttamente formattata.
	 */
	public static String buildKModifier(boolean aAltDown, boolean aControlDown, boolean aShiftDown)
	{
		// Each flag becomes one digit in Alt, Control, Shift order: Control and Shift held give
		// "K(011)", and none held gives "K(000)".
		String vModifString = "K(";		
		vModifString = vModifString.concat((aAltDown ? "1" : "0"));
		vModifString = vModifString.concat((aControlDown ? "1" : "0"));
		vModifString = vModifString.concat((aShiftDown ? "1" : "0"));
		vModifString = vModifString.concat(")");
		return vModifString;
	}
}
