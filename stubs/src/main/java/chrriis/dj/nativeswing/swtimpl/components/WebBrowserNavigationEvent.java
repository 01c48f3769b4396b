/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl.components;

public class WebBrowserNavigationEvent extends WebBrowserEvent {
	private static final long serialVersionUID = 1L;
	private final String iNewResourceLocation;
	private boolean iConsumed;

	public WebBrowserNavigationEvent(JWebBrowser aWebBrowser, String aNewResourceLocation) {
		super(aWebBrowser);
		iNewResourceLocation = aNewResourceLocation;
	}

	public String getNewResourceLocation() {
		return iNewResourceLocation;
	}

	public void consume() {
		iConsumed = true;
	}

	public boolean isConsumed() {
		return iConsumed;
	}
}
