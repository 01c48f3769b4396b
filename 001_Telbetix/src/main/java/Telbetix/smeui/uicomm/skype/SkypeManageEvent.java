package Telbetix.smeui.uicomm.skype;

import Telbetix.smeui.uimainmodule.session.SessionManager;

public class SkypeManageEvent implements SkypeListener
{

	public static void stopService()
	{
	}

	/*
	 * incomingEventOccurred ( void )
	 * gets the incoming Skype event and launches 
	 * a DynaTELBETIX action.
	 *
	 * @param e SkypeEvent
	 */	
	public void incomingEventOccurred(SkypeEvent e)
	{
		// buildInfo must run first so the input structure carries the method and caller before the
		// transaction sees it.
		e.buildInfo();
		SessionManager.getInstance().getTransaction().guiActionRequested(e);
	}

	public void incomingEventOccurredAAAAAAAAAAAAAAAAAA(SkypeEvent e)
	{
	}
}
