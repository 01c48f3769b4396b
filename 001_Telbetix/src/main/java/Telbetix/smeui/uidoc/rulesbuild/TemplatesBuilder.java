/*
 * Declares a dialog type that adds no members to JDialog.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import javax.swing.JDialog;

public class TemplatesBuilder extends JDialog
{
}
