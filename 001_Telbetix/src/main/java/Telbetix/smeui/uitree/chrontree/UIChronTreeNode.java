package Telbetix.smeui.uitree.chrontree;

import Telbetix.smeui.uitree.UITreeNode;

import java.util.Date;
import java.util.Enumeration;

import org.dom4j.Element;

public class UIChronTreeNode extends UITreeNode
{
	private static final long serialVersionUID = 1L;
	Date iDate = null;
	String iTime = "";

	// primo costruttore, con stringa
	public UIChronTreeNode(String aText)
	{
		super(aText);
	}

	// secondo costruttore, con data
	public UIChronTreeNode(Date aDate)
	{
		super(aDate.toString());
		iDate = aDate;
	}

	// terzo costruttore, con elemento XML
	public UIChronTreeNode(Element aElement)
	{
		super(aElement);
		// iTime is null when the element has no Time attribute.
		iTime = aElement.attributeValue("Time");
	}

	public String getTime()
	{
		return iTime;
	}

	public String getName()
	{
		if (iDate != null)
			return (iDate.toString());

		return getText();
	}

	public Date getDate()
	{
		return iDate;
	}

	/**
	 * Only calls typed as UIChronTreeNode go through this check. The lone "Vuoto" placeholder is
	 * dropped before the first real child. A child with the same exec and label, ignoring case, is
	 * added only once. All children must be UIChronTreeNode for the casts.
	 */
	public void add(UIChronTreeNode aNode)
	{
		// controllo sul nodo che contiene la scritta "Vuoto"
		boolean vDelCon = getChildCount() == 1 && "Vuoto".equalsIgnoreCase(((UIChronTreeNode) getFirstChild()).getName());

		if (vDelCon)
			remove((UIChronTreeNode) getChildAt(0));

		// se c'è già l'azione fra i nodi figli, non la aggiungo
		Enumeration vEnum = children();
		while (vEnum.hasMoreElements())
		{
			UIChronTreeNode vChild = (UIChronTreeNode) vEnum.nextElement();
			if ((vChild.getExec().equalsIgnoreCase(aNode.getExec()))
				&& (vChild.getNodeLabel().equalsIgnoreCase(aNode.getNodeLabel())))
				return;
		}

		super.add(aNode);
	}
}
