// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Tabella a sinistra del Gantt: intestazione di bottoni (l'angolo e una colonna per categoria
 * visibile) e una riga per voce, con le figlie delle voci aperte rientrate sotto.
 */
public class DjtTable extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int HEADER_HEIGHT = 30;
	public static final int ROW_HEIGHT = 22;
	private static final int CORNER_WIDTH = 24;

	private final List<DjtCategory> iCategories = new ArrayList<DjtCategory>();
	private final List<DjtTableEntry> iEntries = new ArrayList<DjtTableEntry>();
	private final List<DjtTableEntry> iSortedEntries = new ArrayList<DjtTableEntry>();
	private final List<JButton> iButtons = new ArrayList<JButton>();
	private final JPanel iHeader = new JPanel(null);
	private final JComponent iBody;
	private int iFirstRow = 0;

	public DjtTable() {
		super(new BorderLayout());
		iHeader.setPreferredSize(new Dimension(CORNER_WIDTH, HEADER_HEIGHT));
		iBody = new JComponent() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				paintRows(g, getWidth(), getHeight());
			}
		};
		iBody.addMouseListener(new MouseAdapter() {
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
		rebuildHeader();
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
		vCorner.setBounds(0, 0, CORNER_WIDTH, HEADER_HEIGHT);
		iButtons.add(vCorner);
		iHeader.add(vCorner);
		int vX = CORNER_WIDTH;
		for (DjtCategory vCategory : iCategories) {
			if (!vCategory.isVisible()) {
				continue;
			}
			JButton vButton = new JButton(vCategory.getName(), vCategory.getIcon());
			vButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
			vButton.setBounds(vX, 0, vCategory.getPreferredWidth(), HEADER_HEIGHT);
			iButtons.add(vButton);
			iHeader.add(vButton);
			vX += vCategory.getPreferredWidth();
		}
		setPreferredSize(new Dimension(vX, 400));
		revalidate();
		repaint();
	}

	public void addEntry(DjtTableEntry aEntry) {
		aEntry.setTable(this);
		iEntries.add(aEntry);
		iSortedEntries.add(aEntry);
	}

	public void removeAllEntries() {
		iEntries.clear();
		iSortedEntries.clear();
		iFirstRow = 0;
	}

	/** le righe mostrate, in ordine: voci e figlie delle voci aperte */
	public List<DjtTableEntry> getRows() {
		List<DjtTableEntry> vRows = new ArrayList<DjtTableEntry>();
		for (DjtTableEntry vEntry : iSortedEntries) {
			addRows(vEntry, vRows);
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
		return iFirstRow + aY / ROW_HEIGHT;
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
		if (getParent() != null) {
			getParent().repaint();
		}
		repaint();
	}

	void sort(final DjtCategory aCategory, final boolean aAscending) {
		final int vIndex = iCategories.indexOf(aCategory);
		Collections.sort(iSortedEntries, new Comparator<DjtTableEntry>() {
			public int compare(DjtTableEntry a, DjtTableEntry b) {
				int vResult = text(a.getValueAt(vIndex)).compareTo(text(b.getValueAt(vIndex)));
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
		return aValue == null ? "" : aValue.toString();
	}

	private void paintRows(Graphics g, int aWidth, int aHeight) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, aWidth, aHeight);
		List<DjtTableEntry> vRows = getRows();
		for (int vRow = iFirstRow; vRow < vRows.size(); vRow++) {
			int vY = (vRow - iFirstRow) * ROW_HEIGHT;
			if (vY > aHeight) {
				break;
			}
			DjtTableEntry vEntry = vRows.get(vRow);
			if (vEntry.isSelected()) {
				g.setColor(com.dlsc.djt.DjtSystem.getHighlight());
				g.fillRect(0, vY, aWidth, ROW_HEIGHT);
			}
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(0, vY + ROW_HEIGHT - 1, aWidth, vY + ROW_HEIGHT - 1);
			g.setColor(Color.BLACK);
			if (vEntry.getChildren().length > 0) {
				g.drawString(vEntry.isOpen() ? "-" : "+", 8, vY + 15);
			}
			int vX = CORNER_WIDTH;
			int vIndent = vEntry.getLevel() * 10;
			for (int i = 0; i < iCategories.size(); i++) {
				DjtCategory vCategory = iCategories.get(i);
				if (!vCategory.isVisible()) {
					continue;
				}
				int vW = vCategory.getPreferredWidth();
				Graphics vCell = g.create(vX, vY, vW, ROW_HEIGHT);
				Object vValue = vEntry.getValueAt(i);
				if (vValue == null && vX == CORNER_WIDTH) {
					vValue = vEntry.getName();
				}
				int vTextX = 3 + (vX == CORNER_WIDTH ? vIndent : 0);
				if (vX == CORNER_WIDTH && vEntry.getIcon() != null) {
					vEntry.getIcon().paintIcon(this, vCell, vTextX, 3);
					vTextX += vEntry.getIcon().getIconWidth() + 2;
				}
				if (vValue instanceof Icon) {
					((Icon) vValue).paintIcon(this, vCell, vTextX, 3);
				} else {
					String vText = text(vValue);
					if (vCategory.getAlignment() == SwingConstants.RIGHT || vCategory.getAlignment() == 16) {
						vTextX = vW - 3 - vCell.getFontMetrics().stringWidth(vText);
					}
					vCell.drawString(vText, vTextX, 15);
				}
				vCell.dispose();
				vX += vW;
			}
		}
	}
}
