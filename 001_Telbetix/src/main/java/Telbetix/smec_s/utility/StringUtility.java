package Telbetix.smec_s.utility;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Funzioni statiche di servizio sulle stringhe (test di vuoto, allineamento a lunghezza fissa,
 * sostituzioni, confronti con o senza maiuscole, tagli in blocchi, casuali, hash).
 * Tutte accettano null: un null vale come stringa vuota dove non è detto altro.
 */
public class StringUtility
{
	private static final Random iRandom = new SecureRandom();
	private static final String ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final String NUMERIC = "0123456789";

	// ------------------------------------------------------------------ vuoto
	/** True se la stringa è null o fatta di soli spazi. */
	public static boolean isEmptyString(String aString)
	{
		return aString == null || aString.trim().length() == 0;
	}

	public static boolean isNotEmptyString(String aString)
	{
		return !isEmptyString(aString);
	}

	/** True se la stringa è null o lunga zero (gli spazi contano). */
	public static boolean isEmpty(String aString)
	{
		return aString == null || aString.length() == 0;
	}

	public static boolean isNotEmpty(String aString)
	{
		return !isEmpty(aString);
	}

	/** True se il numero è vuoto o vale zero ("", "  ", "0", "0,00", "-0.0"). */
	public static boolean isNullNumber(String aNumber)
	{
		if (isEmptyString(aNumber))
			return true;
		String vNum = aNumber.trim().replace(',', '.');
		try
		{
			return Double.parseDouble(vNum) == 0;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	// ------------------------------------------------------------------ lunghezza fissa
	/**
	 * Porta la stringa a aLength caratteri: se più lunga ne tiene i primi aLength, altrimenti la
	 * riempie di aChar a destra (aPadRight true, testo allineato a sinistra) o a sinistra (false).
	 */
	public static String toSizedString(String aString, int aLength, boolean aPadRight, char aChar)
	{
		if (aLength <= 0)
			return "";
		String vStr = aString == null ? "" : aString;
		if (vStr.length() >= aLength)
			return vStr.substring(0, aLength);
		StringBuffer vBuf = new StringBuffer(aLength);
		if (aPadRight)
			vBuf.append(vStr);
		for (int i = vStr.length(); i < aLength; i++)
			vBuf.append(aChar);
		if (!aPadRight)
			vBuf.append(vStr);
		return vBuf.toString();
	}

	/** Come sopra, riempiendo di spazi. */
	public static String toSizedString(String aString, int aLength, boolean aPadRight)
	{
		return toSizedString(aString, aLength, aPadRight, ' ');
	}

	/** Un numero intero allineato a destra e riempito di zeri: (5, 3) dà "005". */
	public static String toSizedString(long aNumber, int aLength)
	{
		if (aNumber < 0)
			return "-" + toSizedString(String.valueOf(-aNumber), aLength - 1, false, '0');
		return toSizedString(String.valueOf(aNumber), aLength, false, '0');
	}

	/**
	 * Un numero nel formato a decimali impliciti dei campi AS400: aLength cifre in tutto, di cui
	 * aDecimals decimali, senza separatore, riempito di zeri a sinistra; un negativo porta il segno
	 * "-" al primo carattere. (12.5, 8, 3) dà "00012500"; (-12.34, 8, 3) dà "-0012340".
	 */
	public static String toSizedString(Double aNumber, int aLength, int aDecimals)
	{
		double vVal = aNumber == null ? 0 : aNumber.doubleValue();
		java.math.BigDecimal vBig = new java.math.BigDecimal(Double.toString(Math.abs(vVal)))
				.setScale(aDecimals, java.math.RoundingMode.HALF_UP).movePointRight(aDecimals);
		String vDigits = vBig.toBigInteger().toString();
		if (vVal < 0)
			return "-" + toSizedString(vDigits, aLength - 1, false, '0');
		return toSizedString(vDigits, aLength, false, '0');
	}

	public static String createBlankString(int aLength)
	{
		return repeat(" ", aLength);
	}

	public static String repeat(String aString, int aTimes)
	{
		StringBuffer vBuf = new StringBuffer();
		for (int i = 0; i < aTimes; i++)
			vBuf.append(aString);
		return vBuf.toString();
	}

	/**
	 * Normalizza un numero in testo: separatore decimale aDecSep, aDecimals decimali (tolti gli
	 * zeri finali se aKeepZeros è false, e il separatore se non resta nessun decimale).
	 * ("12.50000", 5, false, ',') dà "12,5". Un testo non numerico torna com'è.
	 */
	public static String convertNumberString(String aNumber, int aDecimals, boolean aKeepZeros, char aDecSep)
	{
		if (isEmptyString(aNumber))
			return aNumber;
		java.math.BigDecimal vNum;
		try
		{
			vNum = new java.math.BigDecimal(aNumber.trim().replace(',', '.'));
		}
		catch (NumberFormatException e)
		{
			return aNumber;
		}
		String vStr = vNum.setScale(aDecimals, java.math.RoundingMode.HALF_UP).toPlainString();
		if (!aKeepZeros && vStr.indexOf('.') >= 0)
		{
			while (vStr.endsWith("0"))
				vStr = vStr.substring(0, vStr.length() - 1);
			if (vStr.endsWith("."))
				vStr = vStr.substring(0, vStr.length() - 1);
		}
		return vStr.replace('.', aDecSep);
	}

	/** La stringa, o aDefault se è null. */
	public static String nvl(String aString, String aDefault)
	{
		return aString == null ? aDefault : aString;
	}

	// ------------------------------------------------------------------ trim
	public static String trim(String aString)
	{
		return aString == null ? null : aString.trim();
	}

	public static String rightTrim(String aString)
	{
		if (aString == null)
			return null;
		int vEnd = aString.length();
		while (vEnd > 0 && aString.charAt(vEnd - 1) <= ' ')
			vEnd--;
		return aString.substring(0, vEnd);
	}

	public static String leftTrim(String aString)
	{
		if (aString == null)
			return null;
		int vStart = 0;
		while (vStart < aString.length() && aString.charAt(vStart) <= ' ')
			vStart++;
		return aString.substring(vStart);
	}

	/**
	 * Compatta la stringa: i caratteri di controllo (tab, a capo...) diventano spazi, ogni serie di
	 * spazi diventa uno solo, e quelli in testa e in coda sono tolti. " 15\t giu  2008 " dà "15 giu 2008".
	 */
	public static String compattaStringa(String aString)
	{
		if (aString == null)
			return null;
		StringBuffer vBuf = new StringBuffer(aString.length());
		for (int i = 0; i < aString.length(); i++)
		{
			char c = aString.charAt(i);
			if (c <= ' ')
			{
				if (vBuf.length() > 0 && vBuf.charAt(vBuf.length() - 1) != ' ')
					vBuf.append(' ');
			}
			else
				vBuf.append(c);
		}
		return rightTrim(vBuf.toString());
	}

	/** Toglie ogni occorrenza del carattere. */
	public static String eliminaCarattere(String aString, char aChar)
	{
		if (aString == null)
			return null;
		StringBuffer vBuf = new StringBuffer(aString.length());
		for (int i = 0; i < aString.length(); i++)
			if (aString.charAt(i) != aChar)
				vBuf.append(aString.charAt(i));
		return vBuf.toString();
	}

	/** Toglie una volta il separatore finale, se c'è: ("a;b;", ";") dà "a;b". */
	public static String chompLast(String aString, String aSep)
	{
		if (aString == null || aSep == null || aSep.length() == 0)
			return aString;
		if (aString.endsWith(aSep))
			return aString.substring(0, aString.length() - aSep.length());
		return aString;
	}

	// ------------------------------------------------------------------ sostituzioni
	/** Sostituisce ogni occorrenza di aFrom (testo, non espressione) con aTo. */
	public static String replace(String aString, String aFrom, String aTo)
	{
		return replace(aString, aFrom, aTo, -1);
	}

	private static String replace(String aString, String aFrom, String aTo, int aMax)
	{
		if (aString == null || aFrom == null || aFrom.length() == 0)
			return aString;
		String vTo = aTo == null ? "" : aTo;
		StringBuffer vBuf = new StringBuffer(aString.length());
		int vStart = 0;
		int vPos = aString.indexOf(aFrom);
		while (vPos >= 0 && aMax != 0)
		{
			vBuf.append(aString, vStart, vPos).append(vTo);
			vStart = vPos + aFrom.length();
			vPos = aString.indexOf(aFrom, vStart);
			aMax--;
		}
		vBuf.append(aString.substring(vStart));
		return vBuf.toString();
	}

	public static String change(String aString, String aFrom, String aTo)
	{
		return replace(aString, aFrom, aTo);
	}

	public static String replaceString(String aString, String aFrom, String aTo)
	{
		return replace(aString, aFrom, aTo);
	}

	public static String replacePattern(String aString, String aFrom, String aTo)
	{
		return replace(aString, aFrom, aTo);
	}

	/** Sostituisce solo la prima occorrenza. */
	public static String replaceOnce(String aString, String aFrom, String aTo)
	{
		return replace(aString, aFrom, aTo, 1);
	}

	// ------------------------------------------------------------------ confronti e ricerche
	public static boolean equals(String aStr1, String aStr2)
	{
		return equals(aStr1, aStr2, false);
	}

	public static boolean equals(String aStr1, String aStr2, boolean aIgnoreCase)
	{
		if (aStr1 == null || aStr2 == null)
			return aStr1 == aStr2;
		return aIgnoreCase ? aStr1.equalsIgnoreCase(aStr2) : aStr1.equals(aStr2);
	}

	public static boolean equalsIgnoreCase(String aStr1, String aStr2)
	{
		return equals(aStr1, aStr2, true);
	}

	public static boolean startsWith(String aString, String aPrefix)
	{
		return startsWith(aString, aPrefix, false);
	}

	public static boolean startsWith(String aString, String aPrefix, boolean aIgnoreCase)
	{
		if (aString == null || aPrefix == null)
			return false;
		return aString.regionMatches(aIgnoreCase, 0, aPrefix, 0, aPrefix.length());
	}

	/** Come startsWith, ma senza badare agli spazi iniziali né alle maiuscole. */
	public static boolean startsWithExt(String aString, String aPrefix)
	{
		return startsWith(leftTrim(aString), aPrefix, true);
	}

	public static boolean endsWith(String aString, String aSuffix)
	{
		if (aString == null || aSuffix == null)
			return false;
		return aString.endsWith(aSuffix);
	}

	public static boolean contains(String aString, String aSub)
	{
		return indexOf(aString, aSub, 0, false) >= 0;
	}

	public static boolean contains(String aString, String aSub, boolean aIgnoreCase)
	{
		return indexOf(aString, aSub, 0, aIgnoreCase) >= 0;
	}

	public static boolean contentChar(String aString, char aChar)
	{
		return aString != null && aString.indexOf(aChar) >= 0;
	}

	public static int indexOf(String aString, char aChar)
	{
		return aString == null ? -1 : aString.indexOf(aChar);
	}

	public static int lastIndexOf(String aString, char aChar)
	{
		return aString == null ? -1 : aString.lastIndexOf(aChar);
	}

	public static int indexOf(String aString, String aSub)
	{
		return indexOf(aString, aSub, 0, false);
	}

	public static int indexOf(String aString, String aSub, boolean aIgnoreCase)
	{
		return indexOf(aString, aSub, 0, aIgnoreCase);
	}

	/** La posizione dell'aOccurrence-esima (da 1) occorrenza di aSub; -1 se ce ne sono meno. */
	public static int indexOf(String aString, String aSub, int aOccurrence)
	{
		int vPos = -1;
		for (int i = 0; i < aOccurrence; i++)
		{
			vPos = indexOf(aString, aSub, vPos + 1, false);
			if (vPos < 0)
				return -1;
		}
		return vPos;
	}

	public static int indexOf(String aString, String aSub, int aFrom, boolean aIgnoreCase)
	{
		if (aString == null || aSub == null)
			return -1;
		if (!aIgnoreCase)
			return aString.indexOf(aSub, aFrom);
		for (int i = Math.max(aFrom, 0); i + aSub.length() <= aString.length(); i++)
			if (aString.regionMatches(true, i, aSub, 0, aSub.length()))
				return i;
		return -1;
	}

	public static int countMatches(String aString, String aSub)
	{
		if (isEmpty(aString) || isEmpty(aSub))
			return 0;
		int vCount = 0;
		int vPos = aString.indexOf(aSub);
		while (vPos >= 0)
		{
			vCount++;
			vPos = aString.indexOf(aSub, vPos + aSub.length());
		}
		return vCount;
	}

	/** True se a partire da aPos la stringa contiene aSub. */
	public static boolean isContainingStringAtPosition(String aString, String aSub, int aPos, boolean aIgnoreCase)
	{
		if (aString == null || aSub == null || aPos < 0)
			return false;
		return aString.regionMatches(aIgnoreCase, aPos, aSub, 0, aSub.length());
	}

	public static boolean isContainingStringAtPosition(StringBuffer aBuffer, String aSub, int aPos, boolean aIgnoreCase)
	{
		if (aBuffer == null || aSub == null || aPos < 0 || aPos + aSub.length() > aBuffer.length())
			return false;
		return isContainingStringAtPosition(aBuffer.substring(aPos, aPos + aSub.length()), aSub, 0, aIgnoreCase);
	}

	/**
	 * Confronto con caratteri jolly da aStart: '*' vale qualunque sequenza, anche vuota, '?' un
	 * solo carattere. Un modello vuoto non corrisponde a nulla.
	 */
	public static boolean isLike(String aString, String aPattern, int aStart, boolean aIgnoreCase)
	{
		if (aString == null || aPattern == null || aPattern.length() == 0)
			return false;
		int ls = aString.length();
		int lp = aPattern.length();
		int ns = aStart;
		int np = 0;
		int vStarP = -1;
		int vStarS = 0;
		while (ns < ls)
		{
			if (np < lp && aPattern.charAt(np) == '*')
			{
				vStarP = np++;
				vStarS = ns;
			}
			else if (np < lp && (aPattern.charAt(np) == '?' || equalsChar(aString.charAt(ns), aPattern.charAt(np), aIgnoreCase)))
			{
				np++;
				ns++;
			}
			else if (vStarP >= 0)
			{
				np = vStarP + 1;
				ns = ++vStarS;
			}
			else
				return false;
		}
		while (np < lp && aPattern.charAt(np) == '*')
			np++;
		return np == lp;
	}

	public static boolean isLike(String aString, String aPattern)
	{
		return isLike(aString, aPattern, 0, false);
	}

	private static boolean equalsChar(char c1, char c2, boolean aIgnoreCase)
	{
		if (c1 == c2)
			return true;
		return aIgnoreCase && (Character.toUpperCase(c1) == Character.toUpperCase(c2)
				|| Character.toLowerCase(c1) == Character.toLowerCase(c2));
	}

	/** Vero per un indirizzo IPv4 in forma puntata (quattro numeri da 0 a 255). */
	public static boolean isValidAsIP(String aIPAddress)
	{
		if (isEmptyString(aIPAddress))
			return false;
		String[] vParts = aIPAddress.trim().split("\\.", -1);
		if (vParts.length != 4)
			return false;
		for (int i = 0; i < vParts.length; i++)
		{
			if (vParts[i].length() == 0 || vParts[i].length() > 3)
				return false;
			for (int j = 0; j < vParts[i].length(); j++)
				if (!Character.isDigit(vParts[i].charAt(j)))
					return false;
			if (Integer.parseInt(vParts[i]) > 255)
				return false;
		}
		return true;
	}

	// ------------------------------------------------------------------ sottostringhe e tagli
	/** substring che non fallisce: gli indici fuori misura sono riportati nei limiti. */
	public static String substring(String aString, int aStart, int aEnd)
	{
		if (aString == null)
			return null;
		int vEnd = Math.min(aEnd, aString.length());
		int vStart = Math.max(0, aStart);
		if (vStart >= vEnd)
			return "";
		return aString.substring(vStart, vEnd);
	}

	public static String substring(String aString, int aStart)
	{
		return aString == null ? null : substring(aString, aStart, aString.length());
	}

	/** Il testo fra la prima aOpen e la aClose che la segue; null se mancano. */
	public static String substringBetween(String aString, String aOpen, String aClose)
	{
		if (aString == null || aOpen == null || aClose == null)
			return null;
		int vStart = aString.indexOf(aOpen);
		if (vStart < 0)
			return null;
		int vEnd = aString.indexOf(aClose, vStart + aOpen.length());
		if (vEnd < 0)
			return null;
		return aString.substring(vStart + aOpen.length(), vEnd);
	}

	/** Le parole separate da aSep (i pezzi vuoti sono tolti): ("a;;b", ";") dà {"a","b"}. */
	public static String[] words(String aString, String aSep)
	{
		if (aString == null)
			return new String[0];
		Vector vWords = new Vector();
		if (isEmpty(aSep))
		{
			vWords.add(aString);
		}
		else
		{
			int vStart = 0;
			int vPos = aString.indexOf(aSep);
			while (vPos >= 0)
			{
				if (vPos > vStart)
					vWords.add(aString.substring(vStart, vPos));
				vStart = vPos + aSep.length();
				vPos = aString.indexOf(aSep, vStart);
			}
			if (vStart < aString.length())
				vWords.add(aString.substring(vStart));
		}
		return (String[]) vWords.toArray(new String[vWords.size()]);
	}

	/** Le parole separate da spazi. */
	public static String[] split(String aString)
	{
		if (aString == null)
			return null;
		StringTokenizer vTok = new StringTokenizer(aString);
		String[] vRet = new String[vTok.countTokens()];
		for (int i = 0; i < vRet.length; i++)
			vRet[i] = vTok.nextToken();
		return vRet;
	}

	public static String arrayToString(String[] aArray, String aSep)
	{
		if (aArray == null)
			return null;
		StringBuffer vBuf = new StringBuffer();
		for (int i = 0; i < aArray.length; i++)
		{
			if (i > 0)
				vBuf.append(aSep);
			vBuf.append(aArray[i]);
		}
		return vBuf.toString();
	}

	/** Taglia in pezzi di aSize caratteri (l'ultimo può essere più corto); "" dà un pezzo vuoto. */
	public static String[] cut(String aString, int aSize)
	{
		String vStr = aString == null ? "" : aString;
		if (aSize <= 0 || vStr.length() <= aSize)
			return new String[] { vStr };
		int vNum = (vStr.length() + aSize - 1) / aSize;
		String[] vRet = new String[vNum];
		for (int i = 0; i < vNum; i++)
			vRet[i] = vStr.substring(i * aSize, Math.min(vStr.length(), (i + 1) * aSize));
		return vRet;
	}

	/**
	 * Come cut, ma un pezzo di XML non finisce a metà di un riferimento a entità ("&amp;"): il
	 * taglio è anticipato prima della '&' che non è ancora chiusa da ';'.
	 */
	public static String[] cutXML(String aString, int aSize)
	{
		String vStr = aString == null ? "" : aString;
		if (aSize <= 0 || vStr.length() <= aSize)
			return new String[] { vStr };
		Vector vParts = new Vector();
		int vStart = 0;
		while (vStart < vStr.length())
		{
			int vEnd = Math.min(vStr.length(), vStart + aSize);
			if (vEnd < vStr.length())
			{
				int vAmp = vStr.lastIndexOf('&', vEnd - 1);
				if (vAmp > vStart && vStr.indexOf(';', vAmp) >= vEnd)
					vEnd = vAmp;
			}
			vParts.add(vStr.substring(vStart, vEnd));
			vStart = vEnd;
		}
		return (String[]) vParts.toArray(new String[vParts.size()]);
	}

	/** Va a capo a parole intere, righe di al più aSize caratteri (una parola più lunga è tagliata). */
	public static String[] cutPhrase(String aString, int aSize)
	{
		Vector vRows = new Vector();
		if (aString != null)
		{
			StringTokenizer vTok = new StringTokenizer(aString, " \t\r\n");
			StringBuffer vRow = new StringBuffer();
			while (vTok.hasMoreTokens())
			{
				String vWord = vTok.nextToken();
				while (vWord.length() > aSize)
				{
					if (vRow.length() > 0)
					{
						vRows.add(vRow.toString());
						vRow.setLength(0);
					}
					vRows.add(vWord.substring(0, aSize));
					vWord = vWord.substring(aSize);
				}
				if (vRow.length() > 0 && vRow.length() + 1 + vWord.length() > aSize)
				{
					vRows.add(vRow.toString());
					vRow.setLength(0);
				}
				if (vRow.length() > 0)
					vRow.append(' ');
				vRow.append(vWord);
			}
			if (vRow.length() > 0)
				vRows.add(vRow.toString());
		}
		return (String[]) vRows.toArray(new String[vRows.size()]);
	}

	/** aBase se non è nell'insieme, altrimenti aBase_1, aBase_2... il primo libero (aggiunto all'insieme). */
	public static String calculateUniqueString(Set<String> aUsed, String aBase)
	{
		String vRet = aBase;
		int i = 1;
		while (aUsed.contains(vRet))
			vRet = aBase + "_" + (i++);
		aUsed.add(vRet);
		return vRet;
	}

	// ------------------------------------------------------------------ HTML
	/** Codifica &lt; &gt; &amp; &quot; per l'HTML. */
	public static String escapeHTML(String aString)
	{
		return stringToHTMLString(aString, false, false, false);
	}

	public static String stringToHTMLString(String aString, boolean aNewLineToBr)
	{
		return stringToHTMLString(aString, aNewLineToBr, false, false);
	}

	/**
	 * Codifica per l'HTML; aNewLineToBr: gli a capo diventano &lt;br /&gt;; aSpaces: gli spazi
	 * ripetuti diventano &amp;nbsp;; aTabs: un tab diventa quattro &amp;nbsp;.
	 */
	public static String stringToHTMLString(String aString, boolean aNewLineToBr, boolean aSpaces, boolean aTabs)
	{
		if (aString == null)
			return "";
		StringBuffer vBuf = new StringBuffer(aString.length() + 16);
		char vLast = 0;
		for (int i = 0; i < aString.length(); i++)
		{
			char c = aString.charAt(i);
			switch (c)
			{
				case '<': vBuf.append("&lt;"); break;
				case '>': vBuf.append("&gt;"); break;
				case '&': vBuf.append("&amp;"); break;
				case '"': vBuf.append("&quot;"); break;
				case '\r':
					if (!aNewLineToBr) vBuf.append(c);
					break;
				case '\n':
					vBuf.append(aNewLineToBr ? "<br />\n" : "\n");
					break;
				case '\t':
					vBuf.append(aTabs ? "&nbsp;&nbsp;&nbsp;&nbsp;" : "\t");
					break;
				case ' ':
					vBuf.append(aSpaces && vLast == ' ' ? "&nbsp;" : " ");
					break;
				default:
					vBuf.append(c);
			}
			vLast = c;
		}
		return vBuf.toString();
	}

	// ------------------------------------------------------------------ casuali
	public static String random(int aCount, String aChars)
	{
		StringBuffer vBuf = new StringBuffer(aCount);
		for (int i = 0; i < aCount; i++)
			vBuf.append(aChars.charAt(iRandom.nextInt(aChars.length())));
		return vBuf.toString();
	}

	public static String random(int aCount, boolean aLetters, boolean aNumbers)
	{
		String vChars = (aLetters ? ALPHA : "") + (aNumbers ? NUMERIC : "");
		if (vChars.length() == 0)
			vChars = ALPHA + NUMERIC;
		return random(aCount, vChars);
	}

	/** Lettere e cifre a caso. */
	public static String random(int aCount)
	{
		return random(aCount, true, true);
	}

	public static String randomAlphabetic(int aCount)
	{
		return random(aCount, ALPHA);
	}

	/** Cifre a caso. */
	public static String randomNumericSimple(int aCount)
	{
		return random(aCount, NUMERIC);
	}

	// ------------------------------------------------------------------ codifiche
	/** I byte in Base64 (testo ASCII, senza a capo). */
	public static byte[] encodeByteArrayToBase64(byte[] aBytes)
	{
		return aBytes == null ? null : Base64.getEncoder().encode(aBytes);
	}

	public static String bytesToHex(byte[] aBytes)
	{
		StringBuffer vBuf = new StringBuffer(aBytes.length * 2);
		for (int i = 0; i < aBytes.length; i++)
		{
			vBuf.append(Character.forDigit((aBytes[i] >> 4) & 0xF, 16));
			vBuf.append(Character.forDigit(aBytes[i] & 0xF, 16));
		}
		return vBuf.toString();
	}

	/** L'MD5 dei byte UTF-8 della stringa, in esadecimale; null se la stringa è null. */
	public static String md5DigestNative(String aString)
	{
		if (aString == null)
			return null;
		try
		{
			MessageDigest vMd = MessageDigest.getInstance("MD5");
			return bytesToHex(vMd.digest(aString.getBytes("UTF-8")));
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
