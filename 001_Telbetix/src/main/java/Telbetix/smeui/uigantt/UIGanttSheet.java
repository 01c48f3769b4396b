/*
 * Shows a tree of objects from a dom4j XML document as a Gantt sheet. buildDiagram walks nested
 * "Oggetto" elements depth-first and turns each one into a child diagram. Its table cells come
 * from UIGanttUtil, and its bars come from the start, end and availability columns. Each row gets
 * an activity bar or a one-day event, plus a white "Extra Time" piece from the end date to the
 * availability date, linked by a relation to the parent diagram's entry. While walking, the sheet
 * widens the date range that getEarliestTime and getLatestTime return, counts rows and records the
 * names of rows that have children.
 */
package Telbetix.smeui.uigantt;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiobjectfield.UIObjectLabel;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtDropDescription;
import com.dlsc.djt.gantt.DjtDropEvent;
import com.dlsc.djt.gantt.DjtDropInterface;
import com.dlsc.djt.gantt.DjtDropListener;
import com.dlsc.djt.gantt.DjtRelation;
import com.dlsc.djt.gantt.DjtRelationListener;
import com.dlsc.djt.gantt.DjtResizeEvent;
import com.dlsc.djt.gantt.DjtResizeListener;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.DjtTimeLineInterface;
import com.dlsc.djt.gantt.scheduling.DjtActivityEntry;
import com.dlsc.djt.gantt.scheduling.DjtEventEntry;
import com.dlsc.djt.table.DjtTableOptions;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.dom4j.Document;
import org.dom4j.Element;

public class UIGanttSheet extends DjtSheet implements DjtDropInterface, DjtTimeLineInterface, DjtRelationListener, DjtDropListener, DjtResizeListener {

	MainGuiFrame iMainFrame;

	/**
	 * Counts every element turned into a row, at all depths, across every buildDiagram call.
	 */
	int 					iNumEntries;
	/**
	 * Column definitions built once by the constructor, indexed by the same positions as each
	 * row's values array, so DATE_START to DATE_AVAIL must stay within its length.
	 */
	UIGanttCol[]			iColumns;

	Oggetto 				iObjColZero = null;
	/**
	 * Current recursion depth of buildDiagram: 1 while top-level elements are processed, 2 for
	 * their children, and so on. getColor reads it.
	 */
	int 					iLevel;
	/**
	 * Running maximum over every end and availability date seen so far, starting null.
	 */
	Date					iLatestTime = null;
	/**
	 * Running minimum over every start date seen so far, starting null.
	 */
	Date					iEarliestTime = null;

	DateFormat 				iDateFormatShort = null;

	/**
	 * Names of the rows that have child elements, added in depth-first order just before their
	 * children are built.
	 */
	Vector					iEntryName = null;
	
	/**
	 * Positions of the start, end and availability dates in both the values array and iColumns.
	 */
	public final static int DATE_START = 11;
	public final static int DATE_END = 12;
	public final static int DATE_AVAIL = 13;

	public UIGanttSheet(String aTitle, MainGuiFrame aMainFrame, Document aXMLDoc) {
		super(aTitle);
		iLevel = 0;
		iMainFrame = aMainFrame;
		iDateFormatShort = DateFormat.getDateInstance(DateFormat.SHORT);
		// Every date conversion and annotation later reads these columns, so they must exist
		// before buildDiagram runs.
		iColumns = UIGanttUtil.buildColumns(aXMLDoc, 1);
		iObjColZero = UIGanttUtil.getObjColZero(aXMLDoc);
		setAlternatingRowColors(Color.white, new Color(222,222,222));
		getTimeLine().setGridLevel(2);

		// Starts with zero capacity and grows by one slot each time a name is added.
		iEntryName = new Vector(0,1);
	}

