package Telbetix.smeui.iotspi.utility;

import Telbetix.smec_s.utility.LogManager;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 
 * The Class IoTStatisticalUtility.
 * 
 */
public class SPIIoTFrameworkStatisticalUtility {

	/** The Constant DELTA. 
	 * milliseconds of delta for milestoning stats
	 * default Value is 1 hour
	 * */
	public static final long DELTA = 1000 * 60 * 60;

	/** Milestone event time. */
	Date iLastMilestoneEventTime = GregorianCalendar.getInstance().getTime();

	/** Incoming events counter. */
	long iIncomingEventCounter = 0;

	/** Consumed events counter. */
	long iConsumedEventCounter = 0;

	/** Outgoing events counter. */
	long iOutgoingEventCounter = 0;

	/** Error events counter. */
	long iErrorEventCounter = 0;

	/** Number of current elements in IoTQueue (default = 0) */
	long iQueueSize = 0;

	/** Max number of current elements in IoTQueue (default = 0) */
	long iMaxQueueSize = 0;

	/** Last response time for IoT event (default = 0) */
	long iEventProcessTime = 0;

	/** Max response times for IoT event at time delta (watcher:delta) */
	long iMaxEventProcessTime = 0L;

	/** Incoming events history. */
	LinkedHashMap<Date, Long> iIncomingEventHistory = new LinkedHashMap<Date, Long>();

	/** Consumed events history */
	LinkedHashMap<Date, Long> iConsumedEventHistory = new LinkedHashMap<Date, Long>();

	/** Outgoing events history */
	LinkedHashMap<Date, Long> iOutgoingEventHistory = new LinkedHashMap<Date, Long>();

	/** Error events history */
	LinkedHashMap<Date, Long> iErrorEventHistory = new LinkedHashMap<Date, Long>();

	/** Max queue list history */
	LinkedHashMap<Date, Long> iMaxQueueSizeHistory = new LinkedHashMap<Date, Long>();

	/** Max response times history */
	LinkedHashMap<Date, Long> iMaxEventProcessTimeHistory = new LinkedHashMap<Date, Long>();

	/** Milliseconds of delta currently used for milestoning stats */
	private static long RUNNING_DELTA = DELTA;

	/** Singleton statistics */
	private static SPIIoTFrameworkStatisticalUtility iInstance = null;

	/**
	 * Gets the single instance of SPIIoTFrameworkStatisticalUtility.
	 *
	 * @param aPeriodMilliseconds
	 *            milliseconds of delta for milestoning stats
	 * @return single instance of SPIIoTFrameworkStatisticalUtility
	 */
	public static synchronized SPIIoTFrameworkStatisticalUtility getInstance(long aPeriodMilliseconds) {
		// The period is overwritten on every call, even when the instance already exists. The last
		// caller's value therefore applies to the shared singleton and to every later
		// manageHistory check.
		RUNNING_DELTA = aPeriodMilliseconds;

		if (iInstance == null) {
			iInstance = new SPIIoTFrameworkStatisticalUtility(RUNNING_DELTA);
		}
		return iInstance;
	}
	/**
	 * Gets the single instance of SPIIoTFrameworkStatisticalUtility with the default delta.
	 *
	 * @return single instance of SPIIoTFrameworkStatisticalUtility
	 */
	public static SPIIoTFrameworkStatisticalUtility getInstance() {
		// This resets the shared period to DELTA, 1000 * 60 * 60 = 3,600,000 ms, and replaces any
		// period set by an earlier getInstance(long) call.
		return getInstance(DELTA);
	}
	
	/**
	 * Instantiates a new IoT statistical utility.
	 */
	private SPIIoTFrameworkStatisticalUtility(long aPeriodMilliseconds) {
		// RUNNING_DELTA is static, so the period is shared by the whole class, not held per
		// instance.
		RUNNING_DELTA = aPeriodMilliseconds;
	}

