package Telbetix.smeui.uicommand.uimessage;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

/**
 * Tabella dei messaggi del gestore: ultimi arrivati o tutti, ordinabili per livello, data o
 * sorgente cliccando l'intestazione (iOrder.x = colonna, iOrder.y = 1 discendente).
 */
public class UIMessageViewerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** messaggi dell'ultimo arrivo */
	public static UIMessageObject[] iLastMsg = new UIMessageObject[0];
	/** colonna (x) e verso (y) dell'ordinamento */
	public static Point iOrder = new Point(1, 0);
	/** true: la tabella mostra tutti i messaggi */
	public static boolean iShowAllMessages = true;

	UIMessageManager iMsgManager = null;
	JTable iTable = null;
	private UIMessageDefaultTableModel iModel = null;

	public UIMessageViewerPanel(UIMessageManager aMsgManager) {
		super(new BorderLayout());
		iMsgManager = aMsgManager;
		iModel = new UIMessageDefaultTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public int getRowCount() {
				if (iModel == null) // the model's constructor fills its placeholder row
					return super.getRowCount();
				UIMessageObject[] vMsgs = getShownMessages();
				return vMsgs == null ? 0 : vMsgs.length;
			}
		};
		iTable = new JTable(iModel);
		iTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JTableHeader vHeader = iTable.getTableHeader();
		ButtonHeaderRenderer vRenderer = new ButtonHeaderRenderer();
		for (int i = 0; i < iTable.getColumnModel().getColumnCount(); i++) {
			iTable.getColumnModel().getColumn(i).setHeaderRenderer(vRenderer);
		}
		vHeader.addMouseListener(new HeaderListener(vHeader, vRenderer, this));
		add(new JScrollPane(iTable), BorderLayout.CENTER);
	}

	static UIMessageObject[] getShownMessages() {
		return iShowAllMessages ? UIMessageManager.iMessages : iLastMsg;
	}

	public void refresh() {
		iModel.fireTableDataChanged();
		repaint();
	}

	public void showAllMessages() {
		iShowAllMessages = true;
		refresh();
	}

	public void showNewMessagesOnly() {
		iShowAllMessages = false;
		refresh();
	}

	/** ordina i messaggi mostrati: colonna 0 livello, 1 data, 2 sorgente */
	public void sortMessages() {
		UIObjectSorter.Comparer vComparer;
		switch (iOrder.x) {
		case 0:
			vComparer = new UILevelComparer();
			break;
		case 2:
			vComparer = new UIObjectSorter.Comparer() {
				public int compare(Object a, Object b) {
					return ((UIMessageObject) a).compareSource((UIMessageObject) b);
				}
			};
			break;
		default:
			vComparer = new UIDateComparer();
		}
		UIObjectSorter.sort(getShownMessages(), vComparer, iOrder.y == 1);
	}

	/** chiave del messaggio selezionato, -1 se nessuno */
	public long getMessageToFound() {
		int vRow = iTable.getSelectedRow();
		UIMessageObject[] vMsgs = getShownMessages();
		if (vRow < 0 || vMsgs == null || vRow >= vMsgs.length) {
			return -1;
		}
		return vMsgs[vRow].getKey();
	}

	/** messaggio con la chiave, null se non c'e' */
	public UIMessageObject found(long aKey) {
		UIMessageObject[] vMsgs = UIMessageManager.iMessages;
		if (vMsgs != null) {
			for (UIMessageObject vMsg : vMsgs) {
				if (vMsg != null && vMsg.getKey() == aKey) {
					return vMsg;
				}
			}
		}
		return null;
	}

	public void removeRowFromTable(UIMessageObject aDelete) {
		iLastMsg = remove(iLastMsg, aDelete);
		refresh();
	}

	public void removeRowFromVector(UIMessageObject aDelete) {
		UIMessageManager.iMessages = remove(UIMessageManager.iMessages, aDelete);
	}

	private static UIMessageObject[] remove(UIMessageObject[] aArray, UIMessageObject aDelete) {
		if (aArray == null) {
			return new UIMessageObject[0];
		}
		List<UIMessageObject> vList = new ArrayList<UIMessageObject>();
		for (UIMessageObject vMsg : aArray) {
			if (vMsg != aDelete) {
				vList.add(vMsg);
			}
		}
		return vList.toArray(new UIMessageObject[vList.size()]);
	}

	/** toglie il messaggio selezionato */
	public void removeComponent() {
		iMsgManager.removeComponent();
	}

	/** toglie tutti i messaggi */
	public void removeAllFromData() {
		iMsgManager.removeFromData();
	}
}
