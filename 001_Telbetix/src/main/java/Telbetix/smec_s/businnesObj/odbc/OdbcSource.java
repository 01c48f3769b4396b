/*
 * Represents one ODBC data source as a local object: the code and description go to the
 * OggettoLocale base, and the native OdbcDataSource handle is kept here, readable and replaceable.
 */
package Telbetix.smec_s.businnesObj.odbc;

import Telbetix.smec_s.datiBase.OggettoLocale;

import stec.sfc.Win32.OdbcDataSource;

public class OdbcSource extends OggettoLocale {

	private OdbcDataSource iDataSourceNativeObj;

	public OdbcSource(String aCodice, String aDescrizione,
			OdbcDataSource aDataSourceNativeObj) {
		super(aCodice, aDescrizione);
		iDataSourceNativeObj = aDataSourceNativeObj;
	}

	public OdbcDataSource getDataSourceNativeObj() {
		return iDataSourceNativeObj;
	}

	public void setDataSourceNativeObj(OdbcDataSource aDataSourceNativeObj) {
		iDataSourceNativeObj = aDataSourceNativeObj;
	}
}
