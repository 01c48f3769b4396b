/*
 * Turns a grid column, paired with the grid object it belongs to, into a tree node. Its children
 * are rebuilt on each getChildren call. The grid object supplies the additional-column tables
 * linked to the column, and each column of each table becomes a new child paired with that table,
 * so going down the tree moves from table to table. Equality and hashing read only the wrapper.
 */
package Telbetix.smeui.uicube.databeacon;

import Telbetix.smeui.uicube.datastructure.tree.DataWrapper;
import Telbetix.smeui.uicube.datastructure.tree.DataWrapperImpl;
import Telbetix.smeui.uicube.datastructure.tree.Node;
import Telbetix.smeui.uidatastructure.uigridxml.AdditionalColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ColumnNodeAdapter implements Node<AdditionalColumn> {

	private DataWrapper<AdditionalColumn> dataWrapper;

	public ColumnNodeAdapter(final AdditionalColumn aAdditionalColumn) {
		this.dataWrapper = new DataWrapperImpl<AdditionalColumn>(aAdditionalColumn);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dataWrapper == null) ? 0 : dataWrapper.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ColumnNodeAdapter other = (ColumnNodeAdapter) obj;
		if (dataWrapper == null) {
			if (other.dataWrapper != null)
				return false;
		} else if (!dataWrapper.equals(other.dataWrapper))
			return false;
		return true;
	}

	@Override
	public List<Node<AdditionalColumn>> getChildren() {
		List<Node<AdditionalColumn>> nodes = new LinkedList<Node<AdditionalColumn>>();
		// A column without additional columns is a leaf and gets an empty list, not null.
		if (dataWrapper.getWrapped().getUIGridColumn().hasAdditionalColumn()){
			nodes = extractAdditionalColumns();
		}
		return nodes;
	}
	

	
	private List<Node<AdditionalColumn>> extractAdditionalColumns(){
		// A column linked to two tables yields the columns of both, in the order the array lists
		// the tables.
		List<UIGridXmlObject> additionalTables = Arrays.asList(dataWrapper.getWrapped().getUIGridXmlObject().getAdditionalColumnTablesForColumn(dataWrapper.getWrapped().getUIGridColumn()));
		List<Node<AdditionalColumn>> columns = new LinkedList<Node<AdditionalColumn>>();
		for (UIGridXmlObject uiGridXmlObject : additionalTables) {
			// This wrapper only carries the table; the parent column inside it never becomes a
			// child itself.
			columns.addAll(extractAdditionalColumnsFor(new AdditionalColumn(dataWrapper.getWrapped().getUIGridColumn(), uiGridXmlObject)));
		}
		return columns;
	}
	
	private List<Node<AdditionalColumn>> extractAdditionalColumnsFor(AdditionalColumn additionalColumn){
		List<Node<AdditionalColumn>> columns = new LinkedList<Node<AdditionalColumn>>();
		for (UIGridColumn vCurrentColumn : additionalColumn.getUIGridXmlObject().getColumns()) {
			// Pairing each child with its own table makes the child's next getChildren look up
			// links in that table rather than in the parent's.
			columns.add(new ColumnNodeAdapter(new AdditionalColumn(vCurrentColumn, additionalColumn.getUIGridXmlObject())));
		}
		return columns;
	}

	@Override
	public DataWrapper<AdditionalColumn> getDataWrapper() {
		return dataWrapper;
	}

	/**
	 * Replacing the wrapper changes equals and hashCode, so a node held in a hash-based set would
	 * no longer be found under its old hash.
	 */
	public void setDataWrapper(DataWrapper<AdditionalColumn> dataWrapper) {
		this.dataWrapper = dataWrapper;
	}

}
