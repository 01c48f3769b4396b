/*
 * Shows the application's chronology as a tree grouped by when each entry happened. rebuildPanel
 * first fixes the time boundaries in timeInit. buildPanel then creates fresh bucket elements,
 * attaching today, each earlier day of the current week and the previous week under a new root. It
 * sorts copies of the Oggetto entries of MainGuiFrame.CHRONOLOGY_DOCUMENT into those buckets and
 * passes the filled root to the inherited buildPanel. The buckets, the weekday list and the time
 * fields are shared instance state, so the two steps must run in that order, and
 * getCurrentChronologyAsTreeXML hands the last built root over to a new document.
 */
package Telbetix.smeui.uitree.chrontree;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiprogramcall.UIProgramCallListener;
import Telbetix.smeui.uitree.UITreePanel;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UIChronologyPanel extends UITreePanel implements UIProgramCallListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * 86,400,000 ms; the int product stays below Integer.MAX_VALUE before widening, and the week
	 * value is then computed in long.
	 */
	public static long DAY_IN_MILLIS = 24 * 60 * 60 * 1000;
	public static long WEEK_IN_MILLIS = 7 * DAY_IN_MILLIS;
	public static long HOUR_IN_MILLIS = 60 * 60 * 1000;

	boolean iAllDepth = true;
	GregorianCalendar iCal = null;
	Date iNow = null;
	GregorianCalendar iTodayMidnight = null;
	GregorianCalendar iThisHour = null;	
	/**
	 * Epoch millis of the Sunday midnight that opens the current week, because Calendar numbers
	 * DAY_OF_WEEK from Sunday as 1.
	 */
	long iWeekStart = 0;
	long iMidnightInMillis = 0;
	long iNowInMillis = 0;
	/**
	 * Calendar DAY_OF_WEEK of today, from 1 for Sunday to 7 for Saturday; it also equals the size
	 * of the weekday list built in buildPanel.
	 */
	int iTodayIndex = 0;
	int iThisHourInt = 0;
	long iThisHourInMillis = 0;

	/**
	 * Replaced by a fresh root on every buildPanel call, starting with the constructor's first
	 * rebuild.
	 */
	Element iRootNode = UIXmlUtilities.buildDocumentFromXmlString("<Base Testo=\"" + LangManager.getMessage("VAL.0020") + "\">" + 
		"<Service Titolo1=\"Menù dei preferiti\" Titolo2=\"\" Funzione=\"F(TRE;*MNU;) 1(;;) 2(;;) 3(;;) P()\"/><Header><Livello Caratteristiche=\"A01\"/></Header></Base>").getRootElement();	
   	
   	Element i1WeeksNode = DocumentHelper.createElement("Oggetto");
   	Element iLunediNode = DocumentHelper.createElement("Oggetto");
   	Element iMartediNode = DocumentHelper.createElement("Oggetto");
   	Element iMercolediNode = DocumentHelper.createElement("Oggetto");
   	Element iGiovediNode = DocumentHelper.createElement("Oggetto");
   	Element iVenerdiNode = DocumentHelper.createElement("Oggetto");
   	Element iSabatoNode = DocumentHelper.createElement("Oggetto");
   	Element iDomenicaNode = DocumentHelper.createElement("Oggetto");
   	Element iOggiNode = DocumentHelper.createElement("Oggetto");
   	
   	ArrayList iGiorniSettimanaList = new ArrayList(7);
   	
	public UIChronologyPanel(AbstractModulePanel aFather, Element aXmlElement, String aParams) 
	{
		super(aFather, aXmlElement, aParams, true);
		
		rebuildPanel();
	}

	public void timeInit()
	{
		iCal = (GregorianCalendar)(GregorianCalendar.getInstance());
		try
		{
			// Midnight of today, built from the date fields of the current instant; its millis
			// mark where the today bucket begins.
			iTodayMidnight = new GregorianCalendar(iCal.get(Calendar.YEAR), iCal.get(Calendar.MONTH), iCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			iThisHourInt = iCal.get(Calendar.HOUR_OF_DAY);
			iThisHour = new GregorianCalendar(iCal.get(Calendar.YEAR), iCal.get(Calendar.MONTH), iCal.get(Calendar.DAY_OF_MONTH), iThisHourInt, 0, 0);
			iThisHourInMillis = iThisHour.getTimeInMillis();
		}
		catch(Exception ex)
		{
			LogManager.error(ex);
		}
		iMidnightInMillis = iTodayMidnight.getTimeInMillis();
		iTodayIndex = iTodayMidnight.get(Calendar.DAY_OF_WEEK);
		GregorianCalendar vWeekStartCal = (GregorianCalendar)(iTodayMidnight.clone());
		// Steps back to Sunday: on a Wednesday (index 4) this subtracts 3 days.
		vWeekStartCal.add(Calendar.DAY_OF_MONTH, -(iTodayIndex - 1));
		iWeekStart = vWeekStartCal.getTimeInMillis();
	}
	
	public void filterTreeContent()
	{
		rebuildPanel();
	}
	
	public void rebuildPanel()
	{
		timeInit();
		buildPanel();
	}
	
	private void buildPanel()
	{
		long vStart = System.currentTimeMillis();
		
		iRootNode = UIXmlUtilities.buildDocumentFromXmlString("<Base Testo=\"" + LangManager.getMessage("VAL.0020") + "\">" + 
				"<Service Titolo1=\"Menù dei preferiti\" Titolo2=\"\" Funzione=\"F(TRE;*MNU;) 1(;;) 2(;;) 3(;;) P()\"/><Header><Livello Caratteristiche=\"A01\"/></Header></Base>").getRootElement();	
				
		// Every build recreates all buckets, so entries copied in by an earlier run do not carry
		// over.
		i1WeeksNode = DocumentHelper.createElement("Oggetto");
	   	iLunediNode = DocumentHelper.createElement("Oggetto");
	   	iMartediNode = DocumentHelper.createElement("Oggetto");
	   	iMercolediNode = DocumentHelper.createElement("Oggetto");
	   	iGiovediNode = DocumentHelper.createElement("Oggetto");
	   	iVenerdiNode = DocumentHelper.createElement("Oggetto");
	   	iSabatoNode = DocumentHelper.createElement("Oggetto");
	   	iDomenicaNode = DocumentHelper.createElement("Oggetto");
	   	iOggiNode = DocumentHelper.createElement("Oggetto");
	   	
	   	iRootNode.addAttribute("Testo", LangManager.getMessage("VAL.0020")); 
	   	i1WeeksNode.addAttribute("Testo", LangManager.getMessage("VAL.0033"));
	   	iLunediNode.addAttribute("Testo", LangManager.getMessage("VAL.0034"));
	   	iMartediNode.addAttribute("Testo", LangManager.getMessage("VAL.0035"));
	   	iMercolediNode.addAttribute("Testo", LangManager.getMessage("VAL.0036"));
	   	iGiovediNode.addAttribute("Testo", LangManager.getMessage("VAL.0037"));
	   	iVenerdiNode.addAttribute("Testo", LangManager.getMessage("VAL.0038"));
	   	iSabatoNode.addAttribute("Testo", LangManager.getMessage("VAL.0039"));
	   	iDomenicaNode.addAttribute("Testo", LangManager.getMessage("VAL.0040"));
	   	iOggiNode.addAttribute("Testo", LangManager.getMessage("VAL.0056"));
	   	
	   	int vYesterdayIndex = iTodayIndex -1;
	   	
	   	
	   	iGiorniSettimanaList = new ArrayList(7);
	   	iGiorniSettimanaList.add(iOggiNode);	   	
	   	// Each case falls through to the next, so starting at yesterday every earlier day down to
	   	// Sunday is added and the list runs from today backwards. For a Thursday (index 5) it
	   	// becomes today, Wednesday, Tuesday, Monday, Sunday; on a Sunday the value here is 0, no
	   	// case matches and only today is listed.
	   	switch(vYesterdayIndex)
	   	{
		   	case 6:
		   	{
			   	iGiorniSettimanaList.add(iVenerdiNode);
		   	}
		   	case 5:
		   	{
			   	iGiorniSettimanaList.add(iGiovediNode);
		   	}
		   	case 4:
		   	{		   	
			   	iGiorniSettimanaList.add(iMercolediNode);
		   	}
		   	case 3:
		   	{
			   	iGiorniSettimanaList.add(iMartediNode);
		   	}
		   	case 2:
		   	{
			   	iGiorniSettimanaList.add(iLunediNode);
		   	}
		   	case 1:
		   	{
			   	iGiorniSettimanaList.add(iDomenicaNode);
		   	}
	   	}
	   	iGiorniSettimanaList.trimToSize();
	   	for(int j=0; j<iGiorniSettimanaList.size(); j++)
	   	{
	   		Object item = iGiorniSettimanaList.get(j);
			iRootNode.add((Element)(item));
	   	}
	   	iRootNode.add(i1WeeksNode);
	   	
	   	
		Element vChronRoot = MainGuiFrame.CHRONOLOGY_DOCUMENT.getRootElement();
		
		// Fills the new buckets and gets back iRootNode, which becomes the managed tree.
		iManagedDocument = convertDocumentFormat(vChronRoot, 0);
		buildPanel(iManagedDocument);
		long vEnd = System.currentTimeMillis();
		if(MainApplication.DEBUG)
			LogManager.logSYSOUT("Cronologia di " + vChronRoot.elements("Oggetto").size() + " elementi ricostruita in " + (vEnd - vStart) + " ms."); 	
	}
	
	/**
	 * Copies each Oggetto of the chronology into a bucket: today, a day of this week, or last
	 * week. Entries older than one week before the week start get no bucket and are dropped.
	 * Entries are walked from last to first. For a repeated Exec, the first copy placed stays and
	 * later matches only update its Time when they are newer.
	 */
	private Element convertDocumentFormat(Element aStandardElement, int aStep)
	{
		ArrayList vChildList = new ArrayList(aStandardElement.elements("Oggetto"));
		
		int vListSize = vChildList.size();
		for(int i=vListSize-1; i>-1; i--)
		{
			Element vNode = (Element)(vChildList.get(i));
			Element vNodeParentToAdd = null;
			// A missing Time falls back to the moment timeInit ran, and an unparsable one does the
			// same below, so such entries land in the today bucket.
			String vTime = vNode.attributeValue("Time", String.valueOf(iCal.getTimeInMillis()));
			long vNodeTime = 0;
			try
			{
				vNodeTime = Long.parseLong(vTime);
			}
			catch(NumberFormatException ex)
			{
				vNodeTime = iCal.getTimeInMillis();
			}
			try
			{
				if(vNodeTime >= iMidnightInMillis)
				{
					vNodeParentToAdd = iOggiNode;
				}
				else if(vNodeTime < iMidnightInMillis)
				{
					// A zero or negative gap means the entry falls within this week; a gap up to
					// WEEK_IN_MILLIS means the week before, including an entry exactly at the
					// previous Sunday midnight.
					long vGapTime = iWeekStart - vNodeTime;
					if(vGapTime <= 0)
					{
						GregorianCalendar vNodeCal = new GregorianCalendar();
						vNodeCal.setTimeInMillis(vNodeTime);
						// Maps the entry's weekday to its list position, which works out to
						// today's index minus the entry's: with today Thursday (5) and an entry on
						// Tuesday (3), 5 - (3 - 1) - 1 = 2 picks the Tuesday bucket.
						int vDayAgo = iGiorniSettimanaList.size() - (vNodeCal.get(Calendar.DAY_OF_WEEK) - 1) - 1;
						Element vParentNode = (Element)(iGiorniSettimanaList.get(vDayAgo)); 
						vNodeParentToAdd = vParentNode;
					}
					else if(vGapTime <= WEEK_IN_MILLIS)
					{//Appartiene alla settimana scorsa
						vNodeParentToAdd = i1WeeksNode;
					}
				}
				if(vNodeParentToAdd != null)
				{
					//Evita i doppioni
					
					String vExec = UIXmlUtilities.encodeString(vNode.attributeValue("Exec", ""));
					// The path starts with //, so once the buckets are attached under the root it
					// searches the whole document they belong to, not only this bucket's children.
					String vXPath = "//Oggetto[@Exec=\"" + vExec +"\"]";
					Element vStillExistEl = (Element)(vNodeParentToAdd.selectSingleNode(vXPath));
					if(vStillExistEl == null)
					{
						// Only a copy is added, so the source chronology document keeps its own
						// elements.
						vNodeParentToAdd.add(vNode.createCopy());
					}
					else
					{
						// The existing entry keeps its position and only takes this node's Time if newer.
						long vOldTime = vNodeTime;
						try
						{
							vOldTime = Long.parseLong(vStillExistEl.attributeValue("Time", ""));
						}
						catch(NumberFormatException ex)
						{
							vOldTime = vNodeTime;
						}
						if(vNodeTime > vOldTime)
							vStillExistEl.addAttribute("Time", Long.toString(vNodeTime));
					}
				}
			}
			catch(IllegalStateException ex)
			{
				// An IllegalStateException for one entry is logged and the walk continues with the
				// next entry.
				LogManager.error(ex);
			}
		}
		
		return iRootNode;
	}
	

	public void returnedAnswerFromProgramCall(String aAnswer) 
	{
		// Answers from program calls are forwarded unchanged to the parent module.
		getFather().returnedAnswerFromProgramCall(aAnswer);
	}

	
	public Document getCurrentChronologyAsTreeXML()
	{
		Document vResult = DocumentHelper.createDocument();
		// Detach takes the managed root out of the document it was built in before adding it here,
		// since a dom4j element can have only one parent; call this after a build.
		vResult.add((Element)iManagedDocument.detach());
		return vResult;
	}



}
