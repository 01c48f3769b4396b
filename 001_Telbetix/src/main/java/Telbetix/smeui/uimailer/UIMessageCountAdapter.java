package Telbetix.smeui.uimailer;

import Telbetix.smeui.uimainmodule.externallistener.java.mail.IMAPFolderListener;

import javax.mail.event.MessageCountAdapter;
import javax.mail.event.MessageCountEvent;

/**
 * This is the MessageCountListener to be added to an IMAP folder
 * and forwards any changes to an IMAPFolderListener
 *
 */
public class UIMessageCountAdapter extends MessageCountAdapter
{
    /**
     * Listener that receives the IMAP events
     */
    IMAPFolderListener iEventWaiter = null;

    /**
     * Creates a new instance and uses the EventWaiter to send back any received updates
     * @param aEventWaiter Listener for IMAP events
     */
    public UIMessageCountAdapter(IMAPFolderListener aEventWaiter)
    {
        iEventWaiter = aEventWaiter;
    }

    /**
     * New messages go straight to the listener, with the same event.
     */
    @Override
    public void messagesAdded(MessageCountEvent e)
    {
        // With no listener the event is dropped rather than raising an error.
        if (iEventWaiter != null)
        {
            iEventWaiter.messagesAdded(e);
        }
    }

    /**
     * Messages have been removed from the IMAP Folder.
     *
     * @param   e       the MessageCountEvent containing the removed messages
     */
    @Override
    public void messagesRemoved(MessageCountEvent e)
    {
        if (iEventWaiter != null)
        {
            iEventWaiter.messagesRemoved(e);
        }
    }
}
