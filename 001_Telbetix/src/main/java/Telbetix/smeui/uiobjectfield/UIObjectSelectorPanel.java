package Telbetix.smeui.uiobjectfield;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Pannello di scelta di un oggetto: campi tipo, parametro e codice (i primi due nascondibili) e
 * descrizione; il bordo porta il titolo.
 */
public class UIObjectSelectorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private UIObjectField iTipoField = null;
	private UIObjectField iParametroField = null;
	private UIObjectField iCodiceField = null;
	private JLabel iDescLabel = new JLabel(" ");
	private boolean iAskDescription = false;
	private boolean iOnlyValid = false;

	public UIObjectSelectorPanel(Window aFather, GuiEventListener aGuiEventListener, String aSessionID, String aTipo, String aParametro,
			boolean aAskDescription, Insets aInsets, boolean aCaseSensitive, boolean aCaseSensitiveCheckboxEnabled, String aObjFieldGroupName,
			boolean aOnlyValid) {
		super(new FlowLayout(FlowLayout.LEFT));
		iAskDescription = aAskDescription;
		iOnlyValid = aOnlyValid;
		iTipoField = new UIObjectField(aFather, aGuiEventListener, aSessionID, "OG", "OG", 3, 0, null);
		iParametroField = new UIObjectField(aFather, aGuiEventListener, aSessionID, "OG", aTipo, 10, 0, null);
		iCodiceField = new UIObjectField(aFather, aGuiEventListener, aSessionID, aTipo, aParametro, 15, 0, iDescLabel);
		iTipoField.setUpperCase(true);
		iParametroField.setUpperCase(true);
		iCodiceField.setUpperCase(!aCaseSensitive);
		iTipoField.addParametroListener(iParametroField);
		iTipoField.addTipoListener(iCodiceField);
		iParametroField.addParametroListener(iCodiceField);
		if (aTipo != null) {
			iTipoField.setValue(aTipo);
		}
		if (aParametro != null) {
			iParametroField.setValue(aParametro);
		}
		setBorder(BorderFactory.createTitledBorder(""));
		add(iTipoField);
		add(iParametroField);
		add(iCodiceField);
		add(iDescLabel);
	}

	public void setTipo(String aTipo, boolean aLocked) {
		iTipoField.setValue(aTipo);
		iTipoField.setEditable(!aLocked);
		iCodiceField.iTipo = aTipo;
		iParametroField.iParametro = aTipo;
	}

	public void setParametro(String aParametro, boolean aLocked) {
		iParametroField.setValue(aParametro);
		iParametroField.setEditable(!aLocked);
		iCodiceField.iParametro = aParametro;
	}

	public void setCodice(String aCodice, boolean aEditable) {
		iCodiceField.setValue(aCodice);
		iCodiceField.setEditable(aEditable);
	}

	public void setTitleForBorder(String aTitle) {
		((TitledBorder) getBorder()).setTitle(aTitle);
		repaint();
	}

	/** mostra solo il campo del codice */
	public void showOnlyCodeField(boolean aOnlyCode) {
		iTipoField.setVisible(!aOnlyCode);
		iParametroField.setVisible(!aOnlyCode);
	}

	public UIObjectField getCodiceTextField() {
		return iCodiceField;
	}

	/** oggetto scelto; null senza codice */
	public Oggetto getSelectedObject() {
		return getSelectedObject(true);
	}

	/** oggetto scelto; senza codice null se aNullIfEmpty, altrimenti l'oggetto con codice vuoto */
	public Oggetto getSelectedObject(boolean aNullIfEmpty) {
		String vCodice = iCodiceField.getResponse();
		if (aNullIfEmpty && vCodice.length() == 0) {
			return null;
		}
		String vDesc = iAskDescription || !iOnlyValid ? iDescLabel.getText().trim() : "";
		return new Oggetto(iTipoField.getResponse(), iParametroField.getResponse(), vCodice, vDesc);
	}
}
