/*
 * Tree of name/value nodes with parent links, hung under a synthetic root named ROOT_NAME whose
 * value is "". parseString builds the tree from "|"-separated paths of ";"-separated name=value
 * levels. getChild, getNode and getNodes search it downward, matching without regard to case.
 * isAncestor, getAncestor and getRoot walk it upward. The children list is handed out as is, so
 * callers can change the tree.
 */
package Telbetix.smeui.uidatastructure.uigridxml.grouping;

import Telbetix.smec_s.utility.StringUtility;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupExplosionNode {
	
	/**
	 * getAncestor stops climbing when it meets a parent with this name.
	 */
	public static final String ROOT_NAME = "*ROOT*";
	
	String iName = null;
	String iValue = null;
	ArrayList<GroupExplosionNode> iChildrenList = new ArrayList<GroupExplosionNode>();
	GroupExplosionNode iParent = null;
	
	public GroupExplosionNode(String aName, String aValue, GroupExplosionNode aParent){
		iName = aName;
		iValue = aValue;
		iParent = aParent;
	}

	
	public GroupExplosionNode(String aName, String aValue){
		this(aName, aValue, null);
	}
	
	
	public boolean isRoot(){
		return getParent() == null;
	}
	
	/**
	 * Checks only nodes strictly above this one, the root included; the node's own name is not
	 * compared.
	 */
	public boolean isAncestor(String aName){
		return ( getParent() != null ? getParent().getName().equalsIgnoreCase(aName) || getParent().isAncestor(aName) : false );
	}
	
	/**
	 * Must be called on a non-root node. The parent test comes before the own-name test, so a
	 * direct child of the root returns the root even when its own name matches.
	 */
	public GroupExplosionNode getAncestor(String aName){
		GroupExplosionNode vRet = null;
		if (getParent().getName().equalsIgnoreCase(ROOT_NAME)){
			vRet = getParent();
		}
		else if (getName().equalsIgnoreCase(aName)){
			vRet = this;
		}
		else{
			vRet = getParent().getAncestor(aName);
		}
		
		return vRet;
	}
	
	public boolean isLeaf(){
		return getChildrenList().size() == 0;
	}
	
	public GroupExplosionNode getParent(){
		return iParent;
	}
	
	public GroupExplosionNode getRoot(){
		GroupExplosionNode vRet = null;
		if (isRoot()){
			vRet = this;
		}
		else{
			vRet = getParent().getRoot();
		}
		
		return vRet;
	}	
	
	/**
	 * Does not set aNode's parent and does not check for duplicates; the parent link comes only
	 * from the constructor.
	 */
	public void addNode(GroupExplosionNode aNode){
		if (iChildrenList == null){
			iChildrenList = new ArrayList<GroupExplosionNode>();
		}
		
		iChildrenList.add(aNode);		
	}
	
	/**
	 * Looks only at direct children and keeps scanning after a hit, so the last child whose value
	 * matches wins; returns null when none matches.
	 */
	public GroupExplosionNode getNode(String aValue){
		GroupExplosionNode vRetNode = null;
		if (iChildrenList != null && iChildrenList.size() > 0){
			Iterator<GroupExplosionNode> vIterator = iChildrenList.iterator(); 
			while (vIterator.hasNext()){
				GroupExplosionNode vNode = vIterator.next();
				if (vNode.getValue().equalsIgnoreCase(aValue)) {
					vRetNode = vNode;
				}
			}
		}
		return vRetNode;
	}

	public String getName() {
		return iName;
	}

	public void setName(String aName) {
		this.iName = aName;
	}

	public String getValue() {
		return iValue;
	}

	public void setValue(String aValue) {
		this.iValue = aValue;
	}

	public ArrayList<GroupExplosionNode> getChildrenList() {
		return iChildrenList;
	}
		
	
	/**
	 * Depth-first, pre-order search of this node and its subtree, requiring name and value to
	 * match; the loop stops at the first hit. A null or empty name returns null at once.
	 */
	public GroupExplosionNode getChild(String aName, String aValue){
		String vName = aName;
		String vValue = aValue;
		GroupExplosionNode vRetNode = null;
		
		if (StringUtility.isNotEmptyString(aName)){		
			if (getName().equalsIgnoreCase(vName) && getValue().equalsIgnoreCase(vValue)){
				vRetNode = this;
				
			}
			else{
				ArrayList<GroupExplosionNode> vChildrenList = getChildrenList();
				for (Iterator vIterator=vChildrenList.iterator(); vIterator.hasNext() && vRetNode==null;) {
					GroupExplosionNode vGroupExplosionNode = (GroupExplosionNode) vIterator.next();
					GroupExplosionNode vFound=vGroupExplosionNode.getChild(vName, vValue);
					if (vFound!=null){
						vRetNode=vFound;
					}
				}
			}
		}
		
		return vRetNode;
	}
	
	@Override
	public String toString(){
		
		String vRet = "";
		GroupExplosionNode vRetNode = null;
		vRet = "Nodo "+getName()+"= "+getValue()+"\n";
		if (!isLeaf()){
			ArrayList<GroupExplosionNode> vChildrenList = getChildrenList();
			for (Iterator vIterator=vChildrenList.iterator(); vIterator.hasNext() && vRetNode==null;) {
				GroupExplosionNode vGroupExplosionNode = (GroupExplosionNode) vIterator.next();
				vRet=vRet+vGroupExplosionNode.toString();
			}
		}
		return vRet;
	}
	
	/**
	 * Reads single name=value entries from last to first, nesting each under the one before it.
	 * When a name repeats an ancestor's, it climbs to that ancestor's parent and attaches there.
	 * E.g. "B=2|C=3|B=4|X=1" builds X=1 > B=4 > C=3, then puts B=2 beside B=4 under X=1. Entries
	 * without "=" are skipped, and empty input returns null.
	 */
	public static GroupExplosionNode parseStringOOO(String aValuesString){
		
		String vValues=aValuesString;
			
		GroupExplosionNode vRoot = new GroupExplosionNode(ROOT_NAME,"");
		
		if (!StringUtility.isEmptyString(vValues)){
			GroupExplosionNode vParent = vRoot;
			String[] vGroupExplosionDef=vValues.split("\\|");
			for (int vI=vGroupExplosionDef.length-1; vI>=0; vI--){
				String vSingleDef=vGroupExplosionDef[vI];
				
				int vCodValSeparatorIndex = vSingleDef.indexOf("=");
				if (vCodValSeparatorIndex >= 0){
					
					String vCod=vSingleDef.substring(0, vCodValSeparatorIndex);
					String vValue=vSingleDef.substring(vCodValSeparatorIndex+1);
									
		            if (vParent.isAncestor(vCod)){
		            	System.out.println("Risalgo perchè il nome da inserire ("+vCod+") è uguale a quello di un antenato.");
		            	vParent = vParent.getAncestor(vCod);
			            if (vParent!=null){
			            	vParent = vParent.getParent();
			            }
		            }
		            
		            if (vParent!=null){
		            	GroupExplosionNode vNode = new GroupExplosionNode(vCod,vValue,vParent);
		            	System.out.println("Attacco nodo "+vNode.getName()+"= "+vNode.getValue()+" al Parent "+vParent.getName()+"= "+vParent.getValue());
		            	vParent.addNode(vNode);
		            	System.out.println("Nodo "+vNode.getName()+"= "+vNode.getValue()+" diventa il Parent");
						
		            	vParent=vNode;		            	
		            }
				}
				
			}

		}
		else{
			vRoot=null;
		}
		return vRoot;
	}
	
	/**
	 * Paths are read last to first, and so are the levels inside each path, each level nested
	 * under the previous one. E.g. "A=1;B=2" gives root > B=2 > A=1. Equal prefixes of different
	 * paths are not merged, and empty input returns null.
	 */
	public static GroupExplosionNode parseString(String aValuesString){
		
		String vValues=aValuesString;
		
		GroupExplosionNode vRoot = new GroupExplosionNode(ROOT_NAME,"");
		
		if (!StringUtility.isEmptyString(vValues)){
			GroupExplosionNode vParent = vRoot;
			String[] vPathArr=vValues.split("\\|");
			for (int vI=vPathArr.length-1; vI>=0; vI--){
				String vSinglePath=vPathArr[vI];

			    String[] vLevelsArr=vSinglePath.split(";");
			    for (int vJ=vLevelsArr.length-1; vJ>=0; vJ--){
				
					String vSingleLevel=vLevelsArr[vJ];
					
					int vCodValSeparatorIndex = vSingleLevel.indexOf("=");
					if (vCodValSeparatorIndex >= 0){
						String vCod=vSingleLevel.substring(0, vCodValSeparatorIndex);
						String vValue=vSingleLevel.substring(vCodValSeparatorIndex+1);
											
			            if (vParent != null){
			            	GroupExplosionNode vNode = new GroupExplosionNode(vCod,vValue,vParent);
			            	System.out.println("Attacco nodo "+vNode.getName()+"= "+vNode.getValue()+" al Parent "+vParent.getName()+"= "+vParent.getValue());
			            	vParent.addNode(vNode);
			            	System.out.println("Nodo "+vNode.getName()+"= "+vNode.getValue()+" diventa il Parent");
							
			            	vParent=vNode;		            	
			            }
					}
			    }
			    // Each path starts again from the root, so every path becomes a separate chain of
			    // children.
			    vParent = vRoot;
			}

		}
		else{
			vRoot=null;
		}
		return vRoot;		
	}

	
	/**
	 * Null-tolerant form of getRoot: a null node gives null.
	 */
	public static GroupExplosionNode toRoot(GroupExplosionNode aNode){
		GroupExplosionNode vRet = null;
		if ( aNode!= null){
			vRet = aNode.getRoot();
		}
		return vRet;
	}
	
	/**
	 * Adds to aList every node under aRoot whose value matches, ignoring case; the children of a
	 * matching node are not searched. This instance is not used.
	 */
	public void getNodes(GroupExplosionNode aRoot, String aValue, ArrayList<GroupExplosionNode> aList){
		
		for (int x=0;x<aRoot.getChildrenList().size();x++){
		      GroupExplosionNode vNode=aRoot.getChildrenList().get(x);
		      if (vNode.getValue().equalsIgnoreCase(aValue)){
		    	  aList.add(vNode);
		      }
		      else{
		    	  getNodes(vNode,aValue,aList);
		      }
		}
	}

	
	
	/**
	 * The demo string has no ";", so each entry becomes a single-level child of the root: A=3,
	 * B=n, C=x, B=m, C=y in that order, and the search finds C=x.
	 */
	public static void main(String[] args) {
		
		String vGroupState = "C=y|B=m|C=x|B=n|A=3";
		
		GroupExplosionNode vRoot = parseString(vGroupState);
		
		
		String vName = "C";
		String vValue = "x";
		
		System.out.println("Cerco "+vName+"="+vValue);
		
		GroupExplosionNode vFoundNode = vRoot.getChild(vName, vValue);
		if (vFoundNode!=null){
			System.out.println("Trovato nodo "+vFoundNode.getName()+"= "+vFoundNode.getValue());
		}
		else{
			System.out.println("Non trovato nodo");
		}
		System.out.println("toString():");
		System.out.println(vRoot.toString());
		
	}
	
}
