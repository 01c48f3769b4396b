package Telbetix.smeui.uischeduler;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uischeduler.actionsmanager.UIGanttActionsRegister;
import Telbetix.smeui.uischeduler.actionsmanager.UIGanttDropManager;
import Telbetix.smeui.uischeduler.actionsmanager.UIGanttResizeManager;
import Telbetix.smeui.uischeduler.datamodel.UIGanttColumn;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataModel;
import Telbetix.smeui.uischeduler.datamodel.UIGanttGroup;
import Telbetix.smeui.uischeduler.datamodel.UIGanttGroupFilterEngine;
import Telbetix.smeui.uischeduler.graphics.UIGanttCategory;
import Telbetix.smeui.uischeduler.graphics.UIGanttDiagramPanelMouseListener;
import Telbetix.smeui.uischeduler.graphics.UIGanttGraphModel;
import Telbetix.smeui.uischeduler.graphics.UIGanttGroupDiagram;
import Telbetix.smeui.uischeduler.graphics.UIGanttMouseWheelListener;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtSheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;

/**
 * Il foglio Gantt dello schedulatore: a sinistra la tabella delle colonne, a destra una riga per
 * gruppo (con le barre di riepilogo) e sotto le righe di dettaglio delle celle. Drop e resize
 * passano dai manager, che mandano la modifica alla funzione.
 */
public class UIGanttScheduler extends DjtSheet {

	private static final long serialVersionUID = 1L;

	private UISchedulerModule iSchedulerModule = null;
	private Document iXMLDocument = null;
	private UIGanttDataModel iGanttDataModel = null;
	private UIGanttGraphModel iGanttGraphModel = null;
	private UIGanttActionsRegister iGanttActionsRegister = new UIGanttActionsRegister();
	private boolean iAutomaticResize = true;

	public UIGanttScheduler(UISchedulerModule aSchedulerModule, Document aXMLDocument) {
		super();
		iSchedulerModule = aSchedulerModule;
		iXMLDocument = aXMLDocument;
		iGanttDataModel = new UIGanttDataModel(this, aXMLDocument);
		iGanttGraphModel = new UIGanttGraphModel(getMainGuiFrame(), iGanttDataModel);
		setColorManager(iGanttGraphModel.getColorManager());
		UIGanttColumn[] vColumns = iGanttDataModel.getGanttColumns();
		for (int i = 0; i < vColumns.length; i++) {
			UIGanttCategory vCategory = new UIGanttCategory(vColumns[i]);
			vCategory.setVisible(true);
			getTable().addCategory(vCategory);
		}
		UIGanttDropManager vDropManager = new UIGanttDropManager(this);
		addDropListener(vDropManager);
		setDropInterface(vDropManager);
		addResizeListener(new UIGanttResizeManager(this));
		UIGanttDiagramPanelMouseListener vPanelListener = new UIGanttDiagramPanelMouseListener(iGanttGraphModel);
		getDiagramPanel().addMouseListener(vPanelListener);
		getDiagramPanel().addMouseMotionListener(vPanelListener);
		getTable().addMouseWheelListener(new UIGanttMouseWheelListener(getTable()));
		reload();
	}

	/** ricostruisce le righe dai gruppi della vista (con il filtro dei gruppi) */
	public void reload() {
		removeAllDiagrams();
		UIGanttGroupFilterEngine vGroupFilter = iGanttDataModel.getGanttGroupFilter();
		List<DjtDiagram> vDiagrams = new ArrayList<DjtDiagram>();
		for (Iterator vIter = iGanttDataModel.getGanttView().getGroups().values().iterator(); vIter.hasNext();) {
			UIGanttGroup vGroup = (UIGanttGroup) vIter.next();
			if (vGroupFilter != null && !vGroupFilter.matchFilter(vGroup.getGroupKeyValue())) {
				continue;
			}
			if (vGroup.countChildren(true) == 0) {
				continue;
			}
			vDiagrams.add(new UIGanttGroupDiagram(iGanttGraphModel, vGroup, vGroup.getGroupKeyValue()));
		}
		addDiagrams(vDiagrams.toArray(new DjtDiagram[vDiagrams.size()]));
		if (iAutomaticResize) {
			UIGanttUtilities.resizeGanttPage(this);
		}
		revalidate();
		repaint();
	}

	public void setAutomaticResize(boolean aAutomaticResize) {
		iAutomaticResize = aAutomaticResize;
	}

	public UISchedulerModule getSchedulerModule() {
		return iSchedulerModule;
	}

	public MainGuiFrame getMainGuiFrame() {
		return iSchedulerModule != null ? iSchedulerModule.getMainFrame() : null;
	}

	public Document getXMLDocument() {
		return iXMLDocument;
	}

	public UIGanttDataModel getGanttDataModel() {
		return iGanttDataModel;
	}

	public UIGanttGraphModel getGanttGraphModel() {
		return iGanttGraphModel;
	}

	public UIGanttActionsRegister getGanttActionsRegister() {
		return iGanttActionsRegister;
	}

	/** le righe di gruppo del foglio */
	public UIGanttGroupDiagram[] getGroupDiagrams() {
		List<UIGanttGroupDiagram> vResult = new ArrayList<UIGanttGroupDiagram>();
		DjtDiagram[] vDiagrams = getDiagramPanel().getDiagrams();
		for (int i = 0; i < vDiagrams.length; i++) {
			if (vDiagrams[i] instanceof UIGanttGroupDiagram) {
				vResult.add((UIGanttGroupDiagram) vDiagrams[i]);
			}
		}
		return vResult.toArray(new UIGanttGroupDiagram[vResult.size()]);
	}
}
