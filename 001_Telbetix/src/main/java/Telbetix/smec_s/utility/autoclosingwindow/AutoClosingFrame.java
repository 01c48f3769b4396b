/*
 * Shows a small frame with a countdown label while a given Runnable runs on a separate worker
 * thread, and disposes of the frame once that task has finished. The constructor starts this
 * object's run on a new thread and makes the frame visible; a frame is not modal, so the
 * constructor returns at once. run starts a helper thread that joins the worker and then sets the
 * volatile done flag. run itself ticks the label down, shows a finished message, waits two seconds
 * and calls onAutoClose.
 */
package Telbetix.smec_s.utility.autoclosingwindow;

import Telbetix.smec_s.utility.LogManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Frame with a Task associated to it.
 * When the task terminates, the frame itself closes
 *
 */
public class AutoClosingFrame extends JFrame implements Runnable, AutoCloseInterface
{
    private Thread thread;
    private Runnable task;
    private JLabel label;
    /**
     * Shared between the helper thread that sets it and the countdown loop that polls it.
     */
    private volatile boolean done;

    public AutoClosingFrame( String title, Runnable aTask)
    {
        super( title);
        // The window's close button does nothing, so the frame disappears only through
        // onAutoClose.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.task = aTask;
        label = new JLabel("Processing.... 10");
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(label, BorderLayout.SOUTH);
        getContentPane().add(panel);
        setSize(150, 100);
        thread = new Thread(this);
        done = false;
        thread.start();
        setVisible(true);
    }

    public void run()
    {
        Thread processing = new Thread(new Runnable()
        {
            public void run()
            {
            	Thread worker = new Thread(task);
            	worker.start();
               	try
               	{
               		worker.join();
               	}
               	catch (InterruptedException x)
               	{
               		LogManager.error(x);
               	}
               	done = true;
            }
        });
        processing.start();
        while (!done)
        {
            String text = label.getText();
            // Parses the number from the label's last two characters: "Processing.... 10" yields
            // 10, which drops to 9 and is written back. The next pass reads " 9", trims it and
            // moves to 8. At 400 ms per pass the label shows 0 after about four seconds and stays
            // there until done turns true.
            String countText = text.substring(text.length() - 2);
            countText = countText.trim();
            int vCInt = Integer.parseInt(countText);
            if (--vCInt >= 0)
            {
                text = text.replace(countText, "" + vCInt);
                label.setText(text);
                try
                {
                    Thread.sleep(400);
                }
                catch (InterruptedException x)
                {
                	LogManager.error(x);
                }
            }
        } // end while
        label.setText("Processing... done!");
        try
        {
            Thread.sleep(2000);
        }
        catch (InterruptedException x)
        {
        	LogManager.error(x);
        }
        onAutoClose();
    }

    public static void main(String[] args)
    {
        final JFrame frame = new JFrame("Processing JFrame");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JPanel panel = new JPanel();
        JButton button = new JButton("Start");
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Runnable task = new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            Thread.sleep(10000);
                        }
                        catch (InterruptedException x)
                        {
                        	LogManager.error(x);
                        }
                    }
                };
                // Demo with a 10 second task; the frame shows itself from its own constructor.
                AutoClosingFrame autoClosingFrame = new AutoClosingFrame("Processing", task);
            }
        });
        panel.add(button);
        frame.getContentPane().add(panel);
        frame.setSize(300, 300);
        frame.setVisible(true);
    }

	@Override
	public void onAutoClose()
	{
		label.setText("Chiamato onAutoClose()");
           try
           {
               Thread.sleep(400);
           }
           catch (InterruptedException x)
           {
           	LogManager.error(x);
           }
		// After a 400 ms pause showing the close message, dispose releases the frame.
		dispose();
	}
	
	@Override
	public void updateStatus(String aText)
	{
		label.setText(aText);
	}
}
