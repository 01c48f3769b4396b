/*
 * Keeps a queue of elements in a file through Tape's FileObjectQueue, so the elements outlive the
 * process, and adds instance-locked add, peek, remove and reload operations. The constructor opens
 * the file with a converter, and reloadFile closes it and opens it again from the same file and
 * converter. main is a demo: according to its first argument, a producer thread appends a sample
 * event every five seconds, a consumer thread peeks at and removes the head every five seconds, or
 * both run. printQueue renders the current contents as JSON lines.
 */
package Telbetix.smeui.iotspi.utility.queue;

import Telbetix.smeui.iotspi.interaction.IoTEventConverter;
import Telbetix.smeui.iotspi.interaction.IoTEventListener;
import Telbetix.smeui.iotspi.interaction.SPIIoTEventJSONable;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @class FileBackedQueue
 *
 * Queue of elements on a file (serialization file) with
 * methods to safely add and remove elements
 *
 *
 *
 */

public class FileBackedQueue<E>
{
    // file and queue with are backed
    File iQueueFile = null;
    /**
     * Every method goes through this reference, and reloadFile replaces it.
     */
    FileObjectQueue<E> iQueue = null;
    /**
     * Kept so that reloadFile can rebuild the queue on the same file.
     */
    FileObjectQueue.Converter<E> iConverter = null;


    public FileBackedQueue(File aQueueFile, FileObjectQueue.Converter<E> aConverter) throws IOException
    {
        iQueueFile = aQueueFile;
        iConverter = aConverter;
        // Any IOException from opening the file reaches the caller, so no object is built on a
        // file that cannot be opened.
        iQueue = new FileObjectQueue<E>(iQueueFile,iConverter);
    }


    /**
     * Returns true only if both the close and the reopen complete; an IOException is printed, not
     * thrown, and gives false.
     */
    public synchronized boolean reloadFile()
    {
        boolean vRet = false;

        try
        {
            // close old queue and build a new one
            iQueue.close();
            iQueue = new FileObjectQueue<E>(iQueueFile,iConverter);
            vRet = true;
        }
        catch (IOException ex)
        {

            ex.printStackTrace();
        }

        return vRet;
    }

    /**
     * The listener is attached to the current underlying queue only, so it has to be set again
     * after reloadFile replaces that queue.
     */
    public void setListener(ObjectQueue.Listener<E> aListener)
    {
        iQueue.setListener(aListener);
    }

