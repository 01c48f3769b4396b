package Telbetix.smeui.uigantt;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.DateTimeUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtWorkPeriod;
import com.dlsc.djt.table.DjtCategory;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Metodi di appoggio dei gantt ad albero: colonne dalla griglia (Griglia/Colonna Cod Txt Tip Lun
 * IO Ogg Dpy Fill), valori di un "Oggetto" dal suo attributo Fld (valori separati da '|', uno per
 * colonna), categorie della tabella, diagrammi delle risorse e periodi non lavorativi.
 */
public class UIGanttUtil
{
	/** i codici (testo) dei valori dell'ultimo oggetto costruito, uno per colonna */
	private static String[] iValues = new String[0];

	/** le colonne della griglia del documento (Base/Griglia) */
	public static UIGanttCol[] buildColumns(Document aXMLDoc, int aTableType)
	{
		return buildColumns(aXMLDoc.getRootElement().element("Griglia"));
	}

	/** le colonne dell'elemento griglia (nessuna se manca) */
	public static UIGanttCol[] buildColumns(Element aGrid)
	{
		if (aGrid == null)
			return new UIGanttCol[0];
		List vList = aGrid.elements("Colonna");
		UIGanttCol[] vResult = new UIGanttCol[vList.size()];
		for (int i = 0; i < vResult.length; i++)
		{
			Element vCol = (Element) vList.get(i);
			int vLun = 0;
			try
			{
				vLun = Integer.parseInt(vCol.attributeValue("Lun", "0").trim());
			}
			catch (NumberFormatException exc)
			{
			}
			vResult[i] = new UIGanttCol(vCol.attributeValue("Cod"), vCol.attributeValue("Txt"), vCol.attributeValue("Tip"), vLun,
					vCol.attributeValue("IO"), null, null, vCol.attributeValue("Dpy"), vCol.attributeValue("Fill"));
			vResult[i].setOggetto(vCol.attributeValue("Ogg"));
		}
		return vResult;
	}

	/** le righe ("Riga") della view */
	public static UIGanttRow[] buildRows(Element aView)
	{
		if (aView == null)
			return new UIGanttRow[0];
		List vList = aView.elements("Riga");
		UIGanttRow[] vResult = new UIGanttRow[vList.size()];
		for (int i = 0; i < vResult.length; i++)
			vResult[i] = new UIGanttRow((Element) vList.get(i));
		return vResult;
	}

	/** l'oggetto del primo Base/Oggetto (tipo e parametro della colonna dei nomi), null se manca */
	public static Oggetto getObjColZero(Document aXMLDoc)
	{
		Element vElemOgg = (Element) aXMLDoc.selectSingleNode("Base/Oggetto");
		if (vElemOgg == null)
			return null;
		return new Oggetto(vElemOgg.attributeValue("Tipo"), vElemOgg.attributeValue("Parametro"), vElemOgg.attributeValue("Codice"), "");
	}

	public static UITableCell[] buildValuesForEntry(Element aElement, UIGanttCol[] aColumns, MainGuiFrame aMainFrame, int aTableType,
			int[] aIndexValues)
	{
		return buildValuesForEntryStd(aElement, aColumns, aMainFrame, aTableType, aIndexValues);
	}

	/**
	 * Le celle di un oggetto, una per colonna: per le colonne con un oggetto un'etichetta con il
	 * suo popup, per le altre il testo. Un valore di una colonna colore (Fill C) colora lo sfondo di
	 * tutte le celle. Con aIndexValues hanno un valore solo le colonne indicate.
	 */
	public static UITableCell[] buildValuesForEntryStd(Element aElement, UIGanttCol[] aColumns, MainGuiFrame aMainFrame,
			int aTableType, int[] aIndexValues)
	{
		String[] vFields = aElement.attributeValue("Fld", "").split("\\|", -1);
		iValues = new String[aColumns.length];
		for (int i = 0; i < aColumns.length; i++)
		{
			if (i < vFields.length && (aIndexValues == null || contains(aIndexValues, i)))
				iValues[i] = vFields[i];
		}
		Color vBackground = null;
		for (int i = 0; i < aColumns.length; i++)
		{
			if (aColumns[i].getColumnType() == UIGanttCol.COL_TYPE_COLOR && !StringUtility.isEmptyString(iValues[i]))
				vBackground = TelbetixFormatUtility.colorCodeToColorObj(iValues[i]);
		}
		UITableCell[] vCells = new UITableCell[aColumns.length];
		for (int i = 0; i < aColumns.length; i++)
		{
			vCells[i] = new UITableCell();
			String vTipo = aColumns[i].getTipoObj();
			if (iValues[i] != null && !StringUtility.isEmptyString(vTipo))
				vCells[i].setValue(new UIGanttObjLabel(aMainFrame, aMainFrame, MainGuiFrame.getServerSessionID(), vTipo,
						aColumns[i].getParametroObj(), iValues[i], aColumns[i].isIconVisible()));
			else
				vCells[i].setValue(iValues[i] != null ? iValues[i] : "");
			vCells[i].setBackgroundColor(vBackground);
		}
		return vCells;
	}

