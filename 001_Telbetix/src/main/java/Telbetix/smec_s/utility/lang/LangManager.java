package Telbetix.smec_s.utility.lang;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import Telbetix.smec_s.utility.FileUtility;

/**
 * I testi dei messaggi dell'interfaccia, per codice ("MSG.0001", "LAB.0012"...).
 * Li legge, in UTF-8, da lang.properties accanto a questa classe, poi da lang_&lt;lingua&gt;.properties
 * (lingua della JVM) e infine dal file locale salvato da saveAsLocalFile
 * (APPDATA/Loocup/LANG/lang_&lt;lingua&gt;.properties); ogni fonte prevale sulla precedente.
 * Un codice senza testo dà il codice stesso. Nel testo %0, %1... sono sostituiti dai parametri.
 */
public class LangManager
{
	private static final String BUNDLE = "lang";
	private static Map<String, LangVariable> iLangVarList = null;

	private static synchronized Map<String, LangVariable> load()
	{
		if (iLangVarList == null)
		{
			Properties vTexts = new Properties();
			String vLang = Locale.getDefault().getLanguage();
			readResource(vTexts, BUNDLE + ".properties");
			if (vLang.length() > 0)
				readResource(vTexts, BUNDLE + "_" + vLang + ".properties");
			File vLocal = getLocalFile();
			if (vLocal.exists())
			{
				try
				{
					read(vTexts, new FileInputStream(vLocal));
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			Map<String, LangVariable> vList = new TreeMap<String, LangVariable>();
			for (Iterator vIter = vTexts.stringPropertyNames().iterator(); vIter.hasNext();)
			{
				String vKey = (String) vIter.next();
				vList.put(vKey, new LangVariable(vKey, vTexts.getProperty(vKey)));
			}
			iLangVarList = vList;
		}
		return iLangVarList;
	}

	private static void readResource(Properties aTexts, String aName)
	{
		InputStream vIn = LangManager.class.getResourceAsStream(aName);
		if (vIn != null)
		{
			try
			{
				read(aTexts, vIn);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private static void read(Properties aTexts, InputStream aIn) throws IOException
	{
		Reader vReader = new InputStreamReader(aIn, "UTF-8");
		try
		{
			aTexts.load(vReader);
		}
		finally
		{
			vReader.close();
		}
	}

	private static File getLocalFile()
	{
		return new File(FileUtility.getAPPDATAPath() + File.separator + FileUtility.LOOCUP_FOLDER + File.separator + "LANG",
				BUNDLE + "_" + Locale.getDefault().getLanguage() + ".properties");
	}

	private static String format(String aText, String[] aArgs)
	{
		String vRet = aText;
		// dall'ultimo, perché %1 non tocchi %10
		for (int i = aArgs.length - 1; i >= 0; i--)
			vRet = vRet.replace("%" + i, aArgs[i] == null ? "" : aArgs[i]);
		return vRet;
	}

	/** Il testo del messaggio (il codice se non ne ha uno), con %0, %1... sostituiti dai parametri. */
	public static String getMessage(String aCode, String... aArgs)
	{
		LangVariable vVar = aCode == null ? null : load().get(aCode);
		return format(vVar == null ? aCode : vVar.getValore(), aArgs);
	}

	/** Come getMessage, ma un codice senza testo dà aDefault. */
	public static String getMsgDef(String aCode, String aDefault, String... aArgs)
	{
		LangVariable vVar = aCode == null ? null : load().get(aCode);
		String vText = vVar == null ? aDefault : vVar.getValore();
		return vText == null ? null : format(vText, aArgs);
	}

	/** Le variabili di lingua per codice, in ordine di codice. */
	public static Map<String, LangVariable> getLangVarList()
	{
		return load();
	}

	/** Le variabili di lingua come XML: &lt;LangVariables&gt;&lt;LangVariable Cod=".." Value=".."/&gt;... */
	public static String getLangVarListAsXML()
	{
		StringBuffer vXml = new StringBuffer();
		vXml.append("<LangVariables>\n");
		for (Iterator vIter = load().values().iterator(); vIter.hasNext();)
		{
			LangVariable vVar = (LangVariable) vIter.next();
			vXml.append("<LangVariable Cod=\"").append(encode(vVar.getCodice())).append("\" Value=\"")
					.append(encode(vVar.getValore())).append("\"/>\n");
		}
		vXml.append("</LangVariables>\n");
		return vXml.toString();
	}

	private static String encode(String aText)
	{
		return aText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\n", "&#10;");
	}

	/** Salva i testi attuali nel file locale, che ai prossimi avvii prevale sui testi distribuiti. */
	public static void saveAsLocalFile()
	{
		Properties vTexts = new Properties();
		for (Iterator vIter = load().values().iterator(); vIter.hasNext();)
		{
			LangVariable vVar = (LangVariable) vIter.next();
			vTexts.setProperty(vVar.getCodice(), vVar.getValore());
		}
		File vFile = getLocalFile();
		vFile.getParentFile().mkdirs();
		try
		{
			Writer vWriter = new OutputStreamWriter(new FileOutputStream(vFile), "UTF-8");
			try
			{
				vTexts.store(vWriter, "Lang variables");
			}
			finally
			{
				vWriter.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