	/**
	 * Recursive: adds one child diagram to aDiagram for each "Oggetto" element under aElement,
	 * then recurses into any element that has its own "Oggetto" children. Because it uses the
	 * sheet's iLevel, iNumEntries and time limits, repeated calls keep adding to the same totals.
	 */
	public void buildDiagram(Element aElement, DjtDiagram aDiagram) {

		iLevel++;

		List  vObjectList = aElement.elements("Oggetto");

		for (int i=0; i<vObjectList.size(); i++) {

			Element vNewElement = (Element)vObjectList.get(i);
			// The label shown for the row, for example "A1: Bolt" for Codice "A1" and Testo
			// "Bolt". The same string also names the bars.
			String  vSubDiagramName = vNewElement.attributeValue("Codice")+": "+vNewElement.attributeValue("Testo");
			DjtDiagram vSubDiagram = new DjtDiagram(vSubDiagramName);

			iNumEntries++;

			int vNrChild=0;
			try{
				// If the call throws, vNrChild stays 0 and the element is treated as a leaf.
				vNrChild = vNewElement.elements("Oggetto").size();
			}
			catch(Exception exc){
				//non ha figli
			}

			vSubDiagram.setValues(UIGanttUtil.getCellValues(UIGanttUtil.buildValuesForEntry(vNewElement, iColumns, iMainFrame, 1, null)));
			// The parent's entry is the target of every relation drawn below, and a relation is
			// only created when it is non-null.
			DjtDiagramEntry vEntry = aDiagram.getEntry();

			// These date lookups read UIGanttUtil.getValues() right after buildValuesForEntry has
			// been called for this same element.
			Calendar vTimeInit = getTimeInit(UIGanttUtil.getValues());
			Calendar vTimeEnd = getTimeEnd(UIGanttUtil.getValues());
			//serve per disegnare sul grafico
			Calendar vTimeAvail = getTimeAvail(UIGanttUtil.getValues());
			Color vSubColor;

			vSubColor = getEntryColor(vSubDiagram);
			
			// Widens the sheet's overall date range before the bars are built, including for rows
			// that end up with no bar.
			updateTimeLimits(UIGanttUtil.getValues());
			
			//sposta la data di fine alla fine della giornata
			Calendar vGraphicalTimeEnd = vTimeEnd == null ? null : getGraphTime(vTimeEnd);
			
			// A missing start or end date leaves the row without a bar. Equal start and end make a
			// single-day milestone event. Otherwise the entry becomes an activity bar.
			if (vTimeInit == null || vTimeEnd == null) {
				//nessuna data, niente barra
			} else if (vTimeInit.equals(vTimeEnd)) {
	    		DjtEventEntry vSubEntry = new DjtEventEntry(vSubDiagramName, vTimeEnd);
	    		vSubEntry.setToolTipText("Data "+getDataAsString(vTimeEnd));
	    		vSubEntry.setBackground(vSubColor);
	    		
	    		String vNote = getAnnotation(vSubDiagramName, UIGanttUtil.getValues());
	    		vSubEntry.setAnnotation(vNote);	
				vSubEntry.setAnnotationTitle(vSubDiagramName);
				
	    		//add entry
	    		vSubDiagram.addEntry(vSubEntry);
	    		// When the availability date equals the end date, there is no extra time, so the
	    		// event itself is linked to the parent in blue. Otherwise a white bar running from
	    		// the end of the end day to the availability date is added and linked instead.
	    		if(vTimeAvail.equals(vTimeEnd)) {//relation
	    			if(vEntry != null)
			    	new DjtRelation(vSubEntry, vEntry, 16, 4, 4, Color.blue);
	    			
	    		} else {//extra time, off e on
	    			DjtActivityEntry vExtraTimeEntry = new DjtActivityEntry(
	    					"Extra Time "+vSubDiagramName, 
	    					vGraphicalTimeEnd, vTimeAvail);
					vExtraTimeEntry.setToolTipText("Inizio "+getDataAsString(vTimeEnd)
							+"Fine "+getDataAsString(vTimeAvail));
					vExtraTimeEntry.setBackground(Color.white);
					vExtraTimeEntry.setAnnotation(vNote);
		    		vSubDiagram.addEntry(vExtraTimeEntry);
		    		
			    	if(vEntry != null){
				    	// Relation colour depends on the nesting depth through getColor, not on
				    	// the order type.
				    	new DjtRelation(vExtraTimeEntry, vEntry, 16, 4, 4, getColor());
			    	}
			    	
	    		}
				

	    	} else {
	    		// The bar runs to 23:59:59 of the end date, so a task from day 1 to day 3 covers
	    		// all three days.
	    		DjtActivityEntry vSubEntry = new DjtActivityEntry(vSubDiagramName, vTimeInit, vGraphicalTimeEnd); 
	    		vSubEntry.setBackground(vSubColor);
	    		vSubEntry.setToolTipText("Inizio "+getDataAsString(vTimeInit)
	    				+"Fine "+getDataAsString(vTimeEnd));
	    		String vNote = getAnnotation(vSubDiagramName, UIGanttUtil.getValues());
	    		vSubEntry.setAnnotation(vNote);
	    		//add entry
	    		vSubDiagram.addEntry(vSubEntry);
				
	    		// With no gap before availability, the extra-time piece is a one-day event placed
	    		// at the end of the end day.
	    		if(vTimeAvail.equals(vTimeEnd)){
	    			DjtEventEntry vExtraTimeEntry = new DjtEventEntry(
			    			"Extra Time "+vSubDiagramName,
			    			vGraphicalTimeEnd);
					vExtraTimeEntry.setToolTipText("Data "+getDataAsString(vTimeEnd));
					vExtraTimeEntry.setBackground(Color.white);
					vExtraTimeEntry.setAnnotation(vNote);
		    		//add entry
		    		vSubDiagram.addEntry(vExtraTimeEntry);

	    			if(vEntry != null){
				    	new DjtRelation(vExtraTimeEntry, vEntry, 16, 4, 4, getColor());
			    	}

	    		} else {
	    			DjtActivityEntry vExtraTimeEntry = new DjtActivityEntry(
	    					"Extra Time "+vSubDiagramName, 
	    					vGraphicalTimeEnd, vTimeAvail);
					vExtraTimeEntry.setToolTipText("Inizio "+getDataAsString(vTimeEnd)
							+"Fine "+getDataAsString(vTimeAvail));
					vExtraTimeEntry.setBackground(Color.white);
					vExtraTimeEntry.setAnnotation(vNote);
					vExtraTimeEntry.setAnnotationTitle(vSubDiagramName);

		    		//add entry
		    		vSubDiagram.addEntry(vExtraTimeEntry);

			    	if(vEntry != null){
				    	new DjtRelation(vExtraTimeEntry, vEntry, 16, 4, 4, getColor());
			    	}				
	    		}
			}
			//add diagram
			aDiagram.addChild(vSubDiagram);
			
	    	// Rows with children are recorded and built recursively before the icon is set. Their
	    	// subdiagrams are then nested under vSubDiagram, which has already been added to
	    	// aDiagram.
	    	if (vNrChild > 0) {
				addEntryName(vSubDiagramName);
				buildDiagram(vNewElement, vSubDiagram);
	    	}
//icona
			Oggetto vObj = new Oggetto(vNewElement.attributeValue("Tipo"), vNewElement.attributeValue("Parametro"), vNewElement.attributeValue("Codice"),"");
			// The icon image comes from an Oggetto built from the element's Tipo, Parametro and
			// Codice attributes.
			vSubDiagram.setIcon(new ImageIcon(vObj.getImmagine()));
		}
		iLevel--;
	}

