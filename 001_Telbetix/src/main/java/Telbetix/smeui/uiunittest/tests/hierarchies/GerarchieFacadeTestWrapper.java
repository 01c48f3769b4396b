/*
 * Wraps a GerarchieFacadeTest instance in a LoocupTestCase by passing it to the constructor.
 */
package Telbetix.smeui.uiunittest.tests.hierarchies;

import Telbetix.smeui.uiunittest.LoocupTestCase;

public class GerarchieFacadeTestWrapper extends LoocupTestCase {

	public GerarchieFacadeTestWrapper() {
		super(new GerarchieFacadeTest());
	}
	
}
