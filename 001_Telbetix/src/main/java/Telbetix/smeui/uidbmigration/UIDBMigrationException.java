/*
 * Checked exception for migration failures that can carry the failing SQL statement and an extra
 * detail message. getLongMsg renders these, together with the message and stack trace, as one HTML
 * fragment. The detail text shows up only if setDetailedMessage was called before getLongMsg.
 */
package Telbetix.smeui.uidbmigration;

import Telbetix.smec_s.utility.lang.LangManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UIDBMigrationException extends Exception {
	private static final long serialVersionUID = 1L;
	String iSqlStmt = "";
	private String iDetailedMsg;

	/**
	 * Copies the stack trace of t without recording it as the cause, and the SQL statement stays
	 * empty.
	 */
	public UIDBMigrationException(Throwable t, String aMsg) {
		super(aMsg);
		setStackTrace(t.getStackTrace());
	}

	public UIDBMigrationException(Exception exc, String aMsg) {
		this(exc, aMsg, "");
	}

	public UIDBMigrationException(Exception exc, String aMsg, String aSqlStmt) {
		super(aMsg, exc);
		iSqlStmt = aSqlStmt;
	}

	/**
	 * The parts are separated by <br/>, the two labels come from LangManager keys, and the printed
	 * stack trace includes any cause chain.
	 */
	public String getLongMsg() {
		StringBuffer b = new StringBuffer("<br/>");
		b.append(getMessage());
		b.append("<br/>");
		b.append(LangManager.getMessage("MSG.0432"));
		b.append("<br/>");
		b.append(iSqlStmt);
		b.append("<br/>");
		b.append(LangManager.getMessage("MSG.0433"));
		b.append("<br/>");
		StringWriter sw = new StringWriter();
		printStackTrace(new PrintWriter(sw));
		b.append(sw.toString());
		b.append("<br/>");
		if (iDetailedMsg != null)
			b.append(iDetailedMsg);

		return b.toString();
	}

	public void setDetailedMessage(String aDetailedMsg) {
		iDetailedMsg = aDetailedMsg;
	}

}
