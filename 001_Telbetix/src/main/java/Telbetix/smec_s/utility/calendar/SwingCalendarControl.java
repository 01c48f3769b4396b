/*
 * Builds a Swing date picker: a header with a month combo, a read-only year field and year step
 * buttons, a calendar canvas in the centre, and help, cancel and OK buttons at the bottom. The
 * date itself lives in a CalendarLogic object. Header controls and keyboard bindings change that
 * date and then call iCalendarCanvas.newDate() so the drawing follows. Month and day names are
 * loaded once from LangManager into static arrays that every instance shares. Results reach
 * callers through four copy-on-write listener lists: deselected when the month or year moves,
 * chosen on OK or Enter, annulled on the cancel keys, and selected through dateSelected. The
 * constructor must run jbInit first, because every later step uses the components it creates.
 */
package Telbetix.smec_s.utility.calendar;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;

import com.borland.jbcl.layout.GridBagConstraints2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * <p>Titolo: SwingCalendarControl</p>
 * <p>Descrizione: il controllo pannello per Calendario in Swing</p>
 */

public class SwingCalendarControl extends JPanel implements Serializable {
  private static final long serialVersionUID = 1L;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel iHeaderPanel;
  JComboBox iMonthCombo;
  JButton iPreviousYearButton;
  JTextField iYearLabel;
  JButton iNextYearButton;
  GridBagLayout gridBagLayout1;
  /**
   * Created in the constructor from iDate. Every navigation path changes the date through this
   * object before redrawing the canvas.
   */
  CalendarLogic iCalendarLogic = null;
  CalendarCanvas iCalendarCanvas = null;
  /**
   * Holds the calendar last passed to setDate, or the one made at construction.
   * fireOperationAnnulled sets it back to null. getDate reads the logic object, not this field.
   */
  GregorianCalendar iDate = null;
  /**
   * Plain stored appearance properties with getter and setter pairs. The setters only assign the
   * value and trigger no repaint.
   */
  private Color boxColor = Color.lightGray;
  private Color disableBackColor = Color.lightGray;
  private boolean selectable;
  private Color todayTextColor = Color.red;
  private Color todayBackColor = Color.lightGray;
  private Color todayBoxColor = Color.black;

  /**
   * Each list stays null until its first add. It is then replaced by a modified copy, never
   * changed in place, so a fire method can walk the reference it read even while an add or remove
   * runs. Being transient, the lists are not serialized.
   */
  private transient Vector /*<DateChoosedListener>*/ dateChoosedListeners;
  private transient Vector /*<DateDeselectedListener>*/ dateDeselectedListeners;
  private transient Vector /*<DateSelectedListener>*/ dateSelectedListeners;
  private transient Vector /*<AnnullListener>*/ annullListeners;



  /**
   * The constructor prefixes the year with this padding. setDate and the year buttons also append
   * two trailing spaces, so a year n shows as two spaces, n, two spaces.
   */
  private static final String iYearPadding = "  ";


  public static String weekName = "Week";


  /**
   * Public static arrays filled when the class loads, from message keys VAL.0034 to VAL.0040 in
   * order. A change made through any instance is seen by all.
   */
  public static String[] dayNamesLong = {
   LangManager.getMessage("VAL.0034"),LangManager.getMessage("VAL.0035"),LangManager.getMessage("VAL.0036"),
   LangManager.getMessage("VAL.0037"),LangManager.getMessage("VAL.0038"),LangManager.getMessage("VAL.0039"),
   LangManager.getMessage("VAL.0040")};

  /**
   * Stays null until the first constructor derives the short names from dayNamesLong.
   */
  public static String[] dayNames = null;

