/*
 * Draws each tree node as a fresh UITreeNodePanel built from the node's user object: an XML
 * comment shows its text, a plain string is shown as is, and an XML element is styled by whether
 * it is the root, a leaf or an inner node. Element attributes choose the text, icon, text colour,
 * font and border, using font and border index 0 for the root, 1 for inner nodes and 2 for leaves.
 * Once a panel exists, the colour setters forward to the most recently built panel instead of the
 * renderer itself.
 */
package Telbetix.smeui.uitree;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * <p>Titolo: UIEnhancedTreeRenderer</p>
 * <p>Descrizione: Renderer per singolo nodo dell'albero Telbetix</p>
 */
public class UIEnhancedTreeRenderer extends DefaultTreeCellRenderer {
	UITreePanel iPanel = null; //albero di riferimento
	/**
	 * Upper-cased Tipo, Parametro and Codice of the last leaf or inner node drawn, empty when the
	 * attribute is missing; drawing a root, comment or string node leaves the previous values in
	 * place.
	 */
	String iTipo = "";
	String iParametro = "";
	String iCodice = "";
	String iDescr = "";
	/**
	 * Panel from the latest render call; null until the first call, which switches the colour
	 * setters below from the renderer to this panel.
	 */
	UITreeNodePanel iPresentedPanel = null;

