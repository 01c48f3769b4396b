package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRSaver;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Report from a REP script (the reply of a REP function, see EmptyREPScript): titles from Service
 * (Titolo1, Titolo2), variables from Setup/Variables/SetVar Sch.Var="NAME(value)", the output
 * format from Setup Output (pdf, html or none for the viewer), and one table sub-report for each
 * Sub/MAT of the sections named in Layout, filled from the EXB function of its Dati. generate()
 * compiles and fills the report into a .jrprint file in UIReportGenerator.REP_TMP_FOLDER and
 * writes the .jrxml designs beside it.
 */
public class ReportTemplate extends AbstractReport {

	static final String MASTER_JRXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE jasperReport PUBLIC \"//JasperReports//DTD Report Design//EN\" \"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd\">\n"
			+ "<jasperReport name=\"report\" pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"555\" leftMargin=\"20\" rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">\n"
			+ "  <parameter name=\"EXB_DATA_SOURCE_PROVIDER\" class=\"java.lang.Object\"/>\n"
			+ "  <title><band height=\"40\">\n"
			+ "    <staticText><reportElement key=\"TITOLO\" x=\"0\" y=\"0\" width=\"555\" height=\"22\"/><textElement><font size=\"14\" isBold=\"true\"/></textElement><text><![CDATA[]]></text></staticText>\n"
			+ "    <staticText><reportElement key=\"TITOLO2\" x=\"0\" y=\"22\" width=\"555\" height=\"15\"/><textElement><font size=\"10\"/></textElement><text><![CDATA[]]></text></staticText>\n"
			+ "  </band></title>\n"
			+ "  <detail><band height=\"0\"/></detail>\n"
			+ "  <pageFooter><band height=\"15\">\n"
			+ "    <textField><reportElement x=\"455\" y=\"0\" width=\"100\" height=\"15\"/><textElement textAlignment=\"Right\"><font size=\"8\"/></textElement>"
			+ "<textFieldExpression class=\"java.lang.Integer\"><![CDATA[$V{PAGE_NUMBER}]]></textFieldExpression></textField>\n"
			+ "  </band></pageFooter>\n"
			+ "</jasperReport>\n";

	static final String TABLE_JRXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE jasperReport PUBLIC \"//JasperReports//DTD Report Design//EN\" \"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd\">\n"
			+ "<jasperReport name=\"table\" pageWidth=\"555\" pageHeight=\"842\" columnWidth=\"555\" leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottomMargin=\"0\">\n"
			+ "  <title><band height=\"18\">\n"
			+ "    <staticText><reportElement key=\"TITOLO_SUBREPORT\" x=\"0\" y=\"0\" width=\"555\" height=\"16\"/><textElement><font size=\"11\" isBold=\"true\"/></textElement><text><![CDATA[]]></text></staticText>\n"
			+ "  </band></title>\n"
			+ "  <columnHeader><band height=\"15\"/></columnHeader>\n"
			+ "  <detail><band height=\"15\"/></detail>\n"
			+ "  <columnFooter><band height=\"0\"/></columnFooter>\n"
			+ "  <summary><band height=\"15\"/></summary>\n"
			+ "</jasperReport>\n";

	Document iScript = null;
	String iTitolo1 = "";
	String iTitolo2 = "";
	String iOutput = "";
	Vector iSubReports = new Vector();
	Vector iDesignFiles = new Vector();
	String iReportFilePath = null;

