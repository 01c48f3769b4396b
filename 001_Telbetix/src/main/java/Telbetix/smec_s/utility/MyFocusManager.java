/*
 * Installs a Swing focus manager that lets callers fix the next and previous component for chosen
 * components, and falls back to default traversal for any component without an entry.
 * setFocusTraversal fills two maps that the two traversal getters read, and overrideFocusManager
 * puts the instance in place.
 */
package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.Container;

import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;

public class MyFocusManager
    extends DefaultFocusManager
{
    /**
     * Both maps stay null until the first setFocusTraversal call, so the getters check for null
     * first.
     */
    private java.util.Hashtable afterMap;
    private java.util.Hashtable beforeMap;

    public MyFocusManager() {
        super();
    }

    public Component getComponentBefore(Container aContainer, Component aComponent) {
        if (beforeMap != null) {
            Component beforeComponent = (java.awt.Component) beforeMap.get(aComponent);
            if (beforeComponent != null) {
                return beforeComponent;
            }
        }
        return super.getComponentBefore(aContainer, aComponent);
    }

    public Component getComponentAfter(Container aContainer, Component aComponent) {
        if (afterMap != null) {
            Component afterComponent = (java.awt.Component) afterMap.get(aComponent);
            if (afterComponent != null) {
                return afterComponent;
            }
        }
        return super.getComponentAfter(aContainer, aComponent);
    }

    public void setFocusTraversal(Component aComponent, Component aNextComponent) {
        if (afterMap == null) {
            afterMap = new java.util.Hashtable();
        }
        if (beforeMap == null) {
            beforeMap = new java.util.Hashtable();
        }

        // Hashtable rejects null keys and values, so passing null for either component throws
        // NullPointerException; a later call for the same component replaces its earlier entry.
        afterMap.put(aComponent, aNextComponent);
        beforeMap.put(aNextComponent, aComponent);
    }
    
	public static MyFocusManager overrideFocusManager() {
        // Returns null when focus management is disabled; an already installed instance is reused,
        // so repeated calls return the same manager.
        if(FocusManager.isFocusManagerEnabled()) {
            FocusManager focusMgr = FocusManager.getCurrentManager();
            if(!(MyFocusManager.class.isInstance(focusMgr))) {
                focusMgr = new MyFocusManager();
                FocusManager.setCurrentManager(focusMgr);
            }
            return (MyFocusManager)focusMgr;
        }
        return null;
    }

    public static MyFocusManager getCurrent() {
        return overrideFocusManager();
    }

}
