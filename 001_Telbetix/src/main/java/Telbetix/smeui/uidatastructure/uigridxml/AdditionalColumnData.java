package Telbetix.smeui.uidatastructure.uigridxml;

public class AdditionalColumnData {

    /**
     * All codes and the fun are plain strings, null until set; nothing here checks their format.
     */
    private String codColonna, tipoAttributo, parametroAttributo, codiceAttributo, fun;

    /**
     * Null unless setTabellaAggiuntiva is called.
     */
    private UIGridXmlObject iTabellaAggiuntiva = null;

    private String iColumnDescription;

    /**
     * restituisce l'id di colonna
     * 
     * @return l'id di colonna
     */
    public String getCodColonna() {
	return codColonna;
    }

    /**
     * imposta l'id della colonna
     * 
     * @param codColonna
     *            da impostare nella colonna
     */
    public void setCodColonna(String codColonna) {
	this.codColonna = codColonna;
    }

    public String getCodiceAttributo() {
	return codiceAttributo;
    }

    /**
     * Parameter names differ from the getters, but each setter writes the field read by the
     * matching getter.
     */
    public void setCodiceAttributo(String codice) {
	this.codiceAttributo = codice;
    }

    /**
     * restituisce la fun rapresentata nello specifico dall'uigrid xml object
     * 
     * @return la fun rapresentata nello specifico dall'uigrid xml object
     */
    public String getFun() {
	return fun;
    }

    /**
     * imposta la fun rapresentata nello specifico dall'uigrid xml object
     * 
     * @param fun
     *            da impostare
     */
    public void setFun(String fun) {
	this.fun = fun;
    }

    public String getParametroAttributo() {
	return parametroAttributo;
    }

    public void setParametroAttributo(String parametro) {
	this.parametroAttributo = parametro;
    }

    /**
     * restituisce il tipo di attributo della colonna aggiuntiva
     * 
     * @return il tipo di attributo della colonna aggiuntiva
     */
    public String getTipoAttributo() {
	return tipoAttributo;
    }

    /**
     * imposta il tipo di attributo sulla colonna aggiuntiva dell'uigridxml object
     * 
     * @param tipo
     *            da impostare
     */
    public void setTipoAttributo(String tipo) {
	this.tipoAttributo = tipo;
    }

    public UIGridXmlObject getTabellaAggiuntiva() {
	return iTabellaAggiuntiva;
    }

    public void setTabellaAggiuntiva(UIGridXmlObject aTabella) {
	this.iTabellaAggiuntiva = aTabella;
    }

    public void setColumnDescription(String aColumnDescription) {
	this.iColumnDescription = aColumnDescription;
    }

    public synchronized String getColumnDescription() {
	return iColumnDescription;
    }

}