	/**
	 * manageHistory checks against the last event milestone whether the
	 * current data have to be historicized
	 */
	public synchronized void manageHistory() {
		LogManager.info(LogManager.LOGGER.IOTSPI, "Gestisco history indici delle statistiche SPIIoTFramework");		
		Date vEventTime = GregorianCalendar.getInstance().getTime();
		// A period closes only when strictly more than RUNNING_DELTA has elapsed. With the
		// default, exactly 3,600,000 ms does not close it. Only one history entry is written per
		// call, however many periods have passed.
		if ((vEventTime.getTime() - iLastMilestoneEventTime.getTime()) > RUNNING_DELTA) {
			// Save incoming event counter in history
			getIncomingEventHistory().put(iLastMilestoneEventTime, (Long) iIncomingEventCounter);
			// Each value is put before its reset, so the period total is saved before it is
			// zeroed; swapping the pair would store 0. Entries are keyed by the start of the
			// closed period, not by now.
			resetIncomingEvent();
			// Save consumed event counter in history
			getConsumedEventHistory().put(iLastMilestoneEventTime, (Long) iConsumedEventCounter);
			resetConsumedEvent();
			// Save outgoing event counter in history
			getOutgoingEventHistory().put(iLastMilestoneEventTime, (Long) iOutgoingEventCounter);
			resetOutgoingEvent();
			// Save error event counter in history
			getErrorEventHistory().put(iLastMilestoneEventTime, (Long) iErrorEventCounter);
			resetErrorEvent();
			// Save max queue list in history
			getMaxQueueSizeHistory().put(iLastMilestoneEventTime, (Long) iMaxQueueSize);
			resetMaxQueueSize();
			// Save max response times list in history
			getMaxEventProcessTimeHistory().put(iLastMilestoneEventTime, (Long) iMaxEventProcessTime);
			resetMaxEventProcessTime();

			// The next period starts from the time of this check, not from the old milestone plus
			// RUNNING_DELTA, so period starts follow the calls to manageHistory. This time also
			// becomes the history key at the next milestone.
			setLastMilestoneEventTime(vEventTime);
		}
	}

	/**
	 * Sets the last event process time and checks whether it is a new max
	 * 
	 * @param aEventProcessTime
	 *            new current event milliseconds
	 */
	public synchronized void setEventProcessTime(long aEventProcessTime) {
		iEventProcessTime  = aEventProcessTime;
		// The max only grows until resetMaxEventProcessTime. A smaller sample updates the last
		// time but leaves the max unchanged.
		if (aEventProcessTime > iMaxEventProcessTime) {
			iMaxEventProcessTime = aEventProcessTime;
		}
	}

	/**
	 * Checks if IoT Queue size is new or not
	 * 
	 * @param aQueueSize
	 *            new queue size value
	 */
	public synchronized void setQueueSize(long aQueueSize) {
		iQueueSize = aQueueSize;
		// The max only grows until resetMaxQueueSize, so it keeps the peak of the current period
		// even after the queue shrinks.
		if (iQueueSize > iMaxQueueSize) {
			iMaxQueueSize = iQueueSize;
		}
	}

	/**
	 * Add incoming events
	 */
	public synchronized void addIncomingEvent() {
		iIncomingEventCounter += 1;
	}
	
	/**
	 * Add consumed events
	 */
	public synchronized void addConsumedEvent() {
		iConsumedEventCounter += 1;
	}

	/**
	 * Add outgoing events
	 */
	public synchronized void addOutgoingEvent() {
		iOutgoingEventCounter += 1;
	}

	/**
	 * Add error events
	 */
	public synchronized void addErrorEvent() {
		iErrorEventCounter += 1;
	}

	/**
	 * Reset incoming events counter
	 */
	public synchronized void resetIncomingEvent() {
		iIncomingEventCounter = 0;
	}
	/**
	 * Reset consumed events counter
	 */
	public synchronized void resetConsumedEvent() {
		iConsumedEventCounter = 0;
	}
	/**
	 * Reset outgoing events counter
	 */
	public synchronized void resetOutgoingEvent() {
		iOutgoingEventCounter = 0;
	}

