package Telbetix.smedg.dgConf;

import javax.swing.JComboBox;

/**
 * Combo box to select a char among known ones, it doesn't manage
 * multiple char orders
 */
public class dgSizeCombo extends JComboBox{
	String iManagedString=null;
	public dgSizeCombo(String aElements) {
		super(dgUtility.stringToStringArray(aElements));
		this.iManagedString=aElements;
	}


	/**
	 * Returns the character of the managed string at the selected index, not the list item; a
	 * selection must exist, or substring throws.
	 */
	public Object getSelectedItem() {
		String vReturn=null;

		int vSelectedIndex=this.getSelectedIndex();
		vReturn=this.iManagedString.substring(vSelectedIndex,vSelectedIndex+1);

		return vReturn;
	}
}
