/*
 * Hosts an embedded native web browser as an application module and connects the browser's
 * navigation to the application's function requests. The constructor builds the browser panel and
 * a vertical split whose lower half is a log area, then acts on the program code. WEB and WED load
 * a URL or HTML into the embedded browser, and WEL hands the request to an ExternalBrowserManager
 * shared by all instances. The module listens to its own browser's events. Locations that carry a
 * function string, and calls to the JavaScript function invokeFun, are decoded into GUI events and
 * passed to the main frame. Titles taken from the service XML are exposed through getTitolo1 and
 * getTitolo2.
 */
package Telbetix.smeui.uiinternalweb;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.QueryString;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.UIAbstractAction;
import Telbetix.smeui.uicommand.uimessage.UIMessageShower;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.CustomActionKeyFunction;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.XMLErrorEvent;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import chrriis.dj.nativeswing.NativeSwing;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserCommandEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserFunction;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowOpeningEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowWillOpenEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.DOMReader;
import org.dom4j.io.SAXReader;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.xml.sax.InputSource;

/**
 * Pannello che contiene la finestra di Sme.UP.
 */
public class UIInternalWebModule extends AbstractModulePanel implements WebBrowserListener {

   private static final long serialVersionUID = 1L;

   /**
    * Toggled by the CTRL+L action; while false, log() discards everything and the DOM check in
    * loadingProgressChanged is skipped.
    */
   private boolean iLogEnabled = false;

   private WebBrowserPanel iBrowserPanel;

   @SuppressWarnings("unused")
   private String iBaseUrl = "http://localhost:" + MainGuiFrame.HTTP_PORT;

   /**
    * Static, so one manager serves every WEL request across all module instances; it stays null
    * until an initialize call succeeds.
    */
   private static ExternalBrowserManager iExternalBrowserManager;

   /**
    * Header titles: WEB mode sets defaults that the Service element of the XML may override, WED
    * leaves them null, and the getters turn null into an empty string.
    */
   private String iTitolo1 = null;
   private String iTitolo2 = null;

   /**
    * The log area is created here but is only added as the split's bottom component when CTRL+L
    * turns logging on.
    */
   private JTextArea iLogTextArea;
   private JScrollPane iScrollPanel;
   private JSplitPane iSplitPanel;

   /**
    * Costruttore.
    *
    * @param aMainFrame mainframe
    * @param aFunInputStructure parametri per la richiesta
    * @param aXmlDocument documento xml di avvio per il modulo
    */
   public UIInternalWebModule(final MainGuiFrame aMainFrame, final UIFunInputStructure aFunInputStructure, final Document aXmlDocument) {

      super(aMainFrame, aFunInputStructure, aXmlDocument);

      setLayout(new BorderLayout());
      // Must run before the split pane is built, because the browser panel becomes its top
      // component.
      initializeBrowserPanel();

      iSplitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
      iSplitPanel.setOneTouchExpandable(true);
      iSplitPanel.setTopComponent(iBrowserPanel);

      iLogTextArea = new JTextArea();
      iScrollPanel = new JScrollPane(iLogTextArea);
      iScrollPanel.setMinimumSize(new Dimension(150, 150));
      iScrollPanel.setPreferredSize(new Dimension(150, 150));

      // A weight of 1.0 gives all extra height to the browser on top, so the log pane keeps its
      // 150-pixel preferred height when shown.
      iSplitPanel.setResizeWeight(1.0D);

      add(iSplitPanel, BorderLayout.CENTER);

      // Program codes are compared ignoring case; any code other than WEB, WED or WEL leaves the
      // module with an empty browser and no error.
      if (aFunInputStructure.getProgramma().equalsIgnoreCase("WEB") || aFunInputStructure.getProgramma().equalsIgnoreCase("WED")) {

         openHTMLModule();

      }
      else if (aFunInputStructure.getProgramma().equalsIgnoreCase("WEL")) {

         // The first WEL request creates and initializes the shared manager; if initialize returns
         // false the field goes back to null so the next WEL request tries again, while later
         // requests go to requestAction on the existing manager.
         if (iExternalBrowserManager == null) {

            iExternalBrowserManager = new ExternalBrowserManager();
            if (!iExternalBrowserManager.initialize(aFunInputStructure)) {

               iExternalBrowserManager = null;

            }

         }
         else {

            iExternalBrowserManager.requestAction(aFunInputStructure);

         }

      }

   }

