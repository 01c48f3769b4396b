package Telbetix.smeui.uischeduler;

import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.BorderLayout;

import org.dom4j.Document;

/**
 * Modulo Gantt (programmi GN*): il Gantt schedulatore della griglia della risposta. Spostare o
 * allungare una barra manda la modifica alla funzione (programma GNT, metodo MOD).
 * I flag dicono quali spostamenti sono permessi e come si formano i gruppi
 * (GROUPS_FLAG 0 barre di riepilogo e righe di dettaglio, 1 solo riepilogo, 2 solo dettaglio,
 * 3 gruppi senza barre di riepilogo).
 */
public class UISchedulerModule extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	public static final String MODULE_CODE = "SCHEDULER_MODULE";

	public static boolean DEBUG = false;

	public boolean EXCLUSIVE_FILTER = false;
	public boolean SHOW_HIDDEN_FILTER = false;
	public int GROUPS_FLAG = 0;
	public boolean GROUP_MOVE_FLAG = true;
	public boolean HORIZONTAL_MOVE_FLAG = true;
	public boolean DETAIL_MOVE_FLAG = true;
	public boolean POPUP_MOVE = true;
	public boolean GROUP_ON_START = false;

	private UIGanttScheduler iGanttScheduler = null;

	public UISchedulerModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		setLayout(new BorderLayout());
		loadNewGantt(aXmlDocument);
	}

	/** costruisce il Gantt del documento al posto di quello mostrato */
	public void loadNewGantt(Document aXmlDocument) {
		if (iGanttScheduler != null) {
			remove(iGanttScheduler);
		}
		iXMLDocument = aXmlDocument;
		iGanttScheduler = new UIGanttScheduler(this, aXmlDocument);
		add(iGanttScheduler, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public UIGanttScheduler getGanttScheduler() {
		return iGanttScheduler;
	}

	/** codice dello schedulatore: la funzione del Gantt */
	public String getSchedulerCode() {
		return getFunInputStructure() != null ? getFunInputStructure().getFunzione() : "";
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return MODULE_CODE;
	}
}
