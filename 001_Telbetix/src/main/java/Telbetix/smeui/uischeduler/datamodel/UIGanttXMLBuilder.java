/*
 * Serializes gantt data-model content into XML strings by appending to a StringBuffer, without
 * building a DOM. The builders write a grid section of column definitions (Griglia) and a row
 * section of cells (Righe). The single-cell and single-group variants wrap these sections in a
 * complete document with a declaration, a Base root, a Service element and a Header.
 * buildXMLForAll returns the two sections without any wrapper. The modify builders write rows that
 * also carry before, after, reference and master cells through suffixed attributes, and the
 * temp-group and single-row forms both delegate to the array form.
 */
package Telbetix.smeui.uischeduler.datamodel;

import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.Vector;

import org.dom4j.Element;

public class UIGanttXMLBuilder
{
  //*************************************************************************
  //***************************building  methods************************
  //*************************************************************************
  public static String buildXMLForSingleCell(UIGanttDataModel aDataModel, UIGanttAbstractCell aCell)
  {
    StringBuffer vResult = new StringBuffer();
    // The scheduler module's function input structure goes through encodeString so that it fits
    // inside the quotes of the Funzione attribute.
    String vFunInpStr = aDataModel.getGanttScheduler().getSchedulerModule().getFunInputStructure().toString();

    vResult.append("<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>\n");
    vResult.append("<Base Testo=\"Schedulazione - \">\n");
    vResult.append("<Service Titolo1=\"Schedulazione\" Titolo2=\"\" Funzione=\"" + UIXmlUtilities.encodeString(vFunInpStr) +  "\"/>\n");
    // These Header literals are the same ones the single-group builder writes, so the two
    // documents share one header.
    vResult.append("<Header>\n\t\t<Livello Caratteristiche=\"201\"/>\n");
    vResult.append("<Livello Caratteristiche=\"A01\"/>\n");
    vResult.append("</Header>");

    // The model's own order key is passed here, so the K01 marker goes to the column whose code
    // matches that key.
    buildColumns(aDataModel, vResult, aDataModel.getOrderKey());
    // buildCellsRow takes a Vector, so the lone cell is wrapped in a one-element Vector, which
    // gives a Righe holding exactly one Riga.
    Vector vCells = new Vector();
    vCells.addElement(aCell);
    buildCellsRow(aDataModel, vCells, vResult);

    vResult.append("</Base>\n");
    return vResult.toString();
  }

  public static String buildXMLForAll(UIGanttDataModel aDataModel)
  {
    StringBuffer vResult = new StringBuffer();
    buildColumns(aDataModel, vResult, aDataModel.getOrderKey());
    buildCellsRow(aDataModel, aDataModel.getGanttCells(), vResult);
    
    return vResult.toString();
  }

  public static String buildXMLForSingleGroup(UIGanttDataModel aDataModel, UIGanttGroup aGroup, String aOrderKey)
  {
    StringBuffer vResult = new StringBuffer();
    String vFunInpStr = aDataModel.getGanttScheduler().getSchedulerModule().getFunInputStructure().toString();

    vResult.append("<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>\n");
    vResult.append("<Base Testo=\"Schedulazione - \">\n");
    vResult.append("<Service Titolo1=\"Schedulazione\" Titolo2=\"\" Funzione=\"" + UIXmlUtilities.encodeString(vFunInpStr) +  "\"/>\n");
    vResult.append("<Header>\n\t\t<Livello Caratteristiche=\"201\"/>\n");
    vResult.append("<Livello Caratteristiche=\"A01\"/>\n");
    vResult.append("</Header>");
    
    // Copies the UIPopup child of the gantt XML root as serialized by dom4j asXML, placing it
    // between Header and Griglia; when there is no such child, the section is simply absent.
    Element vPopupElement = (Element) aDataModel.getGanttXmlDocument().getRootElement().selectSingleNode("UIPopup");
    if (vPopupElement != null)
    	vResult.append(vPopupElement.asXML());

    // Unlike the other builders, this one takes the order key from the caller, so the K01 marker
    // can land on a different column than the model's own key would give.
    buildColumns(aDataModel, vResult, aOrderKey);
    
    buildCellsRow(aDataModel, aGroup.getCells(), vResult);

    vResult.append("</Base>\n");
    return vResult.toString();
  }

