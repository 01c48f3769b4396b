/*
 * Standalone main that builds a small dom4j document and appends five CDATA sections to one
 * element. It prints the document's XML and that element's text, then writes the document in
 * ISO_8859_1 to a file named by the current time in milliseconds.
 */
package Telbetix.smeui.uiutilities;

import java.io.File;

import org.dom4j.CDATA;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;

public class ProvaCData {
	public static String[] TEXT={
		"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA",
		"BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB",
		"CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC",
		"DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD",
		"EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE"
	};
	
	
	public static void main(String[] args) {
		Document vDoc=UIXmlUtilities.buildDocumentFromXmlString("<TestCData/>");
		vDoc.getRootElement().addElement("Element");
		CDATA[] vCDataArr=new CDATA[TEXT.length];
		for (int vI=0; vI < TEXT.length; vI++) {
			// Each CDATA node is cloned from the factory's node and kept in the array.
			vCDataArr[vI]=(CDATA) DocumentFactory.getInstance().createCDATA(TEXT[vI]).clone();
		}
		for (int vI=0; vI < vCDataArr.length; vI++) {
			// The sections are added in TEXT order, so they are serialized in that order.
			vDoc.getRootElement().element("Element").add(vCDataArr[vI]);
		}
		System.out.println("Documento:");
		System.out.println(vDoc.asXML());
		System.out.println("Solo elemento CDatato:");
		// getText joins the five CDATA strings in order into one string.
		System.out.println(vDoc.getRootElement().element("Element").getText());
		UIXmlUtilities.buildXmlFileFromDocument(vDoc, new File("c:\\temp\\"+System.currentTimeMillis()+".xml"), "ISO_8859_1");
	}
}
