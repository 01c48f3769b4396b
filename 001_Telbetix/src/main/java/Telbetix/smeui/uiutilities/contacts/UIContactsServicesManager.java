/*
 * Handles a contacts export request: it checks that the requested method code matches a Method
 * constant, runs the export, and returns an XML reply document as a string holding either a
 * success message or the error. manageExport picks the input source in a fixed order: a function
 * whose XML grid is read, then an input file, then the request's own input field. A grid goes to
 * fromGrid and a file path to fromFile, and each builds a processor through ProcessorFactory and
 * runs it. Each Method constant supplies the output type, the CSV delimiter and a default mapping
 * file, used when the request names none.
 */
package Telbetix.smeui.uiutilities.contacts;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;

import org.dom4j.Document;

public class UIContactsServicesManager {

	/**
	 * Parameter names read from the request; FILEOUT defaults to "out", and XMLIN counts only when
	 * its value is exactly "1".
	 */
	private static final String XMLIN = "XMLIN";
	private static final String FILE = "FILE";
	private static final String FILEIN = "FILIN";
	private static final String FILEOUT = "FILOU";
	private static final String FUN = "FUN";
	private static final String MAPFI = "MAPFI";
	
	/**
	 * Export methods keyed by the request's method code; the three-argument constructor leaves
	 * delimiterChar at the zero char, so the VCF and LDIF constants carry zero as their delimiter.
	 */
	private enum Method {

		MET_EXP_VCF("EXP.VCF", ProcessorFactory.OutputType.VCF, "LOOCUP_SET/RUB/vcf.properties") ,
		MET_EXP_THB("EXP.THB", ProcessorFactory.OutputType.LDIF, "LOOCUP_SET/RUB/ldif.properties"), 
		MET_EXP_GOO_CSV("EXP.GOO", ProcessorFactory.OutputType.CSV, ',', "LOOCUP_SET/RUB/googleCSV.properties"), 
		MET_EXP_BB_CSV("EXP.BLB", ProcessorFactory.OutputType.CSV, ',', "LOOCUP_SET/RUB/bb.properties"), 
		MET_EXP_NOK_CSV("EXP.NOK", ProcessorFactory.OutputType.CSV, ';', "LOOCUP_SET/RUB/nokia.properties"), 
		MET_EXP_OUT_CSV("EXP.OUT", ProcessorFactory.OutputType.CSV, ',', "LOOCUP_SET/RUB/outlook.properties");

		private String name;
		private ProcessorFactory.OutputType outputType;
		private  String mapFile;
		private char delimiterChar;
		
		private Method (String name, ProcessorFactory.OutputType outputType, String mapFile) {
			this.name = name;
			this.outputType = outputType;
			this.mapFile = mapFile;
		}

		private Method (String name, ProcessorFactory.OutputType outputType, char delimiterChar, String mapFile) {
			this.name = name;
			this.outputType = outputType;
			this.mapFile = mapFile;
			this.delimiterChar = delimiterChar;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public ProcessorFactory.OutputType getExportType() {
			return outputType;
		}

		public char getDelimiterChar() {
			return delimiterChar;
		}

		public String getMapFile() {
			return mapFile;
		}

		/**
		 * Scans all constants and stops at the first exact, case-sensitive match; a null name
		 * gives false.
		 */
		public static boolean isValidMethodName(String name) {
			boolean isValid = false;
			
			for (Method m: Method.values()) {
				isValid = m.getName().equals(name);
				if (isValid) {
					break;
				}
			}
			return isValid;
		}
		
	}
	
	/**
	 * Checked ProcessException and IOException from the export do not propagate: each is logged
	 * and turned into a message inside the reply document. The result is null only when
	 * serializing the document itself fails.
	 */
	public String requestService(UIFunInputStructure aFunInput) {
		String vResult = null;
		Document vDoc = UIXmlUtilities.buildLoocupDocument("Base", aFunInput);
		// This check must come before manageExport, which relies on extractMethod finding a
		// constant and dereferences its result.
		if (Method.isValidMethodName(aFunInput.getMetodo())) {
			try {
				vResult = manageExport(aFunInput, vDoc);
			} catch (ProcessException e) {
				UIXmlUtilities.addMessage(vDoc, e.toString(), e.getMessage(), 80, UIMessageObject.TYPE.INFORMATION);
				LogManager.error(e);
				try {
					vResult = UIXmlUtilities.writeToStringFromDocument(vDoc);
				} catch (IOException ioException) {
					LogManager.error(ioException);
				}
			} catch (IOException e) {
				UIXmlUtilities.addMessage(vDoc, e.toString(), e.getMessage(), 80, UIMessageObject.TYPE.INFORMATION);
				LogManager.error(e);
				try {
					vResult = UIXmlUtilities.writeToStringFromDocument(vDoc);
				} catch (IOException ioException) {
					LogManager.error(ioException);
				}
			}
		} else {
			// An unknown method code gives a reply whose message holds a text form of the request
			// and the rejected code.
			UIXmlUtilities.addMessage(30
					, LangManager.getMessage("MSG.0202", aFunInput.toString(false, 100), aFunInput.getMetodo())
					, vDoc);
			try {
				vResult = UIXmlUtilities.writeToStringFromDocument(vDoc);
			} catch (IOException e) {
				LogManager.error(e);
			}
		}

		return vResult;
	}
	
