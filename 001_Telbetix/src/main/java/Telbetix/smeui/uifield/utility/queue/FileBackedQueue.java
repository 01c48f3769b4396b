/*
 * Wraps a Tape FileObjectQueue so that elements of type E persist in a file, encoded and decoded
 * by the supplied converter. add, peek and remove hold the instance lock. When synchro is set,
 * these methods, like size and asList, also lock the underlying queue object. asList reads every
 * element by opening the same file separately as a QueueFile. main runs a stress test: it clears a
 * temporary folder, routes logging to a rolling file, and starts producer and consumer threads on
 * two queue files, one for each synchro setting.
 */
package Telbetix.smeui.uifield.utility.queue;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogPrintStream;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uifield.interaction.FieldEventConverter;
import Telbetix.smeui.uifield.interaction.FieldEventListener;
import Telbetix.smeui.uifield.interaction.UIFieldEvent;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.QueueFile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Coda basata su file
 */
public class FileBackedQueue<E> {
  
  /**
   * Kept so that readAll can reopen the same file independently of iQueue.
   */
  File iQueueFile = null;
  FileObjectQueue<E> iQueue = null;
  /**
   * Kept alongside iQueue because readAll decodes the raw element bytes itself.
   */
  FileObjectQueue.Converter<E> iConverter = null;
  /**
   * When true, size, asList, add, peek and remove also synchronize on iQueue. It is false by
   * default.
   */
  private boolean synchro = false;
  final static String LOG_CODE = "FBB";

  public boolean isSynchro() {
    return synchro;
  }
  
  public void setSynchro(boolean synchro) {
    this.synchro = synchro;
  }

  /**
   * Opens the queue on the given file through FileObjectQueue, and any I/O failure while opening
   * propagates to the caller.
   */
  public FileBackedQueue(File aQueueFile, FileObjectQueue.Converter<E> aConverter) throws IOException{
    iQueueFile = aQueueFile;
    iConverter = aConverter;
    iQueue = new FileObjectQueue<E>(iQueueFile, aConverter);
  }

  /**
   * Delegates to the underlying queue, whose listener is notified as elements are added and
   * removed.
   */
  public void setListener(ObjectQueue.Listener<E> aListener) {
    iQueue.setListener(aListener);
  }
  
  /**
   * Shared by all instances and by the test threads; main attaches its rolling appender here.
   */
  static Logger iLog = Logger.getLogger("FBB");
  /**
   * Log line layout: date, level, thread name padded to 18 and cut at 20 characters, then the
   * message.
   */
  static final String PATTERN = "%d{DATE}\t%p\t%-18.20t\t%m%n";

