package Telbetix.smeui.uireportmodule;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.io.File;
import java.util.Hashtable;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.dom4j.Element;

/**
 * Base of the report and sub-report templates: the Jasper design being built, the EXB function
 * that gives the grid of data, the report variables and the layout options of the setup that
 * overrides the defaults (attributes Width, MaxFontSize, ExplodeGroup, OverrideDet,
 * CompressSpace, Tit, Sort, Group).
 */
public abstract class AbstractReport {

	/**
	 * Folder of the .jrxml design files named by the report scripts (property
	 * Telbetix.report.dir, by default ./REP/).
	 */
	public static String SOURCE_DIR = System.getProperty("Telbetix.report.dir", "." + File.separator + "REP") + File.separator;

	private JasperDesign iReportDesign = null;
	private String iReportCode = "";
	private UIFunInputStructure iEXBFunction = null;
	private UIGridXmlObject iGridXmlObject = null;
	protected Element iOverrideSetupEl = null;
	protected boolean iInVolume = false;
	protected boolean iError = false;
	protected String iErrorText = null;
	protected Hashtable iReportVariables = new Hashtable();
	protected int iWidth = 555;
	protected int iMaxFontSize = 8;
	protected boolean iExplodeGroup = false;
	protected boolean iOverrideDet = true;
	protected boolean iCompressSpace = true;

	public AbstractReport(Element aOverrideSetupEl, boolean aInVolume) {
		iOverrideSetupEl = aOverrideSetupEl;
		iInVolume = aInVolume;
		if (aOverrideSetupEl != null) {
			iWidth = intAttribute("Width", iWidth);
			iMaxFontSize = intAttribute("MaxFontSize", iMaxFontSize);
			iExplodeGroup = "1".equals(aOverrideSetupEl.attributeValue("ExplodeGroup", iExplodeGroup ? "1" : "0"));
			iOverrideDet = !"0".equals(aOverrideSetupEl.attributeValue("OverrideDet", "1"));
			iCompressSpace = !"0".equals(aOverrideSetupEl.attributeValue("CompressSpace", "1"));
		}
	}

	private int intAttribute(String aName, int aDefault) {
		try {
			return Integer.parseInt(iOverrideSetupEl.attributeValue(aName, String.valueOf(aDefault)).trim());
		} catch (NumberFormatException e) {
			UIReportGenerator.log("Valore non numerico per " + aName, true);
			return aDefault;
		}
	}

	/**
	 * Lays out the design (bands, elements, groups) from the template's data.
	 */
	public abstract void buildReport();

	public synchronized JasperDesign getReportDesign() {
		return iReportDesign;
	}

	public synchronized void setReportDesign(JasperDesign aReportDesign) {
		iReportDesign = aReportDesign;
	}

	public String getReportCode() {
		return iReportCode;
	}

	public void setReportCode(String aReportCode) {
		iReportCode = aReportCode == null ? "" : aReportCode;
	}

	/**
	 * Records a problem of the template; aIsWarning only logs it, otherwise the template is in
	 * error.
	 */
	public void errorSetting(boolean aIsWarning, String aText) {
		if (!aIsWarning) {
			iError = true;
			iErrorText = aText;
		}
		UIReportGenerator.log("Report " + iReportCode + ": " + aText, true);
	}

	public boolean isInError() {
		return iError;
	}

	public String getErrorText() {
		return iErrorText;
	}

	public UIFunInputStructure getEXBFunction() {
		return iEXBFunction;
	}

	public void setEXBFunction(UIFunInputStructure aFunction) {
		iEXBFunction = aFunction;
		iGridXmlObject = null;
	}

	public void setReportVariable(String aName, String aValue) {
		iReportVariables.put(aName.toUpperCase(), aValue);
	}

	/**
	 * The value of a variable of the report (Setup/Variables); null when it has none.
	 */
	public String getReportVariableValue(String aName) {
		return aName == null ? null : (String) iReportVariables.get(aName.toUpperCase());
	}

	/**
	 * The grid of the EXB function, read once (null without a function).
	 */
	public synchronized UIGridXmlObject getGridXmlObject() {
		if (iGridXmlObject == null && iEXBFunction != null)
			iGridXmlObject = new ExbDataSource(iEXBFunction, null).iGridXmlObject;
		return iGridXmlObject;
	}

	public int getWidth() {
		return iWidth;
	}

	public boolean isOverrideDet() {
		return iOverrideDet;
	}

	public boolean isCompressSpace() {
		return iCompressSpace;
	}

	public Element getOverrideSetupElement() {
		return iOverrideSetupEl;
	}

	/**
	 * The title of aReport (attribute Tit of its setup, else variable TITOLO) into the static text
	 * keyed aKey of aBand; the band collapses when there is no title.
	 */
	public void setTitle(AbstractReport aReport, JRDesignBand aBand, String aKey) {
		if (aBand == null)
			return;
		String vTitle = aReport.iOverrideSetupEl != null ? aReport.iOverrideSetupEl.attributeValue("Tit") : null;
		if (vTitle == null)
			vTitle = aReport.getReportVariableValue("TITOLO");
		JRElement vElement = aBand.getElementByKey(aKey);
		if (vElement instanceof JRDesignStaticText && vTitle != null && vTitle.length() > 0) {
			((JRDesignStaticText) vElement).setText(vTitle);
		} else if (vElement instanceof JRDesignElement) {
			aBand.removeElement((JRDesignElement) vElement);
			if (aBand.getChildren().isEmpty())
				aBand.setHeight(0);
		}
	}
}
