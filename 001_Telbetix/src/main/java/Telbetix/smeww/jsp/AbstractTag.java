/*
 * Runs the shared start-of-tag checks for the custom JSP tags. It loads the configuration path
 * from the servlet context if needed, then resolves this site's control-page folder. It runs the
 * session, user, country and language checks in a fixed order. A failed check forwards to a
 * matching control page and ends the page. If every check passes, the body is buffered so a
 * subclass can process it at the end tag. The static debug flag is also read by the other tag
 * classes.
 */
package Telbetix.smeww.jsp;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.SessionUtility;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public abstract class AbstractTag extends BodyTagSupport {

/**
 * Shared by every tag and by WebupTagManager; when true, each tag call logs the session ID to the
 * console.
 */
public static boolean DEBUB_JSP = false;
	
	@Override
	public synchronized int doStartTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		if (DEBUB_JSP) LogManager.logSYSOUT("Telbetix.smeww.jsp.AbstractTag.doStartTag() Session ID ="+ request.getSession().getId());
		HttpSession vSession = request.getSession(true);
		JspWriter out = null;
		try {
			String vSiteName = vSession.getServletContext().getInitParameter("SiteName");
			// The config file path is set from the ConfigFilePath init parameter only once; later
			// tags reuse the initialized configuration.
			if (!MultipleCfgFile.isInitialized())
			{
				String vConfigFilePath = vSession.getServletContext()
				.getInitParameter("ConfigFilePath");
				MultipleCfgFile.setConfigFilePath(vConfigFilePath);				
			}
			// Site name maps to a config section key, and that key maps to the control path; page
			// names such as intro.jsp are appended to it directly.
			String vWebKey = MultipleCfgFile.getSectionBySiteName(vSiteName);
			String controlPage = MultipleCfgFile.getControlloPath(vWebKey);

			out = pageContext.getOut(); 
			try
			{
		    	   // The checks run in this order: session validity, session replacement if new or
		    	   // changed, user, then country and language. Each failure forwards to a
		    	   // different page and returns SKIP_PAGE.
		    	   SessionUtility.checkSession(vSession);
			}catch(ServletException exc)
			{
				reloadPage(controlPage + "sessioneinvalidata.jsp");
				return SKIP_PAGE;
			}

			if (SessionUtility.isNewOrChanged(request))
			{
				try
				{
					vSession = SessionUtility.createSession(request);
				}catch(ServletException exc)
				{
					reloadPage(controlPage + "connessionefallita.jsp");
					return SKIP_PAGE;
				}
			}
			try
			{
			    SessionUtility.checkUtente(request);
			}catch(ServletException e)
			{
				reloadPage(controlPage + "intro.jsp");
				return SKIP_PAGE;
			}
			
			// Sets the country unconditionally and cannot redirect; it sits between the user check
			// and the language check.
			SessionUtility.setCountry(request);

			try
			{
			    SessionUtility.checkLanguage(request);
			}catch(ServletException exc)
			{
				reloadPage(controlPage + "SelectLanguage.jsp");
				return SKIP_PAGE;
			}
			
		}catch(Exception e)
		{
		   // This also catches JspTagException from reloadPage, since it is thrown inside the
		   // inner catch blocks. A failed forward therefore ends up as text on the page, and the
		   // tag returns SKIP_BODY.
		   try {
			pageContext.getOut().write(e.toString());
		   } catch (IOException ex) {;}
		   return SKIP_BODY;
		}
		
		// Buffering makes the container collect the tag body into a BodyContent, which ExecTag
		// reads in doEndTag.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * Forwards to the given URL and wraps servlet or I/O failures in a JspTagException that keeps
	 * only the original exception's toString text.
	 */
	private void reloadPage(String aUrl) throws JspTagException
    {
		    if (DEBUB_JSP) LogManager.logSYSOUT("Telbetix.smeww.jsp.AbstractTag.reloadPage() Url ="+ aUrl );
		  	try
			{
			    pageContext.forward(aUrl) ;
			}catch (ServletException e){throw new JspTagException(e.toString()); }
    		  catch (java.io.IOException e){throw new JspTagException(e.toString());}
    }


}
