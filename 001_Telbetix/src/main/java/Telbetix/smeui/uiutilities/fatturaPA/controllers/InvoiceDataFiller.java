/*
 * Embeds one or more files into an electronic invoice XML as base64 attachments and saves the
 * result. includePdfIntoXml needs setData to have supplied an InvoiceData whose XML and PDF paths
 * exist. The PDF path may also be a directory, in which case every non-directory entry directly
 * inside it is attached. Each file gets a new Allegati element under FatturaElettronicaBody. The
 * updated document goes to a PDFIncluded folder beside the original XML and keeps the original
 * file name.
 */
package Telbetix.smeui.uiutilities.fatturaPA.controllers;

import Telbetix.smec_s.utility.Base64Encoder;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiutilities.fatturaPA.data.InvoiceData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.dom4j.Document;
import org.dom4j.Element;

public class InvoiceDataFiller
{
	InvoiceData iData = null;
	
	public InvoiceData getData()
	{
		return iData;
	}
	
	public void setData(InvoiceData aData)
	{
		iData = aData;
	}
	
	public File includePdfIntoXml()
	{
		System.out.println("Inclusione pdf");
		
		File vRetFile = null;
		boolean vAttachFailed = false;
		File vSavedFile = null;
		Document vDocument = null;
		// If any of these checks fails, vDocument stays null and the method returns null.
		if (getData() != null && 
			getData().getInvoicePdfFile() != null &&
			getData().getInvoicePdfFile().exists() &&
			getData().getInvoiceXmlFile() != null && 
			getData().getInvoiceXmlFile().exists())
		{
			vDocument = UIXmlUtilities.buildDocumentFromXmlFile(getData().getInvoiceXmlFile(), "UTF-8");
			System.out.println("Xml= ");
			if (vDocument != null)
			{
				System.out.println(vDocument.asXML());
				Element vFatturaElettronica = vDocument.getRootElement();
				Element vFatturaElettronicaBody = vFatturaElettronica.element("FatturaElettronicaBody");
				if (vFatturaElettronicaBody != null)
				{
					File[] fileList = null;
					if (getData().getInvoicePdfFile().isDirectory())
					{
						fileList = getData().getInvoicePdfFile().listFiles();
					}
					else
					{
						fileList = new File[]{getData().getInvoicePdfFile()};
					}

					for (int i = 0; i < fileList.length; i++) {
						File f = fileList[i];
						if (!f.isDirectory()) {
							// addElement appends a fresh Allegati with no children, so the null
							// checks below always take the add branch.
							Element vAllegatiElement = vFatturaElettronicaBody.addElement("Allegati");
							if (vAllegatiElement != null)
							{
								if (vAllegatiElement.element("NomeAttachment") == null)
								{
									vAllegatiElement.addElement("NomeAttachment").setText(f.getName());
								}
								else
								{
									vAllegatiElement.element("NomeAttachment").setText(f.getName());
								}
								
									if(vAllegatiElement.element("FormatoAttachment")==null){
									// The format is the extension in upper case; for example,
									// report.pdf gives PDF.
									vAllegatiElement.addElement("FormatoAttachment").setText(FileUtility.getFileExtension(f,false).toUpperCase());
								}
								else{
									vAllegatiElement.element("FormatoAttachment").setText(FileUtility.getFileExtension(f, false).toUpperCase());
								}
								
								Element vAttachmentEl = vAllegatiElement.element("Attachment");
								if (vAttachmentEl == null)
								{
									vAttachmentEl = vAllegatiElement.addElement("Attachment");
								}

								File vEncodedFile = new File(f.getAbsolutePath().concat(".b64"));
								try {
									byte[] vBuffer = Base64Encoder.encodeFile(f);
									vAttachmentEl.setText(new String(vBuffer, "UTF-8"));
									// canWrite is false for a file that does not exist, so the
									// .b64 copy beside the source is written only when such a file
									// is already present and writable.
									if ( vEncodedFile != null && vEncodedFile.canWrite())
									{
										BufferedOutputStream vWriter = new BufferedOutputStream( new FileOutputStream(vEncodedFile) );
										try {
											vWriter.write(vBuffer);
											vWriter.flush();
										} finally {
											vWriter.close();
										}
									}
								} catch (UnsupportedEncodingException ex) {
									ex.printStackTrace();
									vEncodedFile = null;
									vAttachFailed = true;
								} catch (IOException ex) {
									ex.printStackTrace();
									vEncodedFile = null;
									// A failure after the base64 text was set, such as while
									// writing the .b64 copy, keeps the attachment; only an empty
									// Attachment marks the step as failed.
									if (vAttachmentEl.getText().length() == 0)
									{
										vAttachFailed = true;
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Any failed attachment means nothing is saved and null is returned; otherwise
		// /in/inv.xml, for example, is written to /in/PDFIncluded/inv.xml.
		if (vDocument != null && !vAttachFailed)
		{
			File vParentDir = getData().getInvoiceXmlFile().getParentFile();
			String vNestedDirName = FileUtility.getFileNameNoExtension(getData().getInvoiceXmlFile());
			File vPDFIncludedDir = new File(vParentDir, "PDFIncluded");
			vPDFIncludedDir.mkdirs();
			
			File vPDFIncludedFile = new File(vPDFIncludedDir, getData().getInvoiceXmlFile().getName());
			byte[] vDocumentBytes = null;
			try
			{
				vDocumentBytes = vDocument.asXML().getBytes("UTF-8");
				FileUtility.writeBytes(vPDFIncludedFile, vDocumentBytes, false);
				vRetFile = vPDFIncludedFile;
			}
			catch(UnsupportedEncodingException ex)
			{
				ex.printStackTrace();
			}
		}
		
		return vRetFile;
	}
	
}
