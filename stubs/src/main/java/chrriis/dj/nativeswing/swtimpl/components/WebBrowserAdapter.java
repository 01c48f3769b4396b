/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl.components;

public abstract class WebBrowserAdapter implements WebBrowserListener {
	public void windowWillOpen(WebBrowserWindowWillOpenEvent e) {
	}

	public void windowOpening(WebBrowserWindowOpeningEvent e) {
	}

	public void windowClosing(WebBrowserEvent e) {
	}

	public void locationChanging(WebBrowserNavigationEvent e) {
	}

	public void locationChanged(WebBrowserNavigationEvent e) {
	}

	public void locationChangeCanceled(WebBrowserNavigationEvent e) {
	}

	public void loadingProgressChanged(WebBrowserEvent e) {
	}

	public void titleChanged(WebBrowserEvent e) {
	}

	public void statusChanged(WebBrowserEvent e) {
	}

	public void commandReceived(WebBrowserCommandEvent e) {
	}
}