	public UIEnhancedTreeRenderer(UITreePanel aPan) {
		this.setLayout(new FlowLayout());
		iPanel = aPan;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// The superclass call still updates the renderer's own label state, but the component
		// returned is the new panel built next.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);
		iPresentedPanel = new UITreeNodePanel();
		UITreeNode vTreeNode = (UITreeNode) value;
		Object XNode = vTreeNode.getUserObject();
		String vText = "";
		// Leaf font is the default; comment and string nodes keep it, and it is applied again at
		// the end.
		Font vFont = iPanel.getFont(2);
		if (XNode instanceof Comment) {
			LogManager.logSYSOUT("COMMENT");
			Comment vComm = (Comment) XNode;
			vText = vComm.getText();
		} else if (XNode instanceof Node) {
			Element vElement = (Element) XNode;
			// Read before branching because the GRA step after the branches applies to root, leaf
			// and inner elements alike.
			String vCodIcona = vElement.attributeValue("i");
			String vGraphicCondition = vElement.attributeValue("GRA");
			// assegnazione delle icone
			Oggetto vOTelbetix = null;

			iPresentedPanel.setBorderSelectionColor(Color.black);
			if (vElement.isRootElement()) {
				vText = vElement.attributeValue("Testo");
				if (iPanel.isBordered(0)) {
					iPresentedPanel.setBorder(BorderFactory
							.createLineBorder(Color.black));
				} else {
					iPresentedPanel.setBorder(null);
				}
				vFont = iPanel.getFont(0);
				
				iPresentedPanel.setFont(vFont);
			} else if (leaf) {
				iTipo = vElement.attributeValue("Tipo");
				// Missing attributes become empty strings so equalsIgnoreCase and concatenation
				// below never see null; Codice "ab12" becomes "AB12".
				iTipo = (iTipo != null) ? iTipo.toUpperCase() : "";
				iParametro = vElement.attributeValue("Parametro");
				iParametro = (iParametro != null) ? iParametro.toUpperCase()
						: "";
				iCodice = vElement.attributeValue("Codice");
				iCodice = (iCodice != null) ? iCodice.toUpperCase() : "";
				iDescr = vElement.attributeValue("Testo");
				String vExec = vElement.attributeValue("Exec");
				vOTelbetix = vTreeNode.getOggettoContenuto();

				// Icons are set only when Tipo or the i attribute is present and iconization is
				// on; without i the image comes from the node's contained object, otherwise from
				// an object built from the icon code alone. Tipo "--" turns the text red, any
				// other Tipo black.
				if (!StringUtility.isEmptyString(iTipo)
						|| !StringUtility.isEmptyString(vCodIcona)) { // per la presenza dell'attributo tipo
					if (iPanel.getIconization()) { // se devo caricare le icone
						if (StringUtility.isEmptyString(vCodIcona)) { // se non c'e' nodo icona allora carico con il tipo oggetto
							iPresentedPanel.setObjIcon(new ImageIcon(vOTelbetix
									.getImmagine()));
						} else { // se c'e' allora caricala
							Oggetto vTmpObj = new Oggetto(vCodIcona, "", "", "");
							iPresentedPanel.setObjIcon(new ImageIcon(vTmpObj
									.getImmagine()));
						}
					}
					if (iTipo.equalsIgnoreCase("--")) {
						iPresentedPanel.setForeground(Color.red);
					} else {
						iPresentedPanel.setForeground(Color.black);
					}
				}
				// Codice "ab" with Testo "Foo" gives "AB: Foo"; a missing Testo leaves "AB: ".
				vText = iCodice + ": " + (iDescr != null ? iDescr : "");
				UIFunInputStructure vStruct = vTreeNode
						.getFunInputContenuta();
				// With an input structure attached, mode CDI appends "..." when the element has no
				// child elements and three spaces otherwise; any other mode appends " >>>".
				if (vStruct != null) {
					if (vStruct.getModoGrafico().equalsIgnoreCase("CDI")) {
						if (vElement.elements().isEmpty()) {
							vText = vText + "...";
						} else {
							vText = vText + "   ";
						}
					} else {
						vText = vText + " >>>";
					}
				}
				vFont = iPanel.getFont(2);
				iPresentedPanel.setFont(vFont);
				if (iPanel.isBordered(2)) {
					iPresentedPanel.setBorder(BorderFactory
							.createLineBorder(Color.black));
				} else {
					iPresentedPanel.setBorder(null);
				}
			} else {
				// Same steps as the leaf branch but with font and border index 1; a
				// NullPointerException here, such as a missing contained object when an icon is
				// needed, is logged and an empty label on the tree background is returned,
				// skipping the GRA step.
				try {
					iTipo = vElement.attributeValue("Tipo");
					iTipo = (iTipo != null) ? iTipo.toUpperCase() : "";
					iParametro = vElement.attributeValue("Parametro");
					iParametro = (iParametro != null) ? iParametro
							.toUpperCase() : "";
					iCodice = vElement.attributeValue("Codice");
					iCodice = (iCodice != null) ? iCodice.toUpperCase() : "";
					iDescr = vElement.attributeValue("Testo");
					String vExec = vElement.attributeValue("Exec");
					vOTelbetix = vTreeNode.getOggettoContenuto();

					if (!StringUtility.isEmptyString(iTipo)
							|| !StringUtility.isEmptyString(vCodIcona)) { // per la presenza dell'attributo tipo
						if (iPanel.getIconization()) { // se devo caricare le icone
							if (StringUtility.isEmptyString(vCodIcona)) { // se non c'e' nodo icona allora carico con il tipo oggetto
								iPresentedPanel
										.setObjIcon(new ImageIcon(vOTelbetix
												.getImmagine()));
							} else { // se c'e' allora caricala
								Oggetto vTmpObj = new Oggetto(vCodIcona, "",
										"", "");
								iPresentedPanel.setObjIcon(new ImageIcon(
										vTmpObj.getImmagine()));
							}
						}
						if ((iTipo.equalsIgnoreCase("--"))) { // evidenziare il codice
							iPresentedPanel.setForeground(Color.red);
						} else {
							iPresentedPanel.setForeground(Color.black);
						}
					}
					vText = iCodice + ": " + (iDescr != null ? iDescr : "");
					UIFunInputStructure vStruct = vTreeNode
							.getFunInputContenuta();
					if (vStruct != null) {
						if (vStruct.getModoGrafico().equalsIgnoreCase("CDI")) {
							if (vElement.elements().isEmpty()) {
								vText = vText + "...";
							} else {
								vText = vText + "   ";
							}
						} else {
							vText = vText + " >>>";
						}
					}
					vFont = iPanel.getFont(1);
					iPresentedPanel.setFont(vFont);
					if (iPanel.isBordered(1)) {
						iPresentedPanel.setBorder(BorderFactory
								.createLineBorder(Color.black));
					} else {
						iPresentedPanel.setBorder(null);
					}
				} catch (NullPointerException e) {
					LogManager.error(e);
					JLabel vExcLabel = new JLabel();
					vExcLabel.setBackground(tree.getBackground());
					vFont = iPanel.getFont(2);
					vExcLabel.setFont(vFont);
					return vExcLabel;
				}
			}

			// The first GRA character picks the cond_2, cond_0, cond_8 or cond_9 icon; any other
			// first character resets the non-selection background through the override below. A
			// second character n greys leaf text only, so "2n" on a leaf gives the cond_2 icon and
			// light grey text.
			if (vGraphicCondition != null) {
				if (vGraphicCondition.length() > 0) {
					String vExistCond = vGraphicCondition.substring(0, 1); // aggiungo
					// un'icona
					if (vExistCond.equalsIgnoreCase("2")) {
						iPresentedPanel.setCarIcon(new ImageIcon(
								UIPopupMenu.ICONS_DIR + "cond_2.gif"));
					} else if (vExistCond.equalsIgnoreCase("0")) {
						iPresentedPanel.setCarIcon(new ImageIcon(
								UIPopupMenu.ICONS_DIR + "cond_0.gif"));
					} else if (vExistCond.equalsIgnoreCase("8")) {
						iPresentedPanel.setCarIcon(new ImageIcon(
								UIPopupMenu.ICONS_DIR + "cond_8.gif"));
					} else if (vExistCond.equalsIgnoreCase("9")) {
						iPresentedPanel.setCarIcon(new ImageIcon(
								UIPopupMenu.ICONS_DIR + "cond_9.gif"));
					} else {
						this.setBackgroundNonSelectionColor(tree
								.getBackground());
					}
				}
				if (vGraphicCondition.length() > 1) {
					String vExistCond = vGraphicCondition.substring(1, 2); // colore
					// del
					// carattere
					if (leaf && vExistCond.equalsIgnoreCase("n")) {
						iPresentedPanel.setForeground(Color.lightGray);
					}
				}
			} else {
				this.setBackgroundNonSelectionColor(tree.getBackground());
			}
		} else { // se non e' un Element => e' una stringa di presentazione
			vText = (String) XNode;
		}
		// Applied to every kind of node; the non-selection background is taken from the tree again
		// here, and the font set last wins over earlier ones.
		iPresentedPanel.setText(vText);
		iPresentedPanel.setBackgroundSelectionColor(Color.yellow);
		iPresentedPanel.setTextSelectionColor(Color.blue);
		iPresentedPanel.setBackgroundNonSelectionColor(iPanel.getTree()
				.getBackground());
		iPresentedPanel.setSelected(sel);
		iPresentedPanel.setFont(vFont);
		return iPresentedPanel;
	}

	@Override
	public void setTextSelectionColor(Color aColor) {
		// Before the first render there is no panel, so the value goes to the renderer itself;
		// afterwards only the latest panel receives it.
		if (iPresentedPanel != null) {
			iPresentedPanel.setTextSelectionColor(aColor);
		} else {
			super.setTextSelectionColor(aColor);
		}
	}

	@Override
	public void setTextNonSelectionColor(Color aColor) {
		if (iPresentedPanel != null) {
			iPresentedPanel.setTextNonSelectionColor(aColor);
		} else {
			super.setTextNonSelectionColor(aColor);
		}
	}

	@Override
	public void setBackgroundSelectionColor(Color aColor) {
		if (iPresentedPanel != null) {
			iPresentedPanel.setBackgroundSelectionColor(aColor);
		} else {
			super.setBackgroundSelectionColor(aColor);
		}
	}

	@Override
	public void setBackgroundNonSelectionColor(Color aColor) {
		if (iPresentedPanel != null) {
			iPresentedPanel.setBackgroundNonSelectionColor(aColor);
		} else {
			super.setBackgroundNonSelectionColor(aColor);
		}
	}

	public UITreePanel getTreePanel() {
		return iPanel;
	}
}
