/*
 * Resolves the image URL for a WTX_DSPOBJIMG tag from its type, parameter, code, index and
 * file-extension parameters. setParametriRichiesti declares every parameter as optional. execute
 * reads them, picks an image format from the extension and loads the matching image info for the
 * site code and session language. It then passes both to GestoreObjImage.getImageURL, whose string
 * becomes the tag's output.
 */
package Telbetix.smeww.TagParser.DspObjImgTag;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.img.GestoreObjImage;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementa la funzione di tag DspObjImg
 * 
 */
public class DspObjImgTagFunction extends FunzioneGenerica
{
    /**
     * Costruttore di DspObjImgTagFunction
     * 
     * @param aRequest la Request Http che contiene l'IncFile che bisogna interpretare
     * @param aFunStr il Tag che contiene l'URL dell'IncFile
     * @exception FuncExecException 
     */
    public DspObjImgTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
    {
        super(aRequest, aFunStr);
    }

    /**
     *Metodo che imposta la lista di Parametri richiesti dalla funzione
     **/
    public void setParametriRichiesti()
    {
        Hashtable vLisPar = new Hashtable();
        
        // All five parameters are registered with false, unlike the required ones in the other tag
        // functions, so a tag may omit any of them.
        vLisPar.put("WTX_TIPO", new Parametro("WTX_TIPO", false));
        vLisPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO", false));
        vLisPar.put("WTX_CODICE", new Parametro("WTX_CODICE", false));
        vLisPar.put("WTX_INDEX", new Parametro("WTX_INDEX",false));
        vLisPar.put("WTX_FILEEXT", new Parametro("WTX_FILEEXT",false));
        
        iListaParametriRichiesti = vLisPar;
    }

    /**
     * Redefinita della classe FunzioneGenerica
     * Metodo che incapsula le operazioni da eseguire per la funzione.
     * @throws FuncExecException
     * @return String
     **/
    protected String execute() throws FuncExecException
    {   
        String	vTipo, vParametro, vCodice, vExtension;
        String vIndex;
        String[] vImageInfo = null;
	    String vLangCode;
        
	    // Type, parameter, code and extension are upper-cased so the lookups and the comparisons
	    // below see a single case; the index is passed on as written.
	    vTipo = getValoreParametro("WTX_TIPO").toUpperCase();
	    vParametro = getValoreParametro("WTX_PARAMETRO").toUpperCase();
    	vCodice = getValoreParametro("WTX_CODICE").toUpperCase();
 	    vExtension = getValoreParametro("WTX_FILEEXT").toUpperCase();
        vIndex = getValoreParametro("WTX_INDEX");
        vLangCode = WebUpUtility.getLangCode(getSessione());
 	    
        // The four known extensions match with or without a leading dot, so "gif", ".GIF" and
        // "Gif" all select the GIF constant.
        if(vExtension.equalsIgnoreCase("GIF")||vExtension.equalsIgnoreCase(".GIF"))
 	    {
 	        // Each branch sets the format on GestoreObjImage before getImageURL is called at the
 	        // end, so the URL is built with the format chosen here.
 	        GestoreObjImage.setImageFormat(GestoreObjImage.GIF);
 	        vImageInfo = MultipleCfgFile.getAllImageInfo(getCodiceWeb(), vLangCode);
 	    }
 	    else if(vExtension.equalsIgnoreCase("JPG")||vExtension.equalsIgnoreCase(".JPG"))
 	    {
 	    	GestoreObjImage.setImageFormat(GestoreObjImage.JPG);
 	    	vImageInfo = MultipleCfgFile.getAllImageInfo(getCodiceWeb(), vLangCode);
 	    }
 	    else if(vExtension.equalsIgnoreCase("BMP")||vExtension.equalsIgnoreCase(".BMP"))
 	    {
 	    	GestoreObjImage.setImageFormat(GestoreObjImage.BMP);
 	    	vImageInfo = MultipleCfgFile.getAllImageInfo(getCodiceWeb(), vLangCode);
 	    }
 	    else if(vExtension.equalsIgnoreCase("PDF")||vExtension.equalsIgnoreCase(".PDF"))
        {
	    	GestoreObjImage.setImageFormat(GestoreObjImage.PDF);
	    	vImageInfo = MultipleCfgFile.getAllImageInfo(getCodiceWeb(), vLangCode);
	    }
        else if(StringUtility.isNotEmpty(vExtension))
        {
        	vExtension = WebUpUtility.controllaStringaPerImmagini(vExtension);
        	if(vExtension.charAt(0) != '.')
        		vExtension = "."+vExtension;
        	GestoreObjImage.setImageFormat(vExtension.toLowerCase());
        	// Only this branch passes the extension to getAllImageInfo; the known formats use the
        	// two-argument lookup.
        	vImageInfo = MultipleCfgFile.getAllImageInfo(getCodiceWeb(), vLangCode, vExtension);
           
        }
        else
        {
        	// With no extension, the default format from GestoreObjImage is used.
        	GestoreObjImage.setImageFormat(GestoreObjImage.DEFAULT_IMAGE_FORMAT);
        	vImageInfo = MultipleCfgFile.getAllImageInfo(getCodiceWeb(), vLangCode);
        }
        
 	    // The index is passed through untouched, together with the image info chosen above.
 	    return GestoreObjImage.getImageURL(vTipo, vParametro, vCodice, vIndex, vImageInfo);
    }

    /**
     * Imposta il codice della funzione
     */
    public void setCodiceFunzione()
    {
        iCodiceFunzione = "WTX_DSPOBJIMG";
    }
}
