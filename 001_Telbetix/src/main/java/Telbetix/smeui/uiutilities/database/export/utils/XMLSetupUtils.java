/*
 * Reads and writes database-export settings that are stored as attributes of a Setup element
 * inside a grid object's XML document. getSetup locates that element at Setup/Program/<name>/Setup
 * under the root. Each UIGridXmlObject overload resolves the element with the DBM name and then
 * delegates to the matching Element overload. The Element overloads tolerate a null element:
 * getters return null (or false) and setters do nothing. Key lists are kept in a single
 * comma-separated attribute and split back into a list on read.
 */
package Telbetix.smeui.uiutilities.database.export.utils;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.Arrays;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class XMLSetupUtils {

	/**
	 * Name of the Program child that holds the export setup. Every UIGridXmlObject overload passes
	 * it to getSetup.
	 */
	public static final String DBM = "DBM";
	/**
	 * These constants are attribute names on that Setup element, one per stored setting.
	 */
	public static final String TABLENAME = "DBMDEST";
	public static final String TABLEKEYS = "DESTKEYS";
	public static final String DIALECTTYPE = "DBTYPE";
	public static final String DBDESCRTYPE = "DBDescrType";
	public static final String DRIVERNAME = "JDBCDRV";
	public static final String PASSWORD = "DBMPWD";
	public static final String USERNAME = "DBMUSR";
	public static final String URL = "JDBCCON";
	public static final String CATALOG = "DBMCAT";
	public static final String CONCATKEYS = "ConcatKeys";
	public static final String DESTFOLDER = "DestFolder";
	/**
	 * Attribute name for excluded keys, used only by the exclude-key methods in this class.
	 */
	private static final String EXCLKEYS = "EXCLKEYS";

	/**
	 * The XPath is evaluated relative to the document root, so the root's own name is not part of
	 * the path. When no node matches it returns null, which the Element overloads treat as no
	 * setup. The root is read without a check, so the object must carry an XML document.
	 */
	public static Element getSetup(final UIGridXmlObject uiobject, final String objectName) {
		Document doc = uiobject.getXmlDocument();
		return (Element) doc.getRootElement().selectSingleNode("Setup/Program/" + objectName + "/Setup");
	}

	public static String getTableName(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getTableName(setup);
	}

	/**
	 * Like every object-level setter, this changes nothing when the DBM Setup element is absent;
	 * no element is created here.
	 */
	public static void setTableName(UIGridXmlObject uiobject, String tablename) {
		Element setup = getSetup(uiobject, DBM);
		setTableName(setup, tablename);
	}

	public static List<String> getTableKeys(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getTableKeys(setup);
	}

	public static void setTableKeys(UIGridXmlObject uiobject, List<String> keylist) {
		Element setup = getSetup(uiobject, DBM);
		setTableKeys(setup, keylist);
	}

	public static List<String> getTableExcludeKeys(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getTableExcludeKeys(setup);
	}
	/**
	 * Uses the same comma format as the table keys. A missing element or attribute gives null, not
	 * an empty list.
	 */
	public static List<String> getTableExcludeKeys(Element setup) {
		if (setup != null ) {
			String keys = setup.attributeValue(EXCLKEYS);
			if (keys != null)
				return Arrays.asList(keys.split(","));
		}
		return null;
	}
	/**
	 * Joins the keys with commas and strips the trailing one, so [A, B] builds "A,B," and then
	 * "A,B". A null or empty list leaves any existing attribute untouched.
	 */
	public static void setTableExcludeKeys(Element setup, List<String> keylist) {
		if (setup != null && keylist != null && keylist.size() > 0) {
			String keys = "";
			for (String key : keylist) {
				keys = keys + key + ",";
			}
			// The list is non-empty here, so the loop has added at least one comma and removing
			// the last character always removes that comma.
			keys = keys.substring(0, keys.length() -1);
			setup.addAttribute(EXCLKEYS, keys);
		}
	}

	public static String getTableName(Element setup) {
		if (setup != null )
			return setup.attributeValue(TABLENAME);
		return null;
	}

	/**
	 * A null name is ignored, so this method cannot clear the attribute; a non-null name
	 * overwrites any previous value.
	 */
	public static void setTableName(Element setup, String tablename) {
		if (setup != null  && tablename != null)
			setup.addAttribute(TABLENAME, tablename);
	}

	/**
	 * Splits on commas without trimming, so "ID, CODE" yields "ID" and " CODE". The list comes
	 * from Arrays.asList and is fixed-size, so adding or removing entries throws.
	 */
	public static List<String> getTableKeys(Element setup) {
		if (setup != null ) {
			String keys = setup.attributeValue(TABLEKEYS);
			if (keys != null)
				return Arrays.asList(keys.split(","));
		}
		return null;
	}

	/**
	 * Uses the same joining as setTableExcludeKeys, so a single key [ID] is stored as "ID".
	 */
	public static void setTableKeys(Element setup, List<String> keylist) {
		if (setup != null && keylist != null && keylist.size() > 0) {
			String keys = "";
			for (String key : keylist) {
				keys = keys + key + ",";
			}
			keys = keys.substring(0, keys.length() -1);
			setup.addAttribute(TABLEKEYS, keys);
		}
	}


	public static String getDialectType(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getDialectType(setup);
	}


	public static String getDialectType(Element setup) {
		if (setup != null )
			return setup.attributeValue(DIALECTTYPE);
		return null;
	}


	public static void setDialectType(UIGridXmlObject uiobject, String dialectType) {
		Element setup = getSetup(uiobject, DBM);
		setDialectType(setup, dialectType);
	}
	/**
	 * Unlike the other String setters, this has no null check on dialectType. dom4j's addAttribute
	 * removes the attribute when given null, so passing null clears the dialect.
	 */
	public static void setDialectType(Element setup, String dialectType) {
		if (setup != null )
			setup.addAttribute(DIALECTTYPE, dialectType);
	}

	public static String getDBDescriptorType(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getDBDescriptorType(setup);
	}

	public static String getDBDescriptorType(Element setup) {
		if (setup != null )
			return setup.attributeValue(DBDESCRTYPE);
		return null;
	}

	public static void setDBDescriptorType(UIGridXmlObject uiobject, String type) {
		Element setup = getSetup(uiobject, DBM);
		setDBDescriptorType(setup, type);
	}
	public static void setDBDescriptorType(Element setup, String type) {
		if (setup != null && type != null)
			setup.addAttribute(DBDESCRTYPE, type);
	}

	public static String getDriverName(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getDriverName(setup);
	}

	public static String getDriverName(Element setup) {
		if (setup != null )
			return setup.attributeValue(DRIVERNAME);
		return null;
	}
	public static String getPassword(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getPassword(setup);
	}
	/**
	 * Returns the attribute text exactly as setPassword stored it.
	 */
	public static String getPassword(Element setup) {
		if (setup != null )
			return setup.attributeValue(PASSWORD);
		return null;
	}
	public static String getUserName(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getUserName(setup);
	}

	public static String getUserName(Element setup) {
		if (setup != null )
			return setup.attributeValue(USERNAME);
		return null;
	}
	public static String getUrl(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getUrl(setup);
	}
	public static String getUrl(Element setup) {
		if (setup != null )
			return setup.attributeValue(URL);
		return null;
	}
	public static String getDestFolder(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getDestFolder(setup);
	}
	public static String getDestFolder(Element setup) {
		if (setup != null )
			return setup.attributeValue(DESTFOLDER);
		return null;
	}
	public static String getCatalog(Element setup) {
		if (setup != null )
			return setup.attributeValue(CATALOG);
		return null;
	}
	public static void setCatalog(UIGridXmlObject uiobject, String catalog) {
		Element setup = getSetup(uiobject, DBM);
		setCatalog(setup, catalog);
	}
	public static void setCatalog(Element setup, String catalog) {
		if (setup != null && catalog != null)
			setup.addAttribute(CATALOG, catalog);
	}

	public static void setDriverName(UIGridXmlObject uiobject, String drivername) {
		Element setup = getSetup(uiobject, DBM);
		setDriverName(setup, drivername);
	}

	public static void setDriverName(Element setup, String drivername) {
		if (setup != null && drivername != null)
			setup.addAttribute(DRIVERNAME, drivername);
	}

	public static void setPassword(UIGridXmlObject uiobject, String password) {
		Element setup = getSetup(uiobject, DBM);
		setPassword(setup, password);
	}

	public static void setPassword(Element setup, String password) {
		if (setup != null && password != null)
			setup.addAttribute(PASSWORD, password);
	}

	public static void setUserName(UIGridXmlObject uiobject, String username) {
		Element setup = getSetup(uiobject, DBM);
		setUserName(setup, username);
	}

	public static void setUserName(Element setup,String username) {
		if (setup != null && username != null)
			setup.addAttribute(USERNAME, username);

	}

	public static void setUrl(UIGridXmlObject uiobject, String url) {
		Element setup = getSetup(uiobject, DBM);
		setUrl(setup, url);
	}

	public static void setUrl(Element setup, String url) {

		if (setup != null && url != null)
			setup.addAttribute(URL, url);
	}

	public static void setDestFolder(UIGridXmlObject uiobject, String destFolderName) {
		Element setup = getSetup(uiobject, DBM);
		setDestFolder(setup, destFolderName);
	}

	public static void setDestFolder(Element setup, String destFolderName) {
		if (setup != null && destFolderName != null)
			setup.addAttribute(DESTFOLDER, destFolderName);
	}
	
	public static boolean getConcatKeys(final UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getConcatKeys(setup);
	}

	/**
	 * Only a case-insensitive "Yes" counts as true, such as "YES" or "yes". "true", "1", "No" or a
	 * missing attribute all give false.
	 */
	public static boolean getConcatKeys(Element setup) {
		if (setup != null ) {
			String value = setup.attributeValue(CONCATKEYS);
			if (value != null && "Yes".equalsIgnoreCase(value))
				return true;
		}
		return false;
	}  

	public static void setConcatKeys(UIGridXmlObject uiobject, boolean value) {
		Element setup = getSetup(uiobject, DBM);
		setConcatKeys(setup, value);
	}

	/**
	 * Writes "Yes" or "No", the forms that getConcatKeys reads back. A null element is ignored.
	 */
	public static void setConcatKeys(Element setup, boolean value) {
		if (setup != null )
			setup.addAttribute(CONCATKEYS, value ? "Yes" : "No");
	}

	/**
	 * Returns null when the DBM setup element or its DBMCAT attribute is missing.
	 */
	public static String getCatalog(UIGridXmlObject uiobject) {
		Element setup = getSetup(uiobject, DBM);
		return getCatalog(setup);
	}
}
