package Telbetix.smec_s.utility;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Finestra di wait con progress bar che fa il giro (probabilmente con delay che non e' la fine del mondo
 * 
 */
public abstract class WaitDialogThread 
	extends Thread 
{
	
	/**
	 * La dialog di attesa da far vedere
	 */
	protected JDialog iWaitDialog = null;
	
	
	/**
	 * La progress bar con animazione
	 */
	private JProgressBar iProgressBar = null;
	
	
	/**
	 * Costruttore Standard
	 */
	public WaitDialogThread()
	{
		buildWaitDialog("Wait");
	}
	
	
	/**
	 * Costruttore
	 */
	public WaitDialogThread(String aWaitDialogTitle)
	{
		buildWaitDialog(aWaitDialogTitle);
	}
	
	
	/**
	 * Costruisce la dialog di attesa
	 */
	private void buildWaitDialog(String aWaitDialogTitle)
	{
		// Modal dialog with no owner frame: showing it blocks the calling thread until it is
		// disposed.
		iWaitDialog = new JDialog((Frame)null, aWaitDialogTitle, true);
		iWaitDialog.getContentPane().setLayout(new BorderLayout());
		iProgressBar = new JProgressBar(0, 100);
		iWaitDialog.getContentPane().add(iProgressBar, BorderLayout.CENTER);
		FrameUtilites.centraFinestra(iWaitDialog, 300, 60);		
	}


	/**
	 * Lancia il thread
	 */
	public void doThread()
	{
		// Il thread della classe viene lanciato all'apertura della dialog, con l'animazione di attesa in parallelo
	
		// Inizializzazione thread di animazione
		this.iAnimationAlive = true;
		// Sweeps the bar from 0 to 100 in steps of 10 every 50 ms, about half a second per sweep,
		// then starts again at 0. It stops when closeThread clears iAnimationAlive or the thread
		// is interrupted.
		iAnimationThread = new Thread()
		{
			@Override
			public void run()
			{
				while (iAnimationAlive)
				{
					if (iProgressBar.getValue() == 100)
					{
						iProgressBar.setValue(0);
					}
					else 
					{
						 iProgressBar.setValue(iProgressBar.getValue() + 10);
					}
					try 
					{
						yield();
						sleep(50);
					}
					catch (InterruptedException exc)
					{
						break;
					}
				}			
			}
		};
		iAnimationThread.start();		
		iWaitDialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				WaitDialogThread.this.start();
			}
		});
		// Blocks until closeThread disposes the dialog, so the subclass's run (started once the dialog opens) or
		// another thread has to call closeThread for doThread to return.
		iWaitDialog.show();
	}
	
	
	/**
	 * Porta via il thread
	 */
	public void closeThread()
	{
		// Ferma il ciclo di animazione
		iAnimationAlive = false;
		// La finestra dovrebbe chiudersi
		iWaitDialog.dispose();
	}


	
	/**
	 * Thread di animazione
	 */
	private Thread iAnimationThread;
	
	/**
	 * Ancora in run?
	 */
	private volatile boolean iAnimationAlive;


	/**
	 * Directory sorgente
	 */
	private File iFromDirectory;


	/**
	 * Directory destinazione
	 */
	private File iToDirectory;


	/**
	 * Chiede la cancellazione dei file sorgente
	 */
	private boolean iDelete;
}
