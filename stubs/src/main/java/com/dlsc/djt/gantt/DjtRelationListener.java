// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt.gantt;

public interface DjtRelationListener {

	void relationCreated(DjtRelation aRelation);

	void relationDestroyed(DjtRelation aRelation);
}
