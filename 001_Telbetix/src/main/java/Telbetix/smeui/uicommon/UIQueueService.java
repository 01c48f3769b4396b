/*
 * Builds messages for a queue from a fixed-width header of named NetDataField values plus a
 * free-text input body, and sends them through writeOnQueue. Callers fill header fields through
 * the setters and the body through setInput, then call writeOnQueueWithBlocks. That call first
 * moves oversized Codice values into the body. It then splits the body into blocks of at most
 * 25000 converted bytes and sends each block behind a freshly built header whose MsgCont is CONT,
 * with FINE on the last. Header widths are measured in bytes after a conversion selected by a key
 * string, while getCacheKey builds a per-field key array from the same values, blanking some
 * fields. Both iInputFields and iStringForInput persist between sends and are changed by
 * manageHeader, so each send sees whatever an earlier one left.
 */
package Telbetix.smeui.uicommon;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

/**
 * writeOnQueue and getConvertedStringSizeAsByte are called here without being declared in this
 * class, so they come from its superclass chain; every byte-size check below depends on that
 * conversion and the key passed to it.
 */
public class UIQueueService extends UIBaseQueueService
{        
    /**
     * Body text sent after the header. setInput maps null to "", so it is never null. It is not
     * cleared after a send, so the same body goes out again unless the caller replaces it.
     */
    private String iStringForInput = "";
    
    // Tipi coda ...
    public static final String FUN = "FUN";
    public static final String AZI = "AZI";
    public static final String MNU = "MNU";
    public static final String WRI = "WRI";
    public static final String CLO = "CLO";
    public static final String COM = "COM";

    /**
     * Each offset is added to NDF_TipoMessaggio (0), so every constant equals its field's position
     * in iInputFields. getCacheKey's range test depends on NDF_Tipo2 = 8 covering every index from
     * Tipo2 on, and on NDF_Messaggio = 1 coming before NDF_Parametro = 14.
     */
    private static final int NDF_TipoMessaggio = 0;
    private static final int NDF_Messaggio = NDF_TipoMessaggio + 1;
    private static final int NDF_Programma = NDF_TipoMessaggio + 2;
    private static final int NDF_Funzione = NDF_TipoMessaggio + 3;
    private static final int NDF_Metodo = NDF_TipoMessaggio + 4;
    private static final int NDF_Tipo1 = NDF_TipoMessaggio + 5;
    private static final int NDF_Parametro1 = NDF_TipoMessaggio + 6;
    private static final int NDF_Codice1 = NDF_TipoMessaggio + 7;
    private static final int NDF_Tipo2 = NDF_TipoMessaggio + 8;
    private static final int NDF_Parametro2 = NDF_TipoMessaggio + 9;
    private static final int NDF_Codice2 = NDF_TipoMessaggio + 10;
    private static final int NDF_Tipo3 = NDF_TipoMessaggio + 11;
    private static final int NDF_Parametro3 = NDF_TipoMessaggio + 12;
    private static final int NDF_Codice3 = NDF_TipoMessaggio + 13;
    private static final int NDF_Parametro = NDF_TipoMessaggio + 14;
    private static final int NDF_Errore = NDF_TipoMessaggio + 15;
    private static final int NDF_Ricerca = NDF_TipoMessaggio + 16;
    private static final int NDF_MsgCont = NDF_TipoMessaggio + 17;
    private static final int NDF_Vuoto_IBFM = NDF_TipoMessaggio + 18;
    private static final int NDF_Vuoto_IBSC = NDF_TipoMessaggio + 19;
    private static final int NDF_Tipo4 = NDF_TipoMessaggio + 20;
    private static final int NDF_Parametro4 = NDF_TipoMessaggio + 21;
    private static final int NDF_Codice4 = NDF_TipoMessaggio + 22;
    private static final int NDF_Tipo5 = NDF_TipoMessaggio + 23;
    private static final int NDF_Parametro5 = NDF_TipoMessaggio + 24;
    private static final int NDF_Codice5 = NDF_TipoMessaggio + 25;
    private static final int NDF_Tipo6 = NDF_TipoMessaggio + 26;
    private static final int NDF_Parametro6 = NDF_TipoMessaggio + 27;
    private static final int NDF_Codice6 = NDF_TipoMessaggio + 28;
    private static final int NDF_Server = NDF_TipoMessaggio + 29;
    private static final int NDF_Client = NDF_TipoMessaggio + 30;
    private static final int NDF_SetupRichiesto = NDF_TipoMessaggio + 31;
    private static final int NDF_ModoGrafico = NDF_TipoMessaggio + 32;
    private static final int NDF_SetupSetup = NDF_TipoMessaggio + 33;
    private static final int NDF_NumeroSequenza = NDF_TipoMessaggio + 34;
    private static final int NDF_Vuoto = NDF_TipoMessaggio + 35;
    private static final int NDF_Input = NDF_TipoMessaggio + 36;
    
