/*
 * The editor's top-level window holds one dgEditorMainPanel, built with the path from the first
 * command-line argument, or an empty path when none is given. main sets the system look and feel,
 * then positions and sizes the frame from the screen size. Closing the window, or the exit
 * handler, ends the process.
 */
package Telbetix.smedg.dgConf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class dgEditorMainFrame extends JFrame
{
  BorderLayout  iContentLayout = new BorderLayout();
  /**
   * Static, so every frame and any caller of setModified share one flag.
   */
  public  static boolean   iModified = false;
  String      iFilePath = "";

  public dgEditorMainFrame(String aFilePath)
  {
    iFilePath = aFilePath;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public dgEditorMainFrame()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    try
    {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch(Exception  ex)
    {
      ex.printStackTrace();
    }
    dgEditorMainFrame    vFrame  = null;
    
    if (args.length > 0)
    {
      vFrame = new dgEditorMainFrame(args[0]);
    }
    else
    {
      vFrame = new dgEditorMainFrame();
    }
    
    Dimension   vScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension   vFrameSize  = vFrame.getSize();
    
    if (vFrameSize.height > vScreenSize.height)
    {
      vFrameSize.height = vScreenSize.height;
    }

    if (vFrameSize.width > vScreenSize.width)
    {
      vFrameSize.width = vScreenSize.width;
    }

    // The frame was never sized or packed, so getSize is 0x0 and the clamps above do nothing; on a
    // 1920x1080 screen the frame lands at 384,216 with size 1344x756.
    vFrame.setLocation((vScreenSize.width - vFrameSize.width) / 5, (vScreenSize.height - vFrameSize.height) / 5);
    vFrame.setSize((vScreenSize.width - vFrameSize.width) * 7 / 10, (vScreenSize.height - vFrameSize.height) * 7 / 10);

    vFrame.setVisible(true);
  }

  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(iContentLayout);
    this.getContentPane().add(new dgEditorMainPanel(this,iFilePath));

    this.addWindowListener(new dgEditorMainFrame_this_windowAdapter(this));
  }

  void this_windowClosing(WindowEvent e)
  {
    System.exit(0);
  }

  void iExitButton_actionPerformed(ActionEvent e)
  {
      // Both branches exit; the flag only decides whether a message is printed first.
      if (this.isModified())
      {
        System.out.println("Modificato!");
        System.exit(0);
      }
      else
      {
        System.exit(0);
      }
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
