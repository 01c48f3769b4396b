// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt;

import java.awt.Color;

public interface DjtColorLegendListener {

	void legendChanged(String aCategory, String aLabel, Color aColor);
}
