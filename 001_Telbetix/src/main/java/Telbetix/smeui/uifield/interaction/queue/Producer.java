package Telbetix.smeui.uifield.interaction.queue;

import Telbetix.smeui.uifield.interaction.UIFieldEvent;

import java.util.concurrent.BlockingQueue;

/**
 * Produttore dell'esempio produttore/consumatore: mette in coda dieci eventi numerati.
 */
public class Producer implements Runnable {

	private final BlockingQueue<UIFieldEvent> iQueue;

	public Producer(BlockingQueue<UIFieldEvent> aQueue) {
		iQueue = aQueue;
	}

	public void run() {
		for (int i = 0; i < 10; i++) {
			UIFieldEvent vEvent = new UIFieldEvent("PRODUCER");
			vEvent.setData("N", String.valueOf(i));
			try {
				iQueue.put(vEvent);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
