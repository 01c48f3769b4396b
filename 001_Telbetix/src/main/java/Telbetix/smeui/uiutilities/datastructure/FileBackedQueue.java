/*
 * Wraps a tape FileObjectQueue so that elements of type E persist in a file, converted to and from
 * bytes by the supplied converter. Adds, peeks and removes share the instance lock, so
 * peekAndRemove takes the head and drops it as one step. asList reopens the same file with a
 * separate QueueFile to read every element in order. printQueue renders that snapshot as one JSON
 * line per element.
 */
package Telbetix.smeui.uiutilities.datastructure;

import Telbetix.smeui.uiutilities.json.JSONableInterface;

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

public class FileBackedQueue<E>
{
	File iQueueFile = null;
	FileObjectQueue<E> iQueue = null;
	FileObjectQueue.Converter<E> iConverter = null;
	
	public FileBackedQueue(File aQueueFile, FileObjectQueue.Converter<E> aConverter) throws IOException
	{
		iQueueFile = aQueueFile;
		iConverter = aConverter;
		
		// Opening the queue here lets a file that already holds elements resume with them; an
		// IOException reaches the caller.
		iQueue = new FileObjectQueue<>(iQueueFile, aConverter);
	}
	
	public void setListener(ObjectQueue.Listener<E> aListener)
	{
		iQueue.setListener(aListener);
	}
	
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
	
	public synchronized E peekAndRemove()
	{
		// On an empty queue peek yields null, so nothing is removed and null is returned.
		E vRet = iQueue.peek();
		if (vRet != null)
		{
			iQueue.remove();
		}
		return vRet;
	}
		
	/**
	 * The elements in queue order, read from the queue file (tape 1.2.3's FileObjectQueue has no
	 * asList, so the file is read with a QueueFile and the converter).
	 */
	public synchronized List<E> asList()
	{
		final List<E> vList = new ArrayList<>();
		try {
			// A second QueueFile handle on the same path; an IOException while reading is printed,
			// and the list holds whatever elements were read before it.
			QueueFile vFile = new QueueFile(iQueueFile);
			try {
				vFile.forEach(new QueueFile.ElementReader() {
					public void read(InputStream aIn, int aLength) throws IOException {
						byte[] vData = new byte[aLength];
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
	
	public StringBuffer printQueue()
	{
		StringBuffer vRet = new StringBuffer();
		if (iQueue != null) {
			List<E> vIQueue = asList();
			ArrayList<E> vList = new ArrayList(vIQueue);
			Iterator<E> vIter = vList.iterator();
			while (vIter.hasNext())
			{
				E vUiFieldEvent = vIter.next();
				try {
					if (vUiFieldEvent != null)
					{
						// Each non-null element must implement JSONableInterface; entries are
						// separated by CRLF.
						vRet.append(((JSONableInterface) vUiFieldEvent).toJSON());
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
