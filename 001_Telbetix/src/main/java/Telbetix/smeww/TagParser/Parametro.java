/*
 * Holds one parameter: an upper-cased code, an optional string value and a required flag
 * defaulting to false; built from code and flag only, the value stays null.
 */
package Telbetix.smeww.TagParser;

public class Parametro
{

protected String iCodice    = null;
protected String iValore    = null;
protected boolean  iObbligatorio = false;

public Parametro (String aCodice, String aValore)
{
	iCodice = aCodice.toUpperCase();
	iValore = aValore;
}

public Parametro (String aCodice, boolean aObblig)
{
	iCodice = aCodice.toUpperCase();
	iObbligatorio = aObblig;
}

public Parametro (String aCodice, String aValore, boolean aObb)
{
	iCodice = aCodice.toUpperCase();
	iValore = aValore;
	iObbligatorio = aObb;
}

public String getCodice ()
{
	return iCodice;
}

public String getValore ()
{
	return iValore;
}

public void setValore (String aValore)
{
    iValore = aValore;
}

public boolean isObbligatorio ()
{
	return iObbligatorio;
}

}
