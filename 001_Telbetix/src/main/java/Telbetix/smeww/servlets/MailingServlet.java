package Telbetix.smeww.servlets;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smens.ExitCode;
import Telbetix.smens.SystemManager;
import Telbetix.smens.manager.MailManager;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet per l'invio di mail
 */
public class MailingServlet extends GenericFunctionServlet
{
	private static final long serialVersionUID = 1L;

	/**
	* Process the HTTP Request
	*/
	@Override
	public String executeFunction(HttpServletRequest   aRequest,
					              HttpServletResponse  aResponse) throws ServletException, IOException
	{
		String vResult = "";

		//Working Vars
		String vAddressTo = null;
		String vFrom      = null;
		String vBCC       = null;
		String vObject    = null;
		String vText      = null;
		String vServer    = null;
		String vAttach	  = null;
		
		String vNotificationTo = null;
		
		String vDebug     = null; //parametri true or false
		
		String vESMTP	   = null;
		
		String vAUTH      	= null;
		
		String vMailDomain  = null;
		
		String vUserAuth	= null;
		
		String vPwdAuth	= null;
		

		vAddressTo = aRequest.getParameter("TO")!=null ? aRequest.getParameter("TO") : "info@company.example";
		vFrom      = aRequest.getParameter("FROM")!=null ? aRequest.getParameter("FROM") : "Webup Mail Service"; 
		vObject    = aRequest.getParameter("SUBJECT")!=null ? aRequest.getParameter("SUBJECT") : "Webup Mail Service Text";
		vBCC	   = aRequest.getParameter("BCC")!=null ? aRequest.getParameter("BCC") : "NONE";
		
		vServer = aRequest.getParameter("SMTP")!=null ? aRequest.getParameter("SMTP") : "127.0.0.1";
		
		vText	 = aRequest.getParameter("MAILTEXT")!=null ? aRequest.getParameter("MAILTEXT") : "No text";
		vDebug    = aRequest.getParameter("DEBUG")!=null ? aRequest.getParameter("DEBUG") : "N";
		
		vNotificationTo = aRequest.getParameter("NOTIFY")!=null ? aRequest.getParameter("NOTIFY") : "NONE";
		vESMTP	 = aRequest.getParameter("ESMTP")!=null ? aRequest.getParameter("ESMTP") : "N";
		vAUTH    = aRequest.getParameter("AUTH")!=null ? aRequest.getParameter("AUTH") : "N";
		vMailDomain = aRequest.getParameter("DOMAIN")!=null ? aRequest.getParameter("DOMAIN") : "NONE";
			
		vUserAuth = aRequest.getParameter("USERAUTH")!=null ? aRequest.getParameter("USERAUTH") : "NONE";
		vPwdAuth = aRequest.getParameter("PWDAUTH")!=null ? aRequest.getParameter("PWDAUTH") : "NONE";
		vAttach = aRequest.getParameter("ATTACH")!=null ? aRequest.getParameter("ATTACH") : "NONE";
		
		boolean vDebugFlag = "Y".equals(vDebug);  //parametri true or false
		boolean vESMTPFlag = "Y".equals(vESMTP);  //parametri true or false
		boolean vAUTHFlag = "Y".equals(vAUTH);  //parametri true or false
			
		LogManager.logSYSOUT("vText: "+vText);
		LogManager.logSYSOUT("vAddress: "+vAddressTo);
		LogManager.logSYSOUT("vFrom: "+vFrom);
		LogManager.logSYSOUT("Object: "+vObject);
				
		int vPriority=-1;
		int vExitCode=-1;
	
		//I parametri TO,FROM e SUBJECT sono obbligatori!
		if (!vAddressTo.equalsIgnoreCase("") && !vFrom.equalsIgnoreCase("") && !vObject.equalsIgnoreCase("")    )
		{
			MailManager vMailManager = new MailManager();
			synchronized (MailingServlet.class)
			{
				vMailManager.sendMail(vAddressTo, vFrom, vServer, vAttach, vText, vObject, vDebugFlag, false, null, null, null, vBCC, vNotificationTo, vPriority, vESMTPFlag, vMailDomain, vAUTHFlag, vUserAuth, vPwdAuth);
				vExitCode = SystemManager.EXIT_CODE;
			}
			vResult = "<HTML><BODY><br><b>";
			switch (vExitCode)
			{
			case ExitCode.E_MAIL_TO_OK:
				vResult+="Mail inviata";
				break;
			case ExitCode.E_MAIL_TO_NO_NOTIFY:
				vResult+="Problemi con parametro NOTIFY ";
				break;
			case ExitCode.E_MAIL_TO_NO_CC:
				vResult+="Problemi con parametro CC ";
				break;
			case ExitCode.E_MAIL_TO_NO_BCC:
				vResult+="Problemi con parametro BCC ";
				break;
			case ExitCode.E_MAIL_TO_NO_FROM:
				vResult+="Problemi con parametro FROM ";
				break;
			case ExitCode.E_MAIL_TO_NO_ATTACH:
				vResult+="Problemi con parametro ATTACH ";
				break;
			case ExitCode.E_MAIL_TO_NO_PASS:
				vResult+="Problemi con parametro PWDAUTH ";
				break;
			case ExitCode.E_MAIL_TO_NO_USER:
				vResult+="Problemi con parametro USERAUTH ";
				break;
			case ExitCode.E_MAIL_TO_NO_SERVER:
				vResult+="Problemi con parametro SMTP ";
				break;
			case ExitCode.E_MAIL_TO_ERROR:
				vResult+="PROBLEMA GENERICO DI INVIO DELLA MAIL";
				break;
			default:
				vResult+="PROBLEMA GENERICO DI INVIO DELLA MAIL";
				break;
			}
			vResult+="</b></BODY></HTML>";
		}
		
			
		if(vExitCode == ExitCode.E_MAIL_TO_OK)
			return "";
		return vResult;
	}

	/**
	* The doPost method of the servlet. <br>
	*
	* This method is called when a form has its tag value method equals to post.
	*
	* @param request the request send by the client to the server
	* @param response the response send by the server to the client
	* @throws ServletException if an error occurred
	* @throws IOException if an error occurred
	*/
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		doGet(request, response);
	}


	/**
	* Returns information about the servlet.
	*
	* @return String information about this servlet
	*/
	public String getServletInfo()
	{
		return "MailingServlet Information";
	}
	
	@Override
	public String getFunctionCode()
	{
		return "";
	}
	
	/**
	* Simple function to fit text in lines
	* @param aText : text to fit
	* @param aLength : length of lines
	* @return : String the strings
	*/
	private String parseText(String aText, int aLength)
	{

	StringTokenizer vTok = new StringTokenizer(aText);
	String vRetText = new String();
	String vOld = new String();
	int vCounter = 0;

		while (vTok.hasMoreTokens())
		{
			String vAWord = vTok.nextToken();
			vOld = vRetText;
			vRetText = vRetText.concat(" ").concat(vAWord);
			vCounter = vAWord.length() + 1;
			if (vCounter > aLength)
			{
				vRetText = vOld.concat("\n").concat(vAWord).concat(" ");
				vCounter = vAWord.length() + 1;
			}
		}

	return vRetText;
	}

}