   /**
    * Apre un modulo HTML.
    */
   public void openHTMLModule() {

      // The error branch at the end is reached only when this method is called for a program code
      // other than WEB or WED.
      if (getFunInputStructure().getProgramma().equalsIgnoreCase("WED") || getFunInputStructure().getProgramma().equalsIgnoreCase("WEB")) {

         String vModuleURL = null;

         if (getFunInputStructure().getProgramma().equalsIgnoreCase("WED")) {

            // Apre la pagina di default per l'html module (sviluppo).
            vModuleURL = getFunInputStructure().getInput();
            final String vFinModuleURL = vModuleURL;
            // Navigation and function registration are queued on the Swing event thread; in this
            // mode the page can call loadText, which returns a fixed string, and saveText, which
            // shows its argument in a message dialog and answers true.
            SwingUtilities.invokeLater(new Runnable() {

               @Override
               public void run() {

                  // Fa il load dell'URL
                  iBrowserPanel.navigate(vFinModuleURL);

                  // Registra una funzione accessibile dal codice javascript del browser.
                  iBrowserPanel.registerFunction(new WebBrowserFunction("loadText") {

                     @Override
                     public Object invoke(final JWebBrowser aWebBrowser, final Object... aArgs) {

                        return "Testo di prova";

                     }

                  });

                  iBrowserPanel.registerFunction(new WebBrowserFunction("saveText") {

                     @Override
                     public Object invoke(final JWebBrowser aWebBrowser, final Object... aArgs) {

                        // The page must pass the text to save as the first argument; it is cast to
                        // String.
                        String vText = (String) aArgs[0];
                        UIMessageShower.displayMessage(UIInternalWebModule.this, "Richiesto salvataggio", vText, "Save action", 30,
                                 iMainFrame);
                        return new Boolean(true);

                     }

                  });

               }

            });

         }
         else if (getFunInputStructure().getProgramma().equalsIgnoreCase("WEB")) {

            // Defaults used when the XML supplies no Titolo1 or Titolo2; they are also kept as
            // they are when a URL is given.
            iTitolo1 = "Loocup internal browser";
            iTitolo2 = "";

            vModuleURL = getFunInputStructure().getInput();

            // A non-empty input is a URL to navigate to; an empty input switches to building the
            // page from the module's XML.
            if (StringUtility.isNotEmptyString(vModuleURL)) {

               LogManager.logSYSOUT("URL: " + vModuleURL);

               final String vFinModuleURL = vModuleURL;
               SwingUtilities.invokeLater(new Runnable() {

                  @Override
                  public void run() {

                     // Fa il load dell'URL
                     iBrowserPanel.navigate(vFinModuleURL);

                  }

               });

            }
            else {

               // Se non esiste definito un XMLDocument
               if (!hasStaticXML()) {

                  // With no static document, the XML is fetched through the provider for the same
                  // input structure and parsed with SAXReader into iXMLDocument.
                  String vXml = UIXmlProvider.readXml(getMainFrame(), getFunInputStructure());

                  // Decodifica l'xml in arrivo e lo inserisce nell'albero.
                  try {

                     InputSource vInput = new InputSource(new StringReader(vXml));
                     SAXReader vReader = new SAXReader();

                     iXMLDocument = vReader.read(vInput);

                  }
                  catch (DocumentException exc) {

                     // On a parse error the raw XML goes to the main frame as an XMLErrorEvent and
                     // the method returns, so no titles are read and no HTML is loaded.
                     XMLErrorEvent vEvt = new XMLErrorEvent(this, vXml);
                     getMainFrame().guiActionRequested(vEvt);

                     return;

                  }

               }

               // Titolo1 and Titolo2 are read from the first Service element anywhere in the
               // document, and each replaces its default only when it is non-empty.
               Element vServiceEl = (Element) iXMLDocument.selectSingleNode("//Service");
               if (vServiceEl != null) {

                  if (!StringUtility.isEmpty(vServiceEl.attributeValue("Titolo1"))) {

                     // Imposta il titolo
                     iTitolo1 = vServiceEl.attributeValue("Titolo1");

                  }

                  if (!StringUtility.isEmpty(vServiceEl.attributeValue("Titolo2"))) {

                     // Imposta il titolo
                     iTitolo2 = vServiceEl.attributeValue("Titolo2");

                  }

               }

               // The CDATA of the first Contenuto element is the HTML source and is loaded
               // directly into the browser; with no such element the browser stays empty.
               Element vHTMLSourceNode = (Element) iXMLDocument.selectSingleNode("//Contenuto");
               if (vHTMLSourceNode != null) {

                  // Esegue il load del sorgente html
                  String vHTML = UIXmlUtilities.getCDataFromElement(vHTMLSourceNode);

                  final String vFinHTML = vHTML;
                  SwingUtilities.invokeLater(new Runnable() {

                     @Override
                     public void run() {

                        iBrowserPanel.setHTMLContent(vFinHTML);

                     }

                  });

               }

            }

         }

      }

      else {

         ExtendedOptionPane.showErrorDialog(getMainFrame(), "Error", "Unknown web module " + getFunInputStructure().getProgramma());

      }

   }

