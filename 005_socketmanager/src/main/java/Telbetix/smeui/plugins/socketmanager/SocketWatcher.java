/*
 * A line-echo TCP server whose port comes from the server's "port" parameter. initialize binds the
 * ServerSocket and only then starts this thread, whose run loop accepts clients and hands each
 * socket to serve on a new thread. serve writes every received line straight back and shows it as
 * a UI message, until the client sends QUIT or closes the stream. destroy, reached directly or by
 * a STOP function through readServiceXml, closes the listening socket, which makes the blocked
 * accept throw and ends the loop.
 */
package Telbetix.smeui.plugins.socketmanager;

import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.uimessage.UIMessageController;
import Telbetix.smeui.uicommand.uimessage.UIMessageInfo;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uicommon.uiexternalservices.socket.UISocketClient;
import Telbetix.smeui.uicommon.uiexternalservices.socket.UISocketExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.socket.UISocketExternalServerInterface;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketWatcher extends Thread implements UISocketExternalServerInterface {

    private UILoocupSession iLoocupSession;

    private int iPort;

    /**
     * Set by initialize, read by run and closed by destroy.
     */
    private ServerSocket iServerSocket;

    public SocketWatcher() {
    }

    /**
     * A port of "5000" binds 5000; a non-numeric or null value makes parseInt throw, so iPort
     * becomes -1 and false is returned.
     */
    public boolean initialize(UILoocupSession aLoocupSession, UISocketExternalServer aServer) {
        System.out.println("inizializing server04 <--");
        iLoocupSession = aLoocupSession;
        String vPort = aServer.getParameterValue("port");
        try {
            iPort = Integer.parseInt(vPort);
        } catch (NumberFormatException en) {
            iPort = -1;
            en.printStackTrace();
        }
        // -1 marks a parse failure, so a configured value of "-1" is also refused here.
        if (iPort != -1) {
            System.out.println("Start listening on " + iPort);
            // bound before initialize returns, so the client of the SOCKET server can connect at once
            try {
                iServerSocket = new ServerSocket(iPort);
            } catch (java.io.IOException e) {
                e.printStackTrace();
                return false;
            }
            // The thread starts only after a successful bind, so run never reads a null server
            // socket.
            start();
            return true;
        } else {
            System.out.println("Failed! Port = -1");
            return false;
        }
    }

    public void run() {
        ServerSocket srv = null;
        try {
            srv = iServerSocket;
            // Leaves only through an exception, such as the one accept throws once destroy closes
            // the socket.
            while (true) { // ciclo infinito e endless
                System.out.println("In attesa di chiamate dai Client sulla porta " + iPort + "... ");
                final Socket socket = srv.accept();
                // ogni chiamata ha il suo thread: quella del server SOCKET resta aperta
                new Thread() {
                    public void run() {
                        serve(socket);
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void serve(Socket socket) {
        String userInput = null;
        InetAddress address = null;
        String client = null;
        DataInputStream is = null;
        DataOutputStream os = null;
        try {
                // getHostName may do a reverse DNS lookup, so it can stall before the first line
                // is read.
                address = socket.getInetAddress();
                client = address.getHostName();
                System.out.println("In chiamata Client: " + client + " porta: " + iPort);
                // Prendo stream input e output
                is = new DataInputStream(socket.getInputStream());
                os = new DataOutputStream(socket.getOutputStream());

                // Leggo l'input e restituisco al client
                while ((userInput = is.readLine()) != null) {
                    if (userInput.equals("QUIT")) {
                        break;
                    }
                    // The echo goes out before the message is shown, so the reply does not depend
                    // on the UI step.
                    os.writeBytes(userInput + '\n');
                    // For input "hello" on port 5000, both localized texts are followed by "hello"
                    // port=5000.
                    UIMessageInfo vMsg =
                            new UIMessageInfo(50, this, LangManager.getMessage("MSG.0141") + " \"" + userInput + "\" port=" + iPort, LangManager
                                    .getMessage("MSG.0150")
                                    + " \"" + userInput + "\" port=" + iPort);
                    UIMessageController.getMsgManager().addMessage(vMsg);
                    vMsg.showMessage(null);
                }
                os.close();
                is.close();
                System.out.println("Chiusura chiamata Client: " + client + "su porta:" + iPort);
                // The finally block closes it again, which has no effect on a socket that is
                // already closed.
                socket.close();
                System.out.println("Fine");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (java.io.IOException ec) {
                ec.printStackTrace();
            }
        }

    }
    
    /**
     * Only a STOP method, in any letter case, has an effect; the returned text is always empty, so
     * buildRequest sends just the function's own text.
     */
    public String readServiceXml(UIFunInputStructure aFunInput) {
        String vReturnMethod = "";
        if (aFunInput.getMetodo().equalsIgnoreCase("STOP")) {
            destroy();
        }
        return vReturnMethod;
    }

    /**
     * Every client is accepted without checks.
     */
    public boolean login(UISocketClient aSocketClient) {
        return true;
    }

    /** The function goes to the watcher as one line; STOP also stops it. */
    public String buildRequest(UIFunInputStructure aFunInStr) {
        return readServiceXml(aFunInStr) + aFunInStr.toString();
    }

    /** The line the watcher echoed. */
    public String manageResponse(String aFunOutStr) {
        return aFunOutStr;
    }

    /** The watcher answers one line for each line it reads. */
    public Character getEOTCharacter() {
        return '\n';
    }

    /**
     * interrupt alone does not unblock accept; closing the socket does, while connections already
     * being served keep running on their own threads.
     */
    public void destroy() {
        interrupt();
        try {
            if (iServerSocket != null) iServerSocket.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
