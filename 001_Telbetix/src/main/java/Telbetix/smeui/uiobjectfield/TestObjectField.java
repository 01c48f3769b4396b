/*
 * Manual test window for UIObjectField. main connects to the server and, only on success, shows a
 * frame whose constructor builds a two-column grid of fields, each followed by the JLabel passed
 * to it, assigns sample values and links some fields as listeners of others. The frame also
 * listens to focus and text notifications of one field and logs them, and a button logs each
 * field's type, parameter and response through LogManager.
 */
package Telbetix.smeui.uiobjectfield;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class TestObjectField extends JFrame implements FocusListener,TestoListener {
	/**
	 * Shared constraints reused by addGui on every call.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();
	/**
	 * Public so the AA listener can read each field's type, parameter and response.
	 */
	public UIObjectField vObj1;
	public UIObjectField vObj2;
	public UIObjectField vObj3;
	public UIObjectField vObj4;
	public UIObjectField vObj5;
	public UIObjectField vObj6;
	public UIObjectField vObj7; // obj indotto gerarchicamente da vObj4
	public UIObjectField vObj8; // obj indotto gerarchicamente da vObj7
	public UIObjectField vObj9;
	public UIObjectField vObj9b;
	public UIObjectField vObj10;
	public UIObjectField vObj11;
	public UIObjectField vObj12;


	/**
	 * Every field asks AbstractNetServer for the server session of this client, so the connection
	 * opened in main must already exist when this runs.
	 */
	public TestObjectField() {
		//CTRL+LEFT mostra un messaggio informativo
		((JComponent)this.getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,KeyEvent.CTRL_MASK,true), "CTRLLEFT");
		((JComponent)this.getContentPane()).getActionMap().put("CTRLLEFT", new ControlListener());

		// History is loaded once, before any field below is built.
		UIObjectField.loadHistoryFromFile("UIDF","DEFAULT");
		
		// 15 rows by 2 columns filled row by row: each component goes left and its label right.
		// Thirteen pairs plus the button use 27 of the 30 cells.
		getContentPane().setLayout(new GridLayout(15,2));
		
		JTextField vObj0 = new JTextField();
		getContentPane().add(vObj0);
		getContentPane().add(new JLabel());
		vObj0.setText("Texfield che sente RETURN");
		// Plain JTextField for comparison: ENTER is bound in its WHEN_FOCUSED map, so it fires
		// only while this field has focus, and opens an info dialog.
		vObj0.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER ,0), "ENTER");
		vObj0.getActionMap().put("ENTER", new AbstractAction() {public void actionPerformed(ActionEvent aE) {ExtendedOptionPane.showInfoDialog(TestObjectField.this,"Message",("RETURN su texfield"));}});
		
		
		
		JLabel vLabel1 = new JLabel(" ");
		// The JLabel is handed to the field and also added as the right-hand cell beside it.
		vObj1 = new UIObjectField(this,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"D8","*DMYY",15,0,vLabel1);
		vObj1.setTypeControlMode(" ");
		vObj1.setUpperCase(true);//da vedere!!
		vObj1.setColumns(10);
		getContentPane().add(vObj1);getContentPane().add(vLabel1);
		vObj1.setValue("21031966");
		
		JLabel vLabel2 = new JLabel(" ");
		// Second constructor form: an extra null before the session and a trailing name string
		// after the label.
		vObj2 = new UIObjectField(this,null,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"J1","COL",15,0,vLabel2,"Prova2");
		vObj2.setColumns(10);
		getContentPane().add(vObj2);getContentPane().add(vLabel2);
		vObj2.setValue("255;000;000");

		
		JLabel vLabel3 = new JLabel(" ");
		vObj3 = new UIObjectField(this,null,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"J1","FONTSIZE",15,0,vLabel3,"Prova3");
		vObj3.setColumns(10);
		getContentPane().add(vObj3);getContentPane().add(vLabel3);


		JLabel vLabel4 = new JLabel(" ");
		vObj4 = new UIObjectField(this,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"OG","OG",2,0,vLabel4);
		vObj4.setColumns(10);
		getContentPane().add(vObj4);getContentPane().add(vLabel4);
		
		
		JLabel vLabel7 = new JLabel(" ");
		vObj7 = new UIObjectField(this,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"OG",null,10,0,vLabel7);
		vObj7.setColumns(10);
		// vObj7 receives vObj4's parameter notifications.
		vObj4.addParametroListener(vObj7);
		getContentPane().add(vObj7);getContentPane().add(vLabel7);
		 
		
		JLabel vLabel8 = new JLabel(" ");
		vObj8 = new UIObjectField(this,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),null,null,15,0,vLabel8,true);
		vObj8.setColumns(10);
		// vObj8 listens to vObj4 for type and to vObj7 for parameter, giving a three-level chain
		// from 4 to 7 to 8.
		vObj4.addTipoListener(vObj8);
		vObj7.addParametroListener(vObj8);
		getContentPane().add(vObj8);getContentPane().add(vLabel8);
		// Values are assigned only after every link of the chain exists, from its head down.
		vObj4.setValue("AR");
		vObj7.setValue("ART");
		vObj8.setValue("A01");
		// The frame registers on vObj8 only; its focus and text notifications end in the logging
		// methods below.
		vObj8.addFocusListener(this);
		vObj8.addTestoListener(this);
		
		JLabel vLabel5 = new JLabel(" ");
		vObj5 = new UIObjectField(this,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"J1","PATHDIR",15,0,vLabel5);
		vObj5.setColumns(10);
		getContentPane().add(vObj5);getContentPane().add(vLabel5);
		
		JLabel vLabel6 = new JLabel(" ");
		vObj6 = new UIObjectField(this,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"J1","PATHFILE",15,0,vLabel6);
		vObj6.setColumns(10);
		getContentPane().add(vObj6);getContentPane().add(vLabel6);
		
		JLabel vLabel9 = new JLabel(" ");
		// Displayed with 8 columns; the response is logged right after a zero-padded value is set.
		vObj9 = new UIObjectField(this,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"NR","",10,5,vLabel9);
		vObj9.setColumns(8);
		getContentPane().add(vObj9);getContentPane().add(vLabel9);
		vObj9.setValue("0012345678");
		//Deve leggere 12345678 anche se il campo e' spazzolato a 10
		LogManager.logSYSOUT("Numero immesso: "+vObj9.getResponse());
		
		
		JLabel vLabel11 = new JLabel(" ");
		vObj11 = new UIObjectField(this,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"J1","COL",11,0,vLabel11);
		vObj11.setColumns(11);
		getContentPane().add(vObj11);getContentPane().add(vLabel11);
		// Sets an empty value and logs the response it yields.
		vObj11.setValue("");
		LogManager.logSYSOUT("colore= "+vObj11.getResponse());
		
		
		JLabel vLabel10 = new JLabel(" ");
		vObj10 = new UIObjectField(this,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"CN","CLI",15,0,vLabel10);
		// The filter is set before the control mode, both after construction.
		vObj10.setFiltro("LOCA",new String[]{"BS","*ROVATO*"});
		vObj10.setColumns(10);
		getContentPane().add(vObj10);getContentPane().add(vLabel10);
		vObj10.setTypeControlMode("1");

		JLabel vLabel12 = new JLabel(" ");
		vObj12 = new UIObjectField(this,null,AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()),"CN","AZI",15,0,vLabel12);
		vObj12.setColumns(10);
		// Same type code as vObj10 but a different parameter, mode 'I' and no filter.
		vObj12.setTypeControlMode("I");
		getContentPane().add(vObj12);getContentPane().add(vLabel12);
		
		
		
		JButton vBtn = new JButton("getValori");
		getContentPane().add(vBtn);
		// AA gets the frame reference so it can read the public fields.
		vBtn.addActionListener(new AA(this));
		
		// Sizes the frame to the grid's preferred size once all 27 components are in.
		pack();
	}
	
	/**
	 * Runs the full setup, then sets the title.
	 */
	public TestObjectField(String sTitle) {
		this(); 
		this.setTitle(sTitle);
	}

	/**
	 * A failure to set the system look and feel is ignored, leaving the default one. The frame is
	 * built only when isConnected is true, since its fields need the server session; otherwise
	 * SessionManager exits with code 0.
	 */
	public static void main(String[] args) {
		String vUsrDir = SystemUtils.USER_HOME;
		LogManager.logSYSOUT("Dir Utente: "+vUsrDir);
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
		AbstractNetServer.getInstance().connect(MainGuiFrame.getClientSessionID(),"testhost.example","TESTUSER","PASSWORD_PLACEHOLDER","","*LIBL","JAJAC0",false,-1);
		if(AbstractNetServer.getInstance().isConnected()){
			LogManager.logSYSOUT("Connessione OK");
			new TestObjectField().setVisible(true);
		}else{
			LogManager.logSYSOUT("Connessione fallita");
			SessionManager.getInstance().manageSystemExit(0);
		}
	}
				
	/**
	 * Places aChild in aFather with GridBagLayout constraints; aFather must already use
	 * GridBagLayout or the cast throws ClassCastException. Every gbc field is overwritten on each
	 * call, and setConstraints keeps its own copy, so earlier children keep their constraints.
	 */
	public void addGui(Container aFather,Component aChild,
						int aGX,int aGY,int aGW,int aGH,
						double aWx,double aWy,int aFill,int aAnchor,Insets aInsets) {
		gbc.gridx = aGX;
		gbc.gridy = aGY;
		gbc.gridwidth = aGW;
		gbc.gridheight = aGH;
		gbc.weightx = aWx;
		gbc.weighty = aWy;
		gbc.fill = aFill;
		gbc.anchor = aAnchor;
		gbc.insets = aInsets;
		((GridBagLayout)aFather.getLayout()).setConstraints(aChild,gbc);
		aFather.add(aChild);
	}

	/**
	 * Fires for vObj8, the only component this frame is registered on.
	 */
	public void focusGained(FocusEvent e) {
		LogManager.logSYSOUT("focusgained di TestObjectField");

	}

	public void focusLost(FocusEvent e) {
		LogManager.logSYSOUT("focuslost di TestObjectField");
	}
	
	/**
	 * Builds one text with type, parameter and response of vObj1 through vObj11 and logs it.
	 */
	class AA implements ActionListener {
		TestObjectField i;
		AA(TestObjectField aa) {i=aa;}
		
		public void actionPerformed(ActionEvent e) {
			StringBuffer vValori = new StringBuffer();
			vValori.append("Obj1 tipo="+i.vObj1.iTipo+"-"+i.vObj1.iParametro+" valore="+i.vObj1.getResponse()+"\n");
			vValori.append("Obj2 tipo="+i.vObj2.iTipo+"-"+i.vObj2.iParametro+" valore="+i.vObj2.getResponse()+"\n");
			vValori.append("Obj3 tipo="+i.vObj3.iTipo+"-"+i.vObj3.iParametro+" valore="+i.vObj3.getResponse()+"\n");
			vValori.append("Obj4 tipo="+i.vObj4.iTipo+"-"+i.vObj4.iParametro+" valore="+i.vObj4.getResponse()+"\n");
			vValori.append("Obj5 tipo="+i.vObj5.iTipo+"-"+i.vObj5.iParametro+" valore="+i.vObj5.getResponse()+"\n");
			vValori.append("Obj6 tipo="+i.vObj6.iTipo+"-"+i.vObj6.iParametro+" valore="+i.vObj6.getResponse()+"\n");
			vValori.append("Obj7 tipo="+i.vObj7.iTipo+"-"+i.vObj7.iParametro+" valore="+i.vObj7.getResponse()+"\n");
			vValori.append("Obj8 tipo="+i.vObj8.iTipo+"-"+i.vObj8.iParametro+" valore="+i.vObj8.getResponse()+"\n");
			vValori.append("Obj9 tipo="+i.vObj9.iTipo+"-"+i.vObj9.iParametro+" valore="+i.vObj9.getResponse()+"\n");
			vValori.append("Obj10 tipo="+i.vObj10.iTipo+"-"+i.vObj10.iParametro+" valore="+i.vObj10.getResponse()+"\n");
			vValori.append("Obj011 tipo="+i.vObj11.iTipo+"-"+i.vObj11.iParametro+" valore="+i.vObj11.getResponse()+"\n");
			
			LogManager.logSYSOUT("VALORI =\n"+vValori.toString());
		}
	}//AA

	/**
	 * Text notifications from vObj8, registered through addTestoListener.
	 */
	public void notifyTesto(FieldEvent evt) {
		LogManager.logSYSOUT("Testo notificato:"+evt.iStringaNotificata);
	}
	
	/**
	 * Minimal Action bound to CTRL+LEFT release: always enabled, ignores property listeners and
	 * values, returns null from getValue and shows an OK info dialog.
	 */
	public class ControlListener implements Action {
		
		public boolean isEnabled() {
			return true;
		}

		public void setEnabled(boolean aB) {		}

		public void addPropertyChangeListener(PropertyChangeListener aListener) {		}

		public void removePropertyChangeListener(PropertyChangeListener aListener) {		}

		public Object getValue(String aKey) {
			return null;
		}

		public void putValue(String aKey,Object aValue) {		}

		public void actionPerformed(ActionEvent aE) {
			ExtendedOptionPane.showInfoDialog(TestObjectField.this,"Info","OK");
			
		}
	}
	
	/**
	 * Logs a fixed 'F4' line when fired.
	 */
	protected class F4ActionListener implements
			ActionListener {
		public void actionPerformed(ActionEvent evt) {
			LogManager.logSYSOUT("F4");
			
		}
	}

}