	/**
	 * Reset error events counter
	 */
	public synchronized void resetErrorEvent() {
		iErrorEventCounter = 0;
	}	

	/**
	 * Reset on new Watcher Task iEventTime is a new MAX for current watcher
	 * delta
	 */
	public synchronized void resetMaxEventProcessTime() {
		// Both the last and the max time are zeroed, so after a milestone getEventProcessTime
		// reads 0 until the next sample.
		iEventProcessTime = 0;
		iMaxEventProcessTime = iEventProcessTime;
	}

	/**
	 * Reset on new Watcher Task iQueueSize is a new MAX for current watcher
	 * delta
	 */
	public synchronized void resetMaxQueueSize() {
		// The current queue size is cleared too, so getQueueSize reads 0 after a milestone until
		// setQueueSize is called again.
		iQueueSize = 0;
		iMaxQueueSize = iQueueSize;
	}
	/**
	 * Gets the incoming event history.
	 * 
	 * @return the incoming event history
	 */
	public LinkedHashMap<Date, Long> getIncomingEventHistory() {
		return iIncomingEventHistory;
	}

	/**
	 * Gets the consumed event history.
	 * 
	 * @return the consumed event history
	 */
	public LinkedHashMap<Date, Long> getConsumedEventHistory() {
		return iConsumedEventHistory;
	}
	
	/**
	 * Gets the outgoing event history.
	 * 
	 * @return the outgoing event history
	 */
	public LinkedHashMap<Date, Long> getOutgoingEventHistory() {
		return iOutgoingEventHistory;
	}

	/**
	 * Gets the error event history.
	 * 
	 * @return the error event history
	 */
	public LinkedHashMap<Date, Long> getErrorEventHistory() {
		return iErrorEventHistory;
	}

	/**
	 * returns the total number of filed incoming events
	 * 
	 * @return the total of historicized incoming events
	 */
	public synchronized long getTotalIncomingEvents() {
		long vRet = 0;

		// Only closed periods are summed; the counter of the current period is not included. An
		// empty history gives 0.
		Iterator<Long> vHistoryValuesIter = getIncomingEventHistory().values().iterator();
		while (vHistoryValuesIter.hasNext()) {
			long vValue = vHistoryValuesIter.next();
			vRet += vValue;
		}

		return vRet;
	}

	/**
	 * returns the total number of filed consumed events
	 * 
	 * @return the total of historicized consumed events
	 */
	public synchronized long getTotalConsumedEvents() {
		long vRet = 0;

		// As for incoming events, only closed periods count and an empty history gives 0.
		Iterator<Long> vHistoryValuesIter = getConsumedEventHistory().values().iterator();
		while (vHistoryValuesIter.hasNext()) {
			long vValue = vHistoryValuesIter.next();
			vRet += vValue;
		}

		return vRet;
	}
	
	/**
	 * returns the total number of filed outgoing events
	 * 
	 * @return the total of historicized outgoing events
	 */
	public synchronized long getTotalOutgoingEvents() {
		long vRet = 0;

		// As for incoming events, only closed periods count and an empty history gives 0.
		Iterator<Long> vHistoryValuesIter = getOutgoingEventHistory().values().iterator();
		while (vHistoryValuesIter.hasNext()) {
			long vValue = vHistoryValuesIter.next();
			vRet += vValue;
		}

		return vRet;
	}
	
	/**
	 * returns the total number of filed error events
	 * 
	 * @return the total of historicized error events
	 */
	public synchronized long getTotalErrorEvents() {
		long vRet = 0;

		// As for incoming events, only closed periods count and an empty history gives 0.
		Iterator<Long> vHistoryValuesIter = getErrorEventHistory().values().iterator();
		while (vHistoryValuesIter.hasNext()) {
			long vValue = vHistoryValuesIter.next();
			vRet += vValue;
		}

		return vRet;
	}

