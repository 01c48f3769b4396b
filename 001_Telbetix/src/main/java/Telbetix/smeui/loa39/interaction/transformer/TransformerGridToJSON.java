/*
 * Turns a grid XML string into JSON on the output side of a request. post parses the input as an
 * ISO-8859-1 document, wraps it in a grid object whose toJSON gives the result and, when a
 * response is given, labels it application/json. pre does nothing and returns null.
 */
package Telbetix.smeui.loa39.interaction.transformer;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;

public class TransformerGridToJSON implements TransformerInterface {

  /**
   * Set to JSON, so post converts; with any other value post would return its input unchanged.
   */
  String iMode = "JSON";

  @Override
  public String pre(HttpServletRequest aRequest, HttpServlet aConnector, TreeMap<String,String> aVarListFromRequest) {
    return null;
  }

  @Override
  public String post(String aInputString, HttpServletResponse aResponse, HttpServlet aConnector) {

    boolean SEPARATORCOL=true;
    String vRet = aInputString;
      if ("JSON".equalsIgnoreCase(iMode)) {
        ArrayList<String[]> aCSVList = new ArrayList();
        Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vRet,"ISO-8859-1");
        UIGridXmlObject vGrid = new UIGridXmlObject(vDoc);
        vRet = vGrid.toJSON();
      }
      // A null response is accepted, which lets main call post outside a container.
      if (aResponse != null) {
        aResponse.setContentType("application/json;charset="+Charset.defaultCharset().name());
      }
    return vRet;
  }

  /**
   * Manual run: loads a grid XML file from a fixed local path and prints the JSON that post
   * produces.
   */
  public static void main(String[] args) {
    String vPath = "C:\\Users\\exampleuser\\Desktop\\estratto conto.xml";
    Document vDoc = UIXmlUtilities.buildDocumentFromXmlFile(vPath);
    String vXmlString = vDoc.asXML();
    String vOut = new TransformerGridToJSON().post(vXmlString,null,null);
    System.out.println("Output");
    System.out.println(vOut);
  }

}