    public static void main(String[] args)
    {
        // The first argument picks the roles by the letters it contains: "P" starts the producer,
        // "C" starts the consumer, and the default "CP" starts both.
        String vPar = "CP";
        if (args.length > 0)
            vPar = args[0];

        // configuro path per file stack
        String vPath = "c:\\temp\\fieldEvent.que";
        if (args.length > 1)
            vPath = args[1];

        String vFinalPath = vPath;

        // If the path is an existing directory, a new file named after System.nanoTime() is used
        // inside it, for example dir/123456789.que, so each such run starts from an empty queue.
        if ((new File(vPath)).exists() && (new File(vPath)).isDirectory())
            vFinalPath = (new File(vPath, Long.toString(System.nanoTime())+ ".que")).getAbsolutePath();

        // creo coda e relativa gestione
        final FileBackedQueue<SPIIoTEventJSONable> vFBQueue;

        try
        {
            File vQueueFile = new File(vFinalPath);

            vFBQueue = new FileBackedQueue<SPIIoTEventJSONable>(vQueueFile, new IoTEventConverter());

            vFBQueue.setListener(new IoTEventListener());

            // se e' stato passato come parametro operazione di produzione allora parte produttore
            if (vPar.contains("P"))
            {
                // The loop never ends and the executor is never shut down, so this thread keeps
                // the JVM running.
                ExecutorService vProducerService = Executors.newSingleThreadExecutor();

                vProducerService.execute(new Runnable()
                {
                    public void run()
                    {
                        while(true)
                        {
                            try
                            {
                                Thread.sleep(5000);
                            }
                            catch (InterruptedException ex)
                            {
                                ex.printStackTrace();
                            }

                            SPIIoTEventJSONable vEvt = new SPIIoTEventJSONable(UUID.randomUUID().toString());
                            vEvt.getDataTable().put("A","1");
                            vEvt.getDataTable().put("B","2");
                            vEvt.getDataTable().put("C","3");

                            try
                            {
                                System.out.println("Attualmente presenti in coda " + vFBQueue.size() + " elementi");
                                System.out.println("Inserisco " + vEvt.toJSON());
                            }
                            catch (IOException ex)
                            {
                                ex.printStackTrace();
                            }
                            vFBQueue.add(vEvt);
                        }
                    }
                });
            }

            try
            {
                // Starts the consumer two seconds after the producer. With both loops sleeping
                // five seconds, the producer adds at about 5 s and the consumer first checks at
                // about 7 s.
                Thread.sleep(2000);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }

            // se e' stato passato come parametro operazione di consumo allora parte consumatore
            if (vPar.contains("C"))
            {
                ExecutorService vConsumerService = Executors.newSingleThreadExecutor();

                vConsumerService.execute(new Runnable()
                {
                    public void run()
                    {
                        while(true)
                        {
                            try
                            {
                                Thread.sleep(5000);
                            }
                            catch (InterruptedException ex)
                            {
                                ex.printStackTrace();
                            }

                            // The peek and the remove below are two separately locked calls;
                            // peekAndRemove does both under one lock.
                            if (vFBQueue != null && vFBQueue.size() > 0)
                            {
                                SPIIoTEventJSONable vRemovedEvt = vFBQueue.peek();

                                try
                                {
                                   System.out.println("Candidato a rimozione? " + vRemovedEvt.toJSON());
                                }
                                catch (IOException ex)
                                {
                                    ex.printStackTrace();
                                }

                                vFBQueue.remove();
                            }
                            else
                                System.out.println("Coda inesistente o vuota");
                        }
                    }
                });

            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

    }

    // append element to queue
    public synchronized void add(E aEvt)
    {
        iQueue.add(aEvt);
    }

    public int size()
    {
        return iQueue.size();
    }

    public synchronized E peek()
    {
        return iQueue.peek();
    }

    public synchronized void remove()
    {
        iQueue.remove();
    }

    /**
     * On an empty queue it returns null and removes nothing; both steps run under one lock, so no
     * other synchronized call on this object can come between them.
     */
    public synchronized E peekAndRemove()
    {
        E vRet = iQueue.peek();
        if (vRet != null)
            iQueue.remove();

        return vRet;
    }

    /**
     * Not synchronized, and it reads every element through the converter.
     */
    public List<E> asList()
    {
        return iQueue.asList();
    }

    @SuppressWarnings("unchecked")
    public StringBuffer printQueue()
    {
        StringBuffer vRet = new StringBuffer();

        if (iQueue != null)
        {
            // The double cast is unchecked: E must be SPIIoTEventJSONable, or taking elements in
            // the loop throws ClassCastException.
            ArrayList<SPIIoTEventJSONable> vList = new ArrayList<SPIIoTEventJSONable>((List<SPIIoTEventJSONable>) (List<?>) iQueue.asList());
    
            Iterator<SPIIoTEventJSONable> vIter = vList.iterator();
    
            while (vIter.hasNext())
            {
                SPIIoTEventJSONable vUiFieldEvent = vIter.next();
    
                try
                {
                    if (vUiFieldEvent != null)
                    {
                        // Each element becomes one JSON line ending in CRLF; null elements are
                        // skipped, and an element whose toJSON throws is left out after its stack
                        // trace is printed.
                        vRet.append(vUiFieldEvent.toJSON());
                        vRet.append("\r\n");
                    }
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }


        return vRet;
    }
}
