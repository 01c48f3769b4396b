/*
 * Wraps a scheduler column model in a table category. The constructor copies the column's text,
 * icon, type, parameter and code, right-aligns date and numeric columns, and starts the category
 * hidden. Both visibility methods check the model's hidden flag first, so a model-hidden column
 * can never be shown through this category.
 */
package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smeui.uischeduler.datamodel.UIGanttColumn;

import com.dlsc.djt.table.DjtCategory;

public class UIGanttCategory extends DjtCategory {

	private UIGanttColumn  iGanttColumn = null;

	private String iTipoObj     = null;
	private String iParametroObj= null;
	private String iKey         = null;
	private String iTesto       = null;

	
	public UIGanttCategory(UIGanttColumn aGanttColumn) {
		super(aGanttColumn.getTxt(),aGanttColumn.getIcon());
		iGanttColumn = aGanttColumn;
		iTipoObj=iGanttColumn.getTipoObj();
		iParametroObj=iGanttColumn.getParametroObj();
		iKey=iGanttColumn.getCod();
		iTesto=iGanttColumn.getTxt();
		// dates and numbers are right-aligned
		if(TelbetixUtility.isDateObject(iTipoObj) || TelbetixUtility.isNumericObject(iTipoObj)){
			setAlignment(16);
		}
		// Starts invisible; the column appears only after a later setVisible(true), and only if
		// the model column is not hidden.
		setVisible(false);
	}
	public UIGanttColumn getGanttColumn() {
		return iGanttColumn;
	}


	public String getTipoObj() {
		return iTipoObj;
	}
	public String getParametroObj() {
		return iParametroObj;
	}
	public String getKey() {
		return iKey;
	}
	public String getTesto() {
		return iTesto;
	}
	
	@Override
	public boolean isVisible() {
		// The model flag wins over whatever visibility the base category has stored.
		if(iGanttColumn.isHidden()) return false;
		return super.isVisible();
	}
	
	@Override
	public void setVisible(boolean aState) {
		if(iGanttColumn.isHidden()){
			super.setVisible(false);
		}else{
			super.setVisible(aState);
		}
	}
}
