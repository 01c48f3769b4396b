package Telbetix.djava.cfweb;

import Telbetix.djava.cfwebexec.CfWebRuntime;

/**
 * Configurazione (questionario compilato) aperta da una sessione: ne tiene il blocco finche'
 * la sessione non la libera.
 */
public class CfWebFilledForm {

	/**
	 * Chiave della configurazione
	 */
	public static class FFormKey {
		String iCodice = null;

		public FFormKey(String aCodice) {
			iCodice = aCodice;
		}

		public String getCodice() {
			return iCodice;
		}
	}

	FFormKey iFFormKey1 = null;
	CfWebRuntime iRuntime = null;

	public CfWebFilledForm(String aCodice, CfWebRuntime aRuntime) {
		iFFormKey1 = new FFormKey(aCodice);
		iRuntime = aRuntime;
	}

	public FFormKey getFFormKey1() {
		return iFFormKey1;
	}

	public void freeCfgLock() {
		if (iRuntime != null)
			iRuntime.freeCfgLock();
	}
}
