package Telbetix.smeui.uiworkflow;

import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.wfd.net.api.Scriptable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPopupMenu;

import org.dom4j.Document;

/**
 * Disegno di un workflow (programma WFD): lo script della risposta (Contenuto, righe separate da
 * &lt;br&gt;) ha le regole, la documentazione (::DOC con i suoi ::T01..::T03) e la grafica (::GRA,
 * una riga "x;y;testata" per figura). Ogni riga "::" delle regole apre una figura, disegnata come
 * riquadro che si trascina; il menu della figura (o dello sfondo, per la rete) ne modifica la regola.
 */
public class UIWorkflowDesignModule extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	public static final String MODULE_CODE = "WFD";

	private static final int WIDTH = 160;
	private static final int HEIGHT = 50;

	/** Figura della rete: la sezione di script che parte dalla sua testata. */
	class Figure implements Scriptable {
		String iScript;
		Rectangle iBounds;

		String getHeader() {
			return iScript.split("\n")[0];
		}
	}

	/** Gestore dello script: regole della rete e delle figure. */
	public class WFDManager {

		public Scriptable getNet() {
			return iNet;
		}

		public String getScript(Scriptable aScriptable) {
			if (aScriptable instanceof Figure)
				return ((Figure) aScriptable).iScript;
			StringBuilder vScript = new StringBuilder();
			for (Figure vFig : iFigures)
				vScript.append(vFig.iScript);
			return vScript.toString();
		}

		/** Sostituisce la regola della figura (o, per la rete, tutte) con aScript. */
		public void applyScript(String aScript, Scriptable aScriptable) throws Exception {
			if (aScriptable instanceof Figure && !aScript.trim().startsWith("::"))
				throw new IllegalArgumentException("La regola deve iniziare con la testata ::");
			String vScript = aScript;
			if (aScriptable != iNet) {
				vScript = "";
				for (Figure vFig : iFigures)
					vScript += vFig == aScriptable ? aScript : vFig.iScript;
			}
			iFigures = buildFigures(vScript);
			repaint();
		}
	}

	private final Scriptable iNet = new Scriptable() {
	};
	private final WFDManager iManager = new WFDManager();
	private ArrayList<Figure> iFigures = new ArrayList<Figure>();
	private String iDoc = "";
	private Hashtable<String, Point> iPositions = new Hashtable<String, Point>();

	public UIWorkflowDesignModule() {
		this(null, null, null);
	}

	public UIWorkflowDesignModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		setLayout(new BorderLayout());
		setBackground(Color.white);
		if (aXmlDocument != null && aXmlDocument.getRootElement().element("Contenuto") != null)
			iFigures = buildFigures(getScriptSenzaDOC(getScriptSenzaBR(aXmlDocument.getRootElement().element("Contenuto").getText())));
		MouseAdapter vMouse = new MouseAdapter() {
			Figure iDragged = null;

			@Override
			public void mousePressed(MouseEvent aE) {
				iDragged = getFigureAt(aE.getPoint());
				if (aE.isPopupTrigger())
					showPopup(aE);
			}

			@Override
			public void mouseReleased(MouseEvent aE) {
				if (aE.isPopupTrigger())
					showPopup(aE);
				iDragged = null;
			}

			@Override
			public void mouseDragged(MouseEvent aE) {
				if (iDragged != null && isEditable()) {
					iDragged.iBounds.setLocation(aE.getX() - WIDTH / 2, aE.getY() - HEIGHT / 2);
					iPositions.put(iDragged.getHeader(), iDragged.iBounds.getLocation());
					repaint();
				}
			}
		};
		addMouseListener(vMouse);
		addMouseMotionListener(vMouse);
	}

	private Figure getFigureAt(Point aPoint) {
		for (Figure vFig : iFigures)
			if (vFig.iBounds.contains(aPoint))
				return vFig;
		return null;
	}

	private void showPopup(MouseEvent aE) {
		Figure vFig = getFigureAt(aE.getPoint());
		JPopupMenu vMenu = new JPopupMenu();
		vMenu.add(new EditRuleAction(this, vFig != null ? "Regola " + vFig.getHeader() : "Regole della rete", vFig));
		vMenu.show(this, aE.getX(), aE.getY());
	}

	/** Le figure dello script delle regole, alla posizione della grafica o in griglia. */
	private ArrayList<Figure> buildFigures(String aScript) {
		ArrayList<Figure> vFigures = new ArrayList<Figure>();
		for (String vLine : aScript.split("\n")) {
			if (vLine.trim().length() == 0)
				continue;
			if (vLine.startsWith("::") || vFigures.isEmpty()) {
				Figure vFig = new Figure();
				vFig.iScript = "";
				vFigures.add(vFig);
			}
			vFigures.get(vFigures.size() - 1).iScript += vLine + "\n";
		}
		for (int i = 0; i < vFigures.size(); i++) {
			Point vPos = iPositions.get(vFigures.get(i).getHeader());
			if (vPos == null)
				vPos = new Point(20 + (i % 4) * (WIDTH + 20), 20 + (i / 4) * (HEIGHT + 30));
			vFigures.get(i).iBounds = new Rectangle(vPos.x, vPos.y, WIDTH, HEIGHT);
		}
		return vFigures;
	}

	@Override
	protected void paintComponent(Graphics aG) {
		super.paintComponent(aG);
		for (int i = 0; i < iFigures.size(); i++) {
			Rectangle vR = iFigures.get(i).iBounds;
			if (i > 0)
				aG.drawLine(iFigures.get(i - 1).iBounds.x + WIDTH, iFigures.get(i - 1).iBounds.y + HEIGHT / 2, vR.x, vR.y + HEIGHT / 2);
			aG.setColor(new Color(255, 250, 205));
			aG.fillRect(vR.x, vR.y, vR.width, vR.height);
			aG.setColor(Color.black);
			aG.drawRect(vR.x, vR.y, vR.width, vR.height);
			aG.drawString(iFigures.get(i).getHeader(), vR.x + 5, vR.y + 20);
		}
	}

	public WFDManager getWFDManager() {
		return iManager;
	}

	/** Modificabile salvo Edit(No) fra i parametri della funzione. */
	public boolean isEditable() {
		return getFunInputStructure() == null || !"No".equalsIgnoreCase(getFunInputStructure().getParamValue("Edit"));
	}

	/** Lo script con un ritorno a capo al posto di ogni &lt;br&gt; (o &lt;br/&gt;). */
	public String getScriptSenzaBR(String aScript) {
		return aScript.replaceAll("(?i)<br\\s*/?>", "\n");
	}

	/**
	 * Lo script senza documentazione (::DOC con i suoi titoli ::Tnn) e grafica (::GRA), che il
	 * modulo tiene per getScriptPerAS400.
	 */
	public String getScriptSenzaDOC(String aScript) {
		StringBuilder vRules = new StringBuilder();
		StringBuilder vDoc = new StringBuilder();
		String vSection = "";
		for (String vLine : aScript.split("\n")) {
			if (vLine.startsWith("::") && !vLine.matches("::T\\d\\d.*"))
				vSection = vLine.startsWith("::DOC") ? "DOC" : vLine.startsWith("::GRA") ? "GRA" : "";
			if ("DOC".equals(vSection) && !vLine.startsWith("::DOC"))
				vDoc.append(vLine).append("\n");
			else if ("GRA".equals(vSection) && vLine.split(";", 3).length == 3) {
				String[] vPos = vLine.split(";", 3);
				iPositions.put(vPos[2], new Point(Integer.parseInt(vPos[0].trim()), Integer.parseInt(vPos[1].trim())));
			} else if ("".equals(vSection))
				vRules.append(vLine).append("\n");
		}
		iDoc = vDoc.toString();
		return vRules.toString();
	}

	/** Lo script per l'AS400: regole, ::DOC, ::GRA con le posizioni, in una riga divisa da &lt;br&gt;. */
	public String getScriptPerAS400(String aScript) {
		StringBuilder vScript = new StringBuilder(aScript.trim()).append("\n::DOC\n").append(iDoc).append("::GRA\n");
		for (Figure vFig : buildFigures(aScript))
			vScript.append(vFig.iBounds.x).append(";").append(vFig.iBounds.y).append(";").append(vFig.getHeader()).append("\n");
		return vScript.toString().replaceAll("\r?\n", "<br>");
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return MODULE_CODE;
	}
}
