package Telbetix.smeui.uidatastructure.uigridxml.grouping;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Questa classe contiene le informazioni in merito ad un gruppo di una UIGridXmlObject che richiede l'esplosione di
 * gruppi e la relativa query di riferimento.
 */
public class UIGridXmlObjectGroup {

	private String iDataQuery;

	private String iGroupingColumn;
	private String iGroupingValue;

	private UIGridXmlObject iInnerTable;
	private List<UIGridXmlObjectGroup> iInnerGroups;

	private UIGridColumn[] iRecordFormat;

	/**
	 * Per impostare vista aperta/chiusa dell'oggetto.
	 */
	private String iGroupState = null;

	/**
	 * Per navigare l'albero dal basso verso l'alto.
	 */
	private UIGridXmlObjectGroup iParent = null;

	/**
	 * Indica il nodo associato della struttura di esplosione, se presente.
	 */
	private GroupExplosionNode iGroupExplosionNode = null;
	

	/**
	 * Se questo oggetto è un gruppo, allora filtra su tutti i gruppi al suo interno. Altrimenti ritorna solo le righe.
	 */
	public UIGridXmlObject getFilteredTable() {
		// A group counts as a leaf only while it has an inner table and its inner-groups list was
		// never created. Calling getInnerGroups on a leaf turns it into a non-leaf, even if the
		// list stays empty.
		if (isLeaf())
			return getInnerTable();

		// Collects the rows of every leaf below this group, depth first, in the order the inner
		// groups were added.
		UIGridXmlObject table = new UIGridXmlObject(iRecordFormat);
		for (UIGridXmlObjectGroup grp : getInnerGroups())
			for (UIGridRow r : grp.getFilteredTable().getRows())
				table.addRow(r);
		return table;
	}

	public String getGroupingColumn ()
	{
		return iGroupingColumn;
	}
	public void setGroupingColumn (String aGroupingColumn)
	{
		iGroupingColumn = aGroupingColumn;
	}
	public String getGroupingValue ()
	{
		return iGroupingValue;
	}
	public void setGroupingValue (String aGroupingValue)
	{
		iGroupingValue = aGroupingValue;
	}
	/**
	 * Un gruppo può contenere sia altri gruppi
	 */
	public List<UIGridXmlObjectGroup> getInnerGroups ()
	{
		// Created on first access. After this call isLeaf() is false for this group.
		if (iInnerGroups == null)
		{
			iInnerGroups = new LinkedList<UIGridXmlObjectGroup>();
		}
		return iInnerGroups;
	}
	public void setInnerGroups (List<UIGridXmlObjectGroup> aInnerGroups)
	{
		iInnerGroups = aInnerGroups;
	}
	/**
	 * Che una tabella con le righe
	 */
	
	public UIGridXmlObject getInnerTable ()
	{
		// The data query is copied into the table comment only here, when the table is first
		// created. Setting the data query after the table exists does not update the comment.
		if (iInnerTable == null)
		{
			iInnerTable = new UIGridXmlObject(iRecordFormat);
			if (StringUtility.isNotEmptyString(iDataQuery))
			{
				iInnerTable.setComment(getDataQuery());
				
			}
		}
		return iInnerTable;
	}
	public void setInnerTable (UIGridXmlObject aInnerTable)
	{
		iInnerTable = aInnerTable;
	}

