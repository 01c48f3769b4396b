package Telbetix.smeui.uiobjectfield;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uiobjectselection.UIAbstractObjectSearch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Campo di un oggetto (tipo/parametro): testo del codice, icona dell'oggetto (click o F4 =
 * ricerca), etichetta con la descrizione, maiuscolo, storico dei valori per tipo/parametro.
 * Notifica il testo ai TipoListener/ParametroListener collegati.
 */
public class UIObjectField extends JPanel implements TipoListener, ParametroListener {

	private static final long serialVersionUID = 1L;

	private static UIObjectFieldHistoryData iHistoryData = new UIObjectFieldHistoryData();

	public String iTipo = null;
	public String iParametro = null;
	public Oggetto iOggetto = null;
	public JTextField iTextField = null;
	public JLabel iIconLabel = new JLabel();
	public String iStringaNotificata = null;

	private Component iOwner = null;
	private GuiEventListener iGuiListener = null;
	private String iSrvSession = null;
	private int iDecimali = 0;
	private JLabel iDescLabel = null;
	private UIAbstractObjectSearch iSearch = null;
	private boolean iUpperCase = false;
	private boolean iAcceptAllChar = false;
	private boolean iEditable = true;
	private boolean iOpenedStateShowed = false;
	private boolean iSearchRequested = false;
	private String iTypeControlMode = " ";
	private String iFiltro = null;
	private Object iExtraSearchInfo = null;
	private List<TipoListener> iTipoListeners = new ArrayList<TipoListener>();
	private List<ParametroListener> iParametroListeners = new ArrayList<ParametroListener>();
	private List<TestoListener> iTestoListeners = new ArrayList<TestoListener>();

	public UIObjectField(Component aOwner, GuiEventListener aListener, String aSrvSession, String aTipo, String aParametro,
			int aColumns, int aDecimali, JLabel aDescLabel) {
		this(aOwner, aListener, null, aSrvSession, aTipo, aParametro, aColumns, aDecimali, aDescLabel, null, false, null, null);
	}

	public UIObjectField(Component aOwner, GuiEventListener aListener, String aSrvSession, String aTipo, String aParametro,
			int aColumns, int aDecimali, JLabel aDescLabel, boolean aUpperCase) {
		this(aOwner, aListener, null, aSrvSession, aTipo, aParametro, aColumns, aDecimali, aDescLabel, null, aUpperCase, null, null);
	}

	public UIObjectField(Component aOwner, GuiEventListener aListener, GuiEventListener aSecondListener, String aSrvSession,
			String aTipo, String aParametro, int aColumns, int aDecimali, JLabel aDescLabel, String aName) {
		this(aOwner, aListener, aSecondListener, aSrvSession, aTipo, aParametro, aColumns, aDecimali, aDescLabel, aName, false, null, null);
	}

	public UIObjectField(Component aOwner, GuiEventListener aListener, GuiEventListener aSecondListener, String aSrvSession,
			String aTipo, String aParametro, int aColumns, int aDecimali, JLabel aDescLabel, String aName, boolean aUpperCase,
			UIAbstractObjectSearch aSearch) {
		this(aOwner, aListener, aSecondListener, aSrvSession, aTipo, aParametro, aColumns, aDecimali, aDescLabel, aName, aUpperCase, aSearch, null);
	}