	/**
	 * Gets the max event process time among all history
	 * 
	 * @return the max event process time
	 */
	public synchronized long getGlobalMaxEventProcessTime() {
		// Ensure to set with the current value.
		long vRet = iMaxEventProcessTime;

		// The loop starts from the current period's max, so a peak not yet historicized still
		// counts. With an empty history and no samples the result is 0.
		Iterator<Long> vHistoryValuesIter = getMaxEventProcessTimeHistory().values().iterator();
		while (vHistoryValuesIter.hasNext()) {
			long vValue = vHistoryValuesIter.next();
			vRet = Math.max(vRet, vValue);
		}

		return vRet;
	}

	/**
	 * Gets the max queue size among all history
	 * 
	 * @return the max queue size
	 */
	public synchronized long getGlobalMaxQueueSize() {
		// Ensure to set with the current value.
		long vRet = iMaxQueueSize;

		// The loop starts from the current period's max, so a peak not yet historicized still
		// counts. With an empty history and no samples the result is 0.
		Iterator<Long> vHistoryValuesIter = getMaxQueueSizeHistory().values().iterator();
		while (vHistoryValuesIter.hasNext()) {
			long vValue = vHistoryValuesIter.next();
			vRet = Math.max(vRet, vValue);
		}

		return vRet;
	}

	/**
	 * Gets the current values for counters and queue stat and put it into a
	 * LOCAL hashmap
	 * 
	 * @return the current situation keyed by the last milestone time
	 */
	public LinkedHashMap<Date, Long[]> getTotalSituation() {
		LinkedHashMap<Date, Long[]> vRet = new LinkedHashMap<Date, Long[]>();

		// The array order is incoming, consumed, outgoing, error, max queue size, max process
		// time. getTotalResume builds history rows in the same order.
		vRet.put(iLastMilestoneEventTime,
				new Long[] { getIncomingEventCounter(), getConsumedEventCounter(), getOutgoingEventCounter(), getErrorEventCounter(), getMaxQueueSize(), getMaxEventProcessTime() });

		return vRet;
	}

	/**
	 * Gets total actual resume from counters and history in an hashmap with key
	 * = date and
	 * value=(incomingEvents,consumedEvents,outgoingEvents,errorEvents,maxQueueSize,maxEventProcessTime)
	 * 
	 * @return the total resume
	 */
	public synchronized LinkedHashMap<Date, Long[]> getTotalResume() {
		LinkedHashMap<Date, Long[]> vRet = new LinkedHashMap<Date, Long[]>();

		LinkedHashMap<Date, Long> vIncoming = getIncomingEventHistory();
		LinkedHashMap<Date, Long> vConsumed = getConsumedEventHistory();
		LinkedHashMap<Date, Long> vOutgoing = getOutgoingEventHistory();
		LinkedHashMap<Date, Long> vError = getErrorEventHistory();
		LinkedHashMap<Date, Long> vQueue = getMaxQueueSizeHistory();
		LinkedHashMap<Date, Long> vEventTime = getMaxEventProcessTimeHistory();

		// Keys come from the incoming history only. manageHistory writes all six histories
		// together under the same key, so the other lookups find a value.
		Iterator<Date> vKeyIter = vIncoming.keySet().iterator();
		while (vKeyIter.hasNext()) {
			Date vDate = vKeyIter.next();
			vRet.put(vDate, new Long[] { vIncoming.get(vDate), vConsumed.get(vDate), vOutgoing.get(vDate), vError.get(vDate), vQueue.get(vDate), vEventTime.get(vDate) });
		}

		LinkedHashMap<Date, Long[]> vNow = getTotalSituation();
		// The current period goes in last, under the last milestone time. That time is not yet a
		// history key, so the entry is appended rather than overwritten; with two closed periods
		// the result has three entries.
		vRet.putAll(vNow);

		return vRet;
	}
	
