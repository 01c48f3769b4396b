package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Posizionamento delle finestre rispetto all'area di lavoro dello schermo (lo schermo meno le
 * zone riservate, come la barra delle applicazioni).
 */
public class FrameUtilites {

	private static final String ESCAPE_ACTION = "CLOSE_ON_ESCAPE";

	/**
	 * Area di lavoro dello schermo principale: per uno schermo 1920x1080 con la barra delle
	 * applicazioni alta 40 px in basso, (0,0,1920,1040).
	 */
	public static Rectangle getWorkArea() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	public static Dimension getWorkAreaSize() {
		return getWorkArea().getSize();
	}

	public static Point getWorkAreaOrigin() {
		return getWorkArea().getLocation();
	}

	/**
	 * Centra la finestra nell'area di lavoro con la dimensione che ha. Una finestra piu' grande
	 * dell'area di lavoro ne tocca il bordo in alto a sinistra.
	 */
	public static void centraFinestra(Window aWindow) {
		if (aWindow == null)
			return;
		Rectangle vArea = getWorkArea();
		Dimension vSize = aWindow.getSize();
		int vX = vArea.x + Math.max(0, (vArea.width - vSize.width) / 2);
		int vY = vArea.y + Math.max(0, (vArea.height - vSize.height) / 2);
		aWindow.setLocation(vX, vY);
	}

	/**
	 * Dimensiona la finestra a aWidth x aHeight e la centra nell'area di lavoro.
	 */
	public static void centraFinestra(Window aWindow, int aWidth, int aHeight) {
		if (aWindow == null)
			return;
		aWindow.setSize(aWidth, aHeight);
		centraFinestra(aWindow);
	}

	/**
	 * La finestra occupa l'area di lavoro meno aGapX pixel a sinistra e a destra e aGapY pixel in
	 * alto e in basso: con un'area 1920x1040 e gap 100,100 diventa 1720x840 in (100,100).
	 */
	public static void centraFinestraConGap(Window aWindow, int aGapX, int aGapY) {
		if (aWindow == null)
			return;
		Rectangle vArea = getWorkArea();
		int vWidth = Math.max(0, vArea.width - 2 * aGapX);
		int vHeight = Math.max(0, vArea.height - 2 * aGapY);
		aWindow.setBounds(vArea.x + aGapX, vArea.y + aGapY, vWidth, vHeight);
	}

	/**
	 * Centra la finestra sul componente. Senza componente visibile la centra nell'area di lavoro.
	 * Con aDentroAreaLavoro la posizione viene riportata entro l'area di lavoro.
	 */
	public static void centraFinestraSuComponente(Window aWindow, Component aComponent, boolean aDentroAreaLavoro) {
		if (aWindow == null)
			return;
		if (aComponent == null || !aComponent.isShowing()) {
			centraFinestra(aWindow);
			return;
		}
		Point vOrigin = aComponent.getLocationOnScreen();
		Dimension vCompSize = aComponent.getSize();
		Dimension vSize = aWindow.getSize();
		int vX = vOrigin.x + (vCompSize.width - vSize.width) / 2;
		int vY = vOrigin.y + (vCompSize.height - vSize.height) / 2;
		if (aDentroAreaLavoro) {
			Rectangle vArea = getWorkArea();
			vX = Math.max(vArea.x, Math.min(vX, vArea.x + vArea.width - vSize.width));
			vY = Math.max(vArea.y, Math.min(vY, vArea.y + vArea.height - vSize.height));
		}
		aWindow.setLocation(vX, vY);
	}

	/**
	 * Porta la finestra davanti alle altre. Una finestra gia' visibile passa per un momento
	 * "sempre in primo piano", cosi' il sistema la porta davanti anche sopra altre applicazioni.
	 */
	public static void onTop(Window aWindow) {
		if (aWindow == null)
			return;
		if (aWindow.isVisible() && !aWindow.isAlwaysOnTop() && aWindow.isAlwaysOnTopSupported()) {
			aWindow.setAlwaysOnTop(true);
			aWindow.toFront();
			aWindow.setAlwaysOnTop(false);
		} else {
			aWindow.toFront();
		}
	}

	/**
	 * ESC chiude il dialogo come il pulsante di chiusura della finestra: i WindowListener
	 * ricevono windowClosing e si applica la defaultCloseOperation.
	 */
	public static void closeOnEscape(final JDialog aDialog) {
		if (aDialog == null)
			return;
		JComponent vRoot = aDialog.getRootPane();
		vRoot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION);
		vRoot.getActionMap().put(ESCAPE_ACTION, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent aEvt) {
				aDialog.dispatchEvent(new WindowEvent(aDialog, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	/**
	 * Il Frame o Dialog che contiene il componente (il componente stesso se lo e'); null per un
	 * componente nullo o fuori da ogni Frame e Dialog.
	 */
	public static Window getWindowForComponent(Component aComponent) {
		Component vComp = aComponent;
		while (vComp != null) {
			if (vComp instanceof Frame || vComp instanceof Dialog)
				return (Window) vComp;
			vComp = vComp.getParent();
		}
		return null;
	}
}
