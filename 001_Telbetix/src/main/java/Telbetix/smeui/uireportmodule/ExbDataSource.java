package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidynamicimage.graphiccell.GraphicCellProducer;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiutilities.barcodes.BarcodesGenerator;

import com.lowagie.text.BadElementException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import org.dom4j.Document;

/*******************************************************************************
* Data Source derivata dalla Exb  
*******************************************************************************/
public class ExbDataSource implements JRRewindableDataSource 
{
	/**
	 * Grid with the setup columns added and the lookup tables joined. Cells are read from it at
	 * row iIndex.
	 */
	protected UIGridXmlObject iGridXmlObject;
	/**
	 * Every constructor sets this from the joined grid. It is -1 only before that.
	 */
	private int iRecordCount = -1;
	/**
	 * Current row. It starts at -1 so the first next() moves to row 0.
	 */
	protected int iIndex = -1;
	UIGridColumn[] iColumnsAddedFromSetup = null;
	
	/***************************************************************************
	* Costruttore Data Source Exb basata sul nome del file di input xml (aggiunge
	* le colonne passate in input).
	***************************************************************************/
	public ExbDataSource(URL aSourceFile, UIGridColumn[] aColumnsToAdd)
	{
		// All constructors follow the same order: clean the unsupported content, build the grid,
		// add the setup columns, join the lookup tables, save to a temp file named with the
		// generation key, then count the rows. The row count is taken after the join, so it
		// reflects the joined grid.
		Document 		vXmlDocument = UIXmlUtilities.buildDocumentFromXmlFile(aSourceFile);
		vXmlDocument = ReportUtility.cleanUnsupported(vXmlDocument);
		//costruisco innanzitutto l'oggetto GridXml
		//allego le colonne passate dal setup
		iGridXmlObject = new UIGridXmlObject(vXmlDocument);
		iGridXmlObject.addColumns(aColumnsToAdd);
		//faccio i link con le tabelle aggiuntive per il lookup
		iGridXmlObject = iGridXmlObject.joinWithAdditionalColumnTables();
		//Salvo il file
		File vTempGridFile = FileUtility.getFile(UIReportGenerator.REP_TMP_FOLDER, "iSolvedExbDataSource_" + UIReportGenerator.getGenerationKey() + ".S01");
		iGridXmlObject.toFile(vTempGridFile.getAbsolutePath());
		
		iRecordCount = iGridXmlObject.getRowsCount();
		
	}
	
	/***************************************************************************
	* Costruttore Data Source Exb basata sulla function request string
	***************************************************************************/
	public ExbDataSource(String aFunInpuStr, UIGridColumn[] aColumnsToAdd)
	{
		// Decodes the function string into its input structure and delegates to the
		// UIFunInputStructure constructor.
		this(new UIFunctionDecoder(aFunInpuStr).getFunInput(), aColumnsToAdd);
	}

	
	/***************************************************************************
	* Costruttore Data Source Exb basata su documento xml
	***************************************************************************/
	public ExbDataSource(Document aExbXmlDocument, UIGridColumn[] aColumnsToAdd)
	{
		aExbXmlDocument = ReportUtility.cleanUnsupported(aExbXmlDocument);
		//costruisco innanzitutto l'oggetto GridXml
		//allego le colonne passate dal setup
		iGridXmlObject = new UIGridXmlObject(aExbXmlDocument, true, true);
		iGridXmlObject.addColumns(aColumnsToAdd);
		//faccio i link con le tabelle aggiuntive per il lookup
		iGridXmlObject = iGridXmlObject.joinWithAdditionalColumnTables();
		//Salvo il file
		File vTempGridFile = FileUtility.getFile(UIReportGenerator.REP_TMP_FOLDER, "iSolvedDataSource_" + UIReportGenerator.getGenerationKey() + ".S01");
		iGridXmlObject.toFile(vTempGridFile.getAbsolutePath());
		
		iRecordCount = iGridXmlObject.getRowsCount();
	}
	
