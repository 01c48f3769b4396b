/*
 * Builds JasperReports crosstab definitions from a grid XML document whose root holds a "Griglia"
 * element with "Colonna" children, one crosstab cell per column. There are two parallel paths. One
 * builds a JRDesignCrosstab directly through the design API. The other copies the
 * EMPTY_CROSSTAB_CELL template for each column, appends the copies to EMPTY_CROSSTAB and returns
 * XML text. Input can be a file, a grid object, a dom4j document or a function string resolved
 * through UIXmlProvider; every entry point ends in one of the two Document-based methods.
 */
package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import net.sf.jasperreports.crosstabs.design.JRDesignCellContents;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabCell;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabColumnGroup;
import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlDigester;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Classe che modella un driver in grado di creare Oggetti Jasper Crosstab
 * a partire da stringa di dati (quindi matrice o xml)  
 *
 **/
public class CrosstabDriver {
	
	
	//template di cella vuota da aggiungere a jasper quando particolari condizioni dovessero
	//portare alla creazione di celle con $V{} senza il corrispondente attributo nella crosstab  
	public final static String EMPTY_CROSSTAB_CELL = 	
		"<crosstabCell width=\"20\" height=\"10\">\r\n"+
		"   <cellContents backcolor=\"#FFFFFF\" mode=\"Opaque\">\r\n"+
		"       <box bottomBorder=\"1Point\" rightBorder=\"1Point\"/>\r\n"+
		"       <textField>\r\n"+
		"           <reportElement x=\"0\" y=\"0\" width=\"20\" height=\"10\"/>\r\n"+
		"           <textElement textAlignment=\"Center\" verticalAlignment=\"Middle\"/>\r\n"+
		"           <textFieldExpression class=\"java.lang.String\">$V{QuantityMesure}</textFieldExpression>\r\n"+
		"       </textField>\r\n"+
		"   </cellContents>\r\n"+
		"</crosstabCell>";

	
	/**
	 * Skeleton crosstab holding only a whenNoDataCell with the text "No data";
	 * createJasperXmlFromLoocupXml appends one crosstabCell per column to a fresh parse of it.
	 */
	public final static String EMPTY_CROSSTAB = 	
		"<crosstab isRepeatColumnHeaders=\"false\">\r\n"+
		"   <whenNoDataCell>\r\n"+
		"       <cellContents>\r\n"+
		"           <staticText>\r\n"+
		"               <reportElement x=\"0\" y=\"0\" width=\"250\" height=\"25\"/>\r\n"+
		"               <text>No data</text>\r\n"+
		"           </staticText>\r\n"+
		"       </cellContents>\r\n"+
		"   </whenNoDataCell>\r\n"+
			
		"</crosstab>";
	

	
	/**
	 * A null file gives null; an unparsable file yields a null document, which the Document
	 * overload also turns into null.
	 */
	public static JRDesignElement createJasperObjectFromLoocupData(File aXmlFile){
		if (aXmlFile == null)
			return null;
		return createJasperObjectFromLoocupData(UIXmlUtilities.buildDocumentFromXmlFile(aXmlFile));
		
	}
	/**
	 * Delegates with the grid's own document, so the Document overload may add a "class" attribute
	 * to that grid's Colonna elements.
	 */
	public static JRDesignElement createJasperObjectFromLoocupData(UIGridXmlObject aGridObject){
		if (aGridObject == null)
			return null;
		return createJasperObjectFromLoocupData(aGridObject.getXmlDocument());
			
	}
	
