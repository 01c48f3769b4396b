/*
 * Groups public string constants used as command tokens, each a fixed literal such as "SEND_TEXT";
 * the class holds no state and no behaviour.
 */
package Telbetix.smens;

public class CommandProtocol {
	public final static String PROG_AS4                = "PROG_400";
	public final static String COMM_AS4                = "COMM_400";
	public static final String SEND_ASC                = "SEND_ASCII";
	public static final String SEND_BIN                = "SEND_BINARY";
	public static final String SEND_TXT                = "SEND_TEXT";

	public static final String EXEC_PRG                = "EXEC_PROG";
	public static final String OPEN_FIL                = "OPEN_FILE";

}
