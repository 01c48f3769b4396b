package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.Container;

/**
 * Aiuti alla raccolta della memoria: staccare un componente dai suoi figli, chiedere un giro del
 * garbage collector.
 */
public class GarbageUtility
{
	/** Toglie dal componente (e dai suoi contenitori figli, ricorsivamente) tutti i figli. */
	public static void freeComponent(Component aComponent)
	{
		if (aComponent instanceof Container)
		{
			Container vContainer = (Container) aComponent;
			Component[] vChildren = vContainer.getComponents();
			for (int i = 0; i < vChildren.length; i++)
				freeComponent(vChildren[i]);
			vContainer.removeAll();
		}
	}

	public static void runGC()
	{
		System.runFinalization();
		System.gc();
	}
}