	public ReportTemplate(Document aScript, Element aOverrideSetupEl, boolean aInVolume) {
		super(aOverrideSetupEl, aInVolume);
		iScript = aScript;
		setReportCode("REP");
		Element vRoot = aScript != null ? aScript.getRootElement() : null;
		if (vRoot == null) {
			errorSetting(false, "Script del report assente");
			return;
		}
		Element vService = vRoot.element("Service");
		if (vService != null) {
			iTitolo1 = vService.attributeValue("Titolo1", "");
			iTitolo2 = vService.attributeValue("Titolo2", "");
		}
		Element vSetup = vRoot.element("Setup");
		if (vSetup != null) {
			iOutput = vSetup.attributeValue("Output", "").trim().toLowerCase();
			for (Iterator vIter = vSetup.selectNodes("Variables/SetVar").iterator(); vIter.hasNext();) {
				String vVar = ((Element) vIter.next()).attributeValue("Sch.Var", "");
				int vOpen = vVar.indexOf('(');
				if (vOpen > 0 && vVar.endsWith(")"))
					setReportVariable(vVar.substring(0, vOpen).trim(), vVar.substring(vOpen + 1, vVar.length() - 1));
			}
		}
	}

	static JasperDesign loadDesign(String aJrxml) throws JRException {
		try {
			return JRXmlLoader.load(new ByteArrayInputStream(aJrxml.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new JRException(e);
		}
	}

	/**
	 * The bottom edge (y + height) of the lowest element; 0 for none.
	 */
	public static int getMaximunHeight(JRDesignElement[] aElements) {
		int vMax = 0;
		if (aElements != null)
			for (int i = 0; i < aElements.length; i++)
				if (aElements[i] != null)
					vMax = Math.max(vMax, aElements[i].getY() + aElements[i].getHeight());
		return vMax;
	}

	@Override
	public void buildReport() {
		if (iScript == null)
			return;
		try {
			setReportDesign(loadDesign(MASTER_JRXML));
		} catch (JRException e) {
			errorSetting(false, e.toString());
			return;
		}
		JRDesignBand vTitleBand = (JRDesignBand) getReportDesign().getTitle();
		String vTitle = getReportVariableValue("TITOLO");
		setStaticText(vTitleBand, "TITOLO", vTitle != null && vTitle.length() > 0 ? vTitle : iTitolo1);
		setStaticText(vTitleBand, "TITOLO2", vTitle != null && vTitle.length() > 0 ? iTitolo1 + " " + iTitolo2 : iTitolo2);

		JRDesignBand vDetail = (JRDesignBand) getReportDesign().getDetail();
		int vY = 0;
		Element vRoot = iScript.getRootElement();
		List vLayoutSez = vRoot.selectNodes("Layout/Sez");
		for (Iterator vLayIter = vLayoutSez.iterator(); vLayIter.hasNext();) {
			String vSezName = ((Element) vLayIter.next()).attributeValue("Name", "");
			for (Iterator vSezIter = vRoot.elements("Sez").iterator(); vSezIter.hasNext();) {
				Element vSez = (Element) vSezIter.next();
				if (!vSezName.equalsIgnoreCase(vSez.attributeValue("Name", "")))
					continue;
				for (Iterator vMatIter = vSez.selectNodes("Sub/MAT").iterator(); vMatIter.hasNext();) {
					Element vMat = (Element) vMatIter.next();
					String vFunction = vMat.element("Dati") != null ? vMat.element("Dati").attributeValue("Funzione", "") : "";
					if (vFunction.trim().length() == 0)
						continue;
					int vHeight = addTableSubReport(vSezName, vMat, vFunction, vDetail, vY);
					vY += vHeight;
				}
			}
		}
		vDetail.setHeight(vY);
	}

	private static void setStaticText(JRDesignBand aBand, String aKey, String aText) {
		JRElement vElement = aBand.getElementByKey(aKey);
		if (vElement instanceof JRDesignStaticText)
			((JRDesignStaticText) vElement).setText(aText == null ? "" : aText);
	}

	private int addTableSubReport(String aCode, Element aMat, String aFunction, JRDesignBand aDetail, int aY) {
		UIFunInputStructure vFun = new UIFunctionDecoder(aFunction).getFunInput();
		if (vFun == null) {
			errorSetting(true, "Funzione non valida: " + aFunction);
			return 0;
		}
		JasperDesign vDesign;
		try {
			vDesign = loadDesign(TABLE_JRXML);
		} catch (JRException e) {
			errorSetting(false, e.toString());
			return 0;
		}
		TableSubReportTemplate vSub = new TableSubReportTemplate(this, aCode, getReportDesign(), vDesign, vFun,
				aMat.element("Setup"), iInVolume);
		vSub.iReportVariables.putAll(iReportVariables);
		vSub.buildReport();
		String vParam = "SUBREPORT_" + (iSubReports.size() + 1);
		iSubReports.add(vSub);
		try {
			JRDesignParameter vParameter = new JRDesignParameter();
			vParameter.setName(vParam);
			vParameter.setValueClass(JasperReport.class);
			getReportDesign().addParameter(vParameter);
		} catch (JRException e) {
			errorSetting(false, e.toString());
		}
		JRDesignSubreport vSubreport = new JRDesignSubreport(getReportDesign());
		vSubreport.setKey(vParam);
		vSubreport.setX(0);
		vSubreport.setY(aY);
		vSubreport.setPositionType(JRElement.POSITION_TYPE_FLOAT);
		vSubreport.setWidth(getReportDesign().getColumnWidth());
		vSubreport.setHeight(20);
		JRDesignExpression vReport = new JRDesignExpression();
		vReport.setValueClass(JasperReport.class);
		vReport.setText("$P{" + vParam + "}");
		vSubreport.setExpression(vReport);
		JRDesignExpression vSource = new JRDesignExpression();
		vSource.setValueClass(net.sf.jasperreports.engine.JRDataSource.class);
		vSource.setText(vSub.buildDataSourceExpression());
		vSubreport.setDataSourceExpression(vSource);
		aDetail.addElement(vSubreport);
		return 20;
	}

	/**
	 * Compiles and fills the report; the print goes to a .jrprint file (getReportFilePath) and
	 * the designs to .jrxml files (getDesignFilesPathList). Null on failure.
	 */
	public JasperPrint generate() {
		if (getReportDesign() == null)
			return null;
		String vBase = UIReportGenerator.REP_TMP_FOLDER + File.separator + "report_" + UIReportGenerator.getGenerationKey();
		try {
			Map vParams = new HashMap();
			vParams.put("EXB_DATA_SOURCE_PROVIDER", new ExbDataSourceProvider());
			iDesignFiles.clear();
			for (int i = 0; i < iSubReports.size(); i++) {
				JasperDesign vSubDesign = ((AbstractReport) iSubReports.get(i)).getReportDesign();
				vParams.put("SUBREPORT_" + (i + 1), JasperCompileManager.compileReport(vSubDesign));
				String vSubFile = vBase + "_" + (i + 1) + ".jrxml";
				JRXmlWriter.writeReport(vSubDesign, vSubFile, "UTF-8");
				iDesignFiles.add(vSubFile);
			}
			JRXmlWriter.writeReport(getReportDesign(), vBase + ".jrxml", "UTF-8");
			iDesignFiles.add(0, vBase + ".jrxml");
			JasperReport vReport = JasperCompileManager.compileReport(getReportDesign());
			JasperPrint vPrint = JasperFillManager.fillReport(vReport, vParams, new JREmptyDataSource(1));
			File vPrintFile = FileUtility.getFile(vBase + ".jrprint");
			JRSaver.saveObject(vPrint, vPrintFile);
			iReportFilePath = vPrintFile.getAbsolutePath();
			return vPrint;
		} catch (JRException e) {
			LogManager.error(e);
			errorSetting(false, e.toString());
			return null;
		}
	}

	public String getTitolo1() {
		return iTitolo1;
	}

	public String getTitolo2() {
		return iTitolo2;
	}

	/**
	 * The .jrprint file written by generate().
	 */
	public String getReportFilePath() {
		return iReportFilePath;
	}

	/**
	 * The .jrxml files written by generate(), the main report first.
	 */
	public Vector getDesignFilesPathList() {
		return iDesignFiles;
	}

	/**
	 * "pdf", "html", or "" to show the report in the viewer.
	 */
	public String getOutputFile() {
		return iOutput;
	}
}