   /**
    * Writes to both the log area and the console, but only while logging is on, so the many calls
    * from browser events do nothing otherwise.
    */
   private void log(final String aLogString) {

      if (iLogEnabled) {

         iLogTextArea.append(aLogString + "\n");
         LogManager.logSYSOUT(aLogString + "\n");

      }

   }

   /**
    * Opens the native interface and initializes the native library before the panel creates its
    * JWebBrowser, then registers this module as listener for all of that browser's events.
    */
   private void initializeBrowserPanel() {

      NativeInterface.open();
      NativeSwing.initialize();

      iBrowserPanel = new WebBrowserPanel();
      iBrowserPanel.addWebBrowserListener(this);

   }

   /**
    * Ritorna il codice di modulo del pannello.
    *
    * @return codice modulo
    */
   public String getModuleCode() {

      return null;

   }

   /**
    * {@inheritDoc}
    *
    * @see Telbetix.smeui.uimainmodule.AbstractModulePanel#isMenuModule()
    */
   public boolean isMenuModule() {

      return true;

   }

   /**
    * {@inheritDoc}
    *
    * @see Telbetix.smeui.uimainmodule.AbstractModulePanel#doAfterShowInitialization()
    */
   @Override
   public void doAfterShowInitialization() {

      super.doAfterShowInitialization();

   }

   /**
    * {@inheritDoc}
    *
    * @see Telbetix.smeui.uimainmodule.AbstractModulePanel#getAddedFixFunctionActivationHash()
    */
   @Override
   public Hashtable<FunctionKeyObject, Boolean> getAddedFixFunctionActivationHash() {

      // Inizializza la hash delle funzioni aggiuntive (vFixedFunctionMap).
      Hashtable<FunctionKeyObject, Boolean> vFixedFunctionMap = new Hashtable<FunctionKeyObject, Boolean>();

      // Five fixed keys, F01, F03, F04, F05 and F12, are each labelled through LangManager and all
      // marked active with TRUE.
      vFixedFunctionMap.put(new FunctionKeyObject(F01_KEY, LangManager.getMessage("LAB.0009")), Boolean.TRUE);
      vFixedFunctionMap.put(new FunctionKeyObject(F03_KEY, LangManager.getMessage("LAB.0010")), Boolean.TRUE);
      vFixedFunctionMap.put(new FunctionKeyObject(F04_KEY, LangManager.getMessage("LAB.0014")), Boolean.TRUE);
      vFixedFunctionMap.put(new FunctionKeyObject(F05_KEY, LangManager.getMessage("LAB.0011")), Boolean.TRUE);
      vFixedFunctionMap.put(new FunctionKeyObject(F12_KEY, LangManager.getMessage("LAB.0015")), Boolean.TRUE);

      // Ritorna la Hash (con la quale vengono poi impostate, o meno, le ulteriori funzioni sul menu/toolbar/F1-F12).
      return vFixedFunctionMap;

   }

