/*
 * Supplies the shared parts of a connector: a list of Subs searched by id, a list of listeners
 * that every fired event is handed to, and logging tagged with the id of the Sez from getSez.
 * init, invoke, unplug, ping and getSez are left to subclasses, and log works only through the
 * subclass's getSez.
 */
package Telbetix.smeui.loa39.interaction;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.loa39.datastructure.Sub;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class UILOA39ConnectorAdapter implements UILOA39ConnectorInterface{

	private ArrayList<UILOA39EventListener> iListenerList=new ArrayList<UILOA39EventListener>() ;
	private ArrayList<Sub> iSubList = new ArrayList<Sub>();
	
	public UILOA39ConnectorAdapter() {
		super();
	}

	/**
	 * Returns the live list, so adding Subs to it is the only way shown here to give getSub
	 * anything to find.
	 */
	@Override
	public ArrayList<Sub> getSubList() {
		
		return iSubList;
	}

	@Override
	public void log(int aLevel, String aMessage) {
		 LogManager.log(getSez().getId(),aLevel,aMessage);
	}

	/**
	 * Linear, case-insensitive search by id in which the first match wins and null is returned
	 * when nothing matches.
	 */
	@Override
	public Sub getSub(String aSubId) {
		Sub vRet=null;
		ArrayList<Sub> vList=getSubList();
		Iterator<Sub> vIter=vList.iterator();
		Sub vSubTmp=null;
		while(vIter.hasNext()){
			vSubTmp=vIter.next();
			if(vSubTmp.getId().equalsIgnoreCase(aSubId)){
				vRet=vSubTmp;
				break;
			}
		}
		return vRet;
	}
	
	public ArrayList<UILOA39EventListener> getListenerList() {
		return iListenerList;
	}

	/**
	 * Listeners run one after another, in the order they were added, on the calling thread.
	 */
	@Override
	public void fireEventToTelbetix(UILOA39Event aEvent) {
		Iterator<UILOA39EventListener> vIterator= getListenerList().iterator();
		UILOA39EventListener vListener=null;
		while(vIterator.hasNext()){
			vListener=vIterator.next();
			vListener.fieldEventPerformed(aEvent);
		}
		
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice for each event.
	 */
	@Override
	public void addEventListener(UILOA39EventListener aListener) {
		iListenerList.add(aListener);
	}
	
}
