/*
 * An OK button that runs the subclass's doAction both when it is clicked and when Enter is typed
 * anywhere in its focused window. It does this by binding Enter in the WHEN_IN_FOCUSED_WINDOW
 * input map to the same action it uses as its click listener. Constructors without the flag bind
 * to the key press, and onRelease true binds to the release instead.
 */
package Telbetix.smeui.uicommand;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class UILoocUpOKButton extends UILoocupButton {
	
	public UILoocUpOKButton( )
	{
		prepare(false);
	}	
	public UILoocUpOKButton( Action anAction )
	{
		super( anAction );
		prepare(false);
	}
	public UILoocUpOKButton( String aText )
	{
		super( aText );
		prepare(false);
	}
	public UILoocUpOKButton( boolean onRelease )
	{
		prepare(onRelease);
	}	
	public UILoocUpOKButton( Action anAction, boolean onRelease )
	{
		super( anAction );
		prepare(onRelease);
	}
	public UILoocUpOKButton( String aText, boolean onRelease )
	{
		super( aText );
		prepare(onRelease);
	}
	public abstract void doAction( ActionEvent evt );
	
	private void prepare(boolean onRelease ) 
	{
		// Enter, with no modifiers.
		KeyStroke vEnterKeyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, onRelease );
		setText( vEnterKeyStroke, "OK", true );
		// One action instance serves both the key binding and the click, so doAction runs the same
		// way for both.
		AbstractAction vListener = new UILoocUoOKButton_actionAdapter();
		getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW).put( vEnterKeyStroke, "ENTER" );
		getActionMap().put( "ENTER", vListener );
		this.addActionListener(vListener);		
	}	
	
	private class UILoocUoOKButton_actionAdapter extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			doAction(evt);
		}
	}	

}
