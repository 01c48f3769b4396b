/*
 * Sends Gantt edits and function requests to the scheduler back end as XML and applies the reply
 * to the diagram. commitModify writes the proposed group key and times onto the moved cell, builds
 * the modify XML together with the reference, neighbour and master cells, and then puts the cell's
 * own values back. As a result, the local cell changes only through the reply. requestFunction and
 * commitTmpGroupCreation build their own requests. All three paths call UIXmlProvider.readXml and
 * hand the reply to gestioneRisposta, which judges success from the Esito node and then rebuilds
 * the data, loads a new Gantt or applies row modifications.
 */
package Telbetix.smeui.uischeduler.actionsmanager;

import Telbetix.smec_s.utility.Chronograph;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.XmlDebug;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.UISchedulerModule;
import Telbetix.smeui.uischeduler.datamodel.UIGanttAbstractCell;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataModel;
import Telbetix.smeui.uischeduler.datamodel.UIGanttXMLBuilder;
import Telbetix.smeui.uischeduler.graphics.UIGanttAbstractEntry;
import Telbetix.smeui.uischeduler.graphics.UIGanttGraphModel;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.Calendar;

import javax.swing.JOptionPane;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Permette di eseguire il commit di un'operazione di modifica.
 * 
 * 
 */
public class UIGanttCommitManager {

	/**
	 * Compared case-insensitively with the Stato attribute of the reply's Esito node; an empty or
	 * missing Stato also counts as success.
	 */
	private final static String ESITO_OK = "OK";

