/*
 * Sends queued field events to Telbetix, and removes an event only when the framework returns a
 * non-empty answer. The constructor takes the file-backed queue, and setFramework supplies the
 * UIFieldFramework that manageEvent and getSession rely on. Without a framework, manageEvent only
 * logs and returns null. run looks at the head event, passes it to manageEvent, which retries
 * forwardEventToDestination inside a session transaction, and removes it only on success. main
 * drains a queue file on its own, logging each event's data as INPUT text instead of forwarding
 * it.
 */
package Telbetix.smeui.uifield.interaction.queue;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uifield.UIFieldFramework;
import Telbetix.smeui.uifield.interaction.FieldEventConverter;
import Telbetix.smeui.uifield.interaction.UIFieldEvent;
import Telbetix.smeui.uifield.utility.queue.FileBackedQueue;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Controlla se c'é un elemento nella coda. In tal caso prova ad
 * inoltrarlo a Telbetix ripetendo il tentativo un certo numero di volte
 * 
 */
public class UIFieldEventConsumerTape extends Thread {
	private final FileBackedQueue<UIFieldEvent> iEventQueue;
	private UIFieldFramework iFrameWork = null;

	/**
	 * @param aFieldEventQueue
	 */
	public UIFieldEventConsumerTape(
			FileBackedQueue<UIFieldEvent> aFieldEventQueue) {
		iEventQueue = aFieldEventQueue;
	}

	/**
	 * Imposta l'UiFieldFramework
	 * 
	 * @param aFramework
	 */
	public void setFramework(UIFieldFramework aFramework) {
		iFrameWork = aFramework;
	}

	@Override
	public void run() {
		// peek leaves the event in place, so a failed forward keeps it at the head for a later
		// run. Each run handles at most this one event.
		UIFieldEvent vEvent = iEventQueue.peek();
		if (vEvent != null) {
			String vJSonEvent = null;
			try {
				vJSonEvent = vEvent.toJSON();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			LogManager.info(LogManager.LOGGER.FIELD,
					"Rilevato evento in coda: " + vJSonEvent);
			String vResult = manageEvent(vEvent);
			// Only a non-empty result counts as processed. A null or empty result keeps the event
			// queued.
			if (StringUtility.isNotEmpty(vResult)) {
				iEventQueue.remove();
				LogManager.debug(LogManager.LOGGER.FIELD,
						"Evento processato, lo rimuovo dalla coda");
				System.out.println(vResult);
			} else
				LogManager.info(LogManager.LOGGER.FIELD,
						"Evento non processato. Mantengo evento nella coda. Risposta server: "
								+ vResult);

		} else {
			// A null peek while the size is above zero means the head cannot be read back as an
			// event. It is dropped so it does not hold up the entries behind it.
			if (vEvent == null && iEventQueue.size() > 0) {
				LogManager.info(LogManager.LOGGER.FIELD,
						"Evento inconsistente. Elimino evento nella coda.");
				iEventQueue.remove();
			}
		}
	}

	/**
	 * Esempio di consumatore che svuota la coda, stampando a video ogni evento
	 * e registrando nel log l'input preparato per la SUB
	 */

	public static void main(String[] args) {
		try {
			FileBackedQueue<UIFieldEvent> vQueue = new FileBackedQueue<UIFieldEvent>(
					new File("c:\\temp\\fieldEvent.queue"),
					new FieldEventConverter());

			System.out.println("Coda con " + vQueue.size() + " elementi presenti");
			int i = 0;
			
			boolean vLoop = true;
			while (vLoop) {
				System.out.println("Giro " + ++i);
				UIFieldEvent vEvent = vQueue.peek();
				if (vEvent != null) {
					String vJSonEvent = null;
					try {
						vJSonEvent = vEvent.toJSON();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					System.out.println("Prelevato evento da coda: "	+ vJSonEvent);
					HashMap<String, String> vTable = vEvent.getDataTable();
					Iterator<String> vKeys = vTable.keySet().iterator();
					String vSourceSubId = vEvent.getSourceSubId();

					// Joins key(value) pairs with single spaces in the map's iteration order, with
					// no trailing space. For example {W=1, X=2} can give "W(1) X(2)".
					String vInputToAs400 = "";
					while (vKeys.hasNext()) {
						String vKey = vKeys.next();
						String vValue = vTable.get(vKey);
						vInputToAs400 = vInputToAs400.concat(vKey + "(" + vValue + ")");

						if (vKeys.hasNext()) {
							vInputToAs400 = vInputToAs400.concat(" ");
						}
					}
					LogManager.debug(LogManager.LOGGER.FIELD, "Preparato INPUT("+ vInputToAs400 + ") per SUB " + vSourceSubId);
					vQueue.remove();
				} else {
					if (vEvent == null && vQueue.size() > 0) {
						vQueue.remove();
					}
				}
				// The drain ends once every entry, readable or not, has been removed.
				vLoop = vQueue.size()>0;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

    /**
     * @return restituisce il LoocupSession del framework asociato 
     */
    public LoocupSession getSession() {
        return iFrameWork.getSession();
    }
    
    /**
	 * Gestisce la richiesta di inoltro evento di uiField a Telbetix
	 */
	public String manageEvent(UIFieldEvent aEvent) {
		String vRet = null;
		UIFieldEvent vEvent = aEvent;
		String vSourceSubId = vEvent.getSourceSubId();
		Long vEventTimestamp = vEvent.getTimestamp();
		HashMap<String, String> vTable = vEvent.getDataTable();

		// Invia l'evento uiField/field a Telbetix salvando il risultato in una
		// stringa
		if (iFrameWork != null) {
			long vReference = System.currentTimeMillis();
			// Ripetiamo per un certo numero di volte il tentativo di jnviare
			// l'evento a Telbetix
			boolean vLoopExit = false;
			// The pause between attempts is a tenth of the framework's event period, for example
			// 5000 ms gives 500 ms.
			long vRepeatPeriodMillis = iFrameWork.getEventRateMillisPeriod() / 10;
			int vIter = 1;
			while (!vLoopExit) {
				try {
                                        // Each attempt wraps the forward in a transaction opened
                                        // on the framework session's client ID and closed right
                                        // after.
                                        String vSessionId = getSession().getClientSessionID();
                                        LogManager.debug(LogManager.LOGGER.FIELD,"Imposto SessionId= "+ vSessionId +" per l'inoltro elemento");
					SessionManager.getInstance().openTransaction(vSessionId);
					vRet = iFrameWork.forwardEventToDestination("SE","SUB.A37", vSourceSubId, vEventTimestamp, vTable);
					SessionManager.getInstance().closeTransaction();
					// Any non-null result ends the loop, even an empty one, which run will still
					// treat as failed. With vIter starting at 1 and rising after each failure, the
					// call made at vIter 11 is the last, so there are at most 11 calls and 10
					// pauses.
					vLoopExit = vRet != null || vIter > 10;
					if (!vLoopExit) {
						LogManager.info(LogManager.LOGGER.FIELD,"Tentativo "+ vIter + " di ripetizione dell'evento");
						vIter++;
						sleep(vRepeatPeriodMillis);
					}
				} catch (InterruptedException ex) {
					// An interrupted pause is only logged. vIter was already raised, so the next
					// attempt follows at once.
					LogManager.info(LogManager.LOGGER.FIELD, ex.getMessage());
				}
			}
		} else
			LogManager.info(LogManager.LOGGER.FIELD,"Framework nullo, impossibile inoltrare evento");

		return vRet;
	}
}
