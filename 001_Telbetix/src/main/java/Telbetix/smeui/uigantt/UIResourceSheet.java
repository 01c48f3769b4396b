package Telbetix.smeui.uigantt;

import Telbetix.smeui.uimainmodule.MainGuiFrame;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.table.DjtTableOptions;

import java.util.Calendar;

import org.dom4j.Document;

public class UIResourceSheet extends DjtSheet
{

   /**
    * MainFrame associato all' oggetto
    */
   MainGuiFrame iMainFrame = null;
   Document iXMLDoc = null;

   /**
    * @param aTitle Titolo del foglio
    * @param aStartPeriod Inizio del periodo
    * @param aStopPeriod Fine del periodo
    * @param aTimeDivision Divisione temporale
    * @param aMainFrame Frame di menu'
    * @param aXMLDoc Xml descrittore delle risorse
    */
   public UIResourceSheet( String aTitle , Calendar aStartPeriod , Calendar aStopPeriod , long aTimeDivision , MainGuiFrame aMainFrame, Document aXMLDoc )
   {
      // The period must be set by super before the columns are built; buildColumns adds nothing
      // here.
      super( aTitle , aStartPeriod , aStopPeriod , aTimeDivision );
      iMainFrame = aMainFrame;
      iXMLDoc = aXMLDoc;
      // Costruisco le colonne
      buildColumns( iXMLDoc );
   }

   /**
    * Non aggiunge colonne: il foglio usa quelle di default
    * @param aXMLDoc Xml descrittore delle risorse
    */
   public void buildColumns( Document aXMLDoc )
   {
   }

   public void buildDiagrams()
   {
      // Diagrams are not built by the constructor. This must be called explicitly, and it reads
      // the document stored at construction.
      DjtDiagram[] vDiagrams = UIGanttUtil.buildResourceDiagrams( iXMLDoc );
      addDiagrams( vDiagrams );
      // Real-time monitoring refreshes every 1000 ms.
      getTimeLine().setRealTimeMonitoring( true, 1000 );
      getTimeLine().setGridLevel( 3 );
      // Rows are 80 pixels high to fit the resource diagrams.
      getTable().setRowHeight( 80 );
      getTable().setOptionsFrame( new DjtTableOptions( "Opzioni", getTable() ) );
   }// builDiagramms
}
