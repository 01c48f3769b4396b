package Telbetix.smeww.TagParser;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

/**
 * Parser della sintassi di un tag:  CODICE_TAG ( NOME = VALORE )*
 * Il valore e' una stringa tra doppi apici (anche vuota), tra apici singoli o senza apici
 * (fino al primo spazio). I parametri possono essere attaccati: WTX_A="x"WTX_B="y".
 * Il codice del tag viene letto e scartato. parse() restituisce i parametri letti come
 * Parametro, con chiave il nome in maiuscolo.
 * Il parser e' unico (metodi statici, come lo usa FunzioneGenerica): il testo passato a ReInit
 * e la posizione di lettura sono del thread che lo chiama, cosi' richieste contemporanee non si
 * mescolano.
 */
public class TagSyntaxParser
{
    static final ThreadLocal<String> iInputCorrente = new ThreadLocal<String>();
    static String iInput = "";
    static int iPos = 0;

    public TagSyntaxParser(Reader aReader)
    {
        ReInit(aReader);
    }

    public static void ReInit(Reader aReader)
    {
        StringBuffer vBuf = new StringBuffer();
        try
        {
            int vCh;
            while ((vCh = aReader.read()) != -1)
                vBuf.append((char)vCh);
        }
        catch (IOException exc)
        {
            throw new TokenMgrError("Lexical error: " + exc.getMessage());
        }
        iInputCorrente.set(vBuf.toString());
    }

    public static synchronized Hashtable parse() throws ParseException
    {
        Hashtable vResult = new Hashtable();
        iInput = iInputCorrente.get() == null ? "" : iInputCorrente.get();
        iPos = 0;

        saltaSpazi();
        // CODICE DEL TAG (NON RESTITUITO)
        String vCodice = leggiNome();
        if (vCodice.length() == 0)
        {
            if (iPos < iInput.length())
                throw new TokenMgrError("Lexical error at column " + (iPos + 1) + ". Encountered: \"" + iInput.charAt(iPos) + "\"");
            throw new ParseException("Encountered \"<EOF>\" at column " + (iPos + 1) + ". Was expecting: <NOME>");
        }

        saltaSpazi();
        while (iPos < iInput.length())
        {
            String vNome = leggiNome();
            if (vNome.length() == 0)
                throw new TokenMgrError("Lexical error at column " + (iPos + 1) + ". Encountered: \"" + iInput.charAt(iPos) + "\"");
            saltaSpazi();
            if (iPos >= iInput.length() || iInput.charAt(iPos) != '=')
                throw new ParseException("Encountered " + (iPos >= iInput.length() ? "\"<EOF>\"" : "\"" + iInput.charAt(iPos) + "\"")
                    + " at column " + (iPos + 1) + " after \"" + vNome + "\". Was expecting: \"=\"");
            iPos++;
            saltaSpazi();
            String vValore = leggiValore(vNome);
            vResult.put(vNome.toUpperCase(), new Parametro(vNome, vValore));
            saltaSpazi();
        }

        return vResult;
    }

    static void saltaSpazi()
    {
        while (iPos < iInput.length() && Character.isWhitespace(iInput.charAt(iPos)))
            iPos++;
    }

    static String leggiNome()
    {
        int vIni = iPos;
        while (iPos < iInput.length())
        {
            char vCh = iInput.charAt(iPos);
            if (Character.isLetterOrDigit(vCh) || vCh == '_' || vCh == '#' || vCh == '$' || vCh == '.' || vCh == '-')
                iPos++;
            else
                break;
        }
        return iInput.substring(vIni, iPos);
    }

    static String leggiValore(String aNome) throws ParseException
    {
        if (iPos >= iInput.length())
            throw new ParseException("Encountered \"<EOF>\" after \"" + aNome + "=\". Was expecting: <VALORE>");

        char vCh = iInput.charAt(iPos);
        if (vCh == '"' || vCh == '\'')
        {
            int vFine = iInput.indexOf(vCh, iPos + 1);
            if (vFine == -1)
                throw new TokenMgrError("Lexical error at column " + (iInput.length() + 1) + ". Encountered: <EOF> inside the value of \"" + aNome + "\"");
            String vValore = iInput.substring(iPos + 1, vFine);
            iPos = vFine + 1;
            return vValore;
        }

        int vIni = iPos;
        while (iPos < iInput.length() && !Character.isWhitespace(iInput.charAt(iPos)))
            iPos++;
        return iInput.substring(vIni, iPos);
    }
}
