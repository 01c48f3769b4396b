/* Stand-in for the JMSN messenger library (rath.msnm, not served by Maven Central): only the members the client calls.
   There is no messenger network here: login never completes, status stays null and calls fail with IOException. */
package rath.msnm.event;

import rath.msnm.SwitchboardSession;
import rath.msnm.entity.MsnFriend;
import rath.msnm.ftp.VolatileDownloader;
import rath.msnm.ftp.VolatileTransferServer;
import rath.msnm.msg.MimeMessage;

/** Listener of messenger events with empty methods, overridden by the client. */
public class MsnAdapter {
	public void progressTyping(SwitchboardSession ss, MsnFriend friend, String typingUser) {
	}

	public void instantMessageReceived(SwitchboardSession ss, MsnFriend friend, MimeMessage mime) {
	}

	public void filePosted(SwitchboardSession ss, int cookie, String filename, int filesize) {
	}

	public void fileReceiveError(VolatileDownloader downloader, Throwable e) {
	}

	public void fileReceiveStarted(VolatileDownloader downloader) {
	}

	public void fileSendAccepted(SwitchboardSession ss, int cookie) {
	}

	public void fileSendError(VolatileTransferServer server, Throwable e) {
	}

	public void fileSendRejected(SwitchboardSession ss, int cookie, String reason) {
	}

	public void fileSendStarted(VolatileTransferServer server) {
	}

	public void listOnline(MsnFriend friend) {
	}

	public void loginComplete(MsnFriend own) {
	}

	public void renameNotify(MsnFriend friend) {
	}

	public void switchboardSessionEnded(SwitchboardSession ss) {
	}

	public void switchboardSessionStarted(SwitchboardSession ss) {
	}

	public void userOnline(MsnFriend friend) {
	}

	public void whoAddedMe(MsnFriend friend) {
	}

	public void whoJoinSession(SwitchboardSession ss, MsnFriend join) {
	}

	public void whoPartSession(SwitchboardSession ss, MsnFriend part) {
	}

	public void whoRemovedMe(MsnFriend friend) {
	}
}
