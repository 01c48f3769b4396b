package Telbetix.smeui.loa39.interaction;

public interface UILOA39EventListener {

	/**
	 * UILOA39ConnectorAdapter.fireEventToTelbetix ignores the returned string.
	 */
	public String fieldEventPerformed(UILOA39Event aEvent);
	
}
