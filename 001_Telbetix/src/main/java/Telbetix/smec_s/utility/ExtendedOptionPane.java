package Telbetix.smec_s.utility;

import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

/**
 * Static helpers for message, confirm, option and input dialogs built on JOptionPane and
 * ParentModalDialog. The multi-input dialog keeps its dialog, its buttons and the chosen button in
 * static fields, so only one such dialog can be open at a time and calls must not overlap.
 */
public class ExtendedOptionPane {

	private static ParentModalDialog iDialog;
	private static JButton iBtnCancel;
	private static JButton iBtnOK;
	private static JButton iBtnYes;
	private static JButton iBtnNo;
	
	/**
	 * The OPTION_ values are JOptionPane's option types, so they can be passed straight to the
	 * methods below that take a JOptionPane option type.
	 */
	public static final int OPTION_OK = JOptionPane.DEFAULT_OPTION;
	
	public static final int OPTION_OK_CANCEL = JOptionPane.OK_CANCEL_OPTION;
	public static final int OPTION_YES_NO = JOptionPane.YES_NO_OPTION;
	public static final int OPTION_YES_NO_CANCEL = JOptionPane.YES_NO_CANCEL_OPTION;
	
	public static final int DEFAULT_OK = 99;
	public static final int DEFAULT_CANCEL = 2;
	public static final int DEFAULT_YES = 0;
	public static final int DEFAULT_NO = 1;

	/**
	 * The STYLE_ values are JOptionPane's message types.
	 */
	public static final int STYLE_WARNING = JOptionPane.WARNING_MESSAGE;
	public static final int STYLE_ERROR = JOptionPane.ERROR_MESSAGE;
	public static final int STYLE_INFO = JOptionPane.INFORMATION_MESSAGE;
	public static final int STYLE_QUESTION = JOptionPane.QUESTION_MESSAGE;
	
	/**
	 * SELECTION_OK and SELECTION_YES share the value 0, so a caller cannot tell them apart by
	 * value.
	 */
	public static final int SELECTION_YES = 0;
	public static final int SELECTION_NO = 1;
	public static final int SELECTION_CANCEL = 2;
	public static final int SELECTION_OK = 0;
	
	/**
	 * Only the button handlers below write this field, and nothing resets it before a dialog
	 * opens. The multi-input dialog reads it right after its modal wait ends.
	 */
	private static int selection = SELECTION_YES; 	// determina a quale opzione possibile (yes o no)
													// e' stato premuto il bottone nella conferma 
													// messagedialog
	
	static Object[] BUTTONS_YES_NO = null;
	static Object[] BUTTONS_YES_NO_CANCEL = null; 
	static Object[] BUTTON_OK = null;
	static Object[] BUTTONS_OK_CANCEL = null;
	
	/**
	 * @param messageType the option type whose localized button labels are returned:
	 * <code>OPTION_OK</code>,
	 * <code>OPTION_YES_NO</code>,
	 * <code>OPTION_YES_NO_CANCEL</code>
	 * or
	 * <code>OPTION_OK_CANCEL</code>;
	 * any other value gives the OK button
	 */
	public static Object[] getButtons(int messageType) {
		// Each array is built from LangManager on the first request, cached in its static field
		// and handed out again on later calls. A language change after first use is not reflected,
		// and callers share the array, so they must not modify it.
		switch(messageType) {
			case OPTION_OK: {
					if(BUTTON_OK == null) BUTTON_OK = new String[] {LangManager.getMessage("MSG.0084")};
					return BUTTON_OK;
			}
			// The position in the array is the index that showOptionDialog returns. Yes is 0 and
			// No is 1, matching SELECTION_YES and SELECTION_NO.
			case OPTION_YES_NO: {
				if (BUTTONS_YES_NO == null) BUTTONS_YES_NO = new String[] { LangManager.getMessage("SGO.0188"),
				LangManager.getMessage("SGO.0189") };
				return BUTTONS_YES_NO;
			}
			// Here Cancel is at index 2, matching SELECTION_CANCEL.
			case OPTION_YES_NO_CANCEL:				
				if(BUTTONS_YES_NO_CANCEL == null) BUTTONS_YES_NO_CANCEL = new String[] {LangManager.getMessage("SGO.0188"),LangManager.getMessage("SGO.0189"),LangManager.getMessage("MSG.0001")};				
				return BUTTONS_YES_NO_CANCEL;
			// Here OK is 0 and Cancel is 1, so a cancelled OK/Cancel dialog returns 1, the value
			// of SELECTION_NO, not SELECTION_CANCEL.
			case OPTION_OK_CANCEL:
				if(BUTTONS_OK_CANCEL == null) BUTTONS_OK_CANCEL = new String[] {LangManager.getMessage("MSG.0084"),LangManager.getMessage("MSG.0001")};
					return  BUTTONS_OK_CANCEL;
		}
		// Any unknown option type falls back to the single OK button and shares the OPTION_OK
		// cache.
		if(BUTTON_OK == null) BUTTON_OK = new String[] {LangManager.getMessage("MSG.0084")};
		return BUTTON_OK; // bottone di default
	} // ExtendedOptionPane.getButtons(int)
	
