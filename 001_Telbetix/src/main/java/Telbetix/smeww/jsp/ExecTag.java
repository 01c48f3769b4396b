/*
 * Handles the end of the exec tag: takes the buffered body text, trims it, runs it through
 * WebupTagManager.exec and writes the result into the page. A missing or blank body returns
 * SKIP_PAGE, so the rest of the page is not evaluated.
 */
package Telbetix.smeww.jsp;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

public class ExecTag extends AbstractTag
{
	
	private static final long serialVersionUID = 1L;

	@Override
	public synchronized int doEndTag() throws JspTagException {
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		JspWriter out = pageContext.getOut();  
		if (DEBUB_JSP) LogManager.logSYSOUT("Telbetix.smeww.jsp.ExecTag.doEndTag() Session ID ="+ request.getSession().getId());
		
		try
		{
			// The body content is null when no body was buffered, for example after the start tag
			// returned SKIP_BODY.
			if (this.getBodyContent() == null) return SKIP_PAGE;

			String vBody = this.getBodyContent().getString();
			vBody = vBody.trim();
			if (!StringUtility.isNotEmptyString(vBody)) return SKIP_PAGE;
			out.write(WebupTagManager.exec(request, vBody.trim()));
			return EVAL_PAGE; 
		}catch (IOException e) {throw new JspTagException(e.getMessage());} 
		
	}

}
