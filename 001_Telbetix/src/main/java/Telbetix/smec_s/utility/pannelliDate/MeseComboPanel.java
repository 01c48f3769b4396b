/*
 * Month selector combo that pushes the selected month's name and zero-based index to registered
 * MeseListener objects when the selection changes, and to each new listener on registration.
 */
package Telbetix.smec_s.utility.pannelliDate;

import Telbetix.smec_s.utility.LogManager;

import java.awt.Color;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JComboBox;

public class MeseComboPanel extends javax.swing.JComboBox {

  /**
   * Twelve names in calendar order, so index 0 is January, matching GregorianCalendar.MONTH.
   */
  public static final String[] iMesi={"Gennaio","Febbraio","Marzo","Aprile","Maggio","Giugno","Luglio","Agosto","Settembre","Ottobre","Novembre","Dicembre"};

  Vector iMeseListenerList = new Vector(0,1);

  public MeseComboPanel() {
    super(iMesi);
    // Preselects the current month; for example MONTH 2 selects index 2, Marzo.
    this.setSelectedIndex(new GregorianCalendar().get(GregorianCalendar.MONTH));
    this.setBackground(Color.white);
  }
 
  public int getMeseIndex() {
    return this.getSelectedIndex();
  }

  public String getMeseName() {
    return (String)this.getSelectedItem();
  }
  
  /**
   * Overrides the JComboBox hook for selection changes, turning each change into a notification to
   * every registered listener.
   */
  public void selectedItemChanged() {
    this.notifyToAllListener();
  }

  public void addMeseListener(MeseListener aML) {
    iMeseListenerList.addElement(aML);
    this.notifyToSingleListener(aML);
  }
    
  public void notifyToAllListener() {
    MeseEvent vME = new MeseEvent(this, getMeseName(), getMeseIndex());
    LogManager.logSYSOUT("Notifico il Mese ai Listener");
    for(int i=0; i<iMeseListenerList.size(); i++) {
      ((MeseListener)iMeseListenerList.elementAt(i)).notifyMese(vME);
    }
  }

  public void notifyToSingleListener(MeseListener aML) {
    MeseEvent vME = new MeseEvent(this, getMeseName(), getMeseIndex());
    aML.notifyMese(vME);
  }
  
}
