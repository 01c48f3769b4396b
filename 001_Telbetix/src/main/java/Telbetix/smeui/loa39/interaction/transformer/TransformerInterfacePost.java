/*
 * Post hook: receives an output string, returns the string to send, and may set response headers.
 */
package Telbetix.smeui.loa39.interaction.transformer;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

public interface TransformerInterfacePost {

  public String post(String aInputString, HttpServletResponse aResponse, HttpServlet aConnector);

}
