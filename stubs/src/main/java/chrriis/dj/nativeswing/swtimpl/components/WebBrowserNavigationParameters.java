/* Stand-in for the DJ Native Swing embedded browser (chrriis.*, not served by Maven Central; it embeds a native
   browser through SWT): only the members the client calls, over a Swing JEditorPane that shows plain HTML. */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.HashMap;
import java.util.Map;

public class WebBrowserNavigationParameters {
	private Map<String, String> iHeaders = new HashMap<String, String>();
	private Map<String, String> iPostData = new HashMap<String, String>();

	public void setHeaders(Map<String, String> aHeaders) {
		iHeaders = aHeaders;
	}

	public Map<String, String> getHeaders() {
		return iHeaders;
	}

	public void setPostData(Map<String, String> aPostData) {
		iPostData = aPostData;
	}

	public Map<String, String> getPostData() {
		return iPostData;
	}
}
