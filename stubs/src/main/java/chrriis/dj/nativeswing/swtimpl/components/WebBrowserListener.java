/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventListener;

public interface WebBrowserListener extends EventListener {
	void windowWillOpen(WebBrowserWindowWillOpenEvent e);

	void windowOpening(WebBrowserWindowOpeningEvent e);

	void windowClosing(WebBrowserEvent e);

	void locationChanging(WebBrowserNavigationEvent e);

	void locationChanged(WebBrowserNavigationEvent e);

	void locationChangeCanceled(WebBrowserNavigationEvent e);

	void loadingProgressChanged(WebBrowserEvent e);

	void titleChanged(WebBrowserEvent e);

	void statusChanged(WebBrowserEvent e);

	void commandReceived(WebBrowserCommandEvent e);
}
