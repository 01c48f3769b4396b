package Telbetix.smeui.uifield.connectors.imap;

import Telbetix.smeui.uifield.datastructure.Sez;
import Telbetix.smeui.uifield.datastructure.Sub;
import Telbetix.smeui.uifield.interaction.UIFieldConnectorAdapter;
import Telbetix.smeui.uifield.interaction.UIFieldEvent;
import Telbetix.smeui.uifield.interaction.datastructure.FieldConnectorConf;
import Telbetix.smeui.uifield.interaction.datastructure.FieldConnectorInput;
import Telbetix.smeui.uifield.interaction.datastructure.FieldConnectorResponse;

import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.event.MessageCountEvent;

/**
 * Connettore del campo su una cartella IMAP (Host, Port, User, Password, Folder): ogni messaggio
 * arrivato o tolto diventa un evento della prima SUB, con oggetto, mittente e numero.
 */
public class ImapFolderConnector extends UIFieldConnectorAdapter {

	private Sez iSez = null;
	private Store iStore = null;
	private Folder iFolder = null;

	public boolean init(Sez aSez, FieldConnectorConf aConf) {
		iSez = aSez;
		getSubList().addAll(aConf.getSubList());
		try {
			Properties vProps = new Properties();
			String vPort = aConf.getData("Port");
			if (vPort != null) {
				vProps.put("mail.imap.port", vPort);
			}
			Session vSession = Session.getInstance(vProps);
			iStore = vSession.getStore("imap");
			iStore.connect(aConf.getData("Host"), aConf.getData("User"), aConf.getData("Password"));
			String vFolder = aConf.getData("Folder");
			iFolder = iStore.getFolder(vFolder != null ? vFolder : "INBOX");
			iFolder.open(Folder.READ_ONLY);
			iFolder.addMessageCountListener(new ImapConnectorMessageCountAdapter(this));
			return true;
		} catch (MessagingException e) {
			log(9, "IMAP: " + e.getMessage());
			return false;
		}
	}

	public boolean unplug() {
		boolean vOk = true;
		try {
			if (iFolder != null && iFolder.isOpen()) {
				iFolder.close(false);
			}
		} catch (MessagingException e) {
			log(9, "IMAP: " + e.getMessage());
			vOk = false;
		}
		try {
			if (iStore != null) {
				iStore.close();
			}
			return vOk;
		} catch (MessagingException e) {
			log(9, "IMAP: " + e.getMessage());
			return false;
		}
	}

	public boolean ping() {
		try {
			// la richiesta del numero di messaggi fa arrivare le notifiche dei nuovi
			return iFolder != null && iFolder.isOpen() && iFolder.getMessageCount() >= 0;
		} catch (MessagingException e) {
			return false;
		}
	}

	public FieldConnectorResponse invoke(FieldConnectorInput aInput) {
		FieldConnectorResponse vResp = new FieldConnectorResponse();
		try {
			vResp.addData("COUNT", String.valueOf(iFolder != null ? iFolder.getMessageCount() : 0));
		} catch (MessagingException e) {
			vResp.addData("ERROR", e.getMessage());
		}
		return vResp;
	}

	public Sez getSez() {
		return iSez;
	}

	private void fire(MessageCountEvent aEvt, String aType) {
		String vSubId = getSubList().isEmpty() ? "" : getSubList().get(0).getId();
		for (Message vMsg : aEvt.getMessages()) {
			UIFieldEvent vEvent = new UIFieldEvent(vSubId);
			vEvent.setData("TYPE", aType);
			vEvent.setData("NUM", String.valueOf(vMsg.getMessageNumber()));
			try {
				if (!vMsg.isExpunged()) {
					vEvent.setData("SUBJECT", vMsg.getSubject());
					vEvent.setData("FROM", vMsg.getFrom() != null && vMsg.getFrom().length > 0 ? vMsg.getFrom()[0].toString() : "");
				}
			} catch (MessagingException e) {
				log(5, "IMAP: " + e.getMessage());
			}
			fireEventToTelbetix(vEvent);
		}
	}

	public void messagesAdded(MessageCountEvent aEvt) {
		fire(aEvt, "ADDED");
	}

	public void messagesRemoved(MessageCountEvent aEvt) {
		fire(aEvt, "REMOVED");
	}
}
