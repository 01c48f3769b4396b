/*
 * Validates XML files against a W3C XML Schema and reports the outcome as text, with null meaning
 * the file is valid. An instance compiles its schema once in the constructor and reuses it for
 * each validate call. The static validateXMLSchema compiles a fresh schema on every call. Both
 * read the XML through a namespace-aware SAX reader that will not load external entities or DTDs.
 */
package Telbetix.smeui.uiutilities.xml;

import Telbetix.smec_s.utility.LogManager;

import java.io.File;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLValidation 
{
	Schema schema = null;
	String currErrorMessage;

	public XMLValidation(String xsdPath)
	{
		try
		{
			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			// On failure schema stays null and the message is kept for getErrorMessage.
			this.schema = factory.newSchema(new File(xsdPath));
		}
		catch(SAXException e)
		{
			LogManager.error(e);
			currErrorMessage = e.getMessage();
		}
	}
	
	public String validate(String xmlPath)
	{
		try 
		{
			// If the constructor failed, schema is null here and the resulting exception is caught
			// by the last handler below.
			Validator validator = this.schema.newValidator();
			validator.validate(toSaxSource(xmlPath));
			return null;
		} 
		catch(IOException e)
		{
			LogManager.error(e);
			return e.getMessage();
		}
		catch(SAXException e)
		{
			LogManager.error(e);
			// toString adds the exception class to the message, unlike the static variant, which
			// returns only getMessage.
			return e.toString();
		}
		catch(Exception e)
		{
			LogManager.error(e);
			// Some exceptions carry no message, so toString is used to keep the result non-null.
			return e.getMessage() == null ? e.toString() :  e.getMessage();
		}
	}
	
	public String getErrorMessage()
	{
		return currErrorMessage;
	}
	
	/**
	 * The parser opens the file itself through its file URI. ParserConfigurationException is
	 * wrapped so callers handle only SAXException.
	 */
	private static SAXSource toSaxSource(String xmlPath) throws SAXException
	{
		try
		{
			SAXParserFactory vFactory = SAXParserFactory.newInstance();
			vFactory.setNamespaceAware(true);
			vFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			vFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			vFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return new SAXSource(vFactory.newSAXParser().getXMLReader(), new InputSource(new File(xmlPath).toURI().toString()));
		}
		catch(ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
	}
	
	public static void main(String[] args) 
	{
		LogManager.error(LogManager.LOGGER.ALL, XMLValidation.validateXMLSchema("", "C:\\Users\\demo.user\\Desktop\\altova suite\\sample_invoice.xml"));
		
	}
	
	/**
	 * Returns null when the file is valid. Runtime exceptions are not caught here and reach the
	 * caller.
	 */
	public static String validateXMLSchema(String xsdPath, String xmlPath)
	{
		try 
		{
			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = factory.newSchema(new File(xsdPath));
			Validator validator = schema.newValidator();
			validator.validate(toSaxSource(xmlPath));
			return null;
		} 
		catch(IOException e)
		{
			LogManager.error(e);
			return e.getMessage();
		}
		catch(SAXException e)
		{
			LogManager.error(e);
			return e.getMessage();
		}
	}
	
}
