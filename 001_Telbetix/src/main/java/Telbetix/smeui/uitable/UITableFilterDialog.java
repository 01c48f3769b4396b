/*
 * A modal dialog lets the user hide or show table rows by the value of one field. The combo lists
 * the description of each record field of the panel's table, in list order. OK sends the typed
 * value, a 1-based column (combo index plus one) and the Hide radio state to the table model's
 * hideRow. It then repaints the data table and closes. ESC only closes.
 */
package Telbetix.smeui.uitable;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UITableFilterDialog extends JDialog 
{
	/**
	 * Costanti da passare poi alle varie richieste
	 */
	public static final int EQUAL = 0;
	public static final int LESS_THAN = 1;
	public static final int MORE_THAN = 2;
	public static final int NOT_EQUAL = 3;
	public static final int CONTAINS = 4;
	public static final int NOT_CONTAINS = 5;
	
    BorderLayout iContentLayout = new BorderLayout();
    JPanel iNorthPanel = new JPanel();
    JPanel iCenterPanel = new JPanel();
    FlowLayout iNorthLayout = new FlowLayout();
    JPanel iSouthPanel = new JPanel();
    ButtonGroup iHideOrShowGroup = new ButtonGroup();
    JRadioButton iHideRadio = new JRadioButton();
    JRadioButton iShowRadio = new JRadioButton();
    JButton iOKButton = new JButton();
    JButton iEscButton = new JButton();
	JTextField iFieldValueTxt = new JTextField();
	JLabel iEqualsLabel = new JLabel();
	UITabellaTablePanel iTabellaPanel = null;
	JComboBox iFieldNameCombo = new JComboBox();
	
	/**
	 * Costruttore
	 */
    public UITableFilterDialog(JFrame aOwner, UITabellaTablePanel aTabellaPanel) 
    {
        // The panel must be stored before jbInit runs, because jbInit reads the record field list
        // through it.
        super(aOwner);
		iTabellaPanel = aTabellaPanel;
		
        try 
        {
            // Any exception while building the dialog is logged and swallowed, so the caller still
            // gets a dialog that may be only partly built.
            jbInit();
        }
        catch(Exception e) 
        {
            LogManager.error(e);
        }
    }
	
	/**
	 * Inizialiazzazione del dialog
	 */
    private void jbInit() throws Exception 
    {
        this.setModal(true);
        this.setResizable(false);
        this.setTitle(LangManager.getMessage("TIT.0017"));
        
        getContentPane().setLayout(iContentLayout);
        
        iNorthPanel.setLayout(iNorthLayout);
        iHideRadio.setText(LangManager.getMessage("LAB.0099"));
		iShowRadio.setText(LangManager.getMessage("LAB.0100"));
		
        iOKButton.setMaximumSize(new Dimension(59, 27));
        iOKButton.setMinimumSize(new Dimension(59, 27));
        iOKButton.setPreferredSize(new Dimension(59, 27));
        iOKButton.setMnemonic('0');
        iOKButton.setText("OK");
        iOKButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_ENTER")));
        // Clicks reach the package-private handlers below through small adapter classes that
        // forward the event.
        iOKButton.addActionListener(new UITableFilterDialog_iOKButton_actionAdapter(this));
        
        iEscButton.setText("ESC");
        iEscButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_F03")));
        iEscButton.addActionListener(new UITableFilterDialog_iEscButton_actionAdapter(this));
		
		iFieldValueTxt.setMinimumSize(new Dimension(30, 21));
		iFieldValueTxt.setPreferredSize(new Dimension(200, 21));
		iEqualsLabel.setText("=");
		
		// Show is added to the flow layout before Hide, so it appears first on the left.
		iNorthPanel.add(iShowRadio, null);
		
		getContentPane().add(iNorthPanel, BorderLayout.NORTH);
        getContentPane().add(iCenterPanel, BorderLayout.CENTER);
        getContentPane().add(iSouthPanel, BorderLayout.SOUTH);
		iNorthPanel.add(iHideRadio, null);
        // Grouping the two radios makes them mutually exclusive, so processRequest reads a single
        // hide-or-show choice from iHideRadio.
        iHideOrShowGroup.add(iHideRadio);
        iHideOrShowGroup.add(iShowRadio);
		iSouthPanel.add(iOKButton, null);
		iSouthPanel.add(iEscButton, null);

		Vector vFieldNames = new Vector();
		// The combo entries keep the order of this list, so combo index i always refers to the
		// i-th record field.
		Vector vCampiRecord = iTabellaPanel.iTabella.getListaCampiRecord();
		
		for (int i = 0; i < vCampiRecord.size(); i++)
		{
			vFieldNames.addElement( ( (CampoRecord)vCampiRecord.elementAt(i) ).getDescrizione() );
		}
		// This replaces the empty combo created at field initialisation, and the new one is the
		// combo added to the panel.
		iFieldNameCombo = new JComboBox(vFieldNames);
        iCenterPanel.add(iFieldNameCombo, null);
		iCenterPanel.add(iEqualsLabel, null);
		iCenterPanel.add(iFieldValueTxt, null);
        // Show is the default, so hideRow gets false unless the user picks Hide.
        iHideOrShowGroup.setSelected(iShowRadio.getModel(), true);
    }
    
    /**
     * Gestisce la richiesta
     */
    public void processRequest(String aValue, int aColumn)
    {
        ((TabellaTableModel)iTabellaPanel.iDatiTable.getModel()).hideRow(
        		aValue, 
				aColumn, 
        		iHideRadio.isSelected());
    }
    
	/**
	 * Tasto ESC premuto
	 */
    void iEscButton_actionPerformed(ActionEvent e) 
    {
        // Closing here leaves the table model untouched.
        this.dispose();
    }
    
	/**
	 * Tasto INVIO premuto
	 */
    void iOKButton_actionPerformed(ActionEvent e) 
    {
        // The column is the combo index plus one, so picking the first field (index 0) passes
        // column 1. With no selection the JComboBox index is -1, which passes 0.
        processRequest(iFieldValueTxt.getText(), (iFieldNameCombo.getSelectedIndex() + 1));
		// The repaint makes the rows changed by hideRow visible before the dialog goes away.
		iTabellaPanel.iDatiTable.repaint();
        this.dispose();
    }
}
