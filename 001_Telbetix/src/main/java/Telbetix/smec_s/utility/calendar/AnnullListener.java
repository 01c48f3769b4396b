/*
 * Event listener with one no-argument callback, signalling that an operation was cancelled.
 */
package Telbetix.smec_s.utility.calendar;

import java.util.EventListener;

public interface AnnullListener extends EventListener {

    public void operationAnnulled();

}
