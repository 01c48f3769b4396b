package Telbetix.smeui.uiconnectors.mis;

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

// Extends JPanel so it can be added to whatever container you want.
class TrayIconButton extends JPanel
{
  JCheckBox button;
  WindowsTrayIcon icon;

  /**
   * Shows the image next to a disabled checkbox that mirrors the tray icon's visibility.
   */
  public TrayIconButton(String name, Image image, int wd, int hi, boolean aSelected) throws TrayIconException, InterruptedException
  {
    setLayout(new BorderLayout(3, 3));
    add(new ImageDisplayer(image, wd, hi), BorderLayout.EAST);
    button = new JCheckBox(name);
    // The listener is added before setSelected, so setSelected(true) fires SELECTED and shows the
    // tray icon. With false, no change event fires.
    button.addItemListener(new ToggleListener(true));
    add(button);
    // Must exist before setSelected, because the listener dereferences icon.
    icon = new WindowsTrayIcon(image, wd, hi);
    icon.setToolTipText(name);
    button.setSelected(aSelected);
    // Disabled so the user cannot hide the tray icon from the window.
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

  // Applies the state of the button to the visibility of the tray icon.
  // Without an event the default state is used.
  private class ToggleListener implements ItemListener
  {
    boolean iDefaultState = false;

    public ToggleListener(boolean aDefaultState)
    {
      iDefaultState = aDefaultState;
    }

    public void itemStateChanged(ItemEvent evt)
    {
      // The default state applies only when called with a null event.
      if (evt!=null) icon.setVisible(evt.getStateChange()==ItemEvent.SELECTED);
      else icon.setVisible(iDefaultState);
    }
  }

}
