package Telbetix.smeui.uitable;

/**
 * Campo del record di una tabella: nome e descrizione.
 */
public class CampoRecord {

	private String iNome;
	private String iDescrizione;

	public CampoRecord(String aNome, String aDescrizione) {
		iNome = aNome;
		iDescrizione = aDescrizione;
	}

	public String getNome() {
		return iNome;
	}

	public String getDescrizione() {
		return iDescrizione;
	}
}
