/*
 * Lists the ODBC data sources of one category (system, file or user) through the Win32 OdbcManager
 * and wraps each in an OdbcSource. The category string is fixed at construction, and each readAll
 * call queries the data sources again. Each entry uses the source name as its code, a fixed
 * description, and keeps the native handle.
 */
package Telbetix.smec_s.businnesObj.odbc;

import Telbetix.smec_s.datiBase.GestoreOggettiLocali;
import Telbetix.smec_s.utility.LogManager;

import java.util.Enumeration;
import java.util.Vector;

import stec.sfc.Win32.OdbcDataSource;
import stec.sfc.Win32.OdbcManager;
import stec.sfc.Win32.Win32Exception;

public class GestoreOdbcSources extends GestoreOggettiLocali {

	private String iOdbcSourceType;

	/**
	 * Costruttore della classe.
	 */
	public GestoreOdbcSources(String aConnectionKey, String aOdbcSourceType) {
		super(aConnectionKey);
		iOdbcSourceType = aOdbcSourceType; // System, File, o qualsiasi altra
		// stringa per indicare User
	}

	@Override
	public Vector<OdbcSource> readAll() {
		Vector<OdbcSource> vResponse = new Vector<OdbcSource>();
		try {
			Enumeration<OdbcDataSource> vDataSources;

			// Case is ignored, and any other value, including an empty string, selects user data
			// sources; a null type throws NullPointerException, which the generic catch logs.
			if (iOdbcSourceType.equalsIgnoreCase("System")) {
				vDataSources = OdbcManager.getSystemDataSources();
			} else if (iOdbcSourceType.equalsIgnoreCase("File")) {
				vDataSources = OdbcManager.getFileDataSources();
			} else {
				vDataSources = OdbcManager.getUserDataSources();
			}

			OdbcDataSource vTmpDs = null;
			while (vDataSources.hasMoreElements()) {
				vTmpDs = vDataSources.nextElement();
				vResponse.addElement(new OdbcSource(vTmpDs.getName(), "ODBC data source", vTmpDs));
			}

		} catch (Win32Exception exc) {
			LogManager.error("GestoreOdbcSources: C'ant read ODBC data Source. " + exc.getLocalizedMessage());
		} catch (Exception exc) {
			LogManager.error("GestoreOdbcSources: C'ant read ODBC data Source. " + exc.getLocalizedMessage());
		}

		// After an error, the sources added before the failure are still returned, so the vector
		// may be partial or empty.
		return vResponse;
	}
}
