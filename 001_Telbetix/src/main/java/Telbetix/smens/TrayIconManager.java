/*
 * Runs a Windows system-tray controller that launches and stops a server through batch scripts and
 * opens client, configuration and PDF tester windows from a tray popup menu. The constructor
 * builds a small window holding a tray icon button and Exit/Hide buttons, wires the listeners,
 * builds the popup and then starts the server at once. Start and stop share the static active
 * flag, swap which of the Start/Stop menu items is enabled and change the tray image, so the popup
 * must exist before either runs. main refuses to run when another instance answers a window
 * message, and exit cleans up the tray, runs the stop script and waits before ending the JVM.
 */
package Telbetix.smens;

import Telbetix.smedg.PDFTestFrame;
import Telbetix.smens.frame.ConfigEditorFrame;
import Telbetix.smens.frame.Mainframe;
import Telbetix.smens.utility.FileUtility;
import Telbetix.smens.utility.RuntimeStreamGobbler;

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
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TrayIconManager
    extends JFrame {
    public static final int ENABLE_ITEM = 0;
    public static final int DISABLE_ITEM = 1;

    /**
     * Set true right after the start script is launched and false right after the stop script is
     * launched; it records that a launch was issued, since neither method waits for the script.
     */
    public static boolean SMENS_ACTIVE_STATE = false;

    /**
     * Holds a single button, but the constructor and doHide loop over the whole array, so both
     * treat every element the same way.
     */
    private TrayIconButton[] icon;
    private JButton exit_bt;
    private JButton hide_bt;
    /**
     * Popup and menu items, kept to allow state change
     */
    TrayIconPopup iPopup = null;
    /**
     * These item fields are null until makePopup assigns them; startSmeNSServer and
     * stopSmeNSServer call setEnabled on iStart and iStop, so they depend on makePopup having run
     * first.
     */
    TrayIconPopupSimpleItem iStart = null;
    TrayIconPopupSimpleItem iStop = null;
    TrayIconPopupSimpleItem iConfig = null;
    TrayIconPopupSimpleItem iClient = null;
    /**
     * Stays null when the tester script is not found, because makePopup creates this item only in
     * that case.
     */
    TrayIconPopupSimpleItem iSmeDG = null;

    public TrayIconManager() throws TrayIconException,
        InterruptedException {
        super("SmeNS Manager");
        setBackground(SystemColor.control);
        // Registers the handler that receives the message a later-started instance sends from
        // main, so that instance can bring this window back instead of opening a second tray.
        WindowsTrayIcon.setWindowsMessageCallback(new WindowsMessageCallback());
        // One column with as many rows as added components: the tray icon button above the
        // Exit/Hide panel.
        getContentPane().setLayout(new GridLayout(0, 1, 3, 3));
        setIconImage(loadImage("smens_big.gif"));
        icon = new TrayIconButton[1];
        icon[0] = new TrayIconButton("SmeNS",
                                     loadImage("smens.gif"), 16, 16, true);
        getContentPane().add(icon[0]);
        // Create the listeners
        RestoreListener listener = new RestoreListener(false);
        for (int k = 0; k < icon.length; k++) {
            icon[k].addActionListener(listener);
        }
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 0, 3, 3));
        panel.add(exit_bt = new JButton("Exit"));
        exit_bt.addActionListener(new ExitListener());
        panel.add(hide_bt = new JButton("Hide"));
        hide_bt.addActionListener(new HideListener());
        // The popup is built before startSmeNSServer at the end of the constructor because that
        // call toggles iStart and iStop, which are created here.
        iPopup = makePopup();
        icon[0].setPopup(iPopup);
        getContentPane().add(panel);
        setSize(200, 80);
        validate();
        addWindowListener(new ExitWindowListener());
        // The server script is launched on every construction, so each start of the manager also
        // starts the server.
        startSmeNSServer();
    }

    /**
     * Builds a default Show item, an Azioni submenu with Start, Stop, Configurazione, Client and,
     * when the tester script exists, a separator and PDF Tester, then a separator and Exit. Each
     * submenu item carries an OptionMenuListener constant that selects which method runs, and each
     * call reassigns the item fields.
     */
    public TrayIconPopup makePopup() {
        TrayIconPopup popup = new TrayIconPopup();
        TrayIconPopupSimpleItem item = new TrayIconPopupSimpleItem("&Show");
        item.setDefault(true);
        item.addActionListener(new RestoreListener(true));
        popup.addMenuItem(item);

        TrayIconPopup sub = new TrayIconPopup("&Azioni");

        iStart = new TrayIconPopupSimpleItem("Start Server");
        iStart.addActionListener(new OptionMenuListener(OptionMenuListener.
            START_SERVER));
        sub.addMenuItem(iStart);

        iStop = new TrayIconPopupSimpleItem("Stop Server");
        iStop.addActionListener(new OptionMenuListener(OptionMenuListener.
                                                       STOP_SERVER));
        sub.addMenuItem(iStop);
        iConfig = new TrayIconPopupSimpleItem("Configurazione");
        iConfig.addActionListener(new OptionMenuListener(OptionMenuListener.
            CONFIG));
        sub.addMenuItem(iConfig);

        iClient = new TrayIconPopupSimpleItem("Client");
        iClient.addActionListener(new OptionMenuListener(OptionMenuListener.
            CLIENT));
        sub.addMenuItem(iClient);
        // Only when FileUtility finds the tester script does the submenu gain the PDF Tester
        // entry; otherwise iSmeDG remains null.
        if (FileUtility.getFile("../smedg/bin/tester.bat").exists()) {
            sub.addMenuItem(new TrayIconPopupSeparator());
            iSmeDG = new TrayIconPopupSimpleItem("PDF Tester");
            iSmeDG.addActionListener(new OptionMenuListener(OptionMenuListener.
                START_SMEDG));
            sub.addMenuItem(iSmeDG);

        }
        
        popup.addMenuItem(sub);
        
        popup.addMenuItem(new TrayIconPopupSeparator());
        item = new TrayIconPopupSimpleItem("E&xit");
        item.addActionListener(new ExitListener());
        popup.addMenuItem(item);
        return popup;
    }

    /**
     * Loads an image.
     */
    public static Image loadImage(String fileName) {
        // The path is relative, so it resolves against the working directory, e.g. smens.gif
        // becomes images\smens.gif on Windows; Toolkit loads the image lazily, so a missing file
        // does not throw here.
        return Toolkit.getDefaultToolkit().getImage("images" + File.separator +
                                                    fileName);
    }

    public void startSmeDGTester() {
      // Each call opens a new, separate window, so choosing the menu item twice gives two tester
      // windows.
      PDFTestFrame vFrame = new PDFTestFrame(null, false);
      vFrame.setSize(600, 450);
      vFrame.setVisible(true);
  }

    public void startSmeNSClient() {
        Mainframe vFrame = new Mainframe(false);
        vFrame.setSize(600, 450);
        vFrame.setVisible(true);
    }

    public void startSmeNSConfig() {
        ConfigEditorFrame vFrame = new ConfigEditorFrame(false);
        vFrame.setSize(600, 600);
        vFrame.setVisible(true);
    }

    /**
     * Builds a shell command, runs it, drains the child's error and output streams on two gobbler
     * threads so the child is not blocked by full pipes, then marks the server active. On a system
     * other than Windows 95/98 the command becomes cmd.exe /C start "" followed by
     * .\tistartserver.bat PC DAEMON DEBUG, where the empty quoted string is the window title that
     * start expects.
     */
    public void startSmeNSServer() {
        try {
            String vShell = null;
            if (System.getProperty("os.name").equalsIgnoreCase("Windows 98") ||
                System.getProperty("os.name").equalsIgnoreCase("Windows 95")) {
                vShell = "start \"";
            }
            else {
                String vOpenTag = "";
                vOpenTag = "start \"\" ";
                vShell = "cmd.exe /C " + vOpenTag;
            }
            vShell += " ." + File.separator + "tistartserver.bat PC DAEMON DEBUG";

            System.out.println("ExecutionReceiver.vShell= " + vShell);
            // exec returns without waiting for the script; if it throws IOException the flag, menu
            // items and image below are left unchanged.
            Process proc = Runtime.getRuntime().exec(vShell);
            RuntimeStreamGobbler errorGobbler = new
                RuntimeStreamGobbler(proc.getErrorStream(), "ERROR");
            // any output?
            RuntimeStreamGobbler outputGobbler = new
                RuntimeStreamGobbler(proc.getInputStream(), "OUTPUT");

            // kick them off
            errorGobbler.start();
            outputGobbler.start();
            // The state change happens only after a successful exec; a failure to swap the tray
            // image below is printed but does not undo the flag or the menu items.
            SMENS_ACTIVE_STATE = true;
            iStart.setEnabled(false);
            iStop.setEnabled(true);
            try {
                // Reaches into the button's tray icon field directly to change the image shown in
                // the tray.
                WindowsTrayIcon vIcon = icon[0].icon;
                vIcon.setImage(loadImage("smens_on.gif"), 16, 16);
            }
            catch (TrayIconException exc) {
                exc.printStackTrace();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        catch (IOException ex) {
            System.out.println("Errore int startSmeNSServer().");
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors startSmeNSServer with the stop script, e.g. cmd.exe /C start "" .\stopserver.bat on
     * newer Windows, then clears the flag, re-enables Start, disables Stop and shows the off
     * image.
     */
    public void stopSmeNSServer() {
        try {
            String vShell = null;
            if (System.getProperty("os.name").equalsIgnoreCase("Windows 98") ||
                System.getProperty("os.name").equalsIgnoreCase("Windows 95")) {
                vShell = "start \"";
            }
            else {
                String vOpenTag = "";
                vOpenTag = "start \"\" ";
                vShell = "cmd.exe /C " + vOpenTag;
            }

            vShell += "." + File.separator + "stopserver.bat";

            System.out.println("ExecutionReceiver.vShell= " + vShell);
            Process proc = Runtime.getRuntime().exec(vShell);
            RuntimeStreamGobbler errorGobbler = new
                RuntimeStreamGobbler(proc.getErrorStream(), "ERROR");
            // any output?
            RuntimeStreamGobbler outputGobbler = new
                RuntimeStreamGobbler(proc.getInputStream(), "OUTPUT");

            // kick them off
            errorGobbler.start();
            outputGobbler.start();
            SMENS_ACTIVE_STATE = false;
            iStart.setEnabled(true);
            iStop.setEnabled(false);
            try {
                WindowsTrayIcon vIcon = icon[0].icon;
                vIcon.setImage(loadImage("smens_off.gif"), 16, 16);
            }
            catch (TrayIconException exc) {
                exc.printStackTrace();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        catch (IOException ex) {
            System.out.println("Errore in stopSmeNSServer().");
            ex.printStackTrace();
        }
    }


    /**
     * Application entry point.
     * @param args Command line arguments.
     */
    public static void main(String[] args) {
        try {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            String appName = "SmeNS";
            // Messages a window registered under the same application name; the code treats any
            // result other than -1 as a running instance answering, so this process prints the
            // result and returns without creating a tray or a server.
            long result = WindowsTrayIcon.sendWindowsMessage(appName, 1234);
            if (result != -1) {
                System.out.println(
                    "Already running other instance of " + appName +
                    " (returns: " + result + ")");
                return;
            }
            // The tray is initialized before the manager is built, since the constructor creates
            // the tray icon button and registers the message callback.
            WindowsTrayIcon.initTrayIcon(appName);

            TrayIconManager test = new TrayIconManager();
            // Centering uses the current size, so it comes after the constructor's setSize(200,
            // 80).
            centerDialog(test);
            test.show();
        }
        catch (TrayIconException e) {
            System.out.println("Error: " + e.getMessage());
        }
        catch (InterruptedException e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    /**
     * Exits the application.
     */
    public void doExit() {
        System.out.println("Exit selected.");
        // The tray is cleaned up first, then the stop script is launched; exec does not wait, so
        // the pause below keeps the JVM alive for three seconds after that launch, and an
        // interrupted pause ends with status 1 instead of 0.
        WindowsTrayIcon.cleanUp();
        stopSmeNSServer();
        try {
            Thread.sleep(3000);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    /**
     * Hides the main window.
     * @param exitOnFail If true, calls doExit() if the hiding failed.
     */
    public void doHide(boolean exitOnFail) {
        // The window is hidden only if at least one tray button reports itself visible; otherwise
        // it stays shown, a message is printed and, when exitOnFail is true, the application
        // exits. The Hide button passes false, so a failed hide never exits from there.
        System.out.println("Hide selected.");
        boolean visible = true;
        for (int k = 0; k < icon.length; k++) {
            if (icon[k].testVisible()) {
                visible = false;
            }
        }
        setVisible(visible);
        if (visible) {
            System.out.println(
                "Hide works only when there's an icon in the system tray.");
            if (exitOnFail) {
                doExit();
            }
        }
    }

    /**
     * Centers a dialog on the screen.
     */
    public static void centerDialog(Window frame) {
        Dimension dialogSize = frame.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the frame's top-left corner so its center matches the screen's, e.g. a 200x80
        // frame on a 1024x768 screen goes to (512 - 100, 384 - 40) = (412, 344).
        frame.setLocation(screenSize.width / 2 - dialogSize.width / 2,
                          screenSize.height / 2 - dialogSize.height / 2);
    }

    /**
     * Listens Windows messages.
     */
    private class WindowsMessageCallback
        implements TrayIconCallback {
        /**
         * Runs when another instance's sendWindowsMessage reaches this one; it reshows the window
         * and returns 4321, which main in the sender only compares against -1.
         */
        public int callback(int param) {
            System.out.println(
                "Other instance started (parameter: " + param + ")");
            setVisible(true);
            requestFocus();
            return 4321;
        }
    }

    /**
     * Listens to the exit button and menu item.
     */
    private class ExitListener
        implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            doExit();
        }
    }

    /**
     * Listens to the "Restore" event.
     */
    private class RestoreListener
        implements ActionListener {
        /**
         * Only selects which log line is printed; both sources reshow the window the same way.
         */
        protected boolean from_menu;

        public RestoreListener(boolean fromMenu) {
            from_menu = fromMenu;
        }

        public void actionPerformed(ActionEvent evt) {
            if (from_menu) {
                System.out.println("Restore selected..");
            }
            else {
                System.out.println("Tray icon button pressed..");
            }
            setVisible(true);
            requestFocus();
        }
    }

    /**
     * Listens to the hide button.
     */
    private class HideListener
        implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            doHide(false);
        }
    }

    /**
     * Exits the program on main window closure.
     */
    private class ExitWindowListener
        extends WindowAdapter {
        public void windowClosing(WindowEvent evt) {
            // Closing the window ends the JVM after tray cleanup without launching the stop
            // script, unlike doExit.
            WindowsTrayIcon.cleanUp();
            System.exit(0);
        }
    }

  /**
   * Listens to the Start/Stop Server events.
   */
  private class ChangeMenuListener
      implements ActionListener {
      protected TrayIconPopupSimpleItem m_Item;

      public ChangeMenuListener(TrayIconPopupSimpleItem item, boolean aInitialStateStarted) {
          m_Item = item;
          if (aInitialStateStarted) {
            startSmeNSServer();
          }
      }

      public void actionPerformed(ActionEvent evt) {
          TrayIconPopupSimpleItem source = (TrayIconPopupSimpleItem) evt.
              getSource();
          if ("Start".equalsIgnoreCase(source.getName())) {
              startSmeNSServer();
          }
          else {
            stopSmeNSServer();
          }
      }
  }

  /**
   * Listens to Options menu item selection.
   */
  private class OptionMenuListener
      implements ActionListener {
      public static final int CONFIG = 0;
      public static final int CLIENT = 1;
      public static final int START_SERVER = 2;
      public static final int STOP_SERVER = 3;
      public static final int START_SMEDG = 4;
      /**
       * The constructor always replaces this default with the condition it is given.
       */
      int iCondition = CLIENT;

      public OptionMenuListener(int aCondition) {
          iCondition = aCondition;
      }

      /**
       * Dispatches on the condition fixed at construction; a value matching none of the cases does
       * nothing.
       */
      public void actionPerformed(ActionEvent evt) {
          switch (iCondition) {
            case CONFIG : {
                startSmeNSConfig();
                break;
            }
            case CLIENT : {
                startSmeNSClient();
                break;
            }
            case START_SERVER : {
                startSmeNSServer();
                break;
            }
            case STOP_SERVER : {
                stopSmeNSServer();
                break;
            }
            case START_SMEDG : {
              startSmeDGTester();
              break;
          }
        }
      }
  }
}