	/**
	 * Position i is added to the combo at index i. setDate selects the index equal to
	 * GregorianCalendar.MONTH, which is 0 for January, so combo index and month number are used
	 * interchangeably.
	 */
	public static String[] monthNames = {
    LangManager.getMessage("VAL.0041"),LangManager.getMessage("VAL.0042"),LangManager.getMessage("VAL.0043"),
    LangManager.getMessage("VAL.0044"),LangManager.getMessage("VAL.0045"),LangManager.getMessage("VAL.0046"),
    LangManager.getMessage("VAL.0047"),LangManager.getMessage("VAL.0048"),LangManager.getMessage("VAL.0049"),
    LangManager.getMessage("VAL.0050"),LangManager.getMessage("VAL.0051"),LangManager.getMessage("VAL.0052")
  };

  JPanel iButtonPanel;
  JButton iOkButton;
  JButton iHelpButton;
  FlowLayout flowLayout1;
  /**
   * Owner frame passed to the help dialog; null unless setFather is called.
   */
  private Frame father = null;
  /**
   * Kept in a field so setDate and iMonthCombo_itemStateChanged can detach and reattach the same
   * instance around changes they make to the selection themselves.
   */
  private SwingCalendarControl_iMonthCombo_itemAdapter iComboItemListener = null;
  private boolean buttonPanelEnabled = true;
  JButton iAnnullButton;

  /**
   * Contruttore
   */
  public SwingCalendarControl() {
    // True asks JPanel for double buffering.
    super(true);
    // Only the first instance builds the short names; later instances reuse them. A long name with
    // more than three characters keeps its first three, so a six-letter name becomes its first
    // three letters. A name of three characters or fewer is kept whole.
    if (dayNames == null)
    {
        dayNames = new String[7];
        for (int i = 0; i < 7; i++) {
            if (dayNamesLong[i].length() > 3)
            {
                dayNames[i] = dayNamesLong[i].substring(0, 3);
            }
            else
            {
                dayNames[i] = dayNamesLong[i];
            }
        }
    }


    // A failure in jbInit is only logged, and construction carries on.
    try {
      jbInit();
    }
    catch(Exception ex) {
      LogManager.error(ex);
    }

    setForeground(Color.black);
    setBackground(Color.white);

    /**@todo verificare se l'oggetto GregorianCalendar diventa giornata*/
    if (iDate == null)
      iDate = new GregorianCalendar(Locale.ITALIAN);

    // The logic is given this panel and the starting calendar. It must exist before the combo
    // index and year label are set below.
    iCalendarLogic = new CalendarLogic(this, iDate);
    iCalendarCanvas = new CalendarCanvas();
    iCalendarCanvas.owner( this);

    /** Aggiunge al combobox i nomi dei mesi dell'anno */
    for (int index = 0; index < monthNames.length; index++)
    {
      // Items are added before any combo listener is attached, so filling the combo and setting
      // the first index notify nobody.
      iMonthCombo.addItem(monthNames[index]);
    }

    /**Setta il mese selezionato*/
    iMonthCombo.setSelectedIndex(iCalendarLogic.getMonth());

    /**inizializza i Listener*/
    iMonthCombo.addActionListener(new SwingCalendarControl_iMonthCombo_actionAdapter(this));
    iComboItemListener = new SwingCalendarControl_iMonthCombo_itemAdapter(this);
    iMonthCombo.addItemListener(iComboItemListener);

    // Replaces the placeholder text that jbInit put in the year field.
    iYearLabel.setText(iYearPadding + Integer.toString(iCalendarLogic.getYear()));
    registerKeyListeners();
    // The canvas takes the centre. The header (north) and button panel (south) were placed by
    // jbInit.
    add("Center",iCalendarCanvas);
    iCalendarCanvas.requestFocus();
  }


