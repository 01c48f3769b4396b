package Telbetix.smedg.headerfooter;

import Telbetix.smedg.PDFGenerator;
import Telbetix.smedg.UIContinuousPDFGenerator;
import Telbetix.smedg.UIPDFGenerator;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is used to manage headers/footers in a single document.
 */
public class ComposedHeadersManager extends HeadersManager
{
  
  /**
   * Constructor 
   */
  public ComposedHeadersManager(PDFGenerator aGenerator)
  {
    super(aGenerator);
  }

  /**
   * Function called when a new documento is opened.
   * This function calls fresh the onstartpager, because
   * the first header starts when the document is opened.
   */
  public void onOpenDocument(PdfWriter aWriter, Document aDocument)
  {
    // Seeds the body bounds from the first body element's coordinates in field 9. Index 3 is the
    // top and index 1 is the bottom.
    if (iGenerator instanceof UIContinuousPDFGenerator)
    {
      if (iGenerator != null)
      {
        Vector vBodySpecList = iGenerator.getBodySpecList();
        String vDataRow = "";
        if (vBodySpecList.size() > 0)
        {
          vDataRow = (String) vBodySpecList.elementAt(0);
          Vector[] vData = iGenerator.dataParserSwitch(vDataRow);
          if (vData != null && vData.length > 0)
          {
            String vContent = (String) vData[0].elementAt(9);
            float[] vArr = { 0.f, 0.f, 0.f, 0.f };
            UIPDFGenerator.parseCoordinates(vContent, vArr,
                       (UIContinuousPDFGenerator) iGenerator);

            float vTopBody = vArr[3];
            float vBottomBody = vArr[1];
            ((UIContinuousPDFGenerator) iGenerator).setBodyYBase(vBottomBody);
            ((UIContinuousPDFGenerator) iGenerator).setBodyYTop(vTopBody);
          }
        }
      }
    }
    // Opening the document starts the first page, so its header and footer are laid out here.
    this.onStartPage(aWriter, aDocument);
  }

