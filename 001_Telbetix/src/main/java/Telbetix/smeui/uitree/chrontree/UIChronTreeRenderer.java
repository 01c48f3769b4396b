/*
 * Supplies the label for each chronology tree row: after the inherited renderer prepares the
 * component, the text is chosen by the row value's type, and a node wrapping its document's root
 * element also gets the owning panel's level-0 border, font and foreground colour.
 */
package Telbetix.smeui.uitree.chrontree;

import Telbetix.smeui.uitree.UITreeRenderer;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTree;

import org.dom4j.Element;

public class UIChronTreeRenderer extends UITreeRenderer 
{
	private static final long serialVersionUID = 1L;
		
	public UIChronTreeRenderer(UIChronTreePanel aPan)
	{
		super(aPan);
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Values of no matched type keep this empty string, which replaces any text the inherited
		// call set.
		String vText = "";
		
		setBorderSelectionColor(Color.black);
		if(value instanceof UIChronTreeNode)
		{
			UIChronTreeNode vTreeNode = (UIChronTreeNode)(value);
			Object vObj = vTreeNode.getUserObject();
			if(vObj instanceof String)
			{
				vText = (String)(vObj);
			}
			else if(vObj instanceof Element)
			{
				if(((Element)vObj).isRootElement())
				{
					if(iPanel.isBordered(0))
						setBorder(BorderFactory.createLineBorder(Color.black));
					else
						setBorder(null);
					setFont(iPanel.getFont(0));
					setForeground(iPanel.getForegroundColor(0));
				}
				if(vObj != null)
				{
					vText = vTreeNode.getText();
				}
			}
		}
		else if(value instanceof Element)
		{
			// A bare element shows its Testo attribute, or nothing when that attribute is absent.
			vText = ((Element)(value)).attributeValue("Testo", "");	
		}
		else if(value instanceof String)
		{
			vText = (String)(value);				
		}
		else if(value instanceof Date)
		{
			vText = ((Date)value).toString();
		}
		setText(vText);
		return this;
	}	
}
