/*
 * Empty class that declares no fields, constructors or methods.
 */
package Telbetix.smeui.uidbmigration;

public class UIDBMUtility {

}
