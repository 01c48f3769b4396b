package Telbetix.smeui.uidatastructure.uigridxml.tablepanel;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlFilterGroupingFacility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uigridxml.grouping.UIGridXmlObjectGroup;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;

/**
 * Griglia con barra di filtro (colonna, operatore, valore), ordinamento col click
 * sull'intestazione (ascendente, poi discendente) ed esportazione (CSV, XML, JSON).
 * Filtro e ordinamento passano da UIGridXmlFilterGroupingFacility sulla griglia di partenza.
 */
public class UIGridXmlTablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final String[] OPERATORS = { "EQ", "NE", "GT", "GE", "LT", "LE", "LIKE", "NLIKE" };

	private Window iFather = null;
	private GuiEventListener iGuiListener = null;
	private int iMode = UIGridXmlTableModel.NORMAL;
	/** griglia ricevuta */
	private UIGridXmlObject iGrid = null;
	/** griglia mostrata (filtrata e ordinata) */
	private UIGridXmlObject iShownGrid = null;
	private UIGridXmlTable iTable = null;
	private JScrollPane iScroll = new JScrollPane();

	private String iFilter = "";
	private String iOrder = "";

	JComboBox iColumnCombo = new JComboBox();
	JComboBox iOperatorCombo = new JComboBox(OPERATORS);
	JTextField iValueField = new JTextField(12);
	JButton iFilterButton = new JButton("Filtra");
	JButton iClearButton = new JButton("Tutte");
	JButton iExportButton = new JButton("Esporta");
	JLabel iCountLabel = new JLabel();

	public UIGridXmlTablePanel(Window aFather, GuiEventListener aGuiListener, Document aDocument, int aMode, int aRowHeight) {
		this(aFather, aGuiListener, new UIGridXmlObject(aDocument), aMode, aRowHeight);
	}

	/**
	 * @param aMode vedi UIGridXmlTableModel (NORMAL, CODE_DESC_ONLY, OTHER_DATA)
	 * @param aRowHeight altezza delle righe, 0 = quella di default
	 */
	public UIGridXmlTablePanel(Window aFather, GuiEventListener aGuiListener, UIGridXmlObject aGrid, int aMode, int aRowHeight) {
		super(new BorderLayout());
		iFather = aFather;
		iGuiListener = aGuiListener;
		iMode = aMode;
		iGrid = aGrid;
		for (UIGridColumn vCol : iGrid.getColumns()) {
			iColumnCombo.addItem(vCol.getCod());
		}
		JPanel vBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		vBar.add(iColumnCombo);
		vBar.add(iOperatorCombo);
		vBar.add(iValueField);
		vBar.add(iFilterButton);
		vBar.add(iClearButton);
		vBar.add(iExportButton);
		vBar.add(iCountLabel);
		add(vBar, BorderLayout.NORTH);
		add(iScroll, BorderLayout.CENTER);
		iFilterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String vValue = iValueField.getText().replace(";", "").replace("|", "");
				setFilter(iColumnCombo.getSelectedItem() + ";" + iOperatorCombo.getSelectedItem() + ";" + vValue);
			}
		});
		iValueField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				iFilterButton.doClick();
			}
		});
		iClearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				iValueField.setText("");
				setFilter("");
			}
		});
		iExportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseAndExport();
			}
		});
		showGrid(iGrid);
		if (aRowHeight > 0) {
			iTable.setRowHeight(aRowHeight);
		}
	}

	private void showGrid(UIGridXmlObject aGrid) {
		iShownGrid = aGrid;
		if (iTable == null) {
			iTable = new UIGridXmlTable(iFather, iGuiListener, aGrid, iMode);
			iTable.getTableHeader().addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					int vCol = iTable.columnAtPoint(e.getPoint());
					if (vCol >= 0 && iMode != UIGridXmlTableModel.CODE_DESC_ONLY) {
						sortByColumn(iGrid.getColumnByIndex(iTable.convertColumnIndexToModel(vCol)).getCod());
					}
				}
			});
			iScroll.getViewport().add(iTable);
		} else {
			iTable.iGridXmlObject = aGrid;
			iTable.rebuild();
		}
		iCountLabel.setText(aGrid.getRowsCount() + "/" + iGrid.getRowsCount());
	}

	/** ricalcola la griglia mostrata con filtro e ordinamento correnti */
	private void refresh() {
		if ((iFilter == null || iFilter.length() == 0) && (iOrder == null || iOrder.length() == 0)) {
			showGrid(iGrid);
			return;
		}
		UIGridXmlObjectGroup vGroup = UIGridXmlFilterGroupingFacility.getFilteredGroupedXmlObject(iGrid, iFilter, "", iOrder, null, null);
		if (vGroup != null) {
			UIGridXmlObject vShown = vGroup.getFilteredTable();
			// la griglia mostrata porta i titoli e la funzione di quella ricevuta
			vShown.setTitolo1(iGrid.getTitolo1());
			vShown.setTitolo2(iGrid.getTitolo2());
			vShown.setFun(iGrid.getFun());
			vShown.setServizio(iGrid.getServizio());
			showGrid(vShown);
		}
	}

	/** filtro "colonna;operatore;valore[;AND|OR;operatore;valore]..." ("" = nessuno) */
	public void setFilter(String aFilter) {
		iFilter = aFilter;
		refresh();
	}

	public String getFilter() {
		return iFilter;
	}

	/** ordina per la colonna: ascendente, e discendente se lo era gia' */
	public void sortByColumn(String aColumnCode) {
		String vAsc = aColumnCode + ",A";
		iOrder = vAsc.equals(iOrder) ? aColumnCode + ",D" : vAsc;
		refresh();
	}

	public String getOrder() {
		return iOrder;
	}

	public UIGridXmlTable getTable() {
		return iTable;
	}

	/** griglia mostrata, con filtro e ordinamento */
	public UIGridXmlObject getShownGrid() {
		return iShownGrid;
	}

	public UIGridXmlObject getGrid() {
		return iGrid;
	}

	private void chooseAndExport() {
		JFileChooser vChooser = new JFileChooser();
		vChooser.setSelectedFile(new File("grid.csv"));
		if (vChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			export(vChooser.getSelectedFile());
		}
	}

	/**
	 * Esporta la griglia mostrata nel file: .xml come XML della griglia, .json come JSON,
	 * altrimenti CSV.
	 */
	public void export(File aFile) {
		String vName = aFile.getName().toLowerCase();
		if (vName.endsWith(".xml")) {
			iShownGrid.toFile(aFile.getAbsolutePath());
			return;
		}
		Writer vWriter = null;
		try {
			String vText;
			if (vName.endsWith(".json")) {
				vText = iShownGrid.toJSON();
			} else {
				vText = UIGridXmlObject.getCSVString(DocumentHelper.parseText(iShownGrid.getXml()));
			}
			vWriter = new OutputStreamWriter(new FileOutputStream(aFile), "UTF-8");
			vWriter.write(vText);
		} catch (Exception e) {
			LogManager.error(e);
		} finally {
			if (vWriter != null) {
				try {
					vWriter.close();
				} catch (IOException e) {
					LogManager.error(e);
				}
			}
		}
	}
}
