/*
 * Applies XSL stylesheets to XML files for "VIS.XSL" requests and wraps the result in a lookup
 * document. getResult resolves both file paths from the request, checks them, and calls
 * transformXML. transformXML parses the XML with a hardened SAX reader and runs it through a
 * transformer built from the shared TransformerFactory. Errors at any step come back as XML
 * documents with a level-90 message rather than as exceptions. The factory is set up once in the
 * private constructor and reached through getInstance.
 */
package Telbetix.smeui.uiutilities.xml;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Document;
import org.dom4j.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XSLTransformator {

	/**
	 * Configured once in the constructor and shared by every transformXML call on this instance.
	 */
	private TransformerFactory tFactory;
	private static XSLTransformator instance;
	
	private XSLTransformator()
	{
		// Secure processing is requested. External DTD access is restricted, while stylesheets may
		// still pull in other stylesheets over any protocol ("all"). A factory that rejects one of
		// these settings only logs it and keeps its defaults for the rest.
		tFactory = TransformerFactory.newInstance();
		try
		{
			tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "all");
		}
		catch(TransformerConfigurationException e)
		{
			LogManager.error(e);
		}
		catch(IllegalArgumentException e)
		{
			LogManager.error(e);
		}
	}
	
	/**
	 * Turns off external entities and external DTD loading for the source document. Setup failures
	 * become TransformerConfigurationException so transformXML's throws clause covers them.
	 */
	private static SAXSource toSaxSource(InputSource aInput) throws TransformerConfigurationException
	{
		try
		{
			SAXParserFactory vFactory = SAXParserFactory.newInstance();
			vFactory.setNamespaceAware(true);
			vFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			vFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			vFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return new SAXSource(vFactory.newSAXParser().getXMLReader(), aInput);
		}
		catch(ParserConfigurationException e)
		{
			throw new TransformerConfigurationException(e);
		}
		catch(SAXException e)
		{
			throw new TransformerConfigurationException(e);
		}
	}
	
	public static XSLTransformator getInstance()
	{
		if(instance == null)
		{
			instance = new XSLTransformator();
		}
		return instance;
	}

	/**
	 * Each path comes from its object code or, if that is empty, from the XML or XSL input
	 * parameter. Variables are resolved before the emptiness check, so a variable that resolves to
	 * nothing counts as missing. Any method other than VIS.XSL is logged and yields null.
	 */
	public String getResult(UIFunInputStructure aFun) {
		String vResult = null;
		
		if("VIS.XSL".equalsIgnoreCase(aFun.getMetodo()))
		{
			String vK1 = aFun.getCodiceOggetto1();
			if(StringUtility.isEmpty(vK1))
			{
				vK1 = aFun.getParamInputValue("XML");
			}
			vK1 = UIVariableManager.resolveVariables(vK1);
			if(StringUtility.isEmpty(vK1))
			{
				return getErrorMessage(aFun, LangManager.getMsgDef("XXX.0000", "Errore! Fun incompleta."));
			}
			File vSrc = FileUtility.getFile(vK1);
			if(vSrc == null || !vSrc.exists())
			{
				return getErrorMessage(aFun, LangManager.getMsgDef("XXX.0000", "Errore! Il percorso %0 non esiste, non è raggiungibile o non è corretto", vK1));
			}
			
			String vK2 = aFun.getCodiceOggetto2();
			if(StringUtility.isEmpty(vK2))
			{
				vK2 = aFun.getParamInputValue("XSL");
			}
			vK2 = UIVariableManager.resolveVariables(vK2);
			
			if(StringUtility.isEmpty(vK2))
			{
				return getErrorMessage(aFun, LangManager.getMsgDef("XXX.0000", "Errore! Fun incompleta."));
			}
			File vXls = FileUtility.getFile(vK2);
			if(vXls == null || !vXls.exists())
			{
				return getErrorMessage(aFun, LangManager.getMsgDef("XXX.0000", "Errore! Il percorso %0 non esiste, non è raggiungibile o non è corretto", vK2));
			}
			
			//Chiamare la trasformazione
			try
			{
				// The whole XML file is read into memory, while the stylesheet is handed over by
				// path, so relative includes in it resolve against its own location.
				StringReader vXmlString = new StringReader(FileUtility.readFile(vSrc.getAbsolutePath()));
				String vTransformResult = transformXML(vXmlString, vXls.getAbsolutePath());
				Document d = UIXmlUtilities.buildLoocupDocument(aFun);
				// The transformed text goes into a CDATA section under a "Contenuto" child of the
				// root, so markup in the output does not break the reply document.
				Element vContenuto = d.getRootElement().addElement("Contenuto");
				vContenuto.addCDATA(vTransformResult);
				vResult = UIXmlUtilities.writeToStringFromDocument(d);
			}
			catch (IOException e) 
			{
				LogManager.error("Errore nella lettura del file: " + vK1, e);
				return getErrorMessage(aFun, LangManager.getMsgDef("XXX.0000", "Errore nella lettura del file: %0", vK1), e);
			}
			catch (TransformerConfigurationException e) 
			{
				LogManager.error("Errore nel foglio di stile: " + vK2, e);
				return getErrorMessage(aFun, LangManager.getMsgDef("XXX.0000", "Errore nel foglio di stile: %0", vK2), e);
			} 
			catch (TransformerException e) 
			{
				LogManager.error("Errore nel foglio di stile: " + vK2, e);
				return getErrorMessage(aFun, LangManager.getMsgDef("XXX.0000", "Errore nel foglio di stile: %0", vK2), e);
			}
		}
		else
		{
			LogManager.error("Metodo non implementato." + aFun);
		}
		
		return vResult;
	}

	/**
	 * Returns true for an existing file, or for a directory where FileUtility finds at least one
	 * ".xml" entry; null or anything else yields false.
	 */
	private boolean containsXml(File aSrc)
	{
		if(aSrc == null)
		{
			return false;
		}
		if(aSrc.isFile() && aSrc.exists())
		{
			return true;
		}
		
		if(aSrc.isDirectory())
		{
			File[] lf = FileUtility.listFiles(aSrc, ".xml");
			if(lf != null && lf.length > 0)
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Builds a lookup document with just the text at level 90; returns null if it cannot be
	 * serialized.
	 */
	private String getErrorMessage(UIFunInputStructure aFun, String aMessage) 
	{
		Document d = UIXmlUtilities.buildLoocupDocument(aFun);
		UIXmlUtilities.addMessage(90, aMessage, d); 
		try 
		{
			return UIXmlUtilities.writeToStringFromDocument(d);
		} 
		catch (IOException e) 
		{
			LogManager.error("Errore nella trasformazione in stringa del documento Xml", e);
			return null;
		}
	}
	
	/**
	 * Like the two-argument form, but it also records the request and the exception as an
	 * INFORMATION message.
	 */
	private String getErrorMessage(UIFunInputStructure aFun, String aMessage, Exception e) 
	{
		Document d = UIXmlUtilities.buildLoocupDocument(aFun);
		UIXmlUtilities.addMessage(d, aMessage, aFun, e, 90, UIMessageObject.TYPE.INFORMATION);
		try 
		{
			return UIXmlUtilities.writeToStringFromDocument(d);
		} 
		catch (IOException ex) 
		{
			LogManager.error("Errore nella trasformazione in stringa del documento Xml", ex);
			return null;
		}
	}
	
	/**
	 * A new Transformer is compiled from the stylesheet on each call. Closing a StringWriter has
	 * no effect, so its text is still readable afterwards.
	 */
	public String transformXML(StringReader aXmlString, String aXslFileName) throws IOException, FileNotFoundException, TransformerConfigurationException, TransformerException
	{
		StringWriter outTransform = new StringWriter();
		SAXSource vStrSource = toSaxSource(new InputSource(aXmlString));
		Transformer transformer = tFactory.newTransformer(new StreamSource(aXslFileName));
		transformer.transform(vStrSource, new StreamResult(outTransform));
		outTransform.close();
		return outTransform.toString(); 
	}
	
	/**
	 * Runs one XML sample through two stylesheets and prints both results. Each run has its own
	 * try, so a failure in the first does not stop the second.
	 */
	public static void main(String[] args) 
	{
		XSLTransformator t = new XSLTransformator();
		try
		{
			StringReader vXmlString = new StringReader(FileUtility.readFile("/home/user/Downloads/a_fat.xml"));
			String vXslFileName = "/home/user/Downloads/FoglioStileMinisteriale.xsl";
			String r = t.transformXML(vXmlString, vXslFileName);
			System.out.println(r);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			StringReader vXmlString = new StringReader(FileUtility.readFile("/home/user/Downloads/a_fat.xml"));
			String vXslFileName = "/home/user/Downloads/FoglioStileAssoSoftware.xsl";
			String r = t.transformXML(vXmlString, vXslFileName);
			
			System.out.println(r);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
