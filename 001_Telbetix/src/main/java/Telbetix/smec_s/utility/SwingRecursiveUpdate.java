/*
 * Walks a Swing component tree from a root pane and calls updateUI and revalidate on every
 * JComponent it reaches, depth first. As a Runnable it can be handed to the event thread. run does
 * nothing while rootPane is null, which holds after the no-argument constructor and when the given
 * component is not yet inside a root pane.
 */
package Telbetix.smec_s.utility;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;


public class SwingRecursiveUpdate implements Runnable
{
  private JRootPane rootPane = null;
  private int depth = 0;
    
  public SwingRecursiveUpdate(int depth, JRootPane rootPane)
  {
    this.depth = depth;
    this.rootPane = rootPane;
  }
  
  public SwingRecursiveUpdate(JRootPane rootPane)
  {
    this(0, rootPane);
  }
  
  public SwingRecursiveUpdate(JComponent aComponent)
  {
    this(0, aComponent.getRootPane());
  }
  
  public SwingRecursiveUpdate()
  {
    this.depth = 0;
  }  
    
  
  public JRootPane getRootPane(){
    return this.rootPane;
  }
  
  public JRootPane setRootPane(JRootPane rootPane){
    this.rootPane = rootPane;
    return this.rootPane;
  }
  
  public int getDepth(){
    return depth;
  }
  
  public void setDepth(int depth){
    this.depth = depth;
  }
  
  public void run()
  {
    if (rootPane == null)
      return;
    recurseComponent(rootPane);
  }
  
  protected void recurseComponent(JComponent comp)
  {     
    if (comp == null)
      return;
    // Holding the AWT tree lock while reading the children and updating them keeps the child array
    // stable during the walk; nested calls re-enter the same lock.
    synchronized(comp.getTreeLock())
    {
      Component[] compList = comp.getComponents();
      
      try{
        // Indeterminate progress bars are toggled so their animation survives the UI update
        if (comp instanceof JProgressBar)
        {
          JProgressBar jp = (JProgressBar)comp;
          if (jp.isIndeterminate())
          {
            jp.setIndeterminate(false);
            jp.updateUI();
            jp.setIndeterminate(true);
          }
          else
          {
            jp.updateUI();
          }
        }
        else
        {
          comp.updateUI();
        }
        comp.revalidate();
      }
      catch(Exception e){
      }
      
      // A child that is not a JComponent fails the cast and is skipped along with its whole
      // subtree; other failures in a subtree are swallowed as well.
      for (int i=0; i<compList.length; i++)
      {
        try{
          recurseComponent((JComponent)compList[i]);
        }
        catch(Exception e){
        }
      }
    }
  }
    
}
