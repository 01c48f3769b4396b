package Telbetix.smeui.uicommon.uiexternalservices.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class UISocketClient
{
    private Socket iSocket = null;
    private PrintWriter iOutStream;
    private BufferedReader iInputStream;
    private String iSocketServerIP;
    private int iSocketServerPort;
    private char iEot;
    
    /**
     * Costruttore
     * 
     * @param anAddress L'indirizzo IP del socket server
     * @param aPort La porta di collegamento del socket server
     * @param aEot In caso di protocollo TCP, indica il characterche identifica l'inizio della comunicazione
     */
    public UISocketClient(String anAddress, int aPort, char aEot)
    {
        iSocketServerIP = anAddress;
        iSocketServerPort = aPort;
        iEot = aEot;
    }
    
    /**
     * Costruttore
     * 
     * @param aServer Le informazioni del socket server
     * @param aEot In caso di protocollo TCP, indica il characterche identifica l'inizio della comunicazione
     */
    public UISocketClient(UISocketExternalServer aServer, char aEot)
    {
        iSocketServerIP = aServer.getAddress();
        iSocketServerPort = aServer.getSocketPort();
        iEot = aEot;
    }
    
    /**
     * Si connette al socket server.
     * 
     * @exception UnknownHostException Se non riesce a collegarsi al server
     * @exception IOException I/O error creating the socket
     */
    public void connect() throws UnknownHostException, IOException
    {   
        // Call connect before sendRequest, writeToServer or readFromServer, because the streams
        // are null until then.
        iSocket = new Socket(iSocketServerIP, iSocketServerPort);
        // With auto-flush on, each println sends the request at once, followed by the platform
        // line separator.
        iOutStream = new PrintWriter(iSocket.getOutputStream(), true);
        // ISO-8859-1 maps each byte to exactly one char, so reading char by char sees the raw byte
        // values.
        iInputStream = new BufferedReader(new InputStreamReader(iSocket.getInputStream(), "ISO-8859-1"));
    }
    
    /**
     * Invia al server la richiesta passata come parametro e restituisce la risposta ricevuta
     * 
     * @param aRequest La stringa di richiesta al server
     * @return La stringa di risposta dal server
     */
    public String sendRequest(String aRequest)
    {
        // This call is synchronous: it blocks until the reply is terminated or the stream ends.
        writeToServer(aRequest);
        return readFromServer();
    }
    
    /**
     * Chiude le connessioni con il server
     */
    public void close()
    {
        try
        {
            // Closing the socket also closes its streams. An IOException here is only printed.
            iSocket.close();
            iOutStream.close();
            iInputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Scrive sul socket in output
     * 
     * @param aRequest La stringa da scrivere sull'output stream
     */
    public void writeToServer(String aRequest)
    {
        iOutStream.println(aRequest);
    }
    
    /**
     * Legge dal socket di input una stringa ritornata dal server
     * 
     * @return La stringa di input
     */
    public String readFromServer()
    {
        String vResponse = "";
        StringBuilder sb = new StringBuilder();
        
        int ch = -1;
        try
        {
            // Reads until the terminator or the end of the stream. The terminator itself is not
            // part of the result.
            while ((ch = iInputStream.read()) != (int) iEot && ch != -1) {
                sb.append((char)ch);
            }
            
            // After an IOException this is never reached: the text read so far is dropped and
            // the error is passed on to the caller.
            vResponse = sb.toString();
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        
        return vResponse;
    }
    
    
    public Socket getSocket()
    {
        return iSocket;
    }


    public PrintWriter getOutStream()
    {
        return iOutStream;
    }


    public BufferedReader getInputStream()
    {
        return iInputStream;
    }

}
