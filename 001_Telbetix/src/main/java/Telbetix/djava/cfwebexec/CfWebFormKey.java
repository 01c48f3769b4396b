/*
 * Ties a form key to a servlet so that, when this object is removed from an HTTP session, the
 * servlet is told to free the configuration lock held under that key in the session and then to
 * drop the key's pool entry.
 */
package Telbetix.djava.cfwebexec;

import Telbetix.djava.cfwebshape.CfWebServlet;
import Telbetix.djava.utility.XmlUtility;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class CfWebFormKey implements HttpSessionBindingListener {
    private String iFormKey = null;
    private CfWebServlet iServlet = null;
    
    public CfWebFormKey(String aFormKey, CfWebServlet aServlet){
        iFormKey = aFormKey;
        iServlet = aServlet;
    }
    
    public void valueBound(javax.servlet.http.HttpSessionBindingEvent event) { 
       //Nothing to do 
    } 
     
    public void valueUnbound(HttpSessionBindingEvent event) { 
        XmlUtility.out("ERRORE - CfWebFormKey sessionUnbound liberato form="+iFormKey);
        iServlet.freeCfgLock(event.getSession(),iFormKey);
        iServlet.removePoolCF(iFormKey);
    } 
}
