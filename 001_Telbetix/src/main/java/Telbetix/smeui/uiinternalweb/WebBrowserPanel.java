/*
 * Wraps one JWebBrowser in a panel with its menu bar hidden and its button and status bars shown,
 * and passes navigation, HTML content, listeners and JavaScript functions through to it.
 */
package Telbetix.smeui.uiinternalweb;

import chrriis.dj.nativeswing.swtimpl.NSPanelComponent;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserFunction;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationParameters;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class WebBrowserPanel extends JPanel {

   private JWebBrowser iWebBrowser;

   public WebBrowserPanel() {

      super(new BorderLayout());

      // destroyOnFinalization ties disposal of the native browser to finalization of the Java
      // component rather than to its removal from the component tree.
      iWebBrowser = new JWebBrowser(NSPanelComponent.destroyOnFinalization(), NSPanelComponent.constrainVisibility());

      add(iWebBrowser, BorderLayout.CENTER);
      iWebBrowser.setMenuBarVisible(false);
      iWebBrowser.setButtonBarVisible(true);
      iWebBrowser.setStatusBarVisible(true);

   }

   public void navigate(final String aURL) {

      // Each navigation sends two fixed request headers, a User-agent and a custom agent header,
      // along with the URL.
      WebBrowserNavigationParameters wparm = new WebBrowserNavigationParameters();
      Map<String, String> headersMap = new HashMap<String, String>();
      headersMap.put("User-agent", "Sme.UP Browser");
      headersMap.put("UIKey-agent", "Sme.UP Browser");
      wparm.setHeaders(headersMap);
      iWebBrowser.navigate(aURL, wparm);

   }

   public void setHTMLContent(final String aHTMLCode) {

      iWebBrowser.setHTMLContent(aHTMLCode);

   }

   public void addWebBrowserListener(final WebBrowserListener aListener) {

      iWebBrowser.addWebBrowserListener(aListener);

   }

   public void registerFunction(final WebBrowserFunction aFunction) {

      iWebBrowser.registerFunction(aFunction);

   }

   /**
    * Returns the wrapped browser itself, so callers can run JavaScript or read page content
    * directly.
    */
   public synchronized JWebBrowser getWebBrowser() {

      return iWebBrowser;

   }

}
