/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl.components;

/** A Java function that pages could call by name. */
public abstract class WebBrowserFunction {
	private final String iName;

	public WebBrowserFunction(String aName) {
		iName = aName;
	}

	public String getName() {
		return iName;
	}

	public abstract Object invoke(JWebBrowser aWebBrowser, Object... aArgs);
}
