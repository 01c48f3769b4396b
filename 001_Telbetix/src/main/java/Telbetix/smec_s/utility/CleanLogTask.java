package Telbetix.smec_s.utility;

import java.util.TimerTask;

/**
 * Il compito periodico di pulizia dei log: toglie dalla cartella dei log (e dalla GLOBAL) i file
 * più vecchi di LogManager.CLEAN_PERIOD giorni.
 */
public class CleanLogTask extends TimerTask
{
	@Override
	public void run()
	{
		try
		{
			LogManager.deleteOldLogFiles(null, LogManager.CLEAN_PERIOD);
		}
		catch (Exception e)
		{
			// la pulizia riprova al prossimo giro
			e.printStackTrace();
		}
	}
}
