/*
 * Embeds a graph link browser in which overload swaps the base class's panel, element set, XML
 * reader, scrollbars and lenses for new ones right after the base constructor runs. Then a graph
 * can be loaded from a URL, a stream or a dom4j document, and the Navigate UI is activated. URL
 * loads and XML node links push the previous file name and base onto graphsVisited before reading.
 * Every read goes through UIGraphXMLIo with a UIRestoreExactGraph callback that reapplies saved
 * view settings. processNodeUrl follows a node's link, either loading a linked XML graph into the
 * same panel or opening the link elsewhere, depending on whether an applet or a frame encloses the
 * browser.
 */
package Telbetix.smeui.uigraph;

import Telbetix.smec_s.utility.BrowserLauncher;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.touchgraph.graphlayout.TGException;
import com.touchgraph.graphlayout.TGLensSet;
import com.touchgraph.graphlayout.TGPoint2D;
import com.touchgraph.graphlayout.graphelements.GraphEltSet;
import com.touchgraph.graphlayout.interaction.HVScroll;
import com.touchgraph.graphlayout.interaction.LocalityScroll;
import com.touchgraph.graphlayout.interaction.RotateScroll;
import com.touchgraph.graphlayout.interaction.TGUIManager;
import com.touchgraph.graphlayout.interaction.ZoomScroll;
import com.touchgraph.linkbrowser.LBNode;
import com.touchgraph.linkbrowser.TGLinkBrowser;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;

import org.dom4j.Document;

@SuppressWarnings("all")
public class UIGraphLinkBrowser extends TGLinkBrowser {

    private static final long serialVersionUID = 1L;
    /**
     * Reader bound to this browser and to completeEltSet; overload creates it anew each time it
     * runs.
     */
    public UIGraphXMLIo iXmlIO = null;
    /**
     * Owning frame, passed on to the Navigate UI; it stays null unless a MainGuiFrame constructor
     * ran.
     */
    MainGuiFrame iFather = null;
    /**
     * Only stored and returned here.
     */
    boolean iBlobMode = false;
    /**
     * Lens selector for Zoom, Rotate and Locality, set by buildPanel.
     */
    public JPanel iScrollSelectedPanel = null;

    /**
     * Set only by the URL constructors, which load it immediately.
     */
    private URL iURL;
    private String iObjIconType;
    private boolean iPopupHintEnabled;

    public UIGraphLinkBrowser() {
        super();
        overload();
        addUIs();
    }

    /**
     * overload must run before the load, because the load uses iXmlIO and tgPanel, both created
     * there.
     */
    public UIGraphLinkBrowser(URL aURL) {
        super();
        iURL = aURL;
        overload();
        smeaElaborateXML(iURL);
        addUIs();
    }

    public UIGraphLinkBrowser(JApplet applet) {
        super(applet);
        overload();
        addUIs();
    }

    UIGraphLinkBrowser(MainGuiFrame frame) {
        super(frame);
        tgPanel.clearAll();
        iFather = frame;
        overload();
        addUIs();
    }

    UIGraphLinkBrowser(MainGuiFrame frame, URL aURL) {
        super(frame);
        iURL = aURL;
        iFather = frame;
        overload();
        smeaElaborateXML(iURL);
        addUIs();
    }

    public void setBlobMode(boolean aBlobMode) {
        iBlobMode = aBlobMode;
    }

    public boolean getBlobMode() {
        return iBlobMode;
    }

    @Override
    public void repaint() {
        super.repaint();
    }

    /**
     * Replaces the graph panel, XML reader and scrollers with the custom ones and rebuilds the layout
     */
    public void overload() {
        completeEltSet = new GraphEltSet();
        tgPanel = new UIGraphPanel();
        tgPanel.setGraphEltSet(completeEltSet);
        iXmlIO = new UIGraphXMLIo(this, completeEltSet);
        iXmlIO.setObjIconType(iObjIconType);

        tgLensSet = new TGLensSet();
        hvScroll = new HVScroll(tgPanel, tgLensSet);
        zoomScroll = new ZoomScroll(tgPanel);
        localityScroll = new LocalityScroll(tgPanel);
        rotateScroll = new RotateScroll(tgPanel);
        buildPanel();
        buildLens();
        tgPanel.setLensSet(tgLensSet);
        tgPanel.setVisible(true);
        setVisible(true);
    }

