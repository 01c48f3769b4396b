/*
 * Reads all scheduling rows for one object through GestoreSchedulatore and works out the whole
 * period the chart must cover. The constructor calls loadData at once. On success it keeps the
 * rows and a period string made by joining the start and end dates; otherwise only the error
 * message is kept. getInizioFine also writes four flag digits per row into a validation string,
 * which getValiditaDate reads. It also records whether any row had a bad start or end date.
 * getInizio and getFine turn the two halves of the period string into Calendar values.
 */
package Telbetix.smec_s.ganttSchedulatore;

import Telbetix.smec_s.businnesObj.ganttSchedulatore.GestoreSchedulatore;
import Telbetix.smec_s.businnesObj.ganttSchedulatore.Schedulatore;
import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class GanttElement
{
	Oggetto iOggetto = null;
	String 	iDataInizioFine 		= null;
	boolean iDatiValidi 			= false;
	Vector	iVettoreRighe			= null;
	int iColSelected				= -1;
	String	iErrorMessage			= null;
	/**
	 * Because loadData returns null on success, a null iErrorMessage goes with a valid element.
	 */
	private static final String NO_ERROR = null;	// utilizzato per il return di funzioni
	StringBuffer iValidationString 	= null;
	private boolean iDateNonCorrette	= false;
    
                               		
	public GanttElement(Oggetto aOggetto, int aColSelected)
	{
		iOggetto = aOggetto;
		iColSelected = aColSelected;
		iValidationString = new StringBuffer();
		iErrorMessage = loadData();
		if(!iDatiValidi)
			LogManager.logSYSOUT("GanttSchedulatore.getElement - ritornato messaggio errore ="+iErrorMessage);
		else
			LogManager.logSYSOUT("lettuta OK - GanttSchedulatore.GanttElement");
	}
	
	/**
	 * Builds an invalid element that holds only a message. iOggetto stays null, so getTipo,
	 * getParametro and getCodice must not be called on it.
	 */
	public GanttElement(String aErrorMessage)
	{
		iDatiValidi = false;
		iErrorMessage = aErrorMessage;
	}
	public boolean IsValido()
	{
		return iDatiValidi;
	}
    
	public String getErrorMessage()
	{
		return iErrorMessage;
	}
	
	public Vector getVettoreRighe()
	{
		return iVettoreRighe;
	}
	
	public String getTipo()
	{
		return iOggetto.getTipo();
	}
	public String getParametro()
	{
		return iOggetto.getParametro();
	}
	public String getCodice()
	{
		return iOggetto.getCodice();
	}
	public int getColSelected()
	{
		return iColSelected;
	}
	
	private String loadData()
	{
		Vector vVettoreRighe = null;
		GestoreSchedulatore vGestSched = new GestoreSchedulatore("SMEC_S", iOggetto.getTipo(),iOggetto.getParametro(),iOggetto.getCodice());
		vVettoreRighe = vGestSched.readAll();
		// A null or empty read stops here, before the validation string is written, so
		// getValiditaDate must not be used on such an element.
		if(vVettoreRighe == null || vVettoreRighe.size() == 0)
		{
			iDatiValidi = false;
			return "Nessun elemento letto";
		}

		iDataInizioFine = getInizioFine(vVettoreRighe);
		// Null when no row from index 1 on has a usable start, or none has a usable end.
		if (iDataInizioFine == null)
		{
			iDatiValidi = false;
			return "Date non valide";
		}
		
		iVettoreRighe = vVettoreRighe;
		iDatiValidi = true;
		LogManager.logSYSOUT("GanttSchedulatore.GanttElement letti elementi "+iVettoreRighe.size());
		return NO_ERROR;
	}
	
	public String getDataInizioFine()
	{
		return iDataInizioFine;
	}
	
	/**
	 * Only valid after a successful load. The first eight characters are read as yyyyMMdd, and
	 * month digits 03 become Calendar month 2. Calendar.set keeps the current time of day.
	 */
	public Calendar getInizio()
	{
		Calendar vReturn = Calendar.getInstance();
		int[] vValori = getValori(iDataInizioFine.substring(0,8));
		vReturn.set(vValori[0],vValori[1]-1,vValori[2]);
		return vReturn;
	}
	
	public Calendar getFine()
	{
		Calendar vReturn = Calendar.getInstance();
		int[] vValori = getValori(iDataInizioFine.substring(8,16));
		vReturn.set(vValori[0],vValori[1]-1,vValori[2]);
		return vReturn;
	}
	
    /**
     * Splits the digits at positions 0-4, 4-6 and 6-8. A non-numeric part throws
     * NumberFormatException.
     */
    private int[] getValori(String aData)  
	{
        int vReturn[] = {0, 0, 0};
        vReturn[0] = new Integer(aData.substring(0,4)).intValue();
        vReturn[1] = new Integer(aData.substring(4,6)).intValue();
        vReturn[2] = new Integer(aData.substring(6,8)).intValue();
        return vReturn;
        
	}
	
	/**
	 * Scans rows from index 1, so row 0 never affects the period and only gets "0000" in the
	 * validation string. Dates are compared as strings, which orders correctly only for
	 * equal-length yyyyMMdd values.
	 */
	private String getInizioFine(Vector aVettore)
	{
		String vI = null;
		String vF = null;
		String vCI = null;
		String vCF = null;
		String vFR = null;
		String vFS = null;
		// Each usable date adds one decimal digit: start 1000, end 100, requested end 10,
		// scheduled end 1.
		int vValueDI  = 1000;
		int vValueDF  = 100;
		int vValueDFR = 10;
		int vValueDFS = 1;
		
		GregorianCalendar vIn = new GregorianCalendar();
		// The placeholder for row 0 keeps the flags of row i at index i*4.
		iValidationString.append("0000");
		for(int i=1;i<aVettore.size(); i++)
		{
			vCI = ((Schedulatore)aVettore.elementAt(i)).getRawDataInizio();
			vCF = ((Schedulatore)aVettore.elementAt(i)).getRawDataFine();
			vFR = ((Schedulatore)aVettore.elementAt(i)).getRawDataFineRichiesta();
			vFS = ((Schedulatore)aVettore.elementAt(i)).getRawDataFineSchedulata();
			
			vValueDI  = 1000;
			vValueDF  = 100;
			vValueDFR = 10;
			vValueDFS = 1;
			
			//se data inizio lavorazione non e' valida
			try{ 
				// A date counts as missing when it is zero or does not parse as an int;
				// Integer.parseInt also throws NumberFormatException on null.
				if(Integer.parseInt(vCI)==0)
					vValueDI = 0;
			}
			catch (NumberFormatException exc){ vValueDI = 0;}

			//riporto avviso out su Log se e' stato identificato un errore
			if(vValueDI == 0)
			{
				LogManager.logSYSOUT("ATTENZIONE: record num "+i+" ha la Data Inizio non valida. Letto valore ="+vCI);
				iDateNonCorrette = true;
			}
			
			//se la data  finee lavorazione non e' valida
			try{ 
				if(Integer.parseInt(vCF)==0)
					vValueDF = 0;
			}
			catch (NumberFormatException exc){ vValueDF = 0;}
			
			//riporto l'avviso out su Log se sono stati identificati errori
			if(vValueDF == 0)
			{
				LogManager.logSYSOUT("ATTENZIONE: record num "+i+" ha la Data   Fine non valida. Letto valore ="+vCF);
				iDateNonCorrette = true;
			}
			
			// Unlike start and end, a missing requested or scheduled end is not logged and does
			// not set iDateNonCorrette.
			try{ 
				if(Integer.parseInt(vFR)==0)
					vValueDFR = 0;
			}
			catch (NumberFormatException exc){ vValueDFR = 0;}
			
			try{ 
				if(Integer.parseInt(vFS)==0)
					vValueDFS = 0;
			}
			catch (NumberFormatException exc){ vValueDFS = 0;}
			
			//************************ CALCOLO INIZIO E FINE DEL PERIODO ****************************
			if(vValueDI > 0 && (vI == null || vCI.compareTo(vI) < 0))
			{
				vI = vCI;
				if (vValueDFR > 0 && vFR.compareTo(vI) < 0)
					vI = vFR;
				if (vValueDFS > 0 && vFS.compareTo(vI) < 0)
					vI = vFS;
			}
			// This mirrors the start logic: when a row's end sets a new maximum, its scheduled and
			// requested ends may push the end of the period further.
			if(vValueDF > 0 && (vF == null || vCF.compareTo(vF) > 0))
			{
				vF = vCF;
				if (vValueDFS > 0 && vFS.compareTo(vF) > 0)
					vF = vFS;
				if (vValueDFR > 0 && vFR.compareTo(vF) > 0)
					vF = vFR;
			}
			//********************* VALIDO SOLO I VALORI DI QUESTO RIGA PER INIZIO - FINE LAVORAZIONE ***********************
			if(vValueDI > 0 && vValueDF > 0 && vCI.compareTo(vCF) > 0)
			{
				LogManager.logSYSOUT("ATTENZIONE: il record numero "+i+" ha la data di fine antecedente quella di inizio");
				vValueDI = 0;
				vValueDF = 0;
			}
			// ************************************** COMPILAZIONE STRINGA DI VALIDAZIONE DI QUESTA RIGA **************************
			iValidationString.append(String.valueOf(10000 +
									 vValueDI  +
									 vValueDF  +
									 vValueDFR +
									 vValueDFS).substring(1));
		}
		
		// ************ ALLOGGIO IN vRetcode I VALORI GIA' PRECONTROLLATI VALIDI *******************
		String vRetcode = null;
		// Both bounds are needed; the result is the start string followed by the end string.
		if(vI != null && vF != null)
		{
			vRetcode = vI;
			if(vI.length() ==8 || vF.length() == 8)
				LogManager.logSYSOUT("identificato periono : "+vI+" - "+vF);
			vRetcode = vRetcode.concat(vF);
		}
		long vD = (new GregorianCalendar().getTime().getTime() - vIn.getTime().getTime()); 
		LogManager.logSYSOUT("Utilizzati "+vD+" ms per l'identificazione del periodo.");
		return vRetcode; //if == null=> errore e quindi presumibilmente risultavano tutte le date icongruenti
	}
	
	/**
	 * Reads only the first of the row's four digits, the start flag. That flag is 1 when the start
	 * is usable and not after a usable end. Row 0 always gives false.
	 */
	public boolean getValiditaDate(int aVectorIndex)
	//controlla il carattere della stringa di validazione corrispondente alla riga indicata
	{
		if (iValidationString.charAt(aVectorIndex*4) == '1')
			return true;
		else
			return false;
	}
	
	public boolean getPresenzaDateNonCorrette()
	{
		return iDateNonCorrette;
	}
}
