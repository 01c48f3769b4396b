package Telbetix.smeui.uitree.chrontree;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiprogramcall.UIProgramCallListener;
import Telbetix.smeui.uitree.UITree;
import Telbetix.smeui.uitree.UITreeModule;
import Telbetix.smeui.uitree.UITreeNode;
import Telbetix.smeui.uitree.UITreePanel;
import Telbetix.smeui.uiutilities.UIFormatUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.dom4j.Element;

public class UIChronTreePanel extends UITreePanel implements UIProgramCallListener
{
	private static final long serialVersionUID = 1L;
	boolean iAllDepth = true; // spostare sul documento impostazioni

	// I giorni li calcolo a partire dalle ore 00:00:00 del giorno corrente

	GregorianCalendar iCal = null;
	Date iNow = null;
	GregorianCalendar iTodayMidnight = null;
	GregorianCalendar iThisHour = null;
	long iWeekStart = 0;
	long iMidnightInMillis = 0;
	/**
	 * 24 h is 86,400,000 ms, so a week is 604,800,000 ms.
	 */
	static long DAY_IN_MILLIS = 86400000;
	static long WEEK_IN_MILLIS = 7 * DAY_IN_MILLIS;
	static long HOUR_IN_MILLIS = 3600000;
	long iNowInMillis = 0;
	int iTodayIndex = 0;
	int iThisHourInt = 0;
	long iThisHourInMillis = 0;

	// Gli alberi, un posto per ciascuno, lunedì, martedì, mercoledì...
	UIChronTreeNode iRootNode = new UIChronTreeNode(LangManager.getMessage("VAL.0020"));
	UIChronTreeNode i1WeeksNode = new UIChronTreeNode(LangManager.getMessage("VAL.0033"));
	UIChronTreeNode iLunediNode = new UIChronTreeNode(LangManager.getMessage("VAL.0034"));
	UIChronTreeNode iMartediNode = new UIChronTreeNode(LangManager.getMessage("VAL.0035"));
	UIChronTreeNode iMercolediNode = new UIChronTreeNode(LangManager.getMessage("VAL.0036"));
	UIChronTreeNode iGiovediNode = new UIChronTreeNode(LangManager.getMessage("VAL.0037"));
	UIChronTreeNode iVenerdiNode = new UIChronTreeNode(LangManager.getMessage("VAL.0038"));
	UIChronTreeNode iSabatoNode = new UIChronTreeNode(LangManager.getMessage("VAL.0039"));
	UIChronTreeNode iDomenicaNode = new UIChronTreeNode(LangManager.getMessage("VAL.0040"));
	UIChronTreeNode iOggiNode = new UIChronTreeNode(LangManager.getMessage("VAL.0056"));

	ArrayList iGiorniSettimanaList = new ArrayList(7);

	public UIChronTreePanel(AbstractModulePanel aFather, Element aXmlElement, String aParams)
	{
		super(aFather, aXmlElement, aParams, true);

		timeInit();
		buildPanel();
		treeWalk(iManagedDocument, iRootNode, 0);
	}

	public boolean isTreeVisible()
	{
		return iTreeScroll.isVisible();
	}

	public void hideTree(boolean aBool)
	{
		iTreeScroll.setVisible(!aBool);
		revalidate();
	}

