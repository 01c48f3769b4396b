/*
 * Abstract base for typed objects that adds a type string, a parameter string and Vectors of
 * attributes and functions to the code and description held by the superclass. It also declares
 * integer kind codes 0 to 10. Every instance reports itself as typed and as kind TIPO. All
 * subclasses share one standard icon URL, which is looked up on first request and then cached in a
 * static field.
 */
package Telbetix.smec_s.datiBase;

import Telbetix.smec_s.icone.IconUtility;

import java.net.URL;
import java.util.Vector;

public abstract class OggettoTelbeTix extends OggettoGenerico 
{
	
	/**
	 * Kind codes returned by getTipoOggetto and getSubtipoOggetto; this class returns TIPO, the
	 * null subclass OGGETTO_TELBETIX_GENERICO.
	 */
	final public static int OGGETTO_TELBETIX_GENERICO = 0; 
	final public static int TIPO = 1; 
    final public static int PARAMETRO = 2; 
    final public static int OGGETTO = 3; 
    final public static int ATTRIBUTO = 4; 
    final public static int NUMERO = 5; 
    final public static int FUNZIONE = 6; 
    final public static int APPLICAZIONE = 7; 
    final public static int MODULO = 8; 
    final public static int TABELLA = 9; 
    final public static int FILE = 10;
    
    //Questa costante definisce dove è disponibile l'immagine dell'oggetto.
public static final String IMAGEURL = "./objImage/";
//La variabile iStdImg contiene il riferimento all'icona standard,
//caricata al primo utilizzo.
private static URL iStdImg=null;

    
	Vector iAttributi=null;
	Vector iFunzioni=null;
	String iTipo=null;
	String iParametro=null; 
	
	
/**
 * The superclass gets the code, the description and a fixed true flag. Both Vectors start empty,
 * so the getters return null only after a setter stores null. iListabile is inherited and set
 * after super returns.
 */
public OggettoTelbeTix (String aTipo, String aParametro, String aCodice, String aDescrizione,boolean aListabile)
{
	super(aCodice, aDescrizione,true);
	
	iTipo=aTipo;
	iParametro=aParametro;
	iAttributi = new Vector();
	iFunzioni  = new Vector();
	iListabile=aListabile;	
}
public void setTipo(String aTipo)
{
  iTipo=aTipo;
}
public void setParametro(String aParametro)
{
  iParametro=aParametro;
}
/**
 * Keeps the caller's Vector itself, so later changes by the caller show through getAttributi.
 */
public void setAttributi (Vector aAttributi)
{
   iAttributi=aAttributi;
}
public void setFunzioni (Vector aFunzioni)
{
   iFunzioni=aFunzioni;
}
public Vector getAttributi()
{
	return iAttributi;
}
public Vector getFunzioni()
{
	return iFunzioni;
}
public String getTipo()
{
	return iTipo;
}
public String getParametro()
{
	return iParametro;
}
@Override
public boolean isOggettoTipizzato() {
	return true;
}

@Override
public int getTipoOggetto() {
	return OggettoTelbeTix.TIPO;
}

@Override
public URL getStandardIcon() {
	// The first call fetches the icon by key and later calls return the cached URL; a null lookup
	// is retried on the next call.
	if(iStdImg==null)
	iStdImg = IconUtility.getIcon("NETSMEA");
	return iStdImg;
}
}
