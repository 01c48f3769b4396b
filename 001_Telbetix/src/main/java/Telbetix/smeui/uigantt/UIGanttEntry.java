package Telbetix.smeui.uigantt;

import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.util.StringTokenizer;

import org.dom4j.Element;

/**
 * Attivita' di una riga della view (elemento "Attivita"): le colonne (indici) di data e ora di
 * inizio e di fine, le colonne della nota e come si puo' spostare la barretta.
 * Attributi: DataInizio, OraInizio, DataFine, OraFine (indici di colonna), Note (indici separati
 * da ';'), MostraNote, Ridimensiona ("N" = no), Trascina (O orizzontale, V verticale, N nessuna,
 * altrimenti tutte e due).
 */
public class UIGanttEntry
{
	private UIGanttCouple iColIndexLimit = null;
	private int[] iAnnotationColIndex = null;
	private int iDragDirection = DjtDiagramEntry.DRAG_BOTH;
	private boolean iResizable = true;
	private boolean iNoteVisible = true;

	public UIGanttEntry(Element aAttivita)
	{
		// Senza la colonna della data di inizio valgono gli indici dati dal chiamante
		if (aAttivita.attributeValue("DataInizio") != null)
		{
			iColIndexLimit = new UIGanttCouple(getIndex(aAttivita, "DataInizio"), getIndex(aAttivita, "OraInizio"),
					getIndex(aAttivita, "DataFine"), getIndex(aAttivita, "OraFine"));
		}
		String vNote = aAttivita.attributeValue("Note");
		if (vNote != null)
		{
			StringTokenizer vTok = new StringTokenizer(vNote, ";");
			iAnnotationColIndex = new int[vTok.countTokens()];
			for (int i = 0; i < iAnnotationColIndex.length; i++)
				iAnnotationColIndex[i] = Integer.parseInt(vTok.nextToken().trim());
		}
		iNoteVisible = !"N".equals(aAttivita.attributeValue("MostraNote"));
		iResizable = !"N".equals(aAttivita.attributeValue("Ridimensiona"));
		String vTrascina = aAttivita.attributeValue("Trascina");
		if ("O".equals(vTrascina))
			iDragDirection = DjtDiagramEntry.DRAG_HORIZONTAL;
		else if ("V".equals(vTrascina))
			iDragDirection = DjtDiagramEntry.DRAG_VERTICAL;
		else if ("N".equals(vTrascina))
			iDragDirection = DjtDiagramEntry.DRAG_NONE;
	}

	/** indice di colonna dell'attributo, -1 se manca o non e' un numero */
	private static int getIndex(Element aElement, String aAttribute)
	{
		try
		{
			return Integer.parseInt(aElement.attributeValue(aAttribute).trim());
		}
		catch (Exception exc)
		{
			return -1;
		}
	}

	/** colonne di data e ora dell'attivita', null se non le indica */
	public UIGanttCouple getColIndexLimit()
	{
		return iColIndexLimit;
	}

	/** colonne della nota, null se non le indica */
	public int[] getAnnotationColIndex()
	{
		return iAnnotationColIndex;
	}

	public int getDragDyrection()
	{
		return iDragDirection;
	}

	public boolean isResizable()
	{
		return iResizable;
	}

	public boolean isNoteVisible()
	{
		return iNoteVisible;
	}
}