  /**
   * WHEN_IN_FOCUSED_WINDOW makes each binding fire whenever the window holding this panel is
   * focused, even if another component owns the focus. Bindings act on key press (false). Page
   * Down and Page Up reuse the F9 and F10 month steps, and with Shift the F7 and F8 year steps. F3
   * and F12 both cancel. Enter acts like OK.
   */
  public void registerKeyListeners () {
    registerKeyboardAction(new F1Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_F1,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new RightListener(),KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F3Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_F3,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new LeftListener(),KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new UpListener(),KeyStroke.getKeyStroke(KeyEvent.VK_UP,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new DownListener(),KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F5Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_F5,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F7Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_F7,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F8Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_F8,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F7Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,KeyEvent.SHIFT_MASK,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F8Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,KeyEvent.SHIFT_MASK,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F9Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_F9,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F10Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_F10,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F9Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F10Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new F12Listener(),KeyStroke.getKeyStroke(KeyEvent.VK_F12,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
    registerKeyboardAction(new EnterListener(),KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),JComponent.WHEN_IN_FOCUSED_WINDOW);
  }


  /**
   * Inizializzazione
   * @throws Exception
   */
  void jbInit() throws Exception {
        // Each component is created as a JavaBean through this class's loader; the cast matches
        // the class name requested.
        iHeaderPanel = (JPanel) Beans.instantiate(getClass().getClassLoader(),JPanel.class.getName());
        iMonthCombo = (JComboBox) Beans.instantiate(getClass().getClassLoader(),JComboBox.class.getName());
        iPreviousYearButton = (JButton) Beans.instantiate(getClass().getClassLoader(),JButton.class.getName());
        iYearLabel = (JTextField) Beans.instantiate(getClass().getClassLoader(),JTextField.class.getName());
        iNextYearButton = (JButton) Beans.instantiate(getClass().getClassLoader(),JButton.class.getName());
        gridBagLayout1 = (GridBagLayout) Beans.instantiate(getClass().getClassLoader(),GridBagLayout.class.getName());
        iButtonPanel = (JPanel) Beans.instantiate(getClass().getClassLoader(),JPanel.class.getName());
        iOkButton = (JButton) Beans.instantiate(getClass().getClassLoader(),JButton.class.getName());
        iHelpButton = (JButton) Beans.instantiate(getClass().getClassLoader(),JButton.class.getName());
        flowLayout1 = (FlowLayout) Beans.instantiate(getClass().getClassLoader(),FlowLayout.class.getName());
        iAnnullButton = (JButton) Beans.instantiate(getClass().getClassLoader(),JButton.class.getName());
        /**Panel*/
        setLayout(borderLayout1);
        iHeaderPanel.setLayout(gridBagLayout1);
        iMonthCombo.setDoubleBuffered(true);
        iPreviousYearButton.setText("<<");
        iPreviousYearButton.addActionListener(new SwingCalendarControl_iPreviousYearButton_actionAdapter(this));
        iYearLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder only; the constructor overwrites it with the year.
        iYearLabel.setText("jLabel1");
        // Not editable, so the year changes only through the step buttons or keys.
        iYearLabel.setEditable(false);
        iNextYearButton.setText(">>");
        /**
         Button OK
         Se non viene disabilitato mediante il metodo setButtonPanelEnabled
         interrompe il giro, invocando il metodo fireDateChoosed()
         */
        iOkButton.setText(LangManager.getMessage("MSG.0084"));
        // getResource resolves the image name relative to this class's package, so the image files
        // must sit beside the class.
        URL vOkImageURL = SwingCalendarControl.class.getResource("okcheck.gif");
        iOkButton.setIcon(new ImageIcon(vOkImageURL));
        iOkButton.addActionListener(new SwingCalendarControl_iOkButton_actionAdapter(this));
        /**
         Button Help
         */
        iHelpButton.setText(LangManager.getMessage("MSG.0225"));
        URL vHelpImageURL = SwingCalendarControl.class.getResource("help.gif");
        iHelpButton.setIcon(new ImageIcon(vHelpImageURL));
        iHelpButton.addActionListener(new SwingCalendarControl_iHelpButton_actionAdapter(this));
        // Right alignment groups the three bottom buttons at the panel's right edge.
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        /**
         Button Annulla
         Interrompe il giro invocando il metodo fireOperationAnnulled()
         */
        iAnnullButton.setText(LangManager.getMessage("MSG.0001"));
        URL vAnnImageURL = SwingCalendarControl.class.getResource("nullcheck.gif");
        iAnnullButton.setIcon(new ImageIcon(vAnnImageURL));
        iAnnullButton.addActionListener(new SwingCalendarControl_iAnnullButton_actionAdapter(this));
        iButtonPanel.setLayout(flowLayout1);
        iNextYearButton.addActionListener(new SwingCalendarControl_iNextYearButton_actionAdapter(this));
        /**North-Header*/
        add(iHeaderPanel,  BorderLayout.NORTH);
        // Weight x of 1.0 gives the combo most of the extra width. The year field gets 0.1, and
        // the step buttons get 0.0, which keeps them at preferred size.
        iHeaderPanel.add(iMonthCombo, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        iHeaderPanel.add(iPreviousYearButton, new GridBagConstraints2(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0
           ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        iHeaderPanel.add(iYearLabel, new GridBagConstraints2(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.1, 1.0
           ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        // A grid width of 0 equals GridBagConstraints.REMAINDER, making the next-year button the
        // last cell of the row.
        iHeaderPanel.add(iNextYearButton, new GridBagConstraints2(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 1.0
           ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        add(iButtonPanel, BorderLayout.SOUTH);
        // From left to right the buttons read help, cancel, OK.
        iButtonPanel.add(iHelpButton, null);
        iButtonPanel.add(iAnnullButton, null);
        iButtonPanel.add(iOkButton, null);
    }

    /**
     * Writes only the default field data; the four transient listener lists are not included.
     */
    void writeObject(ObjectOutputStream oos) throws IOException {
      oos.defaultWriteObject();
    }

    void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
      ois.defaultReadObject();
    }


  public void setBoxColor(Color newBoxColor) {
    boxColor = newBoxColor;
  }
  public Color getBoxColor() {
    return boxColor;
  }


  /**
   * Imposta la data del giorno sul calendario.
   * Ad ogni set della data è necessario renotificare i listener sulla variazione
   * dei mesi del combo box
   * rimuovendo iComboItemListener e poi riaggiungendolo
   */
  public void setDate(GregorianCalendar newDate) {
    // The combo's item listener is detached first, so the month selection set below does not reach
    // it.
    iMonthCombo.removeItemListener(iComboItemListener);
    iDate = newDate;
    // The logic receives newDate itself as its current date.
    iCalendarLogic.today(newDate);
    // The original date is given a clone, so it is a separate object from newDate.
    iCalendarLogic.originalDate((GregorianCalendar)newDate.clone());
    iMonthCombo.setSelectedIndex(newDate.get(GregorianCalendar.MONTH));
    iYearLabel.setText(iYearPadding + new Integer(newDate.get(GregorianCalendar.YEAR)).toString() + "  ");
    // Redraws only after the logic holds the new date.
    iCalendarCanvas.newDate();
    iMonthCombo.addItemListener(iComboItemListener);
  }


  /**
   * Restituisce la data del giorno sul calendario
   */
   public GregorianCalendar getDate() {
     // Returns whatever the logic holds as its current date, not the iDate field.
     return iCalendarLogic.today();
  }


  public void setDisableBackColor(Color newDisableBackColor) {
    disableBackColor = newDisableBackColor;
  }
  public Color getDisableBackColor() {
    return disableBackColor;
  }

  public void setSelectable(boolean newSelectable) {
    selectable = newSelectable;
  }

  public boolean isSelectable() {
    return selectable;
  }

  public void setTodayTextColor(Color newTodayTextColor) {
    todayTextColor = newTodayTextColor;
  }

  public Color getTodayTextColor() {
    return todayTextColor;
  }

  public void setTodayBackColor(Color newTodayBackColor) {
    todayBackColor = newTodayBackColor;
  }

  public Color getTodayBackColor() {
    return todayBackColor;
  }

  public void setTodayBoxColor(Color newTodayBoxColor) {
    todayBoxColor = newTodayBoxColor;
  }
  public Color getTodayBoxColor() {
    return todayBoxColor;
  }


  /**
   *
   * @param l AnnullListener
   */
  public synchronized void removeAnnullListener(AnnullListener l) {
    // Copy-on-write removal: the copy without l replaces the list, and any fire loop already
    // running keeps its old reference. Removing an absent listener changes nothing.
    if (annullListeners != null && annullListeners.contains(l)) {
      Vector v = (Vector) annullListeners.clone();
      v.removeElement(l);
      annullListeners = v;
    }
  }


  public synchronized void addAnnullListener(AnnullListener l) {
    // The first add creates a list with room for two. Vector.contains uses equals, so a listener
    // added twice is stored, and notified, only once.
    Vector v = annullListeners == null
        ? new Vector<AnnullListener>(2) : (Vector) annullListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      annullListeners = v;
    }
  }


  /**
   * Rimuove la specificaione DateChoosedListener dall'insieme delle classi installate
   * chiamate quando viene premuto il bottone Ok
   * @param l DateChoosedListener
   */
  public synchronized void removeDateChoosedListener(DateChoosedListener l) {
    if (dateChoosedListeners != null && dateChoosedListeners.contains(l)) {
      Vector v = (Vector) dateChoosedListeners.clone();
      v.removeElement(l);
      dateChoosedListeners = v;
    }
  }


  public synchronized void addDateChoosedListener(DateChoosedListener l) {
    Vector v = dateChoosedListeners == null ? new Vector<DateChoosedListener>(2) : (Vector) dateChoosedListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      dateChoosedListeners = v;
    }
  }


  /**
   * Richiama tutti i listener del DateChoosedListener
   * Chiamata dal metodo: dateChoosed()
   * @param e DateEvent
   */
  protected void fireDateChoosed(DateEvent e) {
    // Reads the list reference once and walks that snapshot, so a listener added or removed during
    // the loop takes effect only on the next fire.
    if (dateChoosedListeners != null) {
      Vector listeners = dateChoosedListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((DateChoosedListener) listeners.elementAt(i)).dateChoosed(e);
      }
    }
  }


  /**
   * Richiama tutti i listener dell'AnnullListener
   */
  protected void fireOperationAnnulled() {
    // iDate is cleared before the listeners run. getDate does not read iDate, so during and after
    // notification it still returns the logic's date.
    iDate = null;
    if (annullListeners != null) {
      Vector listeners = annullListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((AnnullListener) listeners.elementAt(i)).operationAnnulled();
      }
    }
  }


  public synchronized void removeDateDeselectedListener(DateDeselectedListener l) {
    if (dateDeselectedListeners != null && dateDeselectedListeners.contains(l)) {
      Vector v = (Vector) dateDeselectedListeners.clone();
      v.removeElement(l);
      dateDeselectedListeners = v;
    }
  }


  public synchronized void addDateDeselectedListener(DateDeselectedListener l) {
    Vector v = dateDeselectedListeners == null ? new Vector<DateDeselectedListener>(2) : (Vector) dateDeselectedListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      dateDeselectedListeners = v;
    }
  }


  protected void fireDateDeselected(EventObject e) {
    if (dateDeselectedListeners != null) {
      Vector listeners = dateDeselectedListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((DateDeselectedListener) listeners.elementAt(i)).dateDeselected(e);
      }
    }
  }


  public synchronized void removeDateSelectedListener(DateSelectedListener l) {
    if (dateSelectedListeners != null && dateSelectedListeners.contains(l)) {
      Vector v = (Vector) dateSelectedListeners.clone();
      v.removeElement(l);
      dateSelectedListeners = v;
    }
  }


  public synchronized void addDateSelectedListener(DateSelectedListener l) {
    Vector v = dateSelectedListeners == null ? new Vector<DateSelectedListener>(2) : (Vector) dateSelectedListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      dateSelectedListeners = v;
    }
  }


  protected void fireDateSelected(DateEvent e) {
    if (dateSelectedListeners != null) {
      Vector listeners = dateSelectedListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((DateSelectedListener) listeners.elementAt(i)).dateSelected(e);
      }
    }
  }


