/*
 * Drives an AutoCloseInterface with two one-shot Swing timers that share this object as listener.
 * The total timer fires once after the delay and closes the target. The step timer is restarted
 * after each firing to push a progress text. actionPerformed tells them apart by event source. If
 * the constructor gets a null target, no timers are made, start does nothing, getDelay returns -1
 * and getDelaySecs returns 0.
 */
package Telbetix.smec_s.utility.autoclosingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

public class ClosingTimer implements ActionListener
{
	private static final boolean DBG = false;
	// Total time to close the frame
	private javax.swing.Timer iTotalTimer = null;
	private javax.swing.Timer iStepTimer = null;
	private int iStart = 0;
	private AutoCloseInterface iObjectToClose = null;

	public ClosingTimer(AutoCloseInterface aAutoCloseObject, long aDelay, long aStep)
	{
		iObjectToClose = aAutoCloseObject;
		if (iObjectToClose != null)
		{
			// Millisecond delays arrive as long and are narrowed to int for the Swing timer.
			iTotalTimer = new javax.swing.Timer((int)aDelay, this);
			iTotalTimer.setRepeats(false);
			iStepTimer = new javax.swing.Timer((int)aStep, this);
			iStepTimer.setRepeats(false);
		}
	}

	/**
	 * Changes only the target; the timers exist only if the constructor received a non-null one.
	 */
	public void setAutoCloser(AutoCloseInterface aAutoCloserObject)
	{
		iObjectToClose = aAutoCloserObject;
	}

	public javax.swing.Timer getTimerEngine()
	{
		return iTotalTimer;
	}

	public void start()
	{
		if (iTotalTimer != null)
		{
			iTotalTimer.start();
			iStepTimer.start();
		}
	}

	public void expire()
	{
		iObjectToClose.onAutoClose();
		iTotalTimer.stop();
		iStepTimer.stop();
	}

	public void stepExecute()
	{
		// With a 5000 ms delay and 1000 ms step, the status reads "1 / 5", then "2 / 5" and so on,
		// the counter growing by one per step.
		iObjectToClose.updateStatus(++iStart + " / " + this.getDelaySecs());
		iStepTimer.restart();
	}

	public static void main(String[] args)
	{
		final JFrame f = new JFrame("Processing Dialog");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JPanel p = new JPanel();
		JButton b = new JButton("Start");
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int vDelaySecs = 5;
				
				int vDelay = vDelaySecs * 1000;
				AutoCloseInterface vDlg = new ClosingDialog(f, true, vDelaySecs);
				ClosingTimer vTimer = new ClosingTimer(vDlg, vDelay, 1000);
				vTimer.start();
				// The dialog is modal: this returns when its timer closes it, then the frame follows.
				((ClosingDialog) vDlg).setVisible(true);
				// The frame gets twice the dialog's delay, both in its label and in its timer.
				vDlg = new ClosingFrame("Frame", 2 * vDelaySecs);
				vTimer = new ClosingTimer(vDlg, 2 * vDelay, 1000);
				vTimer.start();
				((ClosingFrame) vDlg).setVisible(true);

			}
		});
		p.add(b);
		f.getContentPane().add(p);
		f.setSize(300, 300);
		f.setVisible(true);
	}

	public int getDelay()
	{
		int vRet = -1;
		if (iTotalTimer != null)	
		  vRet = iTotalTimer.getDelay();
		return vRet;
	}

	public int getDelaySecs()
	{
		return this.getDelay()/1000;
	}
	
	public void actionPerformed(ActionEvent aEvent)
	{
		Object vSource = aEvent.getSource();
		if (vSource == iStepTimer)
		{
			this.stepExecute();
		}
		else
		{
			// Any source other than the step timer, which means the total timer, is treated as
			// expiry.
			this.expire();
		}
	}
}
