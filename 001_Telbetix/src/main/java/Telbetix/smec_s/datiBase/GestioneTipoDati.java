package Telbetix.smec_s.datiBase;

import Telbetix.smec_s.utility.StringUtility;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Helpers to classify, mask, format and parse field values. Formatting uses the default locale,
 * while date parsing uses the Italian one.
 */
public class GestioneTipoDati
{
	public static final int STRINGA = 1;
	public static final int NUMERO = 2;
	public static final int DATA = 3;
	public static final int ORA = 4;
	
		
	/**
	 * Metodo che restituisce il tipo di dati rappresentato da una stringa
	 * che contiene una codifica su 'AS/400' (I valori di finestra sono trattati come stringhe)<br>
	 * Le tipologie di campi riconosciute sono come segue:<ul>
	 * <li>STRINGA = 1; </li>
	 * <li>NUMERO = 2; </li>
	 * <li>DATA = 3; </li>
	 * <li>ORA = 4.</li></ul></p>
	 * @param aTipo Stringa indicante il tipo
	 * @return int	Tipo riconosciuto (valori possibili riportati nella descrizione)
	 */
	public int getTipoDati(String aTipo)
	{
		// Fails on null. Codes are matched case-sensitively after trimming, and any code not
		// listed is treated as STRINGA.
		aTipo = aTipo.trim();
		
		if( aTipo.equals("AA") || aTipo.equals("AD") ||
			aTipo.equals("AS") || aTipo.equals("A8") ||
			aTipo.equals("D8") || aTipo.equals("GD") ||
			aTipo.equals("GG") )
		{
			return DATA;
		}
				
		if( aTipo.equals("NP") || aTipo.equals("NR") )
		{
			return NUMERO;
		}	

		if(aTipo.equals("I1"))
		{
			return ORA;
		}
		
		return STRINGA;		//Il default č costituito da stringa!
	}

	/**
	 * Metodo che restituisce la mascherina corretta in base ai dati inseriti
	 * @param aFormatoDati Formato dell'oggetto rappresentato
	 * @param aNrOfInteger Numero di cifre intere
	 * @param aNrOfDecimals Numero di cifre decimali
	 * @return String Contenente la mascherina
	 */
	public String createMask(int aFormatoDati, int aNrOfInteger, int aNrOfDecimals)
	{
		String vMask = new String("");
		
		// A zero or negative count gives an empty mask, as does an unknown format. The NUMERO mask
		// has no separator: 5 integer and 2 decimal digits give "#######".
		switch(aFormatoDati)
		{
			case STRINGA:
				for(int i=0; i<aNrOfInteger; i++)
				{
					vMask = vMask + "&";
				}
				break;
			
			case NUMERO:
				for(int i=0; i<(aNrOfInteger+aNrOfDecimals); i++)
				{
					vMask = vMask + "#";
				}
				break;
			
			case DATA:
				vMask = "AAAAAAAAAAAAAA";
				break;
			
			case ORA:
				vMask = "##:##:##";
				break;
			
			default:
				break;
		}
		
		
		return vMask;
	}


	/**
	 * Metodo che trasforma una data contenuta in un oggetto di tipo GregorianCalendar in
	 * una stringa leggibile
	 * Il parametro aShort dice se si vuole avere una data corta (aShort = true) 
	 * tipo "06/06/2002"
	 * oppure una data lunga (aShort = false)
	 * tipo "gioved“, 06 luglio 2006"
	 */
	public String dateToString(GregorianCalendar aData, boolean aShort)
	{
		Date vDate = aData.getTime();
		return dateToString(vDate,aShort);
	}

	/**
	 * Metodo che trasforma una data contenuta in un oggetto di tipo Date in
	 * una stringa leggibile
	 * Il parametro aShort dice se si vuole avere una data corta (aShort = true) 
	 * tipo "06/06/2002"
	 * oppure una data lunga (aShort = false)
	 * tipo "gioved“, 06 luglio 2002"
	 */
	public String dateToString(Date aData, boolean aShort)
	{
		SimpleDateFormat vDateFormat = null;
		if (aShort)
			vDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
		else
			vDateFormat = new SimpleDateFormat("EEEE, dd MMMMM yyyy",Locale.getDefault());

		// FieldPosition is only needed by this format overload; its result is not read.
		FieldPosition vPos = new FieldPosition(0);
		StringBuffer vStrBuff = new StringBuffer();
		vStrBuff = vDateFormat.format(aData,vStrBuff,vPos);
		return new String(vStrBuff);
	}
	
