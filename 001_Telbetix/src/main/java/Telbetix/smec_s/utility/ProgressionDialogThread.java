/*
 * Shows a modal progress dialog and runs the subclass's run body on this thread once that dialog
 * is open. A subclass sets its options with setMaxValue, setUndecorated and setDimension, then
 * calls doThread, which builds the dialog from those settings, shows it and starts the thread from
 * the window-opened event. From run the task reports through setCurrentValue and setText. It
 * finishes with closeThread, which disposes the dialog and so releases the caller that is blocked
 * in doThread.
 */
package Telbetix.smec_s.utility;

import Telbetix.smec_s.utility.lang.LangManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Discendi da questa classe e implementa il metodo <code>run</code> con il task che ti serve. Fai partire il
 * thread con il metodo <code>doThread</code>
 */

public abstract class ProgressionDialogThread extends Thread
{
    /**
     * Created by buildWaitDialog and null until doThread runs; it is protected so subclasses can
     * reach the dialog directly.
     */
    protected JDialog iWaitDialog = null;
    private JProgressBar iProgressBar = null;
    private File iFromDirectory;
    private File iToDirectory;
    private boolean iDelete;
    /**
     * -1 means the total is unknown and selects an indeterminate bar; any other value becomes the
     * bar's maximum, with 0 as the minimum.
     */
    private int iMaxValue = -1;
    private boolean iMessageLabelVisible;
    private JLabel iMessageLabel;
    private Window iFather;
    private String iWaitDialogTitle;
    private boolean iUndecorated;
    /**
     * Null keeps the default size of 300 x 100.
     */
    private Dimension iDimension = null;

    // costruttori
    public ProgressionDialogThread ()
    {
        this ( null,"Progress status" );
    }
    public ProgressionDialogThread ( String aWaitDialogTitle )
    {
        this ( null,aWaitDialogTitle );
    }
    public ProgressionDialogThread ( Window aFather,
            String aWaitDialogTitle )
    {
        iFather = aFather;
        iWaitDialogTitle = aWaitDialogTitle;
    }

    public void setUndecorated (boolean aUndecorated)
    {
        iUndecorated = aUndecorated;
    }
    public void setMaxValue ( int aMaxValue )
    {
        // The bar's mode is chosen only once, in buildWaitDialog. A call after doThread updates
        // the bounds but does not turn an indeterminate bar into a determinate one, so call this
        // before doThread to get a determinate bar.
        iMaxValue = aMaxValue;
        if ( iProgressBar != null )
        {
            iProgressBar.setMinimum( 0 );
            iProgressBar.setMaximum( aMaxValue );
        }
    }
    public void setDimension ( Dimension aDimension )
    {
        iDimension = aDimension;
    }
    /**
     * Reads the current settings, so every setter must be called before doThread. The owner must
     * be null, a Frame or a Dialog: a null owner falls into the Dialog branch, and any other
     * Window makes the cast throw ClassCastException.
     */
    private void buildWaitDialog ()
    {
        // costruzione dialog di attesa
        if ( iFather instanceof Frame)
            iWaitDialog = new JDialog ( (Frame)iFather,iWaitDialogTitle,true );
        else
            iWaitDialog = new JDialog ( (Dialog)iFather,iWaitDialogTitle,true );
        iWaitDialog.getContentPane ().setLayout ( new BorderLayout () );
        iProgressBar = new JProgressBar ();
        // se non conosco il numero degli elementi indeterminato
        // e rendo disponibile la pecentuale
        if ( iMaxValue == -1 )
        {
            iProgressBar.setIndeterminate ( true );
            iProgressBar.setStringPainted ( false );
        }
        else
        {
            iProgressBar.setIndeterminate ( false );
            iProgressBar.setStringPainted ( true );
            iProgressBar.setMinimum( 0 );
            iProgressBar.setMaximum( iMaxValue );
        }
        // se devo far vedere l'indeterminata
        // metto la stringa il titolo
        if ( iUndecorated )
        {
            // With no title bar the title can't be seen, so an indeterminate bar shows it as its
            // own text. A determinate bar then paints no text at all, which keeps the string set
            // by setCurrentValue hidden.
            iWaitDialog.setUndecorated ( true );
            if ( iProgressBar.isIndeterminate()
            && ! StringUtility.isEmptyString ( iWaitDialogTitle )
            )
            {
                iProgressBar.setStringPainted ( true );
                iProgressBar.setString ( iWaitDialogTitle );
            }
            else
                iProgressBar.setStringPainted ( false );
        }
        iMessageLabel = new JLabel ( "" );
        // aggiungo al contenitore
        iWaitDialog.getContentPane ().add ( iProgressBar,BorderLayout.CENTER );
        iWaitDialog.getContentPane ().add ( iMessageLabel,BorderLayout.SOUTH );
        if ( iDimension != null )
            iWaitDialog.setSize ( iDimension );
        else
            iWaitDialog.setSize ( 300,100 );
        // With an owner the dialog is centred over it; otherwise it is centred on the screen.
        if ( iFather != null )
            FrameUtilites.centraFinestraSuComponente (iWaitDialog,iFather,
                    false);
        else
            FrameUtilites.centraFinestra ( iWaitDialog );
    }
    /**
     * The thread starts once the dialog has opened, because setVisible on the modal dialog blocks the caller until
     * closeThread disposes it. run must end with closeThread, or the caller stays blocked.
     */
    public void doThread ()
    {
        // Built first so that the listener and the progress bar exist before the dialog appears.
        buildWaitDialog();
        iWaitDialog.addWindowListener ( new WindowAdapter ()
        {
            @Override
            public void windowOpened ( WindowEvent aEvent )
            {
                // Thread.start may be called only once, so each instance supports a single
                // doThread; a second call throws IllegalThreadStateException when its dialog
                // opens.
                ProgressionDialogThread.this.start ();
            }
        } );
        iWaitDialog.setVisible ( true );
    }
    /**
     * Ignored for an indeterminate bar. It needs the bar built by doThread, so call it from run or
     * later. The bar text is message MSG.0343 filled with the value and the maximum; for item 5 of
     * 20 those are "5" and "20".
     */
    public void setCurrentValue ( int aValue )
    {
        if ( ! iProgressBar.isIndeterminate () )
        {
            iProgressBar.setValue ( aValue );
            iProgressBar.setString (
                    LangManager.getMessage ( "MSG.0343",
                    String.valueOf ( aValue ),
                    String.valueOf ( iProgressBar.getMaximum () ) ) );
        }
    }
    public int getCurrentValue ()
    {
        return iProgressBar.getValue();
    }
    /**
     * Writes to the label at the bottom of the dialog; like setCurrentValue, it needs the dialog
     * already built by doThread.
     */
    public void setText ( String aLabelText )
    {
        iMessageLabel.setText ( aLabelText );
    }
    public String getText ()
    {
        return iMessageLabel.getText ();
    }
    public void closeThread ()
    {
        // Disposing the modal dialog returns control from setVisible in doThread to its caller;
        // the thread itself keeps running until run returns.
        iWaitDialog.dispose ();
    }
}
