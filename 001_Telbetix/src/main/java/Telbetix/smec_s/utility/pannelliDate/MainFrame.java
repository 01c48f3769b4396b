/*
 * Demo window that stacks the year panel, a display field and the month combo, and registers the
 * field as listener of both. Because registration pushes current values, the field shows the
 * current year and month as soon as the frame is built.
 */
package Telbetix.smec_s.utility.pannelliDate;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MainFrame extends javax.swing.JFrame {

  AnnoPanel    iPan =new AnnoPanel();
  AnnoField    iTxt =new AnnoField();
  MeseComboPanel iMese=new MeseComboPanel();

  public MainFrame() {

    getContentPane().setLayout(new java.awt.BorderLayout());
    getContentPane().add(iPan,"Center"); 
    getContentPane().add(iTxt,"North"); 
    getContentPane().add(iMese,"South"); 
    iPan.addAnnoListener(iTxt);
    iMese.addMeseListener(iTxt);
  
  }

  public static void main(String[] args) {
    MainFrame vMF = new MainFrame();
    vMF.setSize(400,400);
    vMF.setVisible(true);
  }
  
  
}
