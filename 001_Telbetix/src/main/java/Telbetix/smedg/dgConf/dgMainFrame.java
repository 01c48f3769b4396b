package Telbetix.smedg.dgConf;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Frame of the first-generation layout editor: dgMainPanel (file, specifics and structure) with
 * an Exit button.
 */
public class dgMainFrame extends JFrame
{
  /**
   * Static, shared with the panels that flag a change.
   */
  public static boolean iModified = false;

  JButton iExitButton = new JButton();
  JPanel  iButtonPanel = new JPanel();

  public dgMainFrame()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    dgMainFrame vFrame = new dgMainFrame();
    vFrame.setSize(800, 600);
    vFrame.setVisible(true);
  }

  private void jbInit() throws Exception
  {
    setTitle("Editor SmeDG");
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(new dgMainPanel(), BorderLayout.CENTER);
    iExitButton.setText("Exit");
    iExitButton.addActionListener(new dgMainFrame_iExitButton_actionAdapter(this));
    iButtonPanel.add(iExitButton);
    this.getContentPane().add(iButtonPanel, BorderLayout.SOUTH);
    this.addWindowListener(new dgMainFrame_this_windowAdapter(this));
  }

  void this_windowClosing(WindowEvent e)
  {
    System.exit(0);
  }

  void iExitButton_actionPerformed(ActionEvent e)
  {
    if (isModified())
      System.out.println("Modificato!");
    System.exit(0);
  }

  public static void setModified(boolean aFlag)
  {
    iModified = aFlag;
  }

  public static boolean isModified()
  {
    return iModified;
  }
}