  /**
   * Function to be called every time a page starts.
   * 
   * @param aWriter The writer instance
   * @param aDocument The document
   * 
   * Lays out the cover on the first page, otherwise the overlay, header, all-pages
   * and footer elements, and updates the body coordinates accordingly.
   * */
  @Override
  public void onStartPage(PdfWriter aWriter, Document aDocument)
  {

    PdfContentByte vContentByte = aWriter.getDirectContent();
    vContentByte.saveState();
        
    // With no header the body top is the page height, and with no footer the base is 0. For a
    // continuous generator both start from the generator's current bounds, so the min and max
    // below only tighten them.
    float vHeaderHeight = iGenerator.getDocument().getPageSize().height();
    float vFooterHeight = 0.0f; //default for no footer
    if (iGenerator instanceof UIContinuousPDFGenerator)
    {
      vHeaderHeight = ((UIContinuousPDFGenerator) iGenerator).getBodyYTop();
      vFooterHeight = ((UIContinuousPDFGenerator) iGenerator).getBodyYBase();
    }
    
    // Nothing is laid out once the generator is closing.
    if(iGenerator.isClosing())
        return;
    
    // On page 1 of a document with a cover, only the cover elements are drawn, followed by a
    // forced new page. Headers and footers are skipped there.
    if (iGenerator.hasCover() && aDocument.getPageNumber() == 1)
    {
      //cover
      Vector vCoverSpecList = iGenerator.getBeginningSpecList();
      for (Iterator iter = vCoverSpecList.iterator(); iter.hasNext();)
      {
        String vDataRow = (String) iter.next();
        Vector[] vOperDataVect = iGenerator.dataParserSwitch(vDataRow);
        if (vOperDataVect != null)
        {
          for (int k = 0; k < vOperDataVect.length; k++)
          {
            Vector vRowVector = vOperDataVect[k];
            aDocument = iGenerator.chewDataStruct(vOperDataVect[k], aDocument);
          }
        }
      }
      try
      {
        aDocument.newPage();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      // The new page's own onStartPage has already laid out page 2 and set its body bounds.
      if (aDocument.getPageNumber() > 1)
        return;

      if (iGenerator instanceof UIContinuousPDFGenerator)
      {
        if (iGenerator != null)
        {
          //calculate current body coordinates
          ((UIContinuousPDFGenerator) iGenerator).setBodyYBase(10f); //reset the coords for the base of the body to default 
          ((UIContinuousPDFGenerator) iGenerator).setBodyYTop(iGenerator.getDocument()
                                                                    .getPageSize()
                                                                    .height() -
                                                              10f); //reset the coords for the top of the body
        }
      }
    }
    else
    {
      //body
      int vBodySpecCounter = Math.max(1, iGenerator.getBodySpecCounter());
        
      //at first layout overlay
      Vector vAllPagesOverlay = iGenerator.getAllPageOverlayList();
      // Only the first overlay record applies: index 0 is the page and index 1 the path. An
      // IOException is printed and layout continues without the overlay.
      if (vAllPagesOverlay.size() > 0)
      {
        String[] vRecord = (String[]) vAllPagesOverlay.get(0);
        String vOverlayPath = vRecord[1];
        String vOverlayPage = vRecord[0];
        try
        {
          iGenerator.setOverlay(vOverlayPath, vOverlayPage);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }      
      
      //first layout header
      Vector vHeaderPagesSpecList = iGenerator.getHeaderSpecDef(new Integer(vBodySpecCounter));
      if (vHeaderPagesSpecList != null)
      {
        for (Iterator iter = vHeaderPagesSpecList.iterator(); iter.hasNext(); )
        {
          String vDataRow = (String) iter.next();
          // Header rows must be at least 13 characters long, or substring throws.
          String vBeginPage = vDataRow.substring(0, 12);
          String vEndPage = vDataRow.substring(13);
          //extract data and instanciate chewable objects
          Vector[] vOperDataVect = iGenerator.dataParserSwitch(vDataRow);
          if (vOperDataVect != null)
          {
            for (int k = 0; k < vOperDataVect.length; k++)
            {
              String vOper = (String) vOperDataVect[k].get(0);
              // NPG entries are neither drawn nor counted in the body bounds.
              if (!"NPG".equalsIgnoreCase(vOper))
              {
                String vContent = "";
                // An entry with fewer than 10 fields gives an empty coordinate string.
                if (vOperDataVect[k].size() > 9)
                  vContent = (String) vOperDataVect[k].get(9);
                //calculate current header coordinates
                float[] vArr = { 0.f, 0.f, 0.f, 0.f };
                // Index 1 is the element's bottom. The body top becomes the lowest non-negative
                // bottom, so bottoms 720 and 700 give 700. Only a UIContinuousPDFGenerator keeps
                // the body bounds.
                UIPDFGenerator.parseCoordinates(vContent, vArr, iGenerator instanceof UIContinuousPDFGenerator
                           ? (UIContinuousPDFGenerator) iGenerator : null);

                //finding the topbody coordinate
                if (vArr[1] >= 0)
                  vHeaderHeight = Math.min(vHeaderHeight, vArr[1]);
                aDocument = iGenerator.chewDataStruct(vOperDataVect[k], aDocument);
                if (iGenerator instanceof UIContinuousPDFGenerator)
                  ((UIContinuousPDFGenerator) iGenerator).setBodyYTop(vHeaderHeight + 0);
              }
            }
          }
        }
      }       
        
      //and then layout all pages
      Vector vAllPagesSpecList = iGenerator.getAllPageSpecList();
      // All-page elements are drawn but do not move the body bounds.
      for (Iterator iter = vAllPagesSpecList.iterator(); iter.hasNext(); )
      {
        String vDataRow = (String) iter.next();
        Vector[] vOperDataVect = iGenerator.dataParserSwitch(vDataRow);
        if (vOperDataVect != null)
        {
          for (int k = 0; k < vOperDataVect.length; k++)
          {
            aDocument = iGenerator.chewDataStruct(vOperDataVect[k], aDocument);
          }
        }
      }
      
      //then layout footer
      Vector vFooterPagesSpecList = iGenerator.getFooterSpecDef(new Integer(vBodySpecCounter));
      if (vFooterPagesSpecList != null)
      {
        for (Iterator iter = vFooterPagesSpecList.iterator(); iter.hasNext(); )
        {
          String vDataRow = (String) iter.next();
          // Footer rows have the same 13-character minimum.
          String vBeginPage = vDataRow.substring(0, 12);
          String vEndPage = vDataRow.substring(13);
          //extract data and instanciate chewable objects
          Vector[] vOperDataVect = iGenerator.dataParserSwitch(vDataRow);
          if (vOperDataVect != null)
          {
            for (int k = 0; k < vOperDataVect.length; k++)
            {
              String vOper = (String) vOperDataVect[k].get(0);
              if (!"NPG".equalsIgnoreCase(vOper))
              {
                String vContent = "";
                if (vOperDataVect[k].size() > 9)
                  vContent = (String) vOperDataVect[k].get(9);
                //calculate current footer coordinates
                float[] vArr = { 0.f, 0.f, 0.f, 0.f };
                // Index 3 is the element's top. The body base becomes the highest top, so tops 40
                // and 60 give 60.
                UIPDFGenerator.parseCoordinates(vContent, vArr, iGenerator instanceof UIContinuousPDFGenerator
                           ? (UIContinuousPDFGenerator) iGenerator : null);

                // set new body coordinates for the body Y base
                vFooterHeight = Math.max(vFooterHeight, vArr[3]);
                aDocument = iGenerator.chewDataStruct(vOperDataVect[k], aDocument);
                if (iGenerator instanceof UIContinuousPDFGenerator)
                  ((UIContinuousPDFGenerator) iGenerator).setBodyYBase(vFooterHeight);
              }
            }
          }
        }
      }
      else
      {
        // When there is no footer for this counter, the body base is set to 0.
        vFooterHeight = 0.0f;
      }
      
    } //end of body
        
    // Stores the final bounds and moves the Y pointer to the body top.
    if (iGenerator instanceof UIContinuousPDFGenerator)
    {
      if (iGenerator != null)
      {
        float vFinalHeaderHeight = iGenerator.getDocument().getPageSize().
            height() - vHeaderHeight;
        ((UIContinuousPDFGenerator) iGenerator).setBodyYBase(vFooterHeight); //set new Y base for the body
        
        ((UIContinuousPDFGenerator) iGenerator).setBodyYTop(vHeaderHeight); //set new Y top for the body
        ((UIContinuousPDFGenerator) iGenerator).
            setYPointer(((UIContinuousPDFGenerator) iGenerator).
                        getBodyYTop());
        
      }
    }
  }
}