	/**
	 * Returns the constant whose code equals the request's method, or null when none does; callers
	 * reach it only after isValidMethodName succeeded.
	 */
	private Method extractMethod(UIFunInputStructure funInputStructure) {
		ProcessorFactory.OutputType outputType = null;
		String methodName = funInputStructure.getMetodo();

		Method method = null;
		for (Method m: Method.values()) {
			if (m.getName().equals(methodName)) {
				method = m;
				break;
			}
		}
		
		return method;
	}

	/**
	 * A mapping file given in the request wins; a null or empty one falls back to the method
	 * default, e.g. with MAPFI absent, EXP.NOK gives LOOCUP_SET/RUB/nokia.properties.
	 */
	private String calculateMapFile(String readMapFile, Method m) {
	    String mapFile = readMapFile;
            if (null == mapFile || mapFile.isEmpty()) {
		mapFile = m.getMapFile();
	    }
	    return mapFile;
	}

	/**
	 * Throws IOException when none of the three sources is present; on success the reply carries
	 * the MSG.0070 message.
	 */
	private String manageExport(UIFunInputStructure aFunInput, Document aDoc) throws ProcessException, IOException {
		String vResult = null;
		
		String fileOut = aFunInput.getParamValue(FILEOUT, "out");
		String vXMLIn = aFunInput.getParamValue(XMLIN);
		Boolean vUseInputField = "1".equals(vXMLIn);
		String mapFile = aFunInput.getParamValue(MAPFI);
		String fileIn = aFunInput.getParamValue(FILEIN);
		UIGridXmlObject grid = null;
		
		String vFun = aFunInput.getParamValue(FUN);
		
		UIFunInputStructure vFunInput = null;
		
		Method method = this.extractMethod(aFunInput);
		// A FUN parameter wins over FILIN, which wins over XMLIN=1, so a request that sets several
		// of them uses only the first one present.
		if (vFun != null) {
			// The grid comes from decoding FUN into a further function input and reading its XML
			// through UIXmlProvider.
			vFunInput = UIFunctionDecoder.getFunInputStructure(vFun);
			Document gridAsDocument = UIXmlUtilities.buildDocumentFromXmlString(UIXmlProvider.readXml(vFunInput));
			grid = new UIGridXmlObject(gridAsDocument);
			fromGrid(grid, method.getExportType(), method.getDelimiterChar(), this.calculateMapFile(mapFile, method), fileOut);
		} else if (fileIn != null) {
			fromFile(fileIn, this.calculateMapFile(mapFile, method), method.getExportType(), method.getDelimiterChar(), fileOut);
		} else if (vUseInputField) {
			// Here the request's input field itself must hold the grid XML.
			Document gridAsDocument = UIXmlUtilities.buildDocumentFromXmlString(aFunInput.getInput());
			grid = new UIGridXmlObject(gridAsDocument);
			fromGrid(grid, method.getExportType(), method.getDelimiterChar(), this.calculateMapFile(mapFile, method), fileOut);
		} else {
			throw new IOException("No input to export");
		}
		
		UIXmlUtilities.addMessage(aDoc, LangManager.getMessage("MSG.0070"), "", 10, UIMessageObject.TYPE.INFORMATION);
		vResult = UIXmlUtilities.writeToStringFromDocument(aDoc);
		return vResult;
	}
	
	/**
	 * Passes the settings as command-line style arguments; the output type name is lowercased,
	 * e.g. CSV becomes "csv", and the delimiter becomes a one-character string.
	 */
	private void fromFile(String fileIn, String mapFile, ProcessorFactory.OutputType outputType, char delimiterChar, String fileOut) throws ProcessException {
	    new ProcessorFactory().csvFileProcessorFromCommandLine(new String[] {fileIn, fileOut, "-m", mapFile, "-o", outputType.toString().toLowerCase(), "-s", String.valueOf(delimiterChar)}).run();
	}

	/**
	 * Takes the same settings as fromFile, but passes them directly, with the already parsed grid
	 * as the source.
	 */
	private void fromGrid(UIGridXmlObject grid, ProcessorFactory.OutputType outputType, char delimiterChar, String mapFile, String fileOut) throws ProcessException {
	    new ProcessorFactory().createGridProcessor(grid, fileOut, outputType, delimiterChar, mapFile).run();
	}

}
