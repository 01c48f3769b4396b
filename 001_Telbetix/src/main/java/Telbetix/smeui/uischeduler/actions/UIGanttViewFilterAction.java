package Telbetix.smeui.uischeduler.actions;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uischeduler.datamodel.UIGanttColumn;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataModel;

import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.event.ActionEvent;

/**
 * Voce "<colonna>: <valore>" del menu della barra: aggiunge la coppia codice/valore al filtro di
 * vista (le celle che non vi corrispondono restano nel modello ma non si vedono) e ricarica.
 */
public class UIGanttViewFilterAction extends DjtAbstractAction {

	private static final long serialVersionUID = 1L;

	private UIGanttDataModel iGanttDataModel = null;
	private String iCode = null;
	private String iValue = null;

	public UIGanttViewFilterAction(UIGanttDataModel aDataModel, UIGanttColumn aColumn, String aValue, int aType) {
		super(aColumn.getTxt() + ": " + aValue, new Oggetto(aColumn.getTipoObj(), aColumn.getParametroObj(), aValue, "").getImmagineAsIcon());
		iGanttDataModel = aDataModel;
		iCode = aColumn.getCod();
		iValue = aValue;
	}

	public void actionPerformed(ActionEvent aEvt) {
		iGanttDataModel.getViewFilter().addKeyValue(iCode, iValue);
		iGanttDataModel.getGanttScheduler().reload();
	}

	public void setSheet(DjtSheet aSheet) {
		if (aSheet == null) {
			iGanttDataModel = null;
		}
		super.setSheet(aSheet);
	}
}
