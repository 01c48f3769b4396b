/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventObject;

public class WebBrowserEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public WebBrowserEvent(JWebBrowser aWebBrowser) {
		super(aWebBrowser);
	}

	public JWebBrowser getWebBrowser() {
		return (JWebBrowser) getSource();
	}
}
