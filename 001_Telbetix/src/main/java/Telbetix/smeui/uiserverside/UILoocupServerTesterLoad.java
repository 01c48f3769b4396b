/*
 * Load-test form of the same data-queue exchange. Each instance keeps one AS400 connection object
 * and its request and response queues, while every call to work takes its own function, builds a
 * fresh request with a new random 15-digit key and reads the replies for that key. Long input is
 * split into 25000-character entries and replies are joined as in UILoocupServerTester. testload
 * drives five instances in turn for 100 rounds on one thread and disconnects them at the end,
 * since work leaves the connection open.
 */
package Telbetix.smeui.uiserverside;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.JarLoader;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.BaseDataQueue;
import com.ibm.as400.access.DataQueue;
import com.ibm.as400.access.DataQueueEntry;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.KeyedDataQueue;
import com.ibm.as400.access.ObjectDoesNotExistException;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

/**Test di carico per l'interazione dell'UI con l'applicativo tramite le code dati dell'AS400.*/
public class UILoocupServerTesterLoad{
  String iServer= null;
  String iUser= null;
  String iPassword= null;
  String iQueueSuffix = null;
  boolean iIsKeyedQueuedResponse= true;
  UIFunInputStructure iFunInput= null;
  /**
   * Reset at the start of every work call, so the remainder of an earlier long input is never
   * resent.
   */
  private String iInputRequest;
	/**Coda per le richieste*/
	private DataQueue iStcQueue = null;
	/**Coda per le risposte*/
	private BaseDataQueue iCtsQueue = null;
	private AS400 iSystem = null;

	static Handler handler= null;
	Logger logger= Logger.getLogger("");

