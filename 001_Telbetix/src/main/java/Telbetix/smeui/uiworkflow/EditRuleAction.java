/*
 * Swing action that opens a dialog for editing the script of a workflow figure and then applies
 * the edited text back to that figure. actionPerformed reads the current script from the module's
 * WFD manager and sets up a dialog function request that carries the script as input and an Edit
 * flag taken from the module. It turns that request into a GUI event, registers this action as the
 * finish listener and hands the event to the module's father. When the event ends,
 * onFinishedGuiEvent reads the returned XML and turns "<br>" separators into newlines. It then
 * applies the script to the figure, or to the whole net when there is no figure, and shows any
 * failure in an error dialog.
 */
package Telbetix.smeui.uiworkflow;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wfd.net.api.Scriptable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dom4j.Document;
import org.dom4j.Element;

class EditRuleAction extends AbstractAction implements GuiEventFinishedListener {

    private static final long serialVersionUID = 1L;

    private UIWorkflowDesignModule iWorkFlowModule;

    /**
     * Target of the edit; null means the whole net, and it is replaced by the net on the first
     * returned result, so later runs of this action also target the net.
     */
    private Scriptable iScriptable = null;

    EditRuleAction(UIWorkflowDesignModule aWorkflowModule, String aName, Scriptable aFigure) {
        // The action uses the popup menu's shared icon next to its name.
        super(aName, UIPopupMenu.iBIcon);
        this.iWorkFlowModule = aWorkflowModule;
        this.iScriptable = aFigure;
    }

    @Override
    public void actionPerformed(ActionEvent aE) {
        String vRule = iWorkFlowModule.getWFDManager().getScript(iScriptable);
        // Built from the module's function input structure; all the settings below are made on
        // this new instance.
        UIFunInputStructure vFunInp = new UIFunInputStructure(iWorkFlowModule.getFunInputStructure());
        vFunInp.setProgramma("INT");
        vFunInp.setFunzione("JA_00_29");
        vFunInp.setProgramma("INT");
        vFunInp.setModoGrafico("DLG");
        vFunInp.setTipoOggetto6("RE");
        vFunInp.setParametroOggetto6("L-");
        vFunInp.setCodiceOggetto6("EDT_WFA");
        if (iScriptable == null) {
            vFunInp.setParamValue("Size", "80%");
        } else {
            vFunInp.setParamValue("Size", "80%");
        }
        vFunInp.setInput(vRule);
        // The dialog is opened read-only ("No") when the module is not editable.
        if (!iWorkFlowModule.isEditable()) {
            vFunInp.setParamValue("Edit", "No");
        } else {
            vFunInp.setParamValue("Edit", "Yes");
        }
        // The returned text comes back asynchronously: the father runs the event, and
        // onFinishedGuiEvent receives its result because this action is registered as the
        // listener.
        GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(this).getGuiEvent(vFunInp);
        vEvt.addGuiEventFinishedListener(this);
        iWorkFlowModule.getFather().guiActionRequested(vEvt);
    }

    @Override
    public void onFinishedGuiEvent(GenericGuiEvent aFinishedEvent, String aResponse) {
        // A null event is ignored, so nothing is applied.
        if (aFinishedEvent != null) {
            String vStringTornata = aFinishedEvent.getOriginatedResult();
            // If the result is not valid XML, no document is built, vTornata stays null and the
            // script is left unchanged; the root is expected to have a Contenuto child.
            Document vDocumentTornato = UIXmlUtilities.buildDocumentFromXmlString(vStringTornata);
            String vTornata = null;
            if (vDocumentTornato != null) {
                Element vContentEl = vDocumentTornato.getRootElement().element("Contenuto");
                vTornata = (String) vContentEl.getData();
            }
            if (vTornata != null) {
                StringBuffer vScp = new StringBuffer();
                // Every token is followed by a newline, including the last, e.g. "a<br>b" gives
                // "a\nb\n"; split drops trailing empty tokens, so "a<br>" gives "a\n".
                String[] vTokens = vTornata.split("<br>");
                for (int i = 0; i < vTokens.length; i++) {
                    vScp.append(vTokens[i]);
                    vScp.append("\n");
                }
                vTornata = vScp.toString();
                try {
                    if (iScriptable == null) {
                        iScriptable = iWorkFlowModule.getWFDManager().getNet();
                    }
                    iWorkFlowModule.getWFDManager().applyScript(vTornata, iScriptable);
                } catch (Exception exc) {
                    ExtendedOptionPane.showErrorDialog(iWorkFlowModule, "ERRORE", exc.getMessage());
                }
            }
        }

    }
}
