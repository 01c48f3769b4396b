// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Tabella a sinistra del Gantt: intestazione di bottoni (l'angolo e una colonna per categoria
 * visibile) e una riga per voce, con le figlie delle voci aperte rientrate sotto.
 * La colonna chiave (creata da setKeyName o setCategories) e' la prima categoria e mostra i nomi
 * delle voci; le altre categorie mostrano i valori, nell'ordine. Senza colonna chiave la categoria
 * i mostra il valore i (e il nome nella prima colonna, dove manca il valore).
 */
public class DjtTable extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int HEADER_HEIGHT = 30;
	public static final int ROW_HEIGHT = 22;
	private static final int CORNER_WIDTH = 24;
	private int iHeaderHeight = HEADER_HEIGHT;

	private final List<DjtCategory> iCategories = new ArrayList<DjtCategory>();
	private final List<DjtTableEntry> iEntries = new ArrayList<DjtTableEntry>();
	private final List<DjtTableEntry> iSortedEntries = new ArrayList<DjtTableEntry>();
	private final List<JButton> iButtons = new ArrayList<JButton>();
	private final JPanel iHeader = new JPanel(null);
	private final JComponent iBody;
	private int iFirstRow = 0;
	private int iRowHeight = ROW_HEIGHT;
	private DjtCategory iKeyCategory;
	private final List<DjtTableAdapter> iListeners = new ArrayList<DjtTableAdapter>();
	private final Set<DjtTableEntry> iFilteredOut = new HashSet<DjtTableEntry>();
	private Color[] iRowColors;
	private DjtTableOptions iOptionsFrame;
	private JScrollBar iScrollBar;
	private boolean iAutomaticOptimizeWidth = false;
	private boolean iSmoothScrolling = false;

	public DjtTable() {
		super(new BorderLayout());
		iBody = new JComponent() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				paintRows(g, getWidth(), getHeight());
			}
		};
		iBody.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				fireMouseEvent(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				fireMouseEvent(e);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				int vRow = getRowAt(e.getY());
				List<DjtTableEntry> vRows = getRows();
				if (vRow >= 0 && vRow < vRows.size()) {
					DjtTableEntry vEntry = vRows.get(vRow);
					if (e.getX() < CORNER_WIDTH && vEntry.getChildren().length > 0) {
						vEntry.setOpen(!vEntry.isOpen());
						repaintTable();
					} else {
						vEntry.select();
					}
				}
			}
		});
		add(iHeader, BorderLayout.NORTH);
		add(iBody, BorderLayout.CENTER);
		rebuildHeader();
	}

	public void addCategory(DjtCategory aCategory) {
		aCategory.iTable = this;
		iCategories.add(aCategory);
		optimizeWidths();
		rebuildHeader();
	}

	/** categorie dei valori, dopo la colonna chiave (che si crea se manca) */
	public void setCategories(DjtCategory[] aCategories) {
		iCategories.clear();
		if (iKeyCategory == null) {
			iKeyCategory = new DjtCategory("Name");
			iKeyCategory.iTable = this;
		}
		iCategories.add(iKeyCategory);
		for (int i = 0; i < aCategories.length; i++) {
			aCategories[i].iTable = this;
			iCategories.add(aCategories[i]);
		}
		optimizeWidths();
		rebuildHeader();
	}

	/** nome (intestazione) della colonna chiave, che mostra i nomi delle voci */
	public void setKeyName(String aName) {
		if (iKeyCategory == null) {
			iKeyCategory = new DjtCategory(aName);
			iKeyCategory.iTable = this;
			iCategories.add(0, iKeyCategory);
		} else {
			iKeyCategory.setName(aName);
		}
		rebuildHeader();
	}

	/** la categoria con quel nome (null se non c'e') */
	public DjtCategory getCategory(String aName) {
		for (DjtCategory vCategory : iCategories) {
			if (vCategory.getName() != null && vCategory.getName().equals(aName)) {
				return vCategory;
			}
		}
		return null;
	}

	/** valore della voce nella colonna della categoria (il nome per la colonna chiave) */
	Object getCellValue(DjtTableEntry aEntry, int aCategoryIndex) {
		if (iKeyCategory != null) {
			return aCategoryIndex == 0 ? aEntry.getName() : aEntry.getValueAt(aCategoryIndex - 1);
		}
		return aEntry.getValueAt(aCategoryIndex);
	}

	private int getValueIndex(int aCategoryIndex) {
		return iKeyCategory != null ? aCategoryIndex - 1 : aCategoryIndex;
	}

	public void addTableListener(DjtTableAdapter aListener) {
		iListeners.add(aListener);
	}

	/** i listener ricevono gli eventi del mouse sulle righe, con le coordinate della tabella */
	private void fireMouseEvent(MouseEvent e) {
		int vRow = getRowAt(e.getY());
		List<DjtTableEntry> vRows = getRows();
		if (vRow < 0 || vRow >= vRows.size()) {
			return;
		}
		MouseEvent vEvent = SwingUtilities.convertMouseEvent(iBody, e, this);
		for (DjtTableAdapter vListener : new ArrayList<DjtTableAdapter>(iListeners)) {
			vListener.tableMouseEvent(vRows.get(vRow), vEvent);
		}
	}

	/** larghezza di ogni categoria adattata al contenuto, se e' automatica */
	public void setAutomaticOptimizeWidth(boolean aOptimize) {
		iAutomaticOptimizeWidth = aOptimize;
		optimizeWidths();
		rebuildHeader();
	}

	private void optimizeWidths() {
		if (iAutomaticOptimizeWidth) {
			for (DjtCategory vCategory : iCategories) {
				vCategory.setOptimizedWidth(getOptimizedWidth(vCategory));
			}
		}
	}

	/** larghezza che fa stare l'intestazione e i valori della categoria */
	int getOptimizedWidth(DjtCategory aCategory) {
		java.awt.FontMetrics vMetrics = getFontMetrics(getFont());
		int vIndex = iCategories.indexOf(aCategory);
		int vWidth = vMetrics.stringWidth(aCategory.getName() != null ? aCategory.getName() : "") + 30;
		for (DjtTableEntry vEntry : getRows()) {
			Object vValue = getCellValue(vEntry, vIndex);
			int vCell = vValue instanceof Icon ? ((Icon) vValue).getIconWidth() : vMetrics.stringWidth(text(vValue));
			if (vIndex == 0) {
				vCell += vEntry.getLevel() * 10 + (vEntry.getIcon() != null ? vEntry.getIcon().getIconWidth() + 2 : 0);
			}
			vWidth = Math.max(vWidth, vCell + 8);
		}
		return vWidth;
	}

	public void setSmoothScrollingEnabled(boolean aSmooth) {
		iSmoothScrolling = aSmooth;
	}

	public boolean isSmoothScrollingEnabled() {
		return iSmoothScrolling;
	}

	/** finestra delle opzioni, aperta dal bottone d'angolo */
	public void setOptionsFrame(DjtTableOptions aOptionsFrame) {
		iOptionsFrame = aOptionsFrame;
	}

	public int getRowHeight() {
		return iRowHeight;
	}

	public void setRowHeight(int aRowHeight) {
		iRowHeight = aRowHeight;
		repaintTable();
	}

	/** altezza dell'intestazione delle categorie */
	public void setCategoriesHeight(int aHeight) {
		iHeaderHeight = aHeight;
		rebuildHeader();
	}

	/** righe alternate nei due colori */
	public void setAlternatingRowColors(Color aFirst, Color aSecond) {
		iRowColors = new Color[] { aFirst, aSecond };
		repaintTable();
	}

	/** colore di sfondo della riga (null senza colori alternati) */
	public Color getRowColor(int aRow) {
		return iRowColors == null ? null : iRowColors[aRow % 2];
	}

	/** barra verticale che fa scorrere le righe */
	public void setScrollBar(JScrollBar aScrollBar) {
		iScrollBar = aScrollBar;
		iScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (e.getValue() != iFirstRow) {
					setFirstRow(e.getValue());
				}
			}
		});
		updateScrollBar();
	}

	private void updateScrollBar() {
		if (iScrollBar != null) {
			int vVisible = Math.max(1, iBody.getHeight() / iRowHeight);
			iScrollBar.setValues(iFirstRow, vVisible, 0, Math.max(getRows().size(), vVisible));
		}
	}

	public void open(DjtTableEntry aEntry) {
		aEntry.setOpen(true);
		repaintTable();
	}

	public void close(DjtTableEntry aEntry) {
		aEntry.setOpen(false);
		repaintTable();
	}

	/** apre la voce e tutte le sue discendenti */
	public void openRecursively(DjtTableEntry aEntry) {
		aEntry.setOpen(true);
		DjtTableEntry[] vChildren = aEntry.getChildren();
		for (int i = 0; i < vChildren.length; i++) {
			openRecursively(vChildren[i]);
		}
		repaintTable();
	}

	/** apre un livello in piu': sotto la voce, le prime voci chiuse di ogni ramo */
	public void openOneLevel(DjtTableEntry aEntry) {
		if (!aEntry.isOpen()) {
			aEntry.setOpen(true);
		} else {
			DjtTableEntry[] vChildren = aEntry.getChildren();
			for (int i = 0; i < vChildren.length; i++) {
				if (vChildren[i].getChildren().length > 0) {
					openOneLevel(vChildren[i]);
				}
			}
		}
		repaintTable();
	}

	/** le voci di primo livello, nell'ordine d'inserimento */
	public DjtTableEntry[] getEntries() {
		return iEntries.toArray(new DjtTableEntry[iEntries.size()]);
	}

	/** voci di primo livello nascoste dal filtro (vuoto: tutte visibili) */
	void setFilteredOut(List<DjtTableEntry> aEntries) {
		iFilteredOut.clear();
		iFilteredOut.addAll(aEntries);
		iFirstRow = 0;
		repaintTable();
	}

	public DjtCategory[] getCategories() {
		return iCategories.toArray(new DjtCategory[iCategories.size()]);
	}

	/** bottoni dell'intestazione: il primo e' l'angolo, poi uno per categoria visibile */
	public JButton[] getCategoryButtons() {
		return iButtons.toArray(new JButton[iButtons.size()]);
	}

	void rebuildHeader() {
		iHeader.removeAll();
		iButtons.clear();
		JButton vCorner = new JButton();
		vCorner.setBounds(0, 0, CORNER_WIDTH, iHeaderHeight);
		vCorner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (iOptionsFrame != null) {
					iOptionsFrame.refresh();
					iOptionsFrame.setVisible(true);
				}
			}
		});
		iButtons.add(vCorner);
		iHeader.add(vCorner);
		int vX = CORNER_WIDTH;
		for (DjtCategory vCategory : iCategories) {
			if (!vCategory.isVisible()) {
				continue;
			}
			JButton vButton = new JButton(vCategory.getName(), vCategory.getIcon());
			vButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
			vButton.setBounds(vX, 0, vCategory.getPreferredWidth(), iHeaderHeight);
			iButtons.add(vButton);
			iHeader.add(vButton);
			vX += vCategory.getPreferredWidth();
		}
		iHeader.setPreferredSize(new Dimension(vX, iHeaderHeight));
		setPreferredSize(new Dimension(vX, 400));
		revalidate();
		repaint();
	}

	public void addEntry(DjtTableEntry aEntry) {
		aEntry.setTable(this);
		iEntries.add(aEntry);
		iSortedEntries.add(aEntry);
		if (iAutomaticOptimizeWidth) {
			optimizeWidths();
			rebuildHeader();
		}
	}

	public void removeAllEntries() {
		iFilteredOut.clear();
		iEntries.clear();
		iSortedEntries.clear();
		iFirstRow = 0;
	}

	/** le righe mostrate, in ordine: voci e figlie delle voci aperte */
	public List<DjtTableEntry> getRows() {
		List<DjtTableEntry> vRows = new ArrayList<DjtTableEntry>();
		for (DjtTableEntry vEntry : iSortedEntries) {
			if (!iFilteredOut.contains(vEntry)) {
				addRows(vEntry, vRows);
			}
		}
		return vRows;
	}

	private void addRows(DjtTableEntry aEntry, List<DjtTableEntry> aRows) {
		aRows.add(aEntry);
		if (aEntry.isOpen()) {
			DjtTableEntry[] vChildren = aEntry.getChildren();
			for (int i = 0; i < vChildren.length; i++) {
				addRows(vChildren[i], aRows);
			}
		}
	}

	/** indice della riga all'ordinata (del corpo della tabella o delle righe del Gantt) */
	public int getRowAt(int aY) {
		return iFirstRow + aY / iRowHeight;
	}

	public int getFirstRow() {
		return iFirstRow;
	}

	public void setFirstRow(int aFirstRow) {
		int vMax = Math.max(getRows().size() - 1, 0);
		iFirstRow = Math.max(0, Math.min(aFirstRow, vMax));
		repaintTable();
	}

	public void deselectAll() {
		for (DjtTableEntry vEntry : getRows()) {
			vEntry.setSelected(false);
		}
	}

	/** ridisegna tabella e righe del Gantt */
	public void repaintTable() {
		updateScrollBar();
		if (getParent() != null) {
			getParent().repaint();
		}
		repaint();
	}

	void sort(final DjtCategory aCategory, final boolean aAscending) {
		final int vIndex = iCategories.indexOf(aCategory);
		Collections.sort(iSortedEntries, new Comparator<DjtTableEntry>() {
			public int compare(DjtTableEntry a, DjtTableEntry b) {
				int vResult = text(getCellValue(a, vIndex)).compareTo(text(getCellValue(b, vIndex)));
				return aAscending ? vResult : -vResult;
			}
		});
		repaintTable();
	}

	/** toglie l'ordinamento: righe nell'ordine d'inserimento */
	public void sortingOff() {
		iSortedEntries.clear();
		iSortedEntries.addAll(iEntries);
		repaintTable();
	}

	static String text(Object aValue) {
		if (aValue instanceof DjtTableComponent) {
			aValue = ((DjtTableComponent) aValue).getTableReplacement();
		}
		if (aValue instanceof javax.swing.JLabel) {
			aValue = ((javax.swing.JLabel) aValue).getText();
		}
		return aValue == null ? "" : aValue.toString();
	}

	private void paintRows(Graphics g, int aWidth, int aHeight) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, aWidth, aHeight);
		List<DjtTableEntry> vRows = getRows();
		int vBase = (iRowHeight + 8) / 2;
		for (int vRow = iFirstRow; vRow < vRows.size(); vRow++) {
			int vY = (vRow - iFirstRow) * iRowHeight;
			if (vY > aHeight) {
				break;
			}
			DjtTableEntry vEntry = vRows.get(vRow);
			if (vEntry.isSelected() || getRowColor(vRow) != null) {
				g.setColor(vEntry.isSelected() ? com.dlsc.djt.DjtSystem.getHighlight() : getRowColor(vRow));
				g.fillRect(0, vY, aWidth, iRowHeight);
			}
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(0, vY + iRowHeight - 1, aWidth, vY + iRowHeight - 1);
			g.setColor(Color.BLACK);
			if (vEntry.getChildren().length > 0) {
				g.drawString(vEntry.isOpen() ? "-" : "+", 8, vY + vBase);
			}
			int vX = CORNER_WIDTH;
			int vIndent = vEntry.getLevel() * 10;
			for (int i = 0; i < iCategories.size(); i++) {
				DjtCategory vCategory = iCategories.get(i);
				if (!vCategory.isVisible()) {
					continue;
				}
				int vW = vCategory.getPreferredWidth();
				Graphics vCell = g.create(vX, vY, vW, iRowHeight);
				Color vBackground = vEntry.getValueBackgroundColor(getValueIndex(i));
				if (vBackground != null) {
					vCell.setColor(vBackground);
					vCell.fillRect(0, 0, vW, iRowHeight - 1);
					vCell.setColor(Color.BLACK);
				}
				Object vValue = getCellValue(vEntry, i);
				if (vValue == null && vX == CORNER_WIDTH) {
					vValue = vEntry.getName();
				}
				int vTextX = 3 + (vX == CORNER_WIDTH ? vIndent : 0);
				if (vX == CORNER_WIDTH && vEntry.getIcon() != null) {
					vEntry.getIcon().paintIcon(this, vCell, vTextX, 3);
					vTextX += vEntry.getIcon().getIconWidth() + 2;
				}
				if (vValue instanceof javax.swing.JLabel && ((javax.swing.JLabel) vValue).getIcon() != null) {
					((javax.swing.JLabel) vValue).getIcon().paintIcon(this, vCell, vTextX, 3);
					vTextX += ((javax.swing.JLabel) vValue).getIcon().getIconWidth() + 2;
				}
				if (vValue instanceof Icon) {
					((Icon) vValue).paintIcon(this, vCell, vTextX, 3);
				} else {
					String vText = text(vValue);
					if (vCategory.getAlignment() == SwingConstants.RIGHT || vCategory.getAlignment() == 16) {
						vTextX = vW - 3 - vCell.getFontMetrics().stringWidth(vText);
					}
					vCell.drawString(vText, vTextX, vBase);
				}
				vCell.dispose();
				vX += vW;
			}
		}
	}
}
