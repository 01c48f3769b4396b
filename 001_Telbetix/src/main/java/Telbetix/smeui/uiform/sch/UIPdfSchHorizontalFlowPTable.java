/*
 * Lays out a row of section elements as an iText PdfPTable. Left-anchored sections go first,
 * unanchored ones in the middle and Right-anchored ones last. The constructor computes this order
 * and the relative widths in iDimList, and getTable builds a fresh table from them using the cells
 * UIPdfSchPCell produces for each section.
 */
package Telbetix.smeui.uiform.sch;

import Telbetix.smec_s.utility.LogManager;

import com.lowagie.text.BadElementException;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.Arrays;

import org.dom4j.Element;


public class UIPdfSchHorizontalFlowPTable {

  private PdfPTable iTable               = null;
  private Element[] iLayoutSezEl         = null;
  private ArrayList iDocumentFlowSezList = new ArrayList();
  private ArrayList  iDimList            = new ArrayList();
  private Element   iRootEl                = null;
  UIPdfSchGenerator   iGenerator           = null;

  public UIPdfSchHorizontalFlowPTable(Element[] aLayoutSezEl,Element aRootEl,UIPdfSchGenerator aGenerator) {
    iGenerator      = aGenerator;
    iRootEl         = aRootEl;
    iLayoutSezEl    = aLayoutSezEl;
    if(iLayoutSezEl!=null){
      iDocumentFlowSezList = new ArrayList(Arrays.asList(iLayoutSezEl));
      setDimList();
    }
  }

  // Reorders the sections as left, center, right; centers share the remaining width
  public void setDimList() {
	  ArrayList vLeftList   = new ArrayList();
    ArrayList vCenterList = new ArrayList();
    ArrayList vRightList  = new ArrayList();
    
    ArrayList vLeftDims    = new ArrayList();
    ArrayList vCenterDims  = new ArrayList();
    ArrayList vRightDims   = new ArrayList();

    iDimList = new ArrayList();

    int vListSize       = iDocumentFlowSezList.size();
    float vLeftSum    = 0;
    float vRightSum   = 0;
	  
    
    for (int i = 0; i < vListSize ; i++) {
      Element vSezEl         = (Element)iDocumentFlowSezList.get(i);
      String  vLeft         = vSezEl.attributeValue("Left");
      getCellDimension(vLeft);
      String  vRight        = vSezEl.attributeValue("Right");
      getCellDimension(vRight);
      // Left is checked first, so a section with both attributes is treated as left-anchored.
      // Rates are fractions: "25%" becomes 0.25.
      if(vLeft!=null){
        float vRate = getCellDimension(vLeft)/100;
        vLeftSum += vRate;
        vLeftDims.add(new Float(vRate));
        vLeftList.add(vSezEl);
      }
      else if (vRight!= null) {
        float vRate = getCellDimension(vRight)/100;
        vRightSum += vRate;
        vRightDims.add(new Float(vRate));
        vRightList.add(vSezEl);
      }else {
        vCenterDims.add(new Float(-1));
        vCenterList.add(vSezEl);  
      }
    }
   
    iDocumentFlowSezList.clear();    
    iDimList.clear();
    
    for (int i = 0; i < vLeftDims.size(); i++) {
      Float element = (Float)vLeftDims.get(i);
      iDimList.add(element);
      iDocumentFlowSezList.add(vLeftList.get(i));
    }
    
    // Example: Left="20%", one unanchored section and Right="30%" give widths [0.2, 0.5, 0.3].
    // With no centre sections this float division yields Infinity or NaN instead of throwing, and
    // the loop below runs zero times.
    float vRate = (1-vLeftSum-vRightSum)/vCenterDims.size();
    for (int i = 0; i < vCenterDims.size(); i++) {
      Float element = new Float(vRate);
      iDimList.add(element);
      iDocumentFlowSezList.add(vCenterList.get(i));
    }
    
    for (int i = 0; i < vRightDims.size(); i++) {
      Float element = (Float)vRightDims.get(i);
      iDimList.add(element);
      iDocumentFlowSezList.add(vRightList.get(i));
    }    
  }
 
  
  /**
   * Returns the number before a trailing "%", ignoring surrounding spaces. A null value or one
   * without "%" yields 1, so Left="20" becomes 0.01 after the division by 100. Non-numeric text
   * before "%" throws NumberFormatException.
   */
  public float getCellDimension(String aValue) {
    float vRetValue = 1;
    if((aValue!=null)&&(aValue.trim().endsWith("%"))){
      aValue = aValue.trim().substring(0,aValue.trim().length()-1);
      vRetValue = Float.parseFloat(aValue);
    }
    return vRetValue;

  }
  
  
  private void buildTable() throws BadElementException{
    
    int vDimListSize = iDimList.size();
    // iDimList is empty only when the layout array is empty or null, since each section adds
    // exactly one width.
    if(vDimListSize<1){
      iTable = new PdfPTable(iLayoutSezEl.length);
      float[] vSingleCol = {iLayoutSezEl.length};
      try {
        for (int i = 0; i < iLayoutSezEl.length; i++) {
          UIPdfSchPCell vCell = new UIPdfSchPCell(iLayoutSezEl[i],iRootEl,iGenerator);
          PdfPCell cell = vCell.getCell();
          iTable.addCell(cell);
        } 
      }
      catch (Exception ex) {
        LogManager.error(ex);
      }
    }
    else {
      float[] vWidths    = new float[iDimList.size()];
      for (int i = 0; i < vWidths.length; i++) {
        vWidths[i] = ((Float)iDimList.get(i)).floatValue();
      }
      // The widths are relative, so the column count equals the number of sections and their
      // proportions follow iDimList.
      iTable = new PdfPTable(vWidths);
      for (int i = 0; i < iDocumentFlowSezList.size(); i++) {
        UIPdfSchPCell vCell = new UIPdfSchPCell((Element)iDocumentFlowSezList.get(i),iRootEl,iGenerator);
        // A section can yield several cells. Null entries are skipped, and the table carries extra
        // cells onto following rows.
        PdfPCell[] vRetArr = vCell.getCells();
        for (int j = 0; j < vRetArr.length; j++) {
          PdfPCell cell = vRetArr[j];
          if(cell!=null) iTable.addCell(cell);
        }
        
      }
    }
  }
  
  
  /**
   * Each call rebuilds iTable from scratch, so the returned table is new every time.
   */
  public PdfPTable getTable() throws BadElementException{
    buildTable();
    return iTable;
  }

  public static void main( String[] args ) {
  
  }
}
