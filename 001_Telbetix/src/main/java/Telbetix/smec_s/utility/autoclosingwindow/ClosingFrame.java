/*
 * Frame with a status label, a text field and a close button, disposed either by that button or by
 * a ClosingTimer calling onAutoClose. Its label first shows the delay in seconds and is then
 * replaced by each updateStatus text.
 */
package Telbetix.smec_s.utility.autoclosingwindow;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ClosingFrame extends JFrame implements AutoCloseInterface
{
	/**
	 * Stored from the constructor; only the initial label text uses it.
	 */
	int iDelay = 0;
	JLabel iStatusLabel = new JLabel();
	JTextField iField = new JTextField();
	JButton iCloseButton = new JButton("Chiudi");

	public ClosingFrame(String aTitle, int aDelay)
	{
		super(aTitle);
		iDelay = aDelay;
		iCloseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ClosingFrame.this.dispose();
			}
		});
		// Inserisce JFrame in BorderLayout
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(iStatusLabel, BorderLayout.NORTH);
		this.getContentPane().add(iField, BorderLayout.CENTER);
		this.getContentPane().add(iCloseButton, BorderLayout.SOUTH);
		// Setta nome e dimensioni
		this.setText(iDelay);
		this.setSize(150, 100);
	}

	public void setText(int aDelay)
	{
		iStatusLabel.setText("Chiusura in secs. " + aDelay);
	}

	public void onAutoClose()
	{
		this.dispose();
	}

	/**
	 * Replaces the setText message, so the seconds count disappears at the first timer step.
	 */
	public void updateStatus(String aText)
	{
		iStatusLabel.setText(aText);
	}
}
