package Telbetix.smeui.uidoc;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Classe facente funzione di listener per degli eventi di tipo MouseMotion.
 */
public class UIDocPreviewMouseMotionListener implements MouseMotionListener {

    /**
     * Memorizza l'ultima posizione del mouse.
     */
    static Point iPosition = null;

    /**
     * The position is static, so it is shared by all listeners. It stays null until the first
     * move, and drags do not update it.
     */
    public void mouseMoved(MouseEvent e) {
        iPosition = e.getPoint();
    }

    public void mouseDragged(MouseEvent e) {}

    /**
     * Costruttore standard.
     */
    public UIDocPreviewMouseMotionListener() {}

    /**
     * Metodo che restituisce l'ultima posizione nota del mouse.
     *
     * @return Posizione del mouse.
     */
    static public Point getPosition() {
        // Coordinates are relative to the component that sent the last move event.
        return iPosition;
    }
}
