/*
 * String constants used by the function handling: operation names, keys for a result and its
 * operands, and comparison names.
 */
package Telbetix.smeui.uigantt;

/**
 *
 * <p>Costanti utili per la parte relativa alle funzioni
 *
 */
public class UIFunc
{
	public static final String M_ADD = "add";
	public static final String M_MUL = "mul";
	public static final String M_DIV = "div";
	public static final String M_SUB = "sub";
	public static final String M_MOD = "mod";
	public static final String M_MIN = "min";
	public static final String M_MAX = "max";

	/**
	 * Keys for the result, up to four operands, the operand count and the operator.
	 */
	public static final String K_RES = "result";
	public static final String K_OP1 = "op1";
	public static final String K_OP2 = "op2";
	public static final String K_OP3 = "op3";
	public static final String K_OP4 = "op4";
	public static final String K_NOP = "numOp";
	public static final String K_OPR = "operatore";

	/**
	 * Comparison names for greater, greater-or-equal, equal, less and less-or-equal.
	 */
	public static final String C_GT = "gt";
	public static final String C_GE = "ge";
	public static final String C_EQ = "eq";
	public static final String C_LT = "lt";
	public static final String C_LE = "le";
	
}
