/*
 * Loads one subsection's configuration. init resolves four functions (fun, met, post, pre) from
 * this sub's dotted id and reads each one's XML. When a document is built, it wraps the grid in
 * the matching holder and stores it. The post and pre steps each also read a second "var" grid and
 * pass both grids to their holder. A holder whose document is null stays null, so callers of the
 * getters must check for null. The steps do not depend on each other, so one missing document does
 * not stop the rest.
 */
package Telbetix.smeui.loa39.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.loa39.UILOA39Framework;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;

public class Sub {
	
	String iId = null;
	String iName = null;
	SubFun iFun = null;
	SubMet iMet = null;
	SubPre iSubPre = null;
	SubPost iSubPost = null;
	
	/**
	 * Always returns true. The id must be set before the reads, because every function is resolved
	 * from getId().
	 */
	public boolean init(String aId, String aName, int aSezType) {
		boolean vRet = true;
		LogManager.log(LogManager.LOGGER.WSPSPI, "Inizializzo Sub: " + aId + " - " + aName);
		setId(aId);
		setName(aName);
		
		/* Carico dataset relativo alla sotto sezione */
		/* Carico datasets della configurazione della sotto sezione generica */
		SubFun vSubFunConf = null;
		SubMet vSubMet = null;
		SubPre vSubPre = null;
		SubPost vSubPost = null;
		
		/* SUB FUN - conf */
		String vSubFunFun = UILOA39Framework.Function.SUB_FUN.getConfiguratedFunction(this.getId());
		// Each step follows the same chain: function name, then input structure, then XML text,
		// then a dom4j document. A null document skips only this holder.
		UIFunInputStructure vSubFunStruct = UIFunInputStructure.getFunInputStructure(vSubFunFun);
		String vSubFunString = UIXmlProvider.readXml(vSubFunStruct);
		Document vSubFunDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubFunString);
		if (vSubFunDocument != null) {
			UIGridXmlObject vSubFunDataGrid = new UIGridXmlObject(vSubFunDocument);
			vSubFunConf = new SubFun(vSubFunDataGrid);
			// The log line embeds the grid's string form, so large grids make long log entries.
			LogManager.log(LogManager.LOGGER.WSPSPI, "Carico configurazione SubFun " + this.getId() + ": " + vSubFunDataGrid);
			this.setSubFun(vSubFunConf);
		}
		
		/* SUB MET */
		String vSubMetFun = UILOA39Framework.Function.SUB_MET.getConfiguratedFunction(this.getId());
		UIFunInputStructure vSubMetStruct = UIFunInputStructure.getFunInputStructure(vSubMetFun);
		String vSubMetString = UIXmlProvider.readXml(vSubMetStruct);
		Document vSubMetDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubMetString);
		if (vSubMetDocument != null) {
			UIGridXmlObject vSubMetDataGrid = new UIGridXmlObject(vSubMetDocument);
			vSubMet = new SubMet(vSubMetDataGrid);
			LogManager.log(LogManager.LOGGER.WSPSPI, "Carico metodo SubMet " + this.getId() + ": " + vSubMetDataGrid);
			this.setMet(vSubMet);
		}
		
		/* SUB POST - conf */
		String vSubPostFun = UILOA39Framework.Function.SUB_PST.getConfiguratedFunction(this.getId());
		UIFunInputStructure vSubPostStruct = UIFunInputStructure.getFunInputStructure(vSubPostFun);
		String vSubPostString = UIXmlProvider.readXml(vSubPostStruct);
		Document vSubPostDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubPostString);
		if (vSubPostDocument != null) {
			UIGridXmlObject vSubPostDataGrid = new UIGridXmlObject(vSubPostDocument);
			/* SUB POST - var */
			String vSubPostVarFun = UILOA39Framework.Function.SUB_PSTVAR.getConfiguratedFunction(this.getId());
			// The var XML is requested only inside the conf branch, so when there is no post conf
			// document, no var read happens at all.
			UIFunInputStructure vSubPostVarStruct = UIFunInputStructure.getFunInputStructure(vSubPostVarFun);
			String vSubPostVarString = UIXmlProvider.readXml(vSubPostVarStruct);
			Document vSubPostVarDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubPostVarString);
			UIGridXmlObject vSubPostVarDataGrid = new UIGridXmlObject(vSubPostVarDocument);
			
			// The conf grid is passed first and the var grid second.
			vSubPost = new SubPost(vSubPostDataGrid, vSubPostVarDataGrid);
			LogManager.log(LogManager.LOGGER.WSPSPI, "Carico configurazione SubPost " + this.getId() + ": " + vSubPostDataGrid);
			this.setSubPost(vSubPost);
		}
		
		/* SUB PRE - conf */
		String vSubPreFun = UILOA39Framework.Function.SUB_PRE.getConfiguratedFunction(this.getId());
		UIFunInputStructure vSubPreStruct = UIFunInputStructure.getFunInputStructure(vSubPreFun);
		String vSubPreString = UIXmlProvider.readXml(vSubPreStruct);
		Document vSubPreDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubPreString);
		if (vSubPreDocument != null) {
			UIGridXmlObject vSubPreDataGrid = new UIGridXmlObject(vSubPreDocument);
			/* SUB PRE - var */
			String vSubPreVarFun = UILOA39Framework.Function.SUB_PREVAR.getConfiguratedFunction(this.getId());
			// Mirrors the post step: the var read happens only when the pre conf document exists.
			UIFunInputStructure vSubPreVarStruct = UIFunInputStructure.getFunInputStructure(vSubPreVarFun);
			String vSubPreVarString = UIXmlProvider.readXml(vSubPreVarStruct);
			Document vSubPreVarDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubPreVarString);
			UIGridXmlObject vSubPreVarDataGrid = new UIGridXmlObject(vSubPreVarDocument);
			
			// Takes the conf grid first and the var grid second, the same order as SubPost.
			vSubPre = new SubPre(vSubPreDataGrid, vSubPreVarDataGrid);
			LogManager.log(LogManager.LOGGER.WSPSPI, "Carico configurazione SubPre " + this.getId() + ": " + vSubPreDataGrid);
			this.setSubPre(vSubPre);
		}
		
		return vRet;
	}

	public String getId() {
		return iId;
	}

	public void setId(String aId) {
		this.iId = aId;
	}

	public String getName() {
		return iName;
	}

	public void setName(String aName) {
		this.iName = aName;
	}

	public SubFun getSubFun() {
		return iFun;
	}

	public void setSubFun(SubFun aSubFunConf) {
		this.iFun = aSubFunConf;
	}

	public SubMet getMet() {
		return iMet;
	}

	public void setMet(SubMet aMet) {
		this.iMet = aMet;
	} 
	
	public SubPre getSubPre() {
		return iSubPre;
	}

	public void setSubPre(SubPre aSubPre) {
		this.iSubPre = aSubPre;
	}
	
	public SubPost getSubPost() {
		return iSubPost;
	}

	public void setSubPost(SubPost aSubPost) {
		this.iSubPost = aSubPost;
	}	
}
