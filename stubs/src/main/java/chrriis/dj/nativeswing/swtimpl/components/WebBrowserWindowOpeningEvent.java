/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl.components;

public class WebBrowserWindowOpeningEvent extends WebBrowserEvent {
	private static final long serialVersionUID = 1L;
	private final JWebBrowser iNewWebBrowser;

	public WebBrowserWindowOpeningEvent(JWebBrowser aWebBrowser, JWebBrowser aNewWebBrowser) {
		super(aWebBrowser);
		iNewWebBrowser = aNewWebBrowser;
	}

	public JWebBrowser getNewWebBrowser() {
		return iNewWebBrowser;
	}
}
