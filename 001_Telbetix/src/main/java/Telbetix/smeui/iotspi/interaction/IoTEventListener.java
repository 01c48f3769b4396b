package Telbetix.smeui.iotspi.interaction;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;

import java.io.IOException;

/**
 * Listener che stampa a video lo stato della coda quando ci sono modifiche (aggiunte o rimozioni)
 */
public class IoTEventListener implements ObjectQueue.Listener<SPIIoTEventJSONable> {

	@Override
	public void onAdd(ObjectQueue<SPIIoTEventJSONable> aQueue, SPIIoTEventJSONable aEvent) {
		try {
			if (aEvent != null) {
				System.out.println("Aggiunto in coda " + aEvent.toJSON());
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		System.out.println("Coda con " + aQueue.size() + " elementi");
	}

	@Override
	public void onRemove(ObjectQueue<SPIIoTEventJSONable> aQueue) {
		System.out.println("Rimosso elemento da coda.");
		System.out.println("Coda con " + aQueue.size() + " elementi");
	}
}
