/*
 * Event handed to DirectoryChangeListener, whose source is the object that fired it.
 */
package Telbetix.smec_s.utility.actiondir;

import java.util.EventObject;

public class DirectoryChangeEvent extends EventObject
{
    public DirectoryChangeEvent(Object source)
    {
        super(source);
    }
}