	/**
	 * aCellEntry must not be null, since its cell and graph model are read first. The other
	 * entries may be null and are then passed to the XML builder as null cells. The method returns
	 * whatever gestioneRisposta returns, so true only when the reply parses and does not report an
	 * error state.
	 */
	public static boolean commitModify(UIGanttScheduler aGanttScheduler, UIGanttAbstractEntry aCellEntry, String aGroupKey, String aDestinationKey, Calendar aStartTime, Calendar aEndTime, UIGanttAbstractEntry aReferenceEntry,
	        UIGanttAbstractEntry aBeforeEntry, UIGanttAbstractEntry aAfterEntry, UIGanttAbstractEntry aBeforeMasterEntry, UIGanttAbstractEntry aAfterMasterEntry) {

		UIGanttAbstractCell vCell = aCellEntry.getCell();
		UIGanttAbstractCell vReferenceCell = null;
		if (aReferenceEntry != null) vReferenceCell = aReferenceEntry.getCell();
		UIGanttAbstractCell vBeforeCell = null;
		if (aBeforeEntry != null) vBeforeCell = aBeforeEntry.getCell();
		UIGanttAbstractCell vAfterCell = null;
		if (aAfterEntry != null) vAfterCell = aAfterEntry.getCell();
		UIGanttAbstractCell vBeforeMasterCell = null;
		if (aBeforeMasterEntry != null) vBeforeMasterCell = aBeforeMasterEntry.getCell();
		UIGanttAbstractCell vAfterMasterCell = null;
		if (aAfterMasterEntry != null) vAfterMasterCell = aAfterMasterEntry.getCell();

		// Saved before the cell is touched so that the original values can be written back once
		// the XML has been built.
		String vActualKeyValue = vCell.getValue(aGroupKey);
		Calendar vActualStartTime = vCell.getStartTime();
		Calendar vActualEndTime = vCell.getEndTime();
		UIGanttGraphModel vGraphModel = aCellEntry.getGanttGraphModel();
		UIGanttDataModel vDataModel = vGraphModel.getGanttDataModel();
		UIFunInputStructure vFunInput = aGanttScheduler.getSchedulerModule().getFunInputStructure();
		// The group key is changed only when both key and destination are given; with either one
		// null, only the times travel in the request.
		if (aGroupKey != null && aDestinationKey != null) vCell.setValue(aGroupKey, aDestinationKey);
		vCell.setStartTime(aStartTime);
		vCell.setEndTime(aEndTime);

		//Costruisco l'xml di input
		StringBuffer vXml = new StringBuffer();
		// The builder reads the temporarily altered cell, so it must run between the changes above
		// and the restore below.
		UIGanttXMLBuilder.buildCellRowForModify(vDataModel, vCell, vReferenceCell, vBeforeCell, vAfterCell, vBeforeMasterCell, vAfterMasterCell, vXml);

		//Ripristino la chiave di riga
		vCell.setValue(aGroupKey, vActualKeyValue);
		// The times are restored as well, leaving the cell exactly as before; any accepted change
		// reaches the diagram only through the reply.
		vCell.setStartTime(vActualStartTime);
		vCell.setEndTime(vActualEndTime);

		//Carico la funzione a MAGO
		UIFunInputStructure vStruct = new UIFunInputStructure("FUN", "GNT", vFunInput.getFunzione(), "MOD", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		vStruct.setInput(vXml.toString());
		if (UISchedulerModule.DEBUG) {
			LogManager.logSYSOUT("Scrivo XML di modifica");
			new XmlDebug().showXml(vXml.toString());
		}
		// The reply is judged against the graph model of the moved entry, not the scheduler's
		// current one.
		String vResult = UIXmlProvider.readXml(aGanttScheduler.getMainGuiFrame(), vStruct);

		return gestioneRisposta(aGanttScheduler, vGraphModel, vResult);
	}

	/**
	 * Used for resizes: null key and destination skip the group-key change, and no reference,
	 * neighbour or master cells are sent.
	 */
	public static boolean commitModify(UIGanttScheduler aScheduler, UIGanttAbstractEntry aCellEntry, Calendar aStartTime, Calendar aEndTime) {
		return commitModify(aScheduler, aCellEntry, null, null, aStartTime, aEndTime, null, null, null, null, null);
	}

	/**
	 * aFunctionReq must be XML whose root has a Fun child; its Met and Par attributes become the
	 * request's method and parameter. XML that cannot be parsed shows an error dialog plus the raw
	 * text and returns false, while a missing Fun element returns false silently.
	 */
	public static boolean requestFunction(UIGanttScheduler aGanttScheduler, UIGanttGraphModel aGraphModel, String aFunctionReq) {
		UIFunInputStructure vFunInput = aGanttScheduler.getSchedulerModule().getFunInputStructure();

		//Compongo il doc dall'xml di richiesta funzione
		Document vFunctionDoc = UIXmlUtilities.buildDocumentFromXmlString(aFunctionReq);
		if (vFunctionDoc == null) {
			JOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0054"), LangManager.getMessage("MSG.0002"), JOptionPane.ERROR_MESSAGE);
			new XmlDebug().showXml(aFunctionReq);
			return false;
		}
		Element vFuncElement = (Element) vFunctionDoc.getRootElement().selectSingleNode("Fun");
		if (vFuncElement != null) {

			UIFunInputStructure vStruct = new UIFunInputStructure();
			vStruct.setMessaggio("FUN");
			vStruct.setProgramma("GNT");
			vStruct.setFunzione(vFunInput.getFunzione());
			vStruct.setMetodo(vFuncElement.attributeValue("Met"));
			vStruct.setParametro(vFuncElement.attributeValue("Par"));
			// The timing around the call is taken only in debug mode.
			if (UISchedulerModule.DEBUG) Chronograph.start();
			String vResult = UIXmlProvider.readXml(aGanttScheduler.getMainGuiFrame(), vStruct);
			if (UISchedulerModule.DEBUG) {
				Chronograph.printAbsoluteTime("Lettura modifiche Gantt: ");
				Chronograph.stop();
			}
			return gestioneRisposta(aGanttScheduler, aGraphModel, vResult);
		}
		else
			return false;
	}

	/**
	 * Sends the cells of all given entries in one request with method GRP. aGroupEntries must not
	 * be null; an empty array passes zero cells to the builder.
	 */
	public static boolean commitTmpGroupCreation(UIGanttScheduler aGanttScheduler, UIGanttAbstractEntry[] aGroupEntries) {
		UIGanttGraphModel vGraphModel = aGanttScheduler.getGanttGraphModel();
		UIGanttDataModel vDataModel = vGraphModel.getGanttDataModel();
		UIFunInputStructure vFunInput = aGanttScheduler.getSchedulerModule().getFunInputStructure();

		//Costruisco l'xml di richiesta
		UIGanttAbstractCell[] vGroupCells = new UIGanttAbstractCell[aGroupEntries.length];
		for (int vI = 0; vI < aGroupEntries.length; vI++)
			vGroupCells[vI] = aGroupEntries[vI].getCell();
		StringBuffer vInputXml = new StringBuffer();
		UIGanttXMLBuilder.buildCellsRowsForTmpGroupCreation(vDataModel, vGroupCells, vInputXml);

		//Carico la funzione a MAGO
		UIFunInputStructure vStruct = new UIFunInputStructure("FUN", "GNT", vFunInput.getFunzione(), "GRP", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		vStruct.setInput(vInputXml.toString());
		if (UISchedulerModule.DEBUG) {
			LogManager.logSYSOUT("Scrivo XML di modifica");
			new XmlDebug().showXml(vInputXml.toString());
		}
		String vResult = UIXmlProvider.readXml(aGanttScheduler.getMainGuiFrame(), vStruct);

		return gestioneRisposta(aGanttScheduler, vGraphModel, vResult);
	}

	/**
	 * Returns false when the reply cannot be parsed or its Esito Stato is set to something other
	 * than OK. Otherwise it returns true, whether or not the reply contains rows to apply.
	 */
	private static boolean gestioneRisposta(UIGanttScheduler aGanttScheduler, UIGanttGraphModel aGraphModel, String aResult) {
		//Analizzo la risposta
		if (UISchedulerModule.DEBUG) {
			LogManager.logSYSOUT("Letto XML di risposta a una modifica");
			new XmlDebug().showXml(aResult);
		}
		Document vResultDoc = UIXmlUtilities.buildDocumentFromXmlString(aResult);
		/* TODO Gestire mancata gestione risposta */
		if (vResultDoc == null) {
			if (UISchedulerModule.DEBUG) LogManager.logSYSOUT("Lo schedulatore non ha richiesto modifiche da applicare");
			return false;
		}
		boolean vEsito = false;
		// The //Esito path searches the whole document. For example, Stato="KO" gives false, while
		// Stato="ok" or no Esito node at all gives true.
		Element vEsitoNode = ((Element) vResultDoc.getRootElement().selectSingleNode("//Esito"));
		if (vEsitoNode == null)
			//Considero che la variazione sia andata a buon fine quando non sono indicati esiti di errore
			vEsito = true;
		else {
			String vEsitoValue = vEsitoNode.attributeValue("Stato");
			if (StringUtility.isEmptyString(vEsitoValue) || vEsitoValue.equalsIgnoreCase(ESITO_OK))
				vEsito = true;
		}
		if (vEsito) {
			Element vModRowsNode = (Element) vResultDoc.getRootElement().selectSingleNode("Righe");
			if (vModRowsNode != null && vModRowsNode.elements("Riga") != null) {
				// The operation falls back to MOD whenever the Service node or its Funzione
				// attribute is missing, or whenever the decoded method is not NEW.
				String vOperation = null;
				Element vServiceElement = (Element) vResultDoc.getRootElement().selectSingleNode("Service");
				if (vServiceElement != null) {
					String vFunzione = vServiceElement.attributeValue("Funzione");
					if (vFunzione != null) {
						UIFunctionDecoder vDec = new UIFunctionDecoder(vFunzione);
						String vMetodo = vDec.getMetodo();
						if ("NEW".equalsIgnoreCase(vMetodo))
							vOperation = "NEW";
						else
							vOperation = "MOD";
					}
					else
						vOperation = "MOD";
				}
				else
					vOperation = "MOD";

				if (vOperation.equals("NEW")) {
					// For a NEW reply with no Griglia node anywhere, the current data model is
					// cleared, rebuilt from the reply and reloaded. With a Griglia node, a whole
					// new Gantt is loaded instead.
					if (vResultDoc.selectSingleNode("//Griglia") == null) {
						aGraphModel.getGanttDataModel().clearAndRebuild(vResultDoc);
						aGanttScheduler.reload();
					}
					else {
						//Precarica un Gantt.
						//Nasconde il Gantt, vi carica i dati del nuovo Gantt e lo rende visibile
						aGanttScheduler.getMainGuiFrame().setVisible(false);
						aGanttScheduler.getSchedulerModule().loadNewGantt(vResultDoc);
						aGanttScheduler.getMainGuiFrame().setVisible(true);
					}
				}
				else
					aGraphModel.applyModify(vResultDoc);
			}
			// A successful reply without a Righe node still returns true but changes nothing on
			// screen.
			return true;
		}
		else
			return false;
	}

}
