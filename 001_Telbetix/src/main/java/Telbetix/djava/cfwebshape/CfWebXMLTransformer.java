package Telbetix.djava.cfwebshape;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class CfWebXMLTransformer
{
	//Factory degli oggetti Transformer utilizzati per
	//trasformare il file XML da BuildUp.
	private static TransformerFactory tFactory = TransformerFactory.newInstance();
	//Hashtable dove cachiamo gli oggetti Transformer.
	private static Hashtable iTransformer = new Hashtable();

	/**
	 * Trasforma il dato in input in formato XML utilizzando un foglio di stile.
	 *
	 * @param aXmlString Stringa contenente la struttura XML da trasformare.
	 * @param aStringReader Foglio di stile, usato solo se il transformer non e' gia' in cache.
	 * @param aFileName Permette da avere un key per la hastable.
	 */
	public static String transformXML(StringReader aXmlString, StringReader aStringReader, String aFileName) throws IOException, FileNotFoundException, TransformerConfigurationException, TransformerException
	{
		// Transformers are cached by aFileName, so one stylesheet is compiled once and reused for
		// later calls.
		StringWriter          outTransform = new StringWriter();
		//Recupero dell'oggetto cached.
		Transformer transformer  = (Transformer)iTransformer.get(aFileName);
		
		// The stylesheet reader is consumed only here, on the first call for a given key. Later
		// calls ignore it, even if it holds a different stylesheet.
		if(transformer == null)
		{
			StreamSource          vStrSource   = new StreamSource(aStringReader);
			//Creazione oggetto da generare solo se non esiste gia'.
			transformer  = tFactory.newTransformer(vStrSource);
			iTransformer.put(aFileName, transformer);
		}
		//Trasformazione XML-XSL
		synchronized(transformer)
		{
			transformer.transform(new StreamSource(aXmlString), new StreamResult(outTransform));
		}
		// Closing a StringWriter does not discard its text, so toString still returns the result.
		outTransform.close();
		return outTransform.toString();
	}//end transformXML
	
	/**
	 * Costruisce un oggetto Transformer per una creazione spontanea di un XSL.
	 *
	 * @param aStringReader Foglio di stile da cui costruire il transformer.
	 * @param aFileName Permette da avere un key per la hastable.
	 */
	public static void buildTransformer(StringReader aStringReader, String aFileName) throws IOException, FileNotFoundException, TransformerConfigurationException
	{
		//Recupero dell'oggetto cached.
		Transformer transformer  = (Transformer)iTransformer.get(aFileName);
		
		// This pre-builds the same cache entry that transformXML fills. Nothing happens if a
		// transformer for this key already exists.
		if(transformer == null)
		{
			StreamSource          vStrSource   = new StreamSource(aStringReader);
			//Creazione oggetto da generare solo se non esiste gia'.
			transformer  = tFactory.newTransformer(vStrSource);
			iTransformer.put(aFileName, transformer);
		}
	}//end buildTransformer
	
	/**
	 * Indica se e' stato gia' creato un oggetto transformer
	 * relativo al foglio di stile definito in aFileName.
	 *
	 * @param aFileName Chiave della tabella degli Transformer.
	 * @return Valore booleano che indice se abbiamo il transformer nel Pool.
	 */
	public static boolean isTransformerCreated(String aFileName)
	{
		// This is true once transformXML or buildTransformer has stored a transformer under this
		// exact key.
		return iTransformer.get(aFileName) != null;
	}//isTransformerCreate
	
}
