package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ExternalSocketServerTest extends JFrame {
	JScrollPane iResponseScrollPane = new JScrollPane();
	JTextArea iResponseArea = new JTextArea();
	BorderLayout iContentLayout = new BorderLayout();
	JPanel iSendPanel = new JPanel();
	JTextField iRequestField = new JTextField();
	BorderLayout iSendPanelLayout = new BorderLayout();
	JButton iSendButton = new JButton();
	Server iServer=null;
	JTextField iRepeatCountField = new JTextField();
  /**
   * Port that outgoing requests are sent to.
   */
  private static final int PORTA_SCRITTURA=6000;
  /**
   * Port the Server thread listens on for responses.
   */
  private static final int PORTA_ASCOLTO=6001;
  /**
   * Number of responses received since the last Send click; both threads change it only while
   * holding the class lock.
   */
  public static int iCounter=0;
  
	public ExternalSocketServerTest() {
		super();
		// The listener starts before the components are built and keeps running while the window
		// is open.
		iServer = new Server();
		iServer.start();
		try {
			jbInit();
		} catch (Exception e) {
			LogManager.error(e);
		}
		setBounds(200,200,400,400);
		setVisible(true);
	}

	public static void main(String[] args) {
		new ExternalSocketServerTest();
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(iContentLayout);
		iSendPanel.setLayout(iSendPanelLayout);
		iSendButton.setText("Send");
		iSendButton.addActionListener(new ExternalSocketServerTest_jButton1_actionAdapter(
				this));
		this.addWindowListener(new ExternalSocketServerTest_this_windowAdapter(
				this));
		// Number of times a single click sends the request; the click handler also rewrites it to
		// show progress.
		iRepeatCountField.setText("1");
		iRepeatCountField.setColumns(3);
		iRepeatCountField.setHorizontalAlignment(SwingConstants.RIGHT);
		iRequestField.setText("|POPUP|AR|ART|A01|");
		iResponseArea.setLineWrap(true);
		this.setTitle("Test External Socket Request");
		this.getContentPane().add(iResponseScrollPane, BorderLayout.CENTER);
		this.getContentPane().add(iSendPanel, BorderLayout.SOUTH);
		iSendPanel.add(iRequestField, BorderLayout.CENTER);
		iSendPanel.add(iSendButton, BorderLayout.EAST);
		iSendPanel.add(iRepeatCountField, BorderLayout.WEST);
		iResponseScrollPane.getViewport().add(iResponseArea, null);
	}
	
	public void sendString()
	{
		try
    {
			String vTxt=iRequestField.getText();
			if (StringUtility.isEmptyString(vTxt)) {
				iResponseArea.setText("Niente da scrivere");
				iResponseArea.validate();
				repaint();
				return;
			}
			// A new connection is opened for every request, so the receiver sees one request per
			// connection.
			Socket vSock = new Socket("127.0.0.1", PORTA_SCRITTURA);
			PrintWriter vOut = new PrintWriter(vSock.getOutputStream(), true);
			vOut.print(vTxt);
			// Closing the writer flushes the text that print left in its buffer; autoflush acts
			// only on println, so without this close the text could be lost.
			vOut.close();
			vSock.close();
  	} 
  	catch (Exception exc)
    {
			LogManager.error(exc);
			iResponseArea.setText("Errore di scrittura: "+exc.getMessage());
			iResponseArea.validate();
			repaint();
  	}
	}

	void iSendButton_actionPerformed(ActionEvent e) {
		// Resetting under the class lock makes the next response show number 1.
		synchronized (ExternalSocketServerTest.class) {
			iCounter=0;
		}
		// A non-numeric repeat count throws NumberFormatException, and nothing is sent. A count of
		// zero or less skips the loop.
		int vNum = Integer.parseInt(iRepeatCountField.getText());
		for(int j=0; j<vNum; j++)
			{
			// Shows progress. After the last pass the field holds the original count again, so the
			// next click repeats the same number of sends.
			iRepeatCountField.setText(Integer.toString(j+1));
			iRepeatCountField.validate();
			sendString();
			}
	}
	class Server extends Thread {
		public void run() 
			{
		    Socket 	 vClientSocket=null;
		    ServerSocket 	vServerSocket=null;
		    try
		    {
		      // If the port cannot be bound, the exception is ignored and the thread ends without
		      // listening, but requests can still be sent.
		      vServerSocket = new ServerSocket(PORTA_ASCOLTO);
		    }
		    catch(IOException exc)
		    {
		    }
		    if(vServerSocket!=null)
		    {
		      while (true)
		      {
		        try
		        {
		          vClientSocket = vServerSocket.accept();
		          int vCount;
		          synchronized (ExternalSocketServerTest.class) {
		            vCount = ++iCounter;
		          }
		          BufferedReader vIn=new BufferedReader(
		                  new InputStreamReader(
		                    vClientSocket.getInputStream()));
		          String vResult="";
		          String vSocketInput=null;
		          // Reads until the peer closes its side. Line breaks are dropped, so the lines
		          // "a" and "b" are shown as "ab".
		          while (true) {
		            vSocketInput=vIn.readLine();
		            if (vSocketInput==null) {
		            	break;
		            }
		            vResult+=vSocketInput;
		          }
		          vIn.close();
		          vClientSocket.close();
		          iResponseArea.setText("Risposta "+vCount+"\n"+vResult);
		          iResponseArea.validate();
		          repaint();
		        }
		        catch(IOException e)
		        {
		          LogManager.logSYSOUT("Accept failed on port 6161");
		          // Any I/O failure while accepting or reading ends the whole program with status
		          // -1.
		          SessionManager.getInstance().manageSystemExit(-1);
		        }
		      }
		    }
	    }
	}
	class ExternalSocketServerTest_jButton1_actionAdapter implements
			ActionListener {
		ExternalSocketServerTest adaptee;

		ExternalSocketServerTest_jButton1_actionAdapter(
				ExternalSocketServerTest adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.iSendButton_actionPerformed(e);
		}
	}

	void this_windowClosing(WindowEvent e) {
		iServer.stop();
		this.dispose();
		SessionManager.getInstance().manageSystemExit(0);
	}
}
