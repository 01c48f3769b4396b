/*
 * Draws each row of a JTree whose nodes are UITreeNode objects wrapping dom4j content: a Comment
 * shows its text, an element gets label, icon, font, border and colours, and any other user object
 * is cast to String and shown as is. Element styling comes from the owning UITreePanel in three
 * levels: index 0 for the root element, 1 for inner nodes and 2 for leaves. The node's clickable
 * code then sets the background and can grey the text, an element "fgcolor" attribute overrides
 * the foreground, and selection is always blue text on yellow.
 */
package Telbetix.smeui.uitree;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFormatUtility;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * La grafica dell'albero è di default. Si
 * definiscono icone da usare, colori e font,
 * sfruttando gli elementi dell'albero stesso,
 * per l'utilizzo in seno al panel di interfaccia grafica.
 *
 */
public class UITreeRenderer extends DefaultTreeCellRenderer
{
	protected UITreePanel iPanel = null;
	/**
	 * Written on every leaf or inner element that is rendered, so these hold the values of
	 * whichever row was drawn last, not of any particular node.
	 */
	String iTipo = "";
	String iParametro = "";
	String iCodice = "";
	String iDescr = "";
	UITreeModule iTreeModule = null;
	boolean iIsSelected = false;
	Color iFgColor = Color.black;
	Color iBgColor = Color.white;

	/**
	 * Costruttore
	 *
	 * @param aPan
	 */
	public UITreeRenderer(UITreePanel aPan)
	{
		// The tree module is kept only when the panel's father is a UITreeModule; otherwise it
		// stays null and isIconVisible falls back to true.
		iPanel = aPan;
		AbstractModulePanel vModule = iPanel.getFather();
		if (vModule instanceof UITreeModule)
			iTreeModule = (UITreeModule) vModule;

		// Read once here: iBgColor stays the tree background from construction time, while the
		// foreground is read again on each render call.
		iFgColor = iPanel.getTree().getForeground();
		iBgColor = iPanel.getTree().getBackground();
	}

	/**
	 * Icons are hidden only when the panel is inside a MainGuiFrame and its UITreeModule reports
	 * menu icons off; any other window, no window, or no module gives true.
	 */
	public boolean isIconVisible()
	{
		Window vAncestor = SwingUtilities.getWindowAncestor(iPanel);

		if (vAncestor instanceof MainGuiFrame)
		{
			if (iTreeModule != null)
				return iTreeModule.isMenuIconVisible();
			return true;
		}
		return true;
	}

	/**
	 * Imposta testo, icona, font, bordo e colori della cella in base al nodo
	 */
	@Override
	@SuppressWarnings("cast")
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The superclass call resets the label for this cell first, and everything below overrides
		// it. One renderer instance draws every row, so iFgColor starts again from the tree's
		// colour wherever no branch below assigns it.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Reset on every call because the clickable code below gives some rows another background,
		// and the shared renderer would otherwise carry it to the next row.
		setBackgroundNonSelectionColor(iBgColor);
		iFgColor = iPanel.getTree().getForeground();

		iIsSelected = sel;

		Color vFixedColor = null;
		UITreeNode vTreeNode = (UITreeNode) value;
		Object XNode = vTreeNode.getUserObject();
		String vText = "";

