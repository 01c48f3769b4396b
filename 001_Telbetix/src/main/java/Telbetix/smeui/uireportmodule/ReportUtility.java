package Telbetix.smeui.uireportmodule;

import Telbetix.smeui.uimainmodule.MainApplication;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Helpers shared by the report drivers.
 */
public class ReportUtility {

	/**
	 * Font of the report texts (a PDF base font, so the PDF and the viewer measure alike).
	 */
	public static final String PDF_FONT_NAME = "SansSerif";

	public static final Color VERYLIGHT_GRAY = new Color(0xEE, 0xEE, 0xEE);

	/**
	 * The grid reply without what the report does not print: its popup menus, messages and
	 * setup of the grid window (UIPopup, Messaggi, Setup under the root).
	 */
	public static Document cleanUnsupported(Document aDocument) {
		if (aDocument == null || aDocument.getRootElement() == null)
			return aDocument;
		String[] vUnsupported = { "UIPopup", "Messaggi", "Setup" };
		for (int i = 0; i < vUnsupported.length; i++) {
			List vList = aDocument.getRootElement().elements(vUnsupported[i]);
			for (Iterator vIter = vList.iterator(); vIter.hasNext();)
				((Element) vIter.next()).detach();
		}
		return aDocument;
	}

	/**
	 * The right edge (x + width) of the rightmost element; 0 for none.
	 */
	public static int getMaximumOffset(JRDesignElement[] aElements) {
		int vMax = 0;
		if (aElements != null)
			for (int i = 0; i < aElements.length; i++)
				if (aElements[i] != null)
					vMax = Math.max(vMax, aElements[i].getX() + aElements[i].getWidth());
		return vMax;
	}

	/**
	 * A grid value as a number for the totals: numbers as they are, text read as a number ("1.5"
	 * or "1,5"), anything else 0.
	 */
	public static Double toDouble(Object aValue) {
		if (aValue instanceof Number)
			return new Double(((Number) aValue).doubleValue());
		if (aValue != null) {
			try {
				return Double.valueOf(aValue.toString().trim().replace(',', '.'));
			} catch (NumberFormatException e) {
				return new Double(0);
			}
		}
		return new Double(0);
	}

	/**
	 * The "print when" of a field: *LAST on the last record of the grid (an ExbDataSource) only,
	 * *ALL (or nothing) always (null), any other text is itself a Boolean expression.
	 */
	public static JRDesignExpression getPrintWhenExpressione(String aWhen) {
		if (aWhen == null || aWhen.trim().length() == 0 || FieldDriver.WHEN_ALL.equalsIgnoreCase(aWhen.trim()))
			return null;
		JRDesignExpression vExpr = new JRDesignExpression();
		vExpr.setValueClass(Boolean.class);
		if (FieldDriver.WHEN_LAST.equalsIgnoreCase(aWhen.trim()))
			vExpr.setText("Boolean.valueOf($V{REPORT_COUNT}.intValue() == ((Telbetix.smeui.uireportmodule.ExbDataSource)$P{REPORT_DATA_SOURCE}).getRecordCount())");
		else
			vExpr.setText(aWhen.trim());
		if (MainApplication.DEBUG)
			UIReportGenerator.log(false, "printWhen " + vExpr.getText());
		return vExpr;
	}
}
