package Telbetix.djava.utility;

import org.apache.log4j.Logger;

/**
 * Servizi del configuratore: codifica XML dei testi, tipo risultante di due variabili, log di
 * esecuzione. Il log va nel logger log4j di nome iLogCode, lo stesso che il LogManager prepara
 * (col suo file e il suo livello) quando inizializza quel codice.
 */
public class XmlUtility
{
	/** Il codice del logger del configuratore. */
	public static String iLogCode = "CFWEB";

	/** Codifica &amp; &lt; &gt; &quot; &apos; per testo e attributi XML; null dà "". */
	public static String encodeString(String aValue)
	{
		if (aValue == null)
			return "";
		StringBuffer vBuf = new StringBuffer(aValue.length() + 16);
		for (int i = 0; i < aValue.length(); i++)
		{
			char c = aValue.charAt(i);
			switch (c)
			{
				case '&': vBuf.append("&amp;"); break;
				case '<': vBuf.append("&lt;"); break;
				case '>': vBuf.append("&gt;"); break;
				case '"': vBuf.append("&quot;"); break;
				case '\'': vBuf.append("&apos;"); break;
				default: vBuf.append(c);
			}
		}
		return vBuf.toString();
	}

	/**
	 * Il tipo del risultato di un'operazione fra due variabili: lo stesso se coincidono, l'altro se
	 * uno è vuoto, "NR" se sono entrambi numerici, altrimenti "" (generico).
	 */
	public static String getType(String aType1, String aType2)
	{
		String vType1 = aType1 == null ? "" : aType1.trim();
		String vType2 = aType2 == null ? "" : aType2.trim();
		if (vType1.equals(vType2))
			return vType1;
		if (vType1.length() == 0)
			return vType2;
		if (vType2.length() == 0)
			return vType1;
		if (vType1.startsWith("NR") && vType2.startsWith("NR"))
			return "NR";
		return "";
	}

	private static Logger getLog()
	{
		return Logger.getLogger(iLogCode == null ? "CFWEB" : iLogCode);
	}

	/** True se il logger del configuratore è stato preparato (ha un file) e scrive il debug. */
	public static boolean isLogRuntimeEnabled()
	{
		Logger vLog = getLog();
		return vLog.getAllAppenders().hasMoreElements() && vLog.isDebugEnabled();
	}

	/** Scrive nel log del configuratore, a livello debug, i testi uniti. */
	public static void out(String... aTexts)
	{
		StringBuffer vMsg = new StringBuffer();
		for (int i = 0; i < aTexts.length; i++)
			vMsg.append(aTexts[i]);
		getLog().debug(vMsg.toString());
	}

	public static void error(Exception aExc)
	{
		getLog().error(aExc.getMessage(), aExc);
	}
}
