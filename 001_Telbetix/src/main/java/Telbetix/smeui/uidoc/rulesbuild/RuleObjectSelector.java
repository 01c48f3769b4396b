package Telbetix.smeui.uidoc.rulesbuild;

/**
 * A chooser of a rule's operands: a variable, and a value to compare a variable with.
 */
public interface RuleObjectSelector {

	public String getVariable();

	/**
	 * A value for the variable aVariable; RuleException when the variable is not known.
	 */
	public String getValore(String aVariable) throws RuleException;
}
