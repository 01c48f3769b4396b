/*
 * Renders a list of numeric attribute values by reading them through GestoreAttributiNumeri and
 * filling a cell format file taken from a language-specific configuration folder. execute reads
 * and normalises the tag parameters, builds the format file path and checks that it stays inside
 * the list-format folder, then reads the values with the chosen method. It passes the template,
 * the values, the elements per row and the object count to CorpoListaUtility, which builds the
 * output. setParametriRichiesti declares which parameters are required, and setCodiceFunzione sets
 * the tag code.
 */
package Telbetix.smeww.TagParser.DspOavNumTag;

import Telbetix.smec_s.businnesObj.attributi.GestoreAttributiNumeri;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.FileIncluder.TagFileIncluder;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.CorpoListaUtility;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DspOavNumTagFunction extends FunzioneGenerica {
public DspOavNumTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException {
	super(aRequest, aFunStr);
}
@Override
public void setParametriRichiesti() {
	// The first type/parameter/code triple and the attribute code are required; the second triple,
	// the method, the cell format, the object count and the elements per row may be omitted.
	Hashtable vLisPar = new Hashtable();
	vLisPar.put("WTX_TIPO", new Parametro("WTX_TIPO", true));
	vLisPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO", true));
	vLisPar.put("WTX_CODICE", new Parametro("WTX_CODICE", true));
	vLisPar.put("WTX_TIPO2", new Parametro("WTX_TIPO2", false));
	vLisPar.put("WTX_PARAMETRO2", new Parametro("WTX_PARAMETRO2", false));
	vLisPar.put("WTX_CODICE2", new Parametro("WTX_CODICE2", false));
	vLisPar.put("WTX_CODATTRIBUTO", new Parametro("WTX_CODATTRIBUTO", true));
	vLisPar.put("WTX_METODO", new Parametro("WTX_METODO", false));
	vLisPar.put("WTX_CELLFMT", new Parametro("WTX_CELLFMT", false));
	vLisPar.put("WTX_NROGG", new Parametro("WTX_NROGG", false));
	vLisPar.put("WTX_ELROW", new Parametro("WTX_ELROW", false));
	iListaParametriRichiesti = vLisPar;
	}
	@Override
	protected String execute() throws FuncExecException {
	
		// parametri
		String vTipo = getValoreParametro("WTX_TIPO");
		String vParametro = getValoreParametro("WTX_PARAMETRO");
		String vCodice = getValoreParametro("WTX_CODICE");
		String vTipo2 = getValoreParametro("WTX_TIPO2");
		String vParametro2 = getValoreParametro("WTX_PARAMETRO2");
		String vCodice2 = getValoreParametro("WTX_CODICE2");
		String vCodAttributo = getValoreParametro("WTX_CODATTRIBUTO");
		String vMetodo = getValoreParametro("WTX_METODO");
		// Any other method, for example lowercase "usati", falls back to TUTTI, so one of the
		// three reads below always runs.
		if (!vMetodo.equals("TUTTI") && !vMetodo.equals("USATI") && !vMetodo.equals("POSSIBILI"))
			vMetodo = "TUTTI";
			
		
		// variabili di lavoro:
		String vLangCode = WebUpUtility.getLangCode(getSessione());
		// An absent or empty cell format falls back to default_oav.txt in the list-format folder.
		String vCellFmt = getValoreParametro("WTX_CELLFMT");
			if (vCellFmt == null || StringUtility.isEmptyString(vCellFmt))
				vCellFmt = "default_oav.txt";
		String vFmtFolder = MultipleCfgFile.getRootPath(vLangCode, getCodiceWeb()) 
												+ MultipleCfgFile.getFormatoListaPath(getCodiceWeb());
		// WTX_CELLFMT is appended as given, so a value like "../x.txt" resolves outside the
		// folder; the containment check rejects it with the same FMT_NOT_EXIST error used when the
		// file cannot be read.
		String vFmtFileURL = vFmtFolder + vCellFmt;
		if (!isInsideFolder(vFmtFolder, vFmtFileURL))
			throw new FuncExecException(FuncExecException.FMT_NOT_EXIST,vFmtFileURL);
												
		String vStrElRow = getValoreParametro("WTX_ELROW");
		int vElRow = 1;
		// WTX_ELROW defaults to 1 when it is empty or not an integer, so "3" gives 3 and "abc"
		// gives 1.
		if (!vStrElRow.equals(""))
			try{vElRow = (new Integer(vStrElRow)).intValue();}
			catch(NumberFormatException exc){vElRow = 1;}
			
		String vStrNrOgg = getValoreParametro("WTX_NROGG");
		int vNrOgg = 0;
		// A WTX_NROGG of 0, whether empty, unparsable or literally "0", means no count was given;
		// it is replaced below by the number of values read.
		if (!vStrNrOgg.equals(""))
			try{vNrOgg = (new Integer(vStrNrOgg)).intValue();}
			catch(NumberFormatException exc){vNrOgg = 0;}
			
		GestoreAttributiNumeri vGes = new GestoreAttributiNumeri(getCodiceCollegamento(), vTipo, vParametro, vCodice, vTipo2, vParametro2, vCodice2);
		Vector vLett = null;
		
		if (vMetodo.equals("TUTTI")) vLett = vGes.leggiValoriAttributo(vCodAttributo);
		else if (vMetodo.equals("USATI")) vLett = vGes.leggiValoriUtilizzati(vCodAttributo);
		else if (vMetodo.equals("POSSIBILI")) vLett = vGes.leggiValoriPossibili(vCodAttributo);
		
		String vStrInc = TagFileIncluder.fileToString(vFmtFileURL);
		
		// A null result means the format file could not be read, which is reported like a path
		// outside the folder.
		if (vStrInc == null)
			throw new FuncExecException(FuncExecException.FMT_NOT_EXIST,vFmtFileURL);
	            
        // For example, with 7 values read and WTX_NROGG empty, 7 is passed as the object count.
        if (vNrOgg == 0)
        	vNrOgg = vLett.size();
	            
	    // creazione lista                    
		return CorpoListaUtility.creaCorpoListaAsAttributi(getRequest(), vStrInc, vLett, vElRow, vNrOgg);
	}
	/**
	 * Compares canonical paths, so ".." segments and links are resolved before the prefix test.
	 * The added separator stops a sibling such as /a/fmt2 from matching base /a/fmt. For example,
	 * /a/fmt/../x.txt becomes /a/x.txt, which does not start with /a/fmt/, so the method returns
	 * false. An IOException is also treated as outside.
	 */
	private static boolean isInsideFolder(String aFolder, String aFilePath) {
		try {
			String vBase = new File(aFolder).getCanonicalPath();
			String vFile = new File(aFilePath).getCanonicalPath();
			if (!vBase.endsWith(File.separator))
				vBase += File.separator;
			return vFile.startsWith(vBase);
		} catch (IOException exc) {
			return false;
		}
	}
	@Override
	public void setCodiceFunzione(){
		// Tag code that identifies this function.
		iCodiceFunzione = "WTX_DSPOAVNUM";
	}
}
