/*
 * Lays out sections side by side in an iText Table. Sections with a Left percentage come first,
 * those with neither attribute share the leftover width in the middle, and those with Right come
 * last. setDimList fixes this order and the widths at construction, and getTable builds a new
 * Table from them using the cells each UIPdfSchCell returns.
 */
package Telbetix.smeui.uiform.sch;

import Telbetix.smec_s.utility.LogManager;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Table;

import java.util.ArrayList;
import java.util.Arrays;

import org.dom4j.Element;


public class UIPdfSchHorizontalFlowTable {

  private Table iTable               = null;
  private Element[] iLayoutSezEl         = null;
  private ArrayList iDocumentFlowSezList = new ArrayList();
  private ArrayList  iDimList            = new ArrayList();
  private Element   iRootEl                = null;
  UIPdfSchGenerator   iGenerator           = null;

  public UIPdfSchHorizontalFlowTable(Element[] aLayoutSezEl,Element aRootEl,UIPdfSchGenerator aGenerator) {
    iGenerator      = aGenerator;
    iRootEl         = aRootEl;
    iLayoutSezEl    = aLayoutSezEl;
    if(iLayoutSezEl!=null){
      // The array is copied into a mutable list because setDimList clears and refills it in the
      // new order, and the fixed-size list from Arrays.asList does not support clear().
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
      // A section with both attributes lands in the left group using its Left value.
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
    
    // Example: Left="10%", Right="30%" and two unanchored sections give each centre section 0.3,
    // so the widths are [0.1, 0.3, 0.3, 0.3].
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
   * Strips one trailing "%" after trimming and parses the rest, so " 40% " gives 40. A value
   * without "%" gives 1 rather than its number.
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
    if(vDimListSize<1){
      iTable = new Table(iLayoutSezEl.length);
      float[] vSingleCol = {iLayoutSezEl.length};
      try {
        
        for (int i = 0; i < iLayoutSezEl.length; i++) {
          UIPdfSchCell vCell = new UIPdfSchCell(iLayoutSezEl[i],iRootEl,iGenerator);
          Cell cell = vCell.getCell();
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
      // Table needs its column count up front, and setWidths takes that many relative widths,
      // which reusing the array's length guarantees.
      iTable = new Table(vWidths.length);
      iTable.setWidths(vWidths);
      for (int i = 0; i < iDocumentFlowSezList.size(); i++) {
        UIPdfSchCell vCell = new UIPdfSchCell((Element)iDocumentFlowSezList.get(i),iRootEl,iGenerator);
        // Non-null cells of each section are added in order, and sections follow the left, centre,
        // right order built in setDimList.
        Cell[] vRetArr = vCell.getCells();
        for (int j = 0; j < vRetArr.length; j++) {
          Cell cell = vRetArr[j];
          if(cell!=null) iTable.addCell(cell);
        }
        
      }
    }
  }
  
  
  /**
   * A new Table is built on every call from the current iDimList and section order.
   */
  public Table getTable() throws BadElementException{
    buildTable();
    return iTable;
  }

  public static void main( String[] args ) {
  
  }
}
