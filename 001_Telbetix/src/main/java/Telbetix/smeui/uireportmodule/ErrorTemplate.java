/*
 * Produces a small error report whose content is a fixed JasperReports design embedded as a
 * string: a red bold "Problema:" label followed by a text element keyed ProblemText. The
 * constructor stores the message to show. setupReportDesign parses the design from the string,
 * installs it through setReportDesign and writes the stored message into ProblemText. buildReport
 * adds nothing, so the detail band of the embedded design is the whole report body.
 */
package Telbetix.smeui.uireportmodule;

import Telbetix.smeui.uimainmodule.MainApplication;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.dom4j.Element;

public class ErrorTemplate extends AbstractReport
{	
	/**
	 * The encoding named in the XML header and in the ireport.encoding property comes from
	 * MainApplication.ENCODING, the same charset used to turn this string into bytes before
	 * parsing. Code finds elements by their reportElement keys after loading, so renaming
	 * ProblemText here needs the same change in setupReportDesign.
	 */
	static String ERROR_JRXML = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>\r\n" + 
	"<!DOCTYPE jasperReport PUBLIC \"//JasperReports//DTD Report Design//EN\" \"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd\">\r\n" + 
	"<jasperReport name=\"problemindicator\" columnCount=\"1\" printOrder=\"Vertical\" orientation=\"Portrait\" pageWidth=\"525\" pageHeight=\"842\" columnWidth=\"515\" columnSpacing=\"0\" leftMargin=\"0\" rightMargin=\"10\" topMargin=\"0\" bottomMargin=\"0\" whenNoDataType=\"NoPages\" isTitleNewPage=\"false\" isSummaryNewPage=\"false\">\r\n" + 
	"   <property name=\"ireport.scriptlethandling\" value=\"0\"/>\r\n" + 
	"   <property name=\"ireport.encoding\" value=\"" + MainApplication.ENCODING + "\"/>\r\n" + 
	"   <import value=\"java.util.*\"/>\r\n" + 
	"   <import value=\"net.sf.jasperreports.engine.*\"/>\r\n" + 
	"   <import value=\"net.sf.jasperreports.engine.data.*\"/>\r\n" + 
	"   <background>\r\n" + 
	"       <band height=\"0\" isSplitAllowed=\"true\"/>\r\n" + 
	"   </background>\r\n" + 
	"   <title>\r\n" + 
	"       <band height=\"0\" isSplitAllowed=\"true\"/>\r\n" + 
	"   </title>\r\n" + 
	"   <pageHeader>\r\n" + 
	"       <band height=\"0\" isSplitAllowed=\"true\"/>\r\n" + 
	"   </pageHeader>\r\n" + 
	"   <columnHeader>\r\n" + 
	"       <band height=\"20\" isSplitAllowed=\"true\"/>\r\n" + 
	"   </columnHeader>\r\n" + 
	"   <detail>\r\n" + 
	"       <band height=\"15\" isSplitAllowed=\"true\">\r\n" + 
	"           <staticText>\r\n" + 
	"               <reportElement x=\"7\" y=\"1\" width=\"74\" height=\"11\" forecolor=\"#FF0000\" key=\"ProblemLabel\"/>\r\n" + 
	"               <box topBorder=\"None\" topBorderColor=\"#000000\" leftBorder=\"None\" leftBorderColor=\"#000000\" rightBorder=\"None\" rightBorderColor=\"#000000\" bottomBorder=\"None\" bottomBorderColor=\"#000000\"/>\r\n" + 
	"               <textElement>\r\n" + 
	"                   <font isBold=\"true\"/>\r\n" + 
	"               </textElement>\r\n" + 
	"               <text><![CDATA[Problema:]]></text>\r\n" + 
	"           </staticText>\r\n" + 
	"           <staticText>\r\n" + 
	"               <reportElement x=\"90\" y=\"1\" width=\"423\" height=\"12\" key=\"ProblemText\"/>\r\n" + 
	"               <box topBorder=\"None\" topBorderColor=\"#000000\" leftBorder=\"None\" leftBorderColor=\"#000000\" rightBorder=\"None\" rightBorderColor=\"#000000\" bottomBorder=\"None\" bottomBorderColor=\"#000000\"/>\r\n" + 
	"               <textElement>\r\n" + 
	"                   <font/>\r\n" + 
	"               </textElement>\r\n" + 
	"               <text><![CDATA[Errore generico]]></text>\r\n" + 
	"           </staticText>\r\n" + 
	"       </band>\r\n" + 
	"   </detail>\r\n" + 
	"   <columnFooter>\r\n" + 
	"       <band height=\"15\" isSplitAllowed=\"true\"/>\r\n" + 
	"   </columnFooter>\r\n" + 
	"   <pageFooter>\r\n" + 
	"       <band height=\"0\" isSplitAllowed=\"true\"/>\r\n" + 
	"   </pageFooter>\r\n" + 
	"   <summary>\r\n" + 
	"       <band height=\"0\" isSplitAllowed=\"true\"/>\r\n" + 
	"   </summary>\r\n" + 
	"</jasperReport>\r\n"+ "";

	/**
	 * Message written into ProblemText. It matches the design's own default text and stays in
	 * place when the constructor receives null.
	 */
	String iText = "Errore generico";

	public ErrorTemplate(String aText, boolean aInVolume)
	{
		// No setup element is passed to the superclass; the in-volume flag is forwarded unchanged.
		super(null, aInVolume);
		if (aText != null)
			iText = aText;
	}

	
	private boolean setupReportDesign(Element aSetupMasterElement)
	{
		boolean vRet = true;
		try {
			// The bytes are produced with the charset the XML header declares, so non-ASCII labels
			// and messages decode consistently.
			setReportDesign(JRXmlLoader.load(new ByteArrayInputStream(ERROR_JRXML.getBytes(Charset.forName(MainApplication.ENCODING)))));
		} catch (JRException e) {
			// A parse failure reaches the caller only as the false return value; no exception
			// leaves the method.
			vRet = false;
		}
		
		//il testo
		JRDesignStaticText vText = (JRDesignStaticText)getReportDesign().getDetail().getElementByKey("ProblemText");
		// Replaces the default text of the element found by key ProblemText with the message
		// stored by the constructor.
		vText.setText(iText);
		
		return vRet;
	}

	@Override
	public void buildReport()
	{
		// Adds no elements; all visible content comes from the loaded design.
		return;
	}
}