	/**
	 * Replaces the default "Name" category title with "Oggetto" when present, then installs the
	 * categories from iColumns and a table listener built from the same columns and the
	 * column-zero object.
	 */
	public void setTableCategory() {
		if(getTable().getCategory("Name")!=null){
			getTable().getCategory("Name").setName("Oggetto");
		}
		getTable().setCategories(UIGanttUtil.getCategories(iColumns));
		getTable().addTableListener(new UIGanttTableAdapter(iMainFrame,iColumns, iObjColZero));
		getTable().setAutomaticOptimizeWidth(true);
		getTable().setSmoothScrollingEnabled(true);
		getTable().setOptionsFrame(new DjtTableOptions("Opzioni", getTable()));		
	}

	/**Dai valori ritorna il calendar che contiene la data della colonna indicata*/
	private Calendar getTimeInit(String[] aValues) {
		return getDate(aValues, DATE_START);
	}
	private Calendar getTimeEnd(String[] aValues) {
		return getDate(aValues, DATE_END);
	}
	private Calendar getTimeAvail(String[] aValues) {
		return getDate(aValues, DATE_AVAIL);
	}
	/**
	 * Returns null when the cell is null. Otherwise the text is converted to a Date using the type
	 * and parameter of that column.
	 */
	private Calendar getDate(String[] aValues, int aColIndex) {
		String vValue = aValues[aColIndex];
		if (vValue == null) {
			return null;
		}
		Date vDate = TelbetixFormatUtility.codeToDate(iColumns[aColIndex].getTipoObj(), iColumns[aColIndex].getParametroObj(), vValue);
		Calendar vCal = Calendar.getInstance();
		vCal.setTime(vDate);
		return vCal;
	}
	/**
	 * Reads a date from a diagram's stored cell, which may be a String, a JLabel or a
	 * UIObjectLabel. The casts are tried in that order and the search stops at the first one that
	 * gives non-null text.
	 */
	private Calendar getDate(DjtDiagram aDiagram, int aColIndex) {
		String vValue=null;
//cerca la data provando a cercare in tutti i modi in cui l'ho salvata
		try{
			vValue = (String)aDiagram.getValueAt(aColIndex);
		}
		catch(Exception exc){
		}
		if(vValue==null){
			try{
				JLabel vLabel = (JLabel)aDiagram.getValueAt(aColIndex);
				vValue = vLabel.getText();
			}
			catch(Exception exc){
			}
		}
		if(vValue==null){
			try{
				UIObjectLabel vObjLabel = (UIObjectLabel) aDiagram.getValueAt(aColIndex);
				vValue = vObjLabel.getOggetto().getCodice();
			}
			catch(Exception exc){
			}
		}
		if (vValue == null) {
			return null;
		}
		Date vDate = TelbetixFormatUtility.codeToDate(iColumns[aColIndex].getTipoObj(), iColumns[aColIndex].getParametroObj(), vValue);
		Calendar vCal = Calendar.getInstance();
		vCal.setTime(vDate);
		return vCal;
	}
	
