/*
 * Runs a spooler as a window plus a Windows tray icon and lets the user start, stop, show, hide or
 * exit it. main reads the -start direction into the static DIRECTION and refuses to run if another
 * instance with the same direction answers a window message. It then initialises the tray and
 * builds the frame. The constructor builds the icon, the buttons and the popup, then starts the
 * application at once. The popup's Start and Stop items toggle each other's enabled state and the
 * icon image. All exit paths clear the tray icons before ending the process through
 * SessionManager.
 */
package Telbetix.smeui.uiconnectors.mis;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiconnectors.profile.Application;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import com.jeans.trayicon.TrayIconCallback;
import com.jeans.trayicon.TrayIconException;
import com.jeans.trayicon.TrayIconPopup;
import com.jeans.trayicon.TrayIconPopupSeparator;
import com.jeans.trayicon.TrayIconPopupSimpleItem;
import com.jeans.trayicon.WindowsTrayIcon;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

// Window and tray icon of the spooler application.
public class TrayIconManager extends JFrame
{
	public static final int ENABLE_ITEM = 0;
	public static final int DISABLE_ITEM = 1;
	  public static boolean SPOOLER_ACTIVE_STATE = false;
	  /**
	   * Defaults to MS and is replaced by the value after -start. main must set it before
	   * construction because it feeds the window label, the popup labels and the instance name.
	   */
	  public static String DIRECTION = "MS";
  /**
   * Holds a single entry, icon[0], which setImage and the constructor address directly. doHide
   * loops over all entries.
   */
  private TrayIconButton[] icon;
  private JButton exit_bt, hide_bt;
  TrayIconPopup iPopup = null;
  /**
   * Static and null until startApplication runs; each start replaces it with a new instance.
   */
  static Application iAppl = null;
  /**
   * Loaded once at class initialisation. It maps image keys such as SMEA or SMEA_ON to file names
   * resolved by loadImage.
   */
  static ResourceBundle iRes = ResourceBundle.getBundle("Telbetix.smeui.uiconnectors.images.ImageList");

  /**
   * Created by makePopup, so they are null until the constructor has called it.
   */
  TrayIconPopupSimpleItem iStartP2S = null;
  TrayIconPopupSimpleItem iStopP2S = null;

  TrayIconPopupSimpleItem iStartS2P = null;
  TrayIconPopupSimpleItem iStopS2P = null;

  String[] iArgs = null;

  public TrayIconManager(String[] aArgs) throws TrayIconException, InterruptedException
  {
    super("ProfileSpooler Manager");
    iArgs = aArgs;
    // Set the window to resemble a window user control panel (like a control panel known from Windows 95)
    setBackground(SystemColor.control);
    // You have to start the messaging loop to receive messages sent from other
    // instances of your application.  If this is the first instance, users will
    // be able to send window messages to this instance.
    WindowsTrayIcon.setWindowsMessageCallback(new WindowsMessageCallback());
    // A single column that stretches rows to fill it: the tray button row first, then the
    // Exit/Hide panel.
    getContentPane().setLayout(new GridLayout(0, 1, 3, 3));
    setIconImage(loadImage("SMEA_BIG"));
    icon = new TrayIconButton[1];
    // MS, in any case, labels the row Telbetix-Profile; any other direction labels it
    // Profile-Telbetix.
    icon[0] = new TrayIconButton("Spooler " + ("MS".equalsIgnoreCase(DIRECTION) ? "Telbetix-Profile" : "Profile-Telbetix"), loadImage("SMEA"), 16, 16, true);
    getContentPane().add(icon[0]);
    // Clicking the tray icon restores the window, and the false flag only selects the log text.
    RestoreListener listener = new RestoreListener(this, false);
    for (int k = 0; k < icon.length; k++)
    {
      icon[k].addActionListener(listener);
    }
    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(1, 0, 3, 3));
    panel.add(exit_bt = new JButton("Exit"));
    exit_bt.addActionListener(new ExitListener());
    panel.add(hide_bt = new JButton("Hide"));
    hide_bt.addActionListener(new HideListener());