  private static void buildColumns(UIGanttDataModel aDataModel, StringBuffer aStrBuffer, String aOrderKey)
  {
    // Writes one Colonna per model column, in array order. The model's color-key and text-key
    // columns must both be non-null, because their codes are read for every column.
    aStrBuffer.append("<Griglia>\n");
    UIGanttColumn vColumns[] = aDataModel.getGanttColumns();
    for (int i = 0; i < vColumns.length; i++)
    {
      String vCodColonna = vColumns[i].getCod();
      aStrBuffer.append("<Colonna Cod=\"" + vColumns[i].getCod() + "\" ");
      aStrBuffer.append("Txt=\"" + UIXmlUtilities.encodeString(vColumns[i].getTxt()) + "\" ");
      aStrBuffer.append("Tip=\"" + vColumns[i].getTip() + "\" ");
      aStrBuffer.append("Lun=\"" + vColumns[i].getLun() + "\" ");
      aStrBuffer.append("IO=\"" + vColumns[i].getIO() + "\" ");
      aStrBuffer.append("Ogg=\"" + vColumns[i].getOgg() + "\" ");
      aStrBuffer.append("Dpy=\"" + vColumns[i].getDpy() + "\" ");

      //******************
      String vFill = "";
      // Fill concatenates markers. C01 and K01 are tested independently, and then the
      // text/D01/H01/D02/H02 chain adds at most one more. For example, a column that is the color
      // key, the order key and the D01 key gets "C01K01D01". If it were also the text key it would
      // get "C01K01TXT" and skip the D01 test. A column that matches nothing gets an empty Fill.
      if (vCodColonna.equals(aDataModel.getColorKeyColumn().getCod()))
        vFill+= "C01";
      if (vCodColonna.equals(aOrderKey))
        vFill+= "K01";
      if (vCodColonna.equals(aDataModel.getTextKeyColumn().getCod()))
        vFill+= "TXT";
      else  if (vCodColonna.equals(aDataModel.D01_KEY))
        vFill+= "D01";
      else if (vCodColonna.equals(aDataModel.H01_KEY))
        vFill+= "H01";
      else if (vCodColonna.equals(aDataModel.D02_KEY))
        vFill+= "D02";
      else if (vCodColonna.equals(aDataModel.H02_KEY))
        vFill+= "H02";
      aStrBuffer.append("Fill=\"" + vFill + "\"/>\n");

    }
    aStrBuffer.append("</Griglia>\n");
    return;
  }

