package Telbetix.smeui.uidoc;

import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.dom4j.Element;

/**
 * Dialog closed by OK. The constructor uses none of its arguments and calls the no-argument
 * JDialog constructor, so the dialog has no owner and no content.
 */
public class UIDocKeyController extends JDialog {


    /**
     * Costruttore UIDocKeyController.
     *
     * @param aFather Frame chiamante.
     * @param aSaveInfo informazioni di salvataggio.
     * @param aObj1TipoLock stato di lock dall'editabilità campo tipo oggetto primo salvataggio.
     * @param aObj1ParametroLock stato di lock dall'editabilità campo parametro oggetto primo salvataggio.
     * @param aObj1CodiceLock stato di lock dall'editabilità campo codice oggetto primo salvataggio.
     * @param aObj2TipoLock stato di lock dall'editabilità campo tipo oggetto secondo salvataggio.
     * @param aObj2ParametroLock stato di lock dall'editabilità campo parametro oggetto secondo salvataggio.
     * @param aObj2CodiceLock stato di lock dall'editabilità campo codice oggetto secondo salvataggio.
     * @param aObj3TipoLock stato di lock dall'editabilità campo tipo oggetto terzo salvataggio.
     * @param aObj3ParametroLock stato di lock dall'editabilità campo parametro oggetto terzo salvataggio.
     * @param aObj3CodiceLock stato di lock dall'editabilità campo codice oggetto terzo salvataggio.
     */
    public UIDocKeyController(MainGuiFrame aFather,
            Element aSaveInfo,
            boolean aObj1TipoLock,
            boolean aObj1ParametroLock,
            boolean aObj1CodiceLock,
            boolean aObj2TipoLock,
            boolean aObj2ParametroLock,
            boolean aObj2CodiceLock,
            boolean aObj3TipoLock,
            boolean aObj3ParametroLock,
            boolean aObj3CodiceLock) {
    }

    /**
     * Hide, then dispose to release the window's native resources.
     */
    protected void iOkButton_actionPerformed(ActionEvent e) {
        setVisible(false);
        this.dispose();
    }

    /**
     * Every key is accepted, including null. Subclasses can override this to reject keys.
     */
    protected boolean isValidKey(Element aKey) {
        return true;
    }
}