  /** Richiama il metodo fireDateDeselected */
  void dateDeselected() {
    // The event carries only this panel as its source, with no date.
    fireDateDeselected(new EventObject(this));
  }


  /** Richiama il metodo fireDateSelected */
  void dateSelected() {
    // The event carries the logic's current date at the moment of firing.
    fireDateSelected(new DateEvent(this, iCalendarLogic.today()));
  }


  /** Richiama il metodo fireDateChoosed */
  void dateChoosed() {
    fireDateChoosed(new DateEvent(this, iCalendarLogic.today()));
  }


  /**
   * Metodo chiamato quando si anno scorsi i mesi dell'anno
   * Si utilizza il metodo decrementYear() del CalendarLogic
   * di seguito si reimposta il nome dell'anno e del mese
   * @param e ActionEvent
   */
  void iPreviousYearButton_actionPerformed(ActionEvent e) {
    // Deselection is announced before the year moves. The label and combo are then brought in line
    // with the year and month the logic reports.
    dateDeselected();
    iCalendarLogic.decrementYear();
    iYearLabel.setText(iYearPadding + new Integer(iCalendarLogic.getYear()).toString() + "  ");
    // Unlike setDate, this leaves the combo's item listener attached while the index is set.
    iMonthCombo.setSelectedIndex(iCalendarLogic.getMonth());
    iCalendarCanvas.newDate();
  }


