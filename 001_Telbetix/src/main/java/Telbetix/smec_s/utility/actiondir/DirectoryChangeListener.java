/*
 * Callback that ActionDirectory invokes once per detected change in entry count.
 */
package Telbetix.smec_s.utility.actiondir;

import java.util.EventListener;

public interface DirectoryChangeListener extends EventListener
{
    public void directoryChanged(DirectoryChangeEvent dirEvent);
}
