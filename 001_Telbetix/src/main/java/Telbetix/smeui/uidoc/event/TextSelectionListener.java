/*
 * Callback contract: implementers receive a selected string through textSelected.
 */
package Telbetix.smeui.uidoc.event;

public interface TextSelectionListener
{

  public abstract void textSelected(String s);
}