  void iNextYearButton_actionPerformed(ActionEvent e) {
    dateDeselected();
    iCalendarLogic.incrementYear();
    iYearLabel.setText(iYearPadding + new Integer(iCalendarLogic.getYear()).toString() + "  ");
    iMonthCombo.setSelectedIndex(iCalendarLogic.getMonth());
    iCalendarCanvas.newDate();
  }


  void iMonthCombo_actionPerformed(ActionEvent e) {
  }


  void iOkButton_actionPerformed(ActionEvent e) {
    dateChoosed();
  }


  void iHelpButton_actionPerformed(ActionEvent e) {
		// The localized help text from MSG.0225 is also passed to the help dialog.
		HelpDialog vHelpDialog = new HelpDialog(father, LangManager.getMessage("MSG.0225"), true);
    Dimension vScreenSize = getToolkit().getScreenSize();
    Dimension vFrameSize = vHelpDialog.getSize();
	  // Centres the dialog on the screen. With a 1280×1024 screen and a 400×300 dialog,
	  // (1280-400)/2 = 440 and (1024-300)/2 = 362, so it is placed at (440, 362).
	  vHelpDialog.setLocation(new Point((vScreenSize.width - vFrameSize.width) / 2, (vScreenSize.height - vFrameSize.height) / 2));
      vHelpDialog.setVisible(true);
  }


