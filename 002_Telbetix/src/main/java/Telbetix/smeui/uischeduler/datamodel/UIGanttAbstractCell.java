package Telbetix.smeui.uischeduler.datamodel;

import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uischeduler.graphics.UIGanttTableIcon;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public abstract class UIGanttAbstractCell implements Comparable {
	
	/** La cella NON VEDE un tipo definito. AVVISO!!! */
	public static final int UNDEFINED = 0;
	
	/** La cella vede un tipo INTERVAL. */
	public static final int INTERVAL = 1;
	
	/** La cella vede un tipo INSTANT. */
	public static final int INSTANT = 2;
	
	/** il tipo di cella */
	private int iCellType = UNDEFINED;
	
	/** i valori della cella. */
	private String[] iValues = null;
	
	/** i valori della cella come oggetti istanziati da stringa. */
	private Object[] iValuesAsObject = null;
	
	/** il ganttDataModel. */
	private UIGanttDataModel iGanttDataModel = null;
	
	/** il tipo del report. */
	private String iTipo = null;
	
	/** il parametro del report. */
	private String iParametro = null;
	
	/** il codice del report. */
	private String iCodice = null;
	
	/** lo start time della cella. */
	private Calendar iStartTime = null;
	
	/** l'end time della cella. */
	private Calendar iEndTime = null;

	/** viene settato se stato modificato il tempo di inizio e/o di fine. */
	private boolean iResized = false;
	
	/** viene settato se stato avvenuto un drag&drop. */
	private boolean iDragged = false;
	
	/**
	 * costruttore.
	 * @param aGanttDataModel: il ganttDataModel
	 * @param aTipo: il tipo del report
	 * @param aParametro: il parametro del report
	 * @param aCodice: il codice del report
	 * @param aValues: i dati della riga
	 */
	public UIGanttAbstractCell(UIGanttDataModel aGanttDataModel, String aTipo, String aParametro, String aCodice, String[] aValues)
	{
		// The data model must be set before setValues, which reads its columns to build the
		// objects and the start and end times; with a null model the constructor fails there.
		this.iGanttDataModel = aGanttDataModel;
		this.iTipo = aTipo;
		this.iParametro = aParametro;
		this.iCodice = aCodice;
		setValues(aValues);
	}
	
	/**
	 * set del tipo del report
	 * @param aTipo: il tipo
	 */
	public void setTipo(String aTipo)
	{
		iTipo = aTipo;
	}
	
	/**
	 * get del tipo del report
	 * @return il tipo
	 */
	public String getTipo()
	{
		return iTipo;
	}
	
	/**
	 * get del parametro del report
	 * @return il parametro del report
	 */
	public String getParametro()
	{
		return iParametro;
	}
	
	/**
	 * set del parametro del report
	 * @param aParametro: il parametro del report
	 */
	public void setParametro(String aParametro)
	{
		iParametro = aParametro;
	}
	
	/**
	 * get del codice del report
	 * @return il codice
	 */
	public String getCodice()
	{
		return iCodice;
	}
	
	/**
	 * set del codice del report.
	 * @param aCodice: il codice del report.
	 */
	public void setCodice(String aCodice)
	{
		iCodice = aCodice;
	}
	
	/**
	 * get dello start time del report.
	 * @return lo start time del report.
	 */
	public Calendar getStartTime()
	{
		return iStartTime;
	}
	
	/**
	 * set dello start time. 
	 * @param aStartTime: lo start time
	 */
	public void setStartTime(Calendar aStartTime)
	{
			// The field keeps the given Calendar itself. The D01 and H01 columns are then
			// rewritten from it in each column's own date and hour type, so the strings match
			// iStartTime; each setValue call also rebuilds the object array.
			iStartTime = aStartTime;
			
			// Settaggio della data di inizio
			UIGanttColumn vDataInizioColumn = getGanttDataModel().getColumn(getGanttDataModel().D01_KEY);
			String vTipoData = vDataInizioColumn.getTipoObj();
			String vParametroData = vDataInizioColumn.getParametroObj();
			String vStartDay = TelbetixUtility.dateToCode(aStartTime, vTipoData, vParametroData);
			setValue(vDataInizioColumn.getCod(), vStartDay);
			
			
			// Settaggio dell'ora di inizio	
			UIGanttColumn vOraInizioColumn = getGanttDataModel().getColumn(getGanttDataModel().H01_KEY);
			String vTipoOra = vOraInizioColumn.getTipoObj();
			String vParametroOra = vOraInizioColumn.getParametroObj();
			String vStartHour = TelbetixUtility.dateToHourCode(aStartTime, vTipoOra, vParametroOra);
			setValue(vOraInizioColumn.getCod(), vStartHour);
	}
	
	/**
	 * get dell'endtime del report.
	 * @return l'end time.
	 */
	public Calendar getEndTime()
	{
		return iEndTime;
	}
	
	/**
	 * set dell'end Time
	 * @param aEndTime: l'end Time
	 */
	public void setEndTime(Calendar aEndTime)
	{
		{
			// As in setStartTime, but for the D02 and H02 columns and iEndTime.
			iEndTime = aEndTime;
			
			// Settaggio della data di fine
			UIGanttColumn vDataFineColumn = getGanttDataModel().getColumn(getGanttDataModel().D02_KEY);
			String vTipoData = vDataFineColumn.getTipoObj();
			String vParametroData = vDataFineColumn.getParametroObj();
			String vEndDay = TelbetixUtility.dateToCode(aEndTime, vTipoData, vParametroData);
			setValue(vDataFineColumn.getCod(), vEndDay);
			
			// Settaggio dell'ora di fine
			UIGanttColumn vOraFineColumn = getGanttDataModel().getColumn(getGanttDataModel().H02_KEY);
			String vTipoOra = vOraFineColumn.getTipoObj();
			String vParametroOra = vOraFineColumn.getParametroObj();
			String vEndHour = TelbetixUtility.dateToHourCode(aEndTime, vTipoOra, vParametroOra);
			setValue(vOraFineColumn.getCod(), vEndHour);
		}
	}
	
	/**
	 * if(report stato resized).
	 * @return true/false se il report è stato ridimensionato.
	 */
	public boolean isResized()
	{
		return iResized;
	}
	
	/**
	 * set del report come ridimensionato.
	 * @param aResized: booleano che indica se il report è stato ridimensionato.
	 */
	public void setResized(boolean aResized)
	{
		iResized = aResized;
	}
	
	/**
	 * if(report stato draggato).
	 * @return true/false che indica se il report è stato draggato.
	 */
	public boolean isDragged()
	{
		return iDragged;
	}
	
	/**
	 * set del report come draggato.
	 * @param aDragged: true/false.
	 */
	public void setDragged(boolean aDragged)
	{
		iDragged = aDragged;
	}
	
	/**
	 * get del ganttDataModel di riferimento.
	 * @return il ganttDataModel.
	 */
	public UIGanttDataModel getGanttDataModel()
	{
		return iGanttDataModel;
	}
	
	/**
	 * get dei valori del report.
	 */
	public String[] getValues()
	{
		return iValues;
	}
	
	/**
	 * get dei valori del report come oggetti istanziati da stringa.
	 */
	public Object[] getValuesAsObjects()
	{
		return iValuesAsObject;
	}
	
	/**
	 * costruisce la getValuesAsObject a partire dai getValues.
	 */
	private void buildValuesAsObject()
	{
		
		// Columns are matched to values by position, so the model must have at least as many
		// columns as the row has values.
		iValuesAsObject = new Object[iValues.length];
		UIGanttColumn vGanttColumn = null;
		
		for (int i=0; i<iValues.length; i++)
		{
			//prende i tipi delle colonne e costruisce un array di oggetti
			//contenenti i valori della riga.
			vGanttColumn = iGanttDataModel.getGanttColumns()[i];
			
			// J4 values become icons and D8 values dates; the type check ignores case. An empty J4
			// value or an undefined D8 date is stored as "", so these columns never hold null in
			// the object array.
			if (vGanttColumn.getTipoObj().equalsIgnoreCase("J4"))
			{
				if (StringUtility.isNotEmpty(iValues[i]))
				{
					iValuesAsObject[i] = buildLabel(iValues[i]); 
				}
				else
				{
					iValuesAsObject[i] = new String(""); 
				}
			}
			else if (vGanttColumn.getTipoObj().equalsIgnoreCase("D8"))
			{
				UIGanttDate vDate = new UIGanttDate(vGanttColumn.getTipoObj(), vGanttColumn.getParametroObj(), iValues[i]);
				
				if ( !vDate.isUndefined() )
				{
					iValuesAsObject[i] = vDate;
				}
				else
				{
					iValuesAsObject[i] = "";
					vDate = null;
				}
			}
			else
			{
				//se la colonna è di un altro tipo il valore resta la stringa.
				iValuesAsObject[i] = iValues[i];
			}
		}
	}
	
	/** 
	 * metodo che costruisce l'oggetto label. 
	 * */
	private Object buildLabel(String aString)
	{
		Object vRetObj = null;
		
		try
		{
			// The first character gives the shape and the second the colour. A value shorter than
			// two characters, or any exception from the icon, falls back to the text itself.
			String vShape = aString.substring(0,1);
			String vColor = aString.substring(1,2);
			vRetObj = new UIGanttTableIcon(vShape, vColor);
		}
		catch (Exception exc)
		{
			vRetObj = new String(aString);
		}
		
		return vRetObj;
	}
	
	/**
	 * set dei valori del report.
	 * @param aValues: i valori.
	 */
	public void setValues(String[] aValues)
	{
		// The array is kept as given, not copied, so later changes by the caller show through
		// getValues but do not refresh the built objects or times. Start and end times are
		// recomputed only here, not by setValue.
		iValues = aValues;
		buildValuesAsObject();
		calculateStartTime();
		calculateEndTime();
	}
	
	/** 
	 * get del valore di una determinata colonna del report.
	 * @param aColumnKey: la chiave della colonna.
	 * @return il valore (stringa) della colonna compresa nel report.
	 */
	public String getValue(String aColumnKey)
	{
		return UIGanttDataUtilities.getFieldValue(aColumnKey, getGanttDataModel().getGanttColumns(), getValues());
	}
	
	/**
	 * set del valore di una determinata colonna del report.
	 * @param aColumnKey: la chiave della colonna.
	 * @param aValue: il valore da settare sulla colonna.
	 */
	public void setValue(String aColumnKey, String aValue)
	{
		// The change is written into the same values array and the object array is rebuilt, but
		// start and end times are not recalculated; after changing D01, H01, D02 or H02 this way,
		// iStartTime and iEndTime still hold the old values.
		UIGanttDataUtilities.setFieldValue(aColumnKey, getGanttDataModel().getGanttColumns(), getValues(), aValue);
		buildValuesAsObject();
	}
	
	/**
	 * get del valore della chiave di ordinamento.
	 * @return il valore della chiave di ordinamento.
	 */
	public String getOrderKeyValue()
	{
		return getValue(getGanttDataModel().getOrderKey());
	}
	
	/**
	 * get del valore della chiave di colore.
	 * @return il valore della chiave di colore.
	 */
	public String getColorKeyValue()
	{
		// Only the colour value is trimmed; the other key getters return the value as stored.
		return getValue(getGanttDataModel().getColorKey()).trim();
	}
	
	/**
	 * get del valore della chiave testuale del report.
	 * @return il valore della chiave testuale del report.
	 */
	public String getTextKeyValue()
	{
		return getValue(getGanttDataModel().getTextKey());
	}
	
	/**
	 * get del valore della chiave C01KEY.
	 * @return il valore della chiave C01KEY.
	 */
	public String getC01KeyValue()
	{
		return getValue(getGanttDataModel().getColorKey());
	}
	/**
	 * get del valore della chiave K01KEY.
	 * @return il valore della chiave K01KEY.
	 */
	public String getK01KeyValue()
	{
		return getValue(getGanttDataModel().K01_KEY);
	}
	
	/**
	 * get del valore della chiave FL1KEY.
	 * @return il valore della chiave FL1KEY.
	 */
	public String getFL1KeyValue()
	{
		return getValue(getGanttDataModel().FL1_KEY);
	}
	/**
	 * get del valore della chiave FL2KEY.
	 * @return il valore della chiave FL2KEY.
	 */
	public String getFL2KeyValue()
	{
		return getValue(getGanttDataModel().FL2_KEY);
	}
	
	/**
	 * get del valore della chiave FL3KEY.
	 * @return il valore della chiave FL3KEY.
	 */
	public String getFL3KeyValue()
	{
		return getValue(getGanttDataModel().FL3_KEY);
	}
	
	/**
	 * get del valore della chiave FL4KEY.
	 * @return il valore della chiave FL4KEY.
	 */
	public String getFL4KeyValue()
	{
		return getValue(getGanttDataModel().FL4_KEY);
	}
	
	/**
	 * get del valore della chiave S01KEY.
	 * @return il valore della chiave S01KEY.
	 */
	public String getShape1KeyValue()
	{
		return getValue(getGanttDataModel().S01_KEY);
	}
	
	/**
	 * get del valore della chiave R01.
	 * @return il valore della chiave R01.
	 */
	public String getR01KeyValue()
	{
		return getValue(getGanttDataModel().getR01Key());
	}
	
	/**
	 * get delle note del report.
	 * @return le note relative al report.
	 */
	public String getNotes()
	{
		String vNotes = getValue(getGanttDataModel().N01_KEY);
		
		if (StringUtility.isNotEmptyString(vNotes))
		{
			// The notes are cut with width 50 and a newline follows each piece, so a non-empty
			// result always ends with "\n". Empty notes give null, not "".
			String[] vRows = StringUtility.cutPhrase(vNotes, 50);
			String vResNotes = "";
			for (int i=0; i<vRows.length; i++)
			{
				vResNotes += vRows[i] + "\n";
			}
			return vResNotes;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * get delle note per la status bar del report.
	 * @return le note relative alla status bar del report.
	 */
	public String getStatusBarNote()
	{
		String vNotes = getValue(getGanttDataModel().N02_KEY);
		
		// An empty value gives null, not "".
		if (StringUtility.isNotEmptyString(vNotes))
		{
			return vNotes;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * calcola lo start time dai valori delle colonne D01 e H01.
	 */
	private void calculateStartTime()
	{
		UIGanttColumn vDataInizioColumn = getGanttDataModel().getColumn(getGanttDataModel().D01_KEY);
		String vTipoDataInizio = vDataInizioColumn.getTipoObj();
		String vParametroDataInizio = vDataInizioColumn.getParametroObj();
		String vDataInizio = getValue(getGanttDataModel().D01_KEY);
		long vDataInizioInMillis = 
			TelbetixUtility.getDayInMillis(vTipoDataInizio, vParametroDataInizio, vDataInizio);
		
		UIGanttColumn vOraInizioColumn = getGanttDataModel().getColumn(getGanttDataModel().H01_KEY);
		String vTipoOraInizio = vOraInizioColumn.getTipoObj();
		String vParametroOraInizio = vOraInizioColumn.getParametroObj();
		String vOraInizio = getValue(getGanttDataModel().H01_KEY);
		long vOraInizioInMillis = 
			TelbetixUtility.getHourInMillis(vTipoOraInizio, vParametroOraInizio, vOraInizio);

		// Start is the day in milliseconds plus the time of day in milliseconds, each read with
		// its column's own type and parameter; the Calendar uses the default time zone.
		Date vInitDate = new Date(vDataInizioInMillis + vOraInizioInMillis);
		iStartTime = Calendar.getInstance();
		iStartTime.setTime(vInitDate);
	}
	
	/**
	 * calcola l'end time dai valori delle colonne D02 e H02.
	 */
	private void calculateEndTime()
	{
		UIGanttColumn vDataFineColumn = getGanttDataModel().getColumn(getGanttDataModel().D02_KEY);
		String vTipoDataFine = vDataFineColumn.getTipoObj();
		String vParametroDataFine = vDataFineColumn.getParametroObj();
		String vDataFine = getValue(getGanttDataModel().D02_KEY);
		long vDataFineInMillis = 
			TelbetixUtility.getDayInMillis(vTipoDataFine, vParametroDataFine, vDataFine);
		
		UIGanttColumn vOraFineColumn = getGanttDataModel().getColumn(getGanttDataModel().H02_KEY);
		String vTipoOraFine = vOraFineColumn.getTipoObj();
		String vParametroOraFine = vOraFineColumn.getParametroObj();
		String vOraFine = getValue(getGanttDataModel().H02_KEY);
		long vOraFineInMillis = 
			TelbetixUtility.getHourInMillis(vTipoOraFine, vParametroOraFine, vOraFine);

		// Same sum as the start time, using the D02 and H02 columns.
		Date vEndDate = new Date(vDataFineInMillis + vOraFineInMillis);
		iEndTime = Calendar.getInstance();
		iEndTime.setTime(vEndDate);
	}
	
	/**
	 * metodo che ritorna il valore della colonna D00.
	 * @param aInstantCode: il codice dell'istante di riferimento.
	 * @return il valore della colonna D00 in formato Calendar
	 */
	public Calendar getD00KeyValue(String aInstantCode)
	{
		// Null when the model has no D00 column for this instant code, or that column is missing.
		// Without an hour column the hour part stays 0, so the result is the start of the day.
		String vD00ColumnKey = getGanttDataModel().getD00ColumnKey(aInstantCode);
		if (vD00ColumnKey == null)
		{
			return null;
		}
		
		UIGanttColumn vD00Column = getGanttDataModel().getColumn(vD00ColumnKey);
		if (vD00Column != null)
		{
			String vTipoD00 = vD00Column.getTipoObj();
			String vParametroD00 = vD00Column.getParametroObj();
			String vDataD00 = getValue(vD00ColumnKey);
			long vD00InMillis = TelbetixUtility.getDayInMillis(vTipoD00, vParametroD00, vDataD00);
			
			long vH00InMillis = 0;
			String vH00ColumnKey = getGanttDataModel().getH00ColumnKey(aInstantCode);
			if (vH00ColumnKey != null)
			{
				UIGanttColumn vH00Column = getGanttDataModel().getColumn(vH00ColumnKey);
				if (vH00Column != null)
				{
					String vTipoH00 = vH00Column.getTipoObj();
					String vParametroH00 = vH00Column.getParametroObj();
					String vOraH00 = getValue(vH00ColumnKey);
					vH00InMillis = TelbetixUtility.getHourInMillis(vTipoH00, vParametroH00, vOraH00);
				}
				
			}
			
			Date vResultDate = new Date(vD00InMillis + vH00InMillis);
			Calendar vResult = Calendar.getInstance();
			vResult.setTime(vResultDate);
			return vResult;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * get del valore della chiave F00KEY.
	 * @param aInstantCode: codice dell'istante di riferimento per il valore della chiave F00KEY.
	 * @return il valore della chiave F00KEY.
	 */
	public String getF00KeyValue(String aInstantCode)
	{
		// Null both when no column key exists for the instant code and when that column is missing
		// from the model.
		String vF00ColumnKey = getGanttDataModel().getF00ColumnKey(aInstantCode);
		
		if (vF00ColumnKey == null)
		{
			return null;
		}
		
		UIGanttColumn vF00Column = getGanttDataModel().getColumn(vF00ColumnKey);
		if (vF00Column != null)
		{
			return getValue(vF00ColumnKey);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * get del valore della colonna DW1.
	 * @param aWorkPeriodCode: il codice del workPeriod.
	 * @return il valore della colonna DW1 in formato Calendar
	 */
	public Calendar getDW1KeyValue(String aWorkPeriodCode)
	{
		// Null when no DW1 column exists for the work period or it is missing; without an HW1
		// column only the day is used.
		String vDW1ColumnKey = getGanttDataModel().getDW1ColumnKey(aWorkPeriodCode);
		if (vDW1ColumnKey == null)
		{
			return null;
		}
		
		UIGanttColumn vDW1Column = getGanttDataModel().getColumn(vDW1ColumnKey);
		if (vDW1Column != null)
		{
			String vTipoDW1 = vDW1Column.getTipoObj();
			String vParametroDW1 = vDW1Column.getParametroObj();
			String vDataDW1 = getValue(vDW1ColumnKey);
			long vDW1InMillis = TelbetixUtility.getDayInMillis(vTipoDW1, vParametroDW1, vDataDW1);
			
			long vHW1InMillis = 0;
			String vHW1ColumnKey = getGanttDataModel().getHW1ColumnKey(aWorkPeriodCode);
			if (vHW1ColumnKey != null)
			{
				UIGanttColumn vHW1Column = getGanttDataModel().getColumn(vHW1ColumnKey);
				if (vHW1Column != null)
				{
					String vTipoHW1 = vHW1Column.getTipoObj();
					String vParametroHW1 = vHW1Column.getParametroObj();
					String vOraHW1 = getValue(vHW1ColumnKey);
					vHW1InMillis = TelbetixUtility.getHourInMillis(vTipoHW1, vParametroHW1, vOraHW1);
				}
				
			}
			
			Date vResultDate = new Date(vDW1InMillis + vHW1InMillis);
			Calendar vResult = Calendar.getInstance();
			vResult.setTime(vResultDate);
			return vResult;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * get del valore della colonna DW2.
	 * @param aWorkPeriodCode: il codice del workPeriod.
	 * @return il valore della colonna DW2 in formato Calendar
	 */
	public Calendar getDW2KeyValue(String aWorkPeriodCode)
	{
		// Null when no DW2 column exists for the work period or it is missing; without an HW2
		// column only the day is used.
		String vDW2ColumnKey = getGanttDataModel().getDW2ColumnKey(aWorkPeriodCode);
		if (vDW2ColumnKey == null)
		{
			return null;
		}
		
		UIGanttColumn vDW2Column = getGanttDataModel().getColumn(vDW2ColumnKey);
		if (vDW2Column != null)
		{
			String vTipoDW2 = vDW2Column.getTipoObj();
			String vParametroDW2 = vDW2Column.getParametroObj();
			String vDataDW2 = getValue(vDW2ColumnKey);
			long vDW2InMillis = TelbetixUtility.getDayInMillis(vTipoDW2, vParametroDW2, vDataDW2);
			
			long vHW2InMillis = 0;
			String vHW2ColumnKey = getGanttDataModel().getHW2ColumnKey(aWorkPeriodCode);
			if (vHW2ColumnKey != null)
			{
				UIGanttColumn vHW2Column = getGanttDataModel().getColumn(vHW2ColumnKey);
				if (vHW2Column != null)
				{
					String vTipoHW2 = vHW2Column.getTipoObj();
					String vParametroHW2 = vHW2Column.getParametroObj();
					String vOraHW2 = getValue(vHW2ColumnKey);
					vHW2InMillis = TelbetixUtility.getHourInMillis(vTipoHW2, vParametroHW2, vOraHW2);
				}
				
			}
			
			Date vResultDate = new Date(vDW2InMillis + vHW2InMillis);
			Calendar vResult = Calendar.getInstance();
			vResult.setTime(vResultDate);
			return vResult;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * get del valore della colonna CW1KEY.
	 * @param aWorkPeriodCode: il codice del workPeriod.
	 * @return il valore della colonna CW1KEY.
	 */
	public String getCW1KeyValue(String aWorkPeriodCode)
	{
		// Null both when no column key exists for the work period and when that column is missing.
		String vCW1ColumnKey = getGanttDataModel().getCW1ColumnKey(aWorkPeriodCode);
		
		if (vCW1ColumnKey == null)
		{
			return null;
		}
		
		UIGanttColumn vCW1Column = getGanttDataModel().getColumn(vCW1ColumnKey);
		if (vCW1Column != null)
		{
			return getValue(vCW1ColumnKey);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * metodo che ritorna i gruppi destinatari definiti per il report.
	 * @return l'elenco dei gruppi destinatari definiti per il report. Ritorna un 
	 * array vuoto se non definito.
	 */
	public String[] getDestinationGroups()
	{
		String[] vResult = null;
		if (getGanttDataModel().getG01Key() != null)
		{
			String vG01Key = getGanttDataModel().getG01Key();
			String vDestGroups = getValue(vG01Key);
			StringTokenizer vTokenizer = new StringTokenizer(vDestGroups, ";");
			// countTokens is read before any token is taken, so the array size and the loop count
			// agree. The separator is ";" and StringTokenizer skips empty pieces, so "A;;B" gives
			// two groups. Without a G01 column the result is an empty array, never null.
			vResult = new String[vTokenizer.countTokens()];
			
			int vTokensCount = vTokenizer.countTokens();
			for (int i=0; i<vTokensCount; i++)
			{
				vResult[i] = (String)vTokenizer.nextElement();
			}
		}
		else
		{
			vResult = new String[0];
		}
		
		return vResult;
	}
	
	/**
	 * metodo che indica se il flag dei gruppi destinatari e' attivo.
	 * @return true se la colonna G02 vale "1".
	 */
	public boolean getDestinationGroupFlag()
	{
		// False when the model has no G02 column; otherwise true only for the value "1".
		if (getGanttDataModel().getG02Key() != null)
		{
			return getValue(getGanttDataModel().getG02Key()).equalsIgnoreCase("1");
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * metodo che ritorna il valore relativo alla gestione master/slave.
	 * @return il valore relativo alla gestione master/slave.
	 */
	public String getMasterSlaveValue()
	{
		// Without an M01 column, or with an empty value there, the result is "M".
		String vResult = "M";
		if (getGanttDataModel().getM01Key() != null)
		{
			vResult = getValue(getGanttDataModel().getM01Key());
			if(StringUtility.isEmptyString(vResult))
			{
				vResult = "M";
			}
		}
		
		return vResult;
	}
	
	/**
	 * metodo che ritorna il valore definito nella colonna FIX.
	 * @return il valore relativo alla colonna FIX.
	 */
	public String getZoneValue()
	{
		// Without a FIX column, or with an empty value there, the result is "".
		String vResult = "";
		if (getGanttDataModel().getFIXKey() != null)
		{
			vResult = getValue(getGanttDataModel().getFIXKey());
			if(StringUtility.isEmptyString(vResult))
			{
				vResult = "";
			}
		}
		
		return vResult;
	}
	
	/**
	 * ritorna il testo per l'annotazione del report in funzione del tipo.
	 */
	public abstract String getAnnotationText();
	
	/**
	 * metodo astratto che ritorna il tipo di cella.
	 */
	public abstract int getCellType();
	
	/**
	 * metodo per il comparable
	 */
	public int compareTo(Object aObject)
	{
      if (aObject instanceof UIGanttAbstractCell)
      {

        // Se è presente la chiave dell'ordinamento secondario prende il tipo associato a
        // tale chiave e effettua il confronto.
        UIGanttAbstractCell vOtherCell = ((UIGanttAbstractCell)aObject);
		// With a secondary order key of empty type, the two raw strings are compared with
		// String.compareTo, so numbers stored as text sort by character, e.g. "10" before "9".
		if (iGanttDataModel.getSecondOrderKey() != null)
		{
			String vTK2 = iGanttDataModel.getSecondOrderKeyColumn().getTipoObj();
			iGanttDataModel.getSecondOrderKeyColumn().getParametroObj();
			
			String vThisValue = getValue(iGanttDataModel.getSecondOrderKey());
			String vOtherValue = vOtherCell.getValue(iGanttDataModel.getSecondOrderKey());
			if (StringUtility.isEmptyString(vTK2))
			{
				//il tipo di chiave secondaria è testuale.
				return vThisValue.compareTo(vOtherValue);
			}
			else if (TelbetixUtility.isDateObject(vTK2))
			{
				//il tipo di chiave secondaria è una data
				return 0;
			}
			else if (TelbetixUtility.isNumericObject(vTK2))
			{
				return 0;
			}
        }
		else
		{
			// Nel caso in cui non si ha l'ordinamento secondario e
			// il flag groups_flag è settato a 3, l'ordinamento deve
			// essere effettuato non per data ma solo con l'ordinamento
			// del DataProvider.
			if (getGanttDataModel().getSchedulerModule().GROUPS_FLAG != 3)
			{
				// Cells compare by start time. The equal case uses Calendar.equals, which also
				// compares calendar settings such as time zone, not only the instant. With
				// GROUPS_FLAG 3 every pair compares equal, so a stable sort keeps the order the
				// rows arrived in.
				Calendar vThisStartTime = getStartTime();
				Calendar vObjStartTime = ((UIGanttAbstractCell)aObject).getStartTime();
				if (vThisStartTime.before(vObjStartTime))
				{
					return -1;
				}
				else if (vThisStartTime.equals(vObjStartTime))
				{
					return 0;
				}
				else
				{
					return 1;
				}
			}
        }
      }
      
      // Objects that are not cells compare as equal.
      return 0;
	}
	
	/**
	 * metodo che ritorna il titolo dell'annotazione del report.
	 * @return il valore da mettere in annotazione.
	 */
	public String getAnnotationTitle()
	{
		StringBuffer vTitle = new StringBuffer();
		// The escape is a lowercase a with grave accent; the title reads "Attività: " followed by
		// tipo, parametro and codice joined by "-".
		vTitle.append("Attivit\u00E0: "+iTipo+"-"+iParametro+"-"+iCodice);
		return vTitle.toString();
	}
	
	/** 
	 * ritorna se il report deve essere nascosto o vedibile
	 * @return true/false
	 */
	public boolean getHideFlagState()
	{
		// True only when the HID column exists and holds exactly "1".
		boolean vResult = false;
		if (getGanttDataModel().getHIDKey() != null)
		{
			String vTmpStr = getValue(getGanttDataModel().getHIDKey());
			if (StringUtility.isNotEmptyString(vTmpStr))
			{
				if ("1".equals(vTmpStr))
				{
					vResult = true;
				}
			}
		}
		
		return vResult;
	}

	/**
	 * Il metodo verifica se i dati della cella soddisfano i filtri
	 */
	public boolean matchDataFilter()
	{
      // The filter is applied to the raw string values, not to the built objects.
      return iGanttDataModel.getDataFilter().matchFilter(getValues());
	}

	/**
	 * Il metodo verifica se i dati della cella soddisfano i filtri
	 */
	public boolean matchViewFilter()
	{
	  return iGanttDataModel.getViewFilter().matchFilter(getValues());
	}

}
