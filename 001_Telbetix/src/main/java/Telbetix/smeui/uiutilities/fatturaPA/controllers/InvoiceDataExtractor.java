/*
 * Decodes the base64 attachments embedded in an electronic invoice XML file and writes each one as
 * a separate file. The document is parsed as UTF-8 and every Allegati element under
 * FatturaElettronicaBody is scanned. Each attachment is saved under its NomeAttachment name in a
 * chosen or derived directory. The written files are returned in document order.
 */
package Telbetix.smeui.uiutilities.fatturaPA.controllers;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

import java.util.Base64;

public class InvoiceDataExtractor
{

	public List<File> extractPdfFromXml(String aXmlFilePath)
	{
		// Without a destination, attachments go into a sub-directory named after the XML file.
		return extractPdfFromXml(aXmlFilePath, null);
	}
	
	public List<File> extractPdfFromXml(String aXmlFilePath, String aDestinationPath)
	{
		System.out.println("Estrazione allegati");
		
		// Stays null when the file is missing or unparsable, or has no FatturaElettronicaBody;
		// otherwise it is a list, possibly empty.
		List<File> vResult = null;
		
		File vXmlFile = new File(aXmlFilePath);
		Document vDocument = null;
		String vAttachFileName = null;
		String vBase64FileContent = null;
		
		if (vXmlFile.exists())
		{
			vDocument = UIXmlUtilities.buildDocumentFromXmlFile(vXmlFile, "UTF-8");
			if (vDocument != null)
			{
				Element vFatturaElettronica = vDocument.getRootElement();
				Element vFatturaElettronicaBody = vFatturaElettronica.element("FatturaElettronicaBody");
				if (vFatturaElettronicaBody != null)
				{
					List vAllegati = vFatturaElettronicaBody.elements("Allegati");
					vResult = new LinkedList<>();
					for (int i = 0; i < vAllegati.size(); i++) 
					{
						Element vAllegatiElement = (Element)vAllegati.get(i);
						if (vAllegatiElement != null)
						{
							if (vAllegatiElement.element("NomeAttachment") != null)
							{
								vAttachFileName = vAllegatiElement.element("NomeAttachment").getText();
							}
							else
							{
								continue;
							}
							
							Element vAttachmentEl = vAllegatiElement.element("Attachment");
							vBase64FileContent = vAttachmentEl.getText();								

							if (StringUtility.isNotEmptyString(vBase64FileContent))
							{
								File vParentDir = vXmlFile.getParentFile();
								// If the requested or derived folder cannot be created, the XML
								// file's own directory is used. For example, /in/inv.xml with no
								// destination writes to /in/inv/.
								if (StringUtility.isNotEmptyString(aDestinationPath))
								{
									File vDestinationDir = new File(aDestinationPath);
									if (vDestinationDir.exists() || vDestinationDir.mkdirs())
									{
										vParentDir = vDestinationDir;
									}
								}
								else
								{
									File vNestedDestinationDir = new File(vParentDir, FileUtility.getFileNameNoExtension(vXmlFile));
									if (vNestedDestinationDir.mkdirs() || vNestedDestinationDir.exists())
									{
										vParentDir = vNestedDestinationDir;
									}
								}								
								// The MIME decoder ignores line breaks and other non-base64
								// characters, so wrapped text decodes; content it rejects is
								// printed and that attachment skipped.
								Base64.Decoder vDecoder = Base64.getMimeDecoder();
								try
								{
									byte[] vDecodedFileContent = vDecoder.decode(vBase64FileContent);
									// getName keeps only the last path element of NomeAttachment,
									// so the file lands in the chosen directory.
									File vPDFIncludedFile = new File(vParentDir, new File(vAttachFileName).getName());
									FileUtility.writeBytes(vPDFIncludedFile, vDecodedFileContent, false);
									vResult.add(vPDFIncludedFile);
								}
								catch(IllegalArgumentException e)
								{
									e.printStackTrace();
								}
							}	
						}
					}
				}
			}
		}
		
		return vResult;
	}
}
