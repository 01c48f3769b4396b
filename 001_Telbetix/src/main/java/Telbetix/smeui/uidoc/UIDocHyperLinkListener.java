package Telbetix.smeui.uidoc;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JToolTip;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * HyperlinkListener customizzato per le esigenze del progetto.
 *
 */
public class UIDocHyperLinkListener implements HyperlinkListener {

    /**
     * Pane that last sent an ENTERED event. Set only on ENTERED.
     */
    JEditorPane iEditorPane = null;

    MainGuiFrame iMainGuiFrame = null;

    JToolTip iToolTip = new JToolTip();

    /**
     * ENTERED and EXITED events only track the pane. Any other event opens the link, using the URL
     * text, or the description when the URL is null.
     */
    public void hyperlinkUpdate(HyperlinkEvent evt) {
        URL vURLObj = evt.getURL();
        String vUrl = null;
        if (vURLObj != null) {
            vUrl = vURLObj.toString();
        } else {
            vUrl = evt.getDescription();
        }
        String vFunStr = "";
        // Gli eventi di ingresso e uscita dal link non aprono nulla.
        if (!evt.getEventType().toString().equalsIgnoreCase("ENTERED") && !evt.getEventType().toString().equalsIgnoreCase("EXITED")) {
            // Aprire i particolari al click sul link.
            int vPos = vUrl.indexOf("http://");
            if (vPos >= 0) {
                vFunStr = vUrl.substring(vPos + "http://".length());
            } else {
                vPos = vUrl.indexOf("https://");
                if (vPos >= 0) {
                    vFunStr = vUrl.substring(vPos + "https://".length());
                }
            }

            // Links with an http or https prefix followed by "F(" are read as function calls. All
            // others go to the external opener.
            if (vPos >= 0 && vFunStr.indexOf("F(") != -1) {
                // Richiedere di aprire la funzione.
                FunctionToGuiEventDecoder vDec = new FunctionToGuiEventDecoder(new Object());
                // Si parte dall'indice dove compare la sequenza F(
                int vFunInitIndex = vFunStr.indexOf("F(");
                // Nothing is sent when no "F(" follows. For "F(A;B)|rest" only "F(A;B)" is passed
                // on, after VIS has been replaced by DOC for JATRE_34C.
                if (vFunInitIndex != -1) {
                    String vFunzione = new String(vFunStr.substring(vFunInitIndex));
                    if (vFunzione.indexOf("|") > -1) {
                        vFunzione = new String(vFunzione.substring(0, vFunzione.indexOf("|")));
                    }
                    if (vFunzione.indexOf("JATRE_34C;VIS") > -1) {
                        vFunzione = StringUtility.replace(vFunzione, "JATRE_34C;VIS", "JATRE_34C;DOC");
                    }
                    MainGuiFrame vMainGuiFrame = iMainGuiFrame;

                    // Without a frame from the constructor, the main frame receives the function.
                    if (vMainGuiFrame == null) {
                        vMainGuiFrame = MainGuiFrame.getFramePrincipale();
                    }

                    GenericGuiEvent vEvt = vDec.getGuiEvent(vFunzione);
                    vMainGuiFrame.guiActionRequested(vEvt);
                }
            } else {
                // Aprire il link esterno.
                FileOpener.openFile(vUrl);
            }
        } else if (evt.getEventType().toString().equalsIgnoreCase("ENTERED")) {
            iEditorPane = (JEditorPane) evt.getSource();
        } else if (evt.getEventType().toString().equalsIgnoreCase("EXITED")) {
        }
    }

    /**
     * Costruttore standard.
     *
     * @param aMainGuiFrame Oggetto MainGuiFrame a cui verranno delegate le
     * funzioni interne.
     */
    public UIDocHyperLinkListener(MainGuiFrame aMainGuiFrame) {
        iMainGuiFrame = aMainGuiFrame;
    }
}
