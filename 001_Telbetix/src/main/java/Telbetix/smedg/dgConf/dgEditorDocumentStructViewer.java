/*
 * Shows rows of strings, read from a specs file or given as a vector, in a single-selection list
 * inside a scrolling, etched panel. updateList copies the rows into a fresh list model, and
 * saveContent writes that model back out one row per line. A double left click on a row opens a
 * modal dialog holding a dgEditorSpecificsPanel for the selected string. A right click shows a
 * dgEditorPopupMenu at the click point, and both receive this viewer. Listeners added with
 * addSelectionEventListener are called in registration order whenever notifyToAllListener runs.
 */
package Telbetix.smedg.dgConf;

import Telbetix.smedg.dgConf.event.dgSelectionEvent;
import Telbetix.smedg.dgConf.event.dgSelectionEventGenerator;
import Telbetix.smedg.dgConf.event.dgSelectionEventListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class dgEditorDocumentStructViewer extends JPanel implements dgSelectionEventGenerator
{
  
  /**
   * Kept in registration order; a listener added twice is called twice.
   */
  Vector                iRecordedListener = new Vector();
  BorderLayout          iPanelLayout     = new BorderLayout();
  /**
   * The rows last passed to updateList; each element must be a String, since updateList casts it.
   */
  Vector                iSpecs            = null;
  JScrollPane           iDocumentRowScrollPane      = new JScrollPane();
  JList                 iDocumentRowList  = new JList();
  JFrame                iFather           = null;

  public dgEditorDocumentStructViewer(JFrame aFather,File aSpecsFile)
  {
    iFather  = aFather;
    // An unreadable file gives an empty vector, so the list starts empty rather than the
    // constructor failing.
    iSpecs   = extractListFromFile(aSpecsFile);
    
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public dgEditorDocumentStructViewer(JFrame aFather,Vector aSpecs)
  {
    iFather  = aFather;
    iSpecs   = aSpecs;
  
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(iPanelLayout);
    this.setBorder(BorderFactory.createEtchedBorder());
    iDocumentRowList.setCellRenderer(new DefaultListCellRenderer());
    iDocumentRowList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    iDocumentRowList.setVisibleRowCount(15);
    iDocumentRowList.addMouseListener(new dgEditorDocumentStructViewer_iDocumentRowList_mouseAdapter(this));
    iDocumentRowList.setToolTipText("");
    iDocumentRowList.setFont(new Font("Dialog", Font.PLAIN, 10));
    this.add(iDocumentRowScrollPane, BorderLayout.CENTER);
    iDocumentRowScrollPane.getViewport().add(iDocumentRowList, null);
    // With the vector constructor, a null aSpecs makes the iteration throw, and the constructor's
    // catch prints it.
    updateList(iSpecs);
  }

  public void updateList(Vector aList)
  {
    // Held by reference, so later changes to aList show through getSpecs but not in the list until
    // the next updateList.
    iSpecs = aList;
    // A new model replaces the old one, so the list shows exactly aList's order and any current
    // selection is cleared.
    DefaultListModel vModel = new DefaultListModel();

    String      vItem = null;
    for (Iterator i = iSpecs.iterator(); i.hasNext();)
    {
      vItem = (String)i.next();
      vModel.addElement(vItem);
    }
    iDocumentRowList.setModel(vModel);
    iDocumentRowList.revalidate();
  }
  
  public JFrame getFather()
  {
    return iFather;  
  }

  /**
   * An unreadable file empties the list.
   */
  public void updateList(File aListFile)
  {
    iSpecs = extractListFromFile(aListFile);
    updateList(iSpecs);
  }

  /**
   * Reads the file line by line; returns an empty vector if it cannot be read.
   */
  public Vector extractListFromFile(File aSpecsFile)
  {
    Vector      vRet = new Vector();
    
    try
    {
      BufferedReader  vStream = new BufferedReader(new FileReader(aSpecsFile));
      // readLine strips line endings, so rows hold no "\n"; an empty file gives an empty vector.
      String          vRead   = vStream.readLine();
      vRet                    = new Vector();
      
      while (vRead != null)
      {
        vRet.addElement(vRead);
        vRead = vStream.readLine();
      }
      
      vStream.close();
    } 
    catch (FileNotFoundException fnfe)
    {
      fnfe.printStackTrace();
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
    
    return vRet;
  }

  public JList getList()
  {
    return iDocumentRowList;
  }

  public Vector getSpecs()
  {
    return iSpecs;
  }

  /**
   * Saves what the list model currently shows, not iSpecs. Each row ends with "\n" whatever the
   * platform, and an existing file is overwritten. False when the file could not be written.
   */
  public boolean saveContent(String aFilePath)
  {
    JList           vList    = getList();
    ListModel       vModel   = vList.getModel();
    BufferedWriter  vStream = null;
    
    try
    {
      vStream = new BufferedWriter(new FileWriter(aFilePath));
    
      // For a model holding "A" and "B" the file becomes "A\nB\n".
      for (int i = 0; i < vModel.getSize(); i++)
      {
        vStream.write((String)vModel.getElementAt(i));
        vStream.write("\n");
      }
      
      vStream.flush();
      vStream.close();
      return true;
    } 
    catch (FileNotFoundException fnfe)
    {
      fnfe.printStackTrace();
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
    // Reached only after opening or writing the file threw.
    return false;
  }

  public void addSelectionEventListener(dgSelectionEventListener aListener)
  {
    iRecordedListener.addElement(aListener);
  }
  
  public void notifyToAllListener(dgSelectionEvent aEvt)
  {
    // Each listener gets the event together with this viewer as its source.
    for (Iterator i = iRecordedListener.iterator(); i.hasNext();)
    {
      ((dgSelectionEventListener)i.next()).notification(aEvt,this);
    }
  }

  /**
   * Double left click opens the row editor, right click shows the popup menu.
   */
  void iDocumentRowList_mouseClicked(MouseEvent e)
  {
    if (SwingUtilities.isLeftMouseButton(e))
    {
      // Requiring more than one click lets the first click of a double click just select the row.
      if (e.getClickCount() > 1)
      {
        JList vList = (JList)e.getSource();
        
        // Null when no row is selected.
        String vSel = (String)vList.getSelectedValue();
        dgEditorSpecificsPanel  vPanel  = new dgEditorSpecificsPanel(vSel,this);
        Dimension           vScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Modal, so setVisible blocks until the dialog closes and the repaint runs afterwards.
        JDialog               vFrame      = new JDialog(iFather,true);
        vFrame.getContentPane().setLayout(new BorderLayout());
        vFrame.getContentPane().add(vPanel,BorderLayout.CENTER);
        // Half the screen width and 70% of its height: a 1920x1080 screen gives 960x756.
        vFrame.setSize((vScreenSize.width*5)/10, (vScreenSize.height*7)/10);
        vFrame.setVisible(true);
        vFrame.repaint();
      }
    }
    else if (SwingUtilities.isRightMouseButton(e))
    {
      JList           vList   = (JList)e.getSource();
      Point           vPoint  = e.getPoint();
      dgEditorPopupMenu vPopup  = new dgEditorPopupMenu(this);
      // The popup is placed at the click point, in the list's own coordinates.
      vPopup.show(vList,(int)vPoint.getX(),(int)vPoint.getY());
    }
  }
}
