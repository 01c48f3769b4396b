package Telbetix.smeui.uigantt;

import java.awt.Color;

/**
 * Modella il concetto di cella di una tabella
 */
public class UITableCell {
    
    /**
     * All fields start null. Every accessor locks the instance, so each get or set is atomic on
     * its own, but reading value and color together is not.
     */
    Object iValue = null;

    Color iForegroundColor = null;

    Color iBackgroundColor = null;



    /**
     * @return Returns the value.
     */
    public synchronized Object getValue() {
	return iValue;
    }

    /**
     * @param aValue
     *            The value to set.
     */
    public synchronized void setValue(Object aValue) {
	iValue = aValue;
    }

    /**
     * @return Returns the backgroundColor.
     */
    public synchronized Color getBackgroundColor() {
	return iBackgroundColor;
    }

    /**
     * @param aColor
     *            The backgroundColor to set.
     */
    public synchronized void setBackgroundColor(Color aColor) {
	iBackgroundColor = aColor;
    }

    /**
     * @return Returns the foregroundColor.
     */
    public synchronized Color getForegroundColor() {
	return iForegroundColor;
    }

    /**
     * @param aForegroudColor
     *            The foregroundColor to set.
     */
    public synchronized void setForegroundColor(Color aForegroudColor) {
	iForegroundColor = aForegroudColor;
    }

}
