/*
 * Serves documents to the UI for RTVF and RTVDB function requests. readServiceXml dispatches on
 * function and method and returns either a UIDoc XML holding one image link or the text of an XML
 * data file. For DTA requests it first calls askForSetupElement, which opens the SER_CM question
 * dialog pre-filled by getQuestionSuggestForReport. The answers become an FRM element whose
 * Interrogazione child carries TipoDocumento, IDDoc, NumFatt and DataDoc. A null from the dialog
 * chain is passed straight back as the service result, and initialize and destroy keep no state.
 */
package Telbetix.smeui.uiconnectors.icm;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServerInterface;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiparg30.UIG30Dialog;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.dom4j.Document;
import org.dom4j.Element;

/**
  * Server Java esterno per il reperimento di documenti (immagini o dati XML)
  *
  */
public class ICMServer implements UIJavaExternalServerInterface{

	
	/**
	 * Recupera (o suggerisce) il documento g30 per la selezione del tipo di report da stampare
	 * @return il doc
	 */
	public static Document getQuestionSuggestForReport(){
		Document vRetDoc = UIXmlUtilities.buildDocumentFromXmlString("<?xml version=\"1.0\" encoding=\""+MainApplication.ENCODING+"\"?><Base Testo=\"Questionario per report\"/>");
		Element vRisposteEl = vRetDoc.getRootElement().addElement("Risposte");
		Element vRispostaSingolaEl = vRisposteEl.addElement("Risposta");
		vRispostaSingolaEl.addAttribute("Dom", "Livelli");
		Document vSuggDoc = UIXmlUtilities.buildDocumentFromXmlString("<Base>"+
														"<Risposte>"+
														"<Risposta Dom=\"TipoDocumento\" Ris=\"Bolle\"/>"+
														"</Risposte>"+
														"</Base>");
		// The caller receives the suggestion document, whose single Risposta pre-answers the
		// TipoDocumento question with Bolle.
		vRetDoc = vSuggDoc;
		return vRetDoc;
	}
	
	/**
	 * Prepara l'elemento di UISetup con le informazioni per l'interrogazione
	 * 
	 * @param aMainGuiFrame
	 * @param aTitolo
	 * @return l'elemento FRM con l'interrogazione, null se la richiesta viene annullata
	 */
	public static Element askForSetupElement(MainGuiFrame aMainGuiFrame, String aTitolo){
		
		Document vSuggDoc = getQuestionSuggestForReport();

		if (MainApplication.DEBUG) LogManager.logSYSOUT("Suggerisco "+vSuggDoc.asXML());
		
		// getResult is read as soon as the constructor returns, and a null result is treated as a
		// cancelled request.
		UIG30Dialog vDlg = new UIG30Dialog(aMainGuiFrame, "SER_CM", (String[])null, vSuggDoc);
		String vResult = vDlg.getResult();
		if (vResult==null) return null;
		Document vRespDoc = UIXmlUtilities.buildDocumentFromXmlString(vResult);
		Element vRespEl = null;
		if (vRespDoc!=null){
			if (MainApplication.DEBUG){
				// In debug mode the raw answers are also saved to a temporary file built from the
				// session ID, ICM and respg30cm.xml.
				UIXmlUtilities.buildXmlFileFromDocument(vRespDoc, FileUtility.createTempFile(MainGuiFrame.getServerSessionID(), "ICM", "respg30cm.xml").getAbsolutePath(), true);
			}
			/**
			 * Converto le risposte in dati per l'interrogazione
			 * 
			 * Dovrebbe essere del tipo
			 * <Risposte>
				<Risposta Dom="TipoDocumento" Ris="Bolle" />
				<Risposta Dom="IDDoc" Ris="" />
				<Risposta Dom="NumFatt" Ris="" />
				<Risposta Dom="DataDoc" Ris="" />
				</Risposte>
			 * 
			 */
			vRespEl = vRespDoc.getRootElement().element("Risposte");
			Element vRetEl = null;
			if (vRespEl!=null){
				
				// The FRM root is detached from its throwaway document so it can be returned and
				// attached elsewhere as a standalone element.
				vRetEl = (Element) UIXmlUtilities.buildDocumentFromXmlString("<FRM></FRM>").getRootElement().detach();
				Element vConnEl = vRetEl.addElement("Interrogazione");

				// Dom names match case-insensitively and unknown ones are skipped, so Dom="iddoc"
				// Ris="42" yields IDDoc="42". If a Dom repeats, the later answer replaces the
				// attribute.
				Iterator i = vRespEl.elementIterator("Risposta");
				while (i.hasNext()) {
					Element vItem = (Element) i.next();
					if (vItem.attributeValue("Dom", "").equalsIgnoreCase("TipoDocumento")){
						// A missing Ris falls back to Bolle for TipoDocumento and to an empty
						// string for the other three fields.
						vConnEl.addAttribute("TipoDocumento", vItem.attributeValue("Ris", "Bolle"));
					}
					else if (vItem.attributeValue("Dom", "").equalsIgnoreCase("IDDoc")){
						vConnEl.addAttribute("IDDoc", vItem.attributeValue("Ris", ""));
					}
					else if (vItem.attributeValue("Dom", "").equalsIgnoreCase("NumFatt")){
						vConnEl.addAttribute("NumFatt", vItem.attributeValue("Ris", ""));
					}
					else if (vItem.attributeValue("Dom", "").equalsIgnoreCase("DataDoc")){
						vConnEl.addAttribute("DataDoc", vItem.attributeValue("Ris", ""));
					}
					
				}
			}
			if (MainApplication.DEBUG) LogManager.logSYSOUT("UIDocViewer SetupEl= "+vRetEl.asXML());
			return vRetEl;
		}
		else return null;
	}