	public ExbDataSource(UIFunInputStructure aFunInputStructure, UIGridColumn[] aColumnsToAdd)
	{
		// Reads the function's XML as a string before parsing it into a document.
		String vXml = UIXmlProvider.readXml(aFunInputStructure);
		Document vExbXmlDocument = UIXmlUtilities.buildDocumentFromXmlString(vXml);
		vExbXmlDocument = ReportUtility.cleanUnsupported(vExbXmlDocument);
		//costruisco innanzitutto l'oggetto GridXml
		//allego le colonne passate dal setup
		iGridXmlObject = new UIGridXmlObject(vExbXmlDocument);
		iGridXmlObject.addColumns(aColumnsToAdd);
		//faccio i link con le tabelle aggiuntive per il lookup
		iGridXmlObject = iGridXmlObject.joinWithAdditionalColumnTables();
		//Salvo il file
		File vTempGridFile = FileUtility.getFile(UIReportGenerator.REP_TMP_FOLDER, "iSolvedDataSource_" + UIReportGenerator.getGenerationKey() + ".S01");
		iGridXmlObject.toFile(vTempGridFile.getAbsolutePath());
		
		iRecordCount = iGridXmlObject.getRowsCount();
	}
	
	/***************************************************************************
	* Pre: -
	* Post: Ritorna il numero di record della tabella Telbetix
	***************************************************************************/
	public int getRecordCount()
	{
		return this.iRecordCount;
	}

