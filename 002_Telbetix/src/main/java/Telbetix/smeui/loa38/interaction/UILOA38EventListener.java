package Telbetix.smeui.loa38.interaction;

public interface UILOA38EventListener 
{
	/**
	 * Called once per fired event; fireEventToTelbetix ignores the returned string.
	 */
	public String fieldEventPerformed(UILOA38Event aEvent);
}
