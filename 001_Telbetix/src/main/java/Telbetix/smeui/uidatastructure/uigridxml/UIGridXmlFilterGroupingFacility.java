/*
 * Builds a SELECT over a temporary table from "|"-separated filter and sort strings, runs it
 * through UIGridXmlObject.executeSQL, and pours each returned row into a UIGridXmlObjectGroup.
 * getFilterGroupingQuery joins the WHERE text from getFilters and filterToWhere with the ORDER BY
 * text from getOrdering into QUERYPATTERN. getFilteredGroupedXmlObject then reads the rows. It
 * converts each cell with getTelbetixValue and files the row under the values of its grouping
 * columns. The finally block closes the statement and connection taken from the result set.
 */
package Telbetix.smeui.uidatastructure.uigridxml;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.grouping.GroupExplosionNode;
import Telbetix.smeui.uidatastructure.uigridxml.grouping.UIGridXmlObjectGroup;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UIGridXmlFilterGroupingFacility {

	/**
	 * Both names are public and not final: every query's FROM clause uses TEMP_TABLE_NAME, and
	 * both are passed to executeSQL, so changing them affects every caller.
	 */
	public static String TEMP_DB_NAME = "INTERNAL"; 
	public static String TEMP_TABLE_NAME = "TABLE_TMP";
	
	/**
	 * {0} is the table, {1} the WHERE text and {2} the ORDER BY text; an empty clause leaves only
	 * spaces, e.g. "select * from TABLE_TMP  " when there are no filters and no sort.
	 */
	private static final String QUERYPATTERN = "select * from {0} {1} {2}";
	
	/**
	 * aGroupingAttribute is accepted but takes no part in the query text; grouping happens later,
	 * in memory.
	 */
	public static String getFilterGroupingQuery(String aFilterAttribute,String aGroupingAttribute,String aOrderAttribute, UIGridXmlObject aGrid){
		
	    String vQuery = "";
    
		List<UIGridXmlFilter> vFilters = getFilters(aFilterAttribute, aGrid);	
		List<String> vOrders = getOrdering(aOrderAttribute);
		
	    String vWhereClause = "";
	    
	    // Two filters whose SQL is A and B give "where  (A)  AND  (B) ", since filterToWhere pads
	    // each condition with spaces.
	    if (vFilters!=null && !vFilters.isEmpty()){
	    	vWhereClause = vWhereClause.concat("where ");
	    	
	    	for (int i = 0; i < vFilters.size(); i++) {
	        	vWhereClause = vWhereClause.concat(" ").concat(filterToWhere(vFilters.get(i)));
	            if (i < vFilters.size()-1)
	            	vWhereClause = vWhereClause.concat(" AND ");
			}
	    	}
	    	
		String vOrderClause = "";
		// Terms are joined by " , ", e.g. ["\"NAME\" ASC", "\"DAT\" DESC"] gives "order by
		// \"NAME\" ASC , \"DAT\" DESC".
		if (vOrders != null && vOrders.size() != 0){
			vOrderClause = vOrderClause.concat("order by ");
			for (int i = 0; i < vOrders.size(); i++) {
				vOrderClause = vOrderClause.concat(vOrders.get(i));
				if (i < vOrders.size()-1)
					vOrderClause = vOrderClause.concat(" , ");
			}		
		}

		vQuery = MessageFormat.format(QUERYPATTERN, TEMP_TABLE_NAME, vWhereClause, vOrderClause);
  
		return vQuery;
	}	
		
	/**
	 * Returns null if reading the rows throws SQLException; a null result set yields an empty
	 * group that still carries the query, columns, state and explosion node.
	 */
	public static UIGridXmlObjectGroup getFilteredGroupedXmlObject(UIGridXmlObject aGrid, String aFilterAttribute, String aGroupingAttribute, String aOrderAttribute, String aGroupState, GroupExplosionNode aGroupExplosionNode){
		
		String vQuery = getFilterGroupingQuery(aFilterAttribute, aGroupingAttribute, aOrderAttribute, aGrid);
		
		ResultSet vResultSet = UIGridXmlObject.executeSQL(aGrid, vQuery, TEMP_DB_NAME, TEMP_TABLE_NAME);
	
		UIGridXmlObjectGroup vGroup = new UIGridXmlObjectGroup();

		vGroup.setDataQuery(vQuery);
		vGroup.setRecordFormat(aGrid.getColumns());
		vGroup.setGroupState(aGroupState);
		vGroup.setGroupExplosionNode(aGroupExplosionNode);
		
		List<String> vGroups = getGroupingColums(aGroupingAttribute);
				
		try {
			long vStartResultSetCicle = System.currentTimeMillis();
			while (vResultSet != null && vResultSet.next()){
		
				// vCols[i] is the code of the i-th grouping column and vPath[i] this row's value
				// for it; addRow pairs them by index.
				String vPath[] = new String[vGroups.size()];
				String vCols[] = new String[vGroups.size()];
				
				for (int i = 0;i<vGroups.size();i++){
					
					String vLevel = getTelbetixValue(vResultSet, aGrid.getColumnByCode(vGroups.get(i)));
					
					vPath[i] = vLevel;
					vCols[i] = vGroups.get(i);
				}	
				
				String [] vValues = new String[aGrid.getColumns().length];
				
				for (int i = 0;i<vValues.length;i++){
					
					String vValue = getTelbetixValue(vResultSet, aGrid.getColumns()[i]);
					
					vValues[i] = vValue == null ? "" : vValue;
					
				}
				
				vGroup.addRow(vCols, vPath, vValues);
							
			}
			long vStopResultSetCicle = System.currentTimeMillis();
			
			if (vResultSet == null)
				LogManager.logSYSOUT("Resultset nullo");
			
			LogManager.logSYSOUT("Riversato Resultset in Grid: "+ (vStopResultSetCicle - vStartResultSetCicle)+ " ms.");	
			
		} catch (SQLException e) {
			LogManager.error("Exception during grid groups creation. Detail message:" + e.getMessage(), e);
			return null;
		} finally {
			// Runs on the early null return too, so the connection is released either way; errors
			// while closing are only logged.
			try {
				if (vResultSet != null) {
					Connection vConn = vResultSet.getStatement().getConnection();
					vResultSet.getStatement().close();
					vConn.close();
				}
			} catch (SQLException e) {
				LogManager.error(e);
			}
		}
		
		return vGroup;
	}
		
	/**
	 * Never returns null: SQL NULL strings, a null result set and SQLException all become "".
	 * Dates go through dateToCode with the column's type and parameter, numbers through
	 * doubleToCode with length and decimals, and anything else through getString.
	 */
	private static String getTelbetixValue(ResultSet aResultSet, UIGridColumn col){
		
		String vRet = null;
		
		try {
			if (aResultSet!=null){
				if (col.isDateColumn()){
					vRet =  TelbetixFormatUtility.dateToCode(aResultSet.getDate(col.getCod()), col.getTipoTelbetix(),col.getParametroTelbetix());
				}
				else if(col.isNumericColumn()){
					// JDBC getDouble returns 0 for SQL NULL, so an empty numeric cell is formatted
					// as zero, not as "".
					vRet = TelbetixFormatUtility.doubleToCode(aResultSet.getDouble(col.getCod()), col.getLength(), col.getNumDec(), false);
				}	
				else{
					vRet = aResultSet.getString(col.getCod());
				}
	
			}
			else{
				vRet="";
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			vRet=null;
		}
		
		if (vRet==null){
			vRet="";
		}	
				
		return vRet;
	}
	
	/**
	 * Keeps only the text before the first comma of each "|" entry, so an entry "CLI,A" yields
	 * "CLI"; null or empty input gives an empty list.
	 */
	private static List<String> getGroupingColums(String aGroupingAttribute){
		List<String> attr = new LinkedList<String>();
		if (null == aGroupingAttribute || aGroupingAttribute.length() == 0 )
			return attr;
		String [] vGroupArr = StringUtility.words(aGroupingAttribute, "|");
		for (int i = 0 ; i < vGroupArr.length; i++){
    		if (null != vGroupArr[i] && vGroupArr[i].indexOf(",") > -1 )
    			vGroupArr[i] = vGroupArr[i].substring(0, vGroupArr[i].indexOf(","));
			attr.add(vGroupArr[i]);
		}
		return attr;
	}

	/**
	 * Never returns null; each "|" entry is split on ";" and becomes one UIGridXmlFilter bound to
	 * aGrid, in input order.
	 */
	public static List<UIGridXmlFilter> getFilters(String aFilterAttribute, UIGridXmlObject aGrid){
		
		List<UIGridXmlFilter> vFilters = new LinkedList<UIGridXmlFilter>();
						
		if (aFilterAttribute!=null && (aFilterAttribute.length()>0)){
			String [] vStringArr = StringUtility.words(aFilterAttribute, "|");
			
			for (int i = 0 ; i < vStringArr.length; i++){
				boolean isValidate = validateFilterSintax(vStringArr[i]);
				
				if (isValidate){
					// A positive limit keeps trailing empty fields, so the filter always sees
					// every position; beyond 100 fields the rest stays joined in the last one.
					String[] vFilterString = vStringArr[i].split(";",100);
					UIGridXmlFilter vFilter = new UIGridXmlFilter(vFilterString,aGrid); 
					vFilters.add(vFilter);
				}
			}
		}		
		
		return vFilters;
	}
	
	/**
	 * The suffix ",D" gives DESC, ",A" gives ASC, and no suffix also gives ASC; the check ignores
	 * case and surrounding spaces, e.g. "NAME,d" becomes "\"NAME\" DESC".
	 */
	private static List<String> getOrdering(String aOrderAttribute){
		
		if (aOrderAttribute == null || aOrderAttribute.length() ==0)
			return new LinkedList<String>();
		
		String[] vStringArr= StringUtility.words(aOrderAttribute,"|");
		
		ArrayList<String> vRet = new ArrayList<String>();
		
		// Column names are quoted identifiers: embedded double quotes are doubled
		for(int vI=0; vI<vStringArr.length;vI++){
			String vSingleSortCond = vStringArr[vI];
			if(StringUtility.isNotEmptyString(vSingleSortCond)){
				if(vSingleSortCond.trim().toUpperCase().endsWith(",D")){
					vRet.add("\""+vSingleSortCond.substring(0, vSingleSortCond.lastIndexOf(',')).replace("\"", "\"\"")+"\" DESC");
				} else if(vSingleSortCond.trim().toUpperCase().endsWith(",A")){
					vRet.add("\""+vSingleSortCond.substring(0, vSingleSortCond.lastIndexOf(',')).replace("\"", "\"\"")+"\" ASC");
				} else{
					vRet.add("\""+vSingleSortCond.replace("\"", "\"\"")+"\" ASC");
				}
				
			}
		}
		return vRet;	
	}
	
	private static boolean validateFilterSintax(String aFilter){
	  return true;
	}
	
	/**
	 * A blank condition becomes (1=1), so the AND chain built by getFilterGroupingQuery stays
	 * valid SQL.
	 */
	public static String filterToWhere(UIGridXmlFilter aFilter){
		
		String vWhere = aFilter.getSQLWhere();
		
		if (vWhere == null || vWhere.isEmpty())
			return " (1=1) ";
		else
			return " ("+vWhere+") ";
	}
	
	/**
	 * aFilterAttribute must be non-null, because it is split directly; the result is the composed
	 * condition text with spaces trimmed.
	 */
	private static String getFiltersExpression(UIGridXmlObject aGrid,String aFilterAttribute){
		
		String vRet = "";
		
		getFilters(aFilterAttribute,aGrid);
		
		vRet = UIGridXmlFilter.conditionFilterStringComposer(aFilterAttribute.split("\\|"), aGrid); 
		
		return vRet.trim();
	}
	
}
