package Telbetix.smens;

import com.jeans.trayicon.TrayIconException;
import com.jeans.trayicon.TrayIconPopup;
import com.jeans.trayicon.WindowsTrayIcon;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Icona nella system tray con, nella finestra, l'immagine e una casella (disabilitata) che ne
 * rispecchia la visibilita'. Stessa API dei TrayIconButton di smeui.uiconnectors.mis e .profile,
 * che sono visibili solo nel loro package.
 */
public class TrayIconButton extends JPanel
{
  JCheckBox button;
  WindowsTrayIcon icon;

  public TrayIconButton(String name, Image image, int wd, int hi, boolean aSelected) throws TrayIconException, InterruptedException
  {
    setLayout(new BorderLayout(3, 3));
    add(new JLabel(new ImageIcon(image.getScaledInstance(wd, hi, Image.SCALE_DEFAULT))), BorderLayout.EAST);
    button = new JCheckBox(name);
    // il listener precede setSelected, cosi' setSelected(true) mostra subito l'icona
    button.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        icon.setVisible(evt.getStateChange() == ItemEvent.SELECTED);
      }
    });
    add(button, BorderLayout.CENTER);
    icon = new WindowsTrayIcon(image, wd, hi);
    icon.setToolTipText(name);
    button.setSelected(aSelected);
    button.setEnabled(false);
  }

  public void setPopup(TrayIconPopup popup)
  {
    icon.setPopup(popup);
  }

  public void addActionListener(ActionListener listener)
  {
    icon.addActionListener(listener);
  }

  public boolean testVisible()
  {
    return icon.isVisible();
  }
}