	/**
	 * @param aUpperCase testo in maiuscolo
	 * @param aSearch ricerca propria del campo (click sull'icona o F4)
	 * @param aStaticIcon icona fissa del campo
	 */
	public UIObjectField(Component aOwner, GuiEventListener aListener, GuiEventListener aSecondListener, String aSrvSession,
			String aTipo, String aParametro, int aColumns, int aDecimali, JLabel aDescLabel, String aName, boolean aUpperCase,
			UIAbstractObjectSearch aSearch, Icon aStaticIcon) {
		super(new BorderLayout(2, 0));
		iOwner = aOwner;
		iGuiListener = aListener != null ? aListener : aSecondListener;
		iSrvSession = aSrvSession;
		iTipo = aTipo;
		iParametro = aParametro;
		iDecimali = aDecimali;
		iDescLabel = aDescLabel;
		iSearch = aSearch;
		iUpperCase = aUpperCase;
		iTextField = new JTextField(aColumns > 0 ? Math.min(aColumns, 40) : 10);
		iTextField.setDocument(new UpperCaseDocument(iUpperCase));
		if (aName != null) {
			setName(aName);
		}
		add(iIconLabel, BorderLayout.WEST);
		add(iTextField, BorderLayout.CENTER);
		if (aStaticIcon != null) {
			setStaticIcon(aStaticIcon);
		} else {
			refreshIcon();
		}
		iIconLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				search();
			}
		});
		iTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F4) {
					search();
				}
			}
		});
		iTextField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				notifyAllListeners(e);
			}
		});
	}

	private void refreshIcon() {
		if (iTipo != null && iTipo.length() > 0) {
			try {
				Oggetto vObj = new Oggetto(iTipo, iParametro != null ? iParametro : "", "", "");
				iIconLabel.setIcon(vObj.getImmagineAsIcon());
			} catch (Exception e) {
				iIconLabel.setIcon(null);
			}
		}
	}

	/** ricerca: quella propria del campo, altrimenti la selezione degli oggetti del tipo */
	public void search() {
		if (!iEditable) {
			return;
		}
		iSearchRequested = true;
		try {
			Oggetto vSelected = null;
			if (iSearch != null) {
				iSearch.setTipo(iTipo);
				iSearch.setParametro(iParametro);
				iSearch.setCodice(getText());
				iSearch.setExtraInfo(iExtraSearchInfo);
				iSearch.doSearch();
				vSelected = iSearch.getSelectedObject();
			} else if (iTipo != null && iTipo.length() > 0) {
				Window vWin = SwingUtilities.getWindowAncestor(this);
				UIObjectSelector vSel = new UIObjectSelector(vWin instanceof Frame ? (Frame) vWin : null, iGuiListener, iSrvSession, iTipo,
						iParametro, true, false, iFiltro, true, false);
				vSel.setVisible(true);
				if (UIObjectSelector.EXIT_OK.equals(vSel.getExitState())) {
					vSelected = vSel.getSelectedObject();
				}
			}
			if (vSelected != null) {
				setValue(vSelected.getCodice());
				if (iDescLabel != null && vSelected.getDescrizione() != null) {
					iDescLabel.setText(vSelected.getDescrizione());
				}
				notifyAllListeners(null);
			}
		} catch (Exception e) {
			LogManager.error(e);
		} finally {
			iSearchRequested = false;
		}
	}

	private void notifyAllListeners(FocusEvent aEvt) {
		iStringaNotificata = getText();
		iOggetto = new Oggetto(iTipo != null ? iTipo : "", iParametro != null ? iParametro : "", getResponse(), "");
		for (TipoListener vL : new ArrayList<TipoListener>(iTipoListeners)) {
			vL.notifyTipo(new FieldEvent(this, FieldEvent.TIPO, iStringaNotificata, aEvt));
		}
		for (ParametroListener vL : new ArrayList<ParametroListener>(iParametroListeners)) {
			vL.notifyParametro(new FieldEvent(this, FieldEvent.PARAMETRO, iStringaNotificata, aEvt));
		}
		for (TestoListener vL : new ArrayList<TestoListener>(iTestoListeners)) {
			vL.notifyTesto(new FieldEvent(this, FieldEvent.TESTO, iStringaNotificata, aEvt));
		}
	}

	public String getText() {
		return iTextField.getText();
	}

	public void setValue(String aValue) {
		String vValue = aValue == null ? "" : aValue;
		if (TelbetixUtility.isNumericObject(iTipo)) {
			vValue = vValue.trim();
			while (vValue.length() > 1 && vValue.startsWith("0") && vValue.charAt(1) != ',' && vValue.charAt(1) != '.') {
				vValue = vValue.substring(1);
			}
		}
		iTextField.setText(vValue);
		iOggetto = new Oggetto(iTipo != null ? iTipo : "", iParametro != null ? iParametro : "", getResponse(), "");
	}

	public String getResponse() {
		return getResponse(true);
	}

	/** valore del campo; con aTrim senza spazi ai lati */
	public String getResponse(boolean aTrim) {
		String vText = iTextField.getText();
		return aTrim ? vText.trim() : vText;
	}

	/** oggetto del campo (tipo, parametro, codice = valore); null se vuoto e aNullIfEmpty */
	public Oggetto getOggetto(boolean aNullIfEmpty) {
		String vValue = getResponse();
		if (aNullIfEmpty && vValue.length() == 0) {
			return null;
		}
		return new Oggetto(iTipo != null ? iTipo : "", iParametro != null ? iParametro : "", vValue, "");
	}

	public Oggetto getOggetto() {
		return getOggetto(false);
	}

	public void setUpperCase(boolean aUpperCase) {
		iUpperCase = aUpperCase;
		String vText = iTextField.getText();
		iTextField.setDocument(new UpperCaseDocument(aUpperCase));
		iTextField.setText(vText);
	}

	/** "1" = nessun controllo del valore, " " = controllo normale */
	public void setTypeControlMode(String aMode) {
		iTypeControlMode = aMode;
	}

	public String getTypeControlMode() {
		return iTypeControlMode;
	}

	public void setFiltro(String aFiltro) {
		iFiltro = aFiltro;
	}

	/** filtro della ricerca: il campo aField vale uno dei valori ("CAMPO(v1;v2)") */
	public void setFiltro(String aField, String[] aValues) {
		StringBuilder vSb = new StringBuilder(aField).append('(');
		for (int i = 0; aValues != null && i < aValues.length; i++) {
			vSb.append(i > 0 ? ";" : "").append(aValues[i]);
		}
		iFiltro = vSb.append(')').toString();
	}

	public void setExtraSearchInfo(Object aInfo) {
		iExtraSearchInfo = aInfo;
	}

	public void setAcceptAllChar(boolean aAcceptAllChar) {
		iAcceptAllChar = aAcceptAllChar;
	}

	public void setStaticIcon(Icon aIcon) {
		iIconLabel.setIcon(aIcon);
	}

	public void setEditable(boolean aEditable) {
		iEditable = aEditable;
		iTextField.setEditable(aEditable);
	}

	public void setColumns(int aColumns) {
		iTextField.setColumns(aColumns);
	}

	public void setOpenedStateShowed(boolean aShowed) {
		iOpenedStateShowed = aShowed;
	}

	public boolean isInSearchRequestedState() {
		return iSearchRequested;
	}

	public boolean isInCompletionState() {
		return false;
	}

	public void addTestoListener(TestoListener aListener) {
		iTestoListeners.add(aListener);
	}

	public void addTipoListener(TipoListener aListener) {
		iTipoListeners.add(aListener);
	}

	public void addParametroListener(ParametroListener aListener) {
		iParametroListeners.add(aListener);
	}

	/** il campo collegato comunica il tipo: diventa il tipo di questo campo */
	public void notifyTipo(FieldEvent aEvt) {
		iTipo = aEvt.iStringaNotificata;
		refreshIcon();
	}

	/** il campo collegato comunica il parametro: diventa il parametro di questo campo */
	public void notifyParametro(FieldEvent aEvt) {
		iParametro = aEvt.iStringaNotificata;
		refreshIcon();
	}

	public void clearAll() {
		iTextField.setText("");
		if (iDescLabel != null) {
			iDescLabel.setText(" ");
		}
	}

	@Override
	public void requestFocus() {
		iTextField.requestFocus();
	}

	/** carica lo storico dei valori dal file dell'utente e ambiente indicati */
	public static void loadHistoryFromFile(String aUser, String aEnvironment) {
		File vFile = new File(System.getProperty("user.home"), ".objectfield_" + aUser + "_" + aEnvironment + ".ser");
		if (!vFile.exists()) {
			return;
		}
		try {
			java.io.FileInputStream vFileIn = new java.io.FileInputStream(vFile);
			try {
				java.io.ObjectInputStream vIn = new java.io.ObjectInputStream(vFileIn);
				Object vObj = vIn.readObject();
				if (vObj instanceof UIObjectFieldHistoryData) {
					iHistoryData = (UIObjectFieldHistoryData) vObj;
				}
			} finally {
				vFileIn.close();
			}
		} catch (Exception e) {
			LogManager.error(e);
		}
	}

	public static UIObjectFieldHistoryData getObjectFieldHistoryData() {
		return iHistoryData;
	}

	public int getDecimali() {
		return iDecimali;
	}

	public Component getOwner() {
		return iOwner;
	}

	public String getSrvSession() {
		return iSrvSession;
	}

	public boolean isAcceptAllChar() {
		return iAcceptAllChar;
	}

	public boolean isOpenedStateShowed() {
		return iOpenedStateShowed;
	}
}