	/**
	 * Funzione RTVF o RTVDB, metodo IMG[.formato] (link all'immagine) o DTA (dati XML)
	 */
	@Override
	public String readServiceXml(UIFunInputStructure aFunInput){
		// With no input the user gets message MSG.0148 and no document is returned.
		if (aFunInput==null){
			JOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0148"));
			return null;
		}

		

		if ("RTVF".equalsIgnoreCase(aFunInput.getFunzione())){
			// The method is compared case-sensitively, while the function above ignores case. The
			// image format is the text after the first dot: IMG.png gives png, and a plain IMG
			// keeps jpg.
			if (aFunInput.getMetodo().startsWith("IMG")){
				String vFormato = aFunInput.getMetodo();
				String vImgFmt = "jpg";
				if (vFormato.indexOf(".")>-1){
					vImgFmt = vFormato.substring(vFormato.indexOf(".")+1);
				}
				String vDocID = aFunInput.getCodiceOggetto1();
				String vDir = SystemUtils.USER_DIR;
				LogManager.logSYSOUT("Dir= "+vDir);
				// An HTTP parameter is treated as a base URL, so the link is
				// parameter/docID.format, for example base/123.png.
				if (aFunInput.getParametro().startsWith("http://")){
					return "<UIDoc><Links><Link URL=\""+aFunInput.getParametro()+
					"/"+vDocID+"."+vImgFmt+"\" /></Links></UIDoc>";

				}
				/**
				 * il parametro indica la directory delle immagini
				 */
				else{
					String vPath = null;
					File vImgDir = FileUtility.getFile(aFunInput.getParametro());
					vPath = vImgDir.getAbsolutePath();
					return "<UIDoc><Links><Link URL=\"file://"+vPath+File.separator+vDocID+"."+vImgFmt+"\" /></Links></UIDoc>";
				}
			}
			else if (aFunInput.getMetodo().startsWith("DTA")){
				/**
				 * Gestione Richiesta Elenco documenti
				 */
				Element vSetupEl = askForSetupElement(MainGuiFrame.getFramePrincipale(), "Richiesta Documenti");
				// Cancelling the dialog ends the request with no document.
				if (vSetupEl==null) return null;
				Element vConnectionEl = vSetupEl.element("Interrogazione");
				String vTipoDoc = vConnectionEl.attributeValue("TipoDocumento", "");
				String vIDDoc = vConnectionEl.attributeValue("IDDoc", "");
				String vNumFatt = vConnectionEl.attributeValue("NumFatt", "");
				String vDataDoc = vConnectionEl.attributeValue("DataDoc", "");
				
				// The query fields are only logged here, and the returned data does not depend on
				// them.
				LogManager.logSYSOUT("Richiesti "+vTipoDoc+" ID "+vIDDoc+" NumFatt "+vNumFatt+" DataDoc "+vDataDoc);
				
				
				/**
				 * lettura dei dati dal file XML indicato nel parametro
				 */
				File vXmlFile = FileUtility.getFile(aFunInput.getParametro());
				LogManager.logSYSOUT("Reperisco XML da file: "+vXmlFile.getAbsolutePath());
				// The whole XML file named by the parameter is returned as text, or null if no
				// document could be built from it.
				Document vServDoc = UIXmlUtilities.buildDocumentFromXmlFile(vXmlFile);
				if (vServDoc!=null){
					return vServDoc.asXML();
				}
				else return null;
			}
			
		}
		else if ("RTVDB".equalsIgnoreCase(aFunInput.getFunzione())){
			if (aFunInput.getMetodo().startsWith("IMG")){
				// Image retrieval from the database yields no document.
				return null;
			}
			else if (aFunInput.getMetodo().startsWith("DTA")){
				/**
				 * Gestione Richiesta Elenco documenti
				 */
				Element vSetupEl = askForSetupElement(MainGuiFrame.getFramePrincipale(), "Richiesta Documenti");
				if (vSetupEl==null) return null;
				Element vConnectionEl = vSetupEl.element("Interrogazione");
				String vTipoDoc = vConnectionEl.attributeValue("TipoDocumento", "");
				String vIDDoc = vConnectionEl.attributeValue("IDDoc", "");
				String vNumFatt = vConnectionEl.attributeValue("NumFatt", "");
				String vDataDoc = vConnectionEl.attributeValue("DataDoc", "");
				
				// After logging, this branch falls through to the final null return.
				LogManager.logSYSOUT("Richiesti "+vTipoDoc+" ID "+vIDDoc+" NumFatt "+vNumFatt+" DataDoc "+vDataDoc);

			}		
		}
		// Reached for any other function or method, and for the RTVDB cases above.
		return null;
	}
	
	public void createFun(){
	}

	@Override
	public boolean initialize(UILoocupSession aLoocupSession,
			UIJavaExternalServer aServer) {
		// Accepts every session and server without storing either argument.
		return true;
	}

	@Override
	public void destroy() {
		
	}


}