	private static boolean contains(int[] aArray, int aValue)
	{
		for (int i = 0; i < aArray.length; i++)
		{
			if (aArray[i] == aValue)
				return true;
		}
		return false;
	}

	/** i valori delle celle (da dare a una voce della tabella) */
	public static Object[] getCellValues(UITableCell[] aCells)
	{
		Object[] vResult = new Object[aCells.length];
		for (int i = 0; i < aCells.length; i++)
			vResult[i] = aCells[i].getValue();
		return vResult;
	}

	/** i codici dei valori dell'ultimo oggetto costruito (null dove manca il valore) */
	public static String[] getValues()
	{
		return iValues;
	}

	/** una categoria per colonna: titolo, larghezza dalla lunghezza, a destra i numeri */
	public static DjtCategory[] getCategories(UIGanttCol[] aColumns)
	{
		DjtCategory[] vResult = new DjtCategory[aColumns.length];
		for (int i = 0; i < aColumns.length; i++)
		{
			vResult[i] = new DjtCategory(aColumns[i].getTesto(), aColumns[i].isDataInTable());
			vResult[i].setPreferredWidth(Math.max(40, aColumns[i].getLunghezza() * 8));
			if (TelbetixUtility.isNumericObject(aColumns[i].getTipoObj()))
				vResult[i].setAlignment(SwingConstants.RIGHT);
		}
		return vResult;
	}

	/**
	 * Un diagramma per risorsa (Base/Oggetto), con i valori nelle colonne, e un quadratino per ogni
	 * suo impegno (gli Oggetto figli, o la risorsa stessa se non ne ha): dalla data e ora di inizio
	 * (colonne D e H dispari) a quelle di fine (pari; senza, la fine del giorno), con il testo
	 * dell'impegno e lo sfondo della colonna colore.
	 */
	public static DjtDiagram[] buildResourceDiagrams(Document aXMLDoc)
	{
		UIGanttCol[] vColumns = buildColumns(aXMLDoc, UIGanttTable.TABLE_TYPE_SCHED);
		UIGanttCouple vIndex = new UIGanttCouple();
		int vColorIndex = -1;
		for (int i = 0; i < vColumns.length; i++)
		{
			boolean vStart = vColumns[i].getTimeType() == UIGanttCol.COL_TIME_START;
			boolean vEnd = vColumns[i].getTimeType() == UIGanttCol.COL_TIME_END;
			if (vColumns[i].getColumnType() == UIGanttCol.COL_TYPE_DATE && vStart)
				vIndex.setStartIndexDate(i);
			else if (vColumns[i].getColumnType() == UIGanttCol.COL_TYPE_DATE && vEnd)
				vIndex.setEndIndexDate(i);
			else if (vColumns[i].getColumnType() == UIGanttCol.COL_TYPE_HOUR && vStart)
				vIndex.setStartIndexTime(i);
			else if (vColumns[i].getColumnType() == UIGanttCol.COL_TYPE_HOUR && vEnd)
				vIndex.setEndIndexTime(i);
			else if (vColumns[i].getColumnType() == UIGanttCol.COL_TYPE_COLOR)
				vColorIndex = i;
		}
		List vResources = aXMLDoc.getRootElement().elements("Oggetto");
		DjtDiagram[] vResult = new DjtDiagram[vResources.size()];
		for (int i = 0; i < vResult.length; i++)
		{
			Element vResource = (Element) vResources.get(i);
			Object[] vValues = getCellValues(buildValuesForEntryStd(vResource, vColumns, null, UIGanttTable.TABLE_TYPE_SCHED, null));
			Oggetto vObj = new Oggetto(vResource.attributeValue("Tipo"), vResource.attributeValue("Parametro"), vResource.attributeValue("Codice"), "");
			vResult[i] = new DjtDiagram(vResource.attributeValue("Codice") + ": " + vResource.attributeValue("Testo"), new ImageIcon(vObj.getImmagine()),
					vValues);
			List vImpegni = new ArrayList(vResource.elements("Oggetto"));
			if (vImpegni.isEmpty())
				vImpegni.add(vResource);
			for (int j = 0; j < vImpegni.size(); j++)
			{
				Element vImpegno = (Element) vImpegni.get(j);
				buildValuesForEntryStd(vImpegno, vColumns, null, UIGanttTable.TABLE_TYPE_SCHED, null);
				Calendar vStart = getCalendar(vColumns, iValues, vIndex.getStartIndexDate(), vIndex.getStartIndexTime());
				if (vStart == null)
					continue;
				Calendar vEnd = getCalendar(vColumns, iValues, vIndex.getEndIndexDate(), vIndex.getEndIndexTime());
				UIResourceInterval vInterval = new UIResourceInterval(vStart, vEnd, null, null, 0);
				UISchedulerEntry vEntry = new UISchedulerEntry(vInterval.getStart(), vInterval.getStop());
				vEntry.setEntryText(vImpegno.attributeValue("Testo"));
				if (vColorIndex >= 0)
					vEntry.setBackground(iValues[vColorIndex]);
				vResult[i].addEntry(vEntry);
			}
		}
		return vResult;
	}

