/*
 * A main entry that builds a processor with no request, processes the literal path text as content
 * and logs the result.
 */
package Telbetix.smeww.TagParser;

import Telbetix.smec_s.utility.LogManager;

public class Prova
{
public Prova()
{
	IncFileProcessor vProcessor = new IncFileProcessor(null);
	String vRes = vProcessor.processFile("/TelbeTix/smeww/TagParser/prova.inc");
	LogManager.logSYSOUT(vRes);
}

public static void main (String []aArgs)
{
	Prova prova = new Prova();
        prova.invokedStandalone = true;
}

private boolean        invokedStandalone = false;
}
