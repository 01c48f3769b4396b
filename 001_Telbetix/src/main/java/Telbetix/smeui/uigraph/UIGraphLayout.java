/*
 * Extends TouchGraph's TGLayout, passing the panel straight to the parent constructor.
 */
package Telbetix.smeui.uigraph;

import com.touchgraph.graphlayout.TGLayout;
import com.touchgraph.graphlayout.TGPanel;

public class UIGraphLayout extends TGLayout
{    
    public UIGraphLayout(TGPanel tgp)
    {        
        super(tgp);
    }
}