	/**
	 * The document must have a "Griglia" child under its root, since its elements are read without
	 * a null check.
	 */
	public static JRDesignElement createJasperObjectFromLoocupData(Document aXmlDocument){
		JRDesignCrosstab vCrosstab = new JRDesignCrosstab(); 
		//se non ho nessun doc allora ciao!!
		Document vDoc = aXmlDocument;
		if (vDoc == null)
			return null;
		//ok, con le gambetole a disposizione inizio!
		Element vRoot = vDoc.getRootElement();
		Element vColonneEl = vRoot.element("Griglia");
		
		// Copies the Colonna list before iterating; the loop may add attributes to these elements,
		// but it never adds or removes elements.
		ArrayList vColsList = new ArrayList(vColonneEl.elements("Colonna"));
		Iterator iter = vColsList.iterator();
		while (iter.hasNext()){
			Element vCol = (Element) iter.next();
			//creo una colonna dinamica
			String vColCod = vCol.attributeValue("Cod", "");
			JRDesignCrosstabCell vCell = new JRDesignCrosstabCell();
			JRDesignCellContents vCellCont = new JRDesignCellContents();
		
		  
		
			JRBox vCellBox = vCellCont.getBox(); 
			JRDesignTextField vCellText =  new JRDesignTextField();
			JRDesignExpression vCellTextExpr = new JRDesignExpression(); 
		
			// A column with Cod "A01" gets the expression "$V{A01}"; a missing Cod gives "$V{}".
			vCellTextExpr.setText("$V{"+vColCod+"}");
			JRDesignCrosstabColumnGroup vColumnGroup;
			
			//OK CREO il gruppo
			vCell.setColumnTotalGroup(vColCod);
			 vColumnGroup = new JRDesignCrosstabColumnGroup();
			 vColumnGroup.setName(vColCod);
		  // Each column also gets a column group named after its Cod. A JRException from adding it
		  // is logged, and the cell is still built and added.
		  try {
			vCrosstab.addColumnGroup(vColumnGroup);
			} catch (JRException ex1) {
				LogManager.error(ex1);
			}
			vCellText.setExpression(vCellTextExpr);
			vCellCont.addElement(vCellText);
			
			// Opaque mode makes the background colours chosen below visible.
			vCellCont.setMode(new Byte(JRElement.MODE_OPAQUE));
			vCellCont.setBox(vCellBox);
			
	      // attributeValue returns null when "Ogg" is absent, and "".equalsIgnoreCase(null) is
	      // false, so a missing Ogg falls into the cyan branch. Only an Ogg that is present but
	      // empty reaches the last branch.
	      if ("NR".equalsIgnoreCase(vCol.attributeValue("Ogg"))){
	    	  vCellCont.setBackcolor(Color.decode("#00FF00"));
	    	  vCellText.setHorizontalAlignment( JRAlignment.HORIZONTAL_ALIGN_RIGHT );
	    	  vCellTextExpr.setValueClassName("java.lang.Integer");
	      }else if (!"".equalsIgnoreCase(vCol.attributeValue("Ogg"))){
	    	  //Colore per campi!!
	    	  vCellCont.setBackcolor(Color.decode("#00FFFF"));
	      }else{
	    	  // Besides typing the expression, this writes class="java.lang.String" onto the
	    	  // caller's Colonna element, which changes the input document.
	    	  vCellTextExpr.setValueClassName("java.lang.String");
	          vCol.addAttribute("class", "java.lang.String");
	      }
	      vCell.setContents(vCellCont);
	      try {
	    	  // The cell is logged before it is added; a JRException from addCell is logged, and
	    	  // the loop moves on to the next column.
	    	  UIReportGenerator.log(false, vCell.toString());  
	    	  vCrosstab.addCell(vCell);
	      } catch (JRException ex) {	
	    	    LogManager.error(ex);
		   }
		}
		return vCrosstab;
	}
	
	
	
	
	