	/**
	 * Determina se il gruppo è una foglia, cioè contiene solo la tabella delle righe e nessun gruppo annidato
	 */
	public boolean isLeaf() {
		// setRecordFormat creates the inner table, so a group with a record format and no
		// inner-groups list is a leaf.
		return iInnerTable != null && iInnerGroups == null;
	}
	/**
	 * Determina se il gruppo è il root group
	 */
	public boolean isRoot ()
	{
		return getParent()==null;
	}
	/**
	 * Aggiunge una riga, controllando o creando il giusto albero dei gruppi
	 * in base al percorso dei valori di raggruppamento
	 * @param pathCols
	 * @param path
	 * @param row
	 */
	public void addRow(String[] pathCols, String[] path, String[] row) {
		LogManager.debug("BASE", "Inserting row "+Arrays.toString(path)+""+Arrays.toString(row));
		// The path is used up, so the row belongs to this group's own table. Row groups receive
		// rows only at this point.
		if(path.length == 0) {
			UIGridRow vRow = new UIGridRow("", "", "", row);
			getInnerTable().addRow(vRow);
			return;
		}
		
		// pathCols must have at least as many entries as path. If pathCols is empty here, new
		// String[-1] throws NegativeArraySizeException.
		String[] nextPath = new String[path.length-1];
		for (int i=1; i<path.length; i++)
			nextPath[i-1] = path[i];
		
		
		String[] nextPathCols = new String[pathCols.length-1];
		for (int i=1; i<pathCols.length; i++)
			nextPathCols[i-1] = pathCols[i];
		
		// un valore di raggruppamento nullo crea sempre un nuovo gruppo
		for(UIGridXmlObjectGroup grp : getInnerGroups())
		{
			// Looks for an existing child with the same grouping value by a linear scan using
			// exact equals.
			if(path[0]!= null && path[0].equals(grp.getGroupingValue())) {
				grp.addRow(nextPathCols,nextPath, row);
				return;
			}
		}
		UIGridXmlObjectGroup newGroup = new UIGridXmlObjectGroup();
		// The data query must be set before the record format. setRecordFormat creates the inner
		// table, and that is the only moment the query becomes its comment.
		newGroup.setDataQuery(getDataQuery());
		newGroup.setRecordFormat(getRecordFormat());
		newGroup.setGroupingValue(path[0]);
		newGroup.setGroupingColumn(pathCols[0]);
		newGroup.setGroupState(getGroupState());
		// The explosion node passes down only when this group has one. The child node is looked up
		// by the new group's column and value.
		if(getGroupExplosionNode() != null) {
			GroupExplosionNode vNode = getGroupExplosionNode().getChild(newGroup.getGroupingColumn(), newGroup.getGroupingValue());
			newGroup.setGroupExplosionNode(vNode);
		}
		newGroup.setParent(this);
		getInnerGroups().add(newGroup);
		// Recursion goes one level per path entry. For example, path {"A","X"} reuses or creates
		// group A, then group X under it, and the row lands in X's table.
		newGroup.addRow(nextPathCols, nextPath, row);
	}
	/**
	 * @return the iRecordFormat
	 */
	public UIGridColumn[] getRecordFormat() {
		return iRecordFormat;
	}
	/**
	 * @param aRecordFormat the iRecordFormat to set
	 */
	public void setRecordFormat(UIGridColumn[] aRecordFormat) {
		iRecordFormat = aRecordFormat;
		// Creates the inner table eagerly, with the new record format.
		getInnerTable();
	}
	/**
	 * @return the DataQuery
	 */
	public String getDataQuery() {
		return iDataQuery;
	}
	/**
	 * @param aDataQuery the DataQuery to set
	 */
	public void setDataQuery(String aDataQuery) {
		iDataQuery = aDataQuery;
	}
	public String getGroupState() {
		return iGroupState;
	}
	public void setGroupState(String aGroupState) {
		iGroupState = aGroupState;
	}
	/**
	 *@return the iParent
	 */
	public UIGridXmlObjectGroup getParent() {
		return iParent;
	}
	/**
	 * @param aParent the iParent to set
	 */
	public void setParent(UIGridXmlObjectGroup aParent) {
		iParent = aParent;
	}
	
	/**
	 * Returns true if an explosion node is assigned, or if this is the root group.
	 */
	public boolean hasOpenedGroupStatePath() {
		if(getGroupExplosionNode() != null) {
			System.out.println("Nodo "+getGroupingColumn()+" = "+getGroupingValue() +" esplodibile");
			return true;
		}
		
		if(isRoot())
			return true;
		return false;
	}
	
	/**
	 * Se non nullo indica che ha esercitato l'esplosione. In questo caso contiene il nodo che lo identifica.
	 */
	public GroupExplosionNode getGroupExplosionNode() {
		return iGroupExplosionNode;
	}

	/**
	 * Se non nullo indica che ha esercitato l'esplosione. In questo caso contiene il nodo che lo identifica.
	 * @param aGroupExplosionNode
	 */
	public void setGroupExplosionNode(GroupExplosionNode aGroupExplosionNode) {
		System.out.println("Assegnato nodo di esplosione a "+getGroupingColumn()+" = "+getGroupingValue());
		iGroupExplosionNode = aGroupExplosionNode;
	}
}
