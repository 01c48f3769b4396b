/*
 * Sends one UI function request to an AS400 program through a request data queue and collects the
 * reply from a response data queue. The constructor creates the connection object, picks a keyed
 * or plain response queue, fixes the correlation key and turns the first request into a string
 * once. work then writes that request, writes any input beyond 25000 characters as further
 * entries, and reads replies until a FINE entry, an empty entry or a timeout. main decodes a
 * function from the command line and repeats work as asked, or falls back to a 100-request load
 * run.
 */
package Telbetix.smeui.uiserverside;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.JarLoader;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.BaseDataQueue;
import com.ibm.as400.access.DataQueue;
import com.ibm.as400.access.DataQueueEntry;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.KeyedDataQueue;
import com.ibm.as400.access.ObjectDoesNotExistException;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

/**Test per l'interazione dell'UI con l'applicativo tramite le code dati dell'AS400.*/
public class UILoocupServerTester{
  String iServer= null;
  String iUser= null;
  String iPassword= null;
  String iQueueSuffix = null;
  boolean iIsKeyedQueuedResponse= true;
  UIFunInputStructure iFunInput= null;
  /**
   * Reused request: the constructor turns it into a string with the key set, and work later
   * overwrites its input with each follow-up chunk.
   */
  private UIServerRequest iRequest;
  /**
   * Input text past the first 25000 characters, or null when the input fits in one entry; work
   * splits it into follow-up entries.
   */
  private String iInputRequest;
  /**
   * Built once in the constructor after the key is set, so every call to work sends the same first
   * entry.
   */
  private String iFirstRequestAsString;
	/**Coda per le richieste*/
	private DataQueue iStcQueue = null;
	/**Coda per le risposte*/
	private BaseDataQueue iCtsQueue = null;
	private AS400 iSystem = null;