	/**
	 * Maps depth to relation colour: level 1 black, 2 blue, through 7 orange. Any other depth,
	 * including 0 or more than 7, gives red.
	 */
	private Color getColor(){
		switch(iLevel){
			case 1:
				return Color.black;
			case 2:
				return Color.blue;
			case 3:
				return Color.cyan;
			case 4:
				return Color.darkGray;
			case 5:
				return Color.green;
			case 6:
				return Color.gray;
			case 7:
				return Color.orange;
			default:
				return Color.red;
		}
	}

	/**
	 * Colours a bar by the order type in column 3. All three casts are attempted, and a later
	 * successful one overrides an earlier one. PR gives green, AQ blue, LV yellow, and null or
	 * anything else light gray.
	 */
	public Color getEntryColor(DjtDiagram aDiagram) {

		String vTipoOrdine=null;
		try{
			vTipoOrdine = (String)aDiagram.getValueAt(3);
		}
		catch(Exception exc){
		}
		try{
			JLabel vLabel = (JLabel)aDiagram.getValueAt(3);
			vTipoOrdine = vLabel.getText();
		}
		catch(Exception exc){
		}
		try{
			UIObjectLabel vLabel = (UIObjectLabel)aDiagram.getValueAt(3);
			vTipoOrdine = vLabel.getOggetto().getCodice();
		}
		catch(Exception exc){
		}

		if (vTipoOrdine == null)
			return Color.lightGray;
		if (vTipoOrdine.equals("PR"))
			return Color.green;		// ordine di produzione
		if (vTipoOrdine.equals("AQ"))
			return Color.blue;		// ordine di acquisto
		if (vTipoOrdine.equals("LV"))
			return Color.yellow;	// ordine di lavorazione
		return Color.lightGray;
	}

	/**
	 * Returning null means no custom drop description, and isGoodDrop below accepts every drop.
	 */
	public DjtDropDescription getDropDescription(DjtDiagramEntry entry, DjtDiagram diagram, long startUnit, long endUnit, Calendar startTime, Calendar endTime) {
		return null;
	}