    /**
     * Field order must match the NDF_ indices, which getCacheKey also uses to read Funzione, Metodo
     * and Parametro1. NDF_Input = 36 is the last of 37 entries. The header
     * fields (all but Input) add up to 1000: 50 for the five 10-wide fields, 27 per
     * Tipo/Parametro/Codice triple (162 for the six), 285 for Parametro through Vuoto_IBSC, and
     * 503 for Server through Vuoto.
     */
    public NetDataField[] iInputFields =    
    {
        new NetDataField("TipoMessaggio",     1,10,0),
        new NetDataField("Messaggio",         1,10,0),
        new NetDataField("Programma",         1,10,0),
        new NetDataField("Funzione",          1,10,0),
        new NetDataField("Metodo",            1,10,0),
        new NetDataField("Tipo1",             1,2,0),
        new NetDataField("Parametro1",        1,10,0),
        new NetDataField("Codice1",           1,15,0),
        new NetDataField("Tipo2",             1,2,0),
        new NetDataField("Parametro2",        1,10,0),
        new NetDataField("Codice2",           1,15,0),
        new NetDataField("Tipo3",             1,2,0),
        new NetDataField("Parametro3",        1,10,0),
        new NetDataField("Codice3",           1,15,0),
        new NetDataField("Parametro",         1,256,0),
        new NetDataField("Errore",            1,1,0),
        new NetDataField("Ricerca",           1,1,0),
        new NetDataField("MsgCont",           1,7,0),
        new NetDataField("Vuoto_IBFM",        1,10,0),
        new NetDataField("Vuoto_IBSC",        1,10,0),
        new NetDataField("Tipo4",             1,2,0),
        new NetDataField("Parametro4",        1,10,0),
        new NetDataField("Codice4",           1,15,0),
        new NetDataField("Tipo5",             1,2,0),
        new NetDataField("Parametro5",        1,10,0),
        new NetDataField("Codice5",           1,15,0),
        new NetDataField("Tipo6",             1,2,0),
        new NetDataField("Parametro6",        1,10,0),
        new NetDataField("Codice6",           1,15,0),
        new NetDataField("Server",            1,15,0),
        new NetDataField("Client",            1,15,0),
        new NetDataField("SetupRichiesto",    1,58,0),
        new NetDataField("ModoGrafico",       1,4,0),
        new NetDataField("SetupSetup",        1,256,0),
        new NetDataField("NumeroSequenza",    1,3,0),
        new NetDataField("Vuoto",             1,152,0),
        new NetDataField("Input",             1,30000,0)
    };

    /**
     * Same as the three-argument form with aUseXmlCut false, so the body is split with
     * StringUtility.cut rather than cutXML.
     */
    public void writeOnQueueWithBlocks(String aKey, String aQueueName)
    {
        writeOnQueueWithBlocks(aKey, aQueueName, false);
    }
    
