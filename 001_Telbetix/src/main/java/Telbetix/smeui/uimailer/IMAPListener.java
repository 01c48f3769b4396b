/*
 * Holds an empty entry point that does nothing when run.
 */
package Telbetix.smeui.uimailer;

public class IMAPListener
{
    public static void main(String[] args) {
    }
}