	public boolean isGoodDrop(DjtDiagramEntry entry, DjtDiagram diagram, long startUnit, long endUnit, Calendar startTime, Calendar endTime) {
		return true;
	}

	public Color getDayColor(long dayNumber) {
		return Color.black;
	}

	public String getDayLabel(long dayNumber) {
		// Day 5 is labelled "D5".
		return "D"+String.valueOf(dayNumber);
	}

	public Font getTimeLineFont() {
		return null;
	}

	public String getTimeLineInterfaceName() {
		return "D-Day";
	}

	public void relationCreated(DjtRelation newRelation) {

	}

	public void relationDestroyed(DjtRelation relation) {

	}

	public void dropEvent(DjtDropEvent event) {

	}

	public void resizeEvent(DjtResizeEvent event) {
		// Resizes are only logged, by entry name, and do not change any dates.
		LogManager.logSYSOUT("resizeEvent = "+event.getEntry().getName());
	}

	public String getDataAsString(Calendar aCale){
		return iDateFormatShort.format(aCale.getTime());
	}

	//tengo conto di quella piu verso la fine del grafico
	private void updateTimeLimits(String[] aValues) {
		Date vTimeStart = TelbetixFormatUtility.codeToDate(iColumns[DATE_START].getTipoObj(), iColumns[DATE_START].getParametroObj(), aValues[DATE_START]);
		Date vTimeEnd = TelbetixFormatUtility.codeToDate(iColumns[DATE_END].getTipoObj(), iColumns[DATE_END].getParametroObj(), aValues[DATE_END]);
		Date vTimeAvail = TelbetixFormatUtility.codeToDate(iColumns[DATE_AVAIL].getTipoObj(), iColumns[DATE_AVAIL].getParametroObj(), aValues[DATE_AVAIL]);
	
//calcola qual'e' il piu lontano, sia come partenza che come fine
		if(vTimeStart!=null && ( iEarliestTime==null || iEarliestTime.after(vTimeStart) ))
			iEarliestTime = vTimeStart;
	
		if(vTimeAvail!=null  && ( iLatestTime==null || iLatestTime.before(vTimeAvail) ))
			iLatestTime = vTimeAvail;
		
		if(vTimeEnd!=null  && ( iLatestTime==null || iLatestTime.before(vTimeEnd) ))
			iLatestTime = vTimeEnd;
		
	}
	
	/**Calendar di base*/
	public Calendar getEarliestTime() {
		Calendar vCale = Calendar.getInstance();
		vCale.setTime(iEarliestTime);
		return vCale;
	}

	/**Calendar di base*/
	public Calendar getLatestTime() {
		Calendar vCale = Calendar.getInstance();
		vCale.setTime(iLatestTime);
		return vCale;
	}

	/**
	 * Builds one line per column, in the form "column title value", separated by newlines. A null
	 * value appears as the text "null".
	 */
	public String getAnnotation(String aEntryName, String[] aValues) {
		StringBuffer vResult = new StringBuffer();
		for (int i = 0; i < iColumns.length; i++) {
			if(i>0){
				vResult.append("\n");
			}
			vResult.append(iColumns[i].getTesto());
			vResult.append(" ");
			vResult.append(aValues[i]);
		}
		return new String(vResult);
	}

	public int getNumEntries(){
		return iNumEntries;
	}

	/**Sposta l'orario alla fine della giornata (23:59:59 in piu)*/
	public Calendar getGraphTime(Calendar aCalendar) {
		Calendar vResult = Calendar.getInstance();
		vResult.setTimeInMillis(aCalendar.getTimeInMillis());
		vResult.add(Calendar.HOUR_OF_DAY, 23);
		vResult.add(Calendar.MINUTE, 59);
		vResult.add(Calendar.SECOND, 59);
		return vResult;
	}
	
	public void addEntryName( String aName){
		iEntryName.addElement(aName);
	}
	
	/**
	 * Returns the live vector, so changes made by the caller affect the sheet's list.
	 */
	public Vector getEntryNames(){
		return iEntryName;
	}
}
