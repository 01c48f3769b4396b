package Telbetix.smeui.uiparg30;

import java.awt.event.ActionEvent;

/**
 *
 * FILE : ActionEnterInterface.java
 *
 * DESC :
 *
 * Classe interfaccia per la generalizzazzione dell'evento action enter
 *
 */
public interface ActionEnterInterface {
    /**
     * Called when an enter action is requested; aEvt is the event that triggered it.
     */
    public void actionEnterRequested(ActionEvent aEvt);

}