  //*********************************************************************************************
  public static void buildCellsRow(UIGanttDataModel aDataModel, Vector aCellsList, StringBuffer aStrBuff)
  {
    // Emits one Riga per list element, in list order. Each element must be a UIGanttAbstractCell
    // or the cast throws, and an empty list yields an empty Righe.
    aStrBuff.append("<Righe>\n");
    UIGanttAbstractCell vCell = null;
    for (int i = 0; i < aCellsList.size(); i++)
    {
      vCell = (UIGanttAbstractCell) aCellsList.elementAt(i);
      aStrBuff.append("<Riga Tipo=\"" + UIXmlUtilities.encodeString(vCell.getTipo()) + "\" ");
      aStrBuff.append("Parametro=\"" + UIXmlUtilities.encodeString(vCell.getParametro()) + "\" ");
      aStrBuff.append("Codice=\"" + UIXmlUtilities.encodeString(vCell.getCodice()) + "\" ");
      // Fld joins the encoded values with '|' and leaves no trailing separator, so values
      // {"a","b","c"} give "a|b|c". The last value is appended outside the loop, so each cell
      // needs at least one value or the index -1 throws.
      String vFld = "";
      for (int j = 0; j < vCell.getValues().length - 1; j++)
      {
        vFld += UIXmlUtilities.encodeString(vCell.getValues()[j]) + "|";
      }
      vFld += UIXmlUtilities.encodeString(vCell.getValues()[vCell.getValues().length - 1]);
      aStrBuff.append("Fld=\"" + vFld + "\"/>\n");
    }
    aStrBuff.append("</Righe>\n");
  }
  
  
  public static void buildCellsRowsForTmpGroupCreation(UIGanttDataModel aDataModel, UIGanttAbstractCell aTmpGroupCellsList[], StringBuffer aStrBuff)
  {
	  // Every companion array here is a fresh all-null array of the same length. As a result, the
	  // Tipo1/Tipo2 and R attributes are omitted and the master attributes are written empty.
	  buildCellRowsForModify(aDataModel, aTmpGroupCellsList, new UIGanttAbstractCell [aTmpGroupCellsList.length], new UIGanttAbstractCell[aTmpGroupCellsList.length], new UIGanttAbstractCell[aTmpGroupCellsList.length], new UIGanttAbstractCell[aTmpGroupCellsList.length], new UIGanttAbstractCell[aTmpGroupCellsList.length], aStrBuff);
  }
  /**
   * Tutte le celle tranne aModifiedCell possono essere null: in questo caso i relativi attributi
   * non vengono valorizzati nell'XML (per le celle master vengono scritti vuoti).
   */
  public static void buildCellRowForModify(UIGanttDataModel aDataModel, UIGanttAbstractCell aModifiedCell, UIGanttAbstractCell aReferenceCell, UIGanttAbstractCell aBeforeCell, UIGanttAbstractCell aAfterCell, UIGanttAbstractCell aBeforeMasterCell, UIGanttAbstractCell aAfterMasterCell, StringBuffer aStrBuff)
  {
	  // Wraps each argument in a one-element array, so the array form writes a Righe holding
	  // exactly one Riga.
	  buildCellRowsForModify(aDataModel, new UIGanttAbstractCell[] {aModifiedCell}, new UIGanttAbstractCell[] {aReferenceCell}, new UIGanttAbstractCell[] {aBeforeCell}, new UIGanttAbstractCell[] {aAfterCell}, new UIGanttAbstractCell[] {aBeforeMasterCell}, new UIGanttAbstractCell[] {aAfterMasterCell}, aStrBuff);
  }
  //*********************************************************************************************
  public static void buildCellRowsForModify(UIGanttDataModel aDataModel, UIGanttAbstractCell aModifiedCells[], UIGanttAbstractCell aReferenceCells[], UIGanttAbstractCell aBeforeCells[], UIGanttAbstractCell aAfterCells[], UIGanttAbstractCell aBeforeMasterCells[], UIGanttAbstractCell aAfterMasterCells[], StringBuffer aStrBuff)
  {
    // All six arrays are indexed by position in aModifiedCells, so each must be at least that
    // long, and entry i of every array belongs to the same row. Suffix 1 comes from aBeforeCells,
    // 2 from aAfterCells, R from aReferenceCells, and 1M and 2M from the master arrays.
    aStrBuff.append("<Righe>\n");
    for (int i = 0; i < aModifiedCells.length; i++)
    {
      aStrBuff.append("<Riga Tipo=\"" + UIXmlUtilities.encodeString(aModifiedCells[i].getTipo()) + "\" ");
      aStrBuff.append("Parametro=\"" + UIXmlUtilities.encodeString(aModifiedCells[i].getParametro()) + "\" ");
      aStrBuff.append("Codice=\"" + UIXmlUtilities.encodeString(aModifiedCells[i].getCodice()) + "\" ");

      // The before, after and reference attributes are left out entirely when their cell is null.
      // The master attributes below, by contrast, are always written, as empty strings when null.
      if (aBeforeCells[i] != null)
      {
        aStrBuff.append("Tipo1=\"" + UIXmlUtilities.encodeString(aBeforeCells[i].getTipo()) + "\" ");
        aStrBuff.append("Parametro1=\"" + UIXmlUtilities.encodeString(aBeforeCells[i].getParametro()) + "\" ");
        aStrBuff.append("Codice1=\"" + UIXmlUtilities.encodeString(aBeforeCells[i].getCodice()) + "\" ");
      }

      if (aAfterCells[i] != null)
      {
        aStrBuff.append("Tipo2=\"" + UIXmlUtilities.encodeString(aAfterCells[i].getTipo()) + "\" ");
        aStrBuff.append("Parametro2=\"" + UIXmlUtilities.encodeString(aAfterCells[i].getParametro()) + "\" ");
        aStrBuff.append("Codice2=\"" + UIXmlUtilities.encodeString(aAfterCells[i].getCodice()) + "\" ");
      }
      
      if (aReferenceCells[i] != null)
      {
    	  aStrBuff.append("TipoR=\"" + UIXmlUtilities.encodeString(aReferenceCells[i].getTipo()) + "\" ");
    	  aStrBuff.append("ParametroR=\"" + UIXmlUtilities.encodeString(aReferenceCells[i].getParametro()) + "\" ");
    	  aStrBuff.append("CodiceR=\"" + UIXmlUtilities.encodeString(aReferenceCells[i].getCodice()) + "\" ");
      }
      if (aBeforeMasterCells[i] != null)
      {
    	  aStrBuff.append("Tipo1M=\"" + UIXmlUtilities.encodeString(aBeforeMasterCells[i].getTipo()) + "\" ");
    	  aStrBuff.append("Parametro1M=\"" + UIXmlUtilities.encodeString(aBeforeMasterCells[i].getParametro()) + "\" ");
    	  aStrBuff.append("Codice1M=\"" + UIXmlUtilities.encodeString(aBeforeMasterCells[i].getCodice()) + "\" ");
      }else
      {
    	  aStrBuff.append("Tipo1M=\"\" ");
    	  aStrBuff.append("Parametro1M=\"\" ");
    	  aStrBuff.append("Codice1M=\"\" ");
      }
      if (aAfterMasterCells[i] != null)
      {
    	  aStrBuff.append("Tipo2M=\"" + UIXmlUtilities.encodeString(aAfterMasterCells[i].getTipo()) + "\" ");
    	  aStrBuff.append("Parametro2M=\"" + UIXmlUtilities.encodeString(aAfterMasterCells[i].getParametro()) + "\" ");
    	  aStrBuff.append("Codice2M=\"" + UIXmlUtilities.encodeString(aAfterMasterCells[i].getCodice()) + "\" ");
      }else
      {
    	  aStrBuff.append("Tipo2M=\"\" ");
    	  aStrBuff.append("Parametro2M=\"\" ");
    	  aStrBuff.append("Codice2M=\"\" ");
      }
      String vFld = "";
      // This is the same '|' join as in buildCellsRow, with the same need for at least one value.
      for (int j = 0; j < aModifiedCells[i].getValues().length - 1; j++)
        vFld += UIXmlUtilities.encodeString(aModifiedCells[i].getValues()[j]) + "|";
      vFld += UIXmlUtilities.encodeString(aModifiedCells[i].getValues()[aModifiedCells[i].getValues().length - 1]);
      aStrBuff.append("Fld=\"" + vFld + "\"/>\n");
    }

    aStrBuff.append("</Righe>\n");
  }
  
}
