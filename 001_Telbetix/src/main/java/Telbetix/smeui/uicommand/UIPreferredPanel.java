/*
 * A narrow tabbed side panel with three trees: operation chronology, preferred functions and
 * object cart. Each tree is bound to the module panel and reports its GUI events to the main
 * frame. The action icons on the preferred and cart tabs ask the main frame to open the matching
 * management function. Tabs are built only when a module panel is given, so the no-argument
 * constructor leaves an empty pane. destroy releases the frame, the panel and all three trees.
 */
package Telbetix.smeui.uicommand;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.GarbageUtility;
import Telbetix.smec_s.utility.JTabbedPaneActionIcon;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicart.UICart;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uitree.UITreePanel;
import Telbetix.smeui.uitree.chrontree.UIChronologyPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class UIPreferredPanel
extends JTabbedPane {
	MainGuiFrame iMainFrame = null;
	AbstractModulePanel iPanel = null;
	public UITreePanel iPreferredPanel = null;
	public UITreePanel iObjectCartPanel = null;
    public UITreePanel iChronPanel = null;
	
	/**
	 * Any exception while building is only logged, which can leave the pane partly built.
	 */
	public UIPreferredPanel( AbstractModulePanel  aPanel) {
		iPanel = aPanel;
		try {
			jbInit();
		} catch (Exception e){
            LogManager.error(e);
		}
	}
	
	public UIPreferredPanel() {
		try {
			jbInit();
		} catch (Exception e){
            LogManager.error(e);
		}
	}
	
	void buildPanel() {
        // Construisco il pannello dei preferiti
		if ( iPanel != null ) {
			iMainFrame = iPanel.getMainFrame();
			iPreferredPanel = new UITreePanel( iPanel , UICart.getFunctionsAsXmlDoc().getRootElement(), "A01" , true , true );
			iPreferredPanel.getTree().setRootVisible( false );
			// figlio pannello contenuto nella scheda
			iObjectCartPanel = new UITreePanel( iPanel , UICart.getObjectsAsXmlDoc().getRootElement(), "A01" , true , true );
			iObjectCartPanel.getTree().setRootVisible( false );
            //cronologia operazioni
            iChronPanel = new UIChronologyPanel( iPanel , MainGuiFrame.CHRONOLOGY_DOCUMENT.getRootElement(), "A01" );
            iChronPanel.getTree().setRootVisible( false );
			//al primo passaggio l'xml contenente i preferiti probabilmente e' vuoto e quindi niente tree;
			// allora imposto una dimensione notevole(34500) almeno non cambiera
			iPreferredPanel.addGuiListener(iMainFrame);
			iObjectCartPanel.addGuiListener(iMainFrame);
            iChronPanel.addGuiListener(iMainFrame);
			this.setMinimumSize(new Dimension(200, 34500));
			this.setPreferredSize(new Dimension(200, 34500));
			this.setMaximumSize(new Dimension(200, 34500));
            Icon vIcona = IconUtility.getImageIcon("LOOCUP_UITREE_MOD") ;
            //cronologia
            insertTab(LangManager.getMessage("VAL.0020"), null, iChronPanel , "", 0 );            
            //preferiti scheda
			insertTab(LangManager.getMessage("VAL.0019") , new JTabbedPaneActionIcon( this , iPreferredPanel , vIcona , new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					// Reads iMainFrame when clicked, not when the tab is built.
					iMainFrame.guiActionRequested("F(INT;JA_CART;GESFUN)");
				}
			}  , true/*isActive*/) , iPreferredPanel , "Clicca sull'icona per gestione" , 0);
            //carrello oggetti
			insertTab(LangManager.getMessage("VAL.0018") , new JTabbedPaneActionIcon( this , iObjectCartPanel , vIcona , new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					iMainFrame.guiActionRequested("F(INT;JA_CART;GESOBJ)");
				}
			}  , true/*isActive*/) , iObjectCartPanel , "Clicca sull'icona per gestione" , 0);
            // set indice voce - letto referenziando la voce tastiera
			setMnemonicAt(  0 ,  KeyEvent.VK_O ); 
			setMnemonicAt(  1 ,  KeyEvent.VK_P ); 
            setMnemonicAt(  2 ,  KeyEvent.VK_C );
            // The preferred-functions tab is selected at start, although it sits in the middle.
            setSelectedComponent(iPreferredPanel);
		}
	}
	
	private void jbInit() throws Exception {
		buildPanel();
	}
	
    /**
     * Al fine di evitare memory leak
     */
    public void destroy () {
        // Drops the references and frees the three trees. The null checks make a repeated call
        // do nothing more.
        iMainFrame = null ;
        iPanel = null;
        if ( iObjectCartPanel != null) {
            iObjectCartPanel.destroy();
            GarbageUtility.freeComponent(iObjectCartPanel);
            iObjectCartPanel = null;
        }
        if (iPreferredPanel != null) {
            iPreferredPanel.destroy();
            GarbageUtility.freeComponent(iPreferredPanel);
            iPreferredPanel = null;
        }
        if (iChronPanel != null) {
            iChronPanel.destroy();
            GarbageUtility.freeComponent(iChronPanel);
            iChronPanel = null;
        }
        
    }


            
	
}
