package Telbetix.smeui.uigantt;

import Telbetix.smec_s.utility.StringUtility;

import java.util.StringTokenizer;

/**
 * Matrice complessiva dei dati di un elemento
 *
 *
 */
public class UIGanttCol
{
	/**
	 * Fill codes matched at the start of the fill string or of each bracketed token.
	 */
	public static final String FILL_DATE = "D";
	public static final String FILL_HOUR = "H";
	public static final String FILL_INFO = "I";
	public static final String FILL_FUN = "F";
	public static final String FILL_COLOR = "C";
	
	public static final String INFO_ANN = "A";
	public static final String INFO_VIS = "V";
	public static final String INFO_NODATA = "N";
	
	public static final int COL_TYPE_NONE = 0;
	public static final int COL_TYPE_DATE = 1;
	public static final int COL_TYPE_HOUR = 2;
	public static final int COL_TYPE_COLOR = 3;

	public static final int COL_TIME_NONE = 0;
	public static final int COL_TIME_START = 1;
	public static final int COL_TIME_END = 2;
	public static final int COL_TIME_INST = 3;
	
	protected String iCodice = null;
	protected String iTesto = null;
	protected String iFormato = null;
	protected int iLunghezza = 0;
	protected String iIO = null;
	protected String iTipoObj = null;
	protected String iParametroObj = null;
	protected String iDispIcon = null;
	
	protected String iFill = null;
	/**
	 * The constructor sets the column type to COL_TYPE_NONE. Time index and time type stay -1
	 * unless a date or hour code is parsed.
	 */
	protected int iColType = -1;
	protected int iTimeIndex = -1;
	protected int iTimeType = -1;
	protected boolean iIsAnnotation = false;
	protected UIGanttFunction iFunction = null;
	protected String iFunString = null;
	
	protected boolean iIsDataInTable = true;
	protected boolean iIsVisible = false;

		public UIGanttCol(String aCodice, String aTesto, String aFormato, int aLunghezza, 
					String aIO, String aTipoObj, String aParamObj, String aDispIcon, String aFill)
	{
		iCodice = aCodice;
		iTesto = aTesto;
		iFormato = aFormato;
		iLunghezza = aLunghezza;
		iIO = aIO;
		iTipoObj = aTipoObj;
		iParametroObj = aParamObj;
		iDispIcon = aDispIcon;
		iFill = aFill;
		
		iColType = COL_TYPE_NONE;
		iTimeIndex = -1;
		
		// Fill is either one code, e.g. "D01", or a list of bracketed tokens, e.g. "[D01][I;A;V]".
		// Only the list form reads info tokens.
		if(!StringUtility.isEmptyString(iFill))
		{
			if(iFill.charAt(0)=='[')
			{
				// Splitting on '[' leaves tokens like "D01]". The last character of each is
				// dropped as the closing bracket.
				StringTokenizer vTok = new StringTokenizer(iFill, "[");
				while(vTok.hasMoreTokens())
				{
					String vToken = vTok.nextToken();
					vToken = vToken.substring(0, vToken.length()-1);		// toglie il ']'
					// Tokens apply in order, so a later date, hour or colour token overrides the
					// type set by an earlier one.
					if(vToken.startsWith(FILL_DATE))
					{
						iColType = COL_TYPE_DATE;
						setTimeTypeIndex(vToken);
					}
					else if(vToken.startsWith(FILL_HOUR))
					{
						iColType = COL_TYPE_HOUR;
						setTimeTypeIndex(vToken);
					}
					else if(vToken.startsWith(FILL_COLOR))
					{
						iColType = COL_TYPE_COLOR;
					}
					else if(vToken.startsWith(FILL_INFO))
					{
						setInfo(vToken);						
					}
					else if(vToken.startsWith(FILL_FUN))
					{
						iFunction = new UIGanttFunction(vToken);
					}
				}
			}
			else if(iFill.startsWith(FILL_DATE))
			{
				iColType = COL_TYPE_DATE;
				setTimeTypeIndex(iFill);
			}
			else if(iFill.startsWith(FILL_HOUR))
			{
				iColType = COL_TYPE_HOUR;
				setTimeTypeIndex(iFill);
			}
			else if(iFill.startsWith(FILL_FUN))
			{
				iFunction = new UIGanttFunction(iFill);
			}
			else if(iFill.startsWith(FILL_COLOR))
			{
				iColType = COL_TYPE_COLOR;
			}
		}
	}
	/**
	 * @return Returns the iCodice.
	 */
	public String getCodice()
	{
		return iCodice;
	}
	/**
	 * @param aCodice The iCodice to set.
	 */
	public void setCodice(String aCodice)
	{
		iCodice = aCodice;
	}
	/**
	 * @return Returns the iTesto.
	 */
	public String getTesto()
	{
		return iTesto;
	}
	/**
	 * @param aTesto The iTesto to set.
	 */
	public void setTesto(String aTesto)
	{
		iTesto = aTesto;
	}
	/**
	 * @return Returns the iFormato.
	 */
	public String getFormato()
	{
		return iFormato;
	}
	/**
	 * @param aFormato The iFormato to set.
	 */
	public void setFormato(String aFormato)
	{
		iFormato = aFormato;
	}
	/**
	 * @return Returns the iLunghezza.
	 */
	public int getLunghezza()
	{
		return iLunghezza;
	}
	/**
	 * @param aLunghezza The iLunghezza to set.
	 */
	public void setLunghezza(String aLunghezza)
	{
		try
		{
			// A non-numeric length is stored as 0.
			iLunghezza = Integer.parseInt(aLunghezza);
		}
		catch(NumberFormatException exc)
		{
			iLunghezza = 0;
		}
	}
	