  public UILoocupServerTesterLoad(String aServer, String aUser, String aPassword,
      String aQueueSuffix, boolean aIsKeyedQueuedResponse){
    iServer= aServer;
    iUser= aUser;
    iPassword= aPassword;
    iQueueSuffix= aQueueSuffix;
    iIsKeyedQueuedResponse= aIsKeyedQueuedResponse;
    try
    {
      // Attaches test.log to the root logger once per JVM, then removes the first handler in the
      // list. That is a handler registered before test.log if there was one, otherwise test.log
      // itself.
      if (handler == null){
        handler = new FileHandler("test.log");
        logger.addHandler(handler);
        Handler[] hh= logger.getHandlers();
        System.out.println("hh:"+hh.toString());
        logger.removeHandler(hh[0]);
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
    // The flag decides the cast that readFromCtsQueue applies, so queue type and flag must agree.
    if (isKeyedQueuedResponse()){
      iCtsQueue = new KeyedDataQueue(iSystem, "/QSYS.LIB/SMEUPUIDQ.LIB/ECTS" + iQueueSuffix + ".DTAQ");
    }
    else{
      iCtsQueue = new DataQueue(iSystem, "/QSYS.LIB/SMEUPUIDQ.LIB/ECTS" + iQueueSuffix + ".DTAQ");
    }
  }

  private boolean isKeyedQueuedResponse(){
    return iIsKeyedQueuedResponse;
  }

  /**
   * aKey is the per-call key from work; null is returned when the queue does not exist or nothing
   * arrives within aWait seconds.
   */
  private DataQueueEntry readFromCtsQueue(int aWait, String aKey) throws AS400SecurityException,
        ErrorCompletingRequestException, IOException, IllegalObjectTypeException,
        InterruptedException, ObjectDoesNotExistException{

    DataQueueEntry vRead = null;
    if (isKeyedQueuedResponse()){
      if (((KeyedDataQueue)iCtsQueue).exists()){
  			logger.info("lettura da coda con chiave "+aKey);
        vRead = ((KeyedDataQueue)iCtsQueue).read(aKey, aWait, "EQ");
      }
    }
    else{
      if (((DataQueue)iCtsQueue).exists()){
        vRead = ((DataQueue)iCtsQueue).read(aWait);
      }
    }
    return vRead;
  }


  /**Esegue la simulazione invio richiesta e gestione della risposta. */
  public synchronized String work(int aWait, UIFunInputStructure aFunInputStructure){
    String vResponse = "";
		try
		{
      String vRequestData = null;
      UIServerRequest vRequest = new UIServerRequest(aFunInputStructure);
      iInputRequest = null;
      if(aFunInputStructure.getInput()!=null && aFunInputStructure.getInput().length()>25000){
        iInputRequest = aFunInputStructure.getInput().substring(25000);
      }
      // A new key on every call keeps replies to successive calls on the same keyed queue apart.
      String vKey= StringUtility.randomNumericSimple(15);
      vRequest.setCodice6(vKey);

      String vRequestAsString= vRequest.toString();
			logger.info("Richiesta: "+vRequestAsString);
      long vStart= System.currentTimeMillis();
      iStcQueue.write(vRequestAsString);
      //nel caso l'input superi i 25000 caratteri, spedisce il resto a blocchi.
      if(iInputRequest!=null){
      // Ceiling division as in UILoocupServerTester: 30000 remaining characters give 2 entries, of
      // 25000 and 5000.
      int vTokenCount= iInputRequest.length()/25000;
      if(iInputRequest.length()%25000!=0)
      {
        vTokenCount++;
      }
      int vOffset= 0;
      for(int i= 0; i<vTokenCount; i++){
        vOffset=i*25000;
        if(vOffset+25000>iInputRequest.length()){
          vRequest.setInput(iInputRequest.substring(vOffset));
        }
        else{
          vRequest.setInput(iInputRequest.substring(vOffset, vOffset+25000));
        }
        iStcQueue.write(vRequest.toString());
      }
      }
      String vTmpString= null;
      DataQueueEntry vRead;
      // Drops each entry's 4-character prefix; stops on a timeout, an empty entry, or a FINE entry
      // whose remaining text is kept.
      do{
        vRead = readFromCtsQueue(aWait, vKey);
        if (vRead == null){
          break;
        }
        vTmpString= vRead.getString();
        if (vTmpString.length() >= 4){
          vResponse+= vTmpString.substring(4);
        }
      }while(!StringUtility.isEmptyString(vTmpString) && ! vTmpString.startsWith("FINE"));
  		logger.info("Risposta ("+(System.currentTimeMillis()-vStart)+ " msec):" + vResponse);
      return vResponse;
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
		// Without five arguments the defaults apply and vFunction stays null, the only case that
		// reaches testload.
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

		// Run count and pause are read as in UILoocupServerTester.main, with the same fallbacks.
		if (args.length >= 6){
			try{
				vRunCount= Integer.parseInt(args[5]);
			}catch (NumberFormatException exc){
				vRunCount= 1;
			}
		}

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

    if(vFunction==null){
      testload(vAS400, vUser, vPwd, vQueue, true);
      return;
    }
	}

  /**
   * The five testers share one function; each of the 100 rounds calls them in turn with a 3-second
   * read timeout. That gives 500 sequential exchanges, and the total time in milliseconds is
   * logged through tester 0's root logger.
   */
  private static void testload(String aServer, String aUser, String aPassword,
      String aQueue, boolean aIsKeyedQueuedResponse){
    UIFunInputStructure vFun= new UIFunInputStructure();
    vFun.setCompServFunMetodo("XML", "JA_00_46", "INF.SPR");
    UILoocupServerTesterLoad vTester0= new UILoocupServerTesterLoad(aServer, aUser, aPassword, aQueue, true);
    UILoocupServerTesterLoad vTester1= new UILoocupServerTesterLoad(aServer, aUser, aPassword, aQueue, true);
    UILoocupServerTesterLoad vTester2= new UILoocupServerTesterLoad(aServer, aUser, aPassword, aQueue, true);
    UILoocupServerTesterLoad vTester3= new UILoocupServerTesterLoad(aServer, aUser, aPassword, aQueue, true);
    UILoocupServerTesterLoad vTester4= new UILoocupServerTesterLoad(aServer, aUser, aPassword, aQueue, true);
    long t0= System.currentTimeMillis();
    for(int i=0; i<100;i++){
      vTester0.work(3, vFun);
      vTester1.work(3, vFun);
      vTester2.work(3, vFun);
      vTester3.work(3, vFun);
      vTester4.work(3, vFun);
    }
    vTester0.logger.info("Completato in  " + (System.currentTimeMillis()-t0));
    // Connections are closed only here, after all rounds, because work leaves them open between
    // calls.
    vTester0.iSystem.disconnectAllServices();
    vTester1.iSystem.disconnectAllServices();
    vTester2.iSystem.disconnectAllServices();
    vTester3.iSystem.disconnectAllServices();
    vTester4.iSystem.disconnectAllServices();
  }
}
