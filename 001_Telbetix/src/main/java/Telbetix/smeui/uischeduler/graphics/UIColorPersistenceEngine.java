/*
 * Persists gantt legend colors in an XML file and serves them back as color managers. The
 * constructor makes sure the file exists, seeding it with an empty GanttColors root, and loads it
 * into one in-memory dom4j document that all later calls share. getColorManager reads ColorSet
 * entries from that document. legendChanged, called through the legend listener interface, edits
 * the document and rewrites the file, so colors changed at runtime are visible to later lookups
 * without a reload.
 */
package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.dlsc.djt.DjtColorLegendListener;
import com.dlsc.djt.DjtColorManager;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

public class UIColorPersistenceEngine implements DjtColorLegendListener
{
  UIGanttGraphModel iGraphModel = null;
  Document          iGanttColorXMLDoc = null;
  String            iGanttColorXMLFileURL = "./LOOCUP_DAT/GNT/uiganttcolor.xml";
  
  public UIColorPersistenceEngine(UIGanttGraphModel aGraphModel)
  {//***************************	
    iGraphModel = aGraphModel;

    File vGanttColorXMLFile = FileUtility.getFile(iGanttColorXMLFileURL);
    // The file is created only when missing, along with any missing parent directories. Any
    // IOException during creation is caught, and construction continues with loading.
    if (!FileUtility.fileExists(vGanttColorXMLFile))
    {
      synchronized (vGanttColorXMLFile)
      {
        try
        {
          File vParentDir = vGanttColorXMLFile.getParentFile();
          if (!FileUtility.fileExists(vParentDir))
            vParentDir.mkdirs();
          vGanttColorXMLFile.createNewFile();
          BufferedWriter vWriter = new BufferedWriter(new FileWriter(vGanttColorXMLFile));
          try
          {
            vWriter.write("<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>");
            vWriter.newLine();  
            vWriter.write("<GanttColors>");
            vWriter.newLine();    
            vWriter.write("</GanttColors>");
            vWriter.newLine();
            vWriter.flush();
          }
          finally
          {
            vWriter.close();
          }
        }
        catch (IOException exc)
        {
        }
      }        
    }
    
    iGanttColorXMLDoc = UIXmlUtilities.buildDocumentFromXmlFile(vGanttColorXMLFile);
    // When loading yields no document, or a document without a root, an in-memory document with a
    // GanttColors root is used instead. This means the XPath lookups below always find a root.
    if (iGanttColorXMLDoc == null)
      iGanttColorXMLDoc = DocumentHelper.createDocument();
    if (iGanttColorXMLDoc.getRootElement() == null)
      iGanttColorXMLDoc.addElement("GanttColors");
  }
  
  public boolean contains(String aColorManagerKey)
  {//**************************	
    return true; //dovrebbe essere sempre un true: se non è presente viene generato un manager vuoto		
  }
  
  public DjtColorManager getColorManager(String aColorManagerKey)
  {//***************************	
    // A fresh manager is built on every call, and an unknown key gives an empty manager. Color
    // entries with an empty Key, or with a Value that the format utility cannot turn into a Color,
    // are skipped.
    DjtColorManager vColorManager = new DjtColorManager(aColorManagerKey);
    Element vColorSetElement = (Element)iGanttColorXMLDoc.getRootElement().selectSingleNode("ColorSet[@Key=\"" + aColorManagerKey + "\"]");
    if (vColorSetElement != null)
    {
      Iterator vIter = vColorSetElement.elementIterator("Color");
      Element vTmpElement = null;
      String vColorKey = null;
      Color vTmpColor = null;
      
      while (vIter.hasNext())
      {
        vTmpElement = (Element)vIter.next();
        vColorKey = vTmpElement.attributeValue("Key");
        vTmpColor = TelbetixFormatUtility.colorCodeToColorObj(vTmpElement.attributeValue("Value"));
        if (!StringUtility.isEmptyString(vColorKey) && vTmpColor != null)
          vColorManager.addColor(vColorKey, vTmpColor);
      }
    }
    return vColorManager;
  }
  
  public void legendChanged(String aCategory, String aLabel, Color aColor)
  {//**************************
    // The legend category selects the ColorSet, and the label becomes the Color key.
    registerNewColorInXMLFile(aCategory, aLabel, aColor);
  }  

  public void registerNewColorInXMLFile(String aColorManagerKey, String aColorCode, Color aColor)
  {//**************************
    // An existing Color with this key is removed before the new one is appended, so a changed
    // color replaces its entry instead of duplicating it. A missing ColorSet is created first.
    Node vColorSet = iGanttColorXMLDoc.getRootElement().selectSingleNode("ColorSet[@Key=\"" + aColorManagerKey + "\"]");
    if (vColorSet != null)
    {
      Node vColorNode = vColorSet.selectSingleNode("Color[@Key=\"" + aColorCode + "\"]");
      if (vColorNode != null)
        ((Element)vColorSet).remove(vColorNode);
    }
    else
      vColorSet = iGanttColorXMLDoc.getRootElement().addElement("ColorSet").addAttribute("Key", aColorManagerKey);

    Element vNewColorNode = ((Element)vColorSet).addElement("Color");
    vNewColorNode.addAttribute("Key", aColorCode);
    vNewColorNode.addAttribute("Value", TelbetixFormatUtility.colorObjToColorCode(aColor));
    
    // The whole document, not just the changed entry, is rewritten to the file on each change.
    File vGanttColorXMLFile = FileUtility.getFile(iGanttColorXMLFileURL);
    synchronized (vGanttColorXMLFile)
    {
      UIXmlUtilities.buildXmlFileFromDocument(iGanttColorXMLDoc, vGanttColorXMLFile, MainApplication.ENCODING);
    }
  }
}
