/*
 * A menu-type module that fills itself with a single UIBaseModulePanel in the centre of a
 * BorderLayout. The constructor stores the XML document before it builds the panel, because the
 * panel's first tree tab reads that document while it is being constructed. After the module is
 * shown, the header titles and object are set. F5 throws the panel away and builds a new one, then
 * replays the stored first event to the main frame.
 */
package Telbetix.smeui.uibasemodule;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.dom4j.Document;

public class UIBaseModule extends AbstractModulePanel {
  private static final long serialVersionUID = 1L;

  private UIBaseModulePanel iBaseModulePanel;

  /**
   * Optional event that is used only by functionF5Performed. It may be null, and in that case F5
   * only rebuilds the panel.
   */
  private GenericGuiEvent iFirstModuleEvent;

  public UIBaseModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure,
      Document aXmlDocument, GenericGuiEvent aFirstModuleEvt) {
    super(aMainFrame, aFunInputStructure, aXmlDocument, true, true);
    iFirstModuleEvent = aFirstModuleEvt;
    this.iXMLDocument = aXmlDocument;
    // The UIBaseModulePanel constructor calls getXMLDocument().getRootElement() on this module, so
    // this line must stay after the document is assigned.
    iBaseModulePanel = new UIBaseModulePanel(this);
    this.setLayout(new BorderLayout());
    this.add(iBaseModulePanel);
  }

  @Override
  public void doAfterShowInitialization() {
    super.doAfterShowInitialization();
    this.getHeaderPanel().setTitle1(LangManager.getMessage("TIT.0069"));
    this.getHeaderPanel().setTitle2("");
    this.getHeaderPanel().setObject4(new Oggetto("J1", "GRA",
        "BAS", ""));
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
      }

    });
  }

  @Override
  public boolean isMenuModule() {
    return true;
  }

  @Override
  public String getModuleCode() {
    return "BASE_MODULE";
  }

  /**
   * Rebuilds the module panel and, if present, re-sends the first module event to the main frame.
   */
  @Override
  public void functionF5Performed(ActionEvent aE) {
    // Removes the old panel so that only the new one stays a child. The new panel's constructor
    // runs all its tab builders again, including the server and listener reads.
    this.removeAll();
    iBaseModulePanel = new UIBaseModulePanel(this);
    this.setLayout(new BorderLayout());
    this.add(iBaseModulePanel);
    if (iFirstModuleEvent != null) {
      this.getMainFrame().guiActionRequested(iFirstModuleEvent);
    }
  }

}
