/*
 * Serves a page by finding its source text through a file cache under several candidate paths,
 * running that text through IncFileProcessor while holding the session's lock, and returning the
 * processed text as the function result. init must run before any request, because it creates the
 * cache that getTagFile reads. The "Tipo" response header marks the kind of reply.
 */
package Telbetix.smeww.IncFilter;

import Telbetix.smeww.TagParser.IncFileProcessor;
import Telbetix.smeww.servlets.GenericFunctionServlet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

public class IncServlet extends GenericFunctionServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Created once in init and shared by every request this servlet instance handles.
	 */
	FileCache iFileCache = null;

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		iFileCache = new FileCache();

	}

	public String executeFunction(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		response.addHeader("Tipo", "INC page");

		String vText = null;

		// Estraggo il file:
		try {
			vText = getTagFile(request);
		} catch (EspException exc) {
			// A tag file that cannot be read produces the exception's text as the page result
			// instead of a thrown error.
			return exc.toString();
		}

		if (vText != null) {
			// The processing below locks the existing session. getSession(false) returns null when
			// there is no session, and synchronizing on null throws NullPointerException, so a
			// session must already exist.
			String vProcResult = "";
			
			// Sincronizzo la parte che esegue la sostituzione della var.
			synchronized(request.getSession(false)) {

			// Processo il file
			IncFileProcessor vIncProcessor = new IncFileProcessor(request);
			vProcResult = vIncProcessor.processFile(vText);

			}

			return vProcResult;
		}
		return null;
	}

 	private String getTagFile(HttpServletRequest request) throws EspException {
		ServletContext vContext = getServletContext();
		String vRealPathInfo = null;
		if (request.getPathInfo() != null) {
			vRealPathInfo = vContext.getRealPath(request.getPathInfo());
		}

		// Candidates are tried in this order: the real path of the servlet path, the raw servlet
		// path, the translated path, then the real path of the path info. The last one stays null
		// when the request has no path info.
		String[] path = {
			vContext.getRealPath(request.getServletPath()),
			request.getServletPath(),
			request.getPathTranslated(),
			vRealPathInfo,
		};
		for (int i = 0; i < path.length; i++) {
			StringBuffer vLettura = null;
			try {
				// An exception from one candidate is swallowed so the next one is tried. The first
				// non-null content is returned.
				vLettura = iFileCache.getFileContents(new FileRetriever(path[i]));

				if (vLettura != null) 
					return vLettura.toString();

			} catch (Exception e) {
			}
		}

		// nothing can give us the text we need to execute
		throw new EspException("Cannot access to tag file: '" + HttpUtils.getRequestURL(request).toString()  + "'");
	}


	/**
	 * Prints "Execution Error: <class> => <message>", using "Unknown error" when the message is
	 * null. It logs text only when text is given.
	 */
	private void errorMessage(Exception exception, ServletOutputStream output, String text) throws IOException {
		String vMessageText = exception.getMessage();
		if (vMessageText == null)
			vMessageText = "Unknown error";
		String vServiceMessage = "Execution Error: " + exception.getClass().getName() + " => " + vMessageText;
		output.println(vServiceMessage + "<BR>");
		if (text != null)
		log(text);
	}

	public String getServletInfo() {
		return "Inc page executor";
	}

	public String getFunctionCode() {
		return "INC_SERVLET";
	}


}
