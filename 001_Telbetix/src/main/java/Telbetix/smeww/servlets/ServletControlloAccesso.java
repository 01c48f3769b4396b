package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.utentiWeb.GestoreUtentiWebAS400;
import Telbetix.smec_s.businnesObj.utentiWeb.Utente;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletControlloAccesso extends GenericFunctionServlet {
  private static final long serialVersionUID = 1L;

  public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException
  {
    HttpSession vSession = aRequest.getSession(false);
		
	UserInfo vUserInfo = getUserInfo(aRequest.getSession(false));
	String vCodiceWeb = getWebCode();
	    
	// Estraggo user, key e pagina di introduzione
	String vID = aRequest.getParameter("WTX_ID");
	if (vID!=null) vID = vID.toUpperCase();
	String vKey = aRequest.getParameter("WTX_KEY");
	if (vKey!=null) vKey = vKey.toUpperCase();
	String vIntroPage = aRequest.getParameter("WTX_PAGE");

	GestoreUtentiWebAS400 vGesUser = new GestoreUtentiWebAS400(getConnectionCode(aRequest.getSession(false)));
	
	Utente vUtente = vGesUser.getUtente(vID, vKey);
	
	vSession.setAttribute("WTX_MSG","");
	
	/* Se l'utente è riconosciuto e autorizzato procede a salvarne le caratteristiche */
	if (vGesUser != null && vGesUser.isAutorizzato()) {
      // Estraggo la lingua e la nazione
      String vLangCode = aRequest.getParameter("WTX_LANGUAGE");
      if (vLangCode!=null) vLangCode = vLangCode.toUpperCase();
	  String vCountryCode = aRequest.getParameter("WTX_COUNTRY");
	  if (vCountryCode!=null) vCountryCode = vCountryCode.toUpperCase();
	  if (vCountryCode == null) vCountryCode = MultipleCfgFile.getDefaultCountry(vCodiceWeb);
		
	  if (vLangCode != null && !StringUtility.isEmptyString(vLangCode))	
        vGesUser.setLingua(vLangCode);
      else {      
        // estraggo la lingua di default
        String vUsrLang = vUtente.getLingua();
        if (vUsrLang != null && !StringUtility.isEmptyString(vUsrLang)) 
        	vLangCode = vUsrLang.toUpperCase();
        else {
        	vLangCode = MultipleCfgFile.getDefaultLanguage(vCodiceWeb); 
        	vCountryCode = MultipleCfgFile.getDefaultCountry(vCodiceWeb);
        }
        
        if (vCountryCode == null) vCountryCode = MultipleCfgFile.getDefaultCountry(vCodiceWeb);
      }	      	  
	      
	  // Estraggo la pagina: per prima cosa guardo se è stata passata una pagina di introduzione,
	  // poi la pagina di default dell'utente e infine quella di configurazione
	  String vPage = null;
	    
	  if (vIntroPage != null && !StringUtility.isEmptyString(vIntroPage))
	    vPage = vIntroPage;
	  else {
	    vPage = vUtente.getPaginaDefault();
	    if (vPage == null || StringUtility.isEmptyString(vPage) ) {
		  vPage = MultipleCfgFile.getDefaultIntroInclude(vCodiceWeb); 
		  /* Se ancora non so cosa visualizzare, torno alla pagina di provenienza con un errore */
		  if (vPage == null || StringUtility.isEmptyString(vPage) ) {
		    vSession.setAttribute("WTX_MSG","Destination page do not exist");
		    String vFromUrl =  aRequest.getHeader("REFERER");
		    if (vFromUrl == null) return "Error: Destination page do not exist";
		    aResponse.sendRedirect(vFromUrl);
		    return null;
		  }
	    }
	  }
	    
 	  vUserInfo.setUtenteAutorizzato(vGesUser.isAutorizzato());
 	  vUserInfo.setUtente(vUtente.getCodice());
 	  vUserInfo.setGruppo(vUtente.getGruppo());
 	  vUserInfo.setLingua(vLangCode);
 	  vUserInfo.setRagioneSociale(vUtente.getRagioneSociale());
      vUserInfo.setStato(vUtente.getStato());
	  vUserInfo.setTipoOggetto(vUtente.getTipoOggetto());
	  vUserInfo.setParametroOggetto(vUtente.getParametroOggetto());
	  vUserInfo.setCodiceOggetto(vUtente.getCodiceOggetto());
	  vUserInfo.setPaginaDefault(vPage);
		
      vSession.setAttribute("$$WTX_USER_INFO", vUserInfo);
      // Salvo il codice utente
      vSession.setAttribute("$WTX_USER_CODE",vUtente.getCodice());
      // Salvo il gruppo dell'utente
      vSession.setAttribute("$WTX_USER_GRUPPO",vUtente.getGruppo());
      // Salvo il nome utente
      vSession.setAttribute("$WTX_USER_DEC",vUtente.getRagioneSociale());
      // Salvo lo stato dell'utente
      vSession.setAttribute("$WTX_USER_STATO",vUtente.getStato());
      // Salvo il tipo oggetto dell'utente
      vSession.setAttribute("$WTX_USER_TIPOGG",vUtente.getTipoOggetto());
      // Salvo il parametro oggetto dell'utente
      vSession.setAttribute("$WTX_USER_PAROGG",vUtente.getParametroOggetto());
      // Salvo il codice oggetto dell'utente
      vSession.setAttribute("$WTX_USER_CODOGG",vUtente.getCodiceOggetto());
      // Salvo la pagina dell'utente
      vSession.setAttribute("$WTX_USER_PAGDFT",vPage);
      // Salvo la lingua  della sessione
      vSession.setAttribute("$WTX_SITE_LANGUAGE",vLangCode);
      // Salvo la nazione della sessione
      vSession.setAttribute("$WTX_SITE_COUNTRY", vCountryCode);
		    
      // Aggiungo i parametri di lingua alla pagina di default
      if (vPage.indexOf('?') > 0)
      	if ((vPage.charAt(vPage.length() - 1)) == '?')
          vPage = vPage + "WTX_LANGUAGE" + "=" + vLangCode + "&" + "WTX_COUNTRY" + "="+ vCountryCode; 
        else
          vPage = vPage + "&" + "WTX_LANGUAGE" + "=" + vLangCode + "&" + "WTX_COUNTRY" + "="+ vCountryCode; 
      else
        vPage = vPage + "?WTX_LANGUAGE" + "=" + vLangCode + "&" + "WTX_COUNTRY" + "="+ vCountryCode;

      // Metto i parametri rimanenti della richiesta
      Enumeration vParamNames = aRequest.getParameterNames();
      while (vParamNames.hasMoreElements()) {
        String vParName = (String)vParamNames.nextElement();
        if (!StringUtility.equals(vParName,"WTX_LANGUAGE") && !StringUtility.equals(vParName,"WTX_COUNTRY") &&
            !StringUtility.equals(vParName,"WTX_ID") && !StringUtility.equals(vParName,"WTX_KEY") && !StringUtility.equals(vParName,"WTX_PAGE")) {
          String vParamValues[] = aRequest.getParameterValues(vParName);
          for (int i = 0; i< vParamValues.length; i++)
            vPage += "&" + vParName + "=" + URLEncoder.encode(vParamValues[i], "UTF-8");
        }
      }

      LogManager.log(vCodiceWeb, "User: "+vID+" Remote host: "+aRequest.getRemoteHost()+" Authentication: OK");		
      // Inoltra l'utente alla pagina dopo aver costruito il percorso alla
      // pagina utente con riferimento alla lingua
      aResponse.sendRedirect(MultipleCfgFile.getLangFolder(vCodiceWeb,vLangCode) + vPage);
	}
	else {
      LogManager.log(vCodiceWeb, "User: "+vID+" Remote host: "+aRequest.getRemoteHost()+" Authentication: REFUSED");		
	  // Ritorna col messaggio di errore
	  String vErrMsg = vGesUser.getMessage();
	  // Se non ho un messaggio di errore ne uso uno generico
	  if (StringUtility.isEmptyString(vErrMsg))
        vErrMsg = "Unauthorized user";
	  
      vSession.setAttribute("WTX_MSG",vErrMsg);
      // Get back to introduction page
      String vFromUrl = aRequest.getParameter("WTX_FROMPAGE");
      if (vFromUrl != null && !WebUpUtility.isLocalUrl(vFromUrl, aRequest)) vFromUrl = null;
      if (vFromUrl == null) {
      	vFromUrl =  aRequest.getHeader("REFERER");	
      	if (vFromUrl == null) return "Error: "+vErrMsg;
      }
      aResponse.sendRedirect(vFromUrl);
    }
    return null;
  }

  public String getServletInfo() {
    return "ServletControlloAccesso Information";
  }

  private void out(String aMessage) {
		
    LogManager.logSYSOUT("smeww.servlet.ServletControlloAccesso." + aMessage);
    System.out.flush();
  }

  public String getFunctionCode() {
    return "ACCESS_CTRL";
  }
}
