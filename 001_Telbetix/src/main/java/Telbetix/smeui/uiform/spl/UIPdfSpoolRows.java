package Telbetix.smeui.uiform.spl;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smedg.PDFGenerator;
import Telbetix.smeui.uiform.UIPdfColor;
import Telbetix.smeui.uiform.UIStyledParagraph;
import Telbetix.smeui.uiform.UIStyledPhrase;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.UICommonUtilities;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Color;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Questa classe è stata pensata per un uso interno alla classe UIPdfSpoolGenerator. Ogni oggetto mantiene al suo interno il testo delle righe e il font con cui verranno stampate. La classe UIPdfSpoolGenerator classificherà le righe: ogni riga può avere lo stesso formato rispetto ad altre righe, di conseguenza sarà un unico oggetto di classe UIPdfSpoolRows. Egli si occupa di mantenere il testo, formato, laoddove il testo contiene uno spazio, sarà mantenuto.
 *
 */
public class UIPdfSpoolRows
{
  /**
   * The position of each key decides which format value it fills in the constructor, so this order
   * must match the switch there.
   */
  public final static String [] KEYS = UIPdfSpoolGenerator.ROW_KEYS;

	// variabili
	Font iTextFont = null;
	private String [] iTestoArr = null;
	int 	iStartRow		= -1;
	int 	iFineRow 		= -1;
	int 	iStartCol 		= -1;
	int 	iFineCol 		= -1;
	int 	iLeading 		= -1;

	// costruttori
	
