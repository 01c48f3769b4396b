/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.common;

import javax.swing.UIManager;

public class UIUtils {
	public static void setPreferredLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// look and feel di default
		}
	}
}
