/*
 * Holds the two paths used by InvoiceDataFiller: the invoice XML file and the PDF, which may also
 * be a directory of files to attach.
 */
package Telbetix.smeui.uiutilities.fatturaPA.data;

import java.io.File;

public class InvoiceData
{
	File iInvoiceXmlFile = null;
	File iInvoicePdfFile = null;

	public File getInvoiceXmlFile()
	{
		return iInvoiceXmlFile;
	}

	public void setInvoiceXmlFile(File aInvoiceXmlFile)
	{
		this.iInvoiceXmlFile = aInvoiceXmlFile;
	}

	public File getInvoicePdfFile()
	{
		return iInvoicePdfFile;
	}

	public void setInvoicePdfFile(File aInvoicePdfFileOrDirectory)
	{
		this.iInvoicePdfFile = aInvoicePdfFileOrDirectory;
	}
	
	
}
