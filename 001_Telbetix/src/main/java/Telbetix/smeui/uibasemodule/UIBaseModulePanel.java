/*
 * Shows a vertical split pane. The upper tabs hold the module's XML tree, a window-stack tree and
 * an embedded cart. The lower tabs hold the variable, language-variable, server and listener
 * grids, system info and an image producer. jbInit must run before the two build methods, since it
 * creates the tabbed panes they fill. Most tabs are wrapped in JPopupTabbedPanePanel subclasses
 * whose executeAction handles "REFRESH" by building new content from a fresh XML document and
 * swapping it in with setContainedComponent. The server and listener grids load their data from
 * UIXmlProvider through fixed function strings, while the language grid is built locally from
 * LangManager.
 */
package Telbetix.smeui.uibasemodule;

import Telbetix.smec_s.utility.JPopupTabbedPaneListener;
import Telbetix.smec_s.utility.JPopupTabbedPanePanel;
import Telbetix.smec_s.utility.TelbetixIconUtility;
import Telbetix.smec_s.utility.TreeUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smec_s.utility.lang.LangVariable;
import Telbetix.smeui.uicart.UIAdvancedCartDialog2;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uigridxml.tablepanel.UIGridXmlTablePanel;
import Telbetix.smeui.uiimage.UIImageProducerPanel;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.UIStackUtility;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uitree.UITreePanel;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UISystemProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

public class UIBaseModulePanel extends JPanel {
  /**
   * Set once by the constructor. Every tab reads the main frame, father and XML document through
   * it.
   */
  UIBaseModule iBaseModule = null;
  private JSplitPane iSplitPanel;
  private JTabbedPane iUpperTabbedPane;
  private JTabbedPane iBottomTabbedPane;

  public UIBaseModulePanel(UIBaseModule aBaseModule) {
    super(true);
    setLayout(new BorderLayout());
    iBaseModule = aBaseModule;
    // Creates iUpperTabbedPane and iBottomTabbedPane. The two build calls below dereference them,
    // so running them first would throw a NullPointerException.
    this.jbInit();
    buildUpperTabPanels();
    buildBottomTabPanels();
  }

