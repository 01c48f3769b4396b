package Telbetix.smeui.uicomm;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ProgressionDialogThread;

/**
 * THREAD PER EFFETTUARE UN AVANZAMENTO SULLA PROGRESSION DIALOG
 * 
 */
public class ConcreteProgressionDialog extends ProgressionDialogThread {
	
	/**
	 * Both constructors set the maximum before calling doThread.
	 */
	int iMaxValue = 100;

	public ConcreteProgressionDialog(String aText) {
		super(aText);
		setMaxValue(iMaxValue);
		doThread();
	}
	
	public ConcreteProgressionDialog(String aText, int aMaxValue) {
		super(aText);
		setMaxValue(aMaxValue);
		iMaxValue = aMaxValue;
		doThread();
	}
	
	@Override
	public void run() {
		esegui();
		closeThread();
		iMaxValue = 100;
	}
	
	private void esegui() {
		
		// Always iMaxValue steps, 0 to iMaxValue - 1, with a 10 ms pause each.
		for (int a = 0; a < iMaxValue; a++) {
			setCurrentValue(a);
			// An interruption is only logged and the loop goes on.
			try { sleep(10); } catch (InterruptedException e) { LogManager.error(e); }		
		}

	}

}
