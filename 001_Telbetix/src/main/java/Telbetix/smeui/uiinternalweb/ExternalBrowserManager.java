/*
 * Links the client to a web page in the system browser through two JMS queues whose names end with
 * the server session ID. initialize opens separate send and receive sessions on one broker
 * connection, starts it, then opens the login page with user, password and session ID in the query
 * string. requestAction sends function strings out, and incoming messages reach manageRequest,
 * which passes them to the current session transaction. requestAction and close need a successful
 * initialize first.
 */
package Telbetix.smeui.uiinternalweb;

import Telbetix.smec_s.utility.BrowserLauncher;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;

import com.sun.messaging.ConnectionFactory;

import java.io.IOException;
import java.net.MalformedURLException;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

public class ExternalBrowserManager
{
	/**
	 * Read once in the constructor. It ends both queue names and is sent as qbn, so both sides
	 * must use the same value.
	 */
	String									iSessionID			= null;
	/**
	 * Replaced by a non-empty function input; the broker is reached on port 7676 and the web page
	 * on port 8080.
	 */
	private String							iServerAddress		= "localhost";
	private String							iServerPagePath		= "/Agenda/faces/external/loocupLogin.xhtml";
	private Connection						iJMSConnection;
	private Session							iJMSTransmitSession;
	private MessageProducer					iMessageProducer;
	private String							iJMSServerURL;
	private Session							iJMSReceiveSession;

	public ExternalBrowserManager()
	{
		iSessionID = MainGuiFrame.getServerSessionID();
	}

	public boolean initialize(UIFunInputStructure aFunInpStr)
	{
		boolean vResult = false;

		if (!StringUtility.isEmptyString(aFunInpStr.getInput())) iServerAddress = aFunInpStr.getInput();

		try
		{
			ConnectionFactory vConnectionFactory = new ConnectionFactory();
			vConnectionFactory.setProperty("imqAddressList", iServerAddress + ":7676");
			iJMSConnection = vConnectionFactory.createConnection();

			iJMSTransmitSession = iJMSConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Destination vTransmitQueue = iJMSTransmitSession.createQueue("ECTS" + iSessionID);
			iMessageProducer = iJMSTransmitSession.createProducer(vTransmitQueue);

			// Receiving gets its own session because a JMS session with an asynchronous listener
			// must not be used by other threads, so sends stay on the transmit session.
			iJMSReceiveSession = iJMSConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Destination vReceiveQueue = iJMSReceiveSession.createQueue("ESTC" + iSessionID);
			MessageConsumer vReceiveConsumer = iJMSReceiveSession.createConsumer(vReceiveQueue);
			vReceiveConsumer.setMessageListener(new MessageReceiveListener());

			// Messages reach the listener only after start(), so this comes after the consumer is
			// set.
			iJMSConnection.start();
			
			String vURL = "http://" + iServerAddress + ":8080" + iServerPagePath + "?username=" + UIResourceUtility.encodeURL(MainGuiFrame.getUser()) + "&password=" + UIResourceUtility.encodeURL(MainGuiFrame.getPassword()) + "&qbn=" + iSessionID;
			
			BrowserLauncher.openURL(vURL); 

			// A first object code is sent as soon as the page opens; a failed send is only logged,
			// and initialize still returns true.
			if (!StringUtility.isEmptyString(aFunInpStr.getCodiceOggetto1())) requestAction(aFunInpStr);

			{
				vResult = true;
			}

		}
		catch (MalformedURLException vExc)
		{
			LogManager.error("External URL not valid. " + vExc.getMessage());
		}
		catch (IOException vExc)
		{
			LogManager.error("External browser opening error. " + vExc.getMessage());
		}
		catch (JMSException vExc)
		{
			LogManager.error("JMS queue creation error. " + vExc.getMessage());
		}
		// On any failure the connection is closed, which also closes the sessions created on it.
		if (!vResult && iJMSConnection != null)
		{
			try
			{
				iJMSConnection.close();
			}
			catch (JMSException vExc)
			{
				LogManager.error("JMS connection close error. " + vExc.getMessage());
			}
		}
		return vResult;
	}

	public boolean requestAction(UIFunInputStructure aFunInpStr)
	{
		boolean vResult = false;
		try
		{
			ObjectMessage vMessage = iJMSTransmitSession.createObjectMessage();

			vMessage.setObject(aFunInpStr.toString(false));
			iMessageProducer.send(vMessage);

			vResult = true;
		}
		catch (JMSException vExc)
		{
			LogManager.error("JMS request send error. " + vExc.getMessage());
		}
		return vResult;
	}

	public void manageRequest(String aReq)
	{
		SessionManager.getInstance().getTransaction().guiActionRequested(aReq);
	}

	public void close()
	{
		try
		{
			iJMSConnection.close();
			iJMSTransmitSession.close();
		}
		catch (JMSException vExc)
		{

		}
	}

	private class MessageReceiveListener implements MessageListener
	{
		@Override
		public void onMessage(Message aMsg)
		{
			try
			{
				manageRequest(((ObjectMessage) aMsg).getObject().toString());
			}
			catch (JMSException vExc)
			{
				LogManager.error(vExc);
			}
		}

	}
}