    /**
     * After a connected call, MsgCont stays at FINE and moved Codice fields keep their [Kn]
     * markers. The input also keeps the appended Kn(...) text, so a later send without fresh
     * setters carries that state.
     */
    public void writeOnQueueWithBlocks(String aKey, String aQueueName, boolean aUseXmlCut)
    {
        
        // When not connected nothing is sent, nothing is logged and manageHeader does not run, so
        // fields and input stay as they were. manageHeader runs before the emptiness test because
        // it can add Kn(...) text to an empty input, turning a header-only send into a blocked
        // one.
        if (AbstractNetServer.getInstance().isConnected())
        {
            // Sposta nell'input i codici troppo lunghi per l'header
            manageHeader(aKey);
        
            String vStrToWrite = null;
            
            // Nessun dato aggiunto: un solo messaggio con il solo header
            if (StringUtility.isEmptyString(iStringForInput))
            {
            
                // getHeader renders the current field values, so MsgCont must be set before the
                // header is built; FINE marks this single header-only message as the last.
                setMsgCont("FINE");
            
                vStrToWrite = getHeader(aKey);
                
                writeOnQueue(aKey, aQueueName, vStrToWrite);
            
            }
            else
            {
                //     Se il parametro aggiunto ha dati
                String[] vBlocks = null;
            
                boolean vIsDebug = false;
            
                // dimensione massima in byte di ogni blocco
                int vTmpLongDollaro = 25000;

                // Each block is at most 25000 bytes after conversion with aKey. The header is not
                // counted in that limit, so one message carries the header plus up to 25000 body
                // bytes.
                vBlocks = cut(aKey, iStringForInput, vTmpLongDollaro, aUseXmlCut);
            
                // All blocks but the last go out as CONT. If cut returns one block the loop runs
                // zero times and only the FINE message below is sent. With three blocks, two CONT
                // messages are followed by one FINE.
                for (int i = 0; i < vBlocks.length - 1; i++)
                {
                    if (aUseXmlCut && vIsDebug)
                    {
                        FileUtility.write("Blocco num " + (i + 1) + ", lungo " + vBlocks[i].length() + " : " + vBlocks[i] + "\n\n", "c:/test/blocchi.txt", true);
                    }
                    // The header is rebuilt for each block from the current fields, so MsgCont has
                    // to be set before getHeader to appear in that block's header.
                    setMsgCont("CONT");
                    vStrToWrite = getHeader(aKey) + vBlocks[i];
                    
                    writeOnQueue(aKey, aQueueName, vStrToWrite);
                }
            
                if (aUseXmlCut && vIsDebug)
                {
                    if (vBlocks[vBlocks.length - 1].length() < 50)
                    {
                        LogManager.error("Scritto ultimo blocco di " + vBlocks.length + " :" + vBlocks[vBlocks.length - 1]);
                    }
                    else
                    {
                        LogManager.error("Scritto ultimo blocco di: " + vBlocks[vBlocks.length - 1].length());
                    }
                    FileUtility.write("ultimo blocco di " + vBlocks.length + " : " + vBlocks[vBlocks.length - 1] + "\n\n\n\n", "c:/test/blocchi.txt", true);
                }
            
                // The last block always carries FINE, telling the receiver that no more blocks
                // follow for this message.
                setMsgCont("FINE");
                vStrToWrite = getHeader(aKey) + vBlocks[vBlocks.length - 1];
                
                writeOnQueue(aKey, aQueueName, vStrToWrite);
            }
        }
    }