	public void timeInit()
	{
		iCal = (GregorianCalendar) GregorianCalendar.getInstance();
		try
		{
			// Midnight and the start of the current hour are built in the default time zone from
			// the same calendar reading.
			iTodayMidnight = new GregorianCalendar(iCal.get(Calendar.YEAR), iCal.get(Calendar.MONTH), iCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

			iThisHourInt = iCal.get(Calendar.HOUR_OF_DAY);
			iThisHour = new GregorianCalendar(iCal.get(Calendar.YEAR), iCal.get(Calendar.MONTH), iCal.get(Calendar.DAY_OF_MONTH), iThisHourInt, 0, 0);
			iThisHourInMillis = iThisHour.getTimeInMillis();
		}
		catch (Exception ex)
		{
			LogManager.error(ex);
		}
		iMidnightInMillis = iTodayMidnight.getTimeInMillis();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so iWeekStart is last Sunday's
		// midnight. On Wednesday (4) it is today's midnight minus 3 days.
		iTodayIndex = iTodayMidnight.get(Calendar.DAY_OF_WEEK);
		// Riporto indietro l'orario di inizio alla domenica della settimana
		iWeekStart = iMidnightInMillis - ((iTodayIndex - 1) * DAY_IN_MILLIS);
	}

	private void buildPanel()
	{
		// Fresh nodes are made on every build, so a rebuild never adds to the old tree.
		iRootNode = new UIChronTreeNode(LangManager.getMessage("VAL.0020"));
		i1WeeksNode = new UIChronTreeNode(LangManager.getMessage("VAL.0033"));
		iLunediNode = new UIChronTreeNode(LangManager.getMessage("VAL.0034"));
		iMartediNode = new UIChronTreeNode(LangManager.getMessage("VAL.0035"));
		iMercolediNode = new UIChronTreeNode(LangManager.getMessage("VAL.0036"));
		iGiovediNode = new UIChronTreeNode(LangManager.getMessage("VAL.0037"));
		iVenerdiNode = new UIChronTreeNode(LangManager.getMessage("VAL.0038"));
		iSabatoNode = new UIChronTreeNode(LangManager.getMessage("VAL.0039"));
		iDomenicaNode = new UIChronTreeNode(LangManager.getMessage("VAL.0040"));
		iOggiNode = new UIChronTreeNode(LangManager.getMessage("VAL.0056"));

		// Qui costruisco l'array con i giorni della settimana fino a ieri,
		// in tal modo gli eventi per il giorno numero uno dell'array sono quelli di ieri
		// eccetera fino a quelli della domenica.
		// ATTENZIONE ALLA MODIFICA DELL'ARRAY DEI GIORNI, IL VINCOLO CON LA COSTRUZIONE
		// DI QUESTO ARRAY RISCHIA DI DIVENTARE INGESTIBILE!

		// Gli alberi dei giorni da ieri in poi, a seconda del giorno rispetto a domenica.

		int vYesterdayIndex = iTodayIndex - 1;

		// Index 0 is today and index k is k days ago, back to Sunday; treeWalk relies on this. The
		// cases fall through on purpose. On Thursday (yesterday index 4) Wednesday, Tuesday,
		// Monday and Sunday are added in that order. On Sunday the list holds only today. Each
		// past day gets a "Vuoto" placeholder that its first real child replaces.
		iGiorniSettimanaList = new ArrayList(7);
		iGiorniSettimanaList.add(iOggiNode);

		// Le istruzioni di switch sfruttano l'ordinanza naturale della enumerazione dei giorni della settimana
		// (PARTENDO DALL'ULTIMO GIORNO, PER CASCATA)
		switch (vYesterdayIndex)
		{
			case 6:
				iGiorniSettimanaList.add(iVenerdiNode);
				iVenerdiNode.add(new UIChronTreeNode("Vuoto"));
			case 5:
				iGiorniSettimanaList.add(iGiovediNode);
				iGiovediNode.add(new UIChronTreeNode("Vuoto"));
			case 4:
				iGiorniSettimanaList.add(iMercolediNode);
				iMercolediNode.add(new UIChronTreeNode("Vuoto"));
			case 3:
				iGiorniSettimanaList.add(iMartediNode);
				iMartediNode.add(new UIChronTreeNode("Vuoto"));
			case 2:
				iGiorniSettimanaList.add(iLunediNode);
				iLunediNode.add(new UIChronTreeNode("Vuoto"));
			case 1:
				iGiorniSettimanaList.add(iDomenicaNode);
				iDomenicaNode.add(new UIChronTreeNode("Vuoto"));
		}

		iGiorniSettimanaList.trimToSize();

		Iterator i = iGiorniSettimanaList.iterator();
		while (i.hasNext())
		{
			Object item = i.next();
			iRootNode.add((UIChronTreeNode) item);
		}

		iRootNode.add(i1WeeksNode);
		i1WeeksNode.add(new UIChronTreeNode("Vuoto"));

		// il documento gestito da questo pannello è la radice del documento cronologico
		iManagedDocument = MainGuiFrame.CHRONOLOGY_DOCUMENT.getRootElement();

		// Element 1 of the panel parameters is the tree's background colour code.
		getTree().setBackground(UIFormatUtility.getColorFromCode((String) iParametriPannello.elementAt(1)));
		getTree().setCellRenderer(new UIChronTreeRenderer(this));
		getTree().setModel(new DefaultTreeModel(iRootNode));
		getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		getTree().updateUI();
	}

	/**
	 * Distribuisce gli elementi "Oggetto" del documento nei nodi di oggi,
	 * dei giorni della settimana corrente o della settimana precedente.
	 */
	private void treeWalk(Element aElement, UITreeNode aNodo, int aStep)
	{
		ArrayList vChildList = new ArrayList(aElement.elements("Oggetto"));
		int vListSize = vChildList.size();
		Element vNode = null;

		// Walks the direct Oggetto children from last to first. Because of the duplicate check in
		// UIChronTreeNode.add, the later of two equal entries is the one kept.
		for (int i = vListSize - 1; i > -1; i--)
		{
			vNode = (Element) vChildList.get(i);
			// A missing or non-numeric Time counts as now, so the entry lands under today.
			String vTime = vNode.attributeValue("Time", String.valueOf(iCal.getTimeInMillis()));
			long vNodeTime = 0;

			try
			{
				vNodeTime = Long.parseLong(vTime);
			}
			catch (NumberFormatException ex)
			{
				vNodeTime = iCal.getTimeInMillis();
			}

			try
			{
				UIChronTreeNode vTreeNode = new UIChronTreeNode(vNode);

				// se è oggi metto in oggi
				if (vNodeTime >= iMidnightInMillis)
				{
					iOggiNode.add(vTreeNode);
				}
				else if (vNodeTime < iMidnightInMillis)
				{
					// A gap of zero or less places the entry between Sunday midnight and today's
					// midnight. On Wednesday (index 4), Monday 10:00 lies 1 day 10 h after Sunday,
					// giving 3 - 1 = 2, the Monday slot. A gap of up to one week goes under the
					// previous-week node. Older entries are not shown.
					long vGapTime = (iWeekStart - vNodeTime);

					if (vGapTime <= 0)
					{
						// così ottengo indice 1 per ieri, a scalare fino alla domenica
						int vDayAgo = (iTodayIndex - 1) - (int) (Math.abs(vGapTime) / DAY_IN_MILLIS);

						UIChronTreeNode vParentNode = (UIChronTreeNode) iGiorniSettimanaList.get(vDayAgo);
						vParentNode.add(new UIChronTreeNode(vNode));
					}
					else if (vGapTime <= WEEK_IN_MILLIS)
					{
						i1WeeksNode.add(new UIChronTreeNode(vNode));
					}
				}

			}
			catch (IllegalStateException e)
			{
				// An element that cannot become a node is logged and skipped.
				LogManager.error(e);
			}
		}
	}

	@Override
	public void setVisible(boolean aFlag)
	{
		// When aFlag is true the tree is rebuilt from the current chronology. The module's last
		// filter is then applied again, because buildPanel installs a new model.
		if (aFlag)
		{
			//Initialization sequence again!
			timeInit();
			buildPanel();
			treeWalk(iManagedDocument, iRootNode, 0);

			UITree vTree = getTree();
			AbstractModulePanel vPanel = getFather();

			if (vPanel instanceof UITreeModule)
			{
				String vFilter = ((UITreeModule) getFather()).getLastFilter();
				int vCode = ((UITreeModule) vPanel).getLastFilterAttr();
				vTree.filterByText(vFilter, vCode);
				setLastFilterValue(vFilter);
			}
		}
		super.setVisible(aFlag);
	}

	public void rebuildPanel()
	{
		timeInit();
		buildPanel();
		treeWalk(iManagedDocument, iRootNode, 0);
	}

	/**
	 * il metodo che filtra il contenuto dell'albero, a
	 * seguito della normale operazione di filtraggio, per produrre
	 * un qualcosa da dare all'interfaccia utente
	 */
	@Override
	public void filterTreeContent()
	{
		// The chronology root is read again before rebuilding. The father must be a UITreeModule
		// here, since it is cast without a check.
		iManagedDocument = MainGuiFrame.CHRONOLOGY_DOCUMENT.getRootElement();

		rebuildPanel();

		UITree vTree = getTree();

		String vFilter = ((UITreeModule) getFather()).getLastFilter();
		int vCode = ((UITreeModule) getFather()).getLastFilterAttr();

		vTree.filterByText(vFilter, vCode);
		setLastFilterValue(vFilter);
	}

	@Override
	public void returnedAnswerFromProgramCall(String aAnswer)
	{
		getFather().returnedAnswerFromProgramCall(aAnswer);
	}
}
