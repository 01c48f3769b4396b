/*
 * Builds a PDF table with one column per Sez child of a dom4j layout element, sizing each column
 * from that child's Left or Right percentage. The constructor fixes the column count from the Sez
 * count. buildStructure then reads the children and sets relative widths, and fillContent walks
 * the same list afterwards. With no layout element the table has one column at full width.
 */
package Telbetix.smeui.uiform.sch;

import Telbetix.smec_s.utility.LogManager;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;



public class UIPdfPage extends PdfPTable{

  private Rectangle iPageSize = null;
  private Element iLayoutElement = null;
  private List iSezList = null;
  
  public UIPdfPage(Element aLayoutElement,Rectangle aPlaceToFitsize) {
    // The superclass needs the column count up front. setWidths later needs exactly this many
    // widths, and a mismatch raises a DocumentException that is only logged.
    super(aLayoutElement != null ? aLayoutElement.elements("Sez").size() : 1);
    iPageSize = aPlaceToFitsize;
    iLayoutElement = aLayoutElement;
    // buildStructure must run first because it assigns iSezList, which fillContent iterates and
    // which is null until then.
    buildStructure();
    fillContent();
  }

  private void fillContent() {
    Iterator iter = iSezList.iterator();
    while(iter.hasNext()){
      Element vSez = (Element) iter.next();
      
      
    }
  }

  private void buildStructure() {
    ArrayList vWidthList = new ArrayList();
  
    if (iLayoutElement == null) {
      iSezList = new ArrayList();
      setWidthPercentage(100f);
      return;
    }
    iSezList = iLayoutElement.elements("Sez");
    for (int i = 0; i < iSezList.size(); i++) {
      Element vSezList  = (Element) iSezList.get(i);
      // Percent values like "50%" become plain numbers like "50"
      String vWidthLeft = vSezList.attributeValue("Left");
      if(vWidthLeft!=null) vWidthLeft = vWidthLeft.replaceFirst("%","");
      String vWidthRight      = vSezList.attributeValue("Right");
      if(vWidthRight!=null) vWidthRight = vWidthRight.replaceFirst("%","");
      String vHeightTop      = vSezList.attributeValue("Top");
      if(vHeightTop!=null) vHeightTop = vHeightTop.replaceFirst("%","");
      
      String vHeightBottom      = vSezList.attributeValue("Bottom");
      if(vHeightBottom!=null) vHeightBottom = vHeightBottom.replaceFirst("%","");
      
      float vWidthLeftFloat = -1;
      // Percent numbers are parsed and divided by 100. A missing value keeps its default.
      if(vWidthLeft!=null) vWidthLeftFloat = Float.parseFloat(vWidthLeft) / 100f;
      
      // Right defaults to an equal share, so a Sez with neither attribute gets 1/n of the width;
      // with three Sez that is about 0.333.
      float vWidthRightFloat     = 1f / iSezList.size();
      if(vWidthRight!=null) vWidthRightFloat = Float.parseFloat(vWidthRight) / 100f;
      
      // Left wins over Right. Example: Left="30%" and Right="20%" gives 0.3. The widths are
      // relative, so [0.3, 0.333, 0.333] still spans the full 100% width.
      if(vWidthLeftFloat>-1f)
    	  vWidthList.add(new Float(vWidthLeftFloat));
      else if(vWidthRightFloat>-1f)
    	  vWidthList.add(new Float(vWidthRightFloat));
      
      float vHeightTopFloat      = -1;
      if(vHeightTop!=null) vHeightTopFloat = Float.parseFloat(vHeightTop) / 100f;
      
      float vHeightBottomFloat   = -1;
      if(vHeightBottom!=null) vHeightBottomFloat = Float.parseFloat(vHeightBottom) / 100f;
      
      
      
    }
    
    float[]  vWidthArr = new float[vWidthList.size()];
    for (int j = 0; j < vWidthArr.length; j++) {
      vWidthArr[j] = ((Float)vWidthList.get(j)).floatValue();
    }
    
    try {
      setWidths(vWidthArr);
      setWidthPercentage(100f);
    }
    
    catch (DocumentException ex) {
      LogManager.error(ex);
    }
   
    
  }
  
  
  
  
  
}
