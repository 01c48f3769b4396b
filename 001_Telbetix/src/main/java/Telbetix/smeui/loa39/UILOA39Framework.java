package Telbetix.smeui.loa39;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.loa39.interaction.UILOA39ConnectorInterface;

import java.util.HashMap;

/**
 * Framework LOA39 (provider WSPSPI): funzioni di configurazione di sezioni e sub e connettori
 * registrati per id di sezione.
 */
public class UILOA39Framework {

	public enum Function {
		SEZ_LIST("F(EXB;LOA39_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::SEZ)) INPUT()"),
		SUB_LIST("F(EXB;LOA39_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::SUB)) INPUT()"),
		SUB_FUN("F(EXB;LOA39_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A39.SUBFUN)) INPUT()"),
		SUB_MET("F(EXB;LOA39_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A39.SUBMET)) INPUT()"),
		SUB_PRE("F(EXB;LOA39_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A39.SUBPRE)) INPUT()"),
		SUB_PREVAR("F(EXB;LOA39_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A39.PREVAR)) INPUT()"),
		SUB_PST("F(EXB;LOA39_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A39.SUBPST)) INPUT()"),
		SUB_PSTVAR("F(EXB;LOA39_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A39.PSTVAR)) INPUT()");

		String iFun;

		private Function(String aFunction) {
			iFun = aFunction;
		}

		public String getFunction() {
			return iFun;
		}

		public String getConfiguratedFunction(Object... aParams) {
			String vRet = iFun;
			if (aParams != null) {
				vRet = String.format(getFunction(), aParams);
			}
			return vRet;
		}
	}

	HashMap<String, UILOA39ConnectorInterface> iFieldConnectorList = new HashMap<String, UILOA39ConnectorInterface>();

	public UILOA39ConnectorInterface getFieldConnector(String aId) {
		return iFieldConnectorList.get(aId);
	}

	/**
	 * Registra per l'id di sezione il connettore della classe indicata (costruttore senza argomenti)
	 */
	public boolean addFieldConnector(String aId, String aGeneratorClass) {
		boolean vRet = false;
		if (StringUtility.isNotEmptyString(aGeneratorClass)) {
			try {
				iFieldConnectorList.put(aId, (UILOA39ConnectorInterface) Class.forName(aGeneratorClass).newInstance());
				vRet = true;
			} catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException exc) {
				LogManager.error("Errore nella creazione istanza di classe: " + aGeneratorClass, exc);
			}
		}
		return vRet;
	}
}
