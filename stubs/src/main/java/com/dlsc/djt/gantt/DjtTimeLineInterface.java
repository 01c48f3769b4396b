// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt.gantt;

import java.awt.Color;
import java.awt.Font;

/** etichette e colori dei giorni di una linea del tempo personalizzata */
public interface DjtTimeLineInterface {

	Color getDayColor(long aDayNumber);

	String getDayLabel(long aDayNumber);

	Font getTimeLineFont();

	String getTimeLineInterfaceName();
}