    /**
     * For each of Codice1 to Codice6 in turn, a value whose converted byte size exceeds the field
     * width is replaced by a short marker. The original is appended to the input as Kn(value). For
     * example, Codice2 converting to 20 bytes in a 15-wide field becomes [K2], and the input gains
     * K2(original).
     */
    private void manageHeader(String aKey)
    {
        NetDataField vTmpDataField = getInputDataField("Codice1");
        String vTmpValue = (String)vTmpDataField.getValue();
        int length = getConvertedStringSizeAsByte(aKey, (String)vTmpDataField.getValue());
        // The test uses converted bytes, not characters, so a value with few characters can still
        // be moved when its conversion widens it past the 15-byte width.
        if (length > vTmpDataField.getLength())
        {
            try
            {
                // vTmpValue was read before this call, so the original text survives the
                // replacement. If setValue throws, control jumps to the catch before the input is
                // touched, so the field keeps its long value and nothing is appended.
                vTmpDataField.setValue("[K1]");

                String vInput = getInput();
                if (vInput.length() > 0)
                {
                    // A space is added only when the input already has text, so the first entry
                    // has no leading space. With Codice1 and Codice3 both too long on an empty
                    // input, the result is K1(a) K3(c).
                    vInput += " ";
                }
                vInput += "K1(" + vTmpValue + ")";
                setInput(vInput);
            }
            catch (NetDataFieldException exc)
            {
                LogManager.error(exc.getMessage());
            }
        }
        
        // Codice2 through Codice6 repeat the same steps in field order, so entries appear in the
        // input as K1 to K6 ascending, after any text the caller set.
        vTmpDataField = getInputDataField("Codice2");
        vTmpValue = (String)vTmpDataField.getValue();
        length = getConvertedStringSizeAsByte(aKey, (String)vTmpDataField.getValue());
        if (length > vTmpDataField.getLength())
        {
            try
            {
                vTmpDataField.setValue("[K2]");
                String vInput = getInput();
                if (vInput.length() > 0)
                {
                    vInput += " ";
                }
                vInput += "K2(" + vTmpValue + ")";
                setInput(vInput);
            }
            catch (NetDataFieldException exc)
            {
                LogManager.error(exc.getMessage());
            }
        }
     
        vTmpDataField = getInputDataField("Codice3");
        vTmpValue = (String)vTmpDataField.getValue();
        length = getConvertedStringSizeAsByte(aKey, (String)vTmpDataField.getValue());
        if (length > vTmpDataField.getLength())
        {
            try
            {
                vTmpDataField.setValue("[K3]");
                String vInput = getInput();
                if (vInput.length() > 0)
                {
                    vInput += " ";
                }
                vInput += "K3(" + vTmpValue + ")";
                setInput(vInput);
            }
            catch (NetDataFieldException exc)
            {
                LogManager.error(exc.getMessage());
            }
        }

        vTmpDataField = getInputDataField("Codice4");
        vTmpValue = (String)vTmpDataField.getValue();
        length = getConvertedStringSizeAsByte(aKey, (String)vTmpDataField.getValue());
        if (length > vTmpDataField.getLength())
        {
            try
            {
                vTmpDataField.setValue("[K4]");
                String vInput = getInput();
                if (vInput.length() > 0)
                {
                    vInput += " ";
                }
                vInput += "K4(" + vTmpValue + ")";
                setInput(vInput);
            }
            catch (NetDataFieldException exc)
            {
                LogManager.error(exc.getMessage());
            }
        }

        vTmpDataField = getInputDataField("Codice5");
        vTmpValue = (String)vTmpDataField.getValue();
        length = getConvertedStringSizeAsByte(aKey, (String)vTmpDataField.getValue());
        if (length > vTmpDataField.getLength())
        {
            try
            {
                vTmpDataField.setValue("[K5]");
                String vInput = getInput();
                if (vInput.length() > 0)
                {
                    vInput += " ";
                }
                vInput += "K5(" + vTmpValue + ")";
                setInput(vInput);
            }
            catch (NetDataFieldException exc)
            {
                LogManager.error(exc.getMessage());
            }
        }

        vTmpDataField = getInputDataField("Codice6");
        vTmpValue = (String)vTmpDataField.getValue();
        length = getConvertedStringSizeAsByte(aKey, (String)vTmpDataField.getValue());
        if (length > vTmpDataField.getLength())
        {
            try
            {
                vTmpDataField.setValue("[K6]");
                String vInput = getInput();
                if (vInput.length() > 0)
                {
                    vInput += " ";
                }
                vInput += "K6(" + vTmpValue + ")";
                setInput(vInput);
            }
            catch (NetDataFieldException exc)
            {
                LogManager.error(exc.getMessage());
            }
        }
    }
    
