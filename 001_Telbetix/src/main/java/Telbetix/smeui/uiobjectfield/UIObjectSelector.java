package Telbetix.smeui.uiobjectfield;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uigridxml.tablepanel.UIGridXmlTablePanel;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.dom4j.Document;

/**
 * Finestra di scelta di un oggetto di tipo/parametro dati: codice digitato, oppure scelta dalla
 * lista degli oggetti (LOSER_01 LST). OK / Annulla; getExitState "OK" o "ANNULL".
 */
public class UIObjectSelector extends JDialog {

	private static final long serialVersionUID = 1L;

	public static final String EXIT_OK = "OK";
	public static final String EXIT_ANNULL = "ANNULL";
	/** lista degli oggetti di un tipo */
	public static final String LIST_FUNCTION = "F(EXB;LOSER_01;LST)";

	private GuiEventListener iGuiListener = null;
	private String iTipo = null;
	private String iParametro = null;
	private String iFiltro = null;
	private String iExitState = EXIT_ANNULL;
	private Oggetto iSelected = null;

	UIObjectSelectorPanel iSelectorPanel = null;
	UIGridXmlTablePanel iTablePanel = null;
	JButton iOkButton = new JButton("OK");
	JButton iAnnullButton = new JButton("Annulla");
	JButton iInsTableButton = new JButton("Lista");

	public UIObjectSelector(Frame aOwner, GuiEventListener aListener, String aSessionID, String aTipo, String aParametro,
			boolean aAskDescription, boolean aCaseSensitive, String aFiltro, boolean aCaseSensitiveCheckboxEnabled, boolean aOnlyValid) {
		super(aOwner, true);
		init(aListener, aSessionID, aTipo, aParametro, aAskDescription, aCaseSensitive, aFiltro, aCaseSensitiveCheckboxEnabled, aOnlyValid);
	}

	public UIObjectSelector(Dialog aOwner, GuiEventListener aListener, String aSessionID, String aTipo, String aParametro,
			boolean aAskDescription, boolean aCaseSensitive, String aFiltro, boolean aCaseSensitiveCheckboxEnabled, boolean aOnlyValid) {
		super(aOwner, true);
		init(aListener, aSessionID, aTipo, aParametro, aAskDescription, aCaseSensitive, aFiltro, aCaseSensitiveCheckboxEnabled, aOnlyValid);
	}

	private void init(GuiEventListener aListener, String aSessionID, String aTipo, String aParametro, boolean aAskDescription,
			boolean aCaseSensitive, String aFiltro, boolean aCaseSensitiveCheckboxEnabled, boolean aOnlyValid) {
		iGuiListener = aListener;
		iTipo = aTipo;
		iParametro = aParametro;
		iFiltro = aFiltro;
		iSelectorPanel = new UIObjectSelectorPanel(this, aListener, aSessionID, aTipo, aParametro, aAskDescription, null, aCaseSensitive,
				aCaseSensitiveCheckboxEnabled, null, aOnlyValid);
		iSelectorPanel.showOnlyCodeField(aTipo != null && aTipo.length() > 0);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(iSelectorPanel, BorderLayout.NORTH);
		JPanel vButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		vButtons.add(iInsTableButton);
		vButtons.add(iOkButton);
		vButtons.add(iAnnullButton);
		getContentPane().add(vButtons, BorderLayout.SOUTH);
		iOkButton.addActionListener(new UIObjectSelector_iOkButton_actionAdapter(this));
		iAnnullButton.addActionListener(new UIObjectSelector_iAnnullButton_actionAdapter(this));
		iInsTableButton.addActionListener(new UIObjectSelector_iInsTableButton_actionAdapter(this));
		pack();
	}

	public String getExitState() {
		return iExitState;
	}

	public Oggetto getSelectedObject() {
		return iSelected;
	}

	void iOkButton_actionPerformed(ActionEvent e) {
		iSelected = null;
		if (iTablePanel != null && iTablePanel.getTable().getSelectedRow() >= 0) {
			UIGridXmlObject vGrid = iTablePanel.getShownGrid();
			int vRow = iTablePanel.getTable().getSelectedRow();
			String vCod = vGrid.getValueForCell(vRow, 0);
			String vDes = vGrid.getColumnsCount() > 1 ? vGrid.getValueForCell(vRow, 1) : "";
			iSelected = new Oggetto(iTipo, iParametro, vCod != null ? vCod.trim() : "", vDes);
		} else {
			iSelected = iSelectorPanel.getSelectedObject();
		}
		iExitState = EXIT_OK;
		setVisible(false);
	}

	void iAnnullButton_actionPerformed(ActionEvent e) {
		iSelected = null;
		iExitState = EXIT_ANNULL;
		setVisible(false);
	}

	/** carica la lista degli oggetti del tipo/parametro dei campi (dal codice digitato) */
	void iInsTableButton_actionPerformed(ActionEvent e) {
		try {
			// tipo e parametro dei campi, digitati se il dialogo non li ha: valgono per la lista e per la riga scelta
			Oggetto vTyped = iSelectorPanel.getSelectedObject(false);
			iTipo = vTyped.getTipo();
			iParametro = vTyped.getParametro();
			UIFunInputStructure vFun = UIFunctionDecoder.getFunInputStructure(LIST_FUNCTION);
			vFun.setOggetto(1, iTipo, iParametro, iSelectorPanel.getCodiceTextField().getResponse());
			if (iFiltro != null) {
				vFun.setParamValue("FILTRO", iFiltro);
			}
			Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(UIXmlProvider.readXml(vFun));
			if (vDoc == null) {
				return;
			}
			if (iTablePanel != null) {
				getContentPane().remove(iTablePanel);
			}
			iTablePanel = new UIGridXmlTablePanel(this, iGuiListener, vDoc, 0, 0);
			getContentPane().add(iTablePanel, BorderLayout.CENTER);
			pack();
		} catch (Exception exc) {
			LogManager.error(exc);
		}
	}
}
