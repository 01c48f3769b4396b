/*
 * Reads an operand's Pos and Format attributes from an XML element. A null element, or a Pos that
 * is missing or not numeric, leaves the position at -1, and a missing Format becomes "".
 */
package Telbetix.smeui.uigantt;

import org.dom4j.Element;

public class UIGanttOperand {
    private int iPosition = -1;
    private String iFormat = null;

    public UIGanttOperand(Element aOperand) {
	if (aOperand == null) {
	    return;
	}
	try {
	    iPosition = Integer.parseInt(aOperand.attributeValue("Pos"));
	} catch (Exception exc) {
	}
	iFormat = aOperand.attributeValue("Format");
	if (iFormat == null) {
	    iFormat = "";
	}
    }

    public int getPosition() {
	return iPosition;
    }

    public String getFormat() {
	return iFormat;
    }
}
