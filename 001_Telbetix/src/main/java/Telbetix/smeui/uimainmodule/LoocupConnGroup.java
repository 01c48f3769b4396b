/*
 * Wraps one connection group folder. Its subfolder is the profile, and its connection files are
 * found below it by the .S10 suffix.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;

import java.io.File;

public class LoocupConnGroup extends Oggetto
{

	File iConnGroup;

	public LoocupConnGroup(File aConnGroup)
	{
		super("J6", "F02", aConnGroup.getAbsolutePath(), "");
		this.iConnGroup = aConnGroup;
	}

	public String getName()
	{
		return iConnGroup.getName();
	}

	public LoocupConnection[] getConnections()
	{
		LoocupConnection lcs[] = null;
		// Each matching file becomes a LoocupConnection. A null listing gives an empty array, so
		// callers never receive null.
		File connList[] = FileUtility.recursiveFileList(iConnGroup,
				FileUtility.getFileFilterSuffix(LoocupConnection.FILE_EXTENSION,
						true), false);
		if (connList != null)
		{
			lcs = new LoocupConnection[connList.length];
			for (int i = 0; i < connList.length; i++)
			{
				lcs[i] = new LoocupConnection(connList[i]);
			}
		}
		else
		{
			lcs = new LoocupConnection[] {};
		}

		return (lcs);
	}

	public String getProfilo()
	{
		try
		{
			// The profile is the name of the folder's parent. If the parent is missing, the
			// exception is logged and null is returned.
			return iConnGroup.getParentFile().getName();
		}
		catch (Exception exc)
		{
			LogManager.error(exc);
			return (null);
		}
	}

}
