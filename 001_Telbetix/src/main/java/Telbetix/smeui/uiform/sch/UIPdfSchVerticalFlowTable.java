/*
 * Lays out the "Sez" children of a layout element as a com.lowagie.text.Table with one column per
 * section, and gets each section's content from UIPdfSchCell. Construction collects the sections
 * and calls setDimList to order them as left, center, right, with a width fraction for each.
 * getTable builds a fresh table from those two parallel lists on every call.
 */
package Telbetix.smeui.uiform.sch;

import Telbetix.smec_s.utility.LogManager;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Table;

import java.util.ArrayList;

import org.dom4j.Element;

public class UIPdfSchVerticalFlowTable {
    private Table iTable = null;
    private Element iLayoutSezEl = null;
    /**
     * Sections reordered by setDimList; position i pairs with position i of iDimList.
     */
    private ArrayList iDocumentFlowSezList = new ArrayList();
    /**
     * Float width fractions, one per section, in the same order as iDocumentFlowSezList.
     */
    private ArrayList iDimList = new ArrayList();
    private Element iRootEl = null;
    UIPdfSchGenerator iGenerator = null;

    
    /**
     * If the layout element is null, no sections are read and buildTable falls back to a single
     * column.
     */
    public UIPdfSchVerticalFlowTable(Element aLayoutSezEl, Element aRootEl, UIPdfSchGenerator aGenerator) {
        iGenerator = aGenerator;
        iRootEl = aRootEl;
        iLayoutSezEl = aLayoutSezEl;
        if (iLayoutSezEl != null) {
            iDocumentFlowSezList = new ArrayList(iLayoutSezEl.elements("Sez"));
            setDimList();
        }
    }
    
    
    /*
     * Orders the sections as left, center, right and computes their relative widths:
     * left and right sections use their percentage, center sections share the rest.
     */
    public void setDimList() {
        ArrayList vLeftList = new ArrayList();
        ArrayList vCenterList = new ArrayList();
        ArrayList vRightList = new ArrayList();
        ArrayList vLeftDims = new ArrayList();
        ArrayList vCenterDims = new ArrayList();
        ArrayList vRightDims = new ArrayList();
        iDimList = new ArrayList();
        int vListSize = iDocumentFlowSezList.size();
        float vLeftSum = 0f;
        float vRightSum = 0f;
        
        for(int i=0;i<vListSize;i++) {
            Element vSezEl = (Element)iDocumentFlowSezList.get(i);
            String vLeft = vSezEl.attributeValue("Left");
            float vLDim = getCellDimension(vLeft);
            String vRight = vSezEl.attributeValue("Right");
            float vRDim = getCellDimension(vRight);
            
            // "Left" is checked first, so a section carrying both attributes goes to the left
            // group; one with neither is centered.
            if(vLeft != null) {
                // A value of "25%" yields 0.25, while "25" without a percent sign is read as 1 and
                // yields 0.01.
                float vRate = getCellDimension(vLeft)/100;
                vLeftSum+=vRate;
                vLeftDims.add(new Float(vRate));
                vLeftList.add(vSezEl);
            }
            else if(vRight != null) {
                float vRate = getCellDimension(vRight)/100;
                vRightSum+=vRate;
                vRightDims.add(new Float(vRate));
                vRightList.add(vSezEl);
            }
            else {
                vCenterDims.add(new Float(-1));
                vCenterList.add(vSezEl);
            }
        }

        iDocumentFlowSezList.clear();
        iDimList.clear();
        for(int i=0;i<vLeftDims.size();i++) {
            Float element = (Float)vLeftDims.get(i);
            iDimList.add(element);
            iDocumentFlowSezList.add(vLeftList.get(i));
        }
        
        // Center sections split what left and right leave: 10% left and 40% right with one center
        // section gives 0.5. With no center sections the result is never read.
        float vRate = (1f-vLeftSum-vRightSum)/vCenterDims.size();
        for(int i=0;i<vCenterDims.size();i++) {
            Float element = new Float(vRate);
            iDimList.add(element);
            iDocumentFlowSezList.add(vCenterList.get(i));
        }
        
        for(int i=0;i<vRightDims.size();i++) {
            Float element = (Float)vRightDims.get(i);
            iDimList.add(element);
            iDocumentFlowSezList.add(vRightList.get(i));
        }
    }
    
    /**
     * Strips a trailing "%" and parses the rest; null or percent-less values give 1, and
     * unparsable numbers throw NumberFormatException to the caller.
     */
    public float getCellDimension(String aValue) {
        float vRetValue = 1;
        if(aValue!=null && aValue.trim().endsWith("%")) {
            aValue = aValue.trim().substring(0,aValue.trim().length()-1);
            vRetValue = Float.parseFloat(aValue);
        }
        return vRetValue;
    }
    
    private void buildTable() throws BadElementException {
        int vDimListSize = iDimList.size();
        // No sections: a one-column table is filled from the layout element itself.
        if(vDimListSize<1) {
            iTable = new Table(1);
            float[] vSingleCol = {1};
            try {
                iTable.setWidths(vSingleCol);
                UIPdfSchCell vCell = new UIPdfSchCell(iLayoutSezEl,iRootEl,iGenerator);
                Cell[] vRetArr = vCell.getCells();
                for (int i = 0; i < vRetArr.length; i++) {
                    Cell cell = vRetArr[i];
                    if(cell!=null) {
                        iTable.addCell(cell);
                    }
                }
            } catch (DocumentException ex) {
                LogManager.error(ex);
            }
        }
        else {
            // One column per section, with the fractions from setDimList used as the column widths
            // in order.
            float[] vWidths = new float[iDimList.size()];
            for(int i=0;i<vWidths.length;i++) {
                vWidths[i] = ((Float)iDimList.get(i)).floatValue();
            }
            
            iTable = new Table(vWidths.length);
            
            // A width error is only logged; the table is still filled and returned.
            try {
                iTable.setWidths(vWidths);
            } catch (DocumentException ex) {
                LogManager.error(ex);
            }
            
            // Cells are added in section order, left group first and right group last; null cells
            // are skipped.
            for(int i=0;i<iDocumentFlowSezList.size();i++) {
                UIPdfSchCell vCell = new UIPdfSchCell((Element)iDocumentFlowSezList.get(i),iRootEl,iGenerator);
                Cell[] vRetArr = vCell.getCells();
                for (int j = 0; j < vRetArr.length; j++) {
                    Cell cell = vRetArr[j];
                    if(cell!=null) {
                        iTable.addCell(cell);
                    }
                }
            }
        }
    }
    
    /**
     * The table is rebuilt from scratch on every call.
     */
    public Table getTable() throws BadElementException {
        buildTable();
        return iTable;
    }

    public static void main(String[] args) {
    }
}
