/*
 * Builds a tree of grid columns, where a column's children come from its linked additional-column
 * tables, and reshapes it into column hierarchies or UI tree objects. createTree sets a synthetic
 * root over the grid's columns, and createTreeAsUITreeXmlObject copies that whole tree into
 * UITreeNodes recursively. extractHierarchies runs fixed steps in order: collect paths through
 * TreeHandler, drop paths whose first two nodes share a code, trim each path, rename duplicated
 * codes in the tree, and convert the paths to AdditionalColumn lists.
 * createTreeAsUITreeXmlObjectOfPaths hangs each resulting path as one chain under a new root.
 */
package Telbetix.smeui.uicube.databeacon;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicube.datastructure.tree.Node;
import Telbetix.smeui.uicube.datastructure.tree.NodeImpl;
import Telbetix.smeui.uicube.datastructure.tree.TreeHandler;
import Telbetix.smeui.uidatastructure.uigridxml.AdditionalColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uitreexml.UITreeNode;
import Telbetix.smeui.uidatastructure.uitreexml.UITreeXmlObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class GerarchieFacade {
	
	/**
	 * Restituisce tutte le liste di colonne foglie/radice comprese di radice
	 */
	private List<List<Node<AdditionalColumn>>> extractGerarchieAsNodes(Node<AdditionalColumn> aTree){
		TreeHandler treeHandler = new TreeHandler();
		return treeHandler.getPathToRootsOfLeaves(aTree);
	}
	
	/**
	 * Rimuove i path circolari 
	 */
	private void removeFalsePaths(List<List<Node<AdditionalColumn>>> aGerarchie){
		Iterator<List<Node<AdditionalColumn>>> gerarchieIterator = aGerarchie.iterator();
		while (gerarchieIterator.hasNext()){
			List<Node<AdditionalColumn>> gerarchia = gerarchieIterator.next();
			Iterator<Node<AdditionalColumn>> gerarchiaIterator = gerarchia.iterator();
			if (gerarchiaIterator.hasNext()){	//Salta le gerarchie vuote
				UIGridColumn previousColumn = gerarchiaIterator.next().getDataWrapper().getWrapped().getUIGridColumn();;
				// A path is dropped only when its first and second nodes carry the same code: [A,
				// A, B] goes, [A, B, A] stays, and one-node or empty paths are kept.
				if (gerarchiaIterator.hasNext() && previousColumn.getCod().equals(gerarchiaIterator.next().getDataWrapper().getWrapped().getUIGridColumn().getCod()))
					gerarchieIterator.remove();
			}
		}
	}
	
	/**
	 * Estrae tutte le gerarchie viste come liste
	 * @return gerarchie come List<List<String>>
	 */
	private List<List<String>> extractGerarchie(Node<AdditionalColumn> aTree){
		return convertToListOfListsOfString(extractGerarchieAsNodes(aTree));
	}
	
	private List<List<String>> convertToListOfListsOfString(List<List<Node<AdditionalColumn>>> aGerarchie){
		List<List<String>> vGerarchie = new LinkedList<List<String>>();
		for (List<Node<AdditionalColumn>> columns : aGerarchie) {
			vGerarchie.add(convertToListOfString(columns));
		}
		return vGerarchie;
	}
	
	private List<String> convertToListOfString(List<Node<AdditionalColumn>> columns){
		LinkedList<String> strList = new LinkedList<String>();
		Iterator<Node<AdditionalColumn>> columnsIterator = columns.iterator();
		while (columnsIterator.hasNext()){
			Node<AdditionalColumn> node = columnsIterator.next();
			strList.addLast(node.getDataWrapper().getWrapped().getUIGridColumn().getTxt());
		}
		return strList;
	}
	
	private List<List<AdditionalColumn>> convertToListOfListsOfAdditionalColumn(List<List<Node<AdditionalColumn>>> aGerarchie){
		List<List<AdditionalColumn>> vGerarchie = new LinkedList<List<AdditionalColumn>>();
		for (List<Node<AdditionalColumn>> columns : aGerarchie) {
			vGerarchie.add(convertToListOfAdditionalColumn(columns));
		}
		return vGerarchie;
	}
	
	private List<AdditionalColumn> convertToListOfAdditionalColumn(List<Node<AdditionalColumn>> columns){
		LinkedList<AdditionalColumn> acList = new LinkedList<AdditionalColumn>();
		Iterator<Node<AdditionalColumn>> columnsIterator = columns.iterator();
		while (columnsIterator.hasNext()){
			Node<AdditionalColumn> node = columnsIterator.next();
			// The wrapped AdditionalColumn references are added unchanged, so their columns show
			// any codes renamed later.
			acList.addLast(node.getDataWrapper().getWrapped()); 
		}
		return acList;
	}
	
	private List<List<Node<AdditionalColumn>>> removeJoinColumnsAndRootFromGerarchie (List<List<Node<AdditionalColumn>>> nodes){
		List<List<Node<AdditionalColumn>>> cleared = new LinkedList<List<Node<AdditionalColumn>>>();
		for (List<Node<AdditionalColumn>> nodeList : nodes) {
			cleared.add(removeJoinColumnsAndRoot(nodeList));
		}		
		return cleared;
	}
	
	private List<Node<AdditionalColumn>> removeJoinColumnsAndRoot (List<Node<AdditionalColumn>> nodes){
		LinkedList<Node<AdditionalColumn>> nodeList = new LinkedList<Node<AdditionalColumn>>();
		Iterator<Node<AdditionalColumn>> columnsIterator = nodes.iterator();
		while (columnsIterator.hasNext()){
			Node<AdditionalColumn> node = columnsIterator.next();
			// The last node is never added, so a one-node path comes back empty. Example [X, Y,
			// Y', Z] where Y and Y' share a code: X is kept, Y is kept, Y' replaces Y, and Z is
			// skipped as last, giving [X, Y'].
			if (columnsIterator.hasNext()){ //tolgo l'ultimo elemento in quanto i node sono il path dai parenti x arrivare al mio stesso nodo
				// peekLast is null only while nothing has been kept, so the first node is never
				// compared.
				if (null != nodeList.peekLast() && node.getDataWrapper().getWrapped().getUIGridColumn().getCod().equals(nodeList.peekLast().getDataWrapper().getWrapped().getUIGridColumn().getCod())) //stesso oggetti collassati devo eliminare
					nodeList.pollLast();
				nodeList.addLast(node);
			}
		}	
		return nodeList;
	}
	
	public Node<AdditionalColumn> createTree(final UIGridXmlObject uiGridXmlObject){
		// The synthetic root column has code "root", and its remaining string fields are empty.
		UIGridColumn fakeRootColumn = new UIGridColumn("root", LangManager.getMsgDef("MSG.0572", "root"), "", "", "", "", "", "");
		// The anonymous subclass replaces the additional-table lookup for the root only: its
		// children are the grid's own columns, each paired with the grid.
		Node<AdditionalColumn> root = new ColumnNodeAdapter(new AdditionalColumn(fakeRootColumn, uiGridXmlObject)){
			@Override
			public List<Node<AdditionalColumn>> getChildren() {
				List<Node<AdditionalColumn>> children = new LinkedList<Node<AdditionalColumn>>();
				for (UIGridColumn uiGridColumn : uiGridXmlObject.getColumns()){
					// "NR" columns, matched ignoring case, are left out only at this top level;
					// nodes below come from ColumnNodeAdapter and are not filtered.
					if (!"NR".equalsIgnoreCase(uiGridColumn.getOgg()))children.add(new ColumnNodeAdapter(new AdditionalColumn(uiGridColumn, uiGridXmlObject)));
				}
				return children;
			}
			
		};
		return root;
	}
	
	private void renameColumnCodeSegments(Node<AdditionalColumn> root){
		// The root is wrapped in a NodeImpl before the walk, and the casts below need walkTree to
		// return NodeImpl nodes, because extractSegment climbs through getParent.
		NodeImpl<AdditionalColumn> nodeImpl = new NodeImpl<AdditionalColumn>(root);
		List<Node<AdditionalColumn>> nodes = new TreeHandler().walkTree(nodeImpl);
		Set<String> codes = new HashSet<String>();
		Set<Node<AdditionalColumn>> renameNodes = new HashSet<Node<AdditionalColumn>>();
		for (Node<AdditionalColumn> additionalColumnNode : nodes) {
			// A node already placed in a segment is skipped, so a run of same-code parents and
			// children is handled once as a unit.
			if (renameNodes.contains(additionalColumnNode)) continue;
			String columnCode = additionalColumnNode.getDataWrapper().getWrapped().getUIGridColumn().getCod();
			// Example: the first node with code A registers A and marks its same-code chain. A
			// later A elsewhere fails codes.add, so its whole chain gets a code computed from A
			// and the codes seen so far.
			if (!codes.add(columnCode)){
				String newCode = StringUtility.calculateUniqueString(codes, columnCode);
				Set<Node<AdditionalColumn>> segment = extractSegment((NodeImpl<AdditionalColumn>) additionalColumnNode);
				rename(segment, newCode);	
				renameNodes.addAll(segment);
				// Registering the new code stops a later duplicate from being given the same one.
				codes.add(newCode);
			}else{
				renameNodes.addAll(extractSegment((NodeImpl<AdditionalColumn>) additionalColumnNode));
			}

		}
	}

	private void rename(Set<Node<AdditionalColumn>> segment, String cod){
		for (Node<AdditionalColumn> node : segment) {
			// The code is changed on the column object held by the node, not on the node itself.
			node.getDataWrapper().getWrapped().getUIGridColumn().setCod(cod);
		}
	}
	
	private Set<Node<AdditionalColumn>> extractSegment(NodeImpl<AdditionalColumn> node){
		Set<Node<AdditionalColumn>> segment = new HashSet<Node<AdditionalColumn>>();
		segment.add(node);
		String columnCode = node.getDataWrapper().getWrapped().getUIGridColumn().getCod();
		NodeImpl<AdditionalColumn> tmp = node;
		// Upward, the segment takes ancestors while their code matches and stops at the first one
		// that differs or at the top.
		while (null != (tmp = tmp.getParent())){
			String parentColumnCode = tmp.getDataWrapper().getWrapped().getUIGridColumn().getCod();
			if (parentColumnCode.equals(columnCode)){
				segment.add(tmp);
			}else{
				break;
			}
		}
		tmp = node;
		boolean found = false;
		// Downward, it follows only the first child with the same code at each level, so of two
		// same-code siblings just one joins. It ends at a leaf or where no child matches.
		while (!tmp.getChildren().isEmpty()){
			found = false;
			for (Node<AdditionalColumn> child : tmp.getChildren()) {
				String childCodeName = child.getDataWrapper().getWrapped().getUIGridColumn().getCod();
				if (columnCode.equals(childCodeName)){
					tmp = (NodeImpl<AdditionalColumn>) child;
					segment.add(tmp);
					found = true;
					break;
				}
			}
			if (!found) return segment;
		}
		return segment;
	}
	
	public UITreeXmlObject createTreeAsUITreeXmlObject(UIGridXmlObject aGridXmlObject){
		UITreeXmlObject vUITreeXmlObject = new UITreeXmlObject();
		Node<AdditionalColumn> fakeRoot = createTree(aGridXmlObject);
		vUITreeXmlObject.setRoot(convert(fakeRoot));
		return vUITreeXmlObject;
	}
	
	private UITreeNode convert( Node<AdditionalColumn> node) {
		UITreeNode vUITreeNode = createUITreeNode(node);
		for (Node<AdditionalColumn> child : node.getChildren()) {
			// Recursion is depth-first, so each child subtree is fully converted before its next
			// sibling, in getChildren order.
			vUITreeNode.getChildren().add(convert(child));
		}
		return vUITreeNode;
	}
	
	private UITreeNode createUITreeNode(Node<AdditionalColumn> node){
		UIGridColumn column = node.getDataWrapper().getWrapped().getUIGridColumn();
		return createUITreeNode(createOggetto(column));
	}
	
	private UITreeNode createUITreeNode(Oggetto oggetto){
		UITreeNode node = new UITreeNode();
		node.setOggetto(oggetto);
		return node;
	}
	
	public List<List<AdditionalColumn>> extractHierarchies(UIGridXmlObject aGridXmlObject){
		GerarchieFacade gerarchieFacade = new GerarchieFacade();
		Node<AdditionalColumn> additionalColumnFakeRoot = gerarchieFacade.createTree(aGridXmlObject);
		List<List<Node<AdditionalColumn>>> vGerarchie = gerarchieFacade.extractGerarchieAsNodes(additionalColumnFakeRoot);
		// removeFalsePaths must see the raw paths, because trimming drops the last node and merges
		// same-code neighbours, which can change the first two nodes.
		gerarchieFacade.removeFalsePaths(vGerarchie);
		vGerarchie = gerarchieFacade.removeJoinColumnsAndRootFromGerarchie((vGerarchie));
		// Renaming walks the tree again from the fake root and changes codes on the columns it
		// reaches; the list structure of vGerarchie stays as it is.
		gerarchieFacade.renameColumnCodeSegments(additionalColumnFakeRoot);
		return gerarchieFacade.convertToListOfListsOfAdditionalColumn(vGerarchie);		
	}
	
	
	public UITreeXmlObject createTreeAsUITreeXmlObjectOfPaths(UIGridXmlObject aGridXmlObject){
		List<List<AdditionalColumn>> hierarchies = extractHierarchies(aGridXmlObject);
		return createTree(hierarchies);
	}
	
	private UITreeXmlObject createTree(List<List<AdditionalColumn>> hierarchies){
		UITreeXmlObject xmlObject = new UITreeXmlObject();
		xmlObject.setRoot(convertListOfPaths(hierarchies));
		return xmlObject;
	}
	
	private UITreeNode convertListOfPaths(List<List<AdditionalColumn>> paths){
		// The root Oggetto puts "root" in the two slots that createOggetto fills with a column's
		// code and text.
		UITreeNode treeNode = new UITreeNode(new Oggetto("", "", "root", "root"));
		for (List<AdditionalColumn> path : paths) {
			treeNode.getChildren().add(convert(path));
		}
		return treeNode;
	}
	
	
	private UITreeNode convert (List<AdditionalColumn> path){
		Iterator<AdditionalColumn> iterator = path.iterator();
		// The path must hold at least one column, or this first next() throws
		// NoSuchElementException. Example [A, B, C] becomes A with child B with child C, and A is
		// returned.
		UITreeNode first = createUITreeNode(createOggetto(iterator.next().getUIGridColumn()));
		UITreeNode current = first;
		UITreeNode last = null;
		while (iterator.hasNext()){
			last = createUITreeNode(createOggetto(iterator.next().getUIGridColumn()));
			current.getChildren().add(last);
			current = last;
		}
		return first;
	}
	
	private Oggetto createOggetto(UIGridColumn column){
		// Argument order is type, parameter, code, text, the same slots used for the path root in
		// convertListOfPaths.
		return new Oggetto(column.getTipoTelbetix(), column.getParametroTelbetix(), column.getCod(), column.getTxt());
	}
	
}