  private void buildBottomTabPanels() {
    // listeners
    iBottomTabbedPane.addMouseListener(new JPopupTabbedPaneListener(iBottomTabbedPane));
    // variables grid
    UIGridXmlTablePanel vVarPanel =
        new UIGridXmlTablePanel(iBaseModule.getMainFrame(), iBaseModule.getMainFrame(),
            UIVariableManager.getVarListAsTableXML(), 0, 0);
    // On "REFRESH" a new grid is built from a fresh variable list and replaces the shown one. Any
    // other action string is ignored.
    JPopupTabbedPanePanel vPanel = new JPopupTabbedPanePanel(vVarPanel, UIPopupMenu.iBIcon) {

      @Override
      public void executeAction(String anAction) {
        if (anAction.equals("REFRESH")) {
          UIGridXmlTablePanel vVarPanel =
              new UIGridXmlTablePanel(iBaseModule.getMainFrame(), iBaseModule.getMainFrame(),
                  UIVariableManager.getVarListAsTableXML(), 0, 0);
          setContainedComponent(vVarPanel);
        }
      }
    };
    iBottomTabbedPane.addTab(LangManager.getMessage("VAL.0029"), null, vPanel, null);
    JPanel vConsolePanel = new JPanel();
    vConsolePanel.setBackground(Color.WHITE);

    // language variables grid
    JPanel vLangPanel = new JPanel(new BorderLayout());
    UIGridXmlTablePanel vLangVarPanel =
        new UIGridXmlTablePanel(iBaseModule.getMainFrame(), iBaseModule.getMainFrame(),
            this.getLangVarListAsTableXML(), 0, 0);
    vLangPanel.add(vLangVarPanel, BorderLayout.CENTER);
    JPanel vBottomLangPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton vSaveAsLangFileButton = new JButton("Save as local file");
    vSaveAsLangFileButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        LangManager.saveAsLocalFile();
      }

    });
    vBottomLangPanel.add(vSaveAsLangFileButton);
    // The save button is always created, but its bar is added to the language tab only when
    // MainApplication.DEBUG is true.
    if (MainApplication.DEBUG) {
      vLangPanel.add(vBottomLangPanel, BorderLayout.SOUTH);
    }
    iBottomTabbedPane.addTab(LangManager.getMessage("VAL.0032"), null, vLangPanel, null);

    // server grid
    UIGridXmlTablePanel vServersGridPanel =
        new UIGridXmlTablePanel(iBaseModule.getMainFrame(), iBaseModule.getMainFrame(),
            this.getServersStateAsTableXml(), 0, 0);
    JPopupTabbedPanePanel vServerPanel = new JPopupTabbedPanePanel(vServersGridPanel, UIPopupMenu.iBIcon) {

      @Override
      public void executeAction(String anAction) {
        if (anAction.equals("REFRESH")) {
          // Calls getServersStateAsTableXml again, so each REFRESH makes a new read through
          // UIXmlProvider.
          UIGridXmlTablePanel vServersGridPanel =
              new UIGridXmlTablePanel(iBaseModule.getMainFrame(), iBaseModule.getMainFrame(),
                  getServersStateAsTableXml(), 0, 0);
          setContainedComponent(vServersGridPanel);
        }
      }
    };
    iBottomTabbedPane.addTab("Servers", null, vServerPanel, null);

    // listener grid
    UIGridXmlTablePanel vListenersGridPanel =
        new UIGridXmlTablePanel(iBaseModule.getMainFrame(), iBaseModule.getMainFrame(),
            this.getListenersStateAsTableXml(), 0, 0);
    JPopupTabbedPanePanel vListenerPanel = new JPopupTabbedPanePanel(vListenersGridPanel, UIPopupMenu.iBIcon) {

      @Override
      public void executeAction(String anAction) {
        if (anAction.equals("REFRESH")) {
          UIGridXmlTablePanel vListenersGridPanel =
              new UIGridXmlTablePanel(iBaseModule.getMainFrame(), iBaseModule.getMainFrame(),
                  getListenersStateAsTableXml(), 0, 0);
          setContainedComponent(vListenersGridPanel);
        }
      }
    };
    iBottomTabbedPane.addTab("Listeners", null, vListenerPanel, null);

    // The system info panel is added directly, without a popup wrapper, so it has no REFRESH
    // handling.
    iBottomTabbedPane.addTab("System info", null, UISystemProperty.getInfoPanel(iBaseModule.getMainFrame(),
        iBaseModule.getMainFrame()), null);
    // image producer tab
    UIImageProducerPanel vIcoPanel = new UIImageProducerPanel(false);
    vIcoPanel.setFilesLocation(TelbetixIconUtility.getDefaultIconPath(),
        TelbetixIconUtility.getEnvironmentIconPath());
    // executeAction is empty, so REFRESH and every other action leave the image tab unchanged.
    JPopupTabbedPanePanel vPIcoPanel = new JPopupTabbedPanePanel(vIcoPanel, UIPopupMenu.iBIcon) {

      @Override
      public void executeAction(String anAction) {
      }
    };
    iBottomTabbedPane.addTab(LangManager.getMessage("VAL.0028"), null, vPIcoPanel, null);
  }

  /**
   * Builds a two-column grid of code and value with one row per LangManager entry, then parses it
   * into a dom4j Document. Unlike the server and listener readers, a parse failure returns null
   * without printing anything.
   */
  protected Document getLangVarListAsTableXML() {
    Document vResult = null;
    // retrieve variables and render as table xml
    UIGridColumn[] vColumns = new UIGridColumn[2];
    vColumns[0] =
        new UIGridColumn("CODVAR", LangManager.getMessage("LAB.0024"), "", "10", "", "", "", "");
    vColumns[1] =
        new UIGridColumn("VALVAR", LangManager.getMessage("LAB.0023"), "", "100", "", "", "", "");
    // The array is sized from the map, so three entries give rows 0 to 2, each filled once by the
    // key loop below.
    UIGridRow[] vRows = new UIGridRow[LangManager.getLangVarList().size()];
    LangVariable vTmpVar = null;
    int vIndex = 0;
    for (Iterator vIter = LangManager.getLangVarList().keySet().iterator(); vIter.hasNext();) {
      Object vKey = vIter.next();
      vTmpVar = LangManager.getLangVarList().get(vKey);
      // Cells follow the column order: CODVAR takes getCodice and VALVAR takes getValore.
      vRows[vIndex++] = new UIGridRow("", "", "", new String[] {vTmpVar.getCodice(), vTmpVar.getValore()});
    }
    UIGridXmlObject vTableObj = new UIGridXmlObject(vColumns, vRows);
    try {
      vResult = DocumentHelper.parseText(vTableObj.getXml("Lang variables list", "F(EXB;;)",
          "Lang variables list", ""));
    } catch (DocumentException exc) {
      vResult = null;
    }
    return vResult;
  }

  /**
   * Decodes a fixed function string into a UIFunInputStructure and reads its XML through
   * UIXmlProvider, with the module's father as parent. The result is then parsed. It runs when the
   * tab is built and on each REFRESH, and returns null after printing the stack trace if parsing
   * fails.
   */
  public Document getServersStateAsTableXml() {
    Document vResult = null;
    // retrieve server state as table xml
    UIFunctionDecoder vFunDec = new UIFunctionDecoder("F(EXB;JA_00_17;SRV.ACT)");
    UIFunInputStructure vFunInp = vFunDec.getFunInput();
    String vXml = UIXmlProvider.readXml(iBaseModule.getFather(), vFunInp);
    try {
      vResult = DocumentHelper.parseText(vXml);
    } catch (DocumentException exc) {
      exc.printStackTrace();
      vResult = null;
    }
    return vResult;
  }

  /**
   * Works the same way as getServersStateAsTableXml but with a different function string, and it
   * also returns null on a parse error.
   */
  public Document getListenersStateAsTableXml() {
    Document vResult = null;
    // retrieve listener state as table xml
    UIFunctionDecoder vFunDec = new UIFunctionDecoder("F(EXB;JA_00_16;LIS.ACT)");
    UIFunInputStructure vFunInp = vFunDec.getFunInput();
    String vXml = UIXmlProvider.readXml(iBaseModule.getFather(), vFunInp);
    try {
      vResult = DocumentHelper.parseText(vXml);
    } catch (DocumentException exc) {
      exc.printStackTrace();
      vResult = null;
    }
    return vResult;
  }

  private void buildUpperTabPanels() {
    iUpperTabbedPane.addMouseListener(new JPopupTabbedPaneListener(iUpperTabbedPane));
    UITreePanel vTreePanel =
        new UITreePanel(iBaseModule, iBaseModule.getXMLDocument().getRootElement(), "A01", true, true);
    // Registers the main frame so that events from the tree reach it.
    vTreePanel.addGuiListener(iBaseModule.getMainFrame());
    iUpperTabbedPane.addTab(LangManager.getMessage("VAL.0030"), null, vTreePanel, null);
    // execution stack tab
    final UITreePanel vStackTreePanel;
    // Takes a snapshot of the window stack at construction time. The tree stays as it is until a
    // REFRESH builds a new one.
    vStackTreePanel =
        new UITreePanel(iBaseModule, UIStackUtility.buildWindowsStackAsXMLDocument().getRootElement(), "A01",
            true, true);
    vStackTreePanel.addGuiListener(iBaseModule.getMainFrame());
    JPopupTabbedPanePanel vStackTabbedPanel = new JPopupTabbedPanePanel(vStackTreePanel, UIPopupMenu.iBIcon) {

      @Override
      public void executeAction(String anAction) {
        if (anAction.equals("REFRESH")) {
          final UITreePanel vStackTreePanel;
          vStackTreePanel =
              new UITreePanel(iBaseModule, UIStackUtility.buildWindowsStackAsXMLDocument().getRootElement(),
                  "A01", true, true);
          vStackTreePanel.addGuiListener(iBaseModule.getMainFrame());
          setContainedComponent(vStackTreePanel);
          // The refreshed tree is a new instance, so the expansion done for the first tree does
          // not carry over and has to be repeated.
          TreeUtility.expandAllTree(vStackTreePanel.getTree());
        }

      }
    };
    TreeUtility.expandAllTree(vStackTreePanel.getTree());
    iUpperTabbedPane.addTab(LangManager.getMessage("LAB.0307"), null, vStackTabbedPanel, null);
    // cart tab
    final UIAdvancedCartDialog2 vCart = new UIAdvancedCartDialog2(iBaseModule.getMainFrame(), iBaseModule);
    // The cart dialog itself is never shown, since only its content pane goes into the tab. Its OK
    // button is hidden here.
    vCart.iOKButton.setVisible(false);
    JPopupTabbedPanePanel vCartPanel = new JPopupTabbedPanePanel(vCart.getContentPane(), UIPopupMenu.iBIcon) {

      @Override
      public void executeAction(String anAction) {
        if (anAction.equals("REFRESH")) {
          // Refresh is delegated to the cart's own refresh button through doClick, so the cart's
          // existing refresh handler does the work.
          vCart.iRefreshButton.doClick();
        }
      }
    };
    iUpperTabbedPane.addTab(LangManager.getMessage("VAL.0019"), null, vCartPanel, null);
  }

  /**
   * In a VERTICAL_SPLIT the left component is placed on top and the right component at the bottom.
   */
  private void jbInit() {
    iSplitPanel = new JSplitPane();
    iSplitPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
    add(iSplitPanel, BorderLayout.CENTER);
    iUpperTabbedPane = new JTabbedPane();
    iSplitPanel.setLeftComponent(iUpperTabbedPane);
    iBottomTabbedPane = new JTabbedPane();
    iSplitPanel.setRightComponent(iBottomTabbedPane);
  }

  /**
   * Sets a proportional position, for example 0.5 for mid-height. JSplitPane rejects values
   * outside 0.0 to 1.0, and the call has no effect until the split pane has been realized and
   * sized.
   */
  public void setDividerLocation(double aD) {
    iSplitPanel.setDividerLocation(aD);
  }
}
