package Telbetix.smeui.uidoc.rulesbuild;

import Telbetix.smec_s.utility.StringUtility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>Descrizione: finestra di dialogo per l'inserimento del valore di un intervallo</p>
 */
public class UIInsertIntervalDialogValue extends JDialog implements ActionListener
{
  private static final String TITLE_NUMBER_MULTIPLE = "Inserimento di un intervallo di valori di un numero";  
  private static final String TITLE_DATE_MULTIPLE = "Inserimento di un intervallo di valori di una data";  
  private static final String INITIAL_VALUE_NUMBER = "<html><font face=\"Courier new, Courier mono\"><b>Estremo 1</b> dell'intervallo dei numeri </font></html>";
  private static final String FINAL_VALUE_NUMBER = "<html><font face=\"Courier new, Courier mono\"><b>Estremo 2</b> dell'intervallo dei numeri </font></html>";
  private static final String INITIAL_VALUE_DATE = "<html><font face=\"Courier new, Courier mono\"><b>Estremo 1</b> dell'intervallo delle date </font></html>";
  private static final String FINAL_VALUE_DATE = "<html><font face=\"Courier new, Courier mono\"><b>Estremo 2</b> dell'intervallo delle date </font></html>";
  
  JPanel iPanel = new JPanel();
  JPanel iPanelNorth= new JPanel();
  JPanel iPanelCenter= new JPanel();
  JPanel iPanelSouth= new JPanel();
  JButton iButton= new JButton("OK");
  JTextField iInitialText= new JTextField(StringUtility.toSizedString("",25,true));
  JTextField iFinalText= new JTextField(StringUtility.toSizedString("",25,true));
  String iTipo="";
  
  /**
   * aTipo NR or D8 selects the labels and title; any other value leaves them empty and shows the
   * date hint. The constructor shows the modal dialog and blocks until OK disposes it. Read
   * returnIntervalValue only after it returns.
   */
  public UIInsertIntervalDialogValue(String aTipo) 
  {
    iTipo=aTipo;
    iButton.addActionListener(this);
    iPanel.setLayout(new BorderLayout());
    iPanelNorth.setLayout(new FlowLayout());
    iPanelCenter.setLayout(new FlowLayout());
    iPanelSouth.setLayout(new FlowLayout());
    
    JLabel vInitialLabel= new JLabel();
    JLabel vFinalLabel= new JLabel();
    if(aTipo.equalsIgnoreCase("NR"))
    {
      vInitialLabel.setText(INITIAL_VALUE_NUMBER);
      vFinalLabel.setText(FINAL_VALUE_NUMBER);
      setTitle(TITLE_NUMBER_MULTIPLE);
    }
    else if(aTipo.equalsIgnoreCase("D8"))
    {
      vInitialLabel.setText(INITIAL_VALUE_DATE);
      vFinalLabel.setText(FINAL_VALUE_DATE);
      setTitle(TITLE_DATE_MULTIPLE);
    }
    // This check ignores case, so "nr" also gets the numeric hint.
    if(iTipo.equalsIgnoreCase("NR"))
      iPanelNorth.add(new JLabel("<html><font face=\"Courier new, Courier mono\" color=blue><b><i>Inserire gli estremi numerici</b></i></font></html>"));
    else
      iPanelNorth.add(new JLabel("<html><font face=\"Courier new, Courier mono\" color=blue><b><i>Inserire le date nel formato GG/MM/AAAA</b></i></font></html>"));
    
    iPanelCenter.add(vInitialLabel);
    iPanelCenter.add(iInitialText);
    iPanelCenter.add(vFinalLabel);
    iPanelCenter.add(iFinalText);
    iPanelSouth.add(iButton);
    
    iPanel.add(iPanelNorth,"North");
    iPanel.add(iPanelCenter,"Center");
    iPanel.add(iPanelSouth,"South");
    setContentPane(iPanel);
    setLocation(200,200);
    setSize(400,200);
    setModal(true);
    setVisible(true);
    pack();
   
  }
  /**
   * Chiude il dialogo
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e)
  {
    // Closing the dialog releases the constructor that is blocked in setVisible.
    dispose();
  }
  
  /**
   * Returns {end 1, end 2}, both "" by default. For D8 the input is expected as GG/MM/AAAA with a
   * "/" separator. Each part is trimmed and the parts are joined as year+month+day with no
   * zero-padding: " 7/3/AAAA" gives "AAAA37". A D8 field that is blank or has fewer than three
   * parts makes both ends be returned as typed, like the other types.
   */
  public String [] returnIntervalValue()
  {
    String [] iValuesReturned={"",""};
    StringTokenizer vInitialTokens=new StringTokenizer(iInitialText.getText(),"/");
    StringTokenizer vFinalTokens=new StringTokenizer(iFinalText.getText(),"/");
    // devo riformattare le date nel formato AAAAMMGG
    if(iTipo.equalsIgnoreCase("D8") && vInitialTokens.countTokens() >= 3 && vFinalTokens.countTokens() >= 3)
    {
      String giorno1=vInitialTokens.nextToken().trim();
      String mese1=vInitialTokens.nextToken().trim();
      String anno1=vInitialTokens.nextToken().trim();
      String giorno2=vFinalTokens.nextToken().trim();
      String mese2=vFinalTokens.nextToken().trim();
      String anno2=vFinalTokens.nextToken().trim();
      
      iValuesReturned[0]=anno1+mese1+giorno1;
      iValuesReturned[1]=anno2+mese2+giorno2;
    }
    else
    {
      // Non-D8 values, and D8 values not in three parts, are returned exactly as typed, without
      // trimming.
      iValuesReturned[0]=iInitialText.getText();
      iValuesReturned[1]=iFinalText.getText();
    }
    return iValuesReturned;
  }
  
}
