/*
 * Keeps a queue of elements in a file, using a tape FileObjectQueue with a caller-supplied
 * converter to turn each element to and from bytes. Adding, peeking, removing, reloading and
 * listing all lock on the instance. reloadFile closes the queue and opens a new one on the same
 * file. asList reads the same file through a separate QueueFile and the same converter. main is a
 * demo in which a producer thread adds an event every 5 seconds and a consumer thread peeks and
 * removes one every 5 seconds; the letters P and C in the first argument choose which threads run.
 */
package Telbetix.smeui.iotspi.utility.queue;

import Telbetix.smeui.iotspi.interaction.IoTEventConverter;
import Telbetix.smeui.iotspi.interaction.IoTEventListener;
import Telbetix.smeui.iotspi.interaction.SPIIoTEventJSONable;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.QueueFile;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileBackedQueue<E> {

	File iQueueFile=null;
	FileObjectQueue<E> iQueue = null;
	
	FileObjectQueue.Converter<E> iConverter= null;
	
	/**
	 * The queue is opened on the file here, so any IOException from opening it reaches the caller.
	 */
	public FileBackedQueue(File aQueueFile, FileObjectQueue.Converter<E> aConverter) throws IOException {
		this.iQueueFile = aQueueFile;
		this.iConverter = aConverter;
		// Create the backing queue
		this.iQueue  = new FileObjectQueue<>(this.iQueueFile, this.iConverter);
	}
	
	/**
	 * Closes the current queue and builds a new one on the same file and converter; it returns
	 * true only when both steps succeed, and on an IOException it prints the trace and returns
	 * false.
	 */
	public synchronized boolean reloadFile(){
		boolean vRet=false;
		try {
			this.iQueue.close();
			// Create the backing queue
			this.iQueue  = new FileObjectQueue<>(this.iQueueFile, this.iConverter);

			vRet=true;
		} catch (IOException ex) {
			ex.printStackTrace();			
		}
		return vRet;
	}
	
	/**
	 * The listener is set on the current iQueue object, and reloadFile replaces that object, so a
	 * listener has to be set again after each reload.
	 */
	public void setListener(  ObjectQueue.Listener<E> aListener){
		this.iQueue.setListener(aListener);
	}
	
	/**
	 * The first argument holds the mode letters and defaults to "CP"; the second is the queue
	 * path.
	 */
	public static void main(String[] args) {
		String vPar = "CP";
		if (args.length > 0) {
			vPar = args[0];
		}
		String vPath = "c:\\temp\\fieldEvent.que";
		if (args.length > 1) {
			vPath = args[1];
		}
		// When the path is an existing directory, a new file inside it is used, named by
		// System.nanoTime() plus ".que" (for example "<dir>/123456789.que").
		if (new File(vPath).exists() && new File(vPath).isDirectory()){
			vPath = new File(vPath,Long.toString(System.nanoTime())+".que").getAbsolutePath();
		}
		try {
			File vQueueFile = new File(vPath);
			final FileBackedQueue<SPIIoTEventJSONable> vFBQueue;
			vFBQueue = new FileBackedQueue<SPIIoTEventJSONable>(vQueueFile, new IoTEventConverter());
			vFBQueue.setListener(new IoTEventListener());
			
			// The producer loops forever, sleeping 5 seconds and then adding a new event with a
			// random UUID and the three entries A, B and C.
			if (vPar.contains("P")) {
				// Add a bunch of messages.
				ExecutorService vProducerService = Executors.newSingleThreadExecutor();
				vProducerService.execute(new Runnable() {
					@Override
					public void run() {
						while(true){
							try {
								Thread.sleep(5000);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
							
							SPIIoTEventJSONable vEvt = new SPIIoTEventJSONable(UUID.randomUUID().toString());
							vEvt.getDataTable().put("A","1" );
							vEvt.getDataTable().put("B","2" );
							vEvt.getDataTable().put("C","3" );
							
							try {
								System.out.println("Attualmente presenti in coda "+vFBQueue.size()+" elementi");
								System.out.println("Inserisco "+vEvt.toJSON());
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							vFBQueue.add(vEvt);
						}
					}
				});
			}

			// The consumer thread is submitted 2 seconds after the producer thread.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			

			if (vPar.contains("C")) {
				// Consume messages
				ExecutorService vConsumerService = Executors.newSingleThreadExecutor();
				vConsumerService.execute(new Runnable() {
					
					@Override
					public void run() {
						while(true){
							try {
								Thread.sleep(5000);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
							
							// The peek and the remove are two separate locked calls, so a consumer
							// running alongside this one could act between them; peekAndRemove
							// does both under one lock.
							if (vFBQueue!=null && vFBQueue.size()>0){
								
								SPIIoTEventJSONable vRemovedEvt = vFBQueue.peek();
								try {
									System.out.println("Candidato a rimozione? "+vRemovedEvt.toJSON());
								} catch (IOException ex) {
									ex.printStackTrace();
								}
								vFBQueue.remove();
							}
							else{
								System.out.println("Coda inesistente o vuota");
							}
						}
					}
				});
			}
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	public synchronized void add(E aEvt) {
		this.iQueue.add(aEvt);
	}

	public int size() {
		return this.iQueue.size();
	}

	public synchronized E peek() {
		return this.iQueue.peek();
	}

	public synchronized void remove() {
		this.iQueue.remove();
	}

	/**
	 * The peek and the removal happen under one lock; on an empty queue peek gives null, nothing
	 * is removed, and null is returned.
	 */
	public synchronized E peekAndRemove() {
		E vRet = this.iQueue.peek();
		if(vRet!=null)
		{
			this.iQueue.remove();
		}
		return vRet;

	}

	/**
	 * The elements in queue order, read from the queue file (tape 1.2.3's FileObjectQueue has no
	 * asList, so the file is read with a QueueFile and the converter).
	 */
	public synchronized List<E> asList() {
		// The list is filled while the file is read, so an IOException partway through returns the
		// elements read up to that point, and an empty list if opening fails.
		final List<E> vList = new ArrayList<>();
		try {
			QueueFile vFile = new QueueFile(this.iQueueFile);
			try {
				vFile.forEach(new QueueFile.ElementReader() {
					public void read(InputStream aIn, int aLength) throws IOException {
						byte[] vData = new byte[aLength];
						// Each element is read in full as exactly aLength bytes before it is given
						// to the converter, because a single read may return fewer bytes.
						new DataInputStream(aIn).readFully(vData);
						vList.add(iConverter.from(vData));
					}
				});
			} finally {
				vFile.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return vList;
	}

	@SuppressWarnings("unchecked")
	public StringBuffer printQueue() {
		StringBuffer vRet = new StringBuffer();
		if (this.iQueue != null) {
			ArrayList<SPIIoTEventJSONable> vList = new ArrayList<>((List<SPIIoTEventJSONable>) asList());
			Iterator<SPIIoTEventJSONable> vIter = vList.iterator();
			while (vIter.hasNext()) {
				SPIIoTEventJSONable vUiFieldEvent = vIter.next();
				try {
					if (vUiFieldEvent!=null){
						vRet.append(vUiFieldEvent.toJSON());
						vRet.append("\r\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return vRet;
	}

}
