/*
 * Timer task that writes the JVM's free, total and maximum heap sizes from Runtime as three
 * separate entries to the MEM logger each time it runs.
 */
package Telbetix.smec_s.utility.memory;

import Telbetix.smec_s.utility.LogManager;

import java.lang.management.MemoryMXBean;
import java.util.TimerTask;

public class LogMemoryTask extends TimerTask {

	MemoryMXBean mbean;


	@Override
	public void run() {


		LogManager.info(LogManager.LOGGER.MEM, "freeMemory:" + Runtime.getRuntime().freeMemory());
		LogManager.info(LogManager.LOGGER.MEM, "totalMemory:" + Runtime.getRuntime().totalMemory());
		LogManager.info(LogManager.LOGGER.MEM, "maxMemory:" + Runtime.getRuntime().maxMemory());

	}

}
