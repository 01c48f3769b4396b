package Telbetix.smec_s.utility;

/**
 * <br>XmlResponseType<br>
 */

public class XmlResponseType
{
    /**
    * XmlResponseType undefined.
    */
    public static final int UNDEFINED = -1;
    /**
    * XmlResponseType ris i Gestione IN e OUT con Risposta standarD 
    */
    public static final int RIS = 0;
    /**
    * XmlResponseType ris i Gestione IN e OUT con Risposta socket + RIS
    */
    public static final int RIS_ALL = 10;
    /**
    * Serve altro nodo
    */
    public static final int CDATA = 1;
    /**
    * Risposta con file contenuto in dati certificati
    */
    public static final int SEC = 3;
    /**
    * Risposta con file contenuto in dati certificati ma senza a capo dopo Dom o Ris
    */
    public static final int SEC_DOM_RIS_ALL = 4;
    /**
    * Risposta con file contenuto in dati certificati ma configurabile in attributo
    */
    public static final int SEC_DOM_RIS_CFG_IN_ATTR = 5;
    /**
    * Risposta con wizard in dati certificati
    */
    public static final int WIZARD = 6;
    /**
    * Risposta valore variabile
    */
    public static final int VARVALUE = 7;
    /**
    * Risposta valore variabile in sec
    */
    public static final int SEC_VAR_VALUE = 8;

    /**
     * Accepts either a number or a name and never returns UNDEFINED; input it does not recognise
     * falls back to SEC.
     */
    public static int decodeXmlRespType(String aXmlRespTypeString)
    {
        int vXmlRespType = UNDEFINED;
        try
        {
            vXmlRespType = Integer.parseInt(aXmlRespTypeString);
            switch (vXmlRespType)
            {
                // -1 is mapped to SEC rather than kept as UNDEFINED.
                case UNDEFINED:
                {
                    return SEC;
                }
                case RIS:
                case RIS_ALL:
                case CDATA:
                case SEC:
                case SEC_DOM_RIS_ALL:
                case SEC_DOM_RIS_CFG_IN_ATTR:
                case WIZARD:
                case VARVALUE:
                case SEC_VAR_VALUE:
                {
                    return vXmlRespType;
                }
            }
        }
        catch (Exception exc)
        {
            // non e' un numero!
        }
        // Reached for non-numeric text, for null and for numbers not listed above. Only "RIS" and
        // "CDATA" are recognised by name. For example, "10" gives 10, while "99" or "WIZARD" gives
        // SEC.
        if (StringUtility.equals(aXmlRespTypeString, "RIS")) 
        {
            vXmlRespType = RIS;
        }
        else if (StringUtility.equals(aXmlRespTypeString, "CDATA")) 
        {
            vXmlRespType = CDATA;
        }
        else
        {
            vXmlRespType = SEC;
        }
        return vXmlRespType;
    }
}