	public static String showInputDialog(Object message) throws HeadlessException{
		return showInputDialog(null, message);
	}
	
	
	/**
     * Shows a question-message dialog requesting input from the user and displaying a default value.
     * @param message  the <code>Object</code> to display
     * @param initialSelectionValue the value used to initialize the input field
     */
    public static String showInputDialog(Object message, Object initialSelectionValue) {
        return showInputDialog(null, message, initialSelectionValue);
    }
    
	
	public static String showInputDialog(Component parentComponent, Object message)
	throws HeadlessException {
	return showInputDialog(parentComponent, message, "Input dialog",
	JOptionPane.QUESTION_MESSAGE);
	}
	/**
     * Shows a question-message dialog requesting input from the user
     * parented to <code>parentComponent</code> and displaying a default value. 
     * @param parentComponent  the parent <code>Component</code> for the 
     *                         dialog
     * @param message  the <code>Object</code> to display
     * @param initialSelectionValue the value used to initialize the input field
     */
    public static String showInputDialog(Component parentComponent, Object message,
    		Object initialSelectionValue)  {
        // With no selection values the pane asks through a text field, which yields a String. When
        // messages are disabled, initialSelectionValue is returned as it is, so it must then be a
        // String or null for this cast.
        return (String)showInputDialog(parentComponent, message, 
              "Input dialog", JOptionPane.QUESTION_MESSAGE, null, null, 
              initialSelectionValue);
    }
    
    public static String showInputDialog(Component parentComponent, Object message,
		String title, int messageType) throws HeadlessException {
			return (String)showInputDialog(parentComponent, message, title,
			messageType, null, null, null);
	}
   
    
	public static String showInputDialog( 
			final Component aParent, 
			final String aTitle, 
			final String aPrompt, 
			String aDefValue, 
			int aColumns) {
	
	// The single prompt is wrapped into one-element arrays. On cancel the multi-field version
	// hands back the defaults array, so this returns aDefValue unchanged.
	String[] vReturn = showInputDialog(aParent, aTitle, new String[] { aPrompt }, new String[] { aDefValue }, new int[] { aColumns });
	return vReturn[0];
	
	}
	
	
	/**
	 * Show an input dialog with multiple inputs: labels and input fields
	 * 
	 * @param aParent parent swing component
	 * @param aTitle dialog window title
	 * @param aPrompts Labels for input fields
	 * @param aDefValues default input value
	 * @param aColumns Input field's size in column 
	 * @return String array with values (one for each input text)
	 */
	