	/**
	 * Metodo che trasforma un numero decimale in stringa leggibile col formato
	 * aNrOfInteger cifre intere e aNrOfDecimal decimali
	 */
	public String numberToString(Number aNumber, int aNrOfInteger, int aNrOfDecimal)
	{
		DecimalFormat vNumberFormat = (DecimalFormat)DecimalFormat.getInstance();
		// Formatting drops high-order digits beyond this limit: with 3 integer digits, 12345
		// prints as "345".
		vNumberFormat.setMaximumIntegerDigits(aNrOfInteger);
		if (aNrOfDecimal != 0)
		{
			vNumberFormat.setMaximumFractionDigits(aNrOfDecimal);
			// The separator appears even for whole values, so 5 with 2 decimals prints "5"
			// followed by the separator.
			vNumberFormat.setDecimalSeparatorAlwaysShown(true);
		}
		else
		{
			// parseIntegerOnly only affects parsing. When formatting with zero decimals, the
			// format's default fraction limit still applies, so fractions are not rounded away.
			vNumberFormat.setParseIntegerOnly(true);
			vNumberFormat.setDecimalSeparatorAlwaysShown(false);
		}

		FieldPosition vPos = new FieldPosition(0);
		StringBuffer vStrBuff = new StringBuffer();
		vStrBuff = vNumberFormat.format(aNumber,vStrBuff,vPos);
		return new String(vStrBuff);
	}
	
	/**
	 * Metodo che prende una stringa e se ne controlla la compatibilitą come numero
	 * Aggiusta i decimali in funzione dei parametri che le sono passati
	 * ritorna una stringa contenente il numero col formato aNrInteri.aNrDecimali
	 * con la 'punteggiatura' corretta (null se la stringa non č un numero)
	 */
	public String sistemaDecimali(String aStrNumber, int aNrInteri, int aNrDecimali)
	{
		// Parses with the given limits, then reformats with the same limits. Returns null when
		// parsing consumed nothing.
		Number vNumber = stringToNumber(aStrNumber,aNrInteri,aNrDecimali);
		
		if (vNumber != null)
		{
			DecimalFormat vNumberFormat = (DecimalFormat)DecimalFormat.getInstance();
			vNumberFormat.setMaximumIntegerDigits(aNrInteri);
			if (aNrDecimali != 0)
			{
				vNumberFormat.setMaximumFractionDigits(aNrDecimali);
				vNumberFormat.setDecimalSeparatorAlwaysShown(true);
			}
			else
			{
				vNumberFormat.setParseIntegerOnly(true);
				vNumberFormat.setDecimalSeparatorAlwaysShown(false);
			}
			
	
			FieldPosition vPos = new FieldPosition(0);
			StringBuffer vStrBuff = new StringBuffer();
			vStrBuff = vNumberFormat.format(vNumber,vStrBuff,vPos);
			return new String(vStrBuff);
		}
		else
			return null;
	}
		
	/**
	 * Metodo che prende una stringa, verifica che sia una data valida e, se valida
	 * restituisce un Oggetto di tipo Date con la data contenuta nella stringa
	 * I formati accettati per le date sono indicati di seguito (mesi in italiano)
	 * <ul>
	 * <li>DD/MM/YYYY</li>
	 * <li>DD-MM-YYYY</li>
	 * <li>DD MM YYYY</li>
	 * <li>DD MMM YYYY</li>
	 * <li>DD-MMM-YYYY</li>
	 * </ul>
	 * Il mese, solitamente indicato con numeri (ad esempio: "15/06/2008" o "01/01/2002")
	 * pu˛ essere indicato anche con il nome del mese (ad esempio: 15 giu 2008 o 01 gennaio 2008)
	 * 
	 * @param aStringa Contenente la data da verificare
	 * @return Date Data ricavata dalla stringa (pu˛ essere null se la stringa non contiene una data valida)
	 */
	public Date stringToDate(String aStringa)
	{
		// Compatto la stringa per eliminare caratteri speciali
		String vString = StringUtility.compattaStringa(aStringa);
		
		// Creo un ParsePosition da impostare al parsing della data indicandolo di iniziare a 0
		ParsePosition vPos = new ParsePosition(0);
		
		//Utilizzo un SimpleDateFormat su cui applicare il tentativo di parsing
		SimpleDateFormat vDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.ITALIAN);
		// Strict mode rejects impossible dates such as 31/02/2008 instead of rolling them into the
		// next month.
		vDateFormat.setLenient(false);
		// On failure, parse leaves the position index at 0, so the same ParsePosition can be
		// reused for the next pattern. Text after a successful match is ignored.
		Date vDate = vDateFormat.parse(vString,vPos);

		if (vDate != null)
			return vDate;

		vDateFormat.applyPattern("dd-MM-yyyy");
		vDate = vDateFormat.parse(vString,vPos);

