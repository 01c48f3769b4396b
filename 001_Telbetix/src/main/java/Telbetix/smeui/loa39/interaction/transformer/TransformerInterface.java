/*
 * Joins the pre and post hooks so one object can serve both.
 */
package Telbetix.smeui.loa39.interaction.transformer;

public interface TransformerInterface extends TransformerInterfacePre, TransformerInterfacePost {

}
