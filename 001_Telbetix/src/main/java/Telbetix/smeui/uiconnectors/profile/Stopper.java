/*
 * Waits on loopback port 9999 for a single connection and reads one line from it; if that line is
 * stop, in any case, it asks the application to close everything. After that one connection, or
 * after an I/O error, which is logged, the thread ends.
 */
package Telbetix.smeui.uiconnectors.profile;

import Telbetix.smec_s.utility.LogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Stopper extends Thread {
    Application iAppl = null;    
    public Stopper(Application aAppl) {
        iAppl=aAppl;
    }
    
    public void run() {
        super.run();
        try{
            try(ServerSocket vServer=new ServerSocket(9999, 50, InetAddress.getLoopbackAddress());
                Socket vSock=vServer.accept();
                BufferedReader vIn=new BufferedReader(new InputStreamReader(vSock.getInputStream()))){
                String vLetto=vIn.readLine();
                if("stop".equalsIgnoreCase(vLetto)){
                    iAppl.closeAll();
                }
            }
        }
        catch(IOException ex){
            LogManager.error(ex);
        }
    }
}
