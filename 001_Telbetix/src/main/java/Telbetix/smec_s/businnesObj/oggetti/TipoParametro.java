package Telbetix.smec_s.businnesObj.oggetti;

/**
 * Splits a combined type+parameter string. The first two characters are the type and the rest is
 * the parameter.
 */
public class TipoParametro {
  private String iTipo;
  private String iParametro;

  public TipoParametro() {
    setTipoParametro("");
  }


  public TipoParametro(String aTipoParametro) {
    setTipoParametro(aTipoParametro);
  }

  /**
   * "ABCDE" gives type "AB" and parameter "CDE". "AB" gives parameter "". Null or a single
   * character clears both.
   */
  public void setTipoParametro(String aTipoParametro){
    // Se la stringa e' minore di due caratteri do' una stringa vuota sia
    // per il tipo sia per il parametro
    if(aTipoParametro == null || aTipoParametro.length() < 2){
      iTipo = "";
      iParametro = "";
    }else{
      // Se la stringa e' di due caratteri do' la stringa vuota al parametro
      // e il codice passato per il tipo
      if(aTipoParametro.length() > 2){
        iTipo = aTipoParametro.substring(0,2);
        iParametro = aTipoParametro.substring(2);
      }else if (aTipoParametro.length() == 2){
        iTipo = aTipoParametro;
        iParametro = "";
      }
    }
  }

  public String getTipo(){
    return iTipo;
  }
  
  public String getParametro(){
    return iParametro;
  }

	public void setTipo(String tipo) {
		iTipo = tipo;
	}

	public void setParametro(String parametro) {
		iParametro = parametro;
	}
	
  /**
   * Concatenates the two parts again, so a string set through setTipoParametro comes back
   * unchanged if it has two or more characters.
   */
  public String getTipoParametro(){
	    return iTipo+iParametro;
	  }

}
