/*
 * Year picker with back and forward buttons around a four-digit masked field, holding the chosen
 * year in iAnno and pushing it to registered AnnoListener objects. Button presses, focus loss and
 * outside callers all end in setAnno(int), which clamps negatives to 0, writes the mask and only
 * then updates iAnno and notifies. setAnno(String) parses text first and falls back to the current
 * year when parsing fails. A newly added listener is told the current year at once, so it does not
 * wait for the first change.
 */
package Telbetix.smec_s.utility.pannelliDate;

import Telbetix.smec_s.utility.LogManager;

import com.ibm.mask.imask.IMask;
import com.ibm.mask.imask.IMaskInvalidInputException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class AnnoPanel extends JPanel {
  
  //***********************************************************************************************
  // Variables
  //***********************************************************************************************

  JButton iBackButton = new JButton();
	IMask iAnnoText = new IMask("####",4);
	JButton iForeButton = new JButton();
 
  //Vettore dei listener	
  Vector iAnnoListenerList = new Vector(0,1);
  
  //Valore dell'anno impostato
  int iAnno=0;
  
  
  //***********************************************************************************************
  // Constructor
  //***********************************************************************************************

  public AnnoPanel() {
    try  {
      jbInit();
    }
    catch(Exception ex) {
      LogManager.error(ex);
    }
  }
  
  
  //***********************************************************************************************
  // Init Component
  //***********************************************************************************************

  void jbInit() throws Exception {
 
    //Imposto l'anno in corso 
    iAnno = new GregorianCalendar().get(GregorianCalendar.YEAR);

    //Creo il bottone indietro

    iBackButton.setMaximumSize(new Dimension(45, 23));
    iBackButton.setForeground(Color.red);
    iBackButton.setText("<");
    iBackButton.setPreferredSize(new Dimension(45, 23));
    iBackButton.setMinimumSize(new Dimension(45, 23));
    iBackButton.addActionListener(new BackListener(this));     

    //Pulsante in avanti

    iForeButton.setMaximumSize(new Dimension(45, 23));
    iForeButton.setForeground(Color.red);
    iForeButton.setText(">");
    iForeButton.setPreferredSize(new Dimension(45, 23));
    iForeButton.setMinimumSize(new Dimension(45, 23));
    iForeButton.addActionListener(new ForeListener(this));
    
    //Imposto il testo
    iAnnoText.setData(Integer.toString(iAnno));
    
    //Setto il listener di focus per il campo di testo
    iAnnoText.addFocusListener(new TextFocusListener(this)); 
    
    //Setto il layout
    this.setLayout(new FlowLayout());
    
    this.add(iBackButton, null);
    this.add(iAnnoText, null);
    this.add(iForeButton, null);   
    
    // At construction the list is still empty, so this notifies nobody; listeners receive the year
    // when addAnnoListener registers them.
    notifyAnnoToAllListener();

  
  }

  
  //***********************************************************************************************
  // Listener indietro
  //***********************************************************************************************

  public class BackListener implements ActionListener {
 
    AnnoPanel iPan=null;

    public BackListener(AnnoPanel aPan) {
      super();
      iPan=aPan;
    }


    public void actionPerformed(ActionEvent evt) {
      // iAnno here is the enclosing panel's field, the same panel jbInit passes as iPan; it is
      // clamped at 0, so pressing back at year 0 stays at 0, then re-applied through setAnno so
      // the mask and listeners follow.
      iAnno--;
      if(iAnno < 0) {
        iAnno=0;
      }
      iPan.setAnno(iPan.getAnnoString());
    }
  }
 
  //***********************************************************************************************
  // Listener in avanti
  //***********************************************************************************************

  public class ForeListener implements ActionListener {
 
    AnnoPanel iPan=null;

    public ForeListener(AnnoPanel aPan) {
      super();
      iPan=aPan;
    }


    public void actionPerformed(ActionEvent evt) {
      // Clamping is left to setAnno: from Integer.MAX_VALUE the sum wraps negative and is stored
      // as 0.
      iPan.setAnno(iAnno+1);
    }
  }
 

  //***********************************************************************************************
  // Listener Sulla casella di testo
  //***********************************************************************************************
  class TextFocusListener extends FocusAdapter {

    AnnoPanel iPan=null;
    
    public TextFocusListener(AnnoPanel aPan) {
      super();
      iPan=aPan;
    }
    
    public void focusLost(FocusEvent evt) {
      // Re-parses whatever was typed when the field loses focus; text that is not a number resets
      // the year to the current one through setAnno(String).
      iPan.setAnno(iPan.getText());
    }
  
  }
  
  //***********************************************************************************************
  // Funzioni helper
  //***********************************************************************************************
  
  public void setAnno(int aYear) {
    int vAnno;
    // Negative input is stored as 0, so -3 becomes 0.
    if(aYear >=0) {
      vAnno=aYear;
    } else {
      vAnno=0;
    }
    // Listeners are notified only after the mask accepts the value; if setData throws, iAnno
    // keeps its previous value and nobody is told.
    try {
      iAnnoText.setData(Integer.toString(vAnno));
      iAnno=vAnno;
      notifyAnnoToAllListener();
    } catch (com.ibm.mask.imask.IMaskInvalidInputException exc) {
      exc.getMessage();
    }
  }

  public void setAnno(String aYear) {
    int vAnno;
    try {
      // Parsing goes through Integer, so surrounding spaces, letters or a null string throw
      // NumberFormatException and take the fallback below.
      vAnno=new Integer(aYear).intValue(); 
    } catch(NumberFormatException exc) {
      // Falls back to the current calendar year, not to the previously stored value.
      vAnno=new GregorianCalendar().get(GregorianCalendar.YEAR);
      exc.getMessage();
      LogManager.logSYSOUT("Formato anno non corretto.");
    }
    if(vAnno < 0) {
      vAnno=0; 
    }
    setAnno(vAnno);
  }
  
  public int getAnno() {
    return iAnno;
  }
  
  public String getAnnoString() {
    return Integer.toString(iAnno);
  }


  /**
   * Returns the raw text in the mask, which can differ from iAnno until focus is lost or setAnno
   * runs.
   */
  public String getText(){ 
    return iAnnoText.getText(); 
  }
  
  
  /**
   * Pushes the current year to the new listener immediately, so it starts in step with the panel.
   */
  public void addAnnoListener(AnnoListener aListener) {
    iAnnoListenerList.addElement(aListener);
    notifyToSingleListener(aListener);
  }
    
  public void notifyAnnoToAllListener() {
    // A single event object is shared by all listeners for this notification.
    AnnoEvent vEvt = new AnnoEvent(this, getAnnoString());
    for(int i=0; i<iAnnoListenerList.size(); i++) {
      ((AnnoListener)iAnnoListenerList.elementAt(i)).notifyAnno(vEvt);
    }
  }

  public void notifyToSingleListener(AnnoListener aAL) {
    AnnoEvent vEvt = new AnnoEvent(this, getAnnoString());
    aAL.notifyAnno(vEvt);
  }
  
  
}
