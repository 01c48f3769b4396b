/*
 * Supplies JavaMail with a user name and password by asking the user for them. JavaMail calls
 * getPasswordAuthentication, which opens a Swing login dialog. The dialog shows the protocol,
 * host, port and prompt, taking each from the constructor values or else from what JavaMail
 * reports for the request. On OK it saves the entries in the IMAP_USER and IMAP_PASSWORD variables
 * and returns them; otherwise it returns null. buildAuthenticationG30 is a second path: it opens a
 * setup-engine form seeded from those same variables, reads Account and Password back from the
 * form's XML, and also keeps them in iUsername and iPassword.
 */
package Telbetix.smeui.uimailer;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uisetup.SetupUtility;
import Telbetix.smeui.uisetup.UIDialogSetupEngine;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.dom4j.Document;
import org.dom4j.Element;

public class SimpleAuthenticator extends Authenticator {
    /**
     * Frame di riferimento grafico.
     */
    Frame frame;

    /**
     * -1 means no port was given; the port JavaMail requests is then used.
     */
    int iPort = -1;

    /**
     * When null, the protocol JavaMail requests is shown instead.
     */
    String iProtocol = null;

    /**
     * These pre-fill the dialog; buildAuthenticationG30 overwrites them with what its form
     * returns.
     */
    String iUsername, iPassword;

    InetAddress iAddress = null;

    /**
     * Only the seven-argument constructor resolves this name into iAddress; the one-argument
     * constructor never does.
     */
    String iServer = "localhost";

    /**
     * When null, JavaMail's requesting prompt or a fixed text is shown.
     */
    String iPrompt = null;

    /* Contiene il setup grafico da utilizzare */
    private UIFunInputStructure iFunInput;

    /**
     * Sets only the frame: the port stays -1, the other values stay null and iServer is not
     * resolved, so every shown value comes from the JavaMail request.
     */
    public SimpleAuthenticator(Frame f) {
        this.frame = f;
    }

    /**
     * Resolves the server name at once; an unknown host is logged and leaves iAddress null, so the
     * dialog falls back to the site JavaMail requests.
     */
    public SimpleAuthenticator(Frame f, String aPrompt, String aProtocol, String aServer, int aPort, String aUser, String aPassword) {
        this(f);
        this.iUsername = aUser;
        this.iPassword = aPassword;
        this.iPort = aPort;
        this.iProtocol = aProtocol;
        this.iServer = aServer;
        this.iPrompt = aPrompt;
        try
        {
            this.iAddress = InetAddress.getByName(this.iServer);
        }
        catch (UnknownHostException ex)
        {
            LogManager.error(ex);
            this.iAddress = null;
        }
    }

    /**
     * @param aFunInput the iFunInput to set
     */
    public void setFunInput(UIFunInputStructure aFunInput) {
        // Its graphic setup is copied into the form that buildAuthenticationG30 opens; it may stay
        // null.
        this.iFunInput = aFunInput;
    }


    /*
     * (non-Javadoc)
     * @see javax.mail.Authenticator#getPasswordAuthentication()
     */
    protected PasswordAuthentication getPasswordAuthentication() {
        // Always goes through the Swing dialog of buildAuthentication; buildAuthenticationG30 is
        // not reached from here.
        return buildAuthentication();
    }

