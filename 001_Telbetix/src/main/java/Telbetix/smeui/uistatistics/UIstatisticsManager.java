/*
 * Answers a function request from the UI with an XML grid holding one row per computed result.
 * requestFunction resolves the requested method name to a StatsAndMaths code by reflection and
 * turns commas into dots in the first object code. It then runs one function, a frequency count
 * over a semicolon list, or a batch of every public StatsAndMaths method taking one double (AL1)
 * or one DoubleArrayList parsed from the XML input (ALM). getRow labels each result from the
 * StatsAndMaths function table, and a failure while resolving or computing collapses the grid to a
 * single ERROR row.
 */
package Telbetix.smeui.uistatistics;

import static Telbetix.smeui.uistatistics.StatsAndMaths.*;

import Telbetix.smec_s.utility.DoubleToString;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import cern.colt.list.DoubleArrayList;
import cern.colt.list.IntArrayList;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class UIstatisticsManager {

	private static final String XMLENCODING = MainApplication.ENCODING;
	
	private IStatsAndMaths statsAndMathsInterface = null;
	private static HashMap functions = null;
	
	// //////////////////////////
	//	UI / INPUT
	// ///////////////////////////
	private class XMLInputHandler extends DefaultHandler{
		/**
		 * Stays null until a SERIE element carrying Fld is met; a later SERIE element replaces the
		 * earlier list rather than adding to it.
		 */
		private DoubleArrayList serieValues = null;
		private ArrayList axisValues = null;
		
		public DoubleArrayList getSerieValues(){ return serieValues; }
		public ArrayList getAxisValues(){ return axisValues; }
		
		/**
		 * Only Oggetto elements are read, dispatched on Nome; any other Oggetto, or one without
		 * Fld, leaves both lists as they were.
		 */
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts){
			if(qName.equals("Oggetto")){
				String name = atts.getValue("Nome");
				if(name.equals("SERIE")){ 
					String numericSerie = atts.getValue("Fld") ;
					if (numericSerie != null){ 	
						serieValues = new DoubleArrayList();
						// String.split drops trailing empty items, so
						// '148|174|150,0909898098|150.88|' gives four values, not five; an empty
						// item in the middle fails to parse.
						String[] arrayNumericSerie =  numericSerie.split("\\|");
						for(int i = 0; i < arrayNumericSerie.length ; i++){
							// Comma decimals are accepted: "150,09" becomes 150.09. A non-numeric
							// item throws out of the parse, and parseXmlInput then returns null.
							serieValues.add(new Double(arrayNumericSerie[i].replace(',','.')));
						}
					}
				}
				else if(name.equals("ASSE")){ 
					String stringAxis = atts.getValue("Fld") ;
					if (stringAxis != null){ 	
						axisValues = new ArrayList();
						String[] arrayStringSerie =  stringAxis.split("\\|");
						for(int i = 0; i < arrayStringSerie.length ; i++){
							axisValues.add(arrayStringSerie[i]);
						}
					}
				}		
			}// END if(qName.equals("Oggetto")
		}
	}
	
	// //////////////////////////
	//	UI / OUTPUT
	// ///////////////////////////
	public String requestFunction(UIFunInputStructure aFunInput){
		String vResult="";
		
		Double inputValue = null;
		Hashtable paramVarList=null;
    	HashMap resultMap = null;
    	String[] vValues=null;  	 
    	UIGridColumn[] vColumns=null;
    	UIGridRow[] vRows=null;
		
		String reqMethod = aFunInput.getMetodo();
		//creo le colonne con i relativi valori
		vColumns = new UIGridColumn[6];
		// getRow emits its six values in this column order (TIPOSERV, VARTITOLO, VARFUN, VARTIPOG,
		// VARRISULTATO, VARDESC), so adding or moving a column means changing getRow too.
		vColumns[0] = new UIGridColumn("TIPOSERV",LangManager.getMsgDef("MSG.0690", "Tipo servizio"), "", "20", "H", "OGV3", "", "");
		vColumns[1] = new UIGridColumn("VARTITOLO",LangManager.getMsgDef("LAB.0034", "Descrizione funzione"), "", "20", "", "V3[TIPOSERV]", "", "");
		vColumns[2] = new UIGridColumn("VARFUN",LangManager.getMsgDef("LAB.0034", "Descrizione funzione"), "", "100", "", "", "", "");
		vColumns[3] = new UIGridColumn("VARTIPOG",LangManager.getMsgDef("LAB.0353", "Tipo oggetto"), "", "30", "H", "OG", "", "");
		vColumns[4] = new UIGridColumn("VARRISULTATO",LangManager.getMsgDef("MSG.0691", "Risultato"), "", "1000", "", "[VARTIPOG]", "", "");
		vColumns[5] = new UIGridColumn("VARDESC",LangManager.getMsgDef("VAL.0031", "Descrizione"), "", "200", "", "", "", "");
		
		
		// Constructing the instance also fills the static function table that getRow and the name
		// lookups read, so it must come before any row is built.
		StatsAndMaths statsAndMaths = new StatsAndMaths();
		Class statsAndMathsClassInfo = statsAndMaths.getClass();
		int methodChoose = -1;

		//Trova l'index del metodo
 		try{ 
 			// 'al1' is read as the constant AL1, i.e. 20; a name that matches no int constant
 			// leaves methodChoose at -1, which no case handles, so the ERROR row follows.
 			Field fd = statsAndMathsClassInfo.getDeclaredField(reqMethod.toUpperCase());
    		methodChoose = fd.getInt(statsAndMaths);
  		}catch(Exception e){ LogManager.logSYSOUT("Metodo non trovato:" + e.getMessage());}
 
  		// Controllo da fare nel caso in cui l'utente utilizzi ',' invece del '.' come delimitatore delle cifre decimali
		String normalizedInput = null;
		StringBuffer messageKey = new StringBuffer();
		// '3,7' becomes '3.7'; when the object code is null or empty, normalizedInput stays null
		// and any case that converts it throws and ends in the ERROR row.
		if(aFunInput.getCodiceOggetto1() != null && !aFunInput.getCodiceOggetto1().equals("")){ 
  			normalizedInput = aFunInput.getCodiceOggetto1().replace(',','.');
		}
  		
		try{
			// TET, LN, STR, POT, PRI, SCO, MAX, MIN and MEG have no case, so asking for them
			// directly gives the ERROR row; all but LN and POT are still reached through the batch
			// modes.
			switch (methodChoose){
				case ALM: 
					Class[] parameterTypes = null;
					// getMethods returns public methods, inherited ones included, in no guaranteed
					// order, so row order can vary.
					Method[] theMethods = statsAndMathsClassInfo.getMethods();
					
					ArrayList tempRows = new ArrayList();
					for(int i = 0; i < theMethods.length; i++){
						parameterTypes = theMethods[i].getParameterTypes();
						if(parameterTypes.length == 1 && parameterTypes[0].getName().equals("cern.colt.list.DoubleArrayList")){
							DoubleArrayList xmlInput = null;
							// The input is parsed anew for each matching method, so getFrequenza's
							// in-place sort never touches another method's list.
							xmlInput = parseXmlInput(aFunInput.getInput(), XMLENCODING);
										
							Object[] functionArguments = {xmlInput};
							Object resObj = theMethods[i].invoke(statsAndMaths, functionArguments);
							// Aggiungi riga a vRows
							tempRows.add(getRow(getTitleCodeFromMethodName(theMethods[i].getName()),resObj));
						}
					}
					Object[] tempArrayRows = tempRows.toArray();
					vRows = new UIGridRow[tempArrayRows.length];
					System.arraycopy(tempArrayRows, 0, vRows, 0, tempArrayRows.length);

					break;
					
				case BAS: // getBaseDelNumero
					vRows = new UIGridRow[1];
					// Example: '3,7' arrives here as 3.7 and is floored to 3.0.
					inputValue = new Double(normalizedInput); 
					double resultDouble = statsAndMaths.getBaseDelNumero(inputValue);
					vRows[0] = getRow(BAS, new Double(resultDouble));
					break;
				
				case L10: // getLogaritmoBase10
					vRows = new UIGridRow[1];
					inputValue = new Double(normalizedInput); 
					resultDouble = statsAndMaths.getLogaritmoBase10(inputValue);
					vRows[0] = getRow(L10, new Double(resultDouble));
					break;
					
				case L2: // getLogaritmoBase2
					vRows = new UIGridRow[1];
					inputValue = new Double(normalizedInput); 
					resultDouble = statsAndMaths.getLogaritmoBase2(inputValue);
					vRows[0] = getRow(L2, new Double(resultDouble));
					break;
					
				case FAT: //getFattoriale
					vRows = new UIGridRow[1];
					inputValue = new Double(normalizedInput); 
					resultDouble = statsAndMaths.getFattoriale(inputValue);
					vRows[0] = getRow(FAT, new Double(resultDouble));
					break;
					
				case SEN: //getSeno
					vRows = new UIGridRow[1];
					inputValue = new Double(normalizedInput); 
					resultDouble = statsAndMaths.getSeno(inputValue);
					vRows[0] = getRow(SEN, new Double(resultDouble));
					break;
		
				case COS: //getCoseno
					vRows = new UIGridRow[1];
					inputValue = new Double(normalizedInput); 
					resultDouble = statsAndMaths.getCoseno(inputValue);
					vRows[0] = getRow(COS, new Double(resultDouble));
					break;
					
				case TAN: //getTangente
					vRows = new UIGridRow[1];
					inputValue = new Double(normalizedInput); 
					resultDouble = statsAndMaths.getTangente(inputValue);
					vRows[0] = getRow(TAN, new Double(resultDouble));
					break;
					
				case ATA: //getArcoTangente
					vRows = new UIGridRow[1];
					inputValue = new Double(normalizedInput); 
					resultDouble = statsAndMaths.getArcoTangente(inputValue);
					vRows[0] = getRow(ATA, new Double(resultDouble));
					break;
					
				case ASS: //getValoreAssoluto
					vRows = new UIGridRow[1];
					inputValue = new Double(normalizedInput); 
					resultDouble = statsAndMaths.getValoreAssoluto(inputValue);
					vRows[0] = getRow(ASS, new Double(resultDouble));
					break;

				case DST: // getFrequenza
					vRows = new UIGridRow[1];
					// Ignores the object code and reads getInput as a semicolon list: '2;1,5;2'
					// becomes [2.0, 1.5, 2.0], is sorted to [1.5, 2.0, 2.0] and gives counts [1,
					// 2]; commas turn into dots first, so they cannot act as separators.
					String[] inputStringValues = aFunInput.getInput().replace(',','.').split(";");
					double [] inputDoubleValues = new double [inputStringValues.length];
					DoubleArrayList input = new DoubleArrayList();
					for(int n = 0 ; n <  inputStringValues.length ;n++){
						input.add(new Double(inputStringValues[n]));
					}
					IntArrayList result = statsAndMaths.getFrequenza(input);
					vRows[0] = getRow(DST, result);
					break;
				
				case AL1:
					theMethods = statsAndMathsClassInfo.getMethods();
					
					tempRows = new ArrayList();
					for(int i = 0; i < theMethods.length; i++){
						parameterTypes = theMethods[i].getParameterTypes();
						// Each public one-double method runs on the same value: isNumeroPrimo's
						// int arrives boxed as an Integer and is shown as yes/no, the factor list
						// as text; one exception from any method aborts the whole batch.
						if(parameterTypes.length == 1 && parameterTypes[0].getName().equals("double")){
							Object[] functionArguments = {new Double(normalizedInput)};
							Object resObj = theMethods[i].invoke(statsAndMaths, functionArguments);
							// Aggiungi riga a vRows
							tempRows.add(getRow(getTitleCodeFromMethodName(theMethods[i].getName()),resObj));
						}
					}
					tempArrayRows = tempRows.toArray();
					vRows = new UIGridRow[tempArrayRows.length];
					System.arraycopy(tempArrayRows, 0, vRows, 0, tempArrayRows.length);
					break;
			}
		}catch(Exception e){
			LogManager.error(e);
			vRows = null;
		}
		// vRows is null here when no case ran or any case failed.
		if(vRows == null ) { 
			vRows = new UIGridRow[1];
			vRows[0] = new UIGridRow("", "", "", new String [] {"ERROR"});
		}
	    //creo l'oggetto XML per i dati
	    UIGridXmlObject vXmlTable = new UIGridXmlObject(vColumns, vRows);
	   
	    vResult = vXmlTable.getXml (LangManager.getMessage(TITSCHEDA),aFunInput.toString(),LangManager.getMessage(TITSCHEDA),LangManager.getMessage(TITSCHEDA2)); 
		return vResult;
	}
	
	/**
	 * Turns one result into six cell values; the type cell is 'V2SI/NO' for an Integer, 'NR' for a
	 * finite Double (NaN included), and '**' for an infinite Double, a String or a Colt list.
	 */
	private UIGridRow getRow(int functionCode, Object resObj){
		// Impostazione array di valori riga
		String functionTitle = getTitle(functionCode);
		
		StringBuffer outputBuffer = new StringBuffer();
		String typeResObj = "**";
		String[] vValues = null;
		
		if(resObj instanceof Integer) {
			int intValue = ((Integer)resObj).intValue();
			// Integer results are flags: 0 shows as a blank and 1 as '1'; any other value leaves
			// the text empty.
			if(intValue == 0){ outputBuffer.append(" "); }
			else if(intValue == 1){ outputBuffer.append("1");}
			typeResObj = "V2SI/NO";
		}
		else if(resObj instanceof Double){
			double resultDouble = ((Double)resObj).doubleValue();
			if(Double.isInfinite(resultDouble)) { typeResObj = "**"; }
			else { typeResObj = "NR"; }
			
			DoubleToString.append(outputBuffer, resultDouble);

		}
		else if(resObj instanceof String){ 
			outputBuffer.append(resObj.toString()); 
			typeResObj = "**";
		}
		else if(resObj instanceof DoubleArrayList){ 
			outputBuffer.append(((DoubleArrayList)resObj).toString());
			typeResObj = "**";
		}
		else if(resObj instanceof IntArrayList){
			outputBuffer.append(((IntArrayList)resObj).toString());
			typeResObj = "**";
		}
		
		// Every '.' in the result text becomes ',', inside lists too, so decimal points appear as
		// commas; the description cell is the message for the table's key at index 0.
		vValues = new String [] { "ASE", "JA_00_14", getFunctionName(functionCode),
				typeResObj, outputBuffer.toString().replace('.', ','), 
				LangManager.getMessage(functionTitle) };
		return new UIGridRow("", "", "", vValues);
	}
	
	// //////////////////////////////////////////
	//PREPARAZIONE OUTPUT XML GETTA
	// //////////////////////////////////////////
	private String getFunctionName(int functionValue){
		HashMap functionsMsg = StatsAndMaths.getFunctions();
		String[] functionMsgArray = (String[])functionsMsg.get(new Integer(functionValue));
		return functionMsgArray[2];
	}
	
	private String getTitle(int functionValue){
		HashMap functionsMsg = StatsAndMaths.getFunctions();
		String[] functionMsgArray = (String[])functionsMsg.get(new Integer(functionValue));
		return functionMsgArray[0];
	}
	
	/**
	 * Scans the table for the entry whose method name, at index 1, equals methodName and returns
	 * its key: 'getSeno' gives SEN, 9.
	 */
	private int getTitleCodeFromMethodName(String methodName){
		String resultTitleString = "";
		Integer key = null;
		HashMap functionsMsg = StatsAndMaths.getFunctions();
		Iterator it = functionsMsg.keySet().iterator();
		while(it.hasNext()){
			key = (Integer)it.next();
			String[] messageValues = (String[])functionsMsg.get(key);
			if(messageValues[1].equals(methodName)){
				resultTitleString = messageValues[0];
				break;
			}
		}
		return key.intValue();
	}

	private DoubleArrayList parseXmlInput(String xmlInput, String xmlEncoding){
		XMLInputHandler xmlHandler = new XMLInputHandler();  
		SAXParserFactory saxFact = SAXParserFactory.newInstance();
		StringBuffer inputStringBuf = new StringBuffer(xmlInput);
		try{	
			// An encoding the platform does not support ends in the catch and a null result, as a
			// malformed document does.
			ByteArrayInputStream byteArrayinputStream = new ByteArrayInputStream(inputStringBuf.toString().getBytes(xmlEncoding));
			// l'input arriva dall'esterno: niente entita' esterne
			saxFact.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxFact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = saxFact.newSAXParser();	
			saxParser.parse(byteArrayinputStream, xmlHandler);  
		}
		
		catch(Exception e){ LogManager.error(e); return null; } 
	
		// Only the SERIE values are returned; null when the input has no SERIE element or the
		// parse fails.
		return xmlHandler.getSerieValues();
	}
	
	/**
	 * Runs a sample AL1 request on the value 90 and prints the XML grid; AL1 reads only the object
	 * code, so the sample's XML series matters only if the method is switched to ALM.
	 */
	public static void main(String[] args) {
		UIstatisticsManager uistatsMan = new UIstatisticsManager();
		UIFunInputStructure functionFun =  new UIFunInputStructure();
		
		functionFun.setMessaggio("FUN");
	    functionFun.setProgramma("EXB");
	    functionFun.setFunzione("JA_00_14");
	    functionFun.setMetodo("AL1");
	    functionFun.setTipoOggetto1("NR");
	    functionFun.setCodiceOggetto1("90");
	    functionFun.setInput("<Base Testo='Ricerche Statistiche su Matrice'>"+
	    		"<Service Titolo1='Ricerche su documentazione' Titolo2='Reference istruzioni script' Funzione='F(EXB;JA_00_14;ALL_SERIE)' Servizio='JA_00_14' />"+
	    		"<Oggetto Nome='ASSE' Testo='_D$DTVA' Fld='200502|200503|200504|200505'/>" +
	    		"<Oggetto Nome='SERIE' Testo='_1' Fld='148|174|150,0909898098|150.88|'/>" +
	    		"</Base>");
	    LogManager.logSYSOUT(uistatsMan.requestFunction(functionFun));
}
	
}
