/*
 * Shows up to three profile images (system, environment, user) side by side in a band, and turns a
 * left click on them into a GUI action for the main frame. Each image file is named after the
 * current session value from MainGuiFrame, and a label is added only when its image actually
 * loaded. The constructor stores the frame reference first, because mouseClicked needs it for the
 * wait cursor and for sending the decoded event. In service mode no labels are built at all.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.CursorUtility;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.ImageUtilities;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class UIEnviromentPanel
    extends JPanel
    implements MouseListener
{
  
  /*** COSTANTI ***/
  public static final int    HEIGHT 		 = 40;
  /**
   * Image paths are PRF_FOLDER + a sub-folder + the validated name + IMG_EXT, relative to the
   * working directory: a system value turns into ./LOOCUP_PRF/SYS/<validated name>.jpg.
   */
  public static final String IMG_EXT 	 = ".jpg";
  public static final String PRF_FOLDER  = "./LOOCUP_PRF/";
  public static final String ENV_FOLDER  = "ENV/";
  public static final String SYS_FOLDER  = "SYS/";
  public static final String USR_FOLDER  = "USR/";  
  
  /*** ATTRIBUTI ***/
  JLabel     iSystemLabel     = new JLabel();
  JLabel 	 iEnviromentLabel = new JLabel();
  JLabel 	 iUserLabel 	  = new JLabel();
  
  Border 	   iLabelBorder;
  BorderLayout iLayout = new BorderLayout();
  
  //Referenza al main frame
  MainGuiFrame iFather = null;
  
  /** 
   * Costruttore
   * @param aFather
   */
  public UIEnviromentPanel(MainGuiFrame aFather)
  {
    super(true);        // pannello con double buffering
    iFather = aFather;  
    // In service mode the method returns before jbInit, so the panel keeps JPanel's default layout
    // and has no children.
    if (MainApplication.SERVICE) return;
    try
    {
      // Any exception while building is logged and not rethrown, so the frame can still create
      // this panel with only some labels, or none.
      jbInit();
    }
    catch(Exception e)
    {
      LogManager.error(e);
    }
  }
  

  private void jbInit() throws Exception
  {
    // One border instance is shared by all three labels.
    iLabelBorder = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
    this.setLayout(iLayout);
    
    //Icone
    ImageIcon vSystemIcon     = new ImageIcon(PRF_FOLDER + SYS_FOLDER + FileUtility.validateStringAsPath(MainGuiFrame.getSystem())   + IMG_EXT);
    ImageIcon vEnviromentIcon = new ImageIcon(PRF_FOLDER + ENV_FOLDER + FileUtility.validateStringAsPath(MainGuiFrame.getDescAmbiente()) + IMG_EXT);
    ImageIcon vUserIcon       = new ImageIcon(PRF_FOLDER + USR_FOLDER + FileUtility.validateStringAsPath(MainGuiFrame.getUser())      + IMG_EXT);
    
    // A file that is missing or unreadable gives an ImageIcon whose width is not positive, so its
    // label is never added. That BorderLayout region stays empty and the other labels take the
    // space.
    if (vSystemIcon.getIconWidth() > 0)
    {
      // The icon is scaled to HEIGHT (40 px) before it is set, so all three labels share one
      // height.
      vSystemIcon = ImageUtilities.imageHeightResise(vSystemIcon, HEIGHT);
      iSystemLabel.setIcon(vSystemIcon);
      iSystemLabel.setBorder(iLabelBorder);
      this.add(iSystemLabel, BorderLayout.WEST);
    }
    
    if (vEnviromentIcon.getIconWidth() > 0)
    {
      vEnviromentIcon = ImageUtilities.imageHeightResise(vEnviromentIcon, HEIGHT);
      iEnviromentLabel.setIcon(vEnviromentIcon);
      iEnviromentLabel.setBorder(iLabelBorder);
      this.add(iEnviromentLabel, BorderLayout.CENTER);
    }
    
    if (vUserIcon.getIconWidth() > 0)
    {
      vUserIcon = ImageUtilities.imageHeightResise(vUserIcon, HEIGHT);
      iUserLabel.setIcon(vUserIcon); 
      iUserLabel.setBorder(iLabelBorder);
      this.add(iUserLabel, BorderLayout.EAST);
    }
  }
  
  /** 
   * Listeners eventi Click mouse
   */
  @Override
  public void mouseClicked(MouseEvent e) 
  {
    // The wait cursor is set on the main frame before the button is checked. This method never
    // resets it.
    CursorUtility.setWaitCursor(iFather);
    String vAction = "";
    //Click del tasto sinistro
    if(SwingUtilities.isLeftMouseButton(e))
    {
      //Seleziona su iSystemLabel
      if (e.getSource().equals(iSystemLabel))
      {
    	// All three labels map to the same action string, so a click gives the same event
    	// whichever label was hit.
    	vAction = "F(EXD;*SCO; ) 1(;;) 2(;;) 3(;;)";
       }
     else if (e.getSource().equals(iEnviromentLabel))
       {
         vAction = "F(EXD;*SCO; ) 1(;;) 2(;;) 3(;;)";
        }
     else if (e.getSource().equals(iUserLabel))
        {
     	vAction = "F(EXD;*SCO; ) 1(;;) 2(;;) 3(;;)";
     	}
     //Genera la funzione
      FunctionToGuiEventDecoder vDec = new FunctionToGuiEventDecoder(this);
      // The decoder gets this panel as the event source. The resulting event goes to the frame,
      // which carries out the action.
      iFather.guiActionRequested(vDec.getGuiEvent(vAction)); 
    }
  }
//Richiesti dall'interfaccia MouseListener
  @Override
  public void mousePressed(MouseEvent e)  {}
  @Override
  public void mouseReleased(MouseEvent e) {}
  @Override
  public void mouseEntered(MouseEvent e)  {}
  @Override
  public void mouseExited(MouseEvent e)   {}
}
