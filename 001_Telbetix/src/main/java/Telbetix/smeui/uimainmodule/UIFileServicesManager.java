package Telbetix.smeui.uimainmodule;

import java.io.File;

import Telbetix.smeui.uiutilities.uixmltable.UIXmlTableRow;

/**
 * Servizi sui file letti dal client (righe dei file di indice dello scanner OCR).
 */
public class UIFileServicesManager
{
  private UIFileServicesManager()
  {
  }

  /**
   * Riga della tabella da una riga del file di indice: i campi sono coppie "nome","valore" e
   * l'ultimo e' il percorso del file. I valori seguono le colonne di ScannerUtility.creaColonne:
   * dopo il Barcode (aBarcodeColIndex >= 0) viene la colonna Azienda, con la parte del barcode
   * prima del primo '-' (vuota se non c'e'); la Data (aDataColIndex) con aNormalizeData diventa
   * AAAAMMGG da GG/MM/AAAA. Con aCheckPdfImageFile il percorso e' quello del file omonimo in
   * aPdfImgFolder, se c'e'. La riga e' l'oggetto J1 PATHFILE del percorso.
   */
  public static UIXmlTableRow addInXml(String[] aFields, int aBarcodeColIndex, int aDataColIndex, boolean aCheckPdfImageFile,
      int aNumeroCampi, String aNormalizeData, String aPdfImgFolder)
  {
    int vColumns = aNumeroCampi / 2 + (aNumeroCampi % 2 == 0 ? 0 : 1) + (aBarcodeColIndex >= 0 ? 1 : 0);
    String[] vValues = new String[vColumns];
    String vPath = "";
    int vCol = 0;
    for (int vCount = 0; vCount < aNumeroCampi && vCol < vColumns; vCount += 2)
    {
      if (vCount == aNumeroCampi - 1)
      {
        vPath = clean(aFields, vCount);
        if (aCheckPdfImageFile && aPdfImgFolder != null)
        {
          File vImg = new File(aPdfImgFolder, new File(vPath).getName());
          if (vImg.isFile())
            vPath = vImg.getAbsolutePath();
        }
        vValues[vCol++] = vPath;
        continue;
      }
      String vValue = clean(aFields, vCount + 1);
      if (vCol == aDataColIndex && aNormalizeData != null)
        vValue = normalizeDate(vValue);
      vValues[vCol] = vValue;
      if (vCol == aBarcodeColIndex)
      {
        int vSep = vValue.indexOf('-');
        vValues[++vCol] = vSep > 0 ? vValue.substring(0, vSep) : "";
      }
      vCol++;
    }
    for (int vI = 0; vI < vValues.length; vI++)
      if (vValues[vI] == null)
        vValues[vI] = "";
    return new UIXmlTableRow("J1", "PATHFILE", vPath, vValues);
  }

  private static String clean(String[] aFields, int aIndex)
  {
    return aIndex < aFields.length && aFields[aIndex] != null ? aFields[aIndex].replaceAll("\"", "").trim() : "";
  }

  private static String normalizeDate(String aValue)
  {
    String[] vParts = aValue.split("[/.-]");
    if (vParts.length != 3 || vParts[2].length() != 4)
      return aValue;
    return vParts[2] + (vParts[1].length() == 1 ? "0" : "") + vParts[1] + (vParts[0].length() == 1 ? "0" : "") + vParts[0];
  }
}
