/*
 * Modal dialog for building a rule expression as plain text: buttons append operators, variables,
 * quoted values and function calls to an editor pane, and getExpressionComposed returns what the
 * pane holds. Button clicks all land in actionPerformed, which dispatches on the button's label,
 * while the function combo reaches iCmbFunction_actionPerformed through its adapter class. Every
 * button and combo insertion goes through appendExpressionText, so pieces are joined by SEPARATOR,
 * and the validity checks read the current pane text through endsWithOperators and
 * extractVariable. Variable names and values come from the RuleObjectSelector passed to the
 * constructor.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class ExpressionComposerDialog extends ParentModalDialog    implements ActionListener
{
    private static final long serialVersionUID = 1L;
    
    /** Carattere o codice separatore fra gli elementi (operatori, variabili etc...) */
	  public static final String SEPARATOR                = new String(" ");

    /**
     * Drives all operator handling: isOperator matches whole strings against it, getOperators
     * turns it into tokenizer delimiters and endsWithOperators tests the trailing text against it.
     * Entries need to be single characters to act as StringTokenizer delimiters.
     */
    public static final String OPERATORS[]             = { "+", "-", "*", "/" };
    JPanel                     iContentPanel           = new JPanel();
    XYLayout                   iContentLayout               = new XYLayout();
    JPanel                     iOperatorPanel          = new JPanel();
    TitledBorder               iOperatorBorder;
    XYLayout                   iOperatorLayout               = new XYLayout();
    JButton                    iAddButton              = new JButton();
    JButton                    iSubButton              = new JButton();
    JButton                    iMulButton              = new JButton();
    JButton                    iDivButton              = new JButton();
    JButton                    iOkButton               = new JButton();
    JButton                    iCancelButton           = new JButton();
    JButton                    iInsertVariable         = new JButton();
    JButton                    iInsertValue            = new JButton();
    JLabel                     iPreviewLabel                 = new JLabel();
    JScrollPane                iExpressionScrollPane   = new JScrollPane();
    JEditorPane                iExpressionEditorPane   = new JEditorPane();
    JButton                    iClearButton            = new JButton();
    RuleObjectSelector         iRuleObjectSelector     = null;

    /**
     * Prefix joined without a space into the window title and preview label, so any spacing must
     * be part of the value passed in; a null value prints as the word null.
     */
    String                     iPosition               = null;

    JPanel                     iFunctionPanel                 = new JPanel();
    TitledBorder               iFunctionBorder;
    JComboBox                  iCmbFunction 			= new JComboBox();
	Window                     iParent                 = null;

    /**
     * Construction also displays the dialog: jbInit builds the components, a failure there is only
     * logged, and the dialog is still positioned, packed and shown with whatever was built.
     */
    public ExpressionComposerDialog(Frame aParent, String aPosition, RuleObjectSelector aRuleObjectSelector)
    {
        super(aParent, true);
        iRuleObjectSelector = aRuleObjectSelector;
        try
        {
            // Set before jbInit, which reads it for the title and preview label.
            iPosition = aPosition;
            jbInit();
        }
        catch (Exception e)
        {
            LogManager.error(e);
        }
        setLocation(100, 100);
        pack();
        show();
    }

    /**
     * Same sequence as the Frame constructor, for a dialog owned by another dialog.
     */
    public ExpressionComposerDialog(Dialog aParent, String aPosition, RuleObjectSelector aRuleObjectSelector)
    {
        super(aParent, true);
        iRuleObjectSelector = aRuleObjectSelector;
        try
        {
            iPosition = aPosition;
            jbInit();
        }
        catch (Exception e)
        {
            LogManager.error(e);
        }
        setLocation(100, 100);
        pack();
        show();
    }

    /**
     * Builds and places every component; each XYConstraints gives absolute x, y, width and height
     * inside the parent panel's XYLayout, with -1 leaving that size to the component.
     */
    private void jbInit() throws Exception
    {
        iOperatorBorder = new TitledBorder("Operators");
        iFunctionBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                "Functions");
        
        iContentPanel.setLayout(iContentLayout);
        iOperatorPanel.setBorder(iOperatorBorder);
        iOperatorPanel.setLayout(iOperatorLayout);
        // Every button registers this dialog as listener, and actionPerformed tells them apart by
        // the text set here, so relabelling a button changes which branch handles it.
        iAddButton.addActionListener(this);
        iAddButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
        iAddButton.setMargin(new Insets(0, 0, 0, 0));
        iAddButton.setText("+");
        iSubButton.addActionListener(this);
        iSubButton.setText("-");
        iSubButton.setMargin(new Insets(0, 0, 0, 0));
        iSubButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
        iMulButton.addActionListener(this);
        iMulButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
        iMulButton.setMargin(new Insets(0, 0, 0, 0));
        iMulButton.setText("*");
        iDivButton.addActionListener(this);
        iDivButton.setText("/");
        iDivButton.setMargin(new Insets(0, 0, 0, 0));
        iDivButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 15));
        iOkButton.addActionListener(this);
        iOkButton.setMargin(new Insets(0, 0, 0, 0));
        iOkButton.setText("OK");
        iOkButton.addActionListener(this);
        iCancelButton.addActionListener(this);
        iCancelButton.setMargin(new Insets(0, 0, 0, 0));
        iCancelButton.setText("Cancel");
        iInsertVariable.addActionListener(this);
        iInsertVariable.setMargin(new Insets(0, 0, 0, 0));
        iInsertVariable.setText("Insert Variable");
        iInsertValue.setMargin(new Insets(0, 0, 0, 0));
        iInsertValue.setText("Insert Value");
        iInsertValue.addActionListener(this);
        iPreviewLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        iPreviewLabel.setText(iPosition + "Expression Preview");
        this.setTitle(iPosition + "Expression Composer");
        iExpressionScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        iExpressionScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        iClearButton.setMargin(new Insets(0, 0, 0, 0));
        iClearButton.setText("Clear");
        iClearButton.addActionListener(this);
        iFunctionPanel.setBorder(iFunctionBorder);

        // vado a caricare i combo di scelta delle funzioni
        iCmbFunction.addItem(new FunctionInfo(null));
        // The blank FunctionInfo(null) added just above comes first; its getFunId returns -1, so
        // choosing it inserts nothing. This loop has an empty body and adds each catalogue entry
        // in its update clause.
        for ( Iterator i = FunctionInfo.getFunctionList().iterator(); i.hasNext(); iCmbFunction.addItem(i.next()) );
        // The listener is attached only after the items are added, so filling the combo, which can
        // select its first item, does not trigger a function insertion.
        iCmbFunction.addActionListener(new ExpressionComposerDialog_iCmbFunction_actionAdapter(this)); 
        // carico l'interfaccia grafica
        
        getContentPane().add(iContentPanel, BorderLayout.CENTER);
        iOperatorPanel.add(iAddButton, new XYConstraints(5, 10, 31, 33));
        iOperatorPanel.add(iDivButton, new XYConstraints(132, 10, 31, 33));
        iOperatorPanel.add(iSubButton, new XYConstraints(48, 10, 31, 33));
        iOperatorPanel.add(iMulButton, new XYConstraints(90, 10, 31, 33));
        iContentPanel.add(iClearButton, new XYConstraints(24, 238, 72, 36));
        iContentPanel.add(iInsertValue, new XYConstraints(446, 140, 78, 35));
        iContentPanel.add(iFunctionPanel, new XYConstraints(352, 185, 166, -1));
        iFunctionPanel.add(iCmbFunction, null);
        iContentPanel.add(iPreviewLabel, new XYConstraints(16, 28, -1, -1));
        iContentPanel.add(iOkButton, new XYConstraints(476, 263, 56, 32));
        iContentPanel.add(iCancelButton, new XYConstraints(406, 263, 61, 32));
        iContentPanel.add(iInsertVariable, new XYConstraints(347, 139, 90, 35));
        iContentPanel.add(iExpressionScrollPane, new XYConstraints(15, 52, 316, 172));
        // The editor pane lives in the scroll pane's viewport, which always shows both scroll bars
        // as set above.
        iExpressionScrollPane.getViewport().add(iExpressionEditorPane, null);
        iContentPanel.add(iOperatorPanel, new XYConstraints(344, 50, 180, 80));
    }

    /**
     * Handles every button click; the cast to JButton holds because the combo box reports through
     * its own adapter rather than this listener.
     */
    public void actionPerformed(ActionEvent e) 
    {
        Object vObject             = new Object();  // qui si memorizza l'oggetto che ha catturato un evento
        vObject                    = (JButton) e.getSource();
        String vObjectText         = new String();  // qui si memorizza il testo dell'oggetto che ha catturato l'evento
        vObjectText                = ((JButton) vObject).getText();
        
        LogManager.logSYSOUT("vObjectText=" +  vObjectText);

        // An operator is refused when the text already ends with one, so the buttons never make
        // two operators adjacent; on an empty pane it is accepted, so an expression can start with
        // an operator.
        if ( isOperator(vObjectText) ) 
        {
            if ( endsWithOperators() )
            {
                showMessageError(LangManager.getMessage("MSG.0212"));
            }
            else
            {
                appendExpressionText(vObjectText);
            }
        }
        else if ( vObjectText.equalsIgnoreCase("Clear") )
        {
            iExpressionEditorPane.setText("");
        }
        else if ( vObjectText.equalsIgnoreCase("Cancel") )
        {
            // Cancel empties the pane before hiding, so getExpressionComposed then returns an
            // empty string; OK hides the dialog and keeps the text.
            iExpressionEditorPane.setText("");
            this.setVisible(false);
        }
        else if( vObjectText.equalsIgnoreCase("Ok") )
        {
            this.setVisible(false);
        }
        else if ( vObjectText.equalsIgnoreCase("Insert Variable") )
        {
            // A variable may start the expression or follow an operator; after a variable, value
            // or function it is refused with MSG.0213.
            if ( endsWithOperators() || iExpressionEditorPane.getText().trim().equalsIgnoreCase("") )
            {
                appendExpressionText( iRuleObjectSelector.getVariable() );
            }
            else
            {
                showMessageError(LangManager.getMessage("MSG.0213"));
            }
        }
        else if ( vObjectText.equalsIgnoreCase("Insert Value") )
        {
            // A value needs a trailing operator and is looked up for the first operand of the
            // whole expression, not the one before that operator. Example: pane "A +" splits into
            // "A " and "+", so getValore receives "A " with its trailing space and the result is
            // appended wrapped in single quotes.
            if ( endsWithOperators() )
            {
                LogManager.logSYSOUT("Finisce con un operatore.");
                String vVariable = extractVariable();
                LogManager.logSYSOUT("vVariable=" + vVariable);
                // Reached when the expression holds only operators, for example a lone "+".
                if ( vVariable.equalsIgnoreCase("") )
                {
                    showMessageError(LangManager.getMessage("MSG.0214"));
                }
                else
                {
                    try
                    {
                        // A RuleException is logged and shown to the user, and nothing is appended.
                        appendExpressionText( "'" + iRuleObjectSelector.getValore(vVariable) + "'" );
                    }
                    catch (RuleException exc)
                    {
                        LogManager.logSYSOUT("exc.getMessage()=" + exc.getMessage());
                        showMessageError(exc.getMessage());
                    }
                }
            }
            else
            {
                // Without a trailing operator a non-empty pane gets MSG.0213, while on an empty
                // pane the click does nothing.
                if ( !iExpressionEditorPane.getText().trim().equalsIgnoreCase("") )
                {
                    showMessageError(LangManager.getMessage("MSG.0213"));
                }
            }
        }
    }

    /**
     * Error box parented on this dialog, titled with the MSG.0002 text.
     */
    protected void showMessageError(String aMessage)
    {
        JOptionPane.showMessageDialog(this, aMessage, LangManager.getMessage("MSG.0002"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns the first non-operator token of the trimmed text, or an empty string when the text
     * is empty or every token is an operator. Splitting happens only on operator characters, so
     * spaces added by SEPARATOR stay inside the tokens.
     */
    private String extractVariable()
    {
        String vExpressionString       = iExpressionEditorPane.getText().trim();
        StringTokenizer vExpressionTokens;
        vExpressionTokens              = new StringTokenizer(vExpressionString, getOperators(), true);  // i delimitatori vengono restituiti come token
        String vExpressionToken        = new String("");

        while ( vExpressionTokens.hasMoreElements() ) 
        {
            vExpressionToken           = vExpressionTokens.nextElement().toString();
            if ( !isOperator(vExpressionToken) ) 
            {
                return vExpressionToken;
            }
        }
        return new String("");
    }

    /**
    *   Se l'Expression Editor finisce con un operatore ritorna true altrimenti false.
    */
    private boolean endsWithOperators()
    {
        // Trimming lets an operator followed by trailing spaces still count, such as spaces typed
        // by hand; each OPERATORS entry is tested with StringUtility.endsWith.
        String vExpressionString = iExpressionEditorPane.getText().trim();        
        for (int i = 0; i < OPERATORS.length; i++)
        {
            if( StringUtility.endsWith( vExpressionString, OPERATORS[i] ) )
            {
                return true;
            }
        }
        return false;
    }

    private String getOperators()
    {
        String vOperators    = new String("");
        for (int i = 0; i < OPERATORS.length; i++)
        {
            vOperators += OPERATORS[i];
        }
        return vOperators;
    }
 

    private boolean isOperator(String aText)
    {
        return isInOperatorsVector(aText);
    }

    /**
     * Whole-string comparison: "+" matches but "+ " or "A+" do not, so callers pass single tokens
     * or button labels.
     */
    private boolean isInOperatorsVector(String aText)
    {
        for (int i = 0; i < OPERATORS.length; i++)
        {
            if ( aText.equalsIgnoreCase(OPERATORS[i]) ) 
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins with SEPARATOR only when the pane is non-empty: "" plus "A" gives "A", then adding "+"
     * gives "A +". The base is the pane's current text, including anything typed by hand.
     */
    public void appendExpressionText(String aNewContent)
    {
        String vCurrentContent = new String();
        vCurrentContent        = iExpressionEditorPane.getText();
        if( !vCurrentContent.equalsIgnoreCase("") )
        {
            vCurrentContent += SEPARATOR;
        }
        iExpressionEditorPane.setText(vCurrentContent + aNewContent);
    }

	/**
	 * Returns the pane text untrimmed; it is empty after Cancel.
	 */
	public String getExpressionComposed()
	{
		return iExpressionEditorPane.getText();	
	}

    /**
     * Inserts the selected function's code, one variable per operand from
     * iRuleObjectSelector.getVariable, "; " between operands and a closing parenthesis, without
     * the trailing-operator check the buttons apply. Traced for pow with variables X and Y on an
     * empty pane: "pow(", "pow( X", "pow( X ; ", "pow( X ;  Y", then "pow( X ;  Y  ) ", each step
     * adding SEPARATOR first.
     */
    void iCmbFunction_actionPerformed(ActionEvent e)
    {
    	FunctionInfo vFunInfo = (FunctionInfo)iCmbFunction.getSelectedItem();
    	// The blank first entry yields -1 from getFunId and is skipped; catalogue ids such as '01'
    	// parse to 1 and pass.
    	if( vFunInfo!=null && vFunInfo.getFunId()>=0 )
    	{
    		appendExpressionText( vFunInfo.getFunCode() + "(" );
    		for( int i=0; i<vFunInfo.getOpCount(); i++ )
    		{
    			appendExpressionText( iRuleObjectSelector.getVariable() );
    			if( i+1 < vFunInfo.getOpCount() )
    				appendExpressionText( "; " );
    		}
    		appendExpressionText( " ) " );
    	}
    }
}