	/**
	 * Each step can end early with null: a null function, no decoded input structure, or no XML
	 * text from UIXmlProvider. Otherwise the XML is parsed and passed to the XML-building path.
	 */
	public static String createJasperXmlFromLoocupFunction(String aFunction){
		if (aFunction == null)
			return null;
		//decodizzo la funzione
		UIFunctionDecoder vDecoder = new UIFunctionDecoder(aFunction);
		if (vDecoder == null)
			return null;
		//estraggo la UIFunInputStructure
		UIFunInputStructure vStruct = vDecoder.getFunInput();
		//ottengo la struttura come stringa
		if (vStruct == null)
			return null;
		String vDocInString = UIXmlProvider.readXml(vStruct);
		if (vDocInString == null)
			return null;
		//buildo il doc
		Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vDocInString); 
		//invoco la funzione standard!!
		return createJasperXmlFromLoocupXml(vDoc);
	}
	
	/**
	 * Parses the file and delegates; the result depends on the document the file yields.
	 */
	public static String createJasperXmlFromLoocupXmlFile(File aXmlFile){
		//buildo il doc
		Document vDoc = UIXmlUtilities.buildDocumentFromXmlFile(aXmlFile);
		//invoco la funzione standard!!
		return createJasperXmlFromLoocupXml(vDoc);	
	}
	
	/**
	 * aGrid must be non-null because its document is read before any check.
	 */
	public static String createJasperXmlFromLoocupStruct(UIGridXmlObject aGrid){
		Document vDoc = aGrid.getXmlDocument();
		return createJasperXmlFromLoocupXml(vDoc);
	}
	
	
	/**
	 * Example: column A with Ogg "NR" and column B with Ogg "" give a crosstab with the no-data
	 * cell plus two cells. A is "$V{A}" with a green background, Right alignment and class
	 * java.lang.Integer. B is "$V{B}" with the template's Center alignment and String class, and
	 * B's Colonna gains class="java.lang.String".
	 */
	public static String createJasperXmlFromLoocupXml(Document aXmlDocument){
		//creo il crosstab vuoto
		Element vRet =  UIXmlUtilities.buildElementFromString(EMPTY_CROSSTAB);
		//se non ho nessun doc allora ciao!!
		Document vDoc = aXmlDocument;
		if (vDoc == null)
			return null;
		//ok, con le gambetole a disposizione inizio!
		Element vRoot = vDoc.getRootElement();
		// As in the object path, a missing "Griglia" element is not handled.
		Element vColonneEl = vRoot.element("Griglia");
		
		ArrayList vColsList = new ArrayList(vColonneEl.elements("Colonna"));
		Iterator iter = vColsList.iterator();
		while (iter.hasNext()){
			Element vCol = (Element) iter.next();
			//creo una colonna dinamica
			String vColCod = vCol.attributeValue("Cod", "");
			// The template is parsed again for each column so every appended cell is its own node
			// tree.
			Element vCellEl = UIXmlUtilities.buildElementFromString(EMPTY_CROSSTAB_CELL);
			Element vCellContentsEl = vCellEl.element("cellContents");
			Element vTextFieldEl = vCellContentsEl.element("textField");
			Element vTextFieldExpressionEl = vTextFieldEl.element("textFieldExpression");
			
		
			vTextFieldExpressionEl.setText("$V{"+vColCod+"}");

	      // dom4j addAttribute replaces an existing value, so the template's Center alignment and
	      // String class are overwritten here rather than duplicated.
	      if ("NR".equalsIgnoreCase(vCol.attributeValue("Ogg"))){
	    	  vCellContentsEl.addAttribute("backcolor", "#00FF00");
	    	  vTextFieldEl.element("textElement").addAttribute("textAlignment", "Right");
	    	  vTextFieldExpressionEl.addAttribute("class", "java.lang.Integer");
	      }else if (!"".equalsIgnoreCase(vCol.attributeValue("Ogg"))){
	    	  //Colore per campi!!
	    	  vCellContentsEl.addAttribute("backcolor", "#00FFFF");
	      }else{
	    	  vCol.addAttribute("class", "java.lang.String");
	    	  
	      }
	     // Cells are appended after the whenNoDataCell in column order.
	     vRet.add(vCellEl);
		}
		return vRet.asXML();
	}
	
	
	/**
	 * Report header up to an open detail band 100 high; the declared encoding is the same
	 * MainApplication.ENCODING used to turn the text into bytes in fromXmlStringToJasperObject.
	 */
	private static String PRE_DETAIL =
		"<?xml version=\"1.0\" encoding=\""+MainApplication.ENCODING+"\"?>\r\n"+
		"<!-- Created with iReport - A designer for JasperReports -->\r\n"+
		"<!DOCTYPE jasperReport PUBLIC \"//JasperReports//DTD Report Design//EN\" \"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd\">\r\n"+
		"<jasperReport name=\"vuoto1\" columnCount=\"1\" printOrder=\"Vertical\" orientation=\"Portrait\" pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"535\" columnSpacing=\"0\" leftMargin=\"30\" rightMargin=\"30\" topMargin=\"20\" bottomMargin=\"20\" whenNoDataType=\"NoPages\" isTitleNewPage=\"false\" isSummaryNewPage=\"false\">\r\n"+
		"   <property name=\"ireport.scriptlethandling\" value=\"2\"/>\r\n"+
		"   <property name=\"ireport.encoding\" value=\""+MainApplication.ENCODING+"\"/>\r\n"+
		"   <import value=\"java.util.*\"/>\r\n"+
		"   <import value=\"net.sf.jasperreports.engine.*\"/>\r\n"+
		"   <import value=\"net.sf.jasperreports.engine.data.*\"/>\r\n"+
		"   <background>\r\n"+
		"       <band height=\"0\" isSplitAllowed=\"true\"/>\r\n"+
		"   </background>\r\n"+
		"   <title>\r\n"+
		"       <band height=\"50\" isSplitAllowed=\"true\"/>\r\n"+
		"   </title>\r\n"+
		"   <pageHeader>\r\n"+
		"       <band height=\"50\" isSplitAllowed=\"true\"/>\r\n"+
		"   </pageHeader>\r\n"+
		"   <columnHeader>\r\n"+
		"       <band height=\"30\" isSplitAllowed=\"true\"/>\r\n"+
		"   </columnHeader>\r\n"+
		"   <detail>\r\n"+
		"<band height=\"100\" isSplitAllowed=\"true\">\r\n"+
       "";
/**
 * Closes the band and detail opened by PRE_DETAIL, then adds empty footer and summary bands and
 * ends the report.
 */
