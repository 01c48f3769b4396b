/*
 * JUnit checks that GerarchieFacade builds a non-null Node tree and a non-null UITreeXmlObject
 * from the MotherObject example grid, whose column b carries an additional column table. Each test
 * creates its own facade and its own example grid, so no state passes between tests.
 */
package Telbetix.smeui.uiunittest.tests.hierarchies;

import Telbetix.smeui.uicube.databeacon.GerarchieFacade;
import Telbetix.smeui.uicube.datastructure.tree.Node;
import Telbetix.smeui.uidatastructure.uigridxml.AdditionalColumn;
import Telbetix.smeui.uidatastructure.uitreexml.UITreeXmlObject;

import junit.framework.TestCase;

public class GerarchieFacadeTest extends TestCase {
	
	public void testCreateTree() {
		GerarchieFacade gerarchieFacade = new GerarchieFacade();
		
		Node<AdditionalColumn> nodeTest = gerarchieFacade.createTree(new MotherObject().createUIGridXmlObjectExample());
		assertNotNull(nodeTest);
	}
	
	public void testCreateTreeAsUITreeXmlObject() {
		GerarchieFacade gerarchieFacade = new GerarchieFacade();
		
		UITreeXmlObject treeTest = gerarchieFacade.createTreeAsUITreeXmlObject(new MotherObject().createUIGridXmlObjectExample());
		assertNotNull(treeTest);
	}
	
	public void testExtractHierarchies() {
		//TODO implement me
	}
	
	public void testCreateTreeAsUITreeXmlObjectOfPaths() {
		//TODO implement me
	}
}
