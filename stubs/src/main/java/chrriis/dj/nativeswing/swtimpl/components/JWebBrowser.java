/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl.components;

import chrriis.dj.nativeswing.NSOption;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;

public class JWebBrowser extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JEditorPane iPane = new JEditorPane();
	private final JLabel iStatusBar = new JLabel(" ");
	private final List<WebBrowserListener> iListeners = new ArrayList<WebBrowserListener>();
	private final Map<String, WebBrowserFunction> iFunctions = new LinkedHashMap<String, WebBrowserFunction>();
	private String iResourceLocation = "about:blank";
	private String iHTMLContent = "";
	private boolean iMenuBarVisible;
	private boolean iButtonBarVisible;
	private Window iWebBrowserWindow;

	public JWebBrowser(NSOption... aOptions) {
		super(new BorderLayout());
		iPane.setEditable(false);
		iPane.setContentType("text/html");
		iPane.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				navigate(e.getURL() != null ? e.getURL().toString() : e.getDescription());
			}
		});
		add(new JScrollPane(iPane), BorderLayout.CENTER);
		add(iStatusBar, BorderLayout.SOUTH);
	}

	public Component getNativeComponent() {
		return iPane;
	}

	public void addWebBrowserListener(WebBrowserListener aListener) {
		iListeners.add(aListener);
	}

	public void removeWebBrowserListener(WebBrowserListener aListener) {
		iListeners.remove(aListener);
	}

	public void registerFunction(WebBrowserFunction aFunction) {
		iFunctions.put(aFunction.getName(), aFunction);
	}

	public boolean navigate(String aResourceLocation) {
		return navigate(aResourceLocation, null);
	}

	/**
	 * Asks the listeners first (locationChanging, which may consume the navigation), then loads the
	 * page with the given request headers and tells locationChanged and titleChanged.
	 */
	public boolean navigate(String aResourceLocation, WebBrowserNavigationParameters aParameters) {
		WebBrowserNavigationEvent vEvent = new WebBrowserNavigationEvent(this, aResourceLocation);
		for (WebBrowserListener vListener : new ArrayList<WebBrowserListener>(iListeners)) {
			vListener.locationChanging(vEvent);
		}
		if (vEvent.isConsumed()) {
			for (WebBrowserListener vListener : new ArrayList<WebBrowserListener>(iListeners)) {
				vListener.locationChangeCanceled(vEvent);
			}
			return false;
		}
		try {
			URLConnection vConnection = new URL(aResourceLocation).openConnection();
			if (aParameters != null && aParameters.getHeaders() != null) {
				for (Map.Entry<String, String> vHeader : aParameters.getHeaders().entrySet()) {
					vConnection.setRequestProperty(vHeader.getKey(), vHeader.getValue());
				}
			}
			byte[] vBytes = readAll(vConnection);
			iResourceLocation = aResourceLocation;
			showHTML(new String(vBytes, "UTF-8"));
			setStatusText("");
		} catch (IOException e) {
			setStatusText(e.getMessage());
			return false;
		}
		for (WebBrowserListener vListener : new ArrayList<WebBrowserListener>(iListeners)) {
			vListener.locationChanged(vEvent);
			vListener.loadingProgressChanged(new WebBrowserEvent(this));
			vListener.titleChanged(new WebBrowserEvent(this));
		}
		return true;
	}

	private static byte[] readAll(URLConnection aConnection) throws IOException {
		try (java.io.InputStream vIn = aConnection.getInputStream()) {
			java.io.ByteArrayOutputStream vOut = new java.io.ByteArrayOutputStream();
			byte[] vBuffer = new byte[8192];
			for (int n; (n = vIn.read(vBuffer)) > 0;) {
				vOut.write(vBuffer, 0, n);
			}
			return vOut.toByteArray();
		}
	}

	private void showHTML(String aHTML) {
		iHTMLContent = aHTML;
		iPane.setText(aHTML);
		iPane.setCaretPosition(0);
	}

	public boolean setHTMLContent(String aHTML) {
		iResourceLocation = "about:blank";
		showHTML(aHTML);
		for (WebBrowserListener vListener : new ArrayList<WebBrowserListener>(iListeners)) {
			vListener.titleChanged(new WebBrowserEvent(this));
		}
		return true;
	}

	public String getHTMLContent() {
		return iHTMLContent;
	}

	public String getResourceLocation() {
		return iResourceLocation;
	}

	public String getPageTitle() {
		Object vTitle = iPane.getDocument() instanceof HTMLDocument ? iPane.getDocument().getProperty(HTMLDocument.TitleProperty) : null;
		return vTitle == null ? "" : vTitle.toString();
	}

	public String getStatusText() {
		return iStatusBar.getText();
	}

	private void setStatusText(String aText) {
		iStatusBar.setText(aText == null || aText.isEmpty() ? " " : aText);
		for (WebBrowserListener vListener : new ArrayList<WebBrowserListener>(iListeners)) {
			vListener.statusChanged(new WebBrowserEvent(this));
		}
	}

	/** No script engine: scripts are not run. */
	public void executeJavascript(String aJavascript) {
	}

	public String getBrowserType() {
		return "swing";
	}

	public String getBrowserVersion() {
		return System.getProperty("java.version");
	}

	public boolean isMenuBarVisible() {
		return iMenuBarVisible;
	}

	public void setMenuBarVisible(boolean aVisible) {
		iMenuBarVisible = aVisible;
	}

	public void setButtonBarVisible(boolean aVisible) {
		iButtonBarVisible = aVisible;
	}

	public void setStatusBarVisible(boolean aVisible) {
		iStatusBar.setVisible(aVisible);
	}

	public Window getWebBrowserWindow() {
		return iWebBrowserWindow;
	}
}