	/**
	 * Ogni riga possiede tutte le informazioni relative a tale oggetto. <br> Vi sono: coordinate di partenza, di fine, colonna di partenza, di fine, colore del carattere, del font etc. 
	 * Tale oggetto possiede il riferimento al testo da inserire nel paragrafo e il font con cui formattarlo.
	 * Il paragrafo viene formattato USANDO le caratteristiche importate in questa classe.
	 * 
	 * @param aSpoolRows righe dello spool da cui estrarre il testo
	 * @param aRow stringa di definizione del formato delle righe
	 * @param aFilteredColor filtro da applicare al colore del font
	 * @param aFileEncoding encoding usato per creare il font
	 */
	public UIPdfSpoolRows (String [] aSpoolRows, String aRow, UIPdfColor aFilteredColor, String aFileEncoding)
	{
		Hashtable vTableValue = UICommonUtilities.getTableValueFromSpec(aRow, this.KEYS, ")");
		{
		  String vTipoFont = "Courier";
		  String vDimFont = "12";
		  String vStileFont = "B";
		  String vColFont = "R125G125B125";
		  String vAltRiga = "12";
		  String vColBG = null;
		  String vColBD =  null;
		  String vInizioRigaSpool = null;
		  String vFineRigaSpool = null;
		  String vInizioColSpool = null;
		  String vFineColSpool = null;
		  // L'indice della chiave in KEYS determina il parametro valorizzato
		  for(int i=0;i<this.KEYS.length;i++)
		  {
		    String vKeyToSearch = this.KEYS[i];

        String vValue = (String)vTableValue.get(vKeyToSearch);
        {
          if (MainApplication.DEBUG)
          {
            // Only keys that were found are logged.
            if (vValue!=null)
              LogManager.logSYSOUT("vKey= "+vKeyToSearch+"\t vValue= "+vValue);
          }
        }
        // Only a key found in the table assigns, so an absent key keeps the initial value
        // above.
        if (vValue!=null) switch (i)
        {
          case 0:{ vTipoFont = vValue; break;}
          case 1:{ vDimFont = vValue; break;}
          case 2:{ vStileFont = vValue; break;}
          case 3:{ vColFont = vValue; break;} 
          case 4:{ vAltRiga = vValue; break;}
          case 5:{ vColBG = vValue; break;}
          case 6:{ vColBD = vValue; break;}
          case 7:{ vInizioRigaSpool = vValue; break;}
          case 8:{ vFineRigaSpool = vValue; break;}
          case 9:{ vInizioColSpool = vValue; break;}
          case 10:{ vFineColSpool = vValue; break;}
          default:
        }
      }
// 	La gestione della stringa viene demandata a UIPdfSpoolGenerator, funzione getTextFromContent
			String vTesto =  "Testo di prova per paragrafo";

			//Preliminarmente, salviamo la struttura:

		//Generiamo il Font
		Color vColorFont = aFilteredColor.getColor(TelbetixFormatUtility.colorCodeToColorObj(vColFont));
    // These parse outside the try, so a missing or non-numeric row, column or height value makes
    // the constructor throw NumberFormatException.
    this.iStartRow = Integer.parseInt(vInizioRigaSpool);
    this.iFineRow = Integer.parseInt(vFineRigaSpool);
    this.iStartCol = Integer.parseInt(vInizioColSpool);
    this.iFineCol = Integer.parseInt(vFineColSpool);
    this.iLeading = Integer.parseInt(vAltRiga);

    this.iTestoArr = UIPdfSpoolGenerator.getTextFromContent(aSpoolRows, iStartRow,iFineRow, iStartCol, iFineCol);
		// The built-in Courier font is set first so that iTextFont still holds a usable font if
		// BaseFont.createFont fails below. The style is an SK style code (- plain, A italic, B bold,
		// the default, C bold italic, D underline).
		this.iTextFont = new Font(Font.COURIER, Integer.parseInt(vDimFont), PDFGenerator.getFontStyle(vStileFont), vColorFont); 
		try
		{
			// The font is created with the file encoding and is not embedded in the PDF.
			this.iTextFont = new Font(BaseFont.createFont(vTipoFont, aFileEncoding, false), Integer.parseInt(vDimFont), PDFGenerator.getFontStyle(vStileFont), vColorFont);
		}
		catch (NumberFormatException ex1) { LogManager.error(ex1); }
	  catch (DocumentException ex1) { LogManager.error(ex1); }
	  catch (IOException ex1) { LogManager.error(ex1); }
		}
	}

	
	/**
   * Metodo interno alla classe, che permette di aggiungere il paragrafo al documento. Da utilizzare nel momento in cui si sceglie di non utilizzare un layer.
	 * 
	 * @param aDocument richiede il documento a cui aggiungerlo
	 */
	void addToDocument(Document aDocument)
	{
		for (int k=0;k<this.iTestoArr.length;k++)
		{
			// Null entries are skipped; each other line becomes its own paragraph with the leading
			// read from the row height.
			if (this.iTestoArr[k]!=null)
			{
			  UIStyledParagraph vPar = new UIStyledParagraph(new UIStyledPhrase(this.iTestoArr[k], this.iTextFont));
				vPar.setLeading(this.iLeading);

				try  { aDocument.add(vPar); }
			  catch (DocumentException ex) { LogManager.error(ex); }
			}
		}
	}
	
	
	/**
	 * Restituisce il testo della riga indicata, completato con spazi fino alla larghezza delle colonne.
	 * 
	 * @param aRowIndex indice della riga nello spool
	 * @return il testo della riga, stringa vuota se non presente
	 */
	public String getRowAt(int aRowIndex)
	{
	  String vRowAt = null;
	  try {
	    // The spool row is shifted by one against iTestoArr, so with iStartRow 5, row 5 reads slot
	    // 1; an index outside the array is logged and treated as an empty row.
	    vRowAt = iTestoArr[aRowIndex-this.iStartRow+1];
    } catch (Exception exc) {
      vRowAt = "";
      LogManager.logSYSOUT("aRowIndex="+aRowIndex);
      LogManager.logSYSOUT("iStartRow="+this.iStartRow);
    }
		if (vRowAt==null) vRowAt="";
		// Shorter rows are padded to the column width, e.g. columns 10 to 30 give 20 characters;
		// longer rows are returned as they are.
		if (vRowAt.length()<this.iFineCol-this.iStartCol)
		{
			return StringUtility.toSizedString(vRowAt,this.iFineCol-this.iStartCol,true);
		}
		return vRowAt;
	}

	public Font getFont() { return this.iTextFont; }

}
