/*
 * Standalone test harness that asks for an XML file, runs UIGraphXMLDriver on it and writes the
 * result as a new XML file next to the original. main sets the system look and feel and opens a
 * screen-sized frame holding the panel. The panel's constructor shows the file chooser, produces
 * the new file, titles the frame with its name and keeps its URL in iUrl. Closing the window hands
 * exit to SessionManager.
 */
package Telbetix.smeui.uigraph;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.FilteredFileChooser;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TestUIGraph extends JPanel {
	private static final long serialVersionUID = 1L;
	BorderLayout iMainLayout = new BorderLayout();
  	JPanel jPanel2 = new JPanel();
	UIGraphLinkBrowser iGraph = null;
	  
	JFrame				iFrame = null;
	
	public TestUIGraph(JFrame aFrame) {
    	iFrame = aFrame;
    	try {
      		jbInit();
    	}
		catch (Exception e) {
      		LogManager.error(e);
    	}
  	}

  	public static void main(String[] args) {
    	try {
      		// A failing look-and-feel change is ignored and the default look stays.
      		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

    	}
		catch(Exception e) {
		}

		JFrame vFrame = new JFrame();
	    TestUIGraph smeaGraph1 = new TestUIGraph(vFrame);
	    
    	vFrame.getContentPane().add("Center", smeaGraph1);
    	Dimension vScreenSize = vFrame.getToolkit().getScreenSize();
    
    	vFrame.setSize(vScreenSize.width , vScreenSize.height);
    
    	Dimension vFrameSize = vFrame.getSize();
  		// The frame equals the screen size, so both centering offsets are zero: a 1920 by 1080
  		// screen gives location (0,0).
  		vFrame.setLocation(new Point((vScreenSize.width - vFrameSize.width) / 2, (vScreenSize.height - vFrameSize.height) /2));
		// show this frame
		vFrame.setVisible(true);
      	vFrame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
    			SessionManager.getInstance().manageSystemExit(0);
			}
			public void windowClosed(WindowEvent e) {
			}
			public void windowOpened(WindowEvent e) {
			}
			public void windowIconified(WindowEvent e) {
			}
			public void windowDeiconified(WindowEvent e) {
			}
			public void windowActivated(WindowEvent e) {
			}
			public void windowDeactivated(WindowEvent e) {
			}
		});
 	}
	
  	URL	iUrl = null;

  	private void jbInit() throws Exception {
	    
	    String[] vFilters	= new String[]{"xml"};
 
	  	FilteredFileChooser vSourceFileChooser = new FilteredFileChooser(FileUtility.getFile("c:/"), vFilters);
	    int returnVal = vSourceFileChooser.showOpenDialog(iFrame);
	    File vOriginalXML;
	    if(returnVal == JFileChooser.APPROVE_OPTION) {
	    	vOriginalXML = vSourceFileChooser.getSelectedFile();
	    }
	    else {
	    	// Cancelling returns before the layout is set, leaving iUrl null and the title
	    	// unchanged.
	    	return;
	    }
	     
	    
		
		String vTempFileName					= vOriginalXML.getName();
		// The output name keeps the original's base name before its last dot: report.xml becomes
		// report_created_ plus the current time in milliseconds plus .xml.
		File vElaboratedXML						= FileUtility.getFile(vOriginalXML.getParentFile(),vTempFileName.substring(0,vTempFileName.lastIndexOf(".")) + "_created_" + Calendar.getInstance().getTime().getTime() + ".xml");
	
	  	if (vOriginalXML!=null) {
			UIGraphXMLDriver vDriver = new UIGraphXMLDriver(vOriginalXML.toURL());
			vDriver.produce(vElaboratedXML.toURL());
		}
		LogManager.logSYSOUT("Procedo su " + vElaboratedXML.getAbsoluteFile());
				
		iFrame.setTitle("Grafo associato al file " + vElaboratedXML.getName());
		
		// iUrl points at the produced file, not the chosen one.
		iUrl = vElaboratedXML.toURL();
	  	
	  	this.setLayout(iMainLayout);
  	}
}
