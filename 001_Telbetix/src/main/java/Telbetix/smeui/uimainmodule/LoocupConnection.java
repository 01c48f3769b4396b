/*
 * Wraps one .S10 connection file and reads its context from the folders above it. For the path
 * profilo/gruppo/conn/x.S10, the name is conn, the group is gruppo and the profile is profilo.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;

import java.io.File;

public class LoocupConnection extends Oggetto
{
	public final static String FILE_EXTENSION = ".S10";
	public final static String FILE_NAME = "GRA_COM";
	public final static String IMG_FILE_NAME = "J1PATHDIR";
	public final static String IMG_FILE_EXTENSIOM = ".png";

	File iConnessione;

	public LoocupConnection(File aConnessione)
	{
		super("J6", "F03", aConnessione.getAbsolutePath(), "");
		iConnessione = aConnessione;
	}

	public File getGruppoFile()
	{
		try
		{
			// The group folder is the file's grandparent. A path that is too short fails here, and
			// then null is logged and returned.
			return (iConnessione.getParentFile().getParentFile());
		}
		catch (Exception exc)
		{
			LogManager.error(exc);
			return (null);
		}
	}

	public String getGruppo()
	{
		try
		{
			// If getGruppoFile returned null, the exception is caught here and null is returned.
			return (getGruppoFile().getName());
		}
		catch (Exception exc)
		{
			LogManager.error(exc);
			return (null);
		}
	}

	public String getName()
	{
		try
		{
			return (iConnessione.getParentFile().getName());
		}
		catch (Exception exc)
		{
			LogManager.error(exc);
			return (null);
		}
	}

	public String getProfilo()
	{
		try
		{
			// The profile is the folder above the group folder.
			return (getGruppoFile().getParentFile().getName());
		}
		catch (Exception exc)
		{
			LogManager.error(exc);
			return (null);
		}
	}

}
