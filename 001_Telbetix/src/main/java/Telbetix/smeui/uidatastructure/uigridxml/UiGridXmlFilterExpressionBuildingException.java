/*
 * Checked exception with no fields, constructors or methods of its own.
 */
package Telbetix.smeui.uidatastructure.uigridxml;

public class UiGridXmlFilterExpressionBuildingException extends Exception {
	
	
}
