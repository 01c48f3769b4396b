package Telbetix.smec_s.utility.nativefun;

/**
 * Una funzione di richiamo chiamata dal codice nativo di Windows (convenzione stdcall), per JNA.
 */
public interface StdCallCallback extends com.sun.jna.win32.StdCallLibrary.StdCallCallback
{
}
