/*
 * Records one timed startup step: the moment it happened, the time it took, and five descriptive
 * strings. toString joins these into one separated line, with the moment formatted by the shared
 * per-instance date pattern. compareTo orders entries by descending elapsed time, so sorting a
 * list puts the slowest steps first.
 */
package Telbetix.smeui.uimainmodule.session;

public class LoocupSessionStartupTime implements Comparable {
  long 	        now;
  String        tipo;
  String        codice;
  String        descrizione;
  String        valore;
  String        funzione;
  long          timeElapsed;

  /**
   * Formats in the default time zone, with milliseconds after a comma. Both toString and
   * getFormattedNow use it.
   */
  java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMdd-HH:mm:ss,SSS");
  
  /**
   * Leaves all strings null and both longs zero, so toString would then print "null" for each text
   * field.
   */
  public LoocupSessionStartupTime()
  {

  }

  /**
   * Null text arguments become "", so entries built here never print "null". The setters do no
   * such replacement.
   */
  public LoocupSessionStartupTime(long now,String tipo, String codice, String descrizione,  String valore,  String funzione, long timeElapsed ) {
    this.now=now;
    this.tipo=tipo==null?"":tipo;
    this.codice=codice==null?"":codice;
    this.descrizione=descrizione==null?"":descrizione;
    this.valore=valore==null?"":valore;
    this.funzione=funzione==null?"":funzione;
    this.timeElapsed=timeElapsed;
  }

  @Override
  public String toString()
  {
	return toString("|");
  }
  
  /**
   * Example with separator "|", timeElapsed 250, tipo "A" and the other strings empty: "<formatted
   * now>|250|A||||".
   */
  public String toString(String separator)
  {
    StringBuilder b=new StringBuilder();
    b.append(sdf.format(new java.util.Date(now))).append(separator);
    
    b.append(timeElapsed).append(separator);
    b.append(tipo).append(separator).append(codice).append(separator).append(descrizione).append(separator).append(valore).append(separator).append(funzione);
    return b.toString();
  }
  
  public long getNow() {
    return now;
  }

  public void setNow(long now) {
    this.now = now;
  }

  public String getTipo() {
    return tipo;
  }

  public void setTipo(String tipo) {
    this.tipo = tipo;
  }

  public String getCodice() {
    return codice;
  }

  public void setCodice(String codice) {
    this.codice = codice;
  }

  public String getDescrizione() {
    return descrizione;
  }

  public void setDescrizione(String descrizione) {
    this.descrizione = descrizione;
  }

  public String getValore() {
    return valore;
  }

  public void setValore(String valore) {
    this.valore = valore;
  }

  public String getFunzione() {
    return funzione;
  }

  public void setFunzione(String funzione) {
    this.funzione = funzione;
  }


  public long getTimeElapsed() {
    return timeElapsed;
  }

  public void setTimeElapsed(long timeElapsed) {
    this.timeElapsed = timeElapsed;
  }

  /**
   * Returns 1 when the other entry took longer, so this entry sorts after it. For example,
   * this=100 and other=300 gives 1. Any argument that is not this type throws ClassCastException.
   */
  @Override
  public int compareTo(Object o)
  {
    if (((LoocupSessionStartupTime)o).getTimeElapsed()>this.timeElapsed)
      return 1;
    if (((LoocupSessionStartupTime)o).getTimeElapsed()<this.timeElapsed)
      return -1;
    return 0;
  }

  public String getFormattedNow()
  {
	return sdf.format(new java.util.Date(now));
  }
  
}