private static String POST_DETAIL =
	"</band></detail>\r\n"+
		"   <columnFooter>\r\n"+
		"       <band height=\"30\" isSplitAllowed=\"true\"/>\r\n"+
		"   </columnFooter>\r\n"+
		"   <pageFooter>\r\n"+
		"       <band height=\"50\" isSplitAllowed=\"true\"/>\r\n"+
		"   </pageFooter>\r\n"+
		"   <lastPageFooter>\r\n"+
		"       <band height=\"50\" isSplitAllowed=\"true\"/>\r\n"+
		"   </lastPageFooter>\r\n"+
		"   <summary>\r\n"+
		"       <band height=\"50\" isSplitAllowed=\"true\"/>\r\n"+
		"   </summary>\r\n"+
		"</jasperReport>\r\n";
	/**
	 * The fragment is placed inside the detail band of a full report so JRXmlLoader accepts it. An
	 * encoding or Jasper load failure is logged and gives null; otherwise the first element of the
	 * detail band is returned, so the fragment must contain at least one element.
	 */
	public static JRDesignElement fromXmlStringToJasperObject(String aXmlString){
		JRXmlLoader vWriter = new JRXmlLoader(new JRXmlDigester());
		JasperDesign vDesign = null ;
		try{
			String vTot = PRE_DETAIL + aXmlString + POST_DETAIL;
			vDesign = vWriter.loadXML(new ByteArrayInputStream(vTot.getBytes(MainApplication.ENCODING)));
		}catch(UnsupportedEncodingException ex){
			LogManager.error(ex);
		}catch(JRException ex){
			LogManager.error(ex);		
		}
		if (vDesign == null)
			return null;
		JRDesignBand vDetailBand = (JRDesignBand) vDesign.getDetail();
		if (vDetailBand == null)
			return null;
		return (JRDesignElement) vDesign.getDetail().getChildren().get(0) ;
		
	}
	

	/**
	 * Returns a fresh empty crosstab element; the matrix is not read.
	 */
	private static Element getCrosstab(String [][] aMatrix) {		
		
		return UIXmlUtilities.buildElementFromString(EMPTY_CROSSTAB);
		
		
	}
	
	/**
	 * Returns silently on a null source name, a missing or unreadable source, an unparsable
	 * document or no "Detail" child under the root. If the destination file does not exist it is
	 * created first, and a creation failure is logged before returning.
	 */
	public static void preCompileForJasperToFile(String aFileToPreCompile, String aPreCompiledFile){
		if (aFileToPreCompile == null)
			return;
		File vOrig = FileUtility.getFile(aFileToPreCompile);
		if (!FileUtility.fileExists(vOrig) || !vOrig.canRead())
			return;
		File vDest = FileUtility.getFile(aPreCompiledFile);
		if (!FileUtility.fileExists(vDest)){
			try {
				FileUtility.forceMkFile(vDest);
			} catch (IOException ex) {	
			   LogManager.error(ex);
			   return;
			}
		}
		 Document vDocument = UIXmlUtilities.buildDocumentFromXmlFile(vOrig);
		 if (vDocument == null)
			 return;
		 
		 //CERCO il nodo con details
		 Element vRoot = vDocument.getRootElement();
		 Element vDetailEl = vRoot.element("Detail");
		 if (vDetailEl == null)
			 return;		 
		 //elenco tutti i tags di loocup su cui fare la precompilazione
		 ArrayList vLoocupTagList = new ArrayList(vDetailEl.selectNodes("*[starts-with(name(),'LO_')]"));
		 Iterator iter = vLoocupTagList.iterator();

		 //elaboro in loop la loocup list
		 while (iter.hasNext()){
			 Element vSingleTag = (Element) iter.next();
			 
		 }
	}
	

	/**
	 * Uses the first argument as the file path, or a built-in path otherwise, and stops if the
	 * file is absent. Each conversion parses the file separately, so attributes added by the XML
	 * path do not reach the object path.
	 */
	public static void main(String[] args) {
		//SOLO per TEST!!
		String vDefault = "C:\\Documents and Settings\\demo.user\\Desktop\\matrice.xml";
		File vFile = null;
		if (args.length > 0){
			
			vFile = FileUtility.getFile(args[0]);
		}else {
			vFile = FileUtility.getFile(vDefault);
		}
		if (vFile == null || !FileUtility.fileExists(vFile))
			return;
		String vRet= CrosstabDriver.createJasperXmlFromLoocupXmlFile(vFile);
		JRDesignElement vEl = CrosstabDriver.createJasperObjectFromLoocupData(vFile);
		
		if (vEl != null){
			UIReportGenerator.log(false, "vEl= "+vEl.toString());
		}
		UIReportGenerator.log(false, "Ritornato dal driver:\r\n"+vRet);
	}	
}
