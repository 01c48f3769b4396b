/*
 * Checked exception that carries only a message.
 */
package Telbetix.smeui.uidatastructure.uigridxml;

public class GridOperationException extends Exception {

    /**
     * Package-private, so only this package can create it.
     */
    GridOperationException(String aMessage) {
        super(aMessage);
    }
}
