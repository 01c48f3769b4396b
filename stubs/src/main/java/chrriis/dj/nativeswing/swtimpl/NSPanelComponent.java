/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl;

import chrriis.dj.nativeswing.NSOption;

public class NSPanelComponent {
	public static NSOption destroyOnFinalization() {
		return new NSOption("destroyOnFinalization");
	}

	public static NSOption constrainVisibility() {
		return new NSOption("constrainVisibility");
	}
}