    /**
     * Does nothing for a null node, for a URL that is blank after trimming, or when neither an
     * applet nor a frame encloses the browser.
     */
    void processNodeUrl(LBNode aNode) {
        if ((aNode != null) && !aNode.getURL().trim().equals("")) {
            String vUrlString = aNode.getURL();

            if (enclosingApplet != null) {
                String target = null;
                URL url = null;

                try {
                    // Plain links count as relative only when marked local and not starting with
                    // "http:"; remote XML links are appended to proxyServlet instead.
                    if (!aNode.getURLIsXML()) // HTTP
                    {
                        if (aNode.getURLIsLocal() && !vUrlString.startsWith("http:")) {
                            url = new URL(documentBase, vUrlString);
                        } else {
                            url = new URL(vUrlString);
                        }
                    } else // TGL XML File
                    {
                        if (aNode.getURLIsLocal()) {
                            url = new URL(documentBase, vUrlString);
                        } else {
                            url = new URL(proxyServlet + vUrlString);
                        }
                    }
                    // Local links open in targetFrame and remote ones in externalFrame; if a
                    // malformed URL throws first, target stays null in the log message.
                    if (aNode.getURLIsLocal()) {
                        target = targetFrame;
                    } else {
                        target = externalFrame;
                    }

                    LogManager.logSYSOUT(url);

                    if (!aNode.getURLIsXML()) // document
                    {
                        AppletContext appletcontext = enclosingApplet.getAppletContext();
                        appletcontext.showDocument(url, target);
                    } else // XML
                    {
                        tgPanel.clearAll();
                        tgPanel.clearSelect();
                        if (xmlFileName != null) {
                            // Saves the current graph so it can be returned to before xmlFileName
                            // is overwritten.
                            graphsVisited.push(new UrlAndBase(this, xmlFileName, documentBase));
                        }
                        xmlFileName = url.toString();

                        if (!aNode.getURLIsLocal()) {
                            documentBase = new URL(vUrlString.substring(0, vUrlString.lastIndexOf("/") + 1));
                            LogManager.logSYSOUT("DocBase: " + documentBase);
                        }
                        // A failed read is only logged, so the panel is reset even if it is left
                        // empty.
                        try {
                            iXmlIO.read(url, new UIRestoreExactGraph());
                        } catch (Exception ex) {
                            LogManager.error(ex);
                        }

                        tgPanel.fireResetEvent();
                        tgPanel.resetDamper();
                    }
                } catch (MalformedURLException ex) {
                    LogManager.logSYSOUT("Malformed URL: " + vUrlString + " target:" + target);
                }
            } else if (enclosingFrame != null) {
                if (aNode.getURLIsXML()) // XML
                {
                    try {
                        tgPanel.clearAll();
                        tgPanel.clearSelect();
                        if (xmlFileName != null) {
                            graphsVisited.push(new UrlAndBase(this, xmlFileName, documentBase));
                        }
                        // Unlike the applet branch, this stores the raw link text rather than a
                        // resolved URL.
                        xmlFileName = aNode.getURL();
                        if (aNode.getURLIsLocal() || !vUrlString.startsWith("http:")) {
                            iXmlIO.read(new URL(documentBase, vUrlString), new UIRestoreExactGraph());
                        } else {
                            iXmlIO.read(new URL(vUrlString), new UIRestoreExactGraph());
                            // Here the base moves only after a successful read, since a read
                            // failure jumps to the catch first.
                            documentBase = new URL(vUrlString.substring(0, vUrlString.lastIndexOf("/") + 1));
                        }
                    } catch (Exception ex) {
                        LogManager.error(ex);
                    }

                    tgPanel.fireResetEvent();
                    tgPanel.resetDamper();
                } else {
                    LogManager.logSYSOUT(vUrlString);
                    try {
                        // Non-XML links open in the external browser regardless of the local flag.
                        BrowserLauncher.openURL(vUrlString);
                    } catch (Exception e) {
                        LogManager.error(e);
                    }
                }
            }
        }
    }

    private void addUIs() {
        tgUIManager = new TGUIManager();
        UIGraphNavigateUI navigateUI = new UIGraphNavigateUI(this, iFather);
        tgUIManager.addUI(navigateUI, "Navigate");
        // The name passed here must match the key given to addUI.
        tgUIManager.activate("Navigate");
    }

    /**
     * elaborate XML
     *
     * @param aInputStream
     */
    public void smeaElaborateXML(InputStream aInputStream) {
        try {
            // The main node is refreshed only when the read does not throw; on failure it keeps
            // its previous value. This variant neither clears the panel nor records history.
            iXmlIO.read(aInputStream, new UIRestoreExactGraph());
            mainNode = iXmlIO.getMainNode();
        } catch (Exception ex) {
            LogManager.error(ex);
        }
    }

    /**
     * elaborate XML
     *
     * @param aDocument
     */
    public void smeaElaborateXML(Document aDocument) {
        String vXMLString = null;
        try {
            // If serialization fails, the string stays null and nothing is loaded.
            vXMLString = UIXmlUtilities.writeToStringFromDocument(aDocument);
        } catch (IOException e) {
            LogManager.error(e);
        }
        if (vXMLString != null) {
            // The bytes are encoded as UTF-8.
            try {
                // The UnsupportedEncodingException that getBytes can throw is an IOException, so
                // the catch below covers it.
                ByteArrayInputStream vReader = new ByteArrayInputStream(vXMLString.getBytes("UTF-8"));
                smeaElaborateXML(vReader);
            } catch (IOException e) {
                LogManager.error(e);
            }
        }
    }

