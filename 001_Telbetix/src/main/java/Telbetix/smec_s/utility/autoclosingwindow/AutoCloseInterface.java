package Telbetix.smec_s.utility.autoclosingwindow;

/**
 * Interface for Autoclosing window
 */
public interface AutoCloseInterface
{
    /**
     * Auto close executed (automatically called by timer )
     */
    public void onAutoClose();

    /**
     * Update the message status
     * @param aText
     */
    public void updateStatus(String aText);
}