  public void setFather(Frame newFather) {
    father = newFather;
  }
  public Frame getFather() {
    return father;
  }


  /**
   Setta la prima data che verrà visionata
   */
  public void setFirstDate(GregorianCalendar newFirstDate) {
    iCalendarLogic.setFirstDate(newFirstDate);
  }


  /**
   Setta l'ultima data che verrà visionata
   */
  public void setLastDate(GregorianCalendar newLastDate) {
    iCalendarLogic.setLastDate(newLastDate);
  }


class F1Listener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
    iHelpButton.doClick();
  }
}


class RightListener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
      // Takes the logic's current date, moves it, and hands it to setDate. GregorianCalendar.add
      // carries into larger fields, so stepping forward from the last day of a month gives the
      // first day of the next month.
      GregorianCalendar vToday = iCalendarLogic.today();
      vToday.add(GregorianCalendar.DAY_OF_MONTH,1);
      setDate(vToday);
  }
}


class F3Listener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
    annulla(evt);
  }
}


class LeftListener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
      GregorianCalendar vToday = iCalendarLogic.today();
      vToday.add(GregorianCalendar.DAY_OF_MONTH,-1);
      setDate(vToday);
  }
}


class UpListener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
      GregorianCalendar vToday = iCalendarLogic.today();
      // Minus seven days lands on the same weekday of the previous week, possibly in an earlier
      // month or year.
      vToday.add(GregorianCalendar.DAY_OF_MONTH,-7);
      setDate(vToday);
  }
}


