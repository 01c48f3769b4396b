package Telbetix.smeui.uifield.interaction.queue;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uifield.UIFieldFramework;
import Telbetix.smeui.uifield.interaction.UIFieldEvent;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;

/**
 * Consumatore che preleva gli eventi dalla coda, li inoltra a Telbetix e stampa
 * a video la risposta
 * 
 */
public class UIFieldEventConsumer implements Runnable {
	private final BlockingQueue<UIFieldEvent> iEventQueue;
	private UIFieldFramework iFrameWork = null;

	/**
	 * @param aFieldEventQueue
	 * @param aFrameWork
	 */
	public UIFieldEventConsumer(BlockingQueue<UIFieldEvent> aFieldEventQueue,
			UIFieldFramework aFrameWork) {
		iEventQueue = aFieldEventQueue;
		iFrameWork = aFrameWork;

	}

	@Override
	public void run() {
		// Loops until the thread is interrupted. An interrupt is logged, the interrupt status is
		// restored and the loop ends.
		do {
			try {
				UIFieldEvent vEvent = iEventQueue.take();
				LogManager.info(LogManager.LOGGER.FIELD,"Prelevato evento da coda.");
				HashMap<String, String> vTable = vEvent.getDataTable();
				String vSourceSubId = vEvent.getSourceSubId();
				Long vEventTimestamp = vEvent.getTimestamp();

				// Every event goes to SUB.A37 with manager type SE. The result is printed, not
				// checked.
				String vResult = iFrameWork.forwardEventToDestination("SE", "SUB.A37",vSourceSubId, vEventTimestamp,vTable);
				System.out.println(vResult);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		} while (true);
	}
}
