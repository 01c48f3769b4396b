/*
 * Lazily created single registry that reads testClasses.properties, resolved relative to this
 * class's package, and answers lookups of a test code's class name, description and SP value.
 * Properties use the keys code.CLASS, code.DESC and code.SP, and every key containing CODE holds a
 * test code for getClassPropertiesList. An IOException while reading is logged and leaves the
 * registry without entries.
 */
package Telbetix.smeui.uiunittest;

import Telbetix.smec_s.utility.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class UnitTestManager {
	
	public static final String TEST_CLASSES = "testClasses.properties";
	
	private Properties resources = new Properties();
	
	private static UnitTestManager myInstance = null;
	
	// properties
	private static final String PROP_CLASS_CODE = "CODE";
	private static final String PROP_CLASS_CLASS = "CLASS";
	private static final String PROP_CLASS_DESC = "DESC";
	private static final String PROP_CLASS_SP = "SP";	
	
	/**
	 * Restituisce l'istanza unica, creandola al primo utilizzo
	 * @return UnitTestManager
	 */
	public static UnitTestManager getUnitTestManager() {
		if (myInstance == null) {
			myInstance = new UnitTestManager();
		}
		return myInstance;
	}
	
	/**
	 * Costruttore
	 */
	private UnitTestManager(){
        InputStream in = UnitTestManager.class.getResourceAsStream(TEST_CLASSES);
        try {
    		try {
    			resources.load(in);
    		} finally {
    			if (in != null)
    				in.close();
    		}
		} catch (IOException e) {
			LogManager.error(e);
		}				
	}

    private Properties getResources() {
        return resources;
    }   

	public boolean existTestClass(String classCode){
		try{
			// A missing CLASS property or an unloadable class is logged and reported as false.
			Class<?> c = Class.forName(getClassName(classCode));
			if( c == null )
				return false;
			else
				return true;
		} catch (Exception e) {
			LogManager.error(e);
			return false;
		}
	}
	
	public List<UnitTestClassDescriptor> getClassPropertiesList() {
		List<UnitTestClassDescriptor> list = new LinkedList<UnitTestClassDescriptor>();
		// Entries come in Properties hash order, not file order, and any key containing CODE
		// anywhere counts, for example "T1.CODE=T1".
		for( Enumeration<Object> e = resources.keys(); e.hasMoreElements(); ) {
			String key = (String)e.nextElement();
			String code=null;
			// The value of the matching key, not the key itself, is used as the test code.
			if (key.contains(PROP_CLASS_CODE)){
				code= getResources().getProperty(key);
				list.add(getTestClassDescriptor(code));
			}
		}
		return list;
	}
	
	public String getClassName(String classCode) {
		return getResources().getProperty(classCode+"."+PROP_CLASS_CLASS);
	}

	public String getSP(String classCode) {
		return getResources().getProperty(classCode+"."+PROP_CLASS_SP);
	}
	
	public String getClassDesc(String classCode) {
		return getResources().getProperty(classCode+"."+PROP_CLASS_DESC);
	}

	public UnitTestClassDescriptor getTestClassDescriptor(String code){
		String module=null;
		// The module is the text before the first underscore, so "UT_001" gives "UT"; without an
		// underscore it stays null.
		if (code.indexOf('_') != -1)
			module=code.substring(0, code.indexOf('_'));
		UnitTestClassDescriptor prop=new UnitTestClassDescriptor();
		prop.setObjectCode(code);
		prop.setModule(module);
		// Missing properties become empty strings, and present ones are trimmed.
		prop.setDescription(n2es(getClassDesc(code)));
		prop.setClassName(n2es(getClassName(code)));
		prop.setSP(n2es(getSP(code)));
		return prop;
	}
	
	private String n2es(String s) {
		return (null == s) ? "" : s.trim();
	}
}
