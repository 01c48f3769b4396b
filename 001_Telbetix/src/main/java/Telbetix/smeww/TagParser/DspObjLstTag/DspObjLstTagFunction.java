/*
 * Builds a dynamic object list for a WTX_DSPOBJLST tag. execute resolves a cell-format file inside
 * the list-format folder for the user's language and site, falling back to "default.txt". It then
 * works out rows per element, paging and pager position. When the range and method parameters are
 * passed, execute stores them in the HTTP session for later requests. It reads the submitted
 * filter and hands everything to GestoreListeDinamiche.creaLista, whose HTML is the tag's output.
 */
package Telbetix.smeww.TagParser.DspObjLstTag;

import Telbetix.smec_s.businnesObj.filtri.Filtro;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.config.MultipleCfgFile;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Questa classe e' incaricata della gestione dell'elaborazione dei file Format Lista.<br>
 * 
 */
public class DspObjLstTagFunction extends FunzioneGenerica
{
    /**
     * Costruttore.<br>
     * 
     * @param aRequest la Request Http che contiene l'IncFile che bisogna interpretare
     * @param aFunStr il Tag che contiene l'URL dell'IncFile
     * @exception FuncExecException 
     */
    public DspObjLstTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
    {
        super(aRequest, aFunStr);
    }

    /**
     * Imposta la lista di parametri richiesti dalla funzione.<br>
     * 
     **/
    public void setParametriRichiesti()
    {
        Hashtable vLisPar = new Hashtable();

        // Only type and parameter are mandatory; the rest have defaults in execute.
        vLisPar.put("WTX_TIPO", new Parametro("WTX_TIPO", true));
        vLisPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO", true));
		vLisPar.put("WTX_CELLFMT", new Parametro("WTX_CELLFMT", false));
		vLisPar.put("WTX_ELROW", new Parametro("WTX_ELROW", false));
		vLisPar.put("WTX_NROGG", new Parametro("WTX_NROGG", false));
		vLisPar.put("WTX_PAGYN", new Parametro("WTX_PAGYN", false));
		vLisPar.put("WTX_POSPAG", new Parametro("WTX_POSPAG", false));
        vLisPar.put("WTX_DACODICE", new Parametro("WTX_DACODICE", false));
        vLisPar.put("WTX_ACODICE", new Parametro("WTX_ACODICE", false));
        vLisPar.put("WTX_METODO", new Parametro("WTX_METODO", false));
        
        iListaParametriRichiesti = vLisPar;
        
        // Filter fields are added after the fixed table has been stored in
        // iListaParametriRichiesti.
        inserisciCampiFiltro();
    }

    /**
     * Metodo che incapsula le operazioni da eseguire per la funzione.<br>
     * @return String
     * @throws FuncExecException
     **/
    protected String execute() throws FuncExecException
    {   
        String vTipo = getValoreParametro("WTX_TIPO");
        String vParametro = getValoreParametro("WTX_PARAMETRO");
        
        //estraggo il codice lingua dall'utenza.
        HttpSession vSession = getSessione();
        // The language comes from the UserInfo kept under "$$WTX_USER_INFO", so a logged-in
        // session with that attribute is expected.
        UserInfo vUserInfo = (UserInfo) vSession.getAttribute("$$WTX_USER_INFO");
        String vLangCode = vUserInfo.getLingua();
        
        String vCellFmt = getValoreParametro("WTX_CELLFMT");
        if(vCellFmt==null || StringUtility.isEmptyString(vCellFmt))
           vCellFmt = "default.txt";
        
		// The format folder is the language- and site-specific root followed by the list-format
		// subpath; the cell format name is resolved inside it.
		String vFmtDir = MultipleCfgFile.getRootPath(vLangCode, getCodiceWeb()) + 
							 MultipleCfgFile.getFormatoListaPath(getCodiceWeb());
		// A name that resolves outside the folder, such as "../x.txt", is replaced with
		// "default.txt", so only files under vFmtDir are read.
		if(!isInsideFolder(vFmtDir, vCellFmt))
			vCellFmt = "default.txt";
		String vFmtFileURL = vFmtDir + vCellFmt;
		String vTemp = null;
		int vElRow = 1;

		// Elements per row default to 1; "3" gives 3, while "abc" fails parsing and falls back to
		// 1.
		vTemp = getValoreParametro("WTX_ELROW");
		if( vTemp != null && vTemp.equals("") == false )
		{
			try
			{
				vElRow = (new Integer(vTemp)).intValue();
			}
			catch(NumberFormatException exc)
			{
				vElRow = 1;
			}
		}
		
		String vNrOgg = getValoreParametro("WTX_NROGG");
		
		boolean vPag  = false;
		// Paging is enabled only when the object count is not "*ALL" (any case) and WTX_PAGYN is
		// exactly "Y"; "y" leaves it off.
		if("*ALL".equalsIgnoreCase(vNrOgg) == false )
		{
			vTemp = getValoreParametro("WTX_PAGYN");
			if( vTemp.equals("Y") )
			{
				vPag = true;
			}
		}
		
		// The pager position is "E" unless the trimmed parameter is exactly "A" or "B".
		String vPosPag = "E";
		vTemp = getValoreParametro("WTX_POSPAG").trim();
		if( vTemp.equals("A") || vTemp.equals("B") )
		{
			vPosPag = vTemp;
		}
        
		// These values are written to the session only when passed, so a tag without them leaves
		// any earlier values in place.
		if(isParametroPassato("WTX_DACODICE"))
        {
			vSession.setAttribute("WTX_DACODICE", getValoreParametro("WTX_DACODICE"));
        }
        if(isParametroPassato("WTX_ACODICE"))
        {
			vSession.setAttribute("WTX_ACODICE", getValoreParametro("WTX_ACODICE"));
        }        
        if(isParametroPassato("WTX_METODO"))
        {
			vSession.setAttribute("WTX_METODO", getValoreParametro("WTX_METODO"));
        }        
		
		Filtro vFiltro = leggiFiltroPassato();
		
        // The list is built from the request, the resolved format file and the options computed
        // above.
        GestoreListeDinamiche vGesLis = new GestoreListeDinamiche(getRequest());
        return vGesLis.creaLista(vTipo, vParametro, vFmtFileURL, vElRow, vNrOgg, vPag, vPosPag, vFiltro);
    }

    /**
     * Imposta il codice della funzione.<br>
     */
    public void setCodiceFunzione()
    {
        iCodiceFunzione = "WTX_DSPOBJLST";
    }

    /**
     * Verifica che il file indicato resti all'interno della cartella indicata.<br>
     */
    private static boolean isInsideFolder(String aBase, String aName)
    {
        // Both paths are canonicalised, so "..", "." and symbolic links are resolved before
        // comparing; an empty or null base means the current directory.
        try
        {
            File vBase = new File(aBase == null || aBase.length() == 0 ? "." : aBase).getCanonicalFile();
            File vFile = new File(vBase, aName).getCanonicalFile();
            // The separator suffix rejects the folder itself and siblings sharing its prefix: with
            // base /a/fmt, name "../fmt2/x" gives /a/fmt2/x, which does not start with "/a/fmt/",
            // so the result is false.
            return vFile.getPath().startsWith(vBase.getPath() + File.separator);
        }
        catch(IOException exc)
        {
            // A failure to resolve a path counts as outside, which makes the caller use the
            // default file.
            return false;
        }
    }
    
}