	public static void main(String[] args) throws IOException {
    // Work folder under the system temp directory, holding the queue files, the error file and the
    // log.
    String testFolder = System.getProperty("java.io.tmpdir")+File.separator+"uifield" ;

    File folderTestFile = new File(testFolder);
    // Deletes any existing folder bottom-up: each file is removed as it is visited and each
    // directory after its contents, so the test starts from an empty folder.
    if (folderTestFile.exists()) {
      Path directory = Paths.get(folderTestFile.getAbsolutePath());
      Files.walkFileTree(directory, new SimpleFileVisitor<Path>() {

        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
            throws IOException {
          Files.delete(file);
          return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult postVisitDirectory(Path dir, IOException exc)
            throws IOException {
          Files.delete(dir);
          return FileVisitResult.CONTINUE;
        }

      });
    }
    folderTestFile.mkdirs();

    File errFile = new File(testFolder + File.separator + "system.err");
    // From here on, printStackTrace output in the test lands in system.err instead of the console.
    System.setErr(new PrintStream(errFile));
    RollingFileAppender vRolFileApp = new RollingFileAppender(new PatternLayout(PATTERN), testFolder + File.separator + "uifield.log");
    vRolFileApp.setMaxFileSize("100MB");
    vRolFileApp.setMaxBackupIndex(50);
    vRolFileApp.setName(LOG_CODE);
    iLog.addAppender(vRolFileApp);
    // Events logged by iLog reach only the rolling file, not the root logger's appenders.
    iLog.setAdditivity(false);
    System.setOut(new LogPrintStream(System.out, LogManager.LEVEL.INFO, iLog));

		try {
			File que1=new File(testFolder +File.separator+"fieldEvent.queue");
			// testProduttori returns as soon as its threads are started, so this unsynchronized
			// run and the synchronized one below proceed at the same time on separate files. The
			// executor threads are not daemons and keep the JVM running.
			testProduttori(args, que1, 20, 800, 10, false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		try {
			File que1=new File(testFolder +File.separator+"fieldEvent_sync.queue");
			testProduttori(args, que1, 20, 800, 10, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts numProd producers and one consumer on queueFile. Each producer sleeps delayProd plus
	 * its index in ms before adding a random event, and the consumer polls every delayConsumer ms.
	 * args[0], or args[1] when present, selects the roles: containing C starts the consumer and
	 * containing P starts the producers, with the default CP starting both. None of the loops
	 * ends.
	 */
	private static void testProduttori(String[] args, File queueFile, int numProd
	                                   ,int delayProd, int delayConsumer, boolean synchro) throws IOException {
	  
		String vPar = "CP";
		if (args.length > 0){
			vPar = args[0];
		}
		// Deleting an existing file makes each run start from an empty queue.
		if (queueFile.exists()){
		  queueFile.delete();
		}

		if (args.length > 1){
			vPar = args[1];
		}
    try {
      
      final FileBackedQueue<UIFieldEvent> vFBQueue = new FileBackedQueue<UIFieldEvent>(queueFile, new FieldEventConverter());
      vFBQueue.setSynchro(synchro);
      vFBQueue.setListener(new FieldEventListener());
      if (vPar.contains("C")){
        // A single consumer thread checks size, peeks at the head, renders it as JSON and then
        // removes it, counting removals and logging the time taken.
        ExecutorService vConsumerService = Executors.newSingleThreadExecutor();

        vConsumerService.execute(new Runnable(){
          public void run() {
            long counter = 0;
            while (true){
              try {
                Thread.sleep(delayConsumer);
              } catch (InterruptedException ex) {
                ex.printStackTrace();
              }

              // An empty queue is only logged, and the check is retried after the next sleep.
              if (vFBQueue != null && vFBQueue.size() > 0 ){
                long t0= System.currentTimeMillis();
                UIFieldEvent vRemovedEvt = vFBQueue.peek();
                String jsonEvent=null;
                if (vRemovedEvt != null){
                  try {
                    jsonEvent = vRemovedEvt.toJSON();
                  } catch (IOException ex) {
                    ex.printStackTrace();
                  }
                }
                vFBQueue.remove();
                counter++;
                // A null head still counts as a removal and is reported to both the log and
                // system.err.
                if (vRemovedEvt == null){
                  iLog.error(queueFile.getName()+" REMOVER - dt="+(System.currentTimeMillis()-t0)+"ms - ERRORE: EVENTO_NULLO");
                  System.err.println(queueFile.getName()+" REMOVER - dt="+(System.currentTimeMillis()-t0)+"ms - ERRORE: EVENTO_NULLO");
                }else{
                  StringBuilder b = new StringBuilder(queueFile.getName()).append(" REMOVER - dt=").append(System.currentTimeMillis()-t0).append("ms").append(" - Rimosso evento num:").append(counter).append(" Evento:").append(jsonEvent);
                  iLog.info(b.toString());
                }
              }else{
                iLog.info(queueFile.getName()+": Coda vuota ");
              }
            }
          }

        });
      }
      if (vPar.contains("P")){

        ExecutorService[] vProducerService = new ExecutorService[numProd];
        for (int i = 0; i < numProd; i++){
          vProducerService[i] = Executors.newSingleThreadExecutor();
          // Producers are staggered by one ms each: with delayProd 800 and 20 producers, the
          // delays run from 800 to 819 ms.
          final int delay = delayProd + i;
          vProducerService[i].execute(new Runnable(){

            public void run() {
              while (true){

                try {
                  Thread.sleep(delay);
                } catch (InterruptedException ex) {
                  ex.printStackTrace();
                }
                UIFieldEvent vEvt = new UIFieldEvent(UUID.randomUUID().toString());
                Random r = new Random();
                int low = 5;
                int high = 20;
                // Gives between 5 and 19 fields per event, since nextInt(15) yields 0 to 14.
                int numField = r.nextInt(high-low) + low;
                for (int i = 0; i < numField; i++){
                  // Each value length falls between 100 and 2099.
                  int lung = r.nextInt(2000) + 100;
                  vEvt.getDataTable().put("chiave" + i, StringUtility.toSizedString("A"+i, lung, true, 'A'));
                }
                try {
                  iLog.info(queueFile.getName()+" Attualmente presenti in coda "+vFBQueue.size()+ " elementi");
                  iLog.info(queueFile.getName()+" Inserisco " + vEvt.toJSON());
                } catch (IOException ex) {
                  ex.printStackTrace();
                }
                vFBQueue.add(vEvt);
              }
            }

          });
        }
      }


    } catch (IOException ex) {
      ex.printStackTrace();
    }
	}
	
	public synchronized void add(E aEvt){
	  
	  if (synchro){
	    synchronized (iQueue) {
	      iQueue.add(aEvt);
	    }
	  }else{
	    iQueue.add(aEvt);
	  }
	}

	/**
	 * Not synchronized on the instance, so without synchro the size is read with no lock at all.
	 */
	public int size(){
	  
	  if (synchro){
	    synchronized (iQueue) {
	      return iQueue.size();
	    }
	  }else{
	    return iQueue.size();
	  }
	}

	/**
	 * Returns the head without removing it; Tape returns null for an empty queue.
	 */
	public synchronized E peek(){
	  
	  if (synchro){
	    synchronized (iQueue) {
	      return iQueue.peek();
	    }
	  }else{
	    return iQueue.peek();
	  }
	}

	/**
	 * Discards the head element without returning it; pair it with peek, or use peekAndRemove to
	 * do both under one lock.
	 */
	public synchronized void remove(){
	  
	  if (synchro){
	    synchronized (iQueue) {
		  iQueue.remove();
	    }
	  }else{
	    iQueue.remove();
	  }
	}

	
	/**
	 * Takes the head and removes it within one instance-locked call, and on an empty queue returns
	 * null and removes nothing. It does not check synchro, so it never locks iQueue.
	 */
	public synchronized E peekAndRemove(){
	  
		E vRet = iQueue.peek();
		if (vRet != null){
		  iQueue.remove();
		}
		return vRet;
	}
	
	/**
	 * Returns a new list on each call, read from the file rather than from iQueue's state.
	 */
	public List<E> asList(){
	  
	  if (synchro){
	    synchronized (iQueue) {
	      return readAll();
	    }
	  }else{
	    return readAll();
	  }
	}

	/**
	 * The elements in queue order, read from the queue file with the converter (tape 1.2.3's
	 * FileObjectQueue has no asList).
	 */
	private List<E> readAll() {
		final List<E> vList = new ArrayList<E>();
		try {
			// Opens a second handle on the same file, which the finally block closes even when
			// reading fails.
			QueueFile vFile = new QueueFile(iQueueFile);
			try {
				vFile.forEach(new QueueFile.ElementReader() {
					public void read(InputStream aIn, int aLength) throws IOException {
						byte[] vData = new byte[aLength];
						// readFully reads exactly aLength bytes, so the converter receives one
						// whole element or an exception is thrown.
						new DataInputStream(aIn).readFully(vData);
						vList.add(iConverter.from(vData));
					}
				});
			} finally {
				vFile.close();
			}
		} catch (IOException ex) {
			// A read error is logged and the elements decoded before it are still returned, so the
			// list may be partial. An error while opening yields an empty list.
			LogManager.error(ex);
		}
		return vList;
	}
	
	@SuppressWarnings("unchecked")
	public StringBuffer printQueue(){
	  
		StringBuffer vRet = new StringBuffer();
		// Returns an empty buffer when there is no queue or the queue holds no elements.
		if (iQueue != null){
			// Treats the elements as UIFieldEvent, so this is meant for queues of that type. The
			// copy is iterated after asList has closed its file.
			ArrayList<UIFieldEvent> vList = new ArrayList<UIFieldEvent>((List<UIFieldEvent>) asList());
			Iterator<UIFieldEvent> vIter = vList.iterator();
			while (vIter.hasNext()){
			  UIFieldEvent vUiFieldEvent = vIter.next();
				try {
					// Null elements are skipped, and every other element contributes its JSON
					// followed by CRLF. An element whose JSON rendering fails is left out after
					// its stack trace is printed.
					if (vUiFieldEvent != null){
						vRet.append(vUiFieldEvent.toJSON());
						vRet.append("\r\n");
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			
		}
		return vRet;
	}

}
