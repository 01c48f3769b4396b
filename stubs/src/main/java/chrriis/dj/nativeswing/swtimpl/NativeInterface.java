/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl;

/** No native process is needed by the Swing browser: opening and the event pump do nothing. */
public class NativeInterface {
	public static void open() {
	}

	public static void runEventPump() {
	}
}
