/*
 * Builds a two-row header in a 3x2 grid, with an object label in each side cell and a title label
 * in each centre cell. The constructor stores the four objects and two titles, then buildPanel
 * creates the object labels from the owner module's main frame and the server session ID. It then
 * calls jbInit to lay out the cells, and finally fills in the texts and applies the header
 * background. A cell with no object shows a single space and no icon. After construction,
 * setObjectN and setTitleN update the labels in place. The background comes from the *HEADERCOLOR
 * variable through setColor, which stops reading that variable once it finds it empty.
 */
package Telbetix.smeui.uicommand;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiobjectfield.UIObjectLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Section header panel with two block title label.
 */
public class UIHeaderPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    GridBagLayout iGridLayout = new GridBagLayout();

    /**
     * These cells form a 3x2 grid. The top row holds object 1, title 1 and object 3, and the
     * bottom row holds object 2, title 2 and object 4.
     */
    JPanel iObj1Panel = new JPanel();
    JPanel iTitle1Panel = new JPanel();
    JPanel iObj3Panel = new JPanel();

    JPanel iObj2Panel = new JPanel();
    JPanel iTitle2Panel = new JPanel();
    JPanel iObj4Panel = new JPanel();

    UIObjectLabel iObjLabel1 = null;
    UIObjectLabel iObjLabel2 = null;
    JLabel iTitleLabel1 = new JLabel();

    JLabel iTitleLabel2 = new JLabel();
    UIObjectLabel iObjLabel3 = null;
    UIObjectLabel iObjLabel4 = null;

    /**
     * Each FlowLayout belongs to the cell panel of the same name; jbInit installs and configures
     * them.
     */
    FlowLayout iObj2Layout = new FlowLayout();
    FlowLayout iObj1Layout = new FlowLayout();
    FlowLayout iTitle1Layout = new FlowLayout();

    FlowLayout iTitle2Layout = new FlowLayout();
    FlowLayout iObj4Layout = new FlowLayout();
    FlowLayout iObj3Layout = new FlowLayout();

    /**
     * buildPanel calls getMainFrame on this module, so a null owner makes construction throw a
     * NullPointerException.
     */
    AbstractModulePanel iOwnerModule = null;
    Oggetto iObj1 = null;
    Oggetto iObj2 = null;
    Oggetto iObj3 = null;
    Oggetto iObj4 = null;

    String iTitle1 = null;
    String iTitle2 = null;

    /**
     * @param aOwnerModule The owner module
     */
    public UIHeaderPanel(AbstractModulePanel aOwnerModule) {
        // Passes null for all four objects and empty strings for both titles, so every object cell
        // starts blank and both titles have empty text.
        this(aOwnerModule, null, null, null, null, "", "");
    }

    /**
     * Constructor.
     *
     * @param aOwnerModule The owner module
     * @param aObj1        The left upper object
     * @param aTitle1      The central upper title
     * @param aObj2        The left lower object
     * @param aObj3        The right upper object
     * @param aTitle2      The central lower title
     * @param aObj4        The right lower object
     */
    public UIHeaderPanel(AbstractModulePanel aOwnerModule, Oggetto aObj1, Oggetto aObj2, Oggetto aObj3,
                         Oggetto aObj4, String aTitle1, String aTitle2) {

        // true requests a double-buffered JPanel.
        super(true);

        iOwnerModule = aOwnerModule;
        iObj1 = aObj1;
        iObj2 = aObj2;
        iObj3 = aObj3;
        iObj4 = aObj4;

        // Only the lower-right object is checked. A code equal to "COL" in any letter case is
        // rewritten to "TRE" on the passed object itself, so the caller's instance changes as
        // well.
        if (iObj4 != null && "COL".equalsIgnoreCase(iObj4.getCodice())) {
            iObj4.setCodice("TRE");
        }

        iTitle1 = aTitle1;
        iTitle2 = aTitle2;

        // buildPanel reads every field assigned above, so it must run after them.
        buildPanel();

    }

    /**
     * Builds the graphic panel to be added to the Frame.
     */
    private void buildPanel() {

        // A label is created even when its object is null; the null case is blanked after layout,
        // below.
        iObjLabel1 = new UIObjectLabel(iOwnerModule.getMainFrame(), iOwnerModule.getMainFrame(),
                                       MainGuiFrame.getServerSessionID(), iObj1);
        iObjLabel2 = new UIObjectLabel(iOwnerModule.getMainFrame(), iOwnerModule.getMainFrame(),
                                       MainGuiFrame.getServerSessionID(), iObj2);
        iObjLabel3 = new UIObjectLabel(iOwnerModule.getMainFrame(), iOwnerModule.getMainFrame(),
                                       MainGuiFrame.getServerSessionID(), iObj3);
        iObjLabel4 = new UIObjectLabel(iOwnerModule.getMainFrame(), iOwnerModule.getMainFrame(),
                                       MainGuiFrame.getServerSessionID(), iObj4);

        // jbInit sets alignment on the labels and adds them to the cells, so the labels must exist
        // first. If jbInit throws, the exception is only logged and construction goes on with a
        // partly built layout.
        try {
            jbInit();
        } catch (Exception e) {
            LogManager.error(e);
        }

        iTitleLabel1.setText(iTitle1);
        setColor(iTitleLabel1);
        iTitleLabel2.setText(iTitle2);
        setColor(iTitleLabel2);

        // A single space, rather than empty text, leaves the label one text line high even with no
        // icon. setColor runs only for labels that show an object.
        if (iObj1 == null) {
            iObjLabel1.setIcon(null);
            iObjLabel1.setText(" ");
        } else {
            setColor(iObjLabel1);
        }

        if (iObj2 == null) {
            iObjLabel2.setIcon(null);
            iObjLabel2.setText(" ");
        } else {
            setColor(iObjLabel2);
        }

        if (iObj3 == null) {
            iObjLabel3.setIcon(null);
            iObjLabel3.setText(" ");
        } else {
            setColor(iObjLabel3);
        }

        if (iObj4 == null) {
            iObjLabel4.setIcon(null);
            iObjLabel4.setText(" ");
        } else {
            setColor(iObjLabel4);
        }

    }

    /**
     * Once *HEADERCOLOR is found empty this becomes true and is never reset, so every later
     * setColor call on this panel skips the lookup. iBackGroundColor holds the most recently
     * parsed colour.
     */
    private boolean noDefaultColor = false;

    private Color iBackGroundColor = null;

    /**
     * @param component The object whose background will be coloured
     */
    private void setColor(Component component) {

        // A null component is ignored. If the variable has a value, it is read and parsed again on
        // every call, and a component keeps its existing background when parsing returns null. For
        // example, construction makes six calls in jbInit and up to six in buildPanel. If the
        // variable is empty, only the first of those calls reads it.
        if (component == null) {
            return;
        }

        if (!noDefaultColor) {
            String envColor = UIVariableManager.getVarValue("*HEADERCOLOR");
            if (StringUtility.isNotEmpty(envColor)) {
                iBackGroundColor = TelbetixFormatUtility.colorCodeToColorObj(envColor);
                if (iBackGroundColor != null) {
                    component.setBackground(iBackGroundColor);
                }
            } else {
                noDefaultColor = true;
            }
        }

    }

    //Component initialization
    private void jbInit() throws Exception {
        this.setLayout(iGridLayout);

        iObj1Panel.setLayout(iObj1Layout);

        iTitle1Panel.setLayout(iTitle1Layout);

        iObj3Panel.setLayout(iObj3Layout);

        iObj2Panel.setLayout(iObj2Layout);

        iTitle2Panel.setLayout(iTitle2Layout);

        iObj4Panel.setLayout(iObj4Layout);

        // Label 1 is left-aligned. Label 2 is centred with its text to the right of its icon.
        // Labels 3 and 4 keep the alignment UIObjectLabel gives them.
        iObjLabel1.setHorizontalAlignment(SwingConstants.LEFT);

        iObjLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        iObjLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);

        // Both titles use bold 15-point Dialog, and only the upper title is red.
        iTitleLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
        iTitleLabel1.setForeground(Color.red);
        iTitleLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));

        // The side cells are left-aligned. The title layouts, used by the centre cells, keep
        // FlowLayout's default centre alignment. Zero gaps let each label sit flush in its cell.
        iObj2Layout.setAlignment(FlowLayout.LEFT);
        iObj2Layout.setHgap(0);
        iObj2Layout.setVgap(0);

        iObj1Layout.setAlignment(FlowLayout.LEFT);
        iObj1Layout.setHgap(0);
        iObj1Layout.setVgap(0);

        iObj4Layout.setAlignment(FlowLayout.LEFT);
        iObj4Layout.setHgap(0);
        iObj4Layout.setVgap(0);

        iObj3Layout.setAlignment(FlowLayout.LEFT);
        iObj3Layout.setHgap(0);
        iObj3Layout.setVgap(0);

        iTitle1Layout.setHgap(0);
        iTitle1Layout.setVgap(0);

        iTitle2Layout.setHgap(0);
        iTitle2Layout.setVgap(0);

        // Gridx and gridy place each cell panel, so that objects 1 and 3 flank title 1 on row 0.
        // Only the centre column has weightx 1, so all extra width goes to the titles. For
        // example, if each side cell needs 120 px and the title 200 px (insets included), a 600 px
        // panel gives the centre column 360 px. The top-row insets of 2/1 and bottom-row insets of
        // 1/2 leave 2 px at the outer edges and 2 px between the rows.
        this.add(iObj1Panel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                                                 , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 1, 2), 0, 0));
        this.add(iTitle1Panel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                                 , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 1, 2), 0, 0));
        this.add(iObj3Panel, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0
                                                 , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 1, 2), 0, 0));

        this.add(iObj2Panel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
                                                 , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 2, 2), 0, 0));
        this.add(iTitle2Panel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
                                                 , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 2, 2), 0, 0));
        this.add(iObj4Panel, new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0
                                                 , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 2, 2), 0, 0));

        // Each label goes into its cell before that cell panel receives the header background.
        iObj1Panel.add(iObjLabel1, null);
        setColor(iObj1Panel);
        iObj2Panel.add(iObjLabel2, null);
        setColor(iObj2Panel);
        iTitle1Panel.add(iTitleLabel1, null);
        setColor(iTitle1Panel);
        iTitle2Panel.add(iTitleLabel2, null);
        setColor(iTitle2Panel);
        iObj3Panel.add(iObjLabel3, null);
        setColor(iObj3Panel);
        iObj4Panel.add(iObjLabel4, null);
        setColor(iObj4Panel);
    }

    /**
     * A null object blanks the label the same way the constructor does. Otherwise the new object
     * is handed to the label. The iObj1 field is not updated, and setColor is not reapplied, so a
     * label that started blank keeps its original background. validate then repaint lay out and
     * redraw the changed cell.
     */
    public void setObject1(Oggetto aObj) {

        if (aObj == null) {
            iObjLabel1.setIcon(null);
            iObjLabel1.setText(" ");
        } else {
            iObjLabel1.setOggetto(aObj);
        }
        validate();
        repaint();
    }

    public void setObject2(Oggetto aObj) {

        if (aObj == null) {
            iObjLabel2.setIcon(null);
            iObjLabel2.setText(" ");
        } else {
            iObjLabel2.setOggetto(aObj);
        }
        validate();
        repaint();
    }

    public void setObject3(Oggetto aObj) {

        if (aObj == null) {
            iObjLabel3.setIcon(null);
            iObjLabel3.setText(" ");
        } else {
            iObjLabel3.setOggetto(aObj);
        }
        validate();
        repaint();
    }

    /**
     * Works like setObject1 for the lower-right cell, but an object coded "COL" is not rewritten
     * to "TRE" here as it is in the constructor.
     */
    public void setObject4(Oggetto aObj) {

        if (aObj == null) {
            iObjLabel4.setIcon(null);
            iObjLabel4.setText(" ");
        } else {
            iObjLabel4.setOggetto(aObj);
        }
        validate();
        repaint();
    }

    /**
     * @return The left upper object label
     */
    public UIObjectLabel getObjectLabel1() {
        // Returns the label shown in the header itself, so changes a caller makes to it appear
        // directly in this panel.
        return iObjLabel1;
    }

    /**
     * @return The left lower object label
     */
    public UIObjectLabel getObjectLabel2() {
        return iObjLabel2;
    }

    /**
     * @return The right upper object label
     */
    public UIObjectLabel getObjectLabel3() {
        return iObjLabel3;
    }

    /**
     * @return The right lower object label
     */
    public UIObjectLabel getObjectLabel4() {
        return iObjLabel4;
    }

    /**
     * @return The central upper title label
     */
    public JLabel getTitleLabel1() {
        return iTitleLabel1;
    }

    /**
     * @return The central lower title label
     */
    public JLabel getTitleLabel2() {
        return iTitleLabel2;
    }

    /**
     * Sets the text and validates only the label. The iTitle1 field keeps the title given at
     * construction.
     */
    public void setTitle1(String aTitle) {
        iTitleLabel1.setText(aTitle);
        iTitleLabel1.validate();
        iTitleLabel1.repaint();
    }

    /**
     * Unlike setTitle1, this only marks the label invalid, so any size change takes effect at the
     * container's next validation. repaint still redraws the label.
     */
    public void setTitle2(String aTitle) {
        iTitleLabel2.setText(aTitle);
        iTitleLabel2.invalidate();
        iTitleLabel2.repaint();
    }
}
