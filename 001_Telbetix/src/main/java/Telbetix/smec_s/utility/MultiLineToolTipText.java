package Telbetix.smec_s.utility;

import javax.swing.JToolTip;

/**
 * Tooltip su piu' righe: ogni a capo del testo diventa una riga. Un testo gia' in HTML resta
 * com'e'.
 */
public class MultiLineToolTipText extends JToolTip {

	private static final long serialVersionUID = 1L;

	@Override
	public void setTipText(String aTipText) {
		String vText = aTipText;
		if (vText != null && vText.indexOf('\n') >= 0 && !vText.regionMatches(true, 0, "<html>", 0, 6)) {
			StringBuilder vHtml = new StringBuilder("<html>");
			for (int i = 0; i < vText.length(); i++) {
				char vCh = vText.charAt(i);
				switch (vCh) {
				case '<': vHtml.append("&lt;"); break;
				case '>': vHtml.append("&gt;"); break;
				case '&': vHtml.append("&amp;"); break;
				case '\r': break;
				case '\n': vHtml.append("<br>"); break;
				default: vHtml.append(vCh);
				}
			}
			vText = vHtml.append("</html>").toString();
		}
		super.setTipText(vText);
	}
}