    /**
     * Returns the live array, not a copy, so a caller's changes to its entries change the header
     * and the cache key.
     */
    public NetDataField[] getInputDataFields()
    {    
        return iInputFields;
    }

    /**
     * Pads each field with StringUtility.toSizedString, which takes no key and so cannot use the
     * keyed byte conversion that getHeader applies. It covers every field but the final Input
     * entry, so its result can differ from getHeader for values whose conversion changes their
     * byte count.
     */
    public String getHeader_tostring()
    {
        String vInpStr = new String();
        for (int i = 0; i < iInputFields.length - 1; i++)
        {
            int vLenght = iInputFields[i].getLength();
            String vValue = (String)(iInputFields[i].getValue());

            if (i != iInputFields.length - 1)
            {
                vValue = StringUtility.toSizedString(vValue, vLenght, true);
            }
            vInpStr += vValue;
        }
        return vInpStr;
    }
    
    /**
     * Uses MainGuiFrame.getClientSessionID() as the key passed to the byte-size conversion.
     */
    public String getHeader()
    {
        return getHeader(MainGuiFrame.getClientSessionID());
    }

    
    /**
     * Concatenates every field except the last one (Input) in array order, each followed by enough
     * blanks for its converted byte size to reach the field width. With the widths declared above,
     * the header totals 1000 bytes when no value is over its width.
     */
    public String getHeader(String aKey)
    {
        StringBuilder vInpStr = new StringBuilder();
        for (int i = 0; i < iInputFields.length - 1; i++)
        {
            int vLenght = iInputFields[i].getLength();
            String vValue = (String) (iInputFields[i].getValue());

            
            // Salto l'ultimo ...
            if (i != iInputFields.length - 1)
            {
                // riempimento calcolato sulla lunghezza in byte della stringa convertita
                int convertedLengthString = getConvertedStringSizeAsByte(aKey, (String)iInputFields[i].getValue());
                // The blank count is the width minus the converted bytes: a 10-wide Programma
                // whose value converts to 3 bytes gets 7 blanks. The value itself is appended
                // unchanged.
                vValue += StringUtility.createBlankString(vLenght - convertedLengthString);

            }
            vInpStr.append(vValue);
        }
        return vInpStr.toString();
    }
    
    /**
     * Linear search by exact, case-sensitive name that returns the first match or null. Every name
     * used by this class's setters and getters is declared in iInputFields.
     */
    protected NetDataField getInputDataField(String aName)
    {
        NetDataField vData = null;
        for (int i = 0; i < iInputFields.length; i++)
        {
            vData = iInputFields[i];
            if (vData.getName().equals(aName))
            {
                return vData;
            }
        }
        return null;
    }
    
    /**
     * Costruisce la chiave per la gestione cache.
     * Per i Form (Funzione CFSER_02, Metodo STR.LET, Parametro1 Q-) la chiave ignora il Metodo
     * e tutti i campi da Tipo2 in poi.
     * 
     * @return
     */
    
