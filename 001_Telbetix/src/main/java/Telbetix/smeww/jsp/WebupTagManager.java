/*
 * Turns raw tag text into output by wrapping it in the configured start and end tag markers and
 * passing it to a new IncFileProcessor bound to the request.
 */
package Telbetix.smeww.jsp;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeww.TagParser.IncFileProcessor;
import Telbetix.smeww.config.MultipleCfgFile;

import javax.servlet.http.HttpServletRequest;

public class WebupTagManager
{

    public static String exec(HttpServletRequest request, String aTag)
    {
    	IncFileProcessor vIncProcessor = new IncFileProcessor(request);
		if (AbstractTag.DEBUB_JSP) LogManager.logSYSOUT("Telbetix.smeww.jsp.WebupTagManager Session ID ="+ request.getSession().getId()+" - Tag= "+aTag);
    	return vIncProcessor.processFile(MultipleCfgFile.getIniTagString() + aTag + MultipleCfgFile.getEndTagString()); 
    }

}
