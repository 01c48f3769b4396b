/*
 * Declares a class with no fields or methods.
 */
package Telbetix.smeui.uigantt;

public class UIGanttRelation {
}
