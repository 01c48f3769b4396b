package Telbetix.smeui.uimainmodule.internalappserver;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.Servlet;

import org.dom4j.Document;
import org.dom4j.Element;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

/**
 * App server interno (Jetty) avviato con --http:PORTA: monta nel contesto "/" le servlet elencate
 * in servlets.xml (elementi Servlet CodSlt, PathSlt, ClasseSlt, Protocol, Param; il file accanto a
 * questa classe, o quello indicato dalla proprieta' Telbetix.smeui.servlets).
 */
public class InternalAppServerManager
{
  public static final String PROBES_SERVLET = "PROBES";
  public static final String DEFAULT_PROTOCOL = "http://";

  private static InternalAppServerManager iInstance = null;

  private Server iServer = null;
  private int iHttpPort = -1;
  private String iWardir = null;
  private final Hashtable<String, ServletDefinition> iServiceHashtable = new Hashtable<String, ServletDefinition>();
  private final Hashtable<Servlet, ServletDefinition> iServletDefinitions = new Hashtable<Servlet, ServletDefinition>();

  private InternalAppServerManager()
  {
  }

  public static synchronized InternalAppServerManager getInstance()
  {
    if (iInstance == null)
      iInstance = new InternalAppServerManager();
    return iInstance;
  }

  /** Vero quando l'app server e' avviato (avvio con --http). */
  public boolean isActive()
  {
    return iServer != null && (iServer.isStarted() || iServer.isStarting());
  }

  public int getHttpPort()
  {
    return iHttpPort;
  }

  /** Protocollo delle URL delle servlet (con "://"). */
  public String getProtocol()
  {
    return DEFAULT_PROTOCOL;
  }

  public Server getServer()
  {
    return iServer;
  }

  /** Cartella di lavoro dei contesti web (WEB-INF vuoto). */
  public String getWardir()
  {
    if (iWardir == null)
    {
      File vDir = FileUtility.getLoocupTempFolder("APPSERVER", "war");
      new File(vDir, "WEB-INF").mkdirs();
      iWardir = vDir.getAbsolutePath();
    }
    return iWardir;
  }

  public Hashtable<String, ServletDefinition> getServiceHashtable()
  {
    return iServiceHashtable;
  }

  /** Definizione con cui la servlet e' stata montata (null se sconosciuta). */
  public ServletDefinition getServletDefinition(Servlet aServlet)
  {
    ServletDefinition vDef = aServlet == null ? null : iServletDefinitions.get(aServlet);
    if (vDef == null && aServlet != null)
      for (ServletDefinition vSingle : iServiceHashtable.values())
        if (aServlet.getClass().getName().equals(vSingle.getClassPath()))
          return vSingle;
    return vDef;
  }

  /** Passa i parametri della definizione (Param "chiave=valore;...") come init parameter del contesto. */
  public void setServletParameters(WebAppContext aContext, ServletDefinition aDefinition)
  {
    if (aContext == null || aDefinition == null || aDefinition.getParameter() == null)
      return;
    for (String vPair : aDefinition.getParameter().split("[;]"))
    {
      int vEq = vPair.indexOf('=');
      if (vEq > 0)
        aContext.setInitParameter(vPair.substring(0, vEq), vPair.substring(vEq + 1));
    }
  }

  /**
   * Crea e avvia il server sulla porta, con le servlet della configurazione.
   */
  public synchronized void startServer(int aPort) throws Exception
  {
    if (iServer == null)
    {
      iHttpPort = aPort;
      MainGuiFrame.HTTP_PORT = aPort;
      iServer = new Server(aPort);
      ServletContextHandler vContext = new ServletContextHandler(ServletContextHandler.SESSIONS);
      vContext.setContextPath("/");
      loadServlets(vContext);
      ContextHandlerCollection vContexts = new ContextHandlerCollection();
      vContexts.setHandlers(new Handler[] { vContext });
      iServer.setHandler(vContexts);
    }
    startServer();
  }

  public synchronized void startServer() throws Exception
  {
    if (iServer != null && !iServer.isStarted())
    {
      iServer.start();
      LogManager.info(LogManager.LOGGER.SERVICEPROVIDER, "App server interno avviato sulla porta " + iHttpPort);
    }
  }

  public synchronized void stopServer() throws Exception
  {
    if (iServer != null && iServer.isStarted())
      iServer.stop();
  }

  private Document readConfiguration()
  {
    String vFile = System.getProperty("Telbetix.smeui.servlets");
    if (vFile != null)
      return UIXmlUtilities.buildDocumentFromXmlFile(vFile);
    InputStream vIn = InternalAppServerManager.class.getResourceAsStream("servlets.xml");
    if (vIn == null)
      return null;
    try
    {
      return UIXmlUtilities.getXmlReader().read(vIn);
    }
    catch (Exception exc)
    {
      LogManager.error("InternalAppServerManager: servlets.xml non valido", exc);
      return null;
    }
    finally
    {
      try
      {
        vIn.close();
      }
      catch (Exception exc)
      {
      }
    }
  }

  private void loadServlets(ServletContextHandler aContext)
  {
    Document vDoc = readConfiguration();
    if (vDoc == null)
      return;
    Iterator<?> vIter = vDoc.getRootElement().elementIterator("Servlet");
    while (vIter.hasNext())
    {
      ServletDefinition vDef = new ServletDefinition();
      vDef.init((Element) vIter.next());
      try
      {
        Servlet vServlet = (Servlet) Class.forName(vDef.getClassPath()).newInstance();
        ServletHolder vHolder = new ServletHolder(vDef.getName(), vServlet);
        if (vDef.getParameter() != null)
          for (String vPair : vDef.getParameter().split("[;]"))
          {
            int vEq = vPair.indexOf('=');
            if (vEq > 0)
              vHolder.setInitParameter(vPair.substring(0, vEq), vPair.substring(vEq + 1));
          }
        aContext.addServlet(vHolder, vDef.getServicePath());
        iServiceHashtable.put(vDef.getName(), vDef);
        iServletDefinitions.put(vServlet, vDef);
      }
      catch (Throwable exc)
      {
        LogManager.error("InternalAppServerManager: servlet " + vDef + " non montata", exc);
      }
    }
  }
}
