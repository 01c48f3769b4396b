/*
 * Shows one bill-of-materials row as a Gantt line keyed by component code. The constructor adds a
 * work entry from start to end date, then an availability entry running from end to availability
 * date. It also fills fourteen table columns from the row. GanttDistinta uses the two entries to
 * link each row to its parent. Each date getter builds a fresh Calendar from the row.
 */
package Telbetix.smec_s.ganttDistinta;

import Telbetix.smec_s.businnesObj.ganttDistinta.DistintaTemp;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.scheduling.DjtActivityEntry;
import com.dlsc.djt.gantt.scheduling.DjtEventEntry;

import java.awt.Color;
import java.util.Calendar;

public class RigaDistinta extends DjtDiagram
{
	public DistintaTemp iDistintaTemp=null;
	public DjtDiagramEntry iEntryWork=null;
	public DjtDiagramEntry iEntryExtraTime=null;
	/**
	 * Parent entry and name come from setters after construction; they stay null for a root row.
	 */
	public DjtDiagramEntry iFather=null;
	public String iFatherName=null;
	
	public RigaDistinta(DistintaTemp aDistintaTemp)
	{
		super(aDistintaTemp.getCodiceComponente());
		iDistintaTemp=aDistintaTemp;
		// Equal start and end dates give a zero-length work item, shown as an event rather than an
		// activity.
		if (getInizioData().equals(getFineData()))
			iEntryWork=new DjtEventEntry(getInizioData());
		else
			iEntryWork=new DjtActivityEntry(getInizioData(),getFineData());
		// Must run after iEntryWork is created, since the color is applied to that entry.
		setEntryWorkColor();
		addEntry(iEntryWork);
		// Example: end on day 10 and availability on day 12 give a white activity from 10 to 12.
		// Availability on day 10 or earlier gives only an event at the availability date.
		if (getDisponibilitaData().after(getFineData()))
		{
			iEntryExtraTime=new DjtActivityEntry(getFineData(),getDisponibilitaData());
			iEntryExtraTime.setBackground(Color.white);
			addEntry(iEntryExtraTime);
			
		}
		else
		{
			iEntryExtraTime=new DjtEventEntry(getDisponibilitaData());
			addEntry(iEntryExtraTime);
		}
		// Both entries carry the same tooltip, so hovering either shows all three dates.
		iEntryWork.setToolTipText("Inizio "+aDistintaTemp.getDataInizio().toString()+" Fine "+
				aDistintaTemp.getDataFine().toString()+"Disp."+aDistintaTemp.getDataDisponibilita().toString());
		iEntryExtraTime.setToolTipText("Inizio "+aDistintaTemp.getDataInizio().toString()+" Fine "+
				aDistintaTemp.getDataFine().toString()+"Disp."+aDistintaTemp.getDataDisponibilita().toString());
		
		// Indexes 0 to 13 follow the column order defined in GanttDistinta.CreaHeaderTabella.
		setValueAt(0,iDistintaTemp.getDescrizioneComponente());
		setValueAt(1,iDistintaTemp.getUnitaMisuraComponente());
		setValueAt(2,iDistintaTemp.getQuantitaLotto());
		setValueAt(3,iDistintaTemp.getTipoOrdine());
		setValueAt(4,iDistintaTemp.getTempoApprovigionamentoStd_e_Var());
		setValueAt(5,iDistintaTemp.getTempoApprovigionamentoAggiuntivo());
		setValueAt(6,iDistintaTemp.getTempoApprovigionamentoRettifica());
		setValueAt(7,iDistintaTemp.getTempoDaInizioDa());
		setValueAt(8,iDistintaTemp.getTempoDaInizioA());
		setValueAt(9,iDistintaTemp.getTempoDaFineDa());
		setValueAt(10,iDistintaTemp.getTempoDaFineA());
		setValueAt(11,iDistintaTemp.getDataInizio().toString());
		setValueAt(12,iDistintaTemp.getDataFine().toString());
		setValueAt(13,iDistintaTemp.getDataDisponibilita().toString());
	}
	public Calendar getInizioData()
	{
		// A new Calendar in the default time zone, so callers can change it without touching the
		// row's stored date.
		Calendar vCale=Calendar.getInstance();
		vCale.setTime(iDistintaTemp.getDataInizio().getTime());
		return vCale;
	}
	public Calendar getFineData()
	{
		Calendar vCale=Calendar.getInstance();
		vCale.setTime(iDistintaTemp.getDataFine().getTime());
		return vCale;
	}
	public Calendar getDisponibilitaData()
	{
		Calendar vCale=Calendar.getInstance();
		vCale.setTime(iDistintaTemp.getDataDisponibilita().getTime());
		return vCale;
	}
	
	public void setEntryWorkColor()
	{
		// PR gives green, AQ blue and LV yellow; any other order type keeps the default
		// background, and a null order type throws here.
		if (iDistintaTemp.getTipoOrdine().equals("PR"))
		{
			iEntryWork.setBackground(Color.green);
		}
		else if (iDistintaTemp.getTipoOrdine().equals("AQ"))
		{
			iEntryWork.setBackground(Color.blue);
		}
		else if (iDistintaTemp.getTipoOrdine().equals("LV"))
		{
			iEntryWork.setBackground(Color.yellow);
		}	
	}
	public DjtDiagramEntry getExtraTimeEntry()
	{
		return iEntryExtraTime;
	}
	public DjtDiagramEntry getWorkEntry()
	{
		return iEntryWork;
	}
	public void setDiagramFather(DjtDiagramEntry aFather)
	{
		iFather=aFather;
	}
	public void setFatherName(String aFatherName)
	{
		iFatherName=aFatherName;
	}
	public String getFatherName()
	{
		return iFatherName;
	}
	public String getCodiceArticolo()
	{
		return iDistintaTemp.getCodiceComponente();
	}
}