		// Checked before Node because a dom4j Comment is itself a Node.
		if (XNode instanceof Comment)
		{
			Comment vComm = (Comment) XNode;
			vText = vComm.getText();
		}
		else if (XNode instanceof Node)
		{
			Element vElement = (Element) XNode;

			String vCodIcona = vTreeNode.getIcona();
			String vGraphicCondition = vTreeNode.getClickable();

			vText = vTreeNode.getNodeLabel();
			Oggetto vOTelbetix = null;

			setBorderSelectionColor(Color.black);

			String vFgColor = vElement.attributeValue("fgcolor", "");
			// Kept aside and applied only at the end, so an fgcolor attribute wins over every
			// colour chosen below, including red, blue and the disabled grey.
			if (!"".equalsIgnoreCase(vFgColor))
				vFixedColor = UIFormatUtility.getColorFromCode(vFgColor);

			if (vElement.isRootElement())
			{
				vText = vTreeNode.getNodeLabel();
				if (iPanel.isBordered(0))
					setBorder(BorderFactory.createLineBorder(Color.black));
				else
					setBorder(null);

				setFont(iPanel.getFont(0));
				iFgColor = iPanel.getForegroundColor(0);
			}
			else
			{

				if (leaf)
				{
					iTipo = vTreeNode.getTipo();
					iParametro = vTreeNode.getParametro();
					iCodice = vTreeNode.getCodice();
					iDescr = vElement.attributeValue("Testo", "");

					String vExec = vTreeNode.getExec();
					vOTelbetix = vTreeNode.getOggettoContenuto();

					// Icon and level colour are applied only when the node has a type or an icon
					// code; with neither, the label keeps the superclass default icon.
					if (!(StringUtility.isEmptyString(iTipo)) || !(StringUtility.isEmptyString(vCodIcona)))
					{
						// "CART" nodes get an icon even when icons are hidden: the renderer's own
						// open or closed folder icon, depending on whether the row is expanded.
						if (isIconVisible() || "CART".equals(vCodIcona))
						{
							if (!(StringUtility.isEmptyString(vCodIcona)))
							{
								if ("CART".equals(vCodIcona))
								{
									if (expanded)
										setIcon(getOpenIcon());
									else
										setIcon(getClosedIcon());
								}
								else
								{
									// The icon code is first tried as a file path; if no such file
									// exists it is passed to Oggetto as a code and that object's
									// image is used.
									if (FileUtility.fileExists(FileUtility.getFile(vCodIcona)))
										setIcon(new ImageIcon(vCodIcona));
									else
									{
										Oggetto vTmpObj = new Oggetto("", "", vCodIcona, "");
										setIcon(new ImageIcon(vTmpObj.getImmagine()));
									}
								}
							}
							else
							{
								// With a type but no icon code, the image comes from the object
								// the node contains.
								setIcon(new ImageIcon(vOTelbetix.getImmagine()));
							}
						}

						if (iTipo.equalsIgnoreCase("--"))
							iFgColor = Color.red;
						else
							iFgColor = iPanel.getForegroundColor(2);
					}

					// An exec string in "CDI" graphic mode colours the leaf blue when its element
					// has no child elements and black when it has; any other mode appends " >>>"
					// to the label.
					if (!(StringUtility.isEmptyString(vExec)))
					{
						UIFunInputStructure vStruct = new UIFunctionDecoder(vExec).getFunInput();

						if (vStruct.getModoGrafico().equalsIgnoreCase("CDI"))
						{
							if (vElement.elements().isEmpty())
								iFgColor = Color.blue;
							else
								iFgColor = Color.black;
						}
						else
							vText = vText + " >>>";
					}
					else if (StringUtility.isEmptyString(iTipo) && StringUtility.isEmptyString(vCodIcona))
						iFgColor = Color.black;

					setFont(iPanel.getFont(2));
					if (iPanel.isBordered(2))
						setBorder(BorderFactory.createLineBorder(Color.black));
					else
						setBorder(null);
				}
				else
				{
					// Mirrors the leaf branch with level 1 styling, except that the icon code
					// always goes through Oggetto without a file check and CDI only ever sets
					// blue; a NullPointerException returns a blank JLabel in place of this
					// renderer.
					try
					{
						iTipo = vTreeNode.getTipo();
						iParametro = vTreeNode.getParametro();
						iCodice = vTreeNode.getCodice();
						iDescr = vElement.attributeValue("Testo", "");

						String vExec = vTreeNode.getExec();
						vOTelbetix = vTreeNode.getOggettoContenuto();

						if (!(StringUtility.isEmptyString(iTipo)) || !(StringUtility.isEmptyString(vCodIcona)))
						{
							if (isIconVisible() || "CART".equals(vCodIcona))
							{
								if (!(StringUtility.isEmptyString(vCodIcona)))
								{
									if ("CART".equals(vCodIcona))
									{
										if (expanded)
											setIcon(getOpenIcon());
										else
											setIcon(getClosedIcon());
									}
									else
									{
										Oggetto vTmpObj = new Oggetto("", "", vCodIcona, "");
										setIcon(new ImageIcon(vTmpObj.getImmagine()));
									}
								}
								else
								{
									setIcon(new ImageIcon(vOTelbetix.getImmagine()));
								}
							}

							if (iTipo.equalsIgnoreCase("--"))
								iFgColor = Color.red;
							else
								iFgColor = iPanel.getForegroundColor(1);
						}

						if (!(StringUtility.isEmptyString(vExec)))
						{
							UIFunInputStructure vStruct = new UIFunctionDecoder(vExec).getFunInput();

							if (vStruct.getModoGrafico().equalsIgnoreCase("CDI"))
							{
								if (vElement.elements().isEmpty())
									iFgColor = Color.blue;
							}
							else
								// nodo generico
								vText = vText + " >>>";
						}

						setFont(iPanel.getFont(1));
						if (iPanel.isBordered(1))
							setBorder(BorderFactory.createLineBorder(Color.black));
						else
							setBorder(null);
					}
					catch (NullPointerException e)
					{
						LogManager.error(e);
						JLabel vExcLabel = new JLabel();
						vExcLabel.setBackground(tree.getBackground());
						vExcLabel.setFont(iPanel.getFont(2));
						return (vExcLabel);
					}
				}
			} // else (root)

			// First character of the clickable code selects the background: "2" white, "0" pink,
			// "8" light grey, "9" orange, anything else the tree background. A second character
			// "n" greys the text; for example "0n" gives pink with light grey text, unless fgcolor
			// is set.
			if (!StringUtility.isEmptyString(vGraphicCondition))
			{
				if (vGraphicCondition.length() > 0)
				{
					String vExistCond = vGraphicCondition.substring(0, 1);

					if (vExistCond.equalsIgnoreCase("2"))
					{
						// nodo con delle dipendenze
						setBackgroundNonSelectionColor(Color.white);
					}
					else if (vExistCond.equalsIgnoreCase("0"))
					{
						// nodo con delle dipendenze ma non eseguibili
						setBackgroundNonSelectionColor(Color.pink);
					}
					else if (vExistCond.equalsIgnoreCase("8"))
					{
						// nodo lappato
						setBackgroundNonSelectionColor(Color.lightGray);
					}
					else if (vExistCond.equalsIgnoreCase("9"))
					{
						// nodo lappato e lappabile
						setBackgroundNonSelectionColor(Color.orange);
					}
					else
						setBackgroundNonSelectionColor(iBgColor);
				}

				if (vGraphicCondition.length() > 1)
				{
					String vExistCond = vGraphicCondition.substring(1, 2);

					if (vExistCond.equalsIgnoreCase("n"))
					{
						// nodo disabilitato
						iFgColor = Color.lightGray;
					}
				}
			}
		}
		else
			vText = ((String) XNode);

		if (vFixedColor != null)
			iFgColor = vFixedColor;

		setText(vText);
		setTextSelectionColor(Color.blue);
		setBackgroundSelectionColor(Color.yellow);
		setTextNonSelectionColor(iFgColor);
		// Applied directly because the superclass call already set the foreground from the
		// previous selection colours, before the ones just set here.
		setForeground(sel ? getTextSelectionColor() : iFgColor);

		return this;
	}
}
