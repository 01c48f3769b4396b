package Telbetix.smeui.uitree;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import javax.swing.tree.DefaultMutableTreeNode;

import org.dom4j.Element;

/**
 * Nodo dell'albero: contiene l'elemento Oggetto (Tipo, Parametro, Codice, Testo, Exec, i = icona,
 * GRA = condizione grafica) oppure un testo.
 */
public class UITreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	public UITreeNode(String aText) {
		super(aText);
	}

	public UITreeNode(Object aUserObject) {
		super(aUserObject);
	}

	public UITreeNode(Element aElement) {
		super(aElement);
	}

	private Element getElement() {
		return getUserObject() instanceof Element ? (Element) getUserObject() : null;
	}

	private String attr(String aName) {
		Element vEl = getElement();
		return vEl != null ? vEl.attributeValue(aName, "") : "";
	}

	public String getTipo() {
		return attr("Tipo");
	}

	public String getParametro() {
		return attr("Parametro");
	}

	public String getCodice() {
		return attr("Codice");
	}

	public String getDescrizione() {
		return attr("Testo");
	}

	public String getExec() {
		return attr("Exec");
	}

	public String getIcona() {
		return attr("i");
	}

	public String getClickable() {
		return attr("GRA");
	}

	/** testo del nodo: Testo dell'elemento, o il testo con cui e' stato creato */
	public String getText() {
		if (getElement() == null) {
			return getUserObject() != null ? getUserObject().toString() : "";
		}
		return getDescrizione();
	}

	/** etichetta mostrata: il Testo, o il codice se il testo manca */
	public String getNodeLabel() {
		String vText = getText();
		if ((vText == null || vText.length() == 0) && getElement() != null) {
			vText = getCodice();
		}
		return vText;
	}

	public Oggetto getOggettoContenuto() {
		return new Oggetto(getTipo(), getParametro(), getCodice(), getDescrizione());
	}

	/** funzione del nodo (Exec), null se il nodo non ne ha */
	public UIFunInputStructure getFunInputContenuta() {
		String vExec = getExec();
		if (vExec == null || vExec.length() == 0) {
			return null;
		}
		return new UIFunctionDecoder(vExec).getFunInput();
	}

	public String getToolTipText() {
		StringBuilder vSb = new StringBuilder();
		if (getTipo().length() > 0) {
			vSb.append(getTipo()).append(getParametro()).append(' ').append(getCodice());
		}
		if (getExec().length() > 0) {
			if (vSb.length() > 0) {
				vSb.append(" - ");
			}
			vSb.append(getExec());
		}
		return vSb.length() > 0 ? vSb.toString() : getNodeLabel();
	}

	@Override
	public String toString() {
		return getNodeLabel();
	}
}