	/** data (e ora, se c'e' la colonna) dai codici; null senza la data */
	private static Calendar getCalendar(UIGanttCol[] aColumns, String[] aValues, int aDateIndex, int aTimeIndex)
	{
		if (aDateIndex < 0 || StringUtility.isEmptyString(aValues[aDateIndex]))
			return null;
		Date vDate = TelbetixFormatUtility.codeToDate(aColumns[aDateIndex].getTipoObj(), aColumns[aDateIndex].getParametroObj(), aValues[aDateIndex]);
		if (vDate == null)
			return null;
		long vOra = 0;
		if (aTimeIndex >= 0 && !StringUtility.isEmptyString(aValues[aTimeIndex]))
			vOra = DateTimeUtility.convertiOraMillesimaleInMillisecondi(aValues[aTimeIndex]);
		Calendar vResult = Calendar.getInstance();
		vResult.setTimeInMillis(vDate.getTime() + vOra);
		return vResult;
	}

	/**
	 * I periodi non lavorativi di ogni giorno, dalla mezzanotte del giorno di aStart fino ad aEnd
	 * (millisecondi): la notte dalle 0 alle 6 e la pausa pranzo dalle 12 alle 14. Null se non ce
	 * n'e' nessuno.
	 */
	public static DjtWorkPeriod[] createWorkPeriods(long aStart, long aEnd)
	{
		Calendar vDay = Calendar.getInstance();
		vDay.setTime(DateTimeUtility.getDateWithoutTime(new Date(aStart)));
		Vector vPeriods = new Vector();
		for (; vDay.getTimeInMillis() < aEnd; vDay.add(Calendar.DAY_OF_MONTH, 1))
		{
			vPeriods.addElement(buildWorkPeriod(vDay, 0, 6, "Notte"));
			vPeriods.addElement(buildWorkPeriod(vDay, 12, 14, "Pausa pranzo"));
		}
		if (vPeriods.isEmpty())
			return null;
		DjtWorkPeriod[] vResult = new DjtWorkPeriod[vPeriods.size()];
		vPeriods.copyInto(vResult);
		return vResult;
	}

	private static DjtWorkPeriod buildWorkPeriod(Calendar aDay, int aFromHour, int aToHour, String aText)
	{
		Calendar vFrom = (Calendar) aDay.clone();
		vFrom.set(Calendar.HOUR_OF_DAY, aFromHour);
		Calendar vTo = (Calendar) aDay.clone();
		vTo.set(Calendar.HOUR_OF_DAY, aToHour);
		DjtWorkPeriod vPeriod = new DjtWorkPeriod(vFrom, vTo);
		vPeriod.setToolTipText(aText);
		return vPeriod;
	}
}
