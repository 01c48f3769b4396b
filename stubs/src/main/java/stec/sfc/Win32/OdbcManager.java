// Stand-in for stec.sfc.Win32.OdbcManager (reads the ODBC data sources from the Windows registry;
// not on Maven Central). Here it reads the unixODBC files instead: user sources from ~/.odbc.ini,
// system sources from /etc/odbc.ini, file sources are the .dsn files of /etc/ODBCDataSources.
package stec.sfc.Win32;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class OdbcManager {

	public static Enumeration<OdbcDataSource> getUserDataSources() throws Win32Exception {
		return readIni(new File(System.getProperty("user.home"), ".odbc.ini")).elements();
	}

	public static Enumeration<OdbcDataSource> getSystemDataSources() throws Win32Exception {
		return readIni(new File("/etc/odbc.ini")).elements();
	}

	public static Enumeration<OdbcDataSource> getFileDataSources() throws Win32Exception {
		Vector<OdbcDataSource> vList = new Vector<OdbcDataSource>();
		File[] vFiles = new File("/etc/ODBCDataSources").listFiles();
		if (vFiles != null) {
			for (File vFile : vFiles) {
				if (vFile.getName().toLowerCase().endsWith(".dsn")) {
					vList.addElement(new OdbcDataSource(vFile.getName().substring(0, vFile.getName().length() - 4), null));
				}
			}
		}
		return vList.elements();
	}

	/** The [sections] of an odbc.ini, with their Driver entry; none when the file is missing. */
	private static Vector<OdbcDataSource> readIni(File aFile) throws Win32Exception {
		Vector<OdbcDataSource> vList = new Vector<OdbcDataSource>();
		if (!aFile.isFile()) return vList;
		try (BufferedReader vIn = new BufferedReader(new FileReader(aFile))) {
			String vLine;
			String vName = null;
			String vDriver = null;
			while ((vLine = vIn.readLine()) != null) {
				vLine = vLine.trim();
				if (vLine.startsWith("[") && vLine.endsWith("]")) {
					if (vName != null && !"ODBC Data Sources".equalsIgnoreCase(vName)) vList.addElement(new OdbcDataSource(vName, vDriver));
					vName = vLine.substring(1, vLine.length() - 1).trim();
					vDriver = null;
				} else if (vLine.toLowerCase().startsWith("driver") && vLine.indexOf('=') > 0) {
					vDriver = vLine.substring(vLine.indexOf('=') + 1).trim();
				}
			}
			if (vName != null && !"ODBC Data Sources".equalsIgnoreCase(vName)) vList.addElement(new OdbcDataSource(vName, vDriver));
		} catch (IOException exc) {
			throw new Win32Exception(aFile + ": " + exc.getMessage());
		}
		return vList;
	}
}
