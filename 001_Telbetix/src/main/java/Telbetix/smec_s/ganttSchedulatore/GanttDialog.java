/*
 * Shows a modal dialog with one or two red lines of text above an OK button that disposes it. Both
 * constructors build the content and make the dialog visible themselves, so creating one blocks
 * the caller until the dialog is dismissed.
 */
package Telbetix.smec_s.ganttSchedulatore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GanttDialog extends JDialog
{
	JLabel iVarTesto = new JLabel();
	JLabel iVar2Testo = new JLabel();
	JButton iOk = new JButton("OK");
    
	/**
	 * With one message, iVar2Testo keeps the empty label from its initializer, so the second line
	 * stays blank.
	 */
	public GanttDialog(Frame aFather,String aMsgString)
	{
		super(aFather, "Gantt Schedulatore", true);
		getContentPane().setLayout(new BorderLayout());
		iVarTesto = new JLabel(aMsgString);
		ShowDialog();
	}    

	public GanttDialog(Frame aFather,String aMsgString, String aMsg2String)
	{
		super(aFather, "Gantt Schedulatore", true);
		getContentPane().setLayout(new BorderLayout());
		iVarTesto = new JLabel(aMsgString);
		iVar2Testo = new JLabel(aMsg2String);
		ShowDialog();
	}    

	/**
	 * Each constructor calls this once, so the content is added and the listener attached only
	 * once per dialog. The size and position are fixed in pixels.
	 */
	public void ShowDialog()
	{
		iVarTesto.setForeground(Color.red);
		iVar2Testo.setForeground(Color.red);
		JPanel vMessagePanel = new JPanel(new FlowLayout(), true);
		vMessagePanel.add(iVarTesto);  
		vMessagePanel.add(iVar2Testo);  

		JPanel vButtonPanel = new JPanel(new FlowLayout(), true);
		vButtonPanel.add(iOk);  

		getContentPane().add(vButtonPanel, "South");
		getContentPane().add(vMessagePanel, "Center");
		iOk.addActionListener(new OkListener());
		setSize(250,120);
		setLocation(150,150);
		setVisible(true);
	}
	
	class OkListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			dispose();
		}
	}
}
