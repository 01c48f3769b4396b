/*
 * Polls a directory once a second and notifies registered listeners whenever its number of entries
 * differs from the last count seen. The constructor records the starting count. start then runs
 * the polling loop on the calling thread until another thread calls stop. Each detected change
 * goes through fireStateChanged to every DirectoryChangeListener. Only the count is compared, so a
 * rename that leaves the count equal fires nothing.
 */
package Telbetix.smec_s.utility.actiondir;

import Telbetix.smec_s.utility.LogManager;

import java.io.File;

import javax.swing.event.EventListenerList;

public class ActionDirectory
{
    private File directory;
    private EventListenerList listenerList = new EventListenerList();
    /**
     * Created on the first notification and reused for every later one, since it carries nothing
     * but this source.
     */
    protected transient DirectoryChangeEvent directoryChangeEvent;
    private int fileNumber = 0;
    private volatile boolean shouldWatchDirectory = true;
    
    public ActionDirectory(File directory)
    {
        this.directory = directory;
        fileNumber = directory.list().length;
    }

    public void addDirectoryChangeListener(DirectoryChangeListener listener)
    {
        listenerList.add(DirectoryChangeListener.class, listener);
    }

    public void removeChangeListener(DirectoryChangeListener listener)
    {
        listenerList.remove(DirectoryChangeListener.class, listener);
    }

    protected void fireStateChanged()
    {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores class and listener pairs in one array, so the loop steps by two
        // from the last pair backward.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == DirectoryChangeListener.class)
            {
                if (directoryChangeEvent == null)
                    directoryChangeEvent = new DirectoryChangeEvent(this);
                ((DirectoryChangeListener) listeners[i + 1]).directoryChanged(directoryChangeEvent);
            }
        }
    }

    public void start()
    {
        shouldWatchDirectory = true;
        watchDirectory();
    }
    
    public void stop()
    {
        shouldWatchDirectory = false;
    }
    
    private void watchDirectory()
    {
        while (shouldWatchDirectory)
        {
            try
            {
                Thread.sleep(1000); // Aspetto 1 secondo
                String[] fileList = directory.list();
                // A null list, which File.list returns when the directory cannot be read, is
                // skipped and the stored count is kept.
                if (fileList != null && fileNumber != fileList.length)
                {
                    fireStateChanged();
                    fileNumber = fileList.length;
                }
            }
            catch (InterruptedException ie)
            {
            	// An interrupt is only logged and polling goes on; only stop ends the loop.
            	LogManager.error("InterruptedException: "+ie.getMessage()) ;
            }
        }
    }
}
