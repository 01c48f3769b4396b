/*
 * Measures how long it takes to read the Riga children of the Righe element in test.xml, comparing
 * selectNodes against elements and an iterator against indexed get. The file is read and parsed
 * once. Four separate runs then each restart Chronograph, take a partial time after fetching the
 * list and another after walking it, and stop it. The eight times are logged together at the end,
 * and a DocumentException from parsing only logs a message.
 */
package Telbetix.smec_s.utility;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Misura i tempi di lettura delle righe di un XML di prova con select/elements e iterator/indice
 */
public class TestXml 
{

    public TestXml() 
    {

		Chronograph.start();
    	String vXmlTxt = FileUtility.readFileInVar("test.xml");
    	Chronograph.printPartialTime("Tempo apertura file");
		
		try 
		{
			Document vXmlDoc = DocumentHelper.parseText(vXmlTxt);
			Chronograph.printPartialTime("Tempo parsing documento");
			Element vRigheElem = (Element)vXmlDoc.getRootElement().selectSingleNode("Righe");
			Chronograph.printPartialTime("Tempo selezione nodo Righe");
			Chronograph.stop();

	
			Chronograph.start();
			List vListaRighe1 = vRigheElem.selectNodes("Riga");
			// Taken right after the list is built, so it covers the fetch; the next reading, after
			// the loop, adds the walk.
			long vTime10 = Chronograph.getPartialElapsedTime();
			Iterator vIter = vListaRighe1.iterator();
			Element vTmpElem = null;
			// The loop only casts each element and keeps nothing, so it measures traversal alone.
			while (vIter.hasNext())
			{
				vTmpElem = (Element)vIter.next();
			}
			long vTime11 = Chronograph.getPartialElapsedTime();

	    	Chronograph.stop();
	    	Chronograph.start();
	    	List vListaRighe2 = vRigheElem.selectNodes("Riga");
	    	long vTime20 = Chronograph.getPartialElapsedTime();
	    	Element vTmpElem2 = null;
	    	for (int i = 0; i < vListaRighe2.size(); i++)
	    	{
	    		vTmpElem2 = (Element)vListaRighe2.get(i);
	    	}
	    	long vTime21 = Chronograph.getPartialElapsedTime();

	    	Chronograph.stop();
	    	Chronograph.start();
	    	// elements returns the direct children named Riga without evaluating an XPath
	    	// expression, which is what these two runs compare against selectNodes.
	    	List vListaRighe3 = vRigheElem.elements("Riga");
	    	long vTime30 = Chronograph.getPartialElapsedTime();
	    	vIter = vListaRighe3.iterator();
	    	while (vIter.hasNext())
	    	{
	    		vTmpElem = (Element)vIter.next();
	    	}
	    	long vTime31 = Chronograph.getPartialElapsedTime();

	    	Chronograph.stop();
	    	Chronograph.start();
	    	List vListaRighe4 = vRigheElem.elements("Riga");
	    	long vTime40 = Chronograph.getPartialElapsedTime();
	    	for (int i = 0; i < vListaRighe4.size(); i++)
	    	{
	    		vTmpElem = (Element)vListaRighe4.get(i);
	    	}
	    	long vTime41 = Chronograph.getPartialElapsedTime();
	    	Chronograph.stop();
	    	
	    	LogManager.logSYSOUT("TEMPO SELECT: " + vTime10 + " ITERATOR : " + vTime11);
	    	LogManager.logSYSOUT("TEMPO SELECT: " + vTime20 + " POINTER : " + vTime21);
	    	LogManager.logSYSOUT("TEMPO ELEMENT: " + vTime30 + " ITERATOR : " + vTime31);
	    	LogManager.logSYSOUT("TEMPO ELEMENT: " + vTime40 + " POINTER : " + vTime41);
		}
		catch (DocumentException exc)
		{
			LogManager.logSYSOUT("Non trovato file XML di prova");
		}
    }


    public static void main(String[] args) 
    {
    	new TestXml();
    }
}