  /**
   * Correlation key stored in the request through setCodice6 and used as the EQ key when reading
   * the keyed response queue.
   */
  String iKey= null;
  public UILoocupServerTester(String aServer, String aUser, String aPassword, String aKey,
      String aQueueSuffix, boolean aIsKeyedQueuedResponse, UIFunInputStructure aFunInputStructure){
    iKey= aKey;
    iServer= aServer;
    iUser= aUser;
    iPassword= aPassword;
    iQueueSuffix= aQueueSuffix;
    iIsKeyedQueuedResponse= aIsKeyedQueuedResponse;
    iFunInput= aFunInputStructure;
    try
    {
      // handler is static, so only the first instance in the JVM attaches test.log to the root
      // logger; later instances skip this block.
      if (handler == null){
        handler = new FileHandler("test.log");
        logger.addHandler(handler);
      }
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    logger.info("Crea connessione alla coda");
    iSystem= new AS400(iServer, iUser, iPassword);
    iStcQueue = new DataQueue(iSystem, "/QSYS.LIB/SMEUPUIDQ.LIB/ESTC" + iQueueSuffix + ".DTAQ");
    // The queue type must match the flag, because readFromCtsQueue casts iCtsQueue to
    // KeyedDataQueue or DataQueue by the same flag.
    if (isKeyedQueuedResponse()){
      iCtsQueue = new KeyedDataQueue(iSystem, "/QSYS.LIB/SMEUPUIDQ.LIB/ECTS" + iQueueSuffix + ".DTAQ");
    }
    else{
      iCtsQueue = new DataQueue(iSystem, "/QSYS.LIB/SMEUPUIDQ.LIB/ECTS" + iQueueSuffix + ".DTAQ");
    }
    String vRequestData= null;
    iRequest= new UIServerRequest(aFunInputStructure);
    // Example: a 60000-character input leaves 35000 characters here, which work sends as two more
    // entries of 25000 and 10000.
    if(aFunInputStructure.getInput()!=null && aFunInputStructure.getInput().length()>25000){
      iInputRequest = aFunInputStructure.getInput().substring(25000);
    }
    // A null or blank key is replaced by a random 15-digit numeric key, so keyed reads still have
    // something to match.
    if (iKey == null || iKey.trim().length() == 0){
	    iKey = StringUtility.randomNumericSimple(15);
    }
    iRequest.setCodice6(iKey);
    iFirstRequestAsString= iRequest.toString();
  }

  private boolean isKeyedQueuedResponse(){
    return iIsKeyedQueuedResponse;
  }

  /**
   * Returns null when the response queue does not exist or when no entry arrives within aWait
   * seconds; keyed mode takes only an entry whose key equals iKey, plain mode takes the next entry
   * whatever it holds.
   */
  private DataQueueEntry readFromCtsQueue(int aWait) throws AS400SecurityException,
        ErrorCompletingRequestException, IOException, IllegalObjectTypeException,
        InterruptedException, ObjectDoesNotExistException{

    DataQueueEntry vRead = null;
    if (isKeyedQueuedResponse()){
      if (((KeyedDataQueue)iCtsQueue).exists()){
  			logger.info("lettura da coda con chiave "+iKey);
        vRead = ((KeyedDataQueue)iCtsQueue).read(iKey, aWait, "EQ");
      }
    }
    else{
      if (((DataQueue)iCtsQueue).exists()){
        vRead = ((DataQueue)iCtsQueue).read(aWait);
      }
    }
    return vRead;
  }

	/**
	 * Root logger, so the test.log handler receives records from every logger that propagates to
	 * the root.
	 */
	Logger logger= Logger.getLogger("");

  static Handler handler= null;

  /**Esegue la simulazione invio richiesta e gestione della risposta. */
  public synchronized String work(int aWait)
	{
    String vResponse= "";
		try
		{
      String vRequestAsString= iFirstRequestAsString;
			logger.info("Richiesta: "+vRequestAsString);
      long vStart= System.currentTimeMillis();
      iStcQueue.write(vRequestAsString);
      //nel caso l'input superi i 25000 caratteri, spedisce il resto a blocchi.
      if(iInputRequest!=null){
      // Ceiling division: 35000 characters give 35000/25000 = 1 plus 1 for the remainder, so 2
      // entries.
      int vTokenCount= iInputRequest.length()/25000;
      if(iInputRequest.length()%25000!=0)
      {
        vTokenCount++;
      }
      int vOffset= 0;
      for(int i= 0; i<vTokenCount; i++)
      {
        vOffset=i*25000;
        // The last block takes whatever is left, so substring never runs past the end of the text.
        if(vOffset+25000>iInputRequest.length())
        {
          iRequest.setInput(iInputRequest.substring(vOffset));
        }
        else
        {
          iRequest.setInput(iInputRequest.substring(vOffset, vOffset+25000));
        }
        iStcQueue.write(iRequest.toString());
      }
      }
      String vTmpString= null;
      // Each entry loses a 4-character prefix. The loop stops on a timeout, on an entry
      // StringUtility.isEmptyString reports as empty, or on an entry starting with FINE, whose
      // text after the prefix is still appended.
      do{
        DataQueueEntry vRead = readFromCtsQueue(aWait);
        if (vRead == null){
          break;
        }
        vTmpString= vRead.getString();
        if (vTmpString.length() >= 4){
          vResponse+= vTmpString.substring(4);
        }
      }while(!StringUtility.isEmptyString(vTmpString) && ! vTmpString.startsWith("FINE"));
  		logger.info("Risposta ("+(System.currentTimeMillis()-vStart)+ " msec):" + vResponse);
		}
		catch (AS400SecurityException vExc){
      vExc.printStackTrace();
		}
		catch (ErrorCompletingRequestException vExc){
      vExc.printStackTrace();
		}
		catch (IOException vExc){
      vExc.printStackTrace();
		}
		catch (IllegalObjectTypeException vExc){
      vExc.printStackTrace();
		}
		catch (InterruptedException vExc){
      vExc.printStackTrace();
		}
		catch (ObjectDoesNotExistException vExc){
      vExc.printStackTrace();
    }

    // Placed after the catch blocks, so the data-queue service is ended after every call,
    // including one that failed.
    iSystem.disconnectService(AS400.DATAQUEUE);

    return vResponse;
	}

	public static void main(String[] args){
		String vAS400= null;
		String vUser= null;
		String vPwd= null;
		String vQueue= null;
		String vFunction= null;
		int vRunCount= 1;
		long vTimeout= 3000;
		// With fewer than five arguments the defaults apply and vFunction stays null, which leads
		// to testload below.
		if (args.length < 5){
			vAS400= "server.example";
			vUser= "TEST_USER";
			vPwd= "<password>";
			vQueue= "TESTQ";
      vTimeout= 3000;
		}
		else{
			vAS400= args[0];
			vUser= args[1];
			vPwd= args[2];
			vQueue= args[3];
      vFunction= args[4];
			vRunCount= 1;
		}

		// Optional sixth argument is the run count: 1 runs once, -1 loops forever, larger values
		// repeat that often, an unparsable value becomes 1, and 0 or below -1 runs nothing.
		if (args.length >= 6){
			try{
				vRunCount= Integer.parseInt(args[5]);
			}catch (NumberFormatException exc){
				vRunCount= 1;
			}
		}

    // Optional seventh argument is the pause in milliseconds between repeated runs; an unparsable
    // value becomes 3000.
    if (args.length >= 7){
      try{
        vTimeout= Long.parseLong(args[6]);
      }catch (NumberFormatException exc){
        vTimeout= 3000;
      }
    }

    try{
      JarLoader.addJarDirRecursive(FileUtility.getFile("./libs"));
    }catch(IOException ex){
      ex.printStackTrace();
    }

    String vKey= StringUtility.randomNumericSimple(15);
    if(vFunction==null){
      testload(vAS400, vUser, vPwd, vKey, vQueue, true);
      return;
    }
    UIFunctionDecoder vDecoder= new UIFunctionDecoder(vFunction);
    UILoocupServerTester vTester = new UILoocupServerTester(vAS400, vUser, vPwd, vKey, vQueue, true, vDecoder.getFunInput());
    // Each run uses a 600-second read timeout; the repeat modes hold the tester's monitor so that
    // wait(vTimeout) can be called as a timed pause.
    if(vRunCount==1){
      vTester.work(600);
    }
    else if(vRunCount==-1){
      do{
    	  synchronized(vTester){
		      vTester.work(600);
		      try{
		        vTester.wait(vTimeout);
		      }
		      catch (InterruptedException vExc){}
        }
      }
      while (true);
    }
    else if(vRunCount>1){
      for(int vI=0;vI<vRunCount;vI++)
      {
  	    synchronized(vTester){
	        vTester.work(600);
	        try{
	          vTester.wait(vTimeout);
	        }
	        catch (InterruptedException vExc){}
        }
    	}
    }

	}

  /**
   * For each regular file in the source folder, base64-encodes its bytes and sends an INT JA_00_05
   * CPY function whose input carries a destination path in K2 and the encoded content in
   * FILECONTENT; the function text is also saved under the fun folder. A read error is logged and
   * the file is still sent with empty content.
   */
  private static void testBase64(String aServer, String aUser, String aPassword, String aKey,
      String aQueue, boolean aIsKeyedQueuedResponse){
    File[] srcList = new File("C:\\tmp\\base64test\\src").listFiles();
    for(int i= 0; i<srcList.length; i++)
    {
      byte[] vRetValue= {};
      try
      {
        if(srcList[i].isDirectory())
        {
          continue;
        }
        vRetValue= StringUtility.encodeByteArrayToBase64(FileUtility.readFileAsByteArray(srcList[i]));
      }
      catch (IOException ex)
      {
        LogManager.logSYSOUT(ex);
      }
      UIFunInputStructure vFun= new UIFunInputStructure();
      vFun.setCompServFunMetodo("INT", "JA_00_05", "CPY");
      vFun.setOggetto(2, "J1", "PATHFILE", "[K2]");
      StringBuilder vInput= new StringBuilder();
      vInput.append("K2(C:\\tmp\\base64test\\dest\\" + srcList[i].getName() + ") FILECONTENT(")
          .append(new String(vRetValue)).append(")");
      vFun.setInput(vInput.toString());
      File funFile= new File("C:\\tmp\\base64test\\fun\\fun_"+srcList[i].getName()+".txt");
      funFile.getParentFile().mkdirs();
      FileUtility.write(vFun.toString(), funFile);
      UILoocupServerTester vTester = new UILoocupServerTester(aServer, aUser, aPassword, aKey, aQueue, true, vFun);
      vTester.work(600);
    }
  }

  /**
   * Sends the same XML JA_00_46 INF.SPR function 100 times in a row, building a new tester and
   * AS400 object each time with the same key, and logs the total elapsed milliseconds under
   * TEST_LOAD.
   */
  private static void testload(String aServer, String aUser, String aPassword, String aKey,
      String aQueue, boolean aIsKeyedQueuedResponse){
    UIFunInputStructure vFun= new UIFunInputStructure();
    vFun.setCompServFunMetodo("XML", "JA_00_46", "INF.SPR");

    LogManager.init("TEST_LOAD", "c:\\tmp\\test_load", StringUtility.randomAlphabetic(5), "", 1, LogManager.T_DBG);
    UILoocupServerTester vTester;
    LogManager.log("TEST_LOAD", "start");
    long t0= System.currentTimeMillis();
    for(int i=0; i<100;i++){
      vTester = new UILoocupServerTester(aServer, aUser, aPassword, aKey, aQueue, true, vFun);
      vTester.work(600);
    }
    LogManager.log("TEST_LOAD", "stop: "+(System.currentTimeMillis()-t0)+"ms");
  }
}