	/**
	 * Gets incoming event counter since last milestone situation.
	 *
	 * @return the incoming event situation
	 */
	public LinkedHashMap<Date, Long> getIncomingEventSituation() {
		LinkedHashMap<Date, Long> vRet = new LinkedHashMap<Date, Long>();
		// Keyed by the period start, the same key this counter will get in history at the next
		// milestone.
		vRet.put(iLastMilestoneEventTime, getIncomingEventCounter());
		return vRet;
	}

	/**
	 * Gets consumed event counter since last milestone situation.
	 *
	 * @return the consumed event situation
	 */
	public LinkedHashMap<Date, Long> getConsumedEventSituation() {
		LinkedHashMap<Date, Long> vRet = new LinkedHashMap<Date, Long>();
		vRet.put(iLastMilestoneEventTime, getConsumedEventCounter());
		return vRet;
	}
	
	/**
	 * Gets outgoing event counter since last milestone situation.
	 *
	 * @return the outgoing event situation
	 */
	public LinkedHashMap<Date, Long> getOutgoingEventSituation() {
		LinkedHashMap<Date, Long> vRet = new LinkedHashMap<Date, Long>();
		vRet.put(iLastMilestoneEventTime, getOutgoingEventCounter());
		return vRet;
	}
	
	/**
	 * Gets error event counter since last milestone situation.
	 *
	 * @return the error event situation
	 */
	public LinkedHashMap<Date, Long> getErrorEventSituation() {
		LinkedHashMap<Date, Long> vRet = new LinkedHashMap<Date, Long>();
		vRet.put(iLastMilestoneEventTime, getErrorEventCounter());
		return vRet;
	}	
	
	/**
	 * Gets incoming event counter actual resume from counters and history in an hashmap with key = date and value=counter.
	 *
	 * @return the incoming event resume
	 */
	public synchronized LinkedHashMap<Date, Long> getIncomingEventResume() {
		// The clone is a new map, so adding the current entry does not change the stored history.
		LinkedHashMap<Date, Long> vRet = (LinkedHashMap<Date, Long>) getIncomingEventHistory().clone();
		// Unlike the situation methods, the current entry is keyed by now, not by the last
		// milestone.
		vRet.put(GregorianCalendar.getInstance().getTime(), getIncomingEventCounter());
		return vRet;
	}

	/**
	 * Gets consumed event counter actual resume from counters and history in an hashmap with key = date and value=counter.
	 *
	 * @return the consumed event resume
	 */
	public synchronized LinkedHashMap<Date, Long> getConsumedEventResume() {
		LinkedHashMap<Date, Long> vRet = (LinkedHashMap<Date, Long>) getConsumedEventHistory().clone();
		vRet.put(GregorianCalendar.getInstance().getTime(), getConsumedEventCounter());
		return vRet;
	}
	
	/**
	 * Gets outgoing event counter actual resume from counters and history in an hashmap with key = date and value=counter.
	 *
	 * @return the outgoing event resume
	 */
	public synchronized LinkedHashMap<Date, Long> getOutgoingEventResume() {
		LinkedHashMap<Date, Long> vRet = (LinkedHashMap<Date, Long>) getOutgoingEventHistory().clone();
		vRet.put(GregorianCalendar.getInstance().getTime(), getOutgoingEventCounter());
		return vRet;
	}
	
	/**
	 * Gets error event counter actual resume from counters and history in an hashmap with key = date and value=counter.
	 *
	 * @return the error event resume
	 */
	public synchronized LinkedHashMap<Date, Long> getErrorEventResume() {
		LinkedHashMap<Date, Long> vRet = (LinkedHashMap<Date, Long>) getErrorEventHistory().clone();
		vRet.put(GregorianCalendar.getInstance().getTime(), getErrorEventCounter());
		return vRet;
	}		