    /**
     * elaborate XML
     *
     * @param aUrl
     */
    public void smeaElaborateXML(URL aUrl) {
        // Only the bare file name becomes xmlFileName, and its parent directory becomes
        // documentBase, so relative node links resolve next to the loaded file.
        File loadFile = FileUtility.getFile(aUrl.getFile());
        String vFileName = loadFile.getName();

        if (xmlFileName != null) {
            graphsVisited.push(new UrlAndBase(this, xmlFileName, documentBase));
        }
        xmlFileName = vFileName;

        try {
            // If this fails, documentBase keeps the previous graph's base.
            documentBase = FileUtility.getFile(loadFile.getParent()).toURL();
        } catch (Exception ex) {
            LogManager.error(ex);
        }

        tgPanel.clearAll();
        try {
            // Unlike the stream variant, this does not update mainNode.
            iXmlIO.read(aUrl.getFile(), aUrl.openStream(), new UIRestoreExactGraph());
        } catch (Exception ex) {
            LogManager.error(ex);
        }
    }

    /**
     * Applies view settings saved with the graph. Keys that are absent leave the current view
     * untouched, and non-numeric values throw NumberFormatException, which this method does not
     * catch.
     */
    private void restoreSavedParameters(Hashtable params) {
        TGPoint2D offset = new TGPoint2D(0, 0);

        String x_str = (String) params.get("offsetX");
        String y_str = (String) params.get("offsetY");
        // The offset is applied only when both coordinates are present.
        if ((x_str != null) && (y_str != null)) {
            offset.setX(Integer.parseInt(x_str));
            offset.setY(Integer.parseInt(y_str));
            hvScroll.setOffset(offset);
        }

        String zoom_str = (String) params.get("zoomSB");
        if (zoom_str != null) {
            zoomScroll.getZoomSB().setValue(Integer.parseInt(zoom_str));
        }
        String rotate_str = (String) params.get("rotateSB");
        if (rotate_str != null) {
            rotateScroll.getRotateSB().setValue(Integer.parseInt(rotate_str));
        }
    }

    /**
     * Handed to every read call here. When run, it recomputes locality from visibility, clears the
     * selection, resets the panel, then restores the parameters found in xmlio.
     */
    public class UIRestoreExactGraph extends RestoreExactGraph {
        public UIRestoreExactGraph() {
            super(UIGraphLinkBrowser.this);
        }

        @Override
        public void run() {
            try {
                tgPanel.updateLocalityFromVisibility();
            } catch (TGException ex) {
                LogManager.error(ex);
            }

            tgPanel.clearSelect();
            tgPanel.fireResetEvent();
            restoreSavedParameters(xmlio.getParameterHash());
        }
    }

    /**
     * Takes its lenses from the scroll objects built in overload, so it must run after them.
     */
    private void buildLens() {
        tgLensSet.addLens(hvScroll.getLens());
        tgLensSet.addLens(zoomScroll.getLens());
        tgLensSet.addLens(rotateScroll.getLens());
        tgLensSet.addLens(tgPanel.getAdjustOriginLens());
    }

    private void buildPanel() {

        JScrollBar horizontalSB = hvScroll.getHorizontalSB();
        JScrollBar verticalSB = hvScroll.getVerticalSB();

        setLayout(new BorderLayout());

        JPanel scrollPanel = new JPanel();
        scrollPanel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();

        // top
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        // The gridx, weightx and insets values below are overwritten before the add, so only gridy
        // 0, horizontal fill, gridx 2 and weightx 1 reach the lens selector.
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.weightx = 0;

        c.gridx = 1;
        c.weightx = 0.0;
        c.insets = new Insets(0, 10, 0, 10);
        c.insets = new Insets(0, 0, 0, 0);

        c.gridx = 2;
        c.weightx = 1;

        String[] vLensToEnable = { "Zoom", "Rotate", "Locality" };
        iScrollSelectedPanel = scrollSelectPanel(vLensToEnable);
        topPanel.add(iScrollSelectedPanel, c);

        add(topPanel, BorderLayout.NORTH);

        // The graph panel takes all extra space at (0,1); the scrollbars get zero weight beside
        // and below it but still fill their cells, because fill stays BOTH.
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1;
        c.weighty = 1;
        scrollPanel.add(tgPanel, c);
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        scrollPanel.add(verticalSB, c);
        c.gridx = 0;
        c.gridy = 2;
        scrollPanel.add(horizontalSB, c);
        add(scrollPanel, BorderLayout.CENTER);

        // Replaces the inherited popup with an empty menu.
        lbPopup = new JPopupMenu();

    }

    /**
     * Only stores the value; the reader receives it when overload runs.
     */
    public void setObjIconType(String objIconType) {
        iObjIconType = objIconType;
    }

    /**
     * Only stored and returned here.
     */
    public void setPopupHintEnabled(boolean aPopupEnabled) {
        iPopupHintEnabled = aPopupEnabled;
    }

    public boolean isPopupHintEnabled() {
        return iPopupHintEnabled;
    }

}
