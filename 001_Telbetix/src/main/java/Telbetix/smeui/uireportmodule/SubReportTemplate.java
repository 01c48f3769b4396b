/*
 * Models a subreport linked to its parent template and parent JasperDesign, holding its own design
 * and the data-source function that feeds it. The first constructor loads the design from a file
 * and decodes the function from a string; the second takes both ready-made.
 * buildDataSourceExpression turns the function into a Jasper expression that asks the
 * EXB_DATA_SOURCE_PROVIDER parameter for a data source at fill time.
 */
package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.dom4j.Element;

public abstract class SubReportTemplate extends AbstractReport {

	private JasperDesign iFatherReportDesign = null;

	ReportTemplate iFatherReportTemplate = null;

	/**
	 * Failures here are reported through errorSetting rather than thrown, so the object is still
	 * built with no design or a null function.
	 */
	public SubReportTemplate(ReportTemplate aFatherReportTemplate, String aCodice, JasperDesign aFatherReportDesign,
			String aJasperDesignFilePath, String aFunInputStructure,
			Element aOverrideSetupEl, boolean aInVolume) {

		// TODO in questo costruttore cosa passare ?? Il Document doc ??
		super(aOverrideSetupEl, aInVolume);

		iFatherReportTemplate = aFatherReportTemplate;
		setReportCode(aCodice);
		iFatherReportDesign = aFatherReportDesign;
		try {
			// The path is resolved against SOURCE_DIR. A load failure is logged and reported
			// through errorSetting, and construction goes on.
			setReportDesign(JRXmlLoader.load(SOURCE_DIR + aJasperDesignFilePath));
		} catch (JRException vExc) {
			UIReportGenerator.log("JasperReport: error loading jrxml report template. " + vExc.getMessage(), false);
			errorSetting(false, "JasperReport: error loading jrxml report template, " + aJasperDesignFilePath);
		}

		UIFunctionDecoder vFunDec = new UIFunctionDecoder(aFunInputStructure);
		UIFunInputStructure vFunStruct = vFunDec.getFunInput();
		if (vFunStruct == null)
			errorSetting(false, "FunInputStructure nulla, " + aFunInputStructure);
		// The function is stored even when null, and buildDataSourceExpression calls toString on
		// it, so that method needs a successful decode.
		setEXBFunction(vFunStruct);
	}

	public SubReportTemplate(ReportTemplate aFatherReportTemplate, String aCodice, JasperDesign aFatherReportDesign, JasperDesign aJasperDesign,
			UIFunInputStructure aDataSourceFunction, Element aOverrideSetupEl, boolean aInVolume) {

		// TODO in questo costruttore cosa passare ?? Il Document doc ??
		super(aOverrideSetupEl, aInVolume);

		iFatherReportTemplate = aFatherReportTemplate;
		setReportCode(aCodice);
		iFatherReportDesign = aFatherReportDesign;
		setReportDesign(aJasperDesign);
		setEXBFunction(aDataSourceFunction);
	}

	/**
	 * Example: function text A[X]B, with X a template variable, becomes getDataSourceInstance("A"
	 * + $V{X} + "B"); a name with no template value gets $F{X} instead.
	 */
	public String buildDataSourceExpression() {
		String vDataSourceExpression = "((Telbetix.smeui.uireportmodule.ExbDataSourceProvider)$P{EXB_DATA_SOURCE_PROVIDER}).getDataSourceInstance(<Funzione>)";
		String vFunInpStr = getEXBFunction().toString();
		String vVarName = null;

		// Each pass takes the first bracketed name left in the text; the loop stops when none with
		// content remains.
		while (true) {// Tratto i parametri di replace

			vVarName = StringUtility.substringBetween(vFunInpStr, "[", "]");
			if (StringUtility.isEmptyString(vVarName)) {
				break; // Il ciclo si interrompe qui
			}

			String vVarValue = getReportVariableValue(vVarName);
			if (vVarValue != null)// Variabile del template
				vFunInpStr = StringUtility.replace(vFunInpStr, "[" + vVarName + "]", "\" + $V{" + vVarName + "} + \"");
			else
				// Variabile che forse c'è nella valigia
				vFunInpStr = StringUtility.replace(vFunInpStr, "[" + vVarName + "]", "\" + $F{" + vVarName + "} + \"");
		}

		vDataSourceExpression = StringUtility.change(vDataSourceExpression, "<Funzione>", "\"" + vFunInpStr + "\"");
		return vDataSourceExpression;
	}

	/**
	 * @return the iFatherReportDesign
	 */
	public synchronized JasperDesign getFatherReportDesign() {
		return iFatherReportDesign;
	}

}
