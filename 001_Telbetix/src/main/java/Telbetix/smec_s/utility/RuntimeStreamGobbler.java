package Telbetix.smec_s.utility;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Un thread che svuota uno stream di un processo esterno (uscita o errori), perché il processo
 * non si blocchi a pipe piena: ogni riga va sull'output di sistema col tipo davanti
 * ("OUTPUT&gt;riga") e, se dato, tutto lo stream è copiato in aOutput.
 */
public class RuntimeStreamGobbler extends Thread
{
	private final InputStream iInput;
	private final String iType;
	private final ByteArrayOutputStream iOutput;

	public RuntimeStreamGobbler(InputStream aInput, String aType)
	{
		this(aInput, aType, null);
	}

	public RuntimeStreamGobbler(InputStream aInput, String aType, ByteArrayOutputStream aOutput)
	{
		iInput = aInput;
		iType = aType;
		iOutput = aOutput;
		setDaemon(true);
	}

	@Override
	public void run()
	{
		try
		{
			BufferedReader vReader = new BufferedReader(new InputStreamReader(iInput));
			String vLine;
			while ((vLine = vReader.readLine()) != null)
			{
				System.out.println(iType + ">" + vLine);
				if (iOutput != null)
				{
					synchronized (iOutput)
					{
						iOutput.write(vLine.getBytes());
						iOutput.write('\n');
					}
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
