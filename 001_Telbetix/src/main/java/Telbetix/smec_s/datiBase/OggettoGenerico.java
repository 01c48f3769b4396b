package Telbetix.smec_s.datiBase;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Base of every object shown in lists and pickers: a code, a description, whether it can be
 * listed, and its image (the standard icon of its kind until a specific one is found).
 */
public abstract class OggettoGenerico
{
	public String iCodice = null;
	public String iDescrizione = null;
	protected boolean iListabile = false;
	protected URL iImmagine = null;
	protected URL iImmagineStandard = null;

	public OggettoGenerico(String aCodice, String aDescrizione, boolean aListabile)
	{
		iCodice = aCodice;
		iDescrizione = aDescrizione;
		iListabile = aListabile;
		iImmagineStandard = getStandardIcon();
		iImmagine = iImmagineStandard;
	}

	public String getCodice()
	{
		return iCodice;
	}

	public void setCodice(String aCodice)
	{
		iCodice = aCodice;
	}

	public String getDescrizione()
	{
		return iDescrizione;
	}

	public void setDescrizione(String aDescrizione)
	{
		iDescrizione = aDescrizione;
	}

	public boolean isListabile()
	{
		return iListabile;
	}

	public URL getImmagine()
	{
		return iImmagine;
	}

	/**
	 * Takes the image at aPath (a file, or else a resource of the class path) when it exists;
	 * otherwise the image goes back to the standard one.
	 */
	public void setImmagine(String aPath)
	{
		URL vUrl = null;
		if (aPath != null)
		{
			File vFile = new File(aPath);
			if (vFile.isFile())
			{
				try
				{
					vUrl = vFile.toURI().toURL();
				}
				catch (MalformedURLException exc)
				{
					vUrl = null;
				}
			}
			else
			{
				String vRes = aPath.startsWith("./") ? aPath.substring(2) : aPath;
				vUrl = OggettoGenerico.class.getClassLoader().getResource(vRes);
			}
		}
		iImmagine = vUrl != null ? vUrl : iImmagineStandard;
	}

	public boolean isOggettoTipizzato()
	{
		return false;
	}

	public int getTipoOggetto()
	{
		return 0;
	}

	public int getSubtipoOggetto()
	{
		return 0;
	}

	/**
	 * Icon of the kind of object; none for a generic one.
	 */
	public URL getStandardIcon()
	{
		return null;
	}

	public String toString()
	{
		return iCodice + (iDescrizione == null || iDescrizione.length() == 0 ? "" : ": " + iDescrizione);
	}
}