	/***************************************************************************
	* PRENDE IL VALORE DI UN CAMPO
	**************************************************************************/
	public Object getFieldValue(JRField aField) throws JRException
	{
		// Static, so it counts field reads across all instances.
		COUNTER++;
		
		Object vResult = null;

		String vFieldName = aField.getName();
		// An unknown field name gives -1, and the method then returns null.
		int vColumnIndex = iGridXmlObject.getColumnIndex(vFieldName);

		UIGridColumn vColumn;

		if (vColumnIndex != -1)
		{
			vColumn = iGridXmlObject.getColumnByCode(vFieldName);
			int vDeclaredLength = vColumn.getLength();
			if (vColumn != null && vColumn.isNumericColumn())
				//aggiungo la virgola al campo numerico
				vDeclaredLength = vColumn.getLength() + (vColumn.getNumDec()+1);
			else if (vColumn != null && vColumn.isDateColumn())
				//aggiungo 2 alla lunghezza della data
				vDeclaredLength = vColumn.getLength() + 2;
			
			String vValue = iGridXmlObject.getValueForCell(iIndex, vColumnIndex);

			// A "POS#INF" cell becomes positive infinity before any parsing.
			if ("POS#INF".equalsIgnoreCase(vValue))
			{
				vResult = new Double(Double.POSITIVE_INFINITY);
				LogManager.logSYSOUT(vResult.toString());
				return vResult;
			}
			
			// Numeric values at or above TableDriver.INFINITY_NUMBER are also returned as positive
			// infinity.
			if (vColumn.isNumericColumn() && (Double) iGridXmlObject.getFormattedValueForCell(iIndex, vColumn.getCod()) >= Double.parseDouble(TableDriver.INFINITY_NUMBER))
			{
				//oltre la soglia dell'infinito restituisco l'infinito
				vResult = new Double(Double.POSITIVE_INFINITY);
				LogManager.logSYSOUT(vResult.toString());
				return vResult;
			}
			
			// Instant values are sized with '0' to 4 characters for parameter 3, 5 for parameter
			// 4, and 6 otherwise.
			if(vColumn.isInstantColumn() && StringUtility.isNotEmptyString(vValue))
			{
				//porto il valore alla lunghezza dell'istante riempiendo con zeri
				if ("3".equalsIgnoreCase(vColumn.getParametroTelbetix()))
					vValue = StringUtility.toSizedString(vValue, 4, false, '0');
				else if ("4".equalsIgnoreCase(vColumn.getParametroTelbetix()))
					vValue = StringUtility.toSizedString(vValue, 5, false, '0');
				else
					vValue = StringUtility.toSizedString(vValue, 6, false, '0');

			}
				
			
			if (vColumn != null && vColumn.isNumericColumn())
				//rimuovo il separatore delle migliaia
				vValue = StringUtility.replace(vValue, String.valueOf(iGridXmlObject.getThousandSeparator()),"");
				
			//tronco il valore alla lunghezza dichiarata
			if (vValue != null && vValue.length() > vDeclaredLength && vDeclaredLength > 0)
				vValue = vValue.substring(0, vDeclaredLength);
			
			vResult = vValue;

			// -1 marks a leading minus and 1 a trailing minus. If both are present, the trailing
			// check wins. The numeric branch strips the sign before parsing and then puts a
			// leading minus back.
			int vSignedNumberPossible = 0;
			
			if (vValue != null)
			{
				if (vValue.startsWith("-"))
					vSignedNumberPossible = -1;
				if (vValue.endsWith("-"))
					vSignedNumberPossible = 1;
			}
			
			UIGridColumn vCol = iGridXmlObject.getColumnByIndex(vColumnIndex);
			if (vCol != null)
			{
				
				
				// Keeps the object type up to the first pipe, e.g. "D8*YYMD|x" becomes "D8*YYMD".
				String vColType = vCol.getOgg();
				if (vColType != null && vColType.indexOf("|") > -1)
				{
					int vPipeIndex = vColType.indexOf("|");
					vColType = vColType.substring(0, vPipeIndex);
				}

				//CALCOLO L'INTERO E I DECIMALI
				String vColLun = vCol.getLun();
				int vIntLun = 3;
				int vDecLun = 0;

				if(vColLun.indexOf(";") > -1)
				{
					//lunghezza nella forma interi;decimali
					vValue = StringUtility.replace(vValue, String.valueOf(iGridXmlObject.getThousandSeparator()),"");
					
					String vIntLunString = vColLun.substring(0, vColLun.indexOf(";"));
					vIntLun = Integer.parseInt(vIntLunString);
					String vDecLunString = vColLun.substring(vColLun.indexOf(";") + 1);
					vDecLun = Integer.parseInt(vDecLunString);
				}
				else
				{
					//altrimenti devo vedere le cifre del dato
					if (vValue.indexOf(iGridXmlObject.getDecimalSeparator()) > -1)
					{
						vValue = StringUtility.replace(vValue, String.valueOf(iGridXmlObject.getThousandSeparator()),"");
						
						String vIntPart = vValue.substring(0, vValue.indexOf(iGridXmlObject.getDecimalSeparator()));
						String vDecPart = vValue.substring(vValue.indexOf(iGridXmlObject.getDecimalSeparator()) + 1);
						vIntLun =  vIntPart.length();
						vDecLun = vDecPart.length();
					}
				}

				//SE NON E' UNA COLONNA DI INTERVALLO O UNA COLONNA NUMERICA
				if (!TelbetixUtility.isNumericObject(vColType) && !vCol.isIntervalColumn())
				{
					if (vColType.startsWith("I1"))
					{
						//colonna instant
						Date vInstantDate = null;
						
						if(StringUtility.isNotEmptyString(vValue))
							vInstantDate = TelbetixFormatUtility.hourCodeToDate(vColType.substring(0, 2), vColType.substring(2), vValue);
						
						return vInstantDate;
					}
					else if (vColType.startsWith("D8"))
					{
						//colonna data
						if (!vColType.endsWith("*YYMD") && !vColType.endsWith("*YMD") && !vColType.endsWith("*DMYY") && !vColType.endsWith("*DMY"))
							//se non lo sa lascio tal quale
							return vValue;

						String vTip = vColType.substring(0, 2);
						//tolgo D8 per vedere tipo
						String vPar = vColType.substring(2);
						//nel caso *YMD prendo il parametro *DMY
						if (vColType.endsWith("*YMD"))
							vPar = "*DMY";
						return TelbetixFormatUtility.codeToDate(vTip, vPar, vValue);
					}
					else if (vColType.equalsIgnoreCase("J4BAR"))
					{
						// Renders a 100x70 graphic into a session temp file with a timestamped
						// name. Returns the file, or null when no image was produced.
						File vImgFile = FileUtility.createTempFile(UIVariableManager.getVarValue("*SESSION_ID"), "IMG", "J4BAR".concat("" + System.currentTimeMillis()).concat(".jpg"));
						BufferedImage vImg = new GraphicCellProducer().produce(100, 70, vValue.toString(), vImgFile.getAbsolutePath());
						vResult = (vImg != null?vImgFile:null);
						
					}
					//barcode come java.awt.Image
					else if (vColType.equalsIgnoreCase("J4BRC"))
					{
						try {
							
							String vSingleToken = vValue;
							
							String vSingleType = "J";
							String vSingleValue = vSingleToken;

							// The value has the form "type;value". Without a semicolon the type is
							// "J". On BadElementException the result is null.
							if (vSingleToken != null && vSingleToken.indexOf(";")> -1)
							{
								vSingleValue = vSingleToken.substring(vSingleToken.indexOf(";")+1);
								vSingleType = vSingleToken.substring(0, vSingleToken.indexOf(";"));
							}

							vResult = BarcodesGenerator.getAWTImageOfBarcode(vSingleType, vSingleValue, Float.valueOf(-1), Boolean.valueOf(false));

						} catch (BadElementException vEx) {
							
							LogManager.error(vEx);
							vResult = null;
						}
					}
					else if (vColType.equalsIgnoreCase("J4IMG"))
					{
						//restituisco un'immagine... file java

						String vImgPath = UIVariableManager.getVarValue("IMG:" + vValue);
						if (StringUtility.isNotEmptyString(vImgPath) && FileUtility.fileExists(vImgPath))
							vResult = FileUtility.getFile(vImgPath);
						//altrimenti vedo se è un qualcosa tipo *ALIAS*NOMEIMM
						else if(StringUtility.isNotEmptyString(vValue))
						{
							vImgPath = UIVariableManager.getVarValue(vValue);
							if (StringUtility.isNotEmptyString(vImgPath) && FileUtility.fileExists(vImgPath))
								vResult = FileUtility.getFile(vImgPath);
							else if (StringUtility.isNotEmptyString(vValue) && FileUtility.fileExists(vValue))
								vResult = FileUtility.getFile(vValue);
							else
								//non ho trovato nulla
								vResult = null;
						}
						else
							//non ho trovato nulla
							vResult = null;
						
					}
					
					/* Gestione checkbox */
					else if(vColType.startsWith("V2SI/NO"))
					{
						// "1" or a positive attribute gives "V". Anything else gives an empty
						// string.
						if("1".equalsIgnoreCase(vValue) || UIXmlUtilities.isPositiveAttribute(vValue))
							vResult = "V";
						else
							vResult = "";
					}			
				}
				else
				{
					

					//LEVO IL PUNTO DELLE MIGLIAIA
					vValue = StringUtility.replace(vValue, String.valueOf(iGridXmlObject.getThousandSeparator()),"");

					// Example with ',' as the decimal separator: "12,50-" becomes "12,50", then
					// "12.50", then "-12.50". A blank value becomes "0".
					if (vSignedNumberPossible < 0)
						vValue = vValue.substring(1);
					else if (vSignedNumberPossible > 0)
						vValue = vValue.substring(0, vValue.length() -1);
					//CONVERTO
					if ("".equalsIgnoreCase(vValue.trim()))
						vValue = "0";

					//TRASFORMO IL SEPARATORE DECIMALE IN PUNTO
					vValue = StringUtility.replace(vValue, String.valueOf(iGridXmlObject.getThousandSeparator()),"");
					vValue = StringUtility.replace(vValue, String.valueOf(iGridXmlObject.getDecimalSeparator()),".");
					
					//rimetto il segno meno davanti
					if (vSignedNumberPossible != 0 && !"".equalsIgnoreCase(vValue))
						vValue = "-" + vValue.trim();
					
					
					try {
						// An unparsable value is logged and returned as 0.
						vResult = Double.valueOf(vValue);
					} 
					catch (NumberFormatException l_nfe)
					{
						LogManager.error(l_nfe);
						UIReportGenerator.log("ExbDataSource:  " + l_nfe.getMessage(), false);
						vValue = "0";
						vResult = new Double(0);
						return vResult;
					}
					
					//DIVIDO PER 100 SE E' UNA PERCENTUALE
					Double vValueTest = Double.valueOf(vValue);
					// An NR column with parameter P is a percentage, e.g. "25" gives 0.25.
					if ("NR".equalsIgnoreCase(vColumn.getTipoTelbetix()) && "P".equalsIgnoreCase(vColumn.getParametroTelbetix()))
							vValueTest = new Double(vValueTest / 100);

					if (vValueTest.doubleValue() == 0d)
						vResult = vValueTest;
					else
					{
						vResult = vValueTest;
					}	
				}
			}
		}
		
		return vResult;
	}
	
	
	/***************************************************************************
	* Va al prossimo record (riga)
	***************************************************************************/
	public boolean next() throws JRException 
	{
		// Returns false once past the last row. With zero rows, the first call already returns
		// false.
		iIndex ++;
		return iIndex < iRecordCount;
	}

	public void moveFirst() throws JRException
	{
		iIndex = -1;
	}
	
	

	static int COUNTER = 0;
	
	/**
	 * Standalone check of how Arrays.sort orders sample codes. Prints each code's length and
	 * value.
	 */
	public static void main(String[] args)
	{
		Object[] vArr = new Object[]
		                           { "BAG1    o",
		                             "BAG2    o",
		                             "BAG     o",
		                             "BAGa    o",
		                             "BAGb    o"

		};

		Arrays.sort(vArr);

		for (int i = 0; i < vArr.length;i++)
		{
			LogManager.logSYSOUT(vArr[i].toString().length());
			LogManager.logSYSOUT(vArr[i]);
		}
	}
}