    /**
     * Crea un'autenticazione (utente e password) in base al tipo di contesto
     * G30.
     * @return L'autenticazione.
     */
    protected PasswordAuthentication buildAuthenticationG30() {
        // Prompt and protocol use the same fallbacks as in buildAuthentication.
        String prompt = (this.iPrompt == null ? this.getRequestingPrompt() : this.iPrompt);
        if (prompt == null) {
            prompt = "Please login...";
        }
        String protocol = (this.iProtocol == null ? this.getRequestingProtocol() : this.iProtocol);
        if (protocol == null) {
            protocol = "Unknown protocol";
        }
        Document vSuggDoc = null;
        // A suggestion document is built only when at least one of IMAP_SYSTEM, IMAP_USER or
        // IMAP_PASSWORD is set; otherwise vSuggDoc stays null and the form gets no suggestions.
        if (UIVariableManager.getVariable("IMAP_SYSTEM") != null || UIVariableManager.getVariable("IMAP_USER") != null || UIVariableManager.getVariable("IMAP_PASSWORD") != null) {
            // The template has blank Server, Account and Password attributes, and dom4j
            // addAttribute replaces an existing value. So each set variable fills its own blank:
            // with only IMAP_USER set, the Setup element carries that account and leaves Server
            // and Password blank.
            String vSuggString = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>\r\n" + "<Base><SecList><Setup Server=\"\" Account=\"\" Password=\"\"/></SecList></Base>";
            vSuggDoc = UIXmlUtilities.buildDocumentFromXmlString(vSuggString);
            Element vSetup = (Element) vSuggDoc.getRootElement().selectSingleNode("//Setup");
            if (vSetup != null) {
                if (UIVariableManager.getVariable("IMAP_SYSTEM") != null) {
                    vSetup.addAttribute("Server", UIVariableManager.getVariable("IMAP_SYSTEM").getValore());
                }
                if (UIVariableManager.getVariable("IMAP_USER") != null) {
                    vSetup.addAttribute("Account", UIVariableManager.getVariable("IMAP_USER").getValore());
                }
                if (UIVariableManager.getVariable("IMAP_PASSWORD") != null) {
                    vSetup.addAttribute("Password", UIVariableManager.getVariable("IMAP_PASSWORD").getValore());
                }
            }
        }

        //Richiamo il setup grafico
        String vCfgConfName = "**";
        // The setup is looked up for the main frame's current user and environment.
        String vCfgUserName = MainGuiFrame.getUser();
        String vCfgAmbName = MainGuiFrame.getDescAmbiente();

        // Only the Login section is requested from the setup form.
        String[] vSezArr = {"Login"};
        String vParam = SetupUtility.getG30Param(true, 8, true, false);
        
        
        //costruisco la UIFunInputStructure
        UIFunInputStructure vFun = SetupUtility.paramsToFun("GES.EDT",
                vParam,
                new Oggetto("RE", "U-", "G.SER.IMA", "Setup FRM"),
                vCfgAmbName,
                vCfgUserName,
                vCfgConfName,
                null,
                vSuggDoc != null ? vSuggDoc.asXML() : null,
                new Oggetto("RE", "L-", "SER_IMAP", "Configuratore FRM"),
                vSezArr);

        //Imposto il setup grafico
        if (this.iFunInput != null) {
            // Carries the graphic setup given through setFunInput onto the new structure; without
            // it the form keeps what paramsToFun set.
            vFun.setSetupGrafico(this.iFunInput.getSetupGrafico());
        }

        UIDialogSetupEngine vDlg = new UIDialogSetupEngine(this.frame, MainGuiFrame.getFocusedGuiFrame(), vFun);

        // The result is the form's XML as a string; a null result ends the method with a null
        // authentication.
        String vData = vDlg.getResult();

        if (vData == null) {
            return null;
        } else {
            Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vData);
            String vUsername = null;
            String vPassword = null;
            // vData contiene la password: non va scritta nel log
            LogManager.logSYSOUT("Dati Login ricevuti");
            Element vSetup = null;
            // Account and Password are read from the first Setup element found in the result. They
            // are also saved in iUsername and iPassword, so a later buildAuthentication dialog
            // pre-fills them. If there is no document or no Setup element, both credentials stay
            // null.
            if (vDoc != null) {
                vSetup = (Element) vDoc.getRootElement().selectSingleNode("//Setup");
                if (vSetup != null) {
                    vUsername = vSetup.attributeValue("Account");
                    vPassword = vSetup.attributeValue("Password");
                    this.iUsername = vUsername;
                    this.iPassword = vPassword;
                }
            }
            String vEditedUser = vUsername;
            String vEditedPwd = vPassword;

            String host = null;
            InetAddress inet = (this.iAddress == null ? this.getRequestingSite() : this.iAddress);
            if (inet != null) {
                host = inet.getHostName();
            }

            if (host == null) {
                host = "Unknown host";
            }

            String port = "";
            int portnum = (this.iPort > -1 ? this.getRequestingPort() : this.iPort);
            if (portnum != -1) {
                port = ", port " + portnum + " ";
            }

            String info = "Connecting to " + protocol + " mail service on host " + host + port;

            // Returns the values read from the form, which may be null.
            return new PasswordAuthentication(vEditedUser, vEditedPwd);
        }
    }

    private PasswordAuthentication buildAuthentication() {
        // Each shown value prefers what the constructor set, then what JavaMail reports for the
        // current request, then fixed text.
        String prompt = (this.iPrompt == null ? this.getRequestingPrompt() : this.iPrompt);
        if (prompt == null) {
            prompt = "Please login...";
        }
        String protocol = (this.iProtocol == null ? this.getRequestingProtocol() : this.iProtocol);
        if (protocol == null) {
            protocol = "Unknown protocol";
        }

        String host = null;
        // iAddress is set only when the constructor resolved the server; otherwise the requesting
        // site is used, and with neither the label shows Unknown host.
        InetAddress inet = (this.iAddress == null ? this.getRequestingSite() : this.iAddress);
        if (inet != null) {
            host = inet.getHostName();
        }

        if (host == null) {
            host = "Unknown host";
        }

        String port = "";
        // -1 means no port. For example, iPort -1 with requesting port 143 gives ", port 143 "; if
        // both are -1 the port text stays empty.
        int portnum = (this.iPort == -1 ? this.getRequestingPort() : this.iPort);
        if (portnum != -1) {
            port = ", port " + portnum + " ";
        }

        String info = "Connecting to " + protocol + " mail service on host " + host + port;

        // JComponent is abstract, so an empty anonymous subclass serves as the panel passed to the
        // dialog.
        JComponent d = new JComponent() {};
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        d.setLayout(gb);
        // One constraints object is reused for every component; GridBagLayout.setConstraints keeps
        // a copy, so changing c afterwards does not alter components already added.
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;

        // REMAINDER puts each of the two info labels on a row of its own.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.0;
        d.add(constrain(new JLabel(info), gb, c));
        d.add(constrain(new JLabel(prompt), gb, c));

        // In each label and field pair, the label takes one cell and the field ends the row; with
        // weightx 1.0 and horizontal fill, the field takes the extra width.
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        d.add(constrain(new JLabel("Username:"), gb, c));
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        // Pre-fills the constructor or G30 value, else the JavaMail default user name, which may
        // be null.
        String user = (this.iUsername == null ? this.getDefaultUserName() : this.iUsername);
        JTextField username = new JTextField(user, 20);
        d.add(constrain(username, gb, c));

        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 0.0;
        d.add(constrain(new JLabel("Password:"), gb, c));
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        // A null password is shown as an empty field.
        String pwd = (this.iPassword == null ? "" : this.iPassword);
        JPasswordField password = new JPasswordField(pwd, 20);
        d.add(constrain(password, gb, c));

        // When a user name is already filled in, focus goes to the password field so only the
        // password needs typing.
        if (user != null && user.length() > 0) {
            password.requestFocus();
        } else {
            username.requestFocus();
        }

        int result = ExtendedOptionPane.showConfirmDialog(
                this.frame,
                d,
                "Login",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        // Any result other than OK returns null, so this request gets no credentials.
        if (result == JOptionPane.OK_OPTION) {
            String vEditedUser = username.getText();
            char[] vPwdArr = password.getPassword();
            String vEditedPwd = new String(vPwdArr);
            // These are the same variables buildAuthenticationG30 reads back as suggestions and
            // ImapConnections.getWorkingStore passes to its engine.
            UIVariableManager.setVarValue("IMAP_USER", vEditedUser);
            UIVariableManager.setVarValue("IMAP_PASSWORD", vEditedPwd);
            return new PasswordAuthentication(vEditedUser, vEditedPwd);
        } else {
            return null;
        }
    }

    /**
     * Registers c for cmp in gb and returns cmp, so the call can sit inside d.add.
     */
    private Component constrain(Component cmp, GridBagLayout gb, GridBagConstraints c) {
        gb.setConstraints(cmp, c);
        return cmp;
    }
}
