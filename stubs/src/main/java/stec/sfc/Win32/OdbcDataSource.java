// Stand-in for stec.sfc.Win32.OdbcDataSource (Windows ODBC library, not on Maven Central): one
// ODBC data source, by name.
package stec.sfc.Win32;

public class OdbcDataSource {

	private final String iName;
	private final String iDriver;

	public OdbcDataSource(String aName, String aDriver) {
		iName = aName;
		iDriver = aDriver;
	}

	public String getName() {
		return iName;
	}

	public String getDriver() {
		return iDriver;
	}
}
