// Stand-in for the TouchGraph link browser (not on Maven Central): the graph browser panel with
// its graph panel, lenses and scroll bars, the history of the graphs visited and the hooks its
// subclass fills (reader, navigation, panel layout).
package com.touchgraph.linkbrowser;

import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGLensSet;
import com.touchgraph.graphlayout.TGPanel;
import com.touchgraph.graphlayout.graphelements.GraphEltSet;
import com.touchgraph.graphlayout.interaction.HVScroll;
import com.touchgraph.graphlayout.interaction.LocalityScroll;
import com.touchgraph.graphlayout.interaction.RotateScroll;
import com.touchgraph.graphlayout.interaction.TGUIManager;
import com.touchgraph.graphlayout.interaction.ZoomScroll;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.net.URL;
import java.util.Stack;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;

public class TGLinkBrowser extends JPanel {

	private static final long serialVersionUID = 1L;

	public TGPanel tgPanel;
	public GraphEltSet completeEltSet;
	public TGLensSet tgLensSet;
	public HVScroll hvScroll;
	public ZoomScroll zoomScroll;
	public RotateScroll rotateScroll;
	public LocalityScroll localityScroll;
	public TGUIManager tgUIManager;
	public JPopupMenu lbPopup;
	public Node mainNode;

	public URL documentBase;
	public String xmlFileName;
	public Stack<UrlAndBase> graphsVisited = new Stack<UrlAndBase>();
	public String targetFrame = "_self";
	public String externalFrame = "_blank";
	public String proxyServlet = "";
	public JApplet enclosingApplet;
	public Frame enclosingFrame;

	/** grafo visitato: nome del file e base dei percorsi relativi */
	public static class UrlAndBase {
		public final String xmlFileName;
		public final URL documentBase;

		public UrlAndBase(TGLinkBrowser aBrowser, String aXmlFileName, URL aDocumentBase) {
			xmlFileName = aXmlFileName;
			documentBase = aDocumentBase;
		}
	}

	/** azione eseguita dal lettore XML a grafo caricato; xmlio e' il lettore che l'ha caricato */
	public static class RestoreExactGraph implements Runnable {
		public XMLio xmlio;
		protected final TGLinkBrowser browser;

		public RestoreExactGraph(TGLinkBrowser aBrowser) {
			browser = aBrowser;
		}

		public void run() {
			browser.tgPanel.fireResetEvent();
		}
	}

	public TGLinkBrowser() {
		super(new BorderLayout());
		completeEltSet = new GraphEltSet();
		tgPanel = new TGPanel();
		tgPanel.setGraphEltSet(completeEltSet);
		tgLensSet = new TGLensSet();
		hvScroll = new HVScroll(tgPanel, tgLensSet);
		zoomScroll = new ZoomScroll(tgPanel);
		rotateScroll = new RotateScroll(tgPanel);
		localityScroll = new LocalityScroll(tgPanel);
		tgUIManager = new TGUIManager();
		lbPopup = new JPopupMenu();
	}

	public TGLinkBrowser(JApplet aApplet) {
		this();
		enclosingApplet = aApplet;
	}

	public TGLinkBrowser(Frame aFrame) {
		this();
		enclosingFrame = aFrame;
	}

	/** pannello con le barre delle lenti indicate ("Zoom", "Rotate", "Locality") */
	public JPanel scrollSelectPanel(String[] aLenses) {
		JPanel vPanel = new JPanel(new GridLayout(1, 0, 4, 0));
		for (String vLens : aLenses) {
			JScrollBar vBar = "Zoom".equals(vLens) ? zoomScroll.getZoomSB()
					: "Rotate".equals(vLens) ? rotateScroll.getRotateSB() : "Locality".equals(vLens) ? localityScroll.getLocalitySB() : null;
			if (vBar != null) {
				JPanel vOne = new JPanel(new BorderLayout());
				vOne.add(new JLabel(vLens + " "), BorderLayout.WEST);
				vOne.add(vBar, BorderLayout.CENTER);
				vPanel.add(vOne);
			}
		}
		return vPanel;
	}
}
