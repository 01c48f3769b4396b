package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uischeduler.datamodel.UIGanttAbstractCell;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataModel;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataUtilities;
import Telbetix.smeui.uischeduler.datamodel.UIGanttView;

import com.dlsc.djt.DjtColorManager;

import java.awt.Color;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Modello grafico del Gantt: il modello dati, i colori delle barre (per codice della colonna
 * colore, salvati da UIColorPersistenceEngine) e l'applicazione delle righe che il programma
 * rimanda dopo una modifica.
 */
public class UIGanttGraphModel {

	private UIGanttDataModel iGanttDataModel = null;
	private MainGuiFrame iMainGuiFrame = null;
	private UIColorPersistenceEngine iColorEngine = null;
	private DjtColorManager iColorManager = null;

	public UIGanttGraphModel(MainGuiFrame aMainGuiFrame, UIGanttDataModel aGanttDataModel) {
		iMainGuiFrame = aMainGuiFrame;
		iGanttDataModel = aGanttDataModel;
		iColorEngine = new UIColorPersistenceEngine(this);
		iColorManager = iColorEngine.getColorManager(getColorManagerKey());
	}

	/** chiave dei colori: funzione del Gantt e colonna del colore */
	private String getColorManagerKey() {
		String vFun = "";
		if (iGanttDataModel.getSchedulerModule() != null && iGanttDataModel.getSchedulerModule().getFunInputStructure() != null) {
			vFun = iGanttDataModel.getSchedulerModule().getFunInputStructure().getFunzione();
		}
		return vFun + "_" + iGanttDataModel.getColorKey();
	}

	public UIGanttDataModel getGanttDataModel() {
		return iGanttDataModel;
	}

	public MainGuiFrame getMainGuiFrame() {
		return iMainGuiFrame;
	}

	public UIGanttView getGanttView() {
		return iGanttDataModel.getGanttView();
	}

	public DjtColorManager getColorManager() {
		return iColorManager;
	}

	/** nuovo colore per un codice colore: nel gestore e nel file dei colori */
	public void registerNewColor(String aColorCode, Color aColor) {
		iColorManager.addColor(aColorCode, aColor);
		iColorEngine.registerNewColorInXMLFile(getColorManagerKey(), aColorCode, aColor);
	}

	/**
	 * Applica le righe della risposta (Righe/Riga Tipo Parametro Codice Fld) alle celle con lo
	 * stesso oggetto, poi ricarica il Gantt.
	 */
	public void applyModify(Document aResultDoc) {
		Element vRows = (Element) aResultDoc.getRootElement().selectSingleNode("Righe");
		if (vRows == null) {
			return;
		}
		for (Iterator vIter = vRows.elementIterator("Riga"); vIter.hasNext();) {
			Element vRow = (Element) vIter.next();
			UIGanttAbstractCell vCell = findCell(vRow.attributeValue("Tipo", ""), vRow.attributeValue("Parametro", ""), vRow.attributeValue("Codice", ""));
			if (vCell != null) {
				vCell.setValues(UIGanttDataUtilities.buildFieldsValues(iGanttDataModel, vRow.attributeValue("Fld", "")));
			}
		}
		iGanttDataModel.rebuildView();
		iGanttDataModel.getGanttScheduler().reload();
	}

	private UIGanttAbstractCell findCell(String aTipo, String aParametro, String aCodice) {
		for (int i = 0; i < iGanttDataModel.getGanttCells().size(); i++) {
			UIGanttAbstractCell vCell = (UIGanttAbstractCell) iGanttDataModel.getGanttCells().elementAt(i);
			if (aTipo.equals(vCell.getTipo()) && aParametro.equals(vCell.getParametro()) && aCodice.equals(vCell.getCodice())) {
				return vCell;
			}
		}
		return null;
	}
}
