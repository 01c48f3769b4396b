package Telbetix.smeui.uiutilities.datastructure;

import Telbetix.smeui.uiutilities.json.JSONableInterface;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileBackedQueue<E>
{
	File iQueueFile = null;
	FileObjectQueue<E> iQueue = null;
	
	public FileBackedQueue(File aQueueFile, FileObjectQueue.Converter<E> aConverter) throws IOException
	{
		iQueueFile = aQueueFile;
		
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
	
	public E peekAndRemove()
	{
		E vRet = iQueue.peek();
		if (vRet != null)
		{
			iQueue.remove();
		}
		return vRet;
	}
		
	public List<E> asList()
	{
		return iQueue.asList();
	}
	
	public StringBuffer printQueue()
	{
		StringBuffer vRet = new StringBuffer();
		if (iQueue != null) {
			List<E> vIQueue = iQueue.asList();
			ArrayList<E> vList = new ArrayList(vIQueue);
			Iterator<E> vIter = vList.iterator();
			while (vIter.hasNext())
			{
				E vUiFieldEvent = vIter.next();
				try {
					if (vUiFieldEvent != null)
					{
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
