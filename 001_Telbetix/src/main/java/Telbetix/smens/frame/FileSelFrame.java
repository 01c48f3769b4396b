/*
 * Window holding a file chooser that writes the user's choice into a given text field and then
 * closes itself. The type flag decides whether the field gets a full path (PATH) or only a name.
 */
package Telbetix.smens.frame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class FileSelFrame extends JFrame 
{
	public static final int PATH = 0, NAME = 1;
	
	JFileChooser iFileChooser = null;
	JTextField iMod = null;
	int iType;

	public FileSelFrame(JTextField aTomodify, int aType) 
	{
		iMod = aTomodify;
		iType = aType;
		
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception 
	{
		this.setResizable(false);
		this.setTitle("SmeNS");

		// The chooser opens at the file system root "/".
		iFileChooser = new JFileChooser("/");
		iFileChooser.addActionListener(new FileSelFrame_jFileChooser1_actionAdapter(this));
		this.getContentPane().add(iFileChooser, BorderLayout.CENTER);
	}

	void iFileChooser_actionPerformed(ActionEvent e) 
	{
		// Handle the chooser's button action.
		File vChoiceFile = iFileChooser.getSelectedFile();
		if (vChoiceFile != null) {
			if (vChoiceFile.isDirectory()) {
				// For a chosen directory in PATH mode the parent's path is written, so /home/data
				// gives /home.
				if (iType == PATH)
					iMod.setText(vChoiceFile.getParentFile().getAbsolutePath());
				else
					iMod.setText(vChoiceFile.getName());
			}
			else {
				if (iType == PATH)
					iMod.setText(vChoiceFile.getAbsolutePath());
				else
					iMod.setText(vChoiceFile.getName());
			}
		}
		// Runs after every chooser action; when no file is selected the field is left unchanged.
		dispose();
	}
}
