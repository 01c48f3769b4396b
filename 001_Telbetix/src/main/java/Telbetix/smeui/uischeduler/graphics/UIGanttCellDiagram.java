/*
 * Builds the diagram row for one scheduler cell. The constructor sets the row icon from the
 * model's order-key column and the cell's key value, loads the cell's values, then calls
 * buildGraph. For interval cells, buildGraph creates a detail bar in this row and a linked summary
 * bar in the owning group diagram. It also adds one marker per instant key that has a date and a
 * two-character format. When any work periods exist, it fills the row's work calendar from global,
 * group and cell periods, in that order.
 */
package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smec_s.utility.DateTimeUtility;
import Telbetix.smec_s.utility.TelbetixIconUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uischeduler.UIGanttUtilities;
import Telbetix.smeui.uischeduler.datamodel.UIGanttAbstractCell;
import Telbetix.smeui.uischeduler.datamodel.UIGanttIntervalCell;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtWorkPeriod;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class UIGanttCellDiagram extends DjtDiagram {

	private UIGanttGraphModel  iGraphModel = null;
	private UIGanttAbstractCell     iCell = null;
	/**
	 * Bar drawn in this row; its mirror is iSummaryEntry, which is drawn in the group diagram.
	 */
	private UIGanttAbstractEntry iDetailEntry  = null;
	private UIGanttAbstractEntry iSummaryEntry  = null;
	private UIGanttGroupDiagram iGroupDiagram = null;
	/**
	 * aGroupDiagram must be non-null for interval cells, since buildGraph reads its group key.
	 */
	public UIGanttCellDiagram(UIGanttGraphModel aGraphModel,UIGanttAbstractCell aCell,String aText,UIGanttGroupDiagram aGroupDiagram) {
		super(aText);
		iGraphModel = aGraphModel;
		iCell = aCell;
		// Must be set before buildGraph runs, which reads it through getGroupDiagram.
		iGroupDiagram = aGroupDiagram;

		String   vTipoKey 			= aCell.getGanttDataModel().getOrderKeyColumn().getTipoObj();
		String   vParametroKey 	= aCell.getGanttDataModel().getOrderKeyColumn().getParametroObj();
		String   vCodiceKey 		= aCell.getOrderKeyValue();
		javax.swing.Icon icon = TelbetixIconUtility.getIcon(vTipoKey, vParametroKey, vCodiceKey, "");
		setIcon(icon);

		setValues(aCell.getValuesAsObjects());
		
		setSingleEntryDiagram(true);
		buildGraph();
	}

	private void buildGraph(){
		if(iCell.getCellType() == UIGanttAbstractCell.INTERVAL){
			UIGanttIntervalCell vCell = (UIGanttIntervalCell)iCell;
			// The last argument is 1 for the bar placed in this diagram and 0 for the one placed
			// in the group diagram; the two are then linked as each other's mirror.
			iDetailEntry = new UIGanttIntervalEntry(this,iGraphModel,vCell,iGroupDiagram,1);
			iSummaryEntry = new UIGanttIntervalEntry(iGroupDiagram,iGraphModel,vCell,iGroupDiagram,0);
			iSummaryEntry.setMirrorEntry(iDetailEntry);
			iDetailEntry.setMirrorEntry(iSummaryEntry);
			DjtDiagramEntry[] vEntries = null;
				String[] vInstantKeysList = vCell.getGanttDataModel().getInstantKeysList();
				// With no instant keys the row holds just the detail bar; otherwise the detail bar
				// comes first and the markers follow.
				if(vInstantKeysList.length > 0){
					Vector vTmpEntriesList = new Vector();
					vTmpEntriesList.addElement(iDetailEntry);
					UIGanttEventEntry vInstantEntry = null;
					for (int i = 0; i < vInstantKeysList.length; i++) {
						String vInstantKey = vInstantKeysList[i];
						Calendar vD00KeyValue = vCell.getD00KeyValue(vInstantKey);
						// Keys whose date is missing or a null date add no marker.
						if(vD00KeyValue != null && !DateTimeUtility.isNullDate(vD00KeyValue)){
							vInstantEntry = new UIGanttEventEntry();
							// Start and end are the same instant and resizing is off, so the
							// marker stays a single point in time.
							vInstantEntry.setStartTime(vD00KeyValue);
							vInstantEntry.setEndTime(vD00KeyValue);
							vInstantEntry.setResizable(false);
							vInstantEntry.setDragDirection(3);
							vInstantEntry.setToolTipText(vCell.getGanttDataModel().getD00KeyDesc(vInstantKey));
							int vShape = 3;
							Color vColor = Color.YELLOW;
							// format: first char is the shape code, second char the color code
							String vFormat = vCell.getF00KeyValue(vInstantKey);
							// Only a format of exactly two characters adds the marker; any other
							// value, including empty, drops it even when the date is valid. For a
							// format "XY", "X" picks the shape and "Y" the color, falling back to
							// shape 3 and yellow when decoding throws.
							if(StringUtility.isNotEmptyString(vFormat) && vFormat.length() == 2){
								try{
									String vShapeCode = vFormat.substring(0,1);
									vShape = UIGanttEventEntry.decodeShapeCode(vShapeCode,3);
								}catch(Exception exc) {
									vShape = 3;
								}
								try{
									String vColorCode = vFormat.substring(1,2);
									vColor = UIGanttUtilities.decodeColorCode(vColorCode,Color.YELLOW);
								}catch(Exception exc){
									vColor = Color.YELLOW;
								}
								vInstantEntry.setShape(vShape);
								vInstantEntry.setBackground(vColor);
								vTmpEntriesList.addElement(vInstantEntry);
							}
						}
					}
					// Copies the vector into the array that setEntries expects, keeping insertion
					// order.
					vEntries = new DjtDiagramEntry[vTmpEntriesList.size()];
					for (int i = 0; i < vTmpEntriesList.size(); i++) {
						vEntries[i] = (DjtDiagramEntry)vTmpEntriesList.elementAt(i);
					}
				}else{
					vEntries = new DjtDiagramEntry[]{iDetailEntry};
				}
			setEntries(vEntries);

			// These three counts size the work-period array and fix each source's offset within
			// it.
			int vNumOfGlobalWorkPeriod = vCell.getGanttDataModel().getGlobalWorkPeriodsKeysList().length;
			int vNumOfGroupWorkPeriod = vCell.getGanttDataModel().getGroupWorkPeriodsKeysList(getGroupDiagram().getGroup().getGroupKeyValue()).length;
			int vNumOfWorkPeriods = vCell.getGanttDataModel().getWorkPeriodsKeysList().length;

			if((vNumOfGlobalWorkPeriod + vNumOfGroupWorkPeriod + vNumOfWorkPeriods) > 0){
				this.showWorkCalendar(true);
				// global periods first, then group periods, then the cell's own periods
				DjtWorkPeriod[] vWorkPeriodsList = new DjtWorkPeriod[vNumOfGlobalWorkPeriod + vNumOfGroupWorkPeriod + vNumOfWorkPeriods];
				String[] vGlobalWorkPeriodsKeysList = vCell.getGanttDataModel().getGlobalWorkPeriodsKeysList();
				if(vGlobalWorkPeriodsKeysList.length > 0){
					for (int i = 0; i < vGlobalWorkPeriodsKeysList.length; i++) {
						String vGlobalWorkPeriodKey = vGlobalWorkPeriodsKeysList[i];
						String[] vValues = vCell.getGanttDataModel().getGlobalWorkPeriod(vGlobalWorkPeriodKey);
						String vName = vValues[0];

						// Each global entry holds name, start day, start hour, end day, end hour
						// and style code at indexes 0 to 5. Day and hour are converted to
						// milliseconds separately and added together to form the start and end
						// instants.
						long vIniDateInMillis = TelbetixUtility.getDayInMillis("D8","*YYMD",vValues[1]);
				 		long vIniHourInMillis = TelbetixUtility.getHourInMillis("I1","1",vValues[2]);
				 		long vEndDateInMillis = TelbetixUtility.getDayInMillis("D8","*YYMD",vValues[3]);
				 		long vEndHourInMillis = TelbetixUtility.getHourInMillis("I1","1",vValues[4]);

						Date vIniDate = new Date(vIniDateInMillis+vIniHourInMillis);
						Calendar vIniCalendarDate = Calendar.getInstance();
						vIniCalendarDate.setTime(vIniDate);

						Date vEndDate = new Date(vEndDateInMillis+vEndHourInMillis);
						Calendar vEndCalendarDate = Calendar.getInstance();
						vEndCalendarDate.setTime(vEndDate);

						Color vColor = Color.RED;
						int vPattern = DjtWorkPeriod.OBLIQUE_RIGHT;
						// A two-character style takes the fill pattern from the first character,
						// which must be a digit for Integer.parseInt, and the color from the
						// second; otherwise the period is red with OBLIQUE_RIGHT.
						if(vValues[5].length() == 2){
							vPattern = Integer.parseInt(""+vValues[5].charAt(0));
							vColor = UIGanttUtilities.decodeColorCode(""+vValues[5].charAt(1),Color.RED);
						}
						vWorkPeriodsList[i] = new DjtWorkPeriod(vIniCalendarDate,vEndCalendarDate,vColor,vPattern);
		    	}
				}

				String vGroupKey = getGroupDiagram().getGroup().getGroupKeyValue();
				// Its length must equal the group count read earlier, since that count sized the
				// array and sets the offset for the cell periods.
				String[] vSpecificGroupWorkPeriodsKeysList = vCell.getGanttDataModel().getGroupWorkPeriodsKeysList(vGroupKey);
				if(vSpecificGroupWorkPeriodsKeysList.length > 0){
					String vGroupWorkPeriodKey = null;
					String[] vValues = null;
					for (int i = 0; i < vSpecificGroupWorkPeriodsKeysList.length; i++) {
						vGroupWorkPeriodKey = vSpecificGroupWorkPeriodsKeysList[i];
						vValues = vCell.getGanttDataModel().getGroupWorkPeriod(vGroupKey,vGroupWorkPeriodKey);
						String vName = vValues[0];

						long vIniDateInMillis = TelbetixUtility.getDayInMillis("D8","*YYMD",vValues[1]);
				 		long vIniHourInMillis = TelbetixUtility.getHourInMillis("I1","1",vValues[2]);
				 		long vEndDateInMillis = TelbetixUtility.getDayInMillis("D8","*YYMD",vValues[3]);
				 		long vEndHourInMillis = TelbetixUtility.getHourInMillis("I1","1",vValues[4]);

						Date vIniDate = new Date(vIniDateInMillis+vIniHourInMillis);
						Calendar vIniCalendarDate = Calendar.getInstance();
						vIniCalendarDate.setTime(vIniDate);

						Date vEndDate = new Date(vEndDateInMillis+vEndHourInMillis);
						Calendar vEndCalendarDate = Calendar.getInstance();
						vEndCalendarDate.setTime(vEndDate);

						Color vColor = Color.RED;
						int vPattern = DjtWorkPeriod.OBLIQUE_RIGHT;
						if(vValues[5].length() == 2){
							vPattern = Integer.parseInt(""+vValues[5].charAt(0));
							vColor = UIGanttUtilities.decodeColorCode(""+vValues[5].charAt(1),Color.RED);
						}
						// Group periods start right after the global ones.
						vWorkPeriodsList[i+vNumOfGlobalWorkPeriod] = new DjtWorkPeriod(vIniCalendarDate,vEndCalendarDate,vColor,vPattern);
					}
				}


				String[] vWorkPeriodsKeysList = vCell.getGanttDataModel().getWorkPeriodsKeysList();
				if(vWorkPeriodsKeysList.length > 0){
					for (int i = 0; i < vWorkPeriodsKeysList.length; i++) {
						String vWorkPeriodKey = vWorkPeriodsKeysList[i];
						// Cell periods use the two dates directly, with no day-plus-hour
						// conversion; the style code must be non-null, since its length is read.
						Calendar vDW1KeyValue = vCell.getDW1KeyValue(vWorkPeriodKey);
						Calendar vDW2KeyValue = vCell.getDW2KeyValue(vWorkPeriodKey);
						String vCW1KeyValue = vCell.getCW1KeyValue(vWorkPeriodKey);
						int vPattern = DjtWorkPeriod.OBLIQUE_RIGHT;
						Color vColor = Color.RED;
						if(vCW1KeyValue.length() == 2){
							vPattern = Integer.parseInt(""+vCW1KeyValue.charAt(0));
							vColor = UIGanttUtilities.decodeColorCode(""+vCW1KeyValue.charAt(1),Color.RED);
						}
						// Cell periods fill the tail of the array, after the global and group
						// periods.
						vWorkPeriodsList[i+vNumOfGroupWorkPeriod+vNumOfGlobalWorkPeriod] = new DjtWorkPeriod(vDW1KeyValue,vDW2KeyValue,vColor,vPattern);
					}
				}
				// Set only when at least one period exists; otherwise the work calendar is left as
				// it was.
				this.setWorkPeriods(vWorkPeriodsList);
			}
		}else if(iCell.getCellType() == UIGanttAbstractCell.INSTANT || iCell.getCellType() == UIGanttAbstractCell.UNDEFINED){

		}
	}


	public UIGanttAbstractEntry getSummaryEntry() {
		return iSummaryEntry;
	}

	public UIGanttAbstractEntry getDetailEntry() {
		return iDetailEntry;
	}



	public UIGanttGroupDiagram getGroupDiagram() {
		return iGroupDiagram;
	}

	public UIGanttAbstractCell getCell() {
		return iCell;
	}

	public UIGanttGraphModel getGraphModel() {
		return iGraphModel;
	}

}
