package Telbetix.smeui.uicommand.uimessage;

import org.dom4j.Element;

/**
 * Helpers that read or add the Gravity and Mode attributes of message elements.
 */
public class UIMessageUtilities {

	/**
	 * The trailing space keeps longer tag names that start the same way from matching.
	 */
	private static final String MSGEL = "<Messaggio ";

	public static enum MESSAGE_GRAVITY {
		/**
		 * Messaggio di informazione
		 */
		INFO,
		/**
		 * Warning
		 */
		WARNING,
		/**
		 * Errore
		 */
		ERROR
	};

	/**
	 * Attribuisce ad un messaggio l'enum corrispondente alla gravita'.
	 * Recupera l'attributo Gravity.
	 * Se non specificato ed il parametro aUseLevel e' settato a true
	 * considera il parametro Livello e ritorna un valore in base al suo valore:
     * minore o uguale a 30       -> INFO
     * compreso tra 31  e 60      -> WARNING
     * maggiore di 60             -> ERROR
	 *
	 * @param aMessageElement
	 * @param aUseLevel
	 *
	 * @return MESSAGE_GRAVITY
	 */
	public static MESSAGE_GRAVITY getMessageGravity(Element aMessageElement, boolean aUseLevel) {
		if(aMessageElement == null) return null;
		MESSAGE_GRAVITY vMsgGravity = null;

		String vGravity =aMessageElement.attributeValue("Gravity");
		if(vGravity != null && vGravity.trim().length() > 0){
			// An explicit Gravity attribute wins over Livello. valueOf throws
			// IllegalArgumentException unless the value is exactly a constant name, e.g. "ERROR"
			// but not "error" or " ERROR".
			vMsgGravity = MESSAGE_GRAVITY.valueOf(vGravity);
		}
		else if(aUseLevel){

			String vLevel =aMessageElement.attributeValue("Livello");
			if(vLevel != null && vLevel.trim().length() > 0){

				// A non-numeric Livello throws NumberFormatException.
				int vLivello = Integer.parseInt(vLevel);

				if(vLivello <= 30)
					vMsgGravity = MESSAGE_GRAVITY.INFO;
				else
					if(vLivello > 60)
						vMsgGravity = MESSAGE_GRAVITY.ERROR;
					else
						vMsgGravity = MESSAGE_GRAVITY.WARNING;

			}
		}
		// The result is null when neither attribute is set, or when only Livello is set and
		// aUseLevel is false.
		return vMsgGravity;
	}

	/**
	 * Modalita' di gestione del messaggio
	 *  TN : non visualizzare nessun messaggio
	 *  PN : presenta il messaggio e continua l'esecuzione senza aspettare
	 *  HH : non presenta il messaggio ma e' reso disponibile nella toolbar
     *	PM : presenta il messaggio e aspetta la conferma prima di continuare
     *
	 * 	Se non specificato ed il parametro aUseLevel e' settato a true
	 * 	considera il parametro Livello e ritorna un valore in base al suo valore:
     * 		+  minore o uguale a 30       -> HH
     * 		+  maggiore di 30             -> PM
	 */
	public static enum MESSAGE_MODE {
		/**
			Non inviare messaggi di questo tipo
			- messsaggio non comunicato al client
			- non arresta l'esecuzione
		*/
		TN,
		/**
			Presenta il messaggio e continua l'esecuzione senza aspettare
			- presenta il messaggio
			- non arresta l'esecuzione
		*/
		PN,
		/**
			Presenta il messaggio e attende una conferma prima di continuare
			- presenta il messaggio
			- arresta l'esecuzione
		*/
		PM,
		/**
			Non presentare la finestra messaggi
			- non si presenta il messaggio
			- non arresta l'esecuzione
			- il messaggio e' reso disponibile nella toolbar
		*/
		HH
	};

	/**
	 * Same precedence as getMessageGravity: Mode wins, otherwise Livello is used when aUseLevel is
	 * true. Level 30 gives HH and 31 gives PM.
	 */
	public static MESSAGE_MODE getMessageMode(Element aMessageElement, boolean aUseLevel) {
		if(aMessageElement == null) return null;

		MESSAGE_MODE vMessageMode = null;

		String vMode = aMessageElement.attributeValue("Mode");
		if(vMode != null && vMode.trim().length() > 0){
			vMessageMode = MESSAGE_MODE.valueOf(vMode);
		}
		else if(aUseLevel){
			String vLevel =aMessageElement.attributeValue("Livello");
			if(vLevel != null && vLevel.trim().length() > 0){

				int vLivello = Integer.parseInt(vLevel);
				if (vLivello <= 30)
					vMessageMode = MESSAGE_MODE.HH;
				else
					vMessageMode = MESSAGE_MODE.PM;
			}
		}
		return vMessageMode;
	}


	/**
	 * Adds Gravity and Mode to message tags that lack Gravity, deriving both from Livello. For
	 * example, <Messaggio Livello="45"> becomes <Messaggio Gravity="WARNING" Mode="PM"
	 * Livello="45">.
	 */
	public static String updateMessageElement(String aXml) {
		if (aXml == null) return null;
		String vXml = aXml;
		int pStart=0;

	 	while(true){

	 		pStart = vXml.indexOf(MSGEL, pStart);
	 			// there are no more matches
	 		if (pStart <0 ) break;

	 		// are the attributes already present?
	 		int pEnd = vXml.indexOf(">", pStart);
	 		// Only a Gravity found before this tag's closing > counts. A tag that already
	 		// has one is skipped and the scan goes on with the following tags.
	 		int pGravity = vXml.indexOf(" Gravity=\"", pStart);

	 		// already present -> skip this tag
	 		if (pGravity > pStart && pGravity< pEnd ) { pStart = pEnd; continue; }

	 		// not present!
	 		String vMessage = vXml.substring(pStart, pEnd+1);
	 		// A missing or unparsable Livello counts as 20, which gives INFO and HH.
	 		int livello =20;
	 		int plivello = vMessage.indexOf("Livello=\"");
	 		if (plivello >=0) {
	 			// 9 is the length of Livello=", so the substring is the value between the quotes.
	 			int finelivello = vMessage.indexOf("\"", plivello+9);
	 			String livelloStr = vMessage.substring(plivello+9, finelivello);
	 			try {
	 				livello = Integer.parseInt(livelloStr);
	 			}
	 			catch (Exception e){
	 				e.printStackTrace();
	 				livello = 20;
	 			}
	 		}

	 		String vGravityAttr = "Gravity=\"";
	 		if (livello > 60 )
	 			vGravityAttr += MESSAGE_GRAVITY.ERROR +"\" Mode=\"";
	 		else if (livello <= 30 )
	 			vGravityAttr += MESSAGE_GRAVITY.INFO+"\" Mode=\"";
	 		else
	 			vGravityAttr += MESSAGE_GRAVITY.WARNING+"\" Mode=\"";

	 		// Level 30 gives PM: messages from level 30 up are shown (UIMessageShower.MSG_SHOW_LEVEL_LIMIT).
	 		if (livello < 30 )
	 			vGravityAttr += MESSAGE_MODE.HH +"\" ";
	 		else
	 			vGravityAttr += MESSAGE_MODE.PM +"\" ";

	 		vXml = vXml.substring(0, pStart)+MSGEL+vGravityAttr+vXml.substring(pStart+MSGEL.length());
	 		// The tag still starts at pStart. Skipping the inserted length moves past its "<", so
	 		// the next search finds the following tag instead of the one just updated.
	 		pStart+=vGravityAttr.length();

	 	}

		return vXml;
	}


}
