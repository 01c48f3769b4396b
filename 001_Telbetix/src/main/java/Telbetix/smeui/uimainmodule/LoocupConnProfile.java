/*
 * Wraps a profile folder, which is the top of the profile, group and connection folder hierarchy.
 * Each of its subfolders is turned into a LoocupConnGroup.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FileUtility;

import java.io.File;

public class LoocupConnProfile extends Oggetto
{
	File iConnFolder;

	public LoocupConnProfile(File aConnFolder)
	{
		super("J6", "F01", aConnFolder.getAbsolutePath(), "");
		this.iConnFolder = aConnFolder;
	}

	public String getName()
	{
		return iConnFolder.getName();
	}

	public LoocupConnGroup[] getConnGroups()
	{
		LoocupConnGroup lcs[] = null;
		// If listDirs returns null, an empty array is built, so callers can loop over the result
		// without a null check.
		File connList[] = FileUtility.listDirs(iConnFolder);
		if (connList != null)
		{
			lcs = new LoocupConnGroup[connList.length];
			for (int i = 0; i < connList.length; i++)
			{
				lcs[i] = new LoocupConnGroup(connList[i]);
			}
		}
		else
		{
			lcs = new LoocupConnGroup[] {};
		}

		return (lcs);
	}
}
