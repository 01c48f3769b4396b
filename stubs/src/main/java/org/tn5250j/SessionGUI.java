/* Stand-in for tn5250j's SessionGUI (the session's screen component in older tn5250j releases), which the
   tn5250j served by Maven Central calls SessionPanel: the same component under the older name. */
package org.tn5250j;

public class SessionGUI extends SessionPanel {

	private static final long serialVersionUID = 1L;

	public SessionGUI(Session5250 aSession) {
		super(aSession);
	}
}
