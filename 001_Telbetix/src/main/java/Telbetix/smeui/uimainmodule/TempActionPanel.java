/*
 * Builds a placeholder module panel with a label made from type, parameter and code above an OK
 * button. The button and undo() both end in notifyUndo() of AbstractModulePanel, so confirming and
 * undoing take the same path.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.icone.IconUtility;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

public class TempActionPanel extends AbstractModulePanel
{
	
	String iTipo;
	String iParametro;
	String iCodice;
	
	
	public TempActionPanel(MainGuiFrame aMainFrame,String aTipo,String aParametro,String aCodice)
  {
    // Richiamo il costruttore della Superclasse
    super(aMainFrame, null);

    iTipo = aTipo;
    iParametro = aParametro;
    iCodice = aCodice;
    
    // Setto il LayoutManager
    this.setLayout(new BorderLayout());

    // The three values are joined with no separator, so "A", "B", "C" show as "Azione ABC".
    this.add(new JLabel("Azione "+aTipo+aParametro+aCodice),BorderLayout.NORTH);
    
    JButton vOKButton = new JButton("OK");
    vOKButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_ENTER")));
    vOKButton.addActionListener(new OKButtonListener());
    this.add(vOKButton,BorderLayout.SOUTH);
  }

	
	

  public boolean isMenuModule()
  {
    return false;
  }	
  
  public String getModuleCode()
  {
    return "ACTION_MODULE";
  }	
  
  
  
  
	 /********************************************************************
   * method public in undo() ESEGUE L'UNDOOO
   ********************************************************************/
  public void undo()
  {
  
     notifyUndo();
  
  }// FINE undo()


  /**
   * Non-static inner class, so notifyUndo() runs on the enclosing panel.
   */
  public class OKButtonListener implements ActionListener{
  	
  	public void actionPerformed(ActionEvent evt) {
      notifyUndo();		
  	}
  	
  	  	
  	
  }
}
