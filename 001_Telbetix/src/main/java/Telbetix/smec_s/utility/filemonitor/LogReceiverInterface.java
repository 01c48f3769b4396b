/*
 * A callback contract that is handed one log record string to forward.
 */
package Telbetix.smec_s.utility.filemonitor;

public interface LogReceiverInterface
{
    void logForward(final String aLogRecord);
}