	public static String[] showInputDialog( 
				final Component aParent, 
				final String aTitle, 
				final String[] aPrompts, 
				String[] aDefValues, 
				int[] aColumns) {
		
		// The array is created before the dialog so that the requestFocus overrides can capture
		// it. Its entries are filled later in the loop, hence the null check there.
		JTextField[] vTextFieldList = new JTextField[aPrompts.length];
		Window vParent = FrameUtilites.getWindowForComponent(aParent);
		
		// ParentModalDialog has one constructor for a Frame owner and one for a Dialog owner. A
		// null window goes through the Frame one. Any window that is neither a Frame nor a Dialog
		// fails the cast to Dialog.
		if (vParent == null || vParent instanceof Frame) {
			iDialog = new ParentModalDialog((Frame)vParent, aTitle, true){
				private static final long serialVersionUID = 1L;

				// Passes focus on to the first input field whenever the dialog is asked for focus.
				public void requestFocus() {
					super.requestFocus();
					
					if ((vTextFieldList.length > 0) && (vTextFieldList[0] != null))
						vTextFieldList[0].requestFocus();
					}
			};
		} else {
			iDialog = new ParentModalDialog((Dialog)vParent, aTitle, true) {
				private static final long serialVersionUID = 1L;

				public void requestFocus() {
					super.requestFocus();
					
					if ((vTextFieldList.length > 0) && (vTextFieldList[0] != null))
						vTextFieldList[0].requestFocus();
					}
			};
		}
		
		// The window's close button does nothing, so the modal wait ends only through OK, Cancel
		// or Enter, and each of these sets selection.
		iDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JPanel vPanel = new JPanel();
		vPanel.setLayout(new GridBagLayout());
		vPanel.setBorder(BorderFactory.createEtchedBorder());
		JScrollPane vScrollPane = new JScrollPane(vPanel);
		// The scroll pane keeps long prompt lists reachable once the dialog is clipped to the
		// screen further down.
		vScrollPane.setMinimumSize(new Dimension(200, 200));
		
		JLabel vLabel = null;
		
		for (int i=0; i<aPrompts.length; i++) {
			vLabel = new JLabel();
			vLabel.setText(aPrompts[i]);
			// The label takes one cell and the field then takes the REMAINDER of the row, so each
			// prompt sits on its own row.
			GridBagUtility.addGui(	vPanel,
											  vLabel,
											  GridBagConstraints.RELATIVE,
											  GridBagConstraints.RELATIVE,
											  1,
											  1,
											  0.0,
											  0.0,
											  GridBagConstraints.BOTH,
											  GridBagConstraints.CENTER,
											  new Insets(2, 2, 2, 2));

			
			// When aColumns or aDefValues is given, it needs at least aPrompts.length entries. One
			// column is added to each width, e.g. 10 gives a field of 11 columns.
			if (aColumns != null)
				vTextFieldList[i] = new JTextField(aColumns[i] + 1);
			else vTextFieldList[i] = new JTextField("");
			
			if (aDefValues != null) vTextFieldList[i].setText(aDefValues[i]);
			
			
			// With weight 1.0, fill NONE and a WEST anchor, spare space goes to the field's cell
			// while the field keeps its preferred width at the left.
			GridBagUtility.addGui(	vPanel,
											  vTextFieldList[i],
											  GridBagConstraints.RELATIVE,
											  GridBagConstraints.RELATIVE,
											  GridBagConstraints.REMAINDER,
											  1,
											  1.0,
											  1.0,
											  GridBagConstraints.NONE,
											  GridBagConstraints.WEST,
											  new Insets(2, 2, 2, 2));
		}
		
		iDialog.getContentPane().add(vScrollPane, BorderLayout.CENTER);
		// These OK and Cancel buttons hide iDialog and write the static selection that is read
		// once setVisible returns.
		iDialog.getContentPane().add(createButtonPanel(OPTION_OK_CANCEL), BorderLayout.SOUTH);
		
		iDialog.pack();
		
		Dimension vScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Any dimension that overflows the screen is shrunk to 50 pixels under the screen size.
		// For example, 2000x600 on a 1920x1080 screen becomes 1870x600, and the scroll pane shows
		// the rest.
		if (iDialog.getSize().width > vScreenSize.width && iDialog.getSize().height > vScreenSize.height)
			iDialog.setSize(new Dimension(vScreenSize.width - 50, vScreenSize.height - 50));
		else if (iDialog.getSize().width > vScreenSize.width)
			iDialog.setSize(new Dimension(vScreenSize.width - 50, iDialog.getSize().height));
		else if (iDialog.getSize().height > vScreenSize.height)
			iDialog.setSize(new Dimension(iDialog.getSize().width, vScreenSize.height - 50));
		iDialog.setLocationRelativeTo(aParent);
		FrameUtilites.onTop(iDialog);
		// The dialog is modal, so this call blocks until a button handler hides it.
		iDialog.setVisible(true);
		
		String[] vResult = new String[] {""};
		
		// OK gives one trimmed value per prompt, so blank input comes back as an empty string.
		// Cancel returns aDefValues itself, which is null if no defaults were passed.
		if (selection == SELECTION_OK) {
			vResult = new String[aPrompts.length];
			
			for (int j=0; j<aPrompts.length; j++) {
				JTextComponent vTxtComp = (JTextComponent)vTextFieldList[j];
				vResult[j] = vTxtComp.getText().trim();
			}
			return vResult;
		} else
			return aDefValues;
		
	} // ExtendedOptionPane.showInputDialog(Component, String, String[], String[], int[])
	
	
	public static void showMessageDialog(Component parentComponent, Object message) throws HeadlessException {
		showMessageDialog(parentComponent, message, "Message dialog",
		JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Brings up a message dialog with the given title and message type.
	 *
	 * @param parentComponent determines the <code>Frame</code> in which the
	 *   dialog is displayed; if <code>null</code>,
	 *   or if the <code>parentComponent</code> has no <code>Frame</code>, a
	 *   default <code>Frame</code> is used
	 * @param message   the <code>Object</code> to display
	 * @param title     the title string for the dialog
	 * @param messageType the type of message to be displayed:
	 *            <code>ERROR_MESSAGE</code>,
	 *            <code>INFORMATION_MESSAGE</code>,
	 *            <code>WARNING_MESSAGE</code>,
	 *            <code>QUESTION_MESSAGE</code>,
	 *            or <code>PLAIN_MESSAGE</code>
	 */
	public static void showMessageDialog(Component parentComponent,
		Object message, String title, int messageType)
		throws HeadlessException {
			showMessageDialog(parentComponent, message, title, messageType, null);
	}

	/**
	 * Brings up a dialog that displays a message using a default
	 * icon determined by the <code>messageType</code> parameter.
	 *
	 * @param parentComponent determines the <code>Frame</code> in which the
	 *   dialog is displayed; if <code>null</code>,
	 *   or if the <code>parentComponent</code> has no <code>Frame</code>, a
	 *   default <code>Frame</code> is used
	 * @param message   the <code>Object</code> to display
	 * @param title     the title string for the dialog
	 * @param messageType the type of message to be displayed:
	 *            <code>ERROR_MESSAGE</code>,
	 *            <code>INFORMATION_MESSAGE</code>,
	 *            <code>WARNING_MESSAGE</code>,
	 *            <code>QUESTION_MESSAGE</code>,
	 *            or <code>PLAIN_MESSAGE</code>
	 * @param aTimer milliseconds after which the dialog is hidden; 0 or less keeps it open
	 */
	public static void showMessageDialog(Component parentComponent,
			Object message, String title, int messageType, long aTimer)
			throws HeadlessException {
			showMessageDialog(parentComponent, message, title, messageType,
			null, aTimer);
	}
	
	
		/**
		 * DEFAULT_OPTION with null options shows the OK button from getButtons. A timer of 0 never
		 * starts the auto-hide thread.
		 */
		public static void showMessageDialog(Component parentComponent,
			Object message, String title, int messageType, Icon icon)
			throws HeadlessException {
				showOptionDialog(parentComponent, message, title,
				JOptionPane.DEFAULT_OPTION, messageType, icon, null, null,0);
		}
		
		
		public static void showMessageDialog(Component parentComponent,
				Object message, String title, int messageType, Icon icon, long aTimer)
				throws HeadlessException {
					showOptionDialog(parentComponent, message, title,
					JOptionPane.DEFAULT_OPTION, messageType, icon, null, null, aTimer);
			}
		
		
		public static void showErrorDialog(Component parent, String title, String message) {
		    ExtendedOptionPane.showMessageDialog(parent, message, title, STYLE_ERROR);
		}
		
		public static int showErrorDialog(Component parent, String title, JPanel aMsgPanel) {
			// ricordarsi di specificare il pannello grande del preferredsize (alla main dialog)
			ExtendedOptionPane.showMessageDialog(parent, aMsgPanel, title, STYLE_ERROR);	
			return selection;
		}
	
	    // *******************
	    // WARNING method
	    // *******************

	    public static int showWarningDialog(Component parent, String title, String message) {
	        return showWarningDialog(parent, title, message, OPTION_OK, DEFAULT_OK);
	    }

	    /**
	     * Brings up a warning dialog with the given button options.
	     *
	     * @param title   the title of the dialog
	     * @param message the message to be displayed in the dialog
	     * @param buttonOptions the type of option that to be made available on the dialog
	     * @return the user's choice
	     * @exception HeadlessException if
	     *   <code>GraphicsEnvironment.isHeadless</code> returns
	     *   <code>true</code>
	     * @see java.awt.GraphicsEnvironment#isHeadless
	     */
	    public static int showWarningDialog(Component parent, String title, String message,
	        int buttonOptions, int defaultSelection) {
		return showConfirmDialog(parent,message,title, buttonOptions, JOptionPane.WARNING_MESSAGE);
	    }
	    

		/**
		 *   Brings up a warning dialog showing a panel with the given button options;
		 *   returns 0 if the dialog cannot be shown.
		 * 
		 *   @param parent  the parent component
		 *   @param title   the title of the dialog
		 *   @param aMsgPanel the panel to be displayed in the dialog
		 *   @param buttonOptions the type of option that to be made available on the dialog
		 *   @return the user's choice
		 */
	    public static int showWarningDialog(Component parent, String title, JPanel aMsgPanel,
	        int buttonOptions, int defaultSelection) {
				// Any exception while building or showing the dialog is logged and reported as 0,
				// the same value as SELECTION_YES and SELECTION_OK.
				try {
					return showConfirmDialog(parent, aMsgPanel, title, buttonOptions, JOptionPane.WARNING_MESSAGE);
				} catch (Exception e) {
					LogManager.error(e);
				}
				return 0;
	    } // showWarningDialog(Component, String, JPanel, int, int)
	    
	    
	    public static int showWarningDialog(Component parent, String title, JPanel aMsgPanel) {
			// With OK/Cancel, OK returns 0 and Cancel returns 1.
			return showConfirmDialog(parent, aMsgPanel, title, OPTION_OK_CANCEL, JOptionPane.WARNING_MESSAGE);	
		} // ExtendedOptionPane.showWarningDialog(Component, String, JPanel)
		
	    // *******************
	    // INFORMATION method
	    // *******************
	    public static void showInfoDialog(Component parent, String title, String message) {
		    ExtendedOptionPane.showMessageDialog(parent, message, title, STYLE_INFO);
		}
	    
	    public static void showInfoDialog(Component parent, String title, 
				String message, long aTimer) {
		    ExtendedOptionPane.showMessageDialog(parent, message, title, STYLE_INFO, aTimer);
		}
	    
	    
	    public static void showInfoDialog(Component parent, String title, JPanel aMsgPanel) {
			ExtendedOptionPane.showMessageDialog(parent, aMsgPanel, title, STYLE_INFO);
		}
	    
	    
	    // *******************
	    // QUESTION method
	    // *******************
	    
		 public static int showQuestionDialog(Component parent, String title, 
				String message, int buttonOptions, int defaultSelection) {
		    	 return showConfirmDialog(parent, message, title, buttonOptions, JOptionPane.QUESTION_MESSAGE);
		}
		 
		 public static int showQuestionDialog(Component parent, String title, 
				JPanel message, int buttonOptions, int defaultSelection) {
			 return showConfirmDialog(parent, message, title, buttonOptions, JOptionPane.QUESTION_MESSAGE);
		 } //  QuestionDialog(Component, String, JPanel, int, int)
		 
	    public static int showOptionDialog(Component parent, String title, String message, Object [] options) {
  
	        // With a plain message type only the icon marks the dialog. options needs at least
	        // one element, options[0] is the initial choice, and the result is the index of the
	        // option clicked.
	        return showOptionDialog(parent,message,title,OPTION_OK,JOptionPane.PLAIN_MESSAGE,UIManager.getIcon("OptionPane.questionIcon"),
	        		options, options[0], 0);
	       
	    }
		
		public static int showOptionDialog(Component parent, String title, Object message, 
			Object [] options, Icon icon) {
	  
			return showOptionDialog(parent,message,title,OPTION_OK,JOptionPane.PLAIN_MESSAGE,icon,
					options, options[0], 0);
		       
		}
	    
	    public static int showOptionDialog(Component parent, String title, 
	    Object message, Object [] options) {
	        // A String message resolves to the String overload above, which shows the question
	        // icon, so this one is reached only with a non-String message. The empty ImageIcon
	        // shows no picture.
	        return showOptionDialog(parent,message,title,OPTION_OK,JOptionPane.PLAIN_MESSAGE,new ImageIcon(),
	        options, options[0], 0);
	    }
	
	public static void main(String[] args) {
		// Manual demo: the message hides itself after 10000 ms.
		showMessageDialog(null, "Prova 10 secondi", "Message con timer", STYLE_WARNING, null, 10000);
	} // main
	
	public static int showConfirmDialog(Component parentComponent, Object message)
		throws HeadlessException {
		// The title comes from the look and feel's OptionPane.titleText. The Yes, No and Cancel
		// buttons return 0, 1 and 2.
		return showConfirmDialog(parentComponent, message,UIManager.getString("OptionPane.titleText"), JOptionPane.YES_NO_CANCEL_OPTION);
	}
	
	/**
	* Brings up a question dialog whose buttons are determined by the
	* <code>optionType</code> parameter.
	*
	* @param parentComponent determines the <code>Frame</code>
	*                     in which the dialog is displayed;  if
	*                     <code>null</code>, or if the
	*                     <code>parentComponent</code> has no
	*                     <code>Frame</code>, a
	*                      default <code>Frame</code> is used
	* @param message   the <code>Object</code> to display
	* @param title     the title string for the dialog
	* @param optionType an integer designating the options available on the dialog:
	*                   <code>YES_NO_OPTION</code>,  
	*                   or <code>YES_NO_CANCEL_OPTION</code> 
	* @return an integer indicating the option selected by the user 
	*/
	public static int showConfirmDialog(Component parentComponent, 
	    Object message, String title, int optionType) throws HeadlessException {
	return showConfirmDialog(parentComponent, message, title, 
	      optionType, JOptionPane.QUESTION_MESSAGE);
	}

	
	/**
	* Brings up a dialog without a custom icon, where the buttons
	* are determined by the <code>optionType</code> parameter.
	*
	* @param parentComponent determines the <code>Frame</code> in
	*			which the dialog is displayed; if <code>null</code>,
	*                     		or if the <code>parentComponent</code> has no
	*                     		<code>Frame</code>, a default <code>Frame</code> is used
	* @param message   the <code>Object</code> to display
	* @param title     the title string for the dialog
	* @param optionType  an integer designating the options available
	*                    on the dialog: 
	*			<code>YES_NO_OPTION</code>,
	* 			<code>YES_NO_CANCEL_OPTION</code>, or
	*                       <code>OK_CANCEL_OPTION</code>
	* @param messageType an integer designating the kind of message this is,
	*                    primarily used to determine the icon from the pluggable   
	*		 	Look and Feel: <code>ERROR_MESSAGE</code>, 
	*                       <code>INFORMATION_MESSAGE</code>, 
	*                       <code>WARNING_MESSAGE</code>,
	*                       <code>QUESTION_MESSAGE</code>, or
	*                       <code>PLAIN_MESSAGE</code>
	*
	* @return  an integer indicating the option selected by the user
	*/
	public static int showConfirmDialog(Component parentComponent, 
	    Object message, String title, int optionType, int messageType) throws HeadlessException {
	return showConfirmDialog(parentComponent, message, title, 
	      optionType, messageType, null);
	}
	
	/**
	* Brings up a dialog where the number of choices is
	* determined by the <code>optionType</code> parameter.
	*
	* @param parentComponent determines the <code>Frame</code>
	*                     in which the dialog is displayed;  if
	*                     <code>null</code>, or if the
	*                     <code>parentComponent</code> has no
	*                     <code>Frame</code>, a
	*                      default <code>Frame</code> is used
	* @param message   the <code>Object</code> to display in the dialog; a
	*		<code>component</code> object is rendered as a component
	*                     	(e.g. if a <code>JIcon</code> is passed in, it
	*			 will be displayed); If it is a
	*			 an array, all of the elements in the array will be
	*			displayed in the order in which they appear
	*                        in the array; to include newlines in the
	*			message the <code>String</code> vector should be used
	* @param title     the title string for the dialog
	* @param optionType an integer designating the options available on the dialog:
	*                   <code>DEFAULT_OPTION</code>, <code>YES_NO_OPTION</code>,
	*		    <code>YES_NO_CANCEL_OPTION</code>, or
	*			<code>OK_CANCEL_OPTION</code>
	* @param messageType an integer designating the kind of message this is,
	*                    primarily used to determine the icon from the pluggable     
	*		 	Look and Feel: <code>ERROR_MESSAGE</code>, 
	*                       <code>INFORMATION_MESSAGE</code>, 
	*                       <code>WARNING_MESSAGE</code>,
	*                       <code>QUESTION_MESSAGE</code>, or
	*                       <code>PLAIN_MESSAGE</code>
	* @param icon      the icon to display in the dialog                     
	* @return an integer indicating the option selected by the user 
	*/
	public static int showConfirmDialog(Component parentComponent, 
	    Object message, String title, int optionType,
	    int messageType, Icon icon) throws HeadlessException {
	return showOptionDialog(parentComponent, message, title, optionType,
	          messageType, icon, null, null,0);
	}

	
	
	/**
	 * Maps a JOptionPane option type to newly created buttons. Each add method replaces the
	 * matching static button field, and an unknown type gives an empty panel.
	 */
	static private JPanel createButtonPanel(int aButtonType) {
			JPanel panel = new JPanel();
	
			switch(aButtonType) {
				case JOptionPane.YES_NO_OPTION: {
					addYesButton(panel);
					addNoButton(panel);
					break;
				}
					
				case JOptionPane.YES_NO_CANCEL_OPTION: {
					addYesButton(panel);
					addNoButton(panel);
					addCancelButton(panel);
					break;
				}
				
				case JOptionPane.OK_CANCEL_OPTION: {
					addOkButton(panel);
					addCancelButton(panel);
					break;
				}
				
				// DEFAULT_OPTION, which is -1, shows OK alone.
				case JOptionPane.DEFAULT_OPTION: {
					addOkButton(panel);
				}
			}	
			
			return panel;
	}
	
	static private void addOkButton(JPanel parent) {
		// Labels here are fixed English text, unlike the localized labels from getButtons.
		iBtnOK = new JButton("OK");
		iBtnOK.setMnemonic('O');
		iBtnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOKPressed();
			}
		});
		// Enter anywhere in the window presses OK on key release. Registering under
		// WHEN_IN_FOCUSED_WINDOW lets it work while focus stays in a text field.
		iBtnOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "ENTER");
		iBtnOK.getActionMap().put("ENTER", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				btnOKPressed();
			}
		});

		parent.add(iBtnOK);
	}
	
	static private void addYesButton(JPanel parent) {
		iBtnYes = new JButton("Yes");
		iBtnYes.setMnemonic('Y');
		iBtnYes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnYesPressed();
			}
		});
	
		parent.add(iBtnYes);
	}
	
	
	static private void addNoButton(JPanel parent) {
		iBtnNo = new JButton("No");
		iBtnNo.setMnemonic('N');
		iBtnNo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNoPressed();
			}
		});
	
		parent.add(iBtnNo);
	}
	
	
	static private void addCancelButton(JPanel parent) {
		iBtnCancel = new JButton("Cancel");
		iBtnCancel.setMnemonic('C');
		iBtnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelPressed();
			}
		});
			
		parent.add(iBtnCancel);
	}
	
	/**
	 * Hiding iDialog ends its modal setVisible call, and the choice is recorded for the code
	 * waiting on it.
	 */
	static private void btnOKPressed() {
		iDialog.setVisible(false);
		selection = SELECTION_OK;
	}
	
	static private void btnYesPressed() {
		iDialog.setVisible(false);
		selection = SELECTION_YES;
	}
	
	static private void btnNoPressed() {
		iDialog.setVisible(false);
		selection = SELECTION_NO;
	}
	
	static private void btnCancelPressed() {
		iDialog.setVisible(false);
		selection = SELECTION_CANCEL;
	}
	
	/**
	 * Brings up a dialog with a specified icon, where the initial
	 * choice is determined by the <code>initialValue</code> parameter and
	 * the number of choices is determined by the <code>optionType</code> parameter.
	 * <p>
	 * If the <code>options</code> parameter is <code>null</code>,
	 * the localized buttons from <code>getButtons(optionType)</code> are used.
	 * If a timer greater than 0 is given, the dialog is hidden after that time.
	 * <p>
	 * The <code>messageType</code> parameter is primarily used to supply
	 * a default icon from the Look and Feel.
	 *
	 * @param parentComponent determines the <code>Frame</code> in which the
	 *			dialog is displayed;  if <code>null</code>, or if the
	 * 	 	<code>parentComponent</code> has no <code>Frame</code>, a
	 *			default <code>Frame</code> is used
	 * @param message   the <code>Object</code> to display in the dialog; a
	 *		<code>component</code> object is rendered as a component
	 *                     * 	(e.g. if a <code>JIcon</code> is passed in, it
	 *			 will be displayed); If it is a
	 *			 an array, all of the elements in the array will be
	 *			displayed in the order in which they appear
	 *                        in the array; to include newlines in the
	 *			message the <code>String</code> vector should be used
	 * @param title     the title string for the dialog
	 * @param optionType an integer designating the options available on the dialog:
	 *                   <code>DEFAULT_OPTION</code>, <code>YES_NO_OPTION</code>,
	 *			<code>YES_NO_CANCEL_OPTION</code>, or
	 *			<code>OK_CANCEL_OPTION</code>
	 * @param messageType an integer designating the kind of message this is,
	 *                    primarily used to determine the icon from the pluggable   
	 *		 	Look and Feel: <code>ERROR_MESSAGE</code>, 
	 *                       <code>INFORMATION_MESSAGE</code>, 
	 *                       <code>WARNING_MESSAGE</code>,
	 *                       <code>QUESTION_MESSAGE</code>, or
	 *                       <code>PLAIN_MESSAGE</code>
	 * @param icon      the icon to display in the dialog
	 * @param options   an array of objects indicating the possible choices
	 *                  the user can make; if the objects are components, they
	 *                  are rendered properly; non-<code>String</code> 
	 *			objects are
	 *                  rendered using their <code>toString</code> methods
	 * @param initialValue the object that represents the default selection
	 *			for the dialog; only meaningful if <code>options</code> 
	 *			is used; can be <code>null</code>
	 * @param aTimer milliseconds after which the dialog is hidden; 0 or less keeps it open
	 * @return an integer indicating the option selected by the user,
	 *         or <code>CLOSED_OPTION</code> if the user closed 
	 *         the dialog
	 * @exception HeadlessException if
	 *   <code>GraphicsEnvironment.isHeadless</code> returns
	 *   <code>true</code>
	 * @see java.awt.GraphicsEnvironment#isHeadless
	 */
	   public static int showOptionDialog(Component parentComponent,
       Object message, String title, int optionType, int messageType,
       Icon icon, Object[] options, Object initialValue, final long aTimer) throws HeadlessException {
		
           // With messages disabled no dialog appears and initialValue stands in for the choice. A
           // null initialValue gives 0, and an option gives its index.
           Object selectedValue = null;
           if (MainApplication.isMessagesDisabled()) {
        	   selectedValue = initialValue;
           } else {
               // Once a dialog is shown, options is never null past this point, so the result is
               // always an index into it.
               if( options == null )
           options = getButtons(optionType);
	           JOptionPane pane = new JOptionPane(message, messageType,optionType, 
	           							icon,options, initialValue);
	       		
	           pane.setInitialValue(initialValue);

	           // Orientation comes from the parent, or from JOptionPane's root frame when there is
	           // no parent.
	           pane.setComponentOrientation(((parentComponent == null) ? getRootFrame() : parentComponent).
	        	               getComponentOrientation());
         
	           final ParentModalDialog dialog = createDialog(pane, parentComponent, title);
	           pane.selectInitialValue();

	           
	           FrameUtilites.onTop(dialog);
	           final ParentModalDialog vFinDialog = dialog;
	           final long vFinTimer = aTimer;
	           // Polls every 500 ms, keeping the dialog on top, and hides it once more than aTimer
	           // ms have passed. For 10000 ms the dialog hides at the first check past that, about
	           // 10500 ms in. The thread runs until the time is up even if the user closed the
	           // dialog earlier.
	           Thread vTimerThread = new Thread() {
					public void run() {
						long vStart = System.currentTimeMillis();
						while ( true ) {
							FrameUtilites.onTop(vFinDialog);
							long vNow = System.currentTimeMillis();
							if( (vNow - vStart) > vFinTimer) {
								if( vFinDialog.isVisible() ) {
									vFinDialog.setVisible(false);
								}
								break;
							}
							try {
								sleep(500);
							} catch(InterruptedException vExc) {
								LogManager.error(vExc);
							}
						} // while
					} // run()
				};
	           // The thread is created every time but started only for a positive timer.
	           if( aTimer > 0 ) {
	        	   vTimerThread.start();
	           }
	           
	           // show blocks until the dialog is hidden, whether by a choice, the timer or
	           // closing.
	           dialog.show();
	           dialog.hide();
	           // After an auto-hide the value is still the UNINITIALIZED_VALUE set in
	           // componentShown. It matches no option and ends up as CLOSED_OPTION.
	           selectedValue = pane.getValue();
           }
	   	   
	   	   
           // null appears when messages are disabled with no initialValue, which returns 0, or
           // when the pane value itself is null.
           if(selectedValue == null)
	       if(MainApplication.isMessagesDisabled())
	           return 0;
       else 
           return JOptionPane.CLOSED_OPTION;
           
       // Reached only with messages disabled and no options; an Integer initialValue is then
       // returned as the result.
       if(options == null) {
           if(selectedValue instanceof Integer)
	       return ((Integer)selectedValue).intValue();
           return JOptionPane.CLOSED_OPTION;
       }
       // Options are matched with equals, so none may be null. The first equal entry wins, so a
       // duplicate option returns the lower index.
       for(int counter = 0, maxCounter = options.length;
                       counter < maxCounter; counter++) {
                   if(options[counter].equals(selectedValue))
                       return counter;
	   }
	         
       // No option matched, e.g. after the timer hid the dialog. The result is CLOSED_OPTION,
       // which is -1, or 0 with messages disabled.
       if(MainApplication.isMessagesDisabled())
	       return 0;
       else
       return JOptionPane.CLOSED_OPTION;
   }

	
	 /**
     * Brings up a selection dialog requesting input from the user.
     *
     * @param parentComponent determines the <code>Frame</code> in which the
     *			dialog is displayed;  if <code>null</code>, or if the
     *	 	<code>parentComponent</code> has no <code>Frame</code>, a
     *			default <code>Frame</code> is used
     * @param message   the <code>Object</code> to display in the dialog; a
     *		<code>component</code> object is rendered as a component
     *                     * 	(e.g. if a <code>JIcon</code> is passed in, it
     *			 will be displayed); If it is a
     *			 an array, all of the elements in the array will be
     *			displayed in the order in which they appear
     *                        in the array; to include newlines in the
     *			message the <code>String</code> vector should be used
     * @param title     the title string for the dialog
     * @param messageType an integer designating the kind of message this is,
     *                    primarily used to determine the icon from the pluggable       
     *		 	Look and Feel: <code>ERROR_MESSAGE</code>, 
     *                       <code>INFORMATION_MESSAGE</code>, 
     *                       <code>WARNING_MESSAGE</code>,
     *                       <code>QUESTION_MESSAGE</code>, or
     *                       <code>PLAIN_MESSAGE</code>
     * @param icon the decorative icon to display with the message
     * @param selectionValues an array of <code>Objects</code>, each
     *			representing a selection
     * @param initialSelectionValue the default selection out of
     * 			<code>selectionValues</code> 	that is used when the
     *			dialog pops up
     * @exception HeadlessException if
     *   <code>GraphicsEnvironment.isHeadless</code> returns
     *   <code>true</code>
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public static Object showInputDialog(Component parentComponent,
                                     Object message, String title,
	        	int messageType, Icon icon, Object[] selectionValues,
			             Object initialSelectionValue) throws HeadlessException {
        // With messages disabled the initial selection is returned without showing anything.
        Object value = null;
        if (MainApplication.isMessagesDisabled()) {
        	value = initialSelectionValue;
        } else {
        	// The pane shows OK and Cancel. With no selection values it asks through a text field,
        	// otherwise through a list of choices.
        	JOptionPane pane = new JOptionPane(message, messageType, JOptionPane.OK_CANCEL_OPTION,icon,
			    null, null);

	        pane.setWantsInput(true);
	        pane.setSelectionValues(selectionValues);
	        pane.setInitialSelectionValue(initialSelectionValue);
	
	        pane.setComponentOrientation(((parentComponent == null) ? getRootFrame() : parentComponent).getComponentOrientation());
        
	        final ParentModalDialog dialog = createDialog(pane, parentComponent, title);
					
	        pane.selectInitialValue();
	
	       
	        dialog.show();
	        // The dialog is disposed after use, whereas showOptionDialog only hides its dialog.
	        dialog.dispose();
        
	        value = pane.getInputValue();
        }
        
        // UNINITIALIZED_VALUE means no input was committed, e.g. after Cancel, and callers get
        // null for it.
        if(value == JOptionPane.UNINITIALIZED_VALUE) {
            return null;
        }
        return value;
    }

    
    /**
     * Builds a modal, non-resizable ParentModalDialog around the pane and positions it relative to
     * the parent. The dialog hides itself as soon as the pane receives a real value.
     */
    private static ParentModalDialog createDialog(JOptionPane optionPane, Component parentComponent, String title)
    throws HeadlessException  {
	    Window window = FrameUtilites.getWindowForComponent(parentComponent);
	    ParentModalDialog dialog;
	    // Same owner rule as the multi-input dialog: null or a Frame goes to the Frame
	    // constructor, anything else is cast to Dialog.
	    if (window == null || window instanceof Frame) {
	      dialog = new ParentModalDialog((Frame)window, title, true);
	    } else {
	      dialog = new ParentModalDialog((Dialog)window, title, true);
	    }
	    
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(optionPane, BorderLayout.CENTER);
        dialog.setResizable(false);
        // When the look and feel paints its own window decorations, the native frame decorations
        // are removed.
        if (JDialog.isDefaultLookAndFeelDecorated()) {
            boolean supportsWindowDecorations = 
              UIManager.getLookAndFeel().getSupportsWindowDecorations();
            if (supportsWindowDecorations) {
	      dialog.setUndecorated(true);
            }
        }
        dialog.pack();
        dialog.setLocationRelativeTo(parentComponent);
    
	//make <code>initialValue</code> the default selection
	// after window opens
	    final Component vFinalOptionPane = optionPane;
	dialog.addWindowListener(new WindowAdapter() {

	    private boolean gotFocus = false;
	    
	    
	    // Closing from the title bar sets no pane value, so the caller sees no selection.
	    public void windowClosing(WindowEvent we) {
	    	;
	    }

	    public void windowGainedFocus(WindowEvent we) {
	        // Once window gets focus, set initial focus
	        
	        if (!gotFocus) {
	        	((JOptionPane)vFinalOptionPane).selectInitialValue();
	            gotFocus = true;
	        }
	    }
	});
    
	// set the selected option to UNINIALIZED_VALUE when
	// you need to show dialog again (since value is already set)
	
	
	dialog.addComponentListener(new ComponentAdapter() {
	    public void componentShown(ComponentEvent ce) {
	        ((JOptionPane)vFinalOptionPane).setValue(JOptionPane.UNINITIALIZED_VALUE);
	    }
	});
    

	// Whenever dialog is closed it should also deactivate
	optionPane.addPropertyChangeListener(
	    new PropertyChangeListener() {
	        // Only a real choice hides the dialog. The UNINITIALIZED_VALUE check stops the reset
	        // in componentShown, which also fires this event, from closing the dialog the moment
	        // it appears.
	        public void propertyChange(PropertyChangeEvent event) {
	    	
		    // Let the defaultCloseOperation handle the closing
		    // if the user closed the window without selecting a button
		    // (newValue = null in that case).  Otherwise, close the dialog.
	    	    if (dialog.isVisible() && event.getSource() == vFinalOptionPane &&
		        (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) &&
		        event.getNewValue() != null && event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
		        dialog.setVisible(false);
	    	}
	       }
	    });
    return dialog;
    } // createDialog(JOptionPane, Component, String)

    private static Frame getRootFrame() throws HeadlessException {
        return JOptionPane.getRootFrame();
    }
  
}
// ExtendedOptionPane
