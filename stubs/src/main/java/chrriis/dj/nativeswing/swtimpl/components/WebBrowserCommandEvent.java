/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl.components;

public class WebBrowserCommandEvent extends WebBrowserEvent {
	private static final long serialVersionUID = 1L;
	private final String iCommand;

	public WebBrowserCommandEvent(JWebBrowser aWebBrowser, String aCommand) {
		super(aWebBrowser);
		iCommand = aCommand;
	}

	public String getCommand() {
		return iCommand;
	}
}