    // Create a popup menu for the tray icon.
    iPopup = makePopup();
    icon[0].setPopup(iPopup);
    getContentPane().add(panel);
    // A fixed 200x80 size; centerDialog later uses this size to compute the window position.
    setSize(200, 80);
    validate();
    // Closing the window ends the whole process instead of just hiding it.
    addWindowListener(new ExitWindowListener());
    // Must come last, because startApplication enables and disables the popup items built by
    // makePopup and changes the image of icon[0].
    startApplication();
  }

  // This method makes a very simple popup menu for the tray icon.
  public TrayIconPopup makePopup()
  {
    // In item labels, & marks the mnemonic letter. Show is the default item, run when the icon is
    // activated from the menu.
    TrayIconPopup popup = new TrayIconPopup();
    TrayIconPopupSimpleItem item = new TrayIconPopupSimpleItem("&Show");
    item.setDefault(true);
    item.addActionListener(new RestoreListener(this, true));
    popup.addMenuItem(item);
    popup.addMenuItem(new TrayIconPopupSeparator());
    iStartP2S = new TrayIconPopupSimpleItem("Start Spooler " + DIRECTION);
    iStartP2S.addActionListener(new OptionMenuListener(OptionMenuListener.START_SERVER));
    popup.addMenuItem(iStartP2S);
    iStopP2S = new TrayIconPopupSimpleItem("Stop Spooler "+DIRECTION);
    iStopP2S.addActionListener(new OptionMenuListener(OptionMenuListener.STOP_SERVER));
    popup.addMenuItem(iStopP2S);
    popup.addMenuItem(new TrayIconPopupSeparator());
    item = new TrayIconPopupSimpleItem("E&xit");
    item.addActionListener(new ExitListener());
    popup.addMenuItem(item);
    return popup;
  }

  /**
   * If the key is missing or null, the error is logged and an empty name is used, so the path
   * points at the folder itself. The path is relative to the working directory, for example
   * Telbetix/smeui/uiconnectors/ plus the bundle value.
   */
  public static Image loadImage(String aImgName)
  {
    String vReturnedResString = "";
    try
    {
      vReturnedResString = iRes.getString(aImgName);
    }
    catch (Exception exc)
    {
      LogManager.logSYSOUT("Errore nel caricamento della risorsa " + aImgName);
      LogManager.error(exc);
    }
    return Toolkit.getDefaultToolkit().getImage("Telbetix" + File.separator + "smeui" + File.separator + "uiconnectors" + File.separator + vReturnedResString);
  }

  /**
   * Always swaps the image of icon[0] at 16x16. Tray errors are logged and the old image stays.
   */
  public void setImage(String aImageName)
  {
    try
    {
      WindowsTrayIcon vIcon = icon[0].icon;
      vIcon.setImage(loadImage(aImageName), 16, 16);
    }
    catch (TrayIconException exc)
    {
      LogManager.error(exc);
    }
    catch (InterruptedException e)
    {
      LogManager.error(e);
    }

  }

  /**
   * Start is disabled before work runs and the ON image is set only after work returns, so a
   * long-running work delays the icon change.
   */
  public void startApplication()
  {
    iAppl = new Application(iArgs, this);
    iStartP2S.setEnabled(false);
    iStopP2S.setEnabled(true);
    iAppl.work();
    setImage("SMEA_ON");
  }

  /**
   * Reverses startApplication: closes the application, re-enables Start and shows the OFF image.
   */
  public void stopApplication()
  {
    iAppl.closeAll();
    iStartP2S.setEnabled(true);
    iStopP2S.setEnabled(false);
    setImage("SMEA_OFF");
  }

  public static void main(String args[])
  {
    try
    {
      try
      {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception e)
      {
        LogManager.error(e);
      }
      boolean vStart = true;
      /**
       * elaborazione degli argomenti
       */
      ArrayList vArgsList = new ArrayList(Arrays.asList(args));
      int vArgsLen = vArgsList.size();
      for (int i = 0; i < vArgsList.size(); i++)
      {
        String vArg = (String)vArgsList.get(i);
        // -start takes the following argument as DIRECTION and skips it through ++i. A trailing
        // -start with no value is ignored.
        if ("-start".equalsIgnoreCase(vArg) && vArgsList.size() > i + 1)
        {
          String vResult = (String)vArgsList.get(++i);
          DIRECTION = vResult;
        }
        // -help prints the usage text and ends the process with code 0 before any tray setup.
        if ("-help".equalsIgnoreCase(vArg))
        {
          LogManager.logSYSOUT("");
          LogManager.logSYSOUT("Sintassi per lanciare gli Spooler.");
          LogManager.logSYSOUT("Opzioni esistenti: -start -i -o -t -u -p -s -dx -sx -help");
          LogManager.logSYSOUT("-start: direzione di avvio dello spooler. Valori possibili: PS ( comunicazione da PRO.File a Sme.UP )");
          LogManager.logSYSOUT("                                                            SP ( comunicazione da Sme.UP a PRO.File )");
          LogManager.logSYSOUT("-i: percorso della directory dove sono le comunicazioni da PRO.File a Sme.UP");
          LogManager.logSYSOUT("-o: percorso della directory dove sono le comunicazioni da Sme.UP a PRO.File");
          LogManager.logSYSOUT("-t: secondi di sleep da un ciclo al successivo");
          LogManager.logSYSOUT("-u: utente di collegamento a Sme.UP");
          LogManager.logSYSOUT("-p: password di collegamento a Sme.UP");
          LogManager.logSYSOUT("-s: indirizzo dell'AS400 con Sme.UP");
          LogManager.logSYSOUT("-help: questo output");
          SessionManager.getInstance().manageSystemExit(0);
        }
      }
      // See if the app is already running and, if so, disallow
      // another one from coming up.
      final String appName = "ProfileSpooler " + DIRECTION;
      // Sends a random number to any window registered under appName; -1 means nobody answered.
      // The name includes the direction, so -start SP gives ProfileSpooler SP and one instance per
      // direction can run.
      long result = WindowsTrayIcon.sendWindowsMessage(appName, new Random((Calendar.getInstance()).getTime().getTime()).nextInt());
      if (result != -1L)
      {
        // Other instance found, shutting down.
        LogManager.logSYSOUT("Already running other instance of " + appName + " (returns: " + result + ")");
        return;
      }
      // No other instance found, start the application.
      WindowsTrayIcon.initTrayIcon(appName);
      // The full argument array, including -start and its value, is handed on to the application.
      TrayIconManager test = new TrayIconManager(args);
      centerDialog(test);
      test.show();
    }
    catch (TrayIconException e)
    {
      LogManager.logSYSOUT("Error: " + e.getMessage());
    }
    catch (InterruptedException e)
    {
      LogManager.logSYSOUT("Error: " + e.getMessage());
    }
  }

  // This is a private inner class used to receive window messages from other
  // instances of this application.
  private class WindowsMessageCallback implements TrayIconCallback
  {
    /**
     * Runs when a second instance sends its message: this window is shown and focused. The
     * non-negative reply makes the sender shut down.
     */
    public int callback(int param) {
      LogManager.logSYSOUT("Other instance started (parameter: " + param + ")");
      setVisible(true);
      requestFocus();
      return 4321;
    }
  }

  // This inner class is an ActionListener objected added to the popup menu's exit
  // option.  It shuts down the application.
  private class ExitListener implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      doExit();
    }
  }

  // The actual "exit" behaviour for the application.
  public void doExit()
  {
    LogManager.logSYSOUT("Exit selected.");
    WindowsTrayIcon.cleanUp();
    if (iAppl != null)
    {
      iAppl.closeAll();
    }
    try
    {
      Thread.sleep(3000);
    }
    catch (InterruptedException ex)
    {
      LogManager.error(ex);
      SessionManager.getInstance().manageSystemExit(1);
    }
    setImage(null);
    SessionManager.getInstance().manageSystemExit(0);
  }

  // This inner class is an ActionListener objected added to the popup menu's restore
  // option and to the tray icon.  It restores the application.
  private class RestoreListener implements ActionListener
  {
    protected boolean from_menu;
    TrayIconManager iMng = null;

    public RestoreListener(TrayIconManager aMng, boolean fromMenu)
    {
      iMng = aMng;
      from_menu = fromMenu;
    }

    /**
     * Centers and then shows this frame in both cases. The from_menu flag only changes the log
     * line.
     */
    public void actionPerformed(ActionEvent evt)
    {
      if (from_menu)
      {
        LogManager.logSYSOUT("Restore selected..");
      }
      else
      {
        LogManager.logSYSOUT("Tray icon button pressed..");
      }
      centerDialog(iMng);
      setVisible(true);
      requestFocus();
    }
  }

  private class HideListener implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      doHide(false);
    }
  }

  // Hides the window only if there is an icon in the system tray.
  public void doHide(boolean exitOnFail)
  {
    LogManager.logSYSOUT("Hide selected.");
    boolean visible = true;
    for (int k = 0; k < icon.length; k++)
    {
      if (icon[k].testVisible())
      {
        visible = false;
      }
    }
    setVisible(visible);
    if (visible)
    {
      LogManager.logSYSOUT("Hide works only when there's an icon in the system tray.");
      if (exitOnFail)
      {
        doExit();
      }
    }
  }

  /**
   * Uses integer halves: a 200x80 window on a 1920x1080 screen goes to (860, 500). A window larger
   * than the screen gets negative coordinates.
   */
  public static void centerDialog(Window frame)
  {
    Dimension dialogSize = frame.getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    frame.setLocation((screenSize.width / 2) - (dialogSize.width / 2),
                      (screenSize.height / 2) - (dialogSize.height / 2));
  }

  private class ExitWindowListener extends WindowAdapter
  {
    public void windowClosing(WindowEvent evt)
    {
      // Unlike doExit, this path skips closeAll and the three-second pause.
      WindowsTrayIcon.cleanUp();
      SessionManager.getInstance().manageSystemExit(0);
    }
  }
  /**
   * Maps a popup item to start or stop through codes 2 and 3; any other code does nothing.
   */
  private class OptionMenuListener implements ActionListener
  {
    public static final int START_SERVER = 2;
    public static final int STOP_SERVER = 3;
    int iCondition = START_SERVER;

    public OptionMenuListener(int aCondition)
    {
      iCondition = aCondition;
    }

    public void actionPerformed(ActionEvent evt)
    {
      switch (iCondition)
      {
        case START_SERVER:
          startApplication();
          break;
        case STOP_SERVER:
          stopApplication();
          break;
      }
    }
  }
}
