package Telbetix.smeww.IncFilter;

import Telbetix.smec_s.utility.LogManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Processes a JNC page like an INC page, writes the result to a temporary JSP, forwards to it, and
 * then deletes it.
 */
public class JncServlet extends IncServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Files under WEB-INF are not served to clients directly, but an internal forward can still
	 * reach them.
	 */
	public static String WORK_DIR = "/WEB-INF/jnc_work_files/";
	public static String JNC_WORK_FILES = "$$JNC_WORK_FILES";

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	public String executeFunction(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

			// The whole sequence holds the session monitor. The inner lock in IncServlet on the
			// same session is allowed because Java monitors are reentrant.
			synchronized(request.getSession(false)) {

		response.addHeader("Tipo", "JNC page");
		String vResult = super.executeFunction(request, response);

		HttpSession vSession = request.getSession();

		ServletContext vServletContext = vSession.getServletContext();

		File vWorkDir = new File(vServletContext.getRealPath(WORK_DIR));
		if (!vWorkDir.exists()) {
			vWorkDir.mkdirs();
		}

		String vJncFilePath = request.getServletPath(); // è del tipo /jnc_sample/sampleJnc.jnc
		
		Math.random();
		// For example, a random value of 0.5 and a time of 42 give "0a5_42". Replacing the dots
		// leaves ".jsp" as the only dot in the generated name.
		String vRnd = String.valueOf(Math.random()) + "_" + System.currentTimeMillis();
		vRnd = vRnd.replace('.', 'a');
	
		// compongo il nome per il file che contiene il jsp da eseguire
		String vJspFilePath = WORK_DIR + vJncFilePath.substring(0, vJncFilePath.length() - 4 /* toglie .jnc */) + vRnd + ".jsp";

		// creo il file (nella directory temporanea di lavoro) che contiene il jsp da eseguire
		File vJspWorkFile = new File(vServletContext.getRealPath(vJspFilePath));
		// Cerco un nome di file non ancora esistente
		try {
			// For example, "/jnc_sample/sampleJnc.jnc" gives
			// "/WEB-INF/jnc_work_files/jnc_sample/sampleJnc0a5_42.jsp". New suffixes are drawn
			// while that name exists, so an existing work file is not reused.
			while (vJspWorkFile.exists()) {

				Math.random();
				vRnd = String.valueOf(Math.random()) + "_" + System.currentTimeMillis();
				vRnd = vRnd.replace('.', 'a');
				vJspFilePath = WORK_DIR + vJncFilePath.substring(0, vJncFilePath.length() - 4 /* toglie .jnc */) + vRnd + ".jsp";
				vJspWorkFile = new File(vServletContext.getRealPath(vJspFilePath));
			}
		} catch (Exception exc) {
		}

		// The servlet path's subdirectories are recreated under the work directory.
		File vJspWorkDir = vJspWorkFile.getParentFile();
		if (!vJspWorkDir.exists()) {
			vJspWorkDir.mkdirs();
		}

		FileWriter vWriter = new FileWriter(vJspWorkFile, false);
		vWriter.write(vResult);
		vWriter.flush();
		vWriter.close();

		// A questo punto invoco il jsp generato dal jnc
		try {
			ServletContext vContext = vSession.getServletContext();
			RequestDispatcher vRequestDispatcher = vContext.getRequestDispatcher(vJspFilePath);
			// The forward writes the response. Deletion below runs once the forward has returned or thrown.
			vRequestDispatcher.forward(request, response);
		} catch (ServletException exc) {
			throw exc;
		} finally {

		// se sono arrivato qui è perchè sono uscito dalla chiamata del jsp
		// Elimino il file di lavoro generato dal jnc
		try {
			// A failed delete is only logged and does not affect the response.
			if (!vJspWorkFile.delete()) {
				LogManager.logSYSOUT("Impossibile cancellare file temporaneo: " + vJspWorkFile.getAbsolutePath());
			}
		} catch(Exception exc2) {
			LogManager.error("JNCServlet - Eccezione gestita. Impossibile cancellare file temporaneo: " + vJspWorkFile.getAbsolutePath());
			LogManager.error(exc2);
		}
		}
			
		}

		// la risposta è già stata prodotta dal forward
		return null;
	}


	public String getServletInfo() {
		return "Jnc page executor";
	}

	public String getFunctionCode() {
		return "JNC_SERVLET";
	}


}
