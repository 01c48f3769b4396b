/*
 * Forwards message-added and message-removed events from a JavaMail folder listener to the
 * ImapFolderConnector given at construction, and drops them when that connector is null.
 */
package Telbetix.smeui.uifield.connectors.imap;

import javax.mail.event.MessageCountAdapter;
import javax.mail.event.MessageCountEvent;

public class ImapConnectorMessageCountAdapter extends MessageCountAdapter{
	ImapFolderConnector iEventWaiter = null;
	
	
	public ImapConnectorMessageCountAdapter(ImapFolderConnector aEventWaiter){
		iEventWaiter= aEventWaiter;
	}
	
	public void messagesAdded(MessageCountEvent e) {
		if(iEventWaiter!=null){
			iEventWaiter.messagesAdded(e);
		}
	}
	public void messagesRemoved(MessageCountEvent e) {
		if(iEventWaiter!=null){
			iEventWaiter.messagesRemoved(e);
		}
	}
}