    protected String[] getCacheKey() 
    {
        // Once set, this flag stays set for the rest of the loop, and it makes the Parametro entry
        // all blanks instead of its value.
        boolean vJumpParametroValue = false; // cosi, ho un campo in cui posso customizzare il tipo di chiave

        // One entry per field, at the same index as the NDF_ constants, so the array has 37
        // entries including the always-empty ones.
        String[] vKey = new String[iInputFields.length];

        boolean vFormKey = false; // Caso di Campo Parametro1 che contiene sempre la chiave, ma segue delle logiche diverse
        // The raw stored values are compared exactly, with no trimming and case-sensitively, so a
        // padded or differently cased value does not select the form key; a null value just fails
        // the equals test.
        if (
            ("CFSER_02".equals((String)(iInputFields[NDF_Funzione].getValue()))) &&
            ("STR.LET".equals((String)(iInputFields[NDF_Metodo].getValue()))) &&
            ("Q-".equals((String)(iInputFields[NDF_Parametro1].getValue())))
            )
        {
            vFormKey = true;
        }

        for (int i = 0; i < iInputFields.length; i++)
        {
            if (vFormKey)
            {
                vJumpParametroValue = true;

                // The continue skips the padding below, so these entries are empty strings rather
                // than blank-filled. In form mode only indices 0 to 3 and 5 to 7 keep their padded
                // values.
                if (i >= NDF_Tipo2 || i == NDF_Metodo) // salta il Metodo; la chiave arriva al massimo fino a Codice1
                {
                    vKey[i] = "";
                    continue;
                }
            }
            else if ((i == NDF_Messaggio) && ((((String)(iInputFields[i].getValue())).equalsIgnoreCase(COM)))) // Questo if, ti fa saltare il Parametro value di un COM
            {
                // This flag is set while handling index 1, before Parametro at index 14 is
                // reached, which is why this ordering matters. The Messaggio entry itself still
                // falls through to normal padding.
                vJumpParametroValue = true;
            }

            // Vuoto, Vuoto_IBFM, Vuoto_IBSC and Input are always empty strings here, so their
            // contents never change the key.
            if ((i == NDF_Vuoto) || (i == NDF_Vuoto_IBFM) || (i == NDF_Vuoto_IBSC) || (i == NDF_Input))
            {
                vKey[i] = "";
            }
            else
            {
                int vLenght = iInputFields[i].getLength();
                String vValue = (String)(iInputFields[i].getValue());

                if (vJumpParametroValue && (i == NDF_Parametro))
                {
                    // Parametro becomes 256 blanks rather than an empty string, so its key entry
                    // keeps the field's width while hiding the value.
                    vValue = StringUtility.toSizedString(" ", vLenght, true);
                }
                else
                {
                    // Other fields are sized to their width with StringUtility.toSizedString,
                    // without the keyed conversion that getHeader uses.
                    vValue = StringUtility.toSizedString(vValue, vLenght, true);
                }
                vKey[i] = vValue;
            }
        }
        return vKey;
    }

