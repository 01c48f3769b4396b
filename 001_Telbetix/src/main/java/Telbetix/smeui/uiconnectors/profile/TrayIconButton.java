/*
 * Pairs a disabled check box, shown beside the tray image, with a system tray icon whose
 * visibility follows the box. Popup menus and action listeners are passed straight through to the
 * icon.
 */
package Telbetix.smeui.uiconnectors.profile;

import com.jeans.trayicon.TrayIconException;
import com.jeans.trayicon.TrayIconPopup;
import com.jeans.trayicon.WindowsTrayIcon;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

// Creates and adds a Tray Icon to the windows system tray.
class TrayIconButton extends JPanel {
    JCheckBox     button;
    WindowsTrayIcon icon;

    public TrayIconButton(String name, Image image, int wd, int hi, boolean aSelected) throws TrayIconException, InterruptedException {
        setLayout(new BorderLayout(3, 3));
        add(new ImageDisplayer(image, wd, hi), BorderLayout.EAST);

        button = new JCheckBox(name);
        // The default state true is used only when the listener receives a null event.
        button.addItemListener(new ToggleListener(true));
        add(button, BorderLayout.CENTER);

        icon = new WindowsTrayIcon(image, wd, hi);
        icon.setToolTipText(name);
        
        // The listener is already attached, so true changes the box from unselected, fires
        // itemStateChanged and shows the icon, while false causes no state change and no event.
        // The box is then disabled so users cannot toggle it.
        button.setSelected(aSelected);
        button.setEnabled(false);
    }

    public void setPopup(TrayIconPopup popup) {
        icon.setPopup(popup);
    }

    public void addActionListener(ActionListener listener) {
        icon.addActionListener(listener);
    }

    public boolean testVisible() {
        return icon.isVisible();
    }
    
    private class ToggleListener implements ItemListener {
        boolean iDefaultState=false;

        public ToggleListener(boolean aDefaultState) {
            iDefaultState=aDefaultState;
        }

        public void itemStateChanged(ItemEvent evt) {
            if(evt!=null)
                icon.setVisible(evt.getStateChange() == ItemEvent.SELECTED);
            else
                icon.setVisible(iDefaultState);
        }
    }
}