   /**
    * {@inheritDoc}
    *
    * @see Telbetix.smeui.uimainmodule.AbstractModulePanel#getAddedCustomActionList
    */
   @Override
   public ArrayList<CustomActionKeyFunction> getAddedCustomActionList() {

      // Inizializza la arraylist delle azioni aggiuntive (vRetTable).
      ArrayList<CustomActionKeyFunction> vRetTable = new ArrayList<CustomActionKeyFunction>();

      // The last KeyStroke argument is true, so CTRL+L fires on key release rather than on key
      // press.
      int vGroupKeyType = java.awt.event.InputEvent.CTRL_DOWN_MASK;
      KeyStroke vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_L, vGroupKeyType, true);

      FunctionKeyObject vButtonKey = new FunctionKeyObject("CTRL+L", "Abilita/disabilita log");

      UIAbstractAction vAction = new UIAbstractAction(this) {

         private static final long serialVersionUID = 1L;

         @Override
         public void performLoocupAction() {

            // Each press flips the flag. Turning logging on shows the log pane and queues a log of
            // the browser type and version on the event thread. Turning it off removes the pane.
            // Both cases end by resetting the split to its preferred sizes.
            iLogEnabled = !iLogEnabled;

            if (iLogEnabled) {

               iSplitPanel.setBottomComponent(iScrollPanel);

               SwingUtilities.invokeLater(new Runnable() {

                  @Override
                  public void run() {

                     log("Browser type: " + iBrowserPanel.getWebBrowser().getBrowserType());
                     log("Browser version: " + iBrowserPanel.getWebBrowser().getBrowserVersion());

                  }

               });

            }
            else {

               iSplitPanel.remove(iScrollPanel);

            }

            iSplitPanel.resetToPreferredSizes();

         }

      };

      // getCustomActionHashRow binds the key stroke, the toolbar label and the action into one row
      // of the returned list.
      vRetTable.add(getCustomActionHashRow(vStroke, vButtonKey, vAction));

