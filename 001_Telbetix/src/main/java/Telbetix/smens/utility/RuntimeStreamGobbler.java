package Telbetix.smens.utility;

import java.io.InputStream;

/**
 * Lo svuotatore degli stream dei processi di Telbetix.smec_s.utility.RuntimeStreamGobbler, sotto
 * il nome che usa smens.
 */
public class RuntimeStreamGobbler extends Telbetix.smec_s.utility.RuntimeStreamGobbler
{
	public RuntimeStreamGobbler(InputStream aInput, String aType)
	{
		super(aInput, aType);
	}
}
