/*
 * Builds the JasperReports design of a table-style subreport from its grid description, editing
 * the design inherited from SubReportTemplate in place. Both constructors only pass their
 * arguments to the superclass and log them when debugging. buildReport does all the work in one
 * pass: it sizes the page and bands, then asks a TableDriver for variables, sort fields, column
 * header, detail and summary elements, and grouping. The header and footer colours are read during
 * buildReport, so they must be set before it runs.
 */
package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRSortField;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignSortField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.dom4j.Element;

public class TableSubReportTemplate extends SubReportTemplate {

	/**
	 * Starts null and is passed unchanged to the driver when the column header is built.
	 */
	private Color iBackgroundHeaderColor;//il background della parte header (i titoli).
	/**
	 * Default colour for the summary footer elements; replace it with setBackgroundFooterColor
	 * before building.
	 */
	private Color iBackgroundFooterColor=Color.decode("#FFFF00");//il background della parte del footer

	
	public TableSubReportTemplate(ReportTemplate aFatherReportTemplate,String aCodice, JasperDesign aFatherReportDesign,String aJasperDesignFilePath,String aFunInputStructure, Element aOverrideSetupEl,boolean aInVolume) {
		super(aFatherReportTemplate, aCodice, aFatherReportDesign,  aJasperDesignFilePath, aFunInputStructure,aOverrideSetupEl,aInVolume);
		if (MainApplication.DEBUG) UIReportGenerator.log(false,"TableSubReportTemplate " + (aFunInputStructure!=null?aFunInputStructure:"null")+" con OverrideSetup= "+(aOverrideSetupEl==null?"null":aOverrideSetupEl.asXML()));

	}

