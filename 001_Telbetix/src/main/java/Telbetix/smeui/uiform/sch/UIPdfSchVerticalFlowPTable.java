/*
 * Lays out the "Sez" child elements of a layout element as a borderless, full-width PdfPTable. The
 * constructor collects the sections and calls setDimList, which reorders them as left, center,
 * right and stores a matching width fraction for each. getTable then rebuilds the table from these
 * two parallel lists on every call and asks UIPdfSchPCell for each section's cells. The direction
 * chooses between one column per section and a single stacked column.
 */
package Telbetix.smeui.uiform.sch;

import Telbetix.smec_s.utility.LogManager;

import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;

import org.dom4j.Element;

public class UIPdfSchVerticalFlowPTable {
    private PdfPTable iTable = null;
    private Element iLayoutSezEl = null;
    /**
     * Sections in layout order after setDimList; entry i matches entry i of iDimList.
     */
    private ArrayList iDocumentFlowSezList = new ArrayList();
    /**
     * Width fractions (Float), parallel to iDocumentFlowSezList.
     */
    private ArrayList iDimList = new ArrayList();
    private Element iRootEl = null;
    UIPdfSchGenerator iGenerator = null;

    
    /**
     * HORIZONTAL places the sections side by side in columns; VERTICAL stacks them in one column.
     */
    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;
    
    int iDirection = HORIZONTAL;
    
    /**
     * With a null layout element both lists stay empty, so buildTable takes its single-column
     * branch.
     */
    public UIPdfSchVerticalFlowPTable(Element aLayoutSezEl, Element aRootEl, UIPdfSchGenerator aGenerator,int aDirection) {
        iGenerator = aGenerator;
        iRootEl = aRootEl;
        iLayoutSezEl = aLayoutSezEl;
        iDirection = aDirection;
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
            
            // A section with both attributes counts as left, and a section with neither is
            // centered; each group keeps its original relative order.
            if(vLeft != null) {
                // Left="20%" gives 20/100 = 0.2; a value without "%" counts as 1 and gives 0.01.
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
        
        // Left 20% and right 30% with two center sections gives (1-0.2-0.3)/2 = 0.25 each. With no
        // center sections the quotient is never used, because the loop below does not run.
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
     * Returns the number before a trailing "%" after trimming, or 1 when the value is null or has
     * no "%". A non-numeric number throws NumberFormatException out of setDimList and the
     * constructor.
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
        // With no sections, the layout element itself is rendered in a single column whose rows
        // are never split across pages.
        if(vDimListSize<1) {
            iTable = new PdfPTable(1);
            iTable.setExtendLastRow(false);
            iTable.setSplitRows(false);
            float[] vSingleCol = {1};
            try {
                iTable.setWidths(vSingleCol);
                iTable.getDefaultCell().setBorder(Rectangle.NO_BORDER );
                UIPdfSchPCell vCell = new UIPdfSchPCell(iLayoutSezEl,iRootEl,iGenerator);
                PdfPCell[] vRetArr = vCell.getCells();
                for (int i = 0; i < vRetArr.length; i++) {
                    PdfPCell cell = vRetArr[i];
                    cell.setBorder(Rectangle.NO_BORDER);
                    if(cell!=null) {
                        iTable.addCell(cell);
                    }
                }
            } catch (DocumentException ex) {
                LogManager.error(ex);
            }
        }
        else {
        
            // PdfPTable treats the fractions as relative widths, so each section's column takes
            // its share; rows may split across pages.
            if (iDirection == HORIZONTAL) {
                float[] vWidths = new float[iDimList.size()];
                for(int i=0;i<vWidths.length;i++) {
                    vWidths[i] = ((Float)iDimList.get(i)).floatValue();
                }
                iTable = new PdfPTable(vWidths.length);
                iTable.setExtendLastRow(false);
                iTable.setSplitRows(true);
                try {
                    iTable.setWidths(vWidths);
                    iTable.getDefaultCell().setBorder(Rectangle.NO_BORDER );
                    iTable.setKeepTogether(false);
                } catch (DocumentException ex) {
                    LogManager.error(ex);
                }
            } else {
                iTable = new PdfPTable(1);
                
                iTable.setExtendLastRow(false);
                float[] vSingleCol = {1};
                try {
                    iTable.setWidths(vSingleCol);
                } catch (DocumentException ex) {
                    LogManager.error(ex);
                }
            }
            // Cells fill the columns in order: in horizontal mode one cell per section makes a
            // single row, and extra cells wrap to further rows. Top alignment lines up cells of
            // different heights at their tops.
            for(int i=0;i<iDocumentFlowSezList.size();i++) {
                UIPdfSchPCell vCell = new UIPdfSchPCell((Element)iDocumentFlowSezList.get(i),iRootEl,iGenerator);
                PdfPCell[] vRetArr = vCell.getCells();
                for (int j = 0; j < vRetArr.length; j++) {
                    PdfPCell cell = vRetArr[j];
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
                    if(cell!=null) {
                        iTable.addCell(cell);
                    }
                }
            }
        }
        // Set in every branch so the table spans the full available width.
        iTable.setWidthPercentage(100);
    }
    
    /**
     * Builds a new table on each call from the current section and width lists.
     */
    public PdfPTable getTable() throws BadElementException {
        buildTable();
        return iTable;
    }

    public static void main(String[] args) {
    }
}
