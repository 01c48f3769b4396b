/*
 * Panel that lists lines of text, read from a file or taken from a Vector of strings, in a
 * single-selection list, and passes each selection change on to its registered listeners. Both
 * constructors set iSpecs before jbInit, which builds the scroll pane and fills the list through
 * updateList. valueChanged turns a Swing selection event into a dgSelectionEvent carrying the
 * selected string. notifyToAllListener then hands that event to every listener, with this panel as
 * source.
 */
package Telbetix.smedg.dgConf;

import Telbetix.smedg.dgConf.event.dgSelectionEvent;
import Telbetix.smedg.dgConf.event.dgSelectionEventGenerator;
import Telbetix.smedg.dgConf.event.dgSelectionEventListener;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class dgDocumentStructViewer extends JPanel implements dgSelectionEventGenerator,
                                                              ListSelectionListener {

    /**
     * Listeners in registration order; duplicates are kept and are notified once per registration.
     */
    Vector iRecordedListener = new Vector();
    BorderLayout iPanelLayout = new BorderLayout();
    Vector iSpecs = null;
    JScrollPane iSpecsScrollPane = new JScrollPane();
    JList iSpecsList = new JList();

    public dgDocumentStructViewer(File aSpecsFile) {
        iSpecs = extractListFromFile(aSpecsFile);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public dgDocumentStructViewer(Vector aSpecs) {
        iSpecs = aSpecs;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {

        setLayout(iPanelLayout);
        setBorder(BorderFactory.createEtchedBorder());
        iSpecsList.setCellRenderer(new DefaultListCellRenderer());
        iSpecsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        iSpecsList.setVisibleRowCount(15);
        iSpecsList.setToolTipText("");
        iSpecsList.setFont(new Font("Dialog", Font.PLAIN, 10));
        iSpecsList.addListSelectionListener(this);
        this.add(iSpecsScrollPane, BorderLayout.CENTER);
        iSpecsScrollPane.getViewport().add(iSpecsList, null);

        updateList(iSpecs);

    }

    /**
     * Builds a new model on each call instead of editing the old one, so the previous entries and
     * selection are dropped. Every element must be a String, and aList must not be null.
     */
    public void updateList(Vector aList){
        iSpecs = aList;
        DefaultListModel vModel = new DefaultListModel();
        String vItem = "";
        for (Iterator i = iSpecs.iterator(); i.hasNext(); ) {
            vItem = (String)i.next();
            vModel.addElement(vItem);
        }
        iSpecsList.setModel(vModel);
        iSpecsList.revalidate();
    }

    public void updateList(File aListFile){
        iSpecs = extractListFromFile(aListFile);
        updateList(iSpecs);
    }



    /**
     * Each line read becomes one element, without its line terminator. A missing file or a read
     * error is printed, and the lines read so far are returned, which is an empty Vector when the
     * file can't be opened. The reader is closed whenever it was opened.
     */
    public Vector extractListFromFile(File aSpecsFile) {
        Vector vRet = new Vector();
        BufferedReader vStream = null;
        try {
            vStream = new BufferedReader(new FileReader(
                aSpecsFile));
            String vRead = vStream.readLine();

            for (vRet = new Vector(); vRead != null; vRead = vStream.readLine())
                vRet.addElement(vRead);

        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (vStream != null) {
                try {
                    vStream.close();
                } catch (IOException ce) {
                    ce.printStackTrace();
                }
            }
        }

        return vRet;
    }

    public JList getList() {
        return iSpecsList;
    }

    public Vector getSpecs() {
        return iSpecs;
    }

    public void addSelectionEventListener(dgSelectionEventListener aListener) {
        iRecordedListener.addElement(aListener);
    }

    public void notifyToAllListener(dgSelectionEvent aEvt) {
        for (Iterator i = iRecordedListener.iterator(); i.hasNext(); )
            ( (dgSelectionEventListener)i.next()).notification(aEvt, this);
    }

    /**
     * Fires on every selection change Swing reports, including intermediate ones while the user
     * drags; vSel is null when the selection is cleared.
     */
    public void valueChanged(ListSelectionEvent e) {
        JList vList = (JList)e.getSource();
        String vSel = (String)vList.getSelectedValue();

        notifyToAllListener(new dgSelectionEvent(this, vSel));
    }

}