	public TableSubReportTemplate(ReportTemplate aFatherReportTemplate,String aCodice, JasperDesign aFatherReportDesign,JasperDesign aJasperDesign,UIFunInputStructure aDataSourceFunction, Element aOverrideSetupEl,boolean aInVolume) {
		super(aFatherReportTemplate,aCodice, aFatherReportDesign,  aJasperDesign, aDataSourceFunction,aOverrideSetupEl,aInVolume);
		if (MainApplication.DEBUG) UIReportGenerator.log(false,"TableSubReportTemplate " + (aDataSourceFunction!=null?aDataSourceFunction.toString():"null")+" con OverrideSetup= "+(aOverrideSetupEl==null?"null":aOverrideSetupEl.asXML()));

	}
	
	
	/**
	 * Each driver call reads the same grid XML, and every JRException from an add is logged so
	 * that one bad item does not stop the rest.
	 */
	public void buildReport() {
		JRDesignBand vTitleBand = (JRDesignBand) getReportDesign().getTitle();
		setTitle(this,vTitleBand,"TITOLO_SUBREPORT");
		
		JRDesignBand vDetailBand = (JRDesignBand) getReportDesign().getDetail();
		JRDesignBand vColumnHeaderBand = (JRDesignBand) getReportDesign().getColumnHeader();
		JRDesignBand vColumnFooterBand = (JRDesignBand) getReportDesign().getColumnFooter();
		// The column footer is never filled here, so its height is set to zero.
		vColumnFooterBand.setHeight(0);
		JRDesignBand vSummaryFooterBand = (JRDesignBand) getReportDesign().getSummary();
		// Starting height for the summary; the override branch recomputes it from the footer
		// elements.
		vSummaryFooterBand.setHeight(15);
		// A new band is attached to the design only through setDetail in the override branch.
		if (vDetailBand==null){
			vDetailBand =new JRDesignBand();		
		}
		// Finds the lowest bottom edge among the existing detail elements: an element at y 10 with
		// height 12 gives 22.
		int vInitialY = 0;
		Iterator vIterator = vDetailBand.getChildren().iterator();
		JRDesignElement vTmpElement =null;
		while (vIterator.hasNext()){
			vTmpElement = (JRDesignElement)vIterator.next();
			if ((vTmpElement.getY()+vTmpElement.getHeight())>vInitialY){
				vInitialY = vTmpElement.getY()+vTmpElement.getHeight();
			}
		}
		// Page width equals column width and the side margins are zero, so the subreport spans
		// exactly getWidth().
		getReportDesign().setPageWidth(getWidth());
		getReportDesign().setColumnWidth(getWidth());
		getReportDesign().setLeftMargin(0);
		getReportDesign().setRightMargin(0);
		TableDriver vDriver = new TableDriver(getGridXmlObject(),this);
		// A null group asks for the report-level variables; names already in the design are
		// skipped, so variables defined in the template are kept.
		JRDesignVariable[] vVarArr = vDriver.createJasperVariableArrFromLoocupData((JRDesignGroup) null);
		Map vVarMap =  getReportDesign().getVariablesMap();
		for (int i = 0; i < vVarArr.length; i++) {
			JRDesignVariable variable = vVarArr[i];
			try {
				if (!vVarMap.containsKey(variable.getName())){
					getReportDesign().addVariable(variable);
				}
			} catch (JRException ex) {
				LogManager.error(ex);
				UIReportGenerator.log(ex.toString(),false);
			}
		}
		// Explicit sort fields are added only when the grid declares a sort order.
		if (vDriver.getSortBy()!=null){
			JRDesignSortField[] vSortArr = vDriver.getSortByArr();
			for (int i = 0; i < vSortArr.length; i++) {
				JRDesignSortField vSortField = vSortArr[i];
				try {
					getReportDesign().addSortField(vSortField);
				} catch (JRException ex) {
					LogManager.error(ex);
					UIReportGenerator.log(ex.toString(),false);
				}
			}
		}
		// Defaults to the full width; in override mode it becomes the right edge of the header
		// elements and sizes the group bands.
		int vUsedWidth = getWidth();
		
		// Only in override mode are the header, detail and summary rebuilt; otherwise the
		// template's bands stay as they are.
		if (this.isOverrideDet()){
			vColumnHeaderBand.getChildren().clear();
			JRDesignElement[] vCHArr = vDriver.createJasperColumnHeaderArrFromLoocupData(getWidth(),iBackgroundHeaderColor,iMaxFontSize);
			vUsedWidth = ReportUtility.getMaximumOffset(vCHArr);
			if ((vCHArr!=null)&&(vCHArr.length>0)){
				// The band height is the height of its tallest element.
				int vHeight = ReportTemplate.getMaximunHeight(vCHArr);
				vColumnHeaderBand.setHeight(vHeight);
			}else{
				vColumnHeaderBand.setHeight(0);
			}	
			if (vCHArr!=null){
				for (int i = 0; i < vCHArr.length; i++) {
					JRDesignElement element = vCHArr[i];
					vColumnHeaderBand.addElement(element);
				}	
			}
			JRDesignElement[] vRowArr = vDriver.createJasperDetailArrFromLoocupData(getWidth(),iExplodeGroup,iMaxFontSize);
			if (vRowArr.length > 0) {
				int vHeight = ReportTemplate.getMaximunHeight(vRowArr) ;
				// Adds two units of padding: a tallest element of 14 gives a band of 16.
				vDetailBand.setHeight(vHeight+2);
			}else{
				vDetailBand.setHeight(0);
			}
			if (vRowArr!=null){
				for (int i = 0; i < vRowArr.length; i++) {
					JRDesignElement element = vRowArr[i];
					vDetailBand.addElement(element);
				}
			}
			getReportDesign().setDetail(vDetailBand);
			vSummaryFooterBand.getChildren().clear();
			JRDesignElement[] vSFTArr = vDriver.createJasperSummaryFooterArrFromLoocupData(getWidth(),iBackgroundFooterColor,null,iMaxFontSize);
			if (vSFTArr!=null){
				int vMaxSummeryHeight = ReportTemplate.getMaximunHeight(vSFTArr);
				// One unit of padding is added, and null entries in the array are skipped.
				vSummaryFooterBand.setHeight(vMaxSummeryHeight+1);
				for (int i = 0; i < vSFTArr.length; i++) {
					JRDesignElement element = vSFTArr[i];
					if (element!=null){
						vSummaryFooterBand.addElement(element);
					}
				}
			}
		}
		String [] vGroups =vDriver.getGroupBy();
		if (vGroups!=null){
			// Each group also gets an ascending sort field of the same name, appended after any
			// sortBy fields, so that rows arrive grouped.
			JRDesignGroup[] vGroupByArr = vDriver.getGroupByArr(vUsedWidth);
			for (int i = 0; i < vGroupByArr.length; i++) {
				JRDesignGroup variable = vGroupByArr[i];
				try {
					getReportDesign().addGroup(variable);
					JRDesignSortField vSortFromGroupBy = new JRDesignSortField();
					vSortFromGroupBy.setName(variable.getName());
					vSortFromGroupBy.setOrder(JRSortField.SORT_ORDER_ASCENDING);
					getReportDesign().addSortField(vSortFromGroupBy);
				} catch (JRException ex) {
					LogManager.error(ex);
					UIReportGenerator.log(ex.toString(),false);
				}
			}
			Map vGroupByVarMap =  getReportDesign().getVariablesMap();
			for (int i = 0; i < vGroupByArr.length; i++) {
				// Variables are created for each group, skipping names the design already holds.
				JRDesignVariable[] vGroupVars = vDriver.createJasperVariableArrFromLoocupData(vGroupByArr[i]);
				for (int j = 0; j < vGroupVars.length; j++) {
					JRDesignVariable variable = vGroupVars[j];
					try {
						if (!vGroupByVarMap.containsKey(variable.getName())){
							getReportDesign().addVariable(variable);
						}
					} catch (JRException ex) {
						LogManager.error(ex);
						UIReportGenerator.log(ex.toString(),false);
					}
				}
			}			
		}
		// When compressing, every band left without elements is collapsed to zero height.
		if (isCompressSpace()){
			if (vSummaryFooterBand.getChildren().size()<1){
				vSummaryFooterBand.setHeight(0);
			}
			if (vColumnHeaderBand.getChildren().size()<1){
				vColumnHeaderBand.setHeight(0);
			}
			if (vColumnFooterBand.getChildren().size()<1){
				vColumnFooterBand.setHeight(0);
			}
		}
	}
	/**
	 * Accessors for the colours that buildReport reads when it creates the header and summary
	 * elements.
	 */
	public synchronized Color getBackgroundHeaderColor() {
		return iBackgroundHeaderColor;
	}

	public synchronized void setBackgroundHeaderColor(Color aBackgroundHeaderColor) {
		iBackgroundHeaderColor = aBackgroundHeaderColor;
	}
	
	public synchronized Color getBackgroundFooterColor() {
		return iBackgroundFooterColor;
	}

	public synchronized void setBackgroundFooterColor(Color aBackgroundFooterColor) {
		iBackgroundFooterColor = aBackgroundFooterColor;
	}
	
}