		if (vDate != null)
			return vDate;

	
		vDateFormat.applyPattern("dd MM yyyy");
		vDate = vDateFormat.parse(vString,vPos);

		if (vDate != null)
			return vDate;

	
		// With Locale.ITALIAN, parsing accepts Italian month names in both short and full forms.
		vDateFormat.applyPattern("dd MMM yyyy");
		vDate = vDateFormat.parse(vString,vPos);

		if (vDate != null)
			return vDate;

	
		vDateFormat.applyPattern("dd-MMM-yyyy");
		vDate = vDateFormat.parse(vString,vPos);

		if (vDate != null)
			return vDate;

		
		vDateFormat.applyPattern("dd/MM/yyyy");
		vDate = vDateFormat.parse(vString, vPos);
	
		
	
		return vDate;
	}
	
	
	public String decodificaData(String aStringa)
	{	
		Date vData = stringToDate(aStringa);
		if (vData == null)
			return null;
		// Produces the long form, with weekday, day, month name and year.
		return dateToString(vData,false);
	}
	
	
	/**
	 * Metodo che restituisce un oggetto di tipo Number contenente il numero presente
	 * nella stringa che gli viene passata
	 * @param aString Stringa contenente il numero
	 * @param aNrOfInteger Numero di cifre della parte intera
	 * @param aNrOfDecimals Numero di cifre dei decimali
	 * @return Number contenente il numero del formato indicato (null se non č un numero)
	 */
	public Number stringToNumber(String aString, int aNrOfInteger, int aNrOfDecimals)
	{
		DecimalFormat vDecimalFormat = (DecimalFormat)DecimalFormat.getInstance();
		vDecimalFormat.setMaximumIntegerDigits(aNrOfInteger);
		if (aNrOfDecimals != 0)
		{
			vDecimalFormat.setMaximumFractionDigits(aNrOfDecimals);
			vDecimalFormat.setDecimalSeparatorAlwaysShown(true);
		}
		else
		{
			vDecimalFormat.setParseIntegerOnly(true);
			vDecimalFormat.setDecimalSeparatorAlwaysShown(false);
		}
		ParsePosition vPos = new ParsePosition(0);
		
		// With zero decimals, parsing stops at the decimal separator. Partial input still
		// succeeds: "12abc" yields 12. Only input where nothing is consumed returns null.
		Number vNumb = vDecimalFormat.parse(aString,vPos);
		if (vPos.getIndex() == 0)
			return null;
		return vNumb; 
	}


	/**
	 * Metodo che restituisce un oggetto di tipo Number contenente il numero presente
	 * nella stringa che gli viene passata
	 * @param aString Stringa contenente il numero
	 * @return Number contenente il numero (null se non ě un numero)
	 */
	public Number stringToNumber(String aString)
	{
		DecimalFormat vDecimalFormat = (DecimalFormat)DecimalFormat.getInstance();
		ParsePosition vPos = new ParsePosition(0);
		
		Number vNumb = vDecimalFormat.parse(aString,vPos);
		if (vPos.getIndex() == 0)
			return null;
		return vNumb;
	}


	/**
	 * Metodo che controlla una stringa e verifica se č un numero
	 * secondo il formato indicato
	 * @param aString Stringa da verificare
	 * @param aNrOfInteger Numero di cifre degli interi
	 * @param aNrOfdecimals Numero di cifre dei decimali
	 * @return boolean indicate la validitŕ del numero
	 */
	public boolean isValidAsNumber(String aString, int aNrOfInteger, int aNrOfdecimals)
	{
		Number vNumb = null;
		vNumb = stringToNumber(aString,aNrOfInteger,aNrOfdecimals);
		if (vNumb == null)
			return false;
		return true;
	}


	/**
	 * Metodo che controlla una stringa e verifica se ě un numero
	 * @param aString Stringa da verificare
	 * @return boolean indicate la validitŕ del numero
	 */
	public boolean isValidAsNumber(String aString)
	{
		Number vNumb = null;
		vNumb = stringToNumber(aString);
		if (vNumb == null)
			return false;
		return true;
	}
	
	
	/**
	 * Metodo per la verifica di un'ora: ogni stringa viene considerata valida
	 * @return boolean indicate la validitŕ dell'ora
	 */
	public boolean isValidAsHour(String aString)
	{
		return true;
	}
	
	
	/**
	 * Metodo che controlla una stringa e verifica se ě una data corretta
	 * @param aString Stringa da verificare
	 * @return boolean indicate la validitŕ della data
	 */
	public boolean isValidAsDate(String aString)
	{
		Date vDate = null;
		vDate = stringToDate(aString);
		if (vDate == null)
			return false;
		return true;
	}
}
