package Telbetix.smec_s.utility;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * I parametri di una query string ("a=1&b=2", anche con l'URL davanti fino al "?"), non decodificati.
 */
public class QueryString
{
	private final Hashtable<String, String> iParameters = new Hashtable<String, String>();

	public QueryString(String aQuery)
	{
		String vQuery = aQuery == null ? "" : aQuery;
		int vPos = vQuery.indexOf('?');
		if (vPos >= 0)
			vQuery = vQuery.substring(vPos + 1);
		StringTokenizer vTok = new StringTokenizer(vQuery, "&");
		while (vTok.hasMoreTokens())
		{
			String vPair = vTok.nextToken();
			int vEq = vPair.indexOf('=');
			String vName = vEq < 0 ? vPair : vPair.substring(0, vEq);
			if (!iParameters.containsKey(vName))
				iParameters.put(vName, vEq < 0 ? "" : vPair.substring(vEq + 1));
		}
	}

	/** Il valore (il primo, se ripetuto) del parametro, o null se manca. */
	public String getParameter(String aName)
	{
		return iParameters.get(aName);
	}
}
