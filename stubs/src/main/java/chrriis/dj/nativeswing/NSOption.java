/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing;

/** An option of a native component, by name. */
public class NSOption {
	private final String iName;

	public NSOption(String aName) {
		iName = aName;
	}

	public String toString() {
		return iName;
	}
}
