package Telbetix.smeui.uidatastructure;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;

public class UIXMLPopupObject {
    /**
     * Null until setOggetto is called; no constructor sets it.
     */
    private Oggetto iOggetto;

    /**
     * @return the iOggetto
     */
    public Oggetto getOggetto() {
	return iOggetto;
    }

    /**
     * @param aOggetto the iOggetto to set
     */
    public void setOggetto(Oggetto aOggetto) {
	iOggetto = aOggetto;
    }

}
