/*
 * Pre hook run on an incoming request with its variable map; the shown implementations return null
 * or a directory path.
 */
package Telbetix.smeui.loa39.interaction.transformer;

import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

public interface TransformerInterfacePre {

  public String pre(HttpServletRequest aRequest, HttpServlet aConnector, TreeMap<String,String> aVarListFromRequest);

}
