package Telbetix.smeui.uireportmodule;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRSortField;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignSortField;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.dom4j.Element;

/**
 * Lays out the grid of a TableSubReportTemplate as a Jasper table: one field per visible column
 * (declared in the design here), a header of the column titles, a detail row, sums of the
 * numeric columns in the summary and in the groups, the sort (setup attribute Sort) and the
 * groups (attribute Group), column codes separated by ';'. Widths follow the column lengths.
 */
public class TableDriver {

	/**
	 * Numbers from this value up are shown as infinite.
	 */
	public static final String INFINITY_NUMBER = "999999999999999";

	private static final int ROW_HEIGHT = 4;

	UIGridXmlObject iGrid = null;
	TableSubReportTemplate iTemplate = null;
	List iColumns = new ArrayList();
	String[] iSortBy = null;
	String[] iGroupBy = null;

	public TableDriver(UIGridXmlObject aGrid, TableSubReportTemplate aTemplate) {
		iGrid = aGrid;
		iTemplate = aTemplate;
		if (aGrid != null) {
			UIGridColumn[] vColumns = aGrid.getColumns();
			for (int i = 0; vColumns != null && i < vColumns.length; i++)
				if (!vColumns[i].isHidden())
					iColumns.add(vColumns[i]);
		}
		Element vSetup = aTemplate != null ? aTemplate.getOverrideSetupElement() : null;
		if (vSetup != null) {
			iSortBy = codes(vSetup.attributeValue("Sort"));
			iGroupBy = codes(vSetup.attributeValue("Group"));
		}
		JasperDesign vDesign = aTemplate != null ? aTemplate.getReportDesign() : null;
		if (vDesign != null && aGrid != null) {
			UIGridColumn[] vAll = aGrid.getColumns();
			for (int i = 0; vAll != null && i < vAll.length; i++) {
				if (vDesign.getFieldsMap().containsKey(vAll[i].getCod()))
					continue;
				JRDesignField vField = new JRDesignField();
				vField.setName(vAll[i].getCod());
				vField.setValueClass(Object.class);
				try {
					vDesign.addField(vField);
				} catch (JRException ex) {
					UIReportGenerator.log(ex.toString(), true);
				}
			}
		}
	}

	private static String[] codes(String aList) {
		if (aList == null || aList.trim().length() == 0)
			return null;
		return aList.trim().split("\\s*;\\s*");
	}

	private int[] columnWidths(int aWidth) {
		int[] vWidths = new int[iColumns.size()];
		int vTotal = 0;
		for (int i = 0; i < vWidths.length; i++) {
			vWidths[i] = Math.max(((UIGridColumn) iColumns.get(i)).getLength(), 2);
			vTotal += vWidths[i];
		}
		for (int i = 0; i < vWidths.length; i++)
			vWidths[i] = vTotal == 0 ? 0 : vWidths[i] * aWidth / vTotal;
		return vWidths;
	}

	private static int height(int aFontSize) {
		return aFontSize + ROW_HEIGHT;
	}

	private static JRDesignExpression expression(Class aClass, String aText) {
		JRDesignExpression vExpr = new JRDesignExpression();
		vExpr.setValueClass(aClass);
		vExpr.setText(aText);
		return vExpr;
	}

	private static String numberOf(String aFieldCode) {
		return "Telbetix.smeui.uireportmodule.ReportUtility.toDouble($F{" + aFieldCode + "})";
	}

	/**
	 * A field's value as text (blank when null).
	 */
	private static String text(String aFieldCode) {
		return "($F{" + aFieldCode + "} == null ? null : String.valueOf($F{" + aFieldCode + "}))";
	}

