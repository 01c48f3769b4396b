/*
 * Builds the popup menu for one table column, with items to hide it, realign it and optimize its
 * width, plus a Show submenu of the columns the user has hidden. Every item reports to
 * actionPerformed on this same object. That method tells items apart by their action command,
 * which by default is the item's localized label. updateMenu fills the hidden-name list, and
 * actionPerformed reads it when a Show entry is picked, so the two must stay in step.
 */
package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smec_s.utility.ScrollableJMenu;
import Telbetix.smeui.uischeduler.UIGanttScheduler;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtCategory;
import com.dlsc.djt.table.DjtTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class UIGanttCategoryMenu extends JPopupMenu implements ActionListener {

	protected DjtCategory iCategory;
	protected JMenu iShow;
	/**
	 * Names of the categories put into the Show submenu, in the same order; rebuilt on each
	 * updateMenu call.
	 */
	protected Vector iHiddenCategories;

	private UIGanttScheduler iGanttScheduler;

	/**
	 * Same as the three-argument constructor with the Hide item present.
	 */
	UIGanttCategoryMenu (DjtCategory category, UIGanttScheduler aGanttScheduler) {
		this(category,aGanttScheduler,true);
	}

	UIGanttCategoryMenu (DjtCategory category, UIGanttScheduler aGanttScheduler,boolean aHideItemEnabled) {
		super (DjtSystem.getString ("TABLE_COLUMN"));
		iGanttScheduler = aGanttScheduler;
		if (category == null)
			throw new IllegalArgumentException ("DjtCategoryMenu:<init>:category==null!");

		iCategory = category;
		JMenu align;
		JMenuItem hide,
		left,
		center,
		right,
		optimize;

		// When false, the Hide item is never built, so the hide branch in actionPerformed cannot
		// fire from this menu.
		if(aHideItemEnabled){
			hide       = new JMenuItem (DjtSystem.getString ("TABLE_HIDE_COLUMN"));
			hide.addActionListener (this);
			add (hide);
		}

		iShow      = new ScrollableJMenu (DjtSystem.getString ("TABLE_SHOW_COLUMN"));
		iShow.setEnabled (false);
		add (iShow);

		align      = new JMenu (DjtSystem.getString ("TABLE_ALIGNMENT"));
		add (align);
		left       = new JMenuItem (DjtSystem.getString ("LEFT"));
		center     = new JMenuItem (DjtSystem.getString ("CENTER"));
		right      = new JMenuItem (DjtSystem.getString ("RIGHT"));
		align.add (left);
		align.add (center);
		align.add (right);

		optimize   = new JMenuItem (DjtSystem.getString ("TABLE_OPTIMIZE_WIDTH"));
		add (optimize);

		left.addActionListener (this);
		center.addActionListener (this);
		right.addActionListener (this);
		optimize.addActionListener (this);

		// Run once here, so the Show submenu lists the columns that were hidden when the popup was
		// built.
		updateMenu ();

	}

	protected void updateMenu () {
		boolean enable    = false;
		JMenuItem item    = null;

		if (iShow.getItemCount () > 0)
			iShow.removeAll ();

		iHiddenCategories = new Vector ();
		DjtTable table         = iCategory.getTable ();

		if (table != null) {
			
			
			DjtCategory[] cats = table.getCategories ();			
			
			if (cats != null) {
				for (int i = 0; i < cats.length; i++) {
					// Lists only columns that are invisible but not hidden in the model, because
					// setVisible could never show a model-hidden one. Every table category must be
					// a UIGanttCategory or this cast fails.
					if (!cats[i].isVisible() && !((UIGanttCategory)cats[i]).getGanttColumn().isHidden ()) {
						item = new JMenuItem (cats[i].getName (), cats[i].getIcon ());
						item.setHorizontalTextPosition (JMenuItem.RIGHT);
						iHiddenCategories.addElement (cats[i].getName());
						enable = true;
						iShow.add (item);
						item.addActionListener (this);
					}
				}
			}
		}
		// The submenu stays disabled when no column qualifies, for example when all columns are
		// visible.
		iShow.setEnabled (enable);

	}

	@Override
	public void actionPerformed (ActionEvent e) {
		String str=null;
		String cmd = e.getActionCommand ();

		if (cmd.equals (DjtSystem.getString ("TABLE_HIDE_COLUMN"))) {
			iCategory.setVisible (false);
		}
		else if (cmd.equals (DjtSystem.getString ("LEFT"))) {
			iCategory.setAlignment (4);
		}
		else if (cmd.equals (DjtSystem.getString ("CENTER"))) {
			iCategory.setAlignment (512);
		}
		else if (cmd.equals (DjtSystem.getString ("RIGHT"))) {
			iCategory.setAlignment (16);
		}
		else if (cmd.equals (DjtSystem.getString ("TABLE_SORT_ASCENDING"))) {
			iCategory.sort (true);
		}
		else if (cmd.equals (DjtSystem.getString ("TABLE_SORT_DESCENDING"))) {
			iCategory.sort (false);
		}
		else if (cmd.equals (DjtSystem.getString ("TABLE_SORT_NONE"))) {
			iCategory.getTable ().sortingOff ();
		}
		else if (cmd.equals (DjtSystem.getString ("TABLE_OPTIMIZE_WIDTH"))) {
			iCategory.setPreferredWidth (-1);
		}
		else if(iHiddenCategories != null){
			// the command is the name of a hidden category to show again
			for(int i = 0; i < iHiddenCategories.size(); i++) {
				str = (String)iHiddenCategories.elementAt(i);
				if (cmd.equals(str)) {
					// Matches by name, so if several categories share a name, only the first is
					// shown.
					DjtTable table = iCategory.getTable ();
					if (table != null) {
						DjtCategory[] cats = table.getCategories ();
						if (cats != null) {
							for (int j = 0; j < cats.length; j++) {
								if (cats[j].getName ().equals (cmd)) {
									// Automatic resizing is on only while the column is being made
									// visible, then switched off again.
									iGanttScheduler.setAutomaticResize(true);
									cats[j].setVisible (true);
									iGanttScheduler.setAutomaticResize(false);
									break;
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Drops the menu's references; after this call updateMenu and actionPerformed must not run,
	 * since the fields they use are null.
	 */
	public void destroy(){
		iCategory = null;
		if(iHiddenCategories.size() > 0){
			iHiddenCategories.removeAllElements();
		}
		iHiddenCategories = null;
		iShow.removeAll();
		iShow = null;
		iGanttScheduler=null;
	}
}