	/**
	 * @return Returns the iIO.
	 */
	public String getIO()
	{
		return iIO;
	}
	
	/**
	 * @param aIO The iIO to set.
	 */
	public void setIO(String aIO)
	{
		iIO = aIO;
	}
	
	/**
	 * @return Ritorna il flag Icona di Dispositivo
	 */
	public String getDispIcon()
	{
		return iDispIcon;
	}
	/**
	 * @param aDispIcon Setta Icon di Dispositivo
	 */
	public void setDispIcon(String aDispIcon)
	{
		iDispIcon = aDispIcon;
	}
	
	/**
	 * @return Ritorna true se l'icona di dispositivo è visibile
	 */
	public boolean isIconVisible()
	{
		// Only the exact string "1" counts as visible. Null or any other value does not.
		return "1".equals(iDispIcon);
	}
	
	/**
	 * @param aFill The iFill to set.
	 */
	public void setFill(String aFill)
	{
		iFill = aFill;
	}
	
	/**
	 * @return Returns the iFill.
	 */
	public String getFill()
	{
		return iFill;
	}
	/**
	 * @return Returns the iTipoObj.
	 */
	public String getTipoObj()
	{
		return iTipoObj;
	}
	/**
	 * @return Returns the iParametroObj.
	 */
	public String getParametroObj()
	{
		return iParametroObj;
	}
	/**
	 * @param aObj tipo (primi due caratteri) e parametro dell'oggetto
	 */
	public void setOggetto(String aObj)
	{
		// Null or empty input leaves type and parameter unchanged. Otherwise the first two
		// characters become the type and the rest the parameter, e.g. "ABCDE" gives "AB" and
		// "CDE".
		if(!StringUtility.isEmptyString(aObj))
		{
			iTipoObj = StringUtility.substring(aObj, 0, 2);
			iParametroObj = StringUtility.substring(aObj, 2);
		}
	}
	/**
	 * @return Returns the iTimeD/H Index.
	 */
	public int getTimeIndex()
	{
		return iTimeIndex;
	}
	public int getTimeType()
	{
		return iTimeType;
	}
	public int getColumnType()
	{
		return iColType;
	}
	/**
	 * @return Returns the iFunction.
	 */
	public UIGanttFunction getFunction()
	{
		return iFunction;
	}
	/**
	 * @return Returns the iIsAnnotation.
	 */
	public boolean isAnnotation()
	{
		return iIsAnnotation;
	}
	public boolean isDataInTable()
	{
			return iIsDataInTable;
	}
	public boolean isVisible()
	{
		return iIsVisible;
	}
	private void setTimeTypeIndex(String aDateTime)
	{
		iTimeIndex = -1;
		iTimeType = COL_TIME_NONE;
		try
		{
			// The two characters after the code letter are read as the index, e.g. "D03" gives 3.
			// A short or non-numeric string leaves -1 and COL_TIME_NONE.
			iTimeIndex = Integer.parseInt(aDateTime.substring(1, 3));
		}
		catch(Exception exc)
		{
		}

		// An odd index marks a start, an even positive one an end, and 0 an instant. "D03" is a
		// start, "D04" an end, "D00" an instant.
		if(iTimeIndex>0)
		{
			if(iTimeIndex%2==1)
				iTimeType = COL_TIME_START;
			else
				iTimeType = COL_TIME_END;
		}
		else if(iTimeIndex == 0)
			iTimeType = COL_TIME_INST;
	}
	/**
	 * metodo che setta le informazioni per la corrente colonna<br>
	 *
	 * @param aToken Stringa contenente le informazioni
	 */
	private void setInfo(String aToken)
	{
		String vInfo; 
		// The first two characters are dropped. The rest is a ';'-separated list of flags, and
		// unknown flags are ignored.
		vInfo = aToken.substring(2);
		StringTokenizer vTok = new StringTokenizer(vInfo, ";");
		while(vTok.hasMoreTokens())
		{
			String vToken = vTok.nextToken();
			if(INFO_ANN.equals(vToken))		// A
				iIsAnnotation = true;
			else if(INFO_NODATA.equals(vToken))	// N
				iIsDataInTable = false;
			else if(INFO_VIS.equals(vToken))	// V
				iIsVisible = true;
		}
	}
}