    /**
     * Every setter finds its field by name and catches NetDataFieldException, only logging it. The
     * caller is not told that a value was rejected.
     */
    public void setTipoMessaggio(String aValue)
    {
        try
        {
            getInputDataField("TipoMessaggio").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setMessaggio(String aValue)
    {
        try
        {
            getInputDataField("Messaggio").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setProgramma(String aValue)
    {
        try
        {
            getInputDataField("Programma").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setFunzione(String aValue)
    {
        try
        {
            getInputDataField("Funzione").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setMetodo(String aValue)
    {
        try
        {
            getInputDataField("Metodo").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setTipo1(String aValue)
    {
        try
        {
            getInputDataField("Tipo1").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setParametro1(String aValue)
    {
        try
        {
            getInputDataField("Parametro1").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    /**
     * The Codice setters use the three-argument setValue overload, unlike the other setters;
     * manageHeader later measures whatever value this stores against the 15-byte width.
     */
    public void setCodice1(String aValue)
    {
        try
        {
            getInputDataField("Codice1").setValue(aValue, true, false);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }
    
    public void setTipo2(String aValue)
    {
        try
        {
            getInputDataField("Tipo2").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setParametro2(String aValue)
    {
        try
        {
            getInputDataField("Parametro2").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setCodice2(String aValue)
    {
        try
        {
            getInputDataField("Codice2").setValue(aValue, true, false);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }
    
    public void setTipo3(String aValue)
    {
        try
        {
            getInputDataField("Tipo3").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setParametro3(String aValue)
    {
        try
        {
            getInputDataField("Parametro3").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setCodice3(String aValue)
    {
        try
        {
            getInputDataField("Codice3").setValue(aValue, true, false);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }
    
    public void setTipo4(String aValue)
    {
        try
        {
            getInputDataField("Tipo4").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setParametro4(String aValue)
    {
        try
        {
            getInputDataField("Parametro4").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setCodice4(String aValue)
    {
        try
        {
            getInputDataField("Codice4").setValue(aValue, true, false);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }
    
    public void setTipo5(String aValue)
    {
        try
        {
            getInputDataField("Tipo5").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setParametro5(String aValue)
    {
        try
        {
            getInputDataField("Parametro5").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setCodice5(String aValue)
    {
        try
        {
            getInputDataField("Codice5").setValue(aValue, true, false);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }
    
    public void setTipo6(String aValue)
    {
        try
        {
            getInputDataField("Tipo6").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setParametro6(String aValue)
    {
        try
        {
            getInputDataField("Parametro6").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setCodice6(String aValue)
    {
        try
        {
            getInputDataField("Codice6").setValue(aValue, true, false);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }
    
    public void setServer(String aValue)
    {
        try
        {
            getInputDataField("Server").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setClient(String aValue)
    {
        try
        {
            getInputDataField("Client").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setSetupRichiesto(String aValue)
    {
        try
        {
            getInputDataField("SetupRichiesto").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setModoGrafico(String aValue)
    {
        try
        {
            getInputDataField("ModoGrafico").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setSetupSetup(String aValue)
    {
        try
        {
            getInputDataField("SetupSetup").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setNumeroSequenza(String aValue)
    {
        try
        {
            getInputDataField("NumeroSequenza").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setParametro(String aValue)
    {
        try
        {
            getInputDataField("Parametro").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setErrore(String aValue)
    {
        try
        {
            getInputDataField("Errore").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }

    public void setRicerca(String aValue)
    {
        try
        {
            getInputDataField("Ricerca").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }
    
    /**
     * writeOnQueueWithBlocks sets MsgCont itself before each header, so a value set here is
     * replaced on the next connected send.
     */
    public void setMsgCont(String aValue)
    {
        try
        {
            getInputDataField("MsgCont").setValue(aValue);
        }
        catch (NetDataFieldException exc)
        {
            LogManager.error(exc.getMessage());
        }
    }
    
    /**
     * Stores the body directly, not in the Input field, which getHeader skips; null becomes "" so
     * the emptiness and length checks never see null.
     */
    public void setInput(String aValue)
    {
        iStringForInput = aValue != null ? aValue : "";
    }
    
    /**
     * Reads the TipoMessaggio field. Like the other getters, it returns the stored value as set,
     * without padding.
     */
    public String getTipoCoda()
    {
        return (String)(getInputDataField("TipoMessaggio").getValue());
    }

    public String getMessaggio()
    {
        return (String)(getInputDataField("Messaggio").getValue());
    }

    public String getProgramma()
    {
        return (String)(getInputDataField("Programma").getValue());
    }

    public String getFunzione()
    {
        return (String)(getInputDataField("Funzione").getValue());
    }

    public String getMetodo()
    {
        return (String)(getInputDataField("Metodo").getValue());
    }

    public String getTipo1()
    {
        return (String)(getInputDataField("Tipo1").getValue());
    }

    public String getParametro1()
    {
        return (String)(getInputDataField("Parametro1").getValue());
    }

    public String getCodice1()
    {
        return (String)(getInputDataField("Codice1").getValue());
    }
    
    public String getTipo2()
    {
        return (String)(getInputDataField("Tipo2").getValue());
    }

    public String getParametro2()
    {
        return (String)(getInputDataField("Parametro2").getValue());
    }

    public String getCodice2()
    {
        return (String)(getInputDataField("Codice2").getValue());
    }
    
    public String getTipo3()
    {
        return (String)(getInputDataField("Tipo3").getValue());
    }

    public String getParametro3()
    {
        return (String)(getInputDataField("Parametro3").getValue());
    }

    public String getCodice3()
    {
        return (String)(getInputDataField("Codice3").getValue());
    }
    
    public String getTipo4()
    {
        return (String)(getInputDataField("Tipo4").getValue());
    }

    public String getParametro4()
    {
        return (String)(getInputDataField("Parametro4").getValue());
    }

    public String getCodice4()
    {
        return (String)(getInputDataField("Codice4").getValue());
    }
    
    public String getTipo5()
    {
        return (String)(getInputDataField("Tipo5").getValue());
    }

    public String getParametro5()
    {
        return (String)(getInputDataField("Parametro5").getValue());
    }

    public String getCodice5()
    {
        return (String)(getInputDataField("Codice5").getValue());
    }
    
    public String getTipo6()
    {
        return (String)(getInputDataField("Tipo6").getValue());
    }

    public String getParametro6()
    {
        return (String)(getInputDataField("Parametro6").getValue());
    }

    public String getCodice6()
    {
        return (String)(getInputDataField("Codice6").getValue());
    }
    
    public String getParametro()
    {
        return (String)(getInputDataField("Parametro").getValue());
    }

    public String getServer()
    {
        return (String)(getInputDataField("Server").getValue());
    }
    
    public String getClient()
    {
        return (String)(getInputDataField("Client").getValue());
    }

    public String getErrore()
    {
        return (String)(getInputDataField("Errore").getValue());
    }

    public String getRicerca()
    {
        return (String)(getInputDataField("Ricerca").getValue());
    }

    public String getMsgCont()
    {
        return (String)(getInputDataField("MsgCont").getValue());
    }

    public String getSetupRichiesto()
    {
        return (String)(getInputDataField("SetupRichiesto").getValue());
    }

    public String getModoGrafico()
    {
        return (String)(getInputDataField("ModoGrafico").getValue());
    }

    public String getSetupSetup()
    {
        return (String)(getInputDataField("SetupSetup").getValue());
    }

    public String getNumeroSequenza()
    {
        return (String)(getInputDataField("NumeroSequenza").getValue());
    }

    /**
     * Returns the body including any Kn(...) entries that manageHeader has appended.
     */
    public String getInput()
    {
        return iStringForInput;
    }
    
    // Divide la stringa in blocchi, riducendo la dimensione in caratteri finche' ogni blocco
    // convertito non sta in aBlockSize byte
    private String[] cut(String aKey, String aString, int aBlockSize, boolean aUseCutXml)
    {
        String[] vResult = null;
        // The whole string is measured once. If it fits in aBlockSize bytes it goes out as one
        // block, with no splitting.
        int vSize = getConvertedStringSizeAsByte(aKey, aString);
        if (vSize > aBlockSize)
        {
            // The character size starts at aBlockSize and drops by 100 each pass until every
            // block converts to at most aBlockSize bytes. Every block is measured. For
            // example, at 2 bytes per character, 25000 chars give 50000 bytes; after 125 passes,
            // 12500 chars give 25000 bytes, which fits.
            int blockCharSize = aBlockSize;
            int delta = 100;
            while (true)
            {
                // Each pass re-cuts the whole string at the current size, not the previous blocks;
                // the flag chooses StringUtility.cutXML or plain cut.
                if (aUseCutXml)
                {
                    vResult = StringUtility.cutXML(aString, blockCharSize);
                }
                else
                {
                    vResult = StringUtility.cut(aString, blockCharSize);
                }
                boolean vFits = true;
                // Scanning stops at the first block over the byte limit, since one oversized block
                // is enough to try a smaller size.
                for (int j = 0; j < vResult.length; j++)
                {
                    if (getConvertedStringSizeAsByte(aKey, vResult[j]) > aBlockSize)
                    {
                        vFits = false;
                        break;
                    }
                }
                if (vFits)
                {
                    break;
                }
                // The size shrinks by 100 characters per pass, so a string converting at 3 bytes
                // per character needs 167 passes to reach 8300 characters (24900 bytes).
                blockCharSize = blockCharSize - delta;
            }
        }
        else
        {
            // A single-element result makes the caller send one FINE message with the whole body.
            vResult = new String[] { aString };
        }
        
        return vResult;
    }

    /**
     * Returns only the keyed header; the input body is not included.
     */
    public String toString(String aKey)
    {
        return getHeader(aKey);
    }
}
