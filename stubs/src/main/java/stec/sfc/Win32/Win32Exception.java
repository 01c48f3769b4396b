// Stand-in for stec.sfc.Win32.Win32Exception (Windows ODBC library, not on Maven Central).
package stec.sfc.Win32;

public class Win32Exception extends Exception {

	private static final long serialVersionUID = 1L;

	public Win32Exception(String aMessage) {
		super(aMessage);
	}
}
