package Telbetix.smeui.uidoc.viewer;

import Telbetix.smeui.uidoc.UIDocHyperLinkListener;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTML kit of the document viewer: the links of the page run through the document hyperlink
 * listener of the module's main frame, and the target of the link under the mouse is shown in
 * the given label.
 */
public class UIHTMLEditorKit extends HTMLEditorKit {

	private static final long serialVersionUID = 1L;

	AbstractModulePanel iModule = null;
	JTextPane iTextPane = null;
	JLabel iCommEnd = null;

	public UIHTMLEditorKit(AbstractModulePanel aModule, JTextPane aTextPane, JLabel aCommEnd) {
		super();
		iModule = aModule;
		iTextPane = aTextPane;
		iCommEnd = aCommEnd;
		if (aTextPane != null) {
			aTextPane.addHyperlinkListener(new UIDocHyperLinkListener(aModule != null ? aModule.getMainFrame() : null));
			aTextPane.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent aEvent) {
					if (iCommEnd == null)
						return;
					if (aEvent.getEventType() == HyperlinkEvent.EventType.ENTERED)
						iCommEnd.setText(aEvent.getDescription());
					else if (aEvent.getEventType() == HyperlinkEvent.EventType.EXITED)
						iCommEnd.setText("");
				}
			});
		}
	}
}