	/**
	 * Sets the last milestone time.
	 *
	 * @param aLastMilestoneEventTime the new last milestone time
	 */
	private synchronized void setLastMilestoneEventTime(Date aLastMilestoneEventTime) {
		iLastMilestoneEventTime = aLastMilestoneEventTime;
	}

	/**
	 * Gets max response time history.
	 *
	 * @return the max response time history
	 */
	private synchronized LinkedHashMap<Date, Long> getMaxEventProcessTimeHistory() {
		return iMaxEventProcessTimeHistory;
	}

	/**
	 * Gets max queue size history.
	 *
	 * @return the max queue size history
	 */
	private synchronized LinkedHashMap<Date, Long> getMaxQueueSizeHistory() {
		return iMaxQueueSizeHistory;
	}

	
	/**
	 * Get resume for max event process time in an hashmap with key = date and value=max time
	 * @return the max response time resume
	 */
	public synchronized LinkedHashMap<Date, Long> getMaxEventProcessTimeResume() {
		// The clone is a new map, so adding the current entry does not change the stored history.
		LinkedHashMap<Date, Long> vRet = (LinkedHashMap<Date, Long>) getMaxEventProcessTimeHistory().clone();
		// The current period's max is keyed by now, unlike getMaxEventProcessTimeSituation, which
		// uses the last milestone.
		vRet.put(GregorianCalendar.getInstance().getTime(), iMaxEventProcessTime);
		return vRet;
	}

	/**
	 * Gets max queue size resume with key = date and value=max size
	 *
	 * @return the max queue size resume
	 */
	public synchronized LinkedHashMap<Date, Long> getMaxQueueSizeResume() {
		LinkedHashMap<Date, Long> vRet = (LinkedHashMap<Date, Long>) getMaxQueueSizeHistory().clone();
		// The current period's max is keyed by now, unlike getMaxQueueSizeSituation, which uses
		// the last milestone.
		vRet.put(GregorianCalendar.getInstance().getTime(), iMaxQueueSize);
		return vRet;
	}
	
	/**
	 * Gets max response time situation.
	 *
	 * @return the max response time situation
	 */
	public LinkedHashMap<Date, Long> getMaxEventProcessTimeSituation() {
		LinkedHashMap<Date, Long> vRet = new LinkedHashMap<Date, Long>();
		vRet.put(iLastMilestoneEventTime, iMaxEventProcessTime);
		return vRet;
	}

	/**
	 * Gets max queue size situation.
	 *
	 * @return the max queue size situation
	 */
	public LinkedHashMap<Date, Long> getMaxQueueSizeSituation() {
		LinkedHashMap<Date, Long> vRet = new LinkedHashMap<Date, Long>();
		vRet.put(iLastMilestoneEventTime, iMaxQueueSize);
		return vRet;
	}	
	/**
	 * @return the iIncomingEventCounter
	 */
	public long getIncomingEventCounter() {
		return iIncomingEventCounter;
	}

	/**
	 * @return the iConsumedEventCounter
	 */
	public long getConsumedEventCounter() {
		return iConsumedEventCounter;
	}	

	/**
	 * @return the iOutgoingEventCounter
	 */
	public long getOutgoingEventCounter() {
		return iOutgoingEventCounter;
	}

	/**
	 * @return the iErrorEventCounter
	 */
	public long getErrorEventCounter() {
		return iErrorEventCounter;
	}

	/**
	 * @return the iQueueSize
	 */
	public long getQueueSize() {
		return iQueueSize;
	}

	/**
	 * @return the iMaxQueueSize
	 */
	public long getMaxQueueSize() {
		return iMaxQueueSize;
	}

	/**
	 * @return the iEventProcessTime
	 */
	public long getEventProcessTime() {
		return iEventProcessTime;
	}

	/**
	 * @return the iMaxEventProcessTime
	 */
	public long getMaxEventProcessTime() {
		return iMaxEventProcessTime;
	}

	
}