class DownListener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
      GregorianCalendar vToday = iCalendarLogic.today();
      vToday.add(GregorianCalendar.DAY_OF_MONTH,7);
      setDate(vToday);
  }
}

class F5Listener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
      // A new GregorianCalendar holds the current time from the system clock, so F5 jumps back to
      // the present day.
      GregorianCalendar vOggi = new GregorianCalendar(Locale.ITALIAN);
      setDate(vOggi);
  }
}


class F7Listener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
     GregorianCalendar vToday = iCalendarLogic.today();
     // Adding a year from 29 February gives 28 February, because add clamps the day to the new
     // month's length.
     vToday.add(GregorianCalendar.YEAR,1);
     setDate(vToday);
  }
}


class F8Listener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
     GregorianCalendar vToday = iCalendarLogic.today();
     vToday.add(GregorianCalendar.YEAR,-1);
     setDate(vToday);
  }
}


class F9Listener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
     GregorianCalendar vToday = iCalendarLogic.today();
     // Adding a month clamps the day too, so the 31st becomes the 30th when the next month has 30
     // days.
     vToday.add(GregorianCalendar.MONTH,1);
     setDate(vToday);
  }
}


class F10Listener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
     GregorianCalendar vToday = iCalendarLogic.today();
     vToday.add(GregorianCalendar.MONTH,-1);
     setDate(vToday);
  }
}


class F12Listener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
    annulla(evt);
  }
}


class EnterListener implements ActionListener {
  public void actionPerformed (ActionEvent evt) {
    // Calls the OK handler directly rather than clicking the button, so Enter still reports the
    // chosen date when the button panel is hidden.
    iOkButton_actionPerformed(evt);
  }
}


/**
 * Shared by the F3 and F12 bindings. The event argument is not used.
 */
void annulla(ActionEvent e) {
  fireOperationAnnulled();
}


void iMonthCombo_itemStateChanged(ItemEvent e) {
  // Detaches itself so the setSelectedIndex call below does not re-enter this handler.
  iMonthCombo.removeItemListener(iComboItemListener);
  dateDeselected();
  iCalendarLogic.setMonth(iMonthCombo.getSelectedIndex());
  // Reads the month back from the logic, so the combo shows the month the logic actually kept,
  // which need not be the index just picked.
  iMonthCombo.setSelectedIndex(iCalendarLogic.getMonth());
  iCalendarCanvas.newDate();
  iMonthCombo.addItemListener(iComboItemListener);
}


/**
 * Ovvero il flag della visualizzazione del pannello
 */
public void setButtonPanelEnabled(boolean newButtonPanelEnabled) {
  // Only shows or hides the bottom panel. The F1, F3, F12 and Enter bindings stay registered
  // either way.
  buttonPanelEnabled = newButtonPanelEnabled;
  if (buttonPanelEnabled)
     iButtonPanel.setVisible(true);
  else
     iButtonPanel.setVisible(false);
}

public boolean isButtonPanelEnabled() {
  return buttonPanelEnabled;
}


protected void processFocusEvent(FocusEvent evt) {
  switch (evt.getID()) {
    // When this panel gains focus, the focus is passed to the month combo.
    case FocusEvent.FOCUS_GAINED:
      iMonthCombo.requestFocus();
    default:
  }
}


public void requestFocus() {
    // Sends focus to the calendar canvas instead of this panel.
    iCalendarCanvas.requestFocus();
}

public boolean hasFocus() {
  boolean isOnFocus = false;
  // True only if one of these six child components is focused. Neither the panel, the canvas nor
  // the cancel button counts.
  if(iMonthCombo.hasFocus() || iPreviousYearButton.hasFocus() || iYearLabel.hasFocus() || iNextYearButton.hasFocus() || iHelpButton.hasFocus() || iOkButton.hasFocus())
    isOnFocus = true;
  return isOnFocus;
}

public boolean isFocusTraversable() {
  // Reporting true lets focus traversal stop on this panel, after which processFocusEvent moves
  // the focus on to the month combo.
  return true;
}


}