	private JRDesignTextField textField(int aX, int aWidth, int aFontSize, String aExpression, boolean aNumeric) {
		JRDesignTextField vField = new JRDesignTextField();
		vField.setX(aX);
		vField.setY(0);
		vField.setWidth(aWidth);
		vField.setHeight(height(aFontSize));
		vField.setFontName(ReportUtility.PDF_FONT_NAME);
		vField.setFontSize(aFontSize);
		vField.setStretchWithOverflow(true);
		vField.setBlankWhenNull(true);
		if (aNumeric)
			vField.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_RIGHT);
		if (aExpression.startsWith("$V{")) {
			vField.setExpression(expression(Double.class, aExpression));
			vField.setPattern("#,##0.###");
		} else {
			vField.setExpression(expression(String.class, aExpression));
		}
		return vField;
	}

	/**
	 * The column titles, in bold on aBackground (transparent when null).
	 */
	public JRDesignElement[] createJasperColumnHeaderArrFromLoocupData(int aWidth, Color aBackground, int aMaxFontSize) {
		int[] vWidths = columnWidths(aWidth);
		JRDesignElement[] vRet = new JRDesignElement[iColumns.size()];
		int vX = 0;
		for (int i = 0; i < vRet.length; i++) {
			UIGridColumn vColumn = (UIGridColumn) iColumns.get(i);
			JRDesignStaticText vText = new JRDesignStaticText();
			vText.setX(vX);
			vText.setY(0);
			vText.setWidth(vWidths[i]);
			vText.setHeight(height(aMaxFontSize));
			vText.setFontName(ReportUtility.PDF_FONT_NAME);
			vText.setFontSize(aMaxFontSize);
			vText.setBold(true);
			vText.setText(vColumn.getTxt());
			if (aBackground != null) {
				vText.setMode(JRElement.MODE_OPAQUE);
				vText.setBackcolor(aBackground);
			}
			vRet[i] = vText;
			vX += vWidths[i];
		}
		return vRet;
	}

	/**
	 * One text field per column; with aExplodeGroup the group columns are repeated on each row,
	 * otherwise they are left blank (their value is in the group header).
	 */
	public JRDesignElement[] createJasperDetailArrFromLoocupData(int aWidth, boolean aExplodeGroup, int aMaxFontSize) {
		int[] vWidths = columnWidths(aWidth);
		List vRet = new ArrayList();
		int vX = 0;
		for (int i = 0; i < iColumns.size(); i++) {
			UIGridColumn vColumn = (UIGridColumn) iColumns.get(i);
			if (aExplodeGroup || !isGroupColumn(vColumn.getCod()))
				vRet.add(textField(vX, vWidths[i], aMaxFontSize, text(vColumn.getCod()), vColumn.isNumericColumn()));
			vX += vWidths[i];
		}
		return (JRDesignElement[]) vRet.toArray(new JRDesignElement[vRet.size()]);
	}

	/**
	 * The report totals of the numeric columns on aBackground, null for the other columns.
	 */
	public JRDesignElement[] createJasperSummaryFooterArrFromLoocupData(int aWidth, Color aBackground, JRDesignGroup aGroup,
			int aMaxFontSize) {
		int[] vWidths = columnWidths(aWidth);
		JRDesignElement[] vRet = new JRDesignElement[iColumns.size()];
		int vX = 0;
		for (int i = 0; i < vRet.length; i++) {
			UIGridColumn vColumn = (UIGridColumn) iColumns.get(i);
			if (vColumn.isNumericColumn()) {
				JRDesignTextField vField = textField(vX, vWidths[i], aMaxFontSize, "$V{" + sumName(aGroup, vColumn.getCod()) + "}", true);
				vField.setBold(true);
				if (aBackground != null) {
					vField.setMode(JRElement.MODE_OPAQUE);
					vField.setBackcolor(aBackground);
				}
				vRet[i] = vField;
			}
			vX += vWidths[i];
		}
		return vRet;
	}

	private static String sumName(JRDesignGroup aGroup, String aColumn) {
		return "SUM_" + (aGroup != null ? aGroup.getName() + "_" : "") + aColumn;
	}

	/**
	 * The sums of the numeric columns, over the report (aGroup null) or reset at each aGroup.
	 */
	public JRDesignVariable[] createJasperVariableArrFromLoocupData(JRDesignGroup aGroup) {
		List vRet = new ArrayList();
		for (int i = 0; i < iColumns.size(); i++) {
			UIGridColumn vColumn = (UIGridColumn) iColumns.get(i);
			if (!vColumn.isNumericColumn())
				continue;
			JRDesignVariable vVar = new JRDesignVariable();
			vVar.setName(sumName(aGroup, vColumn.getCod()));
			vVar.setValueClass(Double.class);
			vVar.setCalculation(JRVariable.CALCULATION_SUM);
			if (aGroup != null) {
				vVar.setResetType(JRVariable.RESET_TYPE_GROUP);
				vVar.setResetGroup(aGroup);
			}
			vVar.setExpression(expression(Double.class, numberOf(vColumn.getCod())));
			vRet.add(vVar);
		}
		return (JRDesignVariable[]) vRet.toArray(new JRDesignVariable[vRet.size()]);
	}

	public String[] getSortBy() {
		return iSortBy;
	}

	public JRDesignSortField[] getSortByArr() {
		if (iSortBy == null)
			return new JRDesignSortField[0];
		JRDesignSortField[] vRet = new JRDesignSortField[iSortBy.length];
		for (int i = 0; i < iSortBy.length; i++) {
			vRet[i] = new JRDesignSortField();
			vRet[i].setName(iSortBy[i]);
			vRet[i].setOrder(JRSortField.SORT_ORDER_ASCENDING);
		}
		return vRet;
	}

	public String[] getGroupBy() {
		return iGroupBy;
	}

	private boolean isGroupColumn(String aCode) {
		for (int i = 0; iGroupBy != null && i < iGroupBy.length; i++)
			if (iGroupBy[i].equalsIgnoreCase(aCode))
				return true;
		return false;
	}

	/**
	 * One group per group column (named as the column): its value in the header, the sums of the
	 * numeric columns in the footer.
	 */
	public JRDesignGroup[] getGroupByArr(int aWidth) {
		if (iGroupBy == null)
			return new JRDesignGroup[0];
		JRDesignGroup[] vRet = new JRDesignGroup[iGroupBy.length];
		int vFontSize = iTemplate != null ? iTemplate.iMaxFontSize : 8;
		for (int i = 0; i < iGroupBy.length; i++) {
			JRDesignGroup vGroup = new JRDesignGroup();
			vGroup.setName(iGroupBy[i]);
			vGroup.setExpression(expression(Object.class, "$F{" + iGroupBy[i] + "}"));
			JRDesignBand vHeader = new JRDesignBand();
			vHeader.setHeight(height(vFontSize) + 2);
			JRDesignTextField vValue = textField(0, aWidth, vFontSize, text(iGroupBy[i]), false);
			vValue.setBold(true);
			vHeader.addElement(vValue);
			vGroup.setGroupHeader(vHeader);
			JRDesignBand vFooter = new JRDesignBand();
			JRDesignElement[] vSums = createJasperSummaryFooterArrFromLoocupData(aWidth, null, vGroup, vFontSize);
			vFooter.setHeight(0);
			for (int j = 0; j < vSums.length; j++) {
				if (vSums[j] != null) {
					vFooter.addElement(vSums[j]);
					vFooter.setHeight(height(vFontSize));
				}
			}
			vGroup.setGroupFooter(vFooter);
			vRet[i] = vGroup;
		}
		return vRet;
	}
}
