package Telbetix.smedg.utility;

import java.io.Closeable;
import java.io.IOException;
import java.util.Vector;

/**
 * Collects the streams opened in a try block and closes them all, the last opened first, in the
 * finally block.
 */
public class Closer {

    private Vector iResources = new Vector();

    /**
     * Registers a resource to be closed and returns it, so it can be used in the same expression.
     */
    public <T extends Closeable> T using(T aResource) {
        iResources.addElement(aResource);
        return aResource;
    }

    /**
     * Closes every registered resource; the first failure is thrown once all have been tried.
     */
    public void close() throws IOException {
        IOException vFirst = null;
        for (int i = iResources.size() - 1; i >= 0; i--) {
            try {
                ((Closeable) iResources.elementAt(i)).close();
            } catch (IOException e) {
                if (vFirst == null)
                    vFirst = e;
            }
        }
        iResources.removeAllElements();
        if (vFirst != null)
            throw vFirst;
    }
}
