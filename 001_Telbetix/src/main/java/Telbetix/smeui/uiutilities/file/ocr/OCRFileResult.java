/*
 * Holds the outcome of processing one file: the file itself and a Boolean success flag, both of
 * which can be changed after construction. The grid builder in the same package reads the flag and
 * the file's absolute path to fill one row.
 */
package Telbetix.smeui.uiutilities.file.ocr;

import java.io.File;

public class OCRFileResult

{
  //======================================================================
  //--- Attributi
  //======================================================================
		
	Boolean iResult = false;
	File iElaboratedFile =null;

  //======================================================================
  //--- Costruttore
  //======================================================================
	  
public OCRFileResult(File aElaboratedFile, Boolean aResult)
	
	{
    iElaboratedFile = aElaboratedFile;
	// iResult is a Boolean, so null can be stored; the false given with the field is always
	// replaced by whatever the constructor receives, null included.
	iResult=aResult;
	  } //OCRFileResult
  //======================================================================
  //--- getResult
  //======================================================================
  public Boolean getResult()
  
	{
	  return iResult;
	  } //getResult
	
  //======================================================================
  //--- setResult
  //======================================================================
 
  public void setResult(Boolean aResult)
  
	{
	  iResult = aResult;
	  } //setResult
  //======================================================================
  //--- getElaboratedFile
  //======================================================================
  public File getElaboratedFile()
  
	{
	  return iElaboratedFile;
	  } //getElaboratedFile
	
  //======================================================================
  //--- setElaboratedFile
  //======================================================================
 
  public void setElaboratedFile(File aElaboratedFile)
  
	{
	  iElaboratedFile = aElaboratedFile;
	  } //setElaboratedFile
  
  //======================================================================
  //--- getElaboratedFilePath
  //======================================================================
 
  public String  getElaboratedFilePath()
  
	{
	  String vRet=null;
	  // A null file gives a null path rather than a NullPointerException, and that null becomes
	  // the path cell of the row built from this result.
	  if(iElaboratedFile !=null)
	  vRet = iElaboratedFile.getAbsolutePath();
  return vRet;
	  } //getElaboratedFilePath
  
  
} // OCRFileResult
