/*
 * Places an outgoing phone call in one blocking pass. It asks for an optional dial prefix,
 * normalises the number, gets the provider and lets the user pick a terminal. It then creates a
 * call watched by TELOutCallObserver and connects it. The chosen terminal goes into
 * TELManageEvent.origterm, which TELInCall also reads.
 */
package Telbetix.smeui.uicomm.tel;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ProgressionDialogThread;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicomm.ConcreteProgressionDialog;
import Telbetix.smeui.uicommand.uimessage.UIMessageAdministrator;
import Telbetix.smeui.uicommand.uimessage.UIMessageInfo;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.JtapiPeer;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.Provider;

public class TELOutCall {

	static String iTerminalName = "";
	static ProgressionDialogThread iMessages;
	/**
	 * Connections returned by the last connect; termina disconnects the first one.
	 */
	static Connection[] iConnections;

	public static void makecall(String aNrToCall) {

		// The prefix is kept only if it parses as an int. With "0" and "555 12" the number becomes
		// "0555 12". Empty, null or text like "abc" gives no prefix.
		String vPref = ExtendedOptionPane.showInputDialog(null, LangManager.getMessage("TIT.0034"), LangManager.getMessage("MSG.0233"), "", 5);
		try {
			Integer.parseInt(vPref);
		} catch(NumberFormatException exc) {
			vPref = "";
		}
		aNrToCall = vPref + aNrToCall;

		// Spaces go here only if the number does not start with one; later steps strip spaces and
		// dashes anyway, so "0555 12-34" ends as "05551234".
		if(aNrToCall.indexOf(' ') != 0)
			aNrToCall = aNrToCall.replaceAll(" ", "");
		LogManager.logSYSOUT(aNrToCall);
		Provider myprovider = null;
		iMessages = new ConcreteProgressionDialog(LangManager.getMessage("MSG.0233"));

		// If this fails, myprovider stays null, and terminal choice, call creation and connect
		// each fail into their own handlers.
		try {
			JtapiPeer peer = JtapiPeerFactory.getJtapiPeer("net.xtapi.XJtapiPeer");
			myprovider = peer.getProvider("MSTAPI");
		} catch (Exception excp) {
			LogManager.logSYSOUT("Can't get Provider: " + excp.toString());
			UIMessageInfo vMsg = new UIMessageInfo(90, TELOutCall.class, "Errore di libreria", LangManager.getMessage("MSG.0133"));
			vMsg.showMessage(null);
			UIMessageAdministrator.getInstance().addMessagesGroup(vMsg.getMessageAsXml());
		}

		Address origaddr = null;

		try {
			Address[] vAddresses = myprovider.getAddresses();
			String[] vTerminals = new String[vAddresses.length];

			for(int y = 0; y < vAddresses.length; y++) {
				vTerminals[y] = vAddresses[y].getTerminals()[0].getName();
			}
			int vOpt = ExtendedOptionPane.showOptionDialog(null, LangManager.getMessage("MSG.0127"), LangManager.getMessage("MSG.0126"), vTerminals);

			// Names containing L2TP, LPT, IPCONF or H323 are refused. origaddr then stays null and
			// any earlier origterm is kept.
			if(vTerminals[vOpt].indexOf("L2TP") != -1 || vTerminals[vOpt].indexOf("LPT") != -1 || vTerminals[vOpt].indexOf("IPCONF") != -1 || vTerminals[vOpt].indexOf("H323") != -1) {
				UIMessageInfo vMsg = new UIMessageInfo(90, TELOutCall.class, LangManager.getMessage("MSG.0127"), LangManager.getMessage("MSG.0129"));
				vMsg.showMessage(null);
				UIMessageAdministrator.getInstance().addMessagesGroup(vMsg.getMessageAsXml());

				if(TELManageEvent.origterm != null)
					iMessages = new ConcreteProgressionDialog(LangManager.getMessage("MSG.0235", TELManageEvent.origterm.getName()), 100);
				else {
					UIMessageInfo vMsg2 = new UIMessageInfo(90, TELOutCall.class, LangManager.getMessage("MSG.0002"), LangManager.getMessage("MSG.0128"));
					vMsg2.showMessage(null);
					UIMessageAdministrator.getInstance().addMessagesGroup(vMsg2.getMessageAsXml());
				}

			} else {
				iTerminalName = vTerminals[vOpt];
				TELManageEvent.origterm = vAddresses[vOpt].getTerminals()[0];
				origaddr = vAddresses[vOpt];
			}
		} catch (Exception excp) {
			LogManager.error(excp);
		}

		Call mycall = null;
		try {
			mycall = myprovider.createCall();
			mycall.addObserver(new TELOutCallObserver());
		} catch (Exception excp) {
			LogManager.error(excp);
			UIMessageInfo vMsg = new UIMessageInfo(90, TELOutCall.class, "Errore di runtime", LangManager.getMessage("MSG.0133"));
			vMsg.showMessage(null);
			UIMessageAdministrator.getInstance().addMessagesGroup(vMsg.getMessageAsXml());
		}

		try {
			if(aNrToCall != null) {
				aNrToCall = aNrToCall.replaceAll(" ", "");
				aNrToCall = aNrToCall.replaceAll("-", "");
				LogManager.logSYSOUT(aNrToCall);
			} else
				aNrToCall = "";

			LogManager.logSYSOUT("Sto chiamando...");

			// A null call makes this throw the NullPointerException handled below, which shows
			// MSG.0125.
			iConnections = mycall.connect(TELManageEvent.origterm, origaddr, aNrToCall);
			LogManager.logSYSOUT("Calling...");
			int vResp = ExtendedOptionPane.showOptionDialog(null, LangManager.getMessage("MSG.0130"), LangManager.getMessage("MSG.0131"), new Object[]{LangManager.getMessage("MSG.0084"), LangManager.getMessage("MSG.0001")});
			// Index 1 is the second option, MSG.0001, which disconnects at once; any other answer
			// keeps the call five seconds first.
			if(vResp == 1) {
				UIMessageInfo vMsg = new UIMessageInfo(90, TELOutCall.class, LangManager.getMessage("MSG.0132"), LangManager.getMessage("MSG.0133"));
				vMsg.showMessage(null);
				UIMessageAdministrator.getInstance().addMessagesGroup(vMsg.getMessageAsXml());
				termina();
			} else {
				Thread.sleep(5000);
				termina();
			}

		} catch(NullPointerException excp) {
			LogManager.error(excp);
			UIMessageInfo vMsg2 = new UIMessageInfo(90, TELOutCall.class, LangManager.getMessage("MSG.0002"), LangManager.getMessage("MSG.0125"));
			vMsg2.showMessage(null);
			UIMessageAdministrator.getInstance().addMessagesGroup(vMsg2.getMessageAsXml());

		} catch(Exception e) {
			LogManager.error(e);
		}
	}

	/**
	 * Disconnects only the first connection and clears iConnections, so a repeated call does
	 * nothing; errors are logged, not thrown.
	 */
	static void termina() {
		try {
			if(iConnections != null && iConnections[0] != null) {
				iConnections[0].disconnect();
				iConnections = null;
			}
		} catch(Exception e) {
			LogManager.error(e);
		}
	}

}