      // Ritorna la lista (con la quale vengono poi impostate, o meno, le ulteriori funzioni sul menu/toolbar/F1-F12).
      return vRetTable;

   }

   @Override
   public void loadingProgressChanged(WebBrowserEvent aEvent) {

      // Runs on every progress event; when logging is on it also checks whether the current page
      // can be turned into a DOM.
      log("loadingProgressChanged");

      // Location of the web page
      String vLocation = aEvent.getWebBrowser().getResourceLocation();

      // The current HTML is cleaned with HtmlCleaner, serialized to a W3C DOM and read into dom4j.
      // The result is thrown away, so the only outcome is the success log line or a logged
      // exception.
      if (iLogEnabled) {

         // Manual setup about cleaner properties
         CleanerProperties props = new CleanerProperties();
         props.setTranslateSpecialEntities(true);
         props.setTransResCharsToNCR(true);
         props.setOmitComments(true);

         HtmlCleaner vCleaner;
         try {

            vCleaner = new HtmlCleaner(props);

            TagNode vTagNode = vCleaner.clean(iBrowserPanel.getWebBrowser().getHTMLContent());
            org.w3c.dom.Document vDOMDocument = new DomSerializer(props).createDOM(vTagNode);
            new DOMReader().read(vDOMDocument);
            log("DOM parsing OK");

         }
         catch (Exception exc) {

            LogManager.error(exc);

         }

      }

      // invokeFun is registered again on each progress event, so it is available to whatever page
      // is currently loaded.
      SwingUtilities.invokeLater(new Runnable() {

         public void run() {

            // Registra una funzione accessibile dal codice javascript del browser.
            iBrowserPanel.registerFunction(new WebBrowserFunction("invokeFun") {

               @Override
               public Object invoke(final JWebBrowser aWebBrowser, final Object... aArgs) {

                  // Returns false when called with no arguments. Otherwise the first argument,
                  // cast to String, goes to requestFun and true is returned, whether or not it
                  // decodes to an event.
                  boolean vResult = false;

                  if (aArgs != null && aArgs.length > 0) {

                     String vFunction = (String) aArgs[0];

                     requestFun(vFunction);

                     vResult = true;

                  }

                  return new Boolean(vResult);

               }

            });

         }

      });

      // For a page whose location ends with this name, handlers are attached to two elements that
      // navigate to a URL with a locfun parameter, which locationChanging then intercepts and
      // turns into a function request.
      if (vLocation.toLowerCase().endsWith("esempio16.jsf")) {

         // Esegue una funzione sul documento html, ad esempio piazzare un handler su un elemento.
         String vFunction = "document.getElementById(\"hoverme\").onmouseover=function(){window.location = \"http://www.company.example?locfun=F(EXD;*SCO;) 1(AR;;A01)\"}\n";
         vFunction += "document.getElementById(\"src\").onblur=function(){window.location = \"http://www.company.example?locfun=F(EXD;*SCO;) 1(AR;;A01)\"}\n";

         iBrowserPanel.getWebBrowser().executeJavascript(vFunction);

         log("Esegui javascript: " + vFunction);

      }

   }

   @Override
   public void locationChangeCanceled(WebBrowserNavigationEvent aEvent) {

      log("Location change canceled: " + aEvent.getNewResourceLocation());

   }

   @Override
   public void locationChanged(final WebBrowserNavigationEvent aEvent) {

      log("Location changed: " + aEvent.getNewResourceLocation());

   }

   @Override
   public void locationChanging(final WebBrowserNavigationEvent aEvent) {

      log("Location changing: " + aEvent.getNewResourceLocation());

      // If the target location carries a function, it is requested and the event is consumed so
      // the browser does not load that location.
      String vFunToCall = extractFunFromLocation(aEvent.getNewResourceLocation());
      if (!StringUtility.isEmptyString(vFunToCall)) {

         requestFun(vFunToCall);
         aEvent.consume();

      }

   }

   /**
    * FunctionToGuiEventDecoder turns the function string into a GUI event for the main frame; when
    * it returns null, the request is dropped without any message.
    */
   private void requestFun(String aFunToCall) {

      FunctionToGuiEventDecoder vDecoder = new FunctionToGuiEventDecoder(this);

      GenericGuiEvent vGuiEvent = vDecoder.getGuiEvent(aFunToCall);
      if (vGuiEvent != null) {

         getMainFrame().guiActionRequested(vGuiEvent);

      }

   }

   @Override
   public void statusChanged(WebBrowserEvent aEvent) {

      log("Status changed: " + aEvent);
      log("Status changed: " + aEvent.getWebBrowser().getStatusText());

   }

   @Override
   public void titleChanged(WebBrowserEvent aEvent) {

      log("Title changed: " + aEvent.getWebBrowser().getPageTitle());

      // A non-empty page title becomes the second title of the module header; iTitolo2 is not
      // changed, so getTitolo2 still returns the XML value or default.
      if (StringUtility.isNotEmptyString(aEvent.getWebBrowser().getPageTitle())) {

         // Cambia il titolo del modulo
         getHeaderPanel().setTitle2(aEvent.getWebBrowser().getPageTitle());

      }

   }

   @Override
   public void windowClosing(WebBrowserEvent aEvent) {

      log("Window closing");

   }

   @Override
   public void windowOpening(WebBrowserWindowOpeningEvent aEvent) {

      log("Window opening");
      log("Window opening on:" + aEvent.getNewWebBrowser().getResourceLocation());
      log("Window opening on:" + aEvent.getWebBrowser().getResourceLocation());

   }

   /**
    * Returns the decoded function string, null when the location holds none, or an empty string
    * after a decoding or URL error; callers test the result with isEmptyString.
    */
   private String extractFunFromLocation(final String aLocation) {

      String vFunToCall = null;

      if (aLocation.startsWith("uilink://")) {

         // E' una locazione locale
         String vCommand = aLocation.substring("uilink://".length());
         if (!StringUtility.isEmptyString(vCommand)) {

            try {

               vFunToCall = URLDecoder.decode(vCommand, MainApplication.ENCODING);
               vFunToCall = vFunToCall.replace("/#", "#");

            }
            catch (UnsupportedEncodingException vExc) {

               // Errore di URL
               LogManager.error(vExc);

               vFunToCall = "";

            }

         }

      }
      else {

         // Any other location must parse as a URL and only its locfun query parameter is used, so
         // a URL without a query or without locfun yields null.
         try {

            URL vNewLocationURL = new URL(aLocation);
            String vQueryStr = vNewLocationURL.getQuery();

            if (StringUtility.isNotEmptyString(vQueryStr)) {

               QueryString vQuery = new QueryString(vQueryStr);

               if (StringUtility.isNotEmptyString(vQuery.getParameter("locfun"))) {

                  // Esegue la funzione locale
                  vFunToCall = URLDecoder.decode(vQuery.getParameter("locfun"), MainApplication.ENCODING);
                  vFunToCall = vFunToCall.replace("/#", "#");

               }

            }

         }
         catch (MalformedURLException vExc) {

            // A location with an unknown protocol or bad syntax throws MalformedURLException; it
            // is logged and the result becomes empty, so the navigation goes ahead unchanged.
            LogManager.error(vExc);

            // Errore di URL
            vFunToCall = "";

         }
         catch (UnsupportedEncodingException vExc) {

            LogManager.error(vExc);

            vFunToCall = "";

         }

      }

      return vFunToCall;

   }

   @Override
   public void windowWillOpen(final WebBrowserWindowWillOpenEvent aEvent) {

      // Watches the newly opened browser: its first location change is checked for a function, and
      // if one is found it is requested and the new window is disposed, so links that open new
      // windows can also trigger functions.
      log("Window will open on:" + aEvent.getNewWebBrowser().getResourceLocation());
      log("Window will open on:" + aEvent.getWebBrowser().getResourceLocation());

      // Intercetta le navigazioni
      aEvent.getNewWebBrowser().addWebBrowserListener(new WebBrowserAdapter() {

         @Override
         public void locationChanged(WebBrowserNavigationEvent aEvent) {

            JWebBrowser vWebBrowser = aEvent.getWebBrowser();

            // The listener removes itself at once, so only the new window's first navigation is
            // inspected.
            vWebBrowser.removeWebBrowserListener(this);

            String vNewResourceLocation = aEvent.getNewResourceLocation();
            boolean vIsBlocked = false;

            // Estrae l'eventuale istruzione da una query string
            String vFunToCall = extractFunFromLocation(vNewResourceLocation);
            if (!StringUtility.isEmptyString(vFunToCall)) {

               // Esegue la funzione locale
               requestFun(vFunToCall);

               aEvent.consume();
               vWebBrowser.getWebBrowserWindow().dispose();

            }

            if (vIsBlocked) {

               // Evita che venga aperta la new browser window
               aEvent.consume();

               SwingUtilities.invokeLater(new Runnable() {

                  @Override
                  public void run() {

                     vWebBrowser.getWebBrowserWindow().dispose();

                  }

               });

            }

         }

      });

   }

   public void commandReceived(WebBrowserCommandEvent aEvent) {

      log("Command recveived: " + aEvent.getCommand());

   }

   /**
    * Ritorna titolo1.
    *
    * @return String titolo1
    */
   public String getTitolo1() {

      // Null, as left in WED mode, is returned as an empty string.
      return iTitolo1 != null ? iTitolo1 : "";

   }

   /**
    * Ritorna titolo2.
    *
    * @return String titolo2
    */
   public String getTitolo2() {

      // Null is returned as an empty string, the same as getTitolo1.
      return iTitolo2 != null ? iTitolo2 : "";

   }

}
