/*
 * Adds a "/probes" web application to the running internal app server and maps a ProbesServlet to
 * three paths under it. getInstance builds the single instance from
 * InternalAppServerManager.getInstance() and activates it once. Activation stops the server,
 * inserts the new WebAppContext into the server's handlers and starts the server again. Then each
 * addPlugin call stops the context if it is started, adds a servlet, records a ServletDefinition
 * in the manager's service table and applies its parameters, and starts the context again.
 */
package Telbetix.smeui.uimainmodule.internalappserver;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smeui.uimainmodule.internalappserver.servlet.ProbesServlet;

import java.io.File;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

public class ProbesEndpointActivator 
{
	private InternalAppServerManager iServer = null;
	private static ProbesEndpointActivator iInstance = null;
	private WebAppContext iProbesContext = null;
	
	
	private ProbesEndpointActivator(InternalAppServerManager aServer) 
	{
		this.iServer = aServer;
	}
	
	/**
	 * Activation runs only when the instance is first created, and its boolean result is
	 * discarded. A failed activation still leaves the instance cached, and later calls return it
	 * without activating again.
	 */
	public static ProbesEndpointActivator getInstance()
	{
		if (iInstance == null)
		{
			iInstance = new ProbesEndpointActivator(InternalAppServerManager.getInstance());
			iInstance.activate();
		}
		return iInstance;
	}
	
	
	/**
	 * Returns true only when the server is non-null and all three plugins were added. A failure
	 * while swapping handlers is printed and does not stop plugin registration.
	 */
	private boolean activate()
	{
		boolean vRet = false;
		
		if (iServer != null)
		{
			iProbesContext = new WebAppContext();
			//Inserisco nel contesto degli script l'indicazione del workdir dell'appserver corrente
			iProbesContext.setResourceBase(iServer.getWardir());
			iProbesContext.setDescriptor(iServer.getWardir()+"\\WEB-INF\\web.xml");
			iProbesContext.setConfigurationClasses(new String[] {
					"org.eclipse.jetty.webapp.WebInfConfiguration",
					"org.eclipse.jetty.webapp.WebXmlConfiguration",
					"org.eclipse.jetty.webapp.MetaInfConfiguration",
					"org.eclipse.jetty.webapp.FragmentConfiguration",
					"org.eclipse.jetty.plus.webapp.EnvConfiguration",
					"org.eclipse.jetty.plus.webapp.PlusConfiguration",
					"org.eclipse.jetty.annotations.AnnotationConfiguration",
					"org.eclipse.jetty.webapp.JettyWebXmlConfiguration" });
			
			iProbesContext.setContextPath("/probes");
			iProbesContext.setParentLoaderPriority(true);
			
			// The folder comes from FileUtility with the current time in milliseconds as its
			// second argument. It is then set as the servlet temp dir attribute of the context.
			File vTmpFolder = FileUtility.getLoocupTempFolder("WEB-PROBES",""+System.currentTimeMillis());
			//Inserisco come temp dir per il servizio quella che identifica il loocup appena creato
			iProbesContext.setAttribute("javax.servlet.context.tempdir", vTmpFolder);
			
			try
			{
				//Spengo il server
				iServer.stopServer();
				// The server is stopped before its handler tree changes and is started again once
				// the probes context is in place.
				Handler[] vActualHandlers = iServer.getServer().getHandlers();
				ContextHandlerCollection vCollection = null;
				// If several handlers are ContextHandlerCollections, the last one found receives
				// the probes context.
				for (int vI = 0 ; vI < vActualHandlers.length ; vI++)
				{
					if (vActualHandlers[vI] instanceof ContextHandlerCollection)
					{
						vCollection = (ContextHandlerCollection) vActualHandlers[vI];
					}
				}
				if (vCollection != null)
				{
					vCollection.addHandler(iProbesContext);
				}
				else
				{
					// With no collection, the handlers are copied into an array one entry longer,
					// with the probes context last. A new collection wraps that array and replaces
					// the server's handler. For example, two existing handlers give a collection
					// of three.
					Handler vNewHandlers[] = new Handler[vActualHandlers.length + 1];
					for (int vI = 0 ; vI < vActualHandlers.length ; vI++)
					{
						vNewHandlers[vI] = vActualHandlers[vI];
					}
					vNewHandlers[vNewHandlers.length - 1] = iProbesContext;
					ContextHandlerCollection contexts = new ContextHandlerCollection();
					contexts.setHandlers(vNewHandlers);
					iServer.getServer().setHandler(contexts);
				}
				iServer.startServer();
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
			}
			try
			{
				// Each name becomes a servlet path under "/probes", for example "/probes/folders".
				addPlugin("connectivity");
				addPlugin("folders");
				addPlugin("appserver");
				vRet = true;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			
			
		}
		
		return vRet;
	}
	
	/**
	 * Stops the context if it is running, because servlets are added while it is stopped. A null
	 * context, meaning activation never created one, makes the first call throw a
	 * NullPointerException.
	 */
	public void addPlugin(String aPathName) throws Exception
		{
		
		// per ora le classpath sono standard come la servlet
		if (iProbesContext.isStarted())
		{
			iProbesContext.stop(); 		
		}
		// For example, "connectivity" becomes "/connectivity".
		String vPath = "/"+aPathName;
		iProbesContext.addServlet(new ServletHolder(new ProbesServlet()),vPath);
		//Registro anche la servlet nella hashtable
		ServletDefinition d = new ServletDefinition();
		// Every probes path is stored under the same PROBES_SERVLET key, so each call replaces the
		// previous entry. After activation the table holds the "/appserver" definition.
		d.setName(InternalAppServerManager.PROBES_SERVLET);
		d.setClassPath("Telbetix.smeui.uimainmodule.internalappserver.servlet.ProbesServlet");
		d.setServicePath(vPath);
		iServer.getServiceHashtable().put(InternalAppServerManager.PROBES_SERVLET,d);
		iServer.setServletParameters(iProbesContext,d);
		// A stopped context is started here, whether the step above stopped it or it was already
		// stopped.
		if (iProbesContext.isStopped())
		{
			iProbesContext.start();
		}
		

	}
	
	
	
	
	
}
