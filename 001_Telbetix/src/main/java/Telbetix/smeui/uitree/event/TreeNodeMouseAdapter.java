/*
 * Mirrors a tree node's tooltip in slot 1 of the main frame's status bar: when the pointer enters
 * the tree, the row under it is selected and its tooltip shown, and leaving the tree clears that
 * slot.
 */
package Telbetix.smeui.uitree.event;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uitree.UITree;
import Telbetix.smeui.uitree.UITreeModule;
import Telbetix.smeui.uitree.UITreeNode;
import Telbetix.smeui.uitree.UITreePanel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.tree.TreePath;

/**
 * Adapter per il mouse di un nodo di un albero di uno specifico modulo.
 *
 */
public class TreeNodeMouseAdapter implements MouseListener
{
	UITreePanel iPanel = null;
	UITreeModule iModule = null;
	MainGuiFrame iFrame = null;
	UITree iTree = null;

	public TreeNodeMouseAdapter(UITreePanel aPanel, UITree aTree)
	{
		LogManager.logSYSOUT("Aggiunto TreeNodeMouseAdapter.");
		iPanel = aPanel;
		// The panel's father must be a UITreeModule: another type fails this cast, and a null
		// father fails on the next line.
		iModule = (UITreeModule)iPanel.getFather();
		iFrame = iModule.getMainFrame();
		iTree = aTree;
	}
	
	public void mouseClicked(MouseEvent e) 
	{
	}
	
	public void mousePressed(MouseEvent e) 
	{
	}
	
	public void mouseReleased(MouseEvent e) 
	{
	}
	
	public void mouseEntered(MouseEvent e) 
	{
		TreePath vSelPath = iTree.getPathForLocation(e.getX(), e.getY());
		iTree.setSelectionPath(vSelPath);
		UITreeNode vDmtn = (UITreeNode)iTree.getLastSelectedPathComponent();
		String vToolTipText = "";
		
		if(vDmtn != null)
		{
			vToolTipText = vDmtn.getToolTipText();
		}
		// An entry point outside any row clears the selection and writes an empty text.
		iFrame.setTextStatusBarLabel(vToolTipText, 1);
	}
	
	public void mouseExited(MouseEvent e) 
	{	
		LogManager.logSYSOUT("Uscito");
		iFrame.setTextStatusBarLabel("", 1);
	}	
	
}
