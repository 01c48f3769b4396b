/*
 * Reads each XML file in the "input" folder into a UIGridXmlObject, then for every grid runs the
 * CREATE operation of DatabaseBuilder against a MySQL destination and logs what the build returns.
 * Table name and keys are taken from the grid itself through XMLSetupUtils.
 */
package Telbetix.smeui.uiutilities.database.export;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiutilities.database.export.api.DestinationDescriptor;
import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;
import Telbetix.smeui.uiutilities.database.export.executor.csv.CsvDescriptor;
import Telbetix.smeui.uiutilities.database.export.executor.jdbc.DBDescriptor;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationType;
import Telbetix.smeui.uiutilities.database.export.utils.XMLSetupUtils;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import org.dom4j.Document;

/**
 * La classe di test
 */
public class Test {

  /**
   * Metodo main 
   */
  public static void main(String[] args) throws DBCreatorException {

    Collection<UIGridXmlObject> grids = new LinkedList<UIGridXmlObject>();
    
   //proviamo a crearle da file
   File f = new File("input");
   // When "input" does not exist, grids stays empty and the loop below does nothing.
   if(f.exists()){
     File[] contenuti = f.listFiles();
     for(File file:contenuti){
       // The suffix is tested without a dot, so any file name ending in "xml" is parsed.
       if(file.getName().endsWith("xml")){
         Document d = UIXmlUtilities.buildDocumentFromXmlFile(file);
         grids.add(new UIGridXmlObject(d));
       }           
     }        
   }
   
    for(UIGridXmlObject uIGridXmlObject:grids){
     
      // A fresh descriptor, builder and parameter object are made per grid, so nothing is shared
      // between tables.
      DestinationDescriptor descr = createTestDBDescriptor();
      DatabaseBuilder db = new DatabaseBuilder();
      OperationParam param = new OperationParam();
      
      String name = XMLSetupUtils.getTableName(uIGridXmlObject);
      Collection<String> keys = XMLSetupUtils.getTableKeys(uIGridXmlObject);
      param.setTableName(name);
      param.setKeys(keys);
      param.setTable(uIGridXmlObject);
      param.setDestinationDescriptor(descr);
      param.setConcatPrimaryKey(true);
      
      LogManager.logSYSOUT(db.buildDatabase(OperationType.CREATE,param));
    }
   
    
  }
  
  /**
   * Builds a JDBC descriptor for MySQL with the InnoDB dialect, pointing at a remote host rather
   * than the local HSQLDB server.
   */
  public static DestinationDescriptor createTestDBDescriptor() throws DBCreatorException {
    DBDescriptor descr = new DBDescriptor();
    descr.setDialect("org.hibernate.dialect.MySQLInnoDBDialect");
    descr.setDriverName("com.mysql.jdbc.Driver");
    descr.setUrl("jdbc:mysql://dbhost.example/agenda");
    descr.setUserName("root");
    descr.setPassword("PASSWORD_PLACEHOLDER");    
    return descr;
  }
  
  /**
   * Builds a CSV destination that writes into a fixed folder instead of a database.
   */
  public static DestinationDescriptor createTestCSVDescriptor() throws DBCreatorException {
    CsvDescriptor descr = new CsvDescriptor();
    
    descr.setDestinationFolder("/home/user/tmp");
    
    return descr;
  }
}
