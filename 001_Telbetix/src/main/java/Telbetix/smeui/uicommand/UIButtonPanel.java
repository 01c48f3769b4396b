/*
 * Builds the command bar shown with a module panel: a row of function-key buttons on the left, a
 * strip of the module's custom-action buttons in the centre with its scroll bars hidden,
 * back/forward/list buttons on the right and, outside dialog modules, a short-path panel on top.
 * The constructor creates one button per fixed key. buildCompletePanel then relabels and enables
 * those buttons from the owner's fixed-function map, gathers the custom actions, lays everything
 * out in jbInit and binds keystrokes on the owner through setupKeys followed by setupCustomKeys.
 * Clicks and key presses reach iFixButton_actionPerformed or iCenterButton_actionPerformed, which
 * run the owner's work in a SwingWorker. Both handlers also close the list dialog that
 * iNavButtonList_actionPerformed opens, whose state (iIsListActive, iListDialog) they share with
 * the dialog's window listener.
 */
package Telbetix.smeui.uicommand;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.SwingWorker;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.CustomActionKeyFunction;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.ModulePanel;
import Telbetix.smeui.uimainmodule.UIFunctionPreview;
import Telbetix.smeui.uimainmodule.UIShortPathPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * A BorderLayout panel that keeps no copy of the keystroke bindings it creates; it writes them
 * straight into the owner module's input and action maps.
 */
public class UIButtonPanel extends JPanel implements KeyListener
{
  private static final long serialVersionUID = 8472091235527024781L;

public static final int NUM_BOTTONI = 5;

  BorderLayout iMainLayout = new BorderLayout();
  /**
   * Holds the fixed function-key buttons in a single GridBag row; only buttons that are enabled
   * when jbInit runs are added here, so getFixedButton and setEnabledButton see just those.
   */
  JPanel iFixButtonPanel = new JPanel();
  /**
   * Both scroll bar policies are set to never, so the centre strip is paged only by the back and
   * forward buttons, which change the horizontal bar's value.
   */
  JScrollPane iCenterScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  /**
   * Replaced in jbInit by the panel that buildCenterButtonPanel returns, so getCustomButton and
   * setEnabledButton work on that new panel.
   */
  JPanel iCenterButtonPanel = new JPanel();
  JPanel iNavigationButtonPanel = new JPanel();
  /**
   * Stays null when the owner is a ModulePanel, because then no short-path panel is created;
   * getShortPathPanel returns null in that case.
   */
  UIShortPathPanel iShortPathPanel = null;

  GridBagLayout iFixButtonLayout = new GridBagLayout();
  /**
   * Maps each of the owner's fixed key objects to its bar button; filled once in the constructor
   * with 26 entries (F1 to F24 plus CTRL and ENTER) and read by jbInit and buildButtonListPanel in
   * sorted key order.
   */
  Hashtable<FunctionKeyObject,UILoocupButton> iFixButtonHash = new Hashtable<FunctionKeyObject,UILoocupButton>();
  /**
   * Maps a custom button key to its action; only custom entries with both a key and an action are
   * stored, and a later entry with an equal key replaces an earlier one.
   */
  Hashtable<FunctionKeyObject,AbstractAction> iCustomButtonHash = new Hashtable<FunctionKeyObject,AbstractAction>();
  /**
   * True while the button-list dialog is open: set by the dialog's windowOpened, cleared on
   * closing or closed, and also cleared by the action handlers when they dispose the dialog.
   */
  boolean iIsListActive = false;
  /**
   * The list dialog currently or last opened; it is only dereferenced while iIsListActive is true.
   */
  JDialog iListDialog = null;

  UILoocupButton iNavButtonBack = new UILoocupButton();
  GridBagLayout iNavigationButtonLayout = new GridBagLayout();
  UILoocupButton iNavButtonForw = new UILoocupButton();
  UILoocupButton iNavButtonList = new UILoocupButton();
  JLabel iStopLabel = new JLabel();
  Border iEtchedBorder;
  Border border2;
  Border border3;

  /**
   * Module that owns this bar; its fixed-function map, custom action list and function methods are
   * what every button drives, and its input and action maps receive the keystroke bindings.
   */
  AbstractModulePanel iOwnerModule = null;
  
  
  /**
   * True when the owner is a ModulePanel; in that case the short-path panel is neither built,
   * shown nor added.
   */
  private boolean isInDialog;

  /**
   * Creates the fixed buttons before buildCompletePanel runs, because buildCompletePanel looks
   * them up in iFixButtonHash to relabel and enable them.
   */
  public UIButtonPanel(AbstractModulePanel aOwnerModule)
  {
    super();
    iOwnerModule = aOwnerModule;
    isInDialog = iOwnerModule instanceof ModulePanel;
    if(isInDialog)
    {}
    else
    {
    	iShortPathPanel = new UIShortPathPanel(aOwnerModule.getFather());
    }

		//	Funzioni fisse
		iFixButtonHash.put(iOwnerModule.iKeyF01,new UILoocupButton(AbstractModulePanel.F01_KEY,iOwnerModule.iKeyF01.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF02,new UILoocupButton(AbstractModulePanel.F02_KEY,iOwnerModule.iKeyF02.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF03,new UILoocupButton(AbstractModulePanel.F03_KEY,iOwnerModule.iKeyF03.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF04,new UILoocupButton(AbstractModulePanel.F04_KEY,iOwnerModule.iKeyF04.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF05,new UILoocupButton(AbstractModulePanel.F05_KEY,iOwnerModule.iKeyF05.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF06,new UILoocupButton(AbstractModulePanel.F06_KEY,iOwnerModule.iKeyF06.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF07,new UILoocupButton(AbstractModulePanel.F07_KEY,iOwnerModule.iKeyF07.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF08,new UILoocupButton(AbstractModulePanel.F08_KEY,iOwnerModule.iKeyF08.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF09,new UILoocupButton(AbstractModulePanel.F09_KEY,iOwnerModule.iKeyF09.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF10,new UILoocupButton(AbstractModulePanel.F10_KEY,iOwnerModule.iKeyF10.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF11,new UILoocupButton(AbstractModulePanel.F11_KEY,iOwnerModule.iKeyF11.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF12,new UILoocupButton(AbstractModulePanel.F12_KEY,iOwnerModule.iKeyF12.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF13,new UILoocupButton(AbstractModulePanel.F13_KEY,iOwnerModule.iKeyF13.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF14,new UILoocupButton(AbstractModulePanel.F14_KEY,iOwnerModule.iKeyF14.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF15,new UILoocupButton(AbstractModulePanel.F15_KEY,iOwnerModule.iKeyF15.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF16,new UILoocupButton(AbstractModulePanel.F16_KEY,iOwnerModule.iKeyF16.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF17,new UILoocupButton(AbstractModulePanel.F17_KEY,iOwnerModule.iKeyF17.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF18,new UILoocupButton(AbstractModulePanel.F18_KEY,iOwnerModule.iKeyF18.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF19,new UILoocupButton(AbstractModulePanel.F19_KEY,iOwnerModule.iKeyF19.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF20,new UILoocupButton(AbstractModulePanel.F20_KEY,iOwnerModule.iKeyF20.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF21,new UILoocupButton(AbstractModulePanel.F21_KEY,iOwnerModule.iKeyF21.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF22,new UILoocupButton(AbstractModulePanel.F22_KEY,iOwnerModule.iKeyF22.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF23,new UILoocupButton(AbstractModulePanel.F23_KEY,iOwnerModule.iKeyF23.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyF24,new UILoocupButton(AbstractModulePanel.F24_KEY,iOwnerModule.iKeyF24.getDescription()));

		// CTRL and ENTER get buttons just like the function keys, so they go through the same
		// enabling, layout and dispatch steps.
		iFixButtonHash.put(iOwnerModule.iKeyCTRL,new UILoocupButton(AbstractModulePanel.CTRL_KEY,iOwnerModule.iKeyCTRL.getDescription()));
		iFixButtonHash.put(iOwnerModule.iKeyENTER,new UILoocupButton(AbstractModulePanel.ENTER_KEY,iOwnerModule.iKeyENTER.getDescription()));


	// Must come last, since it needs the owner, isInDialog, the short-path panel and the filled
	// fixed-button map.
	buildCompletePanel();
  }

	/**
	 * Brings the bar in line with the owner's current settings and then builds it; the enabling
	 * pass has to come before jbInit, because jbInit places only buttons that are enabled at that
	 * moment.
	 */
	private void buildCompletePanel()
	{
		if(isInDialog)
		{}
		else
		{
			// Shows the short-path panel only if the owner's parent frame says it should be
			// visible.
			iShortPathPanel.setVisible(iOwnerModule.getFather().isShortPathPanelVisible());
		}

		Hashtable<FunctionKeyObject,Boolean> vFixMap = iOwnerModule.getFixedFunctionMap();
		ArrayList<FunctionKeyObject> vKeyList = new ArrayList<FunctionKeyObject>(vFixMap.keySet());
		// Sorting gives a stable order of updates; it relies on FunctionKeyObject being
		// comparable, as every other sort in this class does.
		Collections.sort(vKeyList);
		Iterator<FunctionKeyObject> vIter = vKeyList.iterator();
		while(vIter.hasNext())
		{
			FunctionKeyObject vFunKeyObj = vIter.next();
			Boolean vBool = vFixMap.get(vFunKeyObj);
			if(vBool != null)
			{
				// Buttons are found by scanning the keys with equalsKey rather than by a Hashtable
				// lookup, so the match follows equalsKey and not equals/hashCode; the first match
				// ends the scan.
				Enumeration<FunctionKeyObject> vButtEnum = iFixButtonHash.keys();
				UILoocupButton vButt = null;
				while(vButtEnum.hasMoreElements())
				{
					FunctionKeyObject vThisFun = vButtEnum.nextElement();
					if(vThisFun.equalsKey(vFunKeyObj))
					{
						vButt = iFixButtonHash.get(vThisFun);
						if(vButt != null)
						{
							String vDescr = vFunKeyObj.getDescription();
							String vToString = vFunKeyObj.toString();
							String vFunKey = vFunKeyObj.getKey();

							// The button takes its label, its tooltip ("name= description") and
							// its component name from the map's key object, not from the object it
							// was created with.
							vButt.setText(vFunKeyObj.getStroke(),vDescr);
							vButt.setToolTipText(vToString + "= " + vDescr);
							vButt.setName(vFunKey);
							//Per l'icona si utilizza il metodo definitivo
							iFixButtonHash.put(vThisFun,vButt);
						}
						break;
					}
				}
				// A map key with no matching button is skipped; a matched button is enabled or
				// disabled by the mapped Boolean, and a disabled button is later left out of the
				// bar.
				if(vButt != null)
					vButt.setEnabled(vBool.booleanValue());
			}
		}

		// Custom actions are collected into iCustomButtonHash, which buildCenterButtonPanel and
		// buildButtonListPanel later turn into buttons.
		ArrayList<CustomActionKeyFunction> vList = iOwnerModule.getCustomActionList();
		Iterator<CustomActionKeyFunction> iter = vList.iterator();
		while(iter.hasNext())
		{
			CustomActionKeyFunction item = iter.next();
		  FunctionKeyObject vButtKey = item.getButtonKey();
		  UIAbstractAction vAction = item.getAction();
			if(vButtKey != null && vAction != null)
				iCustomButtonHash.put(vButtKey,vAction);
		}

		// A failure during layout is only logged, so the bar may be partly built while the key
		// bindings below are still installed.
		try
			{
				jbInit();
			}
			catch(Exception e)
			{
				LogManager.error(e);
			}
			// setupKeys replaces the owner's action map with a new one, so setupCustomKeys has to
			// run after it; in the other order the custom actions would be dropped from the action
			// map.
			setupKeys(iOwnerModule);
			setupCustomKeys(iOwnerModule);

			//inizialmente disattivare il pulsante hilighter= back per la navigazione in avanti
			//e back
			//dato che la scroll pane e' vuota
			if(iOwnerModule.getCustomActionList().size() < 1)
			{
				// The test reads the owner's full custom list, so entries skipped earlier for a
				// missing key or action still keep the navigation buttons enabled.
				iNavButtonBack.setEnabled(false);
				iNavButtonForw.setEnabled(false);
			}
	}

	/**
	 * @param aOwnerPanel
	 * Servono per applicare le azioni definite per i tasti
	 */
	private void setupCustomKeys(AbstractModulePanel aOwnerPanel)
	{
	  // Binds each custom action's keystroke in the owner's focused-window input map, using the
	  // keystroke itself as the action-map key; entries without a keystroke get no binding.
	  ArrayList<CustomActionKeyFunction> vCustomActionList = aOwnerPanel.getCustomActionList();
		//Creazione della input map per collegare in input i tasti fisici
		Iterator<CustomActionKeyFunction> vIter = vCustomActionList.iterator();
		while(vIter.hasNext())
		{
			CustomActionKeyFunction vItem = vIter.next();
			KeyStroke vStrokeObject = vItem.getKeyStroke();
			UIAbstractAction vToDoAction = vItem.getAction();
			if(vStrokeObject != null)
			{
			  // When the keystroke is one of the plain or Shift F1–F12 strokes that setupKeys
			  // binds, its existing binding is cleared first, so the custom action takes over that
			  // key from the fixed function.
			  if(isFixedKeyObject(vStrokeObject))
			  {
			  	aOwnerPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(vStrokeObject,null);
					aOwnerPanel.getActionMap().put(vStrokeObject,null);
			  }
			  // The input map entry for an equal keystroke is replaced, so a custom action on
			  // plain F5 takes the place of the F05_KEY binding that setupKeys installed.
			  aOwnerPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(vStrokeObject,vStrokeObject);
			  aOwnerPanel.getActionMap().put(vStrokeObject,vToDoAction);
			}
		}
	}

	/**
	 * @param aStrokeObject
	 * Ritorna true se la funzione con KeyStroke in ingresso e' una funzione fissa
	 * dell'applicazione
	 * @return
	 */
	private boolean isFixedKeyObject(KeyStroke aStrokeObject)
	{
	  // Returns false for null and for any key other than F1–F12.
	  boolean vIsFixedKey = false;

	  if(aStrokeObject != null)
	  {
	    switch (aStrokeObject.getKeyCode())
      {
        case KeyEvent.VK_F1 :
        case KeyEvent.VK_F2 :
        case KeyEvent.VK_F3 :
        case KeyEvent.VK_F4 :
        case KeyEvent.VK_F5 :
        case KeyEvent.VK_F6 :
        case KeyEvent.VK_F7 :
        case KeyEvent.VK_F8 :
        case KeyEvent.VK_F9 :
        case KeyEvent.VK_F10 :
        case KeyEvent.VK_F11 :
        case KeyEvent.VK_F12 :
        {
          // Only a plain press or Shift counts; Ctrl+F5, for instance, gives false, so nothing is
          // cleared before that custom binding is added.
          vIsFixedKey = aStrokeObject.getModifiers() == 0 || aStrokeObject.getModifiers() == InputEvent.SHIFT_DOWN_MASK;
    	    break;
        }
      }
	  }

	  return vIsFixedKey;
	}


	/**
	 * @param aPanel
	 * Servono per applicare le azioni definite per
	 * i tasti fissi
	 */
	private void setupKeys(AbstractModulePanel aPanel)
	{
		//Creazione della input map per collegare in input i tasti fisici
		InputMap vInputMap = aPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Plain F1–F12 map to F01_KEY–F12_KEY; every stroke fires on press, not on release, and
		// applies whenever the owner's window has focus.
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0,false), AbstractModulePanel.F01_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2,0,false), AbstractModulePanel.F02_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0,false), AbstractModulePanel.F03_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4,0,false), AbstractModulePanel.F04_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0,false), AbstractModulePanel.F05_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6,0,false), AbstractModulePanel.F06_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7,0,false), AbstractModulePanel.F07_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8,0,false), AbstractModulePanel.F08_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9,0,false), AbstractModulePanel.F09_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10,0,false), AbstractModulePanel.F10_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11,0,false), AbstractModulePanel.F11_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12,0,false), AbstractModulePanel.F12_KEY);
		// Shift plus F1–F12 gives the second bank: Shift+F3, for example, maps to F15_KEY, so the
		// 24 fixed functions need only 12 physical keys.
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F13_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F14_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F15_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F16_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F17_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F18_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F19_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F20_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F21_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F22_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F23_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12,InputEvent.SHIFT_DOWN_MASK,false), AbstractModulePanel.F24_KEY);
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false), AbstractModulePanel.ENTER_KEY);
		// Pressing Ctrl on its own triggers the CTRL_KEY function.
		vInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL,0,false), AbstractModulePanel.CTRL_KEY);

		//creazione della action map per definire le azioni legate al cliccaggio dei pulsanti
		ActionMap vActionMap = new ActionMap();
		// Each adapter carries its key, so iFixButton_actionPerformed can tell which function to
		// run.
		vActionMap.put(AbstractModulePanel.F01_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F01_KEY));
		vActionMap.put(AbstractModulePanel.F02_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F02_KEY));
		vActionMap.put(AbstractModulePanel.F03_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F03_KEY));
		vActionMap.put(AbstractModulePanel.F04_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F04_KEY));
		vActionMap.put(AbstractModulePanel.F05_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F05_KEY));
		vActionMap.put(AbstractModulePanel.F06_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F06_KEY));
		vActionMap.put(AbstractModulePanel.F07_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F07_KEY));
		vActionMap.put(AbstractModulePanel.F08_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F08_KEY));
		vActionMap.put(AbstractModulePanel.F09_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F09_KEY));
		vActionMap.put(AbstractModulePanel.F10_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F10_KEY));
		vActionMap.put(AbstractModulePanel.F11_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F11_KEY));
		vActionMap.put(AbstractModulePanel.F12_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F12_KEY));
		//2° gruppo
		vActionMap.put(AbstractModulePanel.F13_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F13_KEY));
		vActionMap.put(AbstractModulePanel.F14_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F14_KEY));
		vActionMap.put(AbstractModulePanel.F15_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F15_KEY));
		vActionMap.put(AbstractModulePanel.F16_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F16_KEY));
		vActionMap.put(AbstractModulePanel.F17_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F17_KEY));
		vActionMap.put(AbstractModulePanel.F18_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F18_KEY));
		vActionMap.put(AbstractModulePanel.F19_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F19_KEY));
		vActionMap.put(AbstractModulePanel.F20_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F20_KEY));
		vActionMap.put(AbstractModulePanel.F21_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F21_KEY));
		vActionMap.put(AbstractModulePanel.F22_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F22_KEY));
		vActionMap.put(AbstractModulePanel.F23_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F23_KEY));
		vActionMap.put(AbstractModulePanel.F24_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.F24_KEY));
		//ENTER
		vActionMap.put(AbstractModulePanel.ENTER_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.ENTER_KEY));
		vActionMap.put(AbstractModulePanel.CTRL_KEY,new UIButtonPanel_iFixButton_actionAdapter(this,AbstractModulePanel.CTRL_KEY));

		// The input map is the owner's existing one, so earlier entries stay in it; the action map
		// is a new one with no parent, so any actions the owner had before are dropped.
		aPanel.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW,vInputMap);
		aPanel.setActionMap(vActionMap);
	}

	private void jbInit() throws Exception
  {
			// Called once from buildCompletePanel, after the buttons have been enabled or
			// disabled.
			iEtchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));

		this.setLayout(iMainLayout);
    iFixButtonPanel.setLayout(iFixButtonLayout);
		// Every fixed button, placed or not, gets its sizes, icon and click listener here, so the
		// copies made in buildButtonListPanel inherit the icon.
		Enumeration<FunctionKeyObject> vButtEnum = iFixButtonHash.keys();
		while(vButtEnum.hasMoreElements())
		{
			FunctionKeyObject vKey = vButtEnum.nextElement();
			UILoocupButton vButt = iFixButtonHash.get(vKey);
			vButt.setMaximumSize(UILoocupButton.DIM_50x29);
			vButt.setMinimumSize(UILoocupButton.DIM_50x29);
			vButt.setPreferredSize(UILoocupButton.DIM_26x29);
			String vKeyString = vKey.getKey();
			String vKeyDescr = vKey.getDescription();

			ImageIcon vIcon = null;
			//gestioni delle icone tramite icon manager
			if("INVIO".equalsIgnoreCase(vKeyString))
				vKeyString = "ENTER";
			else
				vKeyString = vKeyString.toUpperCase();
			// Resource names come from the key string: "INVIO" in any case becomes LOOCUP_ENTER,
			// and a key of "f3" becomes LOOCUP_F3.
			String vResourceName = "LOOCUP_" + vKeyString;
			URL vIconUrl = IconUtility.getIcon(vResourceName);
			if(vIconUrl != null)
			{
				vIcon = new ImageIcon(vIconUrl);
				if(vIcon != null)
				{
					vButt.setIcon(vIcon,true);
				}
			}
			else
			{
				// When there is no icon for the key, LOOCUP_DEFAULT is used; if that is missing
				// too, the button gets no icon.
				vIconUrl = IconUtility.getIcon("LOOCUP_DEFAULT");
				if(vIconUrl != null)
				{
					vIcon = new ImageIcon(vIconUrl);
					if(vIcon != null)
					{
						vButt.setIcon(vIcon,true);
					}
				}
			}

			//aggiunta dell'action listener
			vButt.addActionListener(new UIButtonPanel_iFixButton_actionAdapter(this,vKey.getStroke()));
		}

    // The navigation buttons get tooltips looked up by message key and fixed icons; back and
    // forward page the centre strip, and list opens the full-list dialog.
    iNavButtonBack.setPreferredSize(UILoocupButton.DIM_26x29);
    iNavButtonBack.setToolTipText(LangManager.getMessage("LAB.0247"));
    iNavButtonBack.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_REW")));
    iNavButtonBack.addActionListener(new UIButtonPanel_iNavButtonBack_actionAdapter(this));
    iNavigationButtonPanel.setLayout(iNavigationButtonLayout);
    iNavButtonForw.setPreferredSize(UILoocupButton.DIM_26x29);
    iNavButtonForw.setToolTipText(LangManager.getMessage("LAB.0248"));
    iNavButtonForw.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_FWD")));
    iNavButtonForw.addActionListener(new UIButtonPanel_iNavButtonForw_actionAdapter(this));
    iNavButtonList.setPreferredSize(UILoocupButton.DIM_26x29);
    iNavButtonList.setToolTipText(LangManager.getMessage("LAB.0249"));
    iNavButtonList.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_LIST")));
    iNavButtonList.addActionListener(new UIButtonPanel_iNavButtonList_actionAdapter(this));
    iFixButtonPanel.setBorder(iEtchedBorder);
    iCenterButtonPanel.setBorder(iEtchedBorder);
    iNavigationButtonPanel.setBorder(iEtchedBorder);
    iCenterScrollPane.setBorder(iEtchedBorder);
    this.add(iFixButtonPanel, BorderLayout.WEST);
    this.add(iNavigationButtonPanel, BorderLayout.EAST);
    // The keys are copied out and sorted so the enabled buttons appear from left to right in key
    // order.
    Iterator<FunctionKeyObject> vEnum = iFixButtonHash.keySet().iterator();
    ArrayList<FunctionKeyObject> vKeyList = new ArrayList<FunctionKeyObject>();
    while(vEnum.hasNext())
    	vKeyList.add(vEnum.next());

    Object[] vKeyListArr = vKeyList.toArray();
    Arrays.sort(vKeyListArr);

    int vCounter = 0;
    for(int i = 0 ; i < vKeyListArr.length; i++)
    {

    	FunctionKeyObject vKey = (FunctionKeyObject)vKeyListArr[i];
    	UILoocupButton vButt = iFixButtonHash.get(vKey);
			if(vButt.isEnabled())
			{
		    int vRowInset = 0;
		    // vCounter grows only for placed buttons, so disabled keys leave no gaps in the row.
		    iFixButtonPanel.add(vButt, new GridBagConstraints(vCounter++, vRowInset, 1, 1, 0.0, 0.0
		            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
    }

    // The strip is built from iCustomButtonHash and put in the scroll pane; both bars are also
    // hidden, so only the navigation buttons move the view.
    iCenterButtonPanel = buildCenterButtonPanel();
    iCenterScrollPane.getViewport().add(iCenterButtonPanel, null);
    iCenterScrollPane.getHorizontalScrollBar().setVisible(false);
    iCenterScrollPane.getVerticalScrollBar().setVisible(false);

    // The three navigation buttons sit in one row, back, forward, list, each with a 2-pixel
    // margin.
    iNavigationButtonPanel.add(iNavButtonBack,    	new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    iNavigationButtonPanel.add(iNavButtonForw,    	new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    iNavigationButtonPanel.add(iNavButtonList,    	new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    this.add(iCenterScrollPane, BorderLayout.CENTER);
    if(isInDialog)
    {}
    else
    {
    	this.add(iShortPathPanel, BorderLayout.NORTH);
    }
    // Making the bar a focus cycle root keeps Tab traversal among its own components.
    this.setFocusCycleRoot(true);
  }

  private JPanel getFixedButtonPanel()
  {
  	return iFixButtonPanel;
  }

  /**
   * Returns the placed fixed button whose stroke equals aKey, or null; buttons left out of the bar
   * because they were disabled are never found, and aKey must not be null.
   */
  public UILoocupButton getFixedButton(KeyStroke aKey)
  {
  	Component[] vComponents = getFixedButtonPanel().getComponents();
  	for(int i=0;i<vComponents.length;i++)
  	{
  		if(vComponents[i] instanceof UILoocupButton)
  		{
  			UILoocupButton vThisButt = (UILoocupButton)vComponents[i];
  			if(aKey.equals(vThisButt.getStroke()))
  				return vThisButt;
  		}
  	}
  	return null;
  }

  private JPanel getCenterButtonPanel()
  {
  	return iCenterButtonPanel;
  }

  /**
   * Finds a centre-strip button by component name, ignoring case; the names are the key strings
   * set in buildCenterButtonPanel, and aKey must not be null.
   */
  public UILoocupButton getCustomButton(String aKey)
  {
  	Component[] vComponents = getCenterButtonPanel().getComponents();
  	for(int i=0;i<vComponents.length;i++)
  	{
  		if(vComponents[i] instanceof UILoocupButton)
  		{
  			UILoocupButton vThisButt = (UILoocupButton)vComponents[i];
  			if(aKey.equalsIgnoreCase(vThisButt.getName()))
  				return vThisButt;
  		}
  	}
  	return null;
  }

  /**
   * @param aEnabled
   * Imposta lo stato dei pulsanti
   */
  public void setEnabledButton(boolean aEnabled)
  {
  	// Enables or disables every button in the centre strip and every placed fixed button; the
  	// navigation buttons and the unplaced fixed buttons keep their state.
  	Component[] vComponents = getCenterButtonPanel().getComponents();
  	for(int i=0;i<vComponents.length;i++)
  	{
  		if(vComponents[i] instanceof UILoocupButton)
  		{
  			UILoocupButton vThisButt = (UILoocupButton)vComponents[i];
  			vThisButt.setEnabled(aEnabled);
  		}
  	}

  	vComponents = getFixedButtonPanel().getComponents();
  	for(int i=0;i<vComponents.length;i++)
  	{
  		if(vComponents[i] instanceof UILoocupButton)
  		{
  			UILoocupButton vThisButt = (UILoocupButton)vComponents[i];
  			vThisButt.setEnabled(aEnabled);
  		}
  	}

  }

  /**
   * Creates a new right-aligned strip of 130x29 buttons, one per custom key in sorted order; it
   * does not change iCenterButtonPanel itself.
   */
  public JPanel buildCenterButtonPanel()
  {
    JPanel vCenterButtonPanel = new JPanel();
		vCenterButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		Object[] vArr = iCustomButtonHash.keySet().toArray();
		Arrays.sort(vArr);

		for(int vCounter = 0 ; vCounter < vArr.length; vCounter++)
		{
			FunctionKeyObject vKey = (FunctionKeyObject)vArr[vCounter];
			String vKeyString = vKey.getKey();
			String vKeyDescr = vKey.getDescription();
			KeyStroke vKeyStroke = vKey.getStroke();

			UILoocupButton vButt = null;
			// Keys without a keystroke get a plain text button labelled "key= description"; keys
			// with one use the stroke constructor with the description.
			if(vKeyStroke == null)
			{
				vButt = new UILoocupButton(vKeyString);
				vButt.setText(vKeyString + "= " + vKeyDescr);
				vButt.setToolTipText(vKeyDescr);
			}
			else
				vButt = new UILoocupButton(vKeyStroke,vKeyDescr,false);
			vButt.setMinimumSize(UILoocupButton.DIM_130x29);
			vButt.setPreferredSize(UILoocupButton.DIM_130x29);
			vButt.setMaximumSize(UILoocupButton.DIM_130x29);
			// The name is what getCustomButton and iCenterButton_actionPerformed match on, so it
			// has to stay the key string.
			vButt.setName(vKeyString);

	  	// A throwaway check box supplies the look-and-feel's default check box font for the button
	  	// text.
	  	JCheckBox box = new JCheckBox("");
	  	Font vFont = box.getFont();
			vButt.setFont(vFont);
			// Every custom button shares one handler, which finds the action from the clicked
			// button's name.
			vButt.addActionListener(new UIButtonPanel_iCenterButton_actionAdapter(this));
			vCenterButtonPanel.add(vButt);
		}
		return vCenterButtonPanel;
  }

  public UIShortPathPanel getShortPathPanel()
  {
  	return iShortPathPanel;
  }

  //  Costruisce il pannello con l'elenco completo dei pulsanti
  public JPanel buildButtonListPanel()
  {

  	// Builds the contents of the list dialog: two columns side by side, fixed functions on the
  	// left under a red heading and custom actions on the right under a blue one, each scrolling
  	// vertically.
  	JScrollPane vFixScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  	JScrollPane vCustomScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    JPanel vListButtonPanel = new JPanel();
    vListButtonPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
    vListButtonPanel.setLayout(new GridLayout(1, 2));
		JPanel vFixPanel = new JPanel(new BorderLayout());
		JPanel vCustomPanel = new JPanel(new BorderLayout());

		JLabel vLabFix = new JLabel(LangManager.getMessage("LAB.0113"));
		JLabel vLabCust = new JLabel(LangManager.getMessage("LAB.0114"));
		vLabCust.setForeground(Color.blue);
		vLabFix.setForeground(Color.red);
		vFixPanel.add(vLabFix,BorderLayout.NORTH);
		vCustomPanel.add(vLabCust,BorderLayout.NORTH);

  	JPanel vFixList = new JPanel(new GridBagLayout());
  	JPanel vCustomList = new JPanel(new GridBagLayout());

		// The custom buttons here are new objects, not the strip's buttons; each row holds the
		// button in column 0 and its description in column 1, with the row equal to the sorted
		// index.
		Object[] vArr = iCustomButtonHash.keySet().toArray();
		Arrays.sort(vArr);
		for(int vCounter = 0 ; vCounter < vArr.length; vCounter++)
		{
			FunctionKeyObject vKey = (FunctionKeyObject)vArr[vCounter];
			String vKeyString = vKey.getKey();
			String vKeyDescr = vKey.getDescription();
			UILoocupButton vButt = new UILoocupButton(vKeyString);
			vButt.setName(vKeyString);
			vButt.setText(vKeyString);
			vButt.setToolTipText(vKeyDescr);

			//Preparazione di una label con descrizione immediatamente a fianco
			JLabel vDescrLab = new JLabel(" " + vKeyDescr,JLabel.CENTER);

		  // List buttons use a font two points smaller than their default, so a 12-point font
		  // becomes 10.
		  Font vFont = vButt.getFont();
			vFont = new Font(vFont.getName(),vFont.getStyle(),vFont.getSize() - 2);
		  vButt.setFont(vFont);

			// Clicks go through iCenterButton_actionPerformed, which looks the name up in the
			// bar's centre strip, so a list entry acts only if the strip button of the same name
			// exists and is enabled.
			vButt.addActionListener(new UIButtonPanel_iCenterButton_actionAdapter(this));
			int vCustRowInset = vCounter;

			vCustomList.add(vButt, new GridBagConstraints(0, vCustRowInset, 1, 1, 0.0, 0.0
			            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			vCustomList.add(vDescrLab, new GridBagConstraints(1, vCustRowInset, 1, 1, 0.0, 0.0
			            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}

		//Fixed Function
    Iterator<FunctionKeyObject> vEnum = iFixButtonHash.keySet().iterator();
    ArrayList<FunctionKeyObject> vKeyList = new ArrayList<FunctionKeyObject>();
    while(vEnum.hasNext())
    	vKeyList.add(vEnum.next());

    Object[] vKeyListArr = vKeyList.toArray();
    Arrays.sort(vKeyListArr);

    int vFixCounter = 0;
    for(int i=0;i<vKeyListArr.length;i++)
    {
    	FunctionKeyObject vKey = (FunctionKeyObject)vKeyListArr[i];
			UILoocupButton vOrigButt = iFixButtonHash.get(vKey);
			// Each fixed entry is a new button built from the bar button's action, then given its
			// text, name, tooltip, enabled state and icon.
			UILoocupButton vButt = new UILoocupButton(vOrigButt.getAction());

			//Reset delle proprieta' necessarie
			vButt.setText(vOrigButt.getText());
			vButt.setName(vOrigButt.getName());
			vButt.setToolTipText(vOrigButt.getToolTipText());
			vButt.setEnabled(vOrigButt.isEnabled());
			vButt.setIcon(vOrigButt.getIcon());
			// Only enabled functions are listed; vFixCounter counts listed rows, so with F2
			// disabled, F1 goes to row 0 and F3 to row 1.
			if(vButt.isEnabled())
			{
				vButt.addActionListener(new UIButtonPanel_iFixButton_actionAdapter(this,vKey.getStroke()));
				vFixList.add(vButt);

				int vFixRowInset = vFixCounter;
				vFixList.add(vButt, new GridBagConstraints(0, vFixRowInset, 1, 1, 0.0, 0.0
				            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

				JLabel vDescrLab = new JLabel(" " + vKey.getDescription(),JLabel.CENTER);
				vFixList.add(vDescrLab, new GridBagConstraints(1, vFixRowInset, 1, 1, 0.0, 0.0
				            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				vFixCounter++;
			}
		}

		vFixScroll.getViewport().add(vFixList);
		vCustomScroll.getViewport().add(vCustomList);

		vFixPanel.add(vFixScroll,BorderLayout.CENTER);
		vCustomPanel.add(vCustomScroll,BorderLayout.CENTER);

    // The fixed column goes on the left and the custom column on the right, set by the 1x2 grid
    // with left-to-right orientation.
    vListButtonPanel.add(vFixPanel);
    vListButtonPanel.add(vCustomPanel);
    vListButtonPanel.revalidate();


    return vListButtonPanel;
  }

  /**
   * The KeyListener callbacks do nothing; keys reach the functions through the owner's input and
   * action maps instead.
   */
  public void keyTyped(KeyEvent e)
  {

  }

  public void keyPressed(KeyEvent e)
  {

  }

  public void keyReleased(KeyEvent e)
  {

  }




	//	esegue in background la funzione fissa associata al tasto, se attiva e autorizzata
	void iFixButton_actionPerformed(ActionEvent e,final KeyStroke aKey)
	{
		// Runs the fixed function for aKey in a SwingWorker, handing the worker a final copy of
		// the event.
		final ActionEvent vFinEvt = e;

		SwingWorker vWorker = new SwingWorker()
		{
			public Object construct()
			{
				// An open list dialog is closed before the function runs, so choosing a function
				// from the list also dismisses the list.
				if(iIsListActive)
				{
					iIsListActive = false;
					iListDialog.dispose();
				}

		    // An inactive function does nothing and logs nothing; keys missing from the owner's
		    // map count as active.
		    Boolean vIsActive = isFixedFunctionActive(aKey);
		    if(vIsActive != null && vIsActive.booleanValue())
		    {
					// Each key checks its own cell in MainGuiFrame.AUTH_MASK_BUTBAR, ten per row:
					// F1–F10 use row 0, columns 0–9, F11–F20 row 1, F21–F24 row 2, columns 0–3,
					// then CTRL at [2][4] and ENTER at [2][5]. For example F13 reads [1][2]. A
					// cell other than 1 only logs that the function is not authorised.
					if(aKey.equals(AbstractModulePanel.F01_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[0][0]==1)
							iOwnerModule.functionF1Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F02_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[0][1]==1)
							iOwnerModule.functionF2Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F03_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[0][2]==1)
							iOwnerModule.functionF3Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F04_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[0][3]==1)
							iOwnerModule.functionF4Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F05_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[0][4]==1)
							iOwnerModule.functionF5Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F06_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[0][5]==1)
							iOwnerModule.functionF6Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F07_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[0][6]==1)
							iOwnerModule.functionF7Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F08_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[0][7]==1)
							iOwnerModule.functionF8Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F09_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[0][8]==1)
							iOwnerModule.functionF9Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F10_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[0][9]==1)
							iOwnerModule.functionF10Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F11_KEY))
					{
						// F11 starts the second row of the mask, at column 0.
						if (MainGuiFrame.AUTH_MASK_BUTBAR[1][0]==1)
							iOwnerModule.functionF11Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F12_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[1][1]==1)
							iOwnerModule.functionF12Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					//2° gruppo
					else if(aKey.equals(AbstractModulePanel.F13_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[1][2]==1)
							iOwnerModule.functionF13Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F14_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[1][3]==1)
							iOwnerModule.functionF14Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F15_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[1][4]==1)
							iOwnerModule.functionF15Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F16_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[1][5]==1)
							iOwnerModule.functionF16Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F17_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[1][6]==1)
							iOwnerModule.functionF17Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F18_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[1][7]==1)
							iOwnerModule.functionF18Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F19_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[1][8]==1)
							iOwnerModule.functionF19Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F20_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[1][9]==1)
							iOwnerModule.functionF20Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F21_KEY))
					{
						// F21 starts the third row of the mask.
						if (MainGuiFrame.AUTH_MASK_BUTBAR[2][0]==1)
							iOwnerModule.functionF21Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F22_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[2][1]==1)
							iOwnerModule.functionF22Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F23_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[2][2]==1)
							iOwnerModule.functionF23Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.F24_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[2][3]==1)
							iOwnerModule.functionF24Performed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.CTRL_KEY))
					{
						// CTRL and ENTER follow F24 in the third row, at columns 4 and 5.
						if (MainGuiFrame.AUTH_MASK_BUTBAR[2][4]==1)
							iOwnerModule.functionCTRLPerformed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else if(aKey.equals(AbstractModulePanel.ENTER_KEY))
					{
						if (MainGuiFrame.AUTH_MASK_BUTBAR[2][5]==1)
							iOwnerModule.functionENTERPerformed(vFinEvt);
						else
							LogManager.logSYSOUT("Funzione " + aKey + " non autorizzata");
					}
					else
						LogManager.logSYSOUT("Funzione " + aKey + " non riconosciuta");
				}
				// The worker returns nothing; its only effects are the owner's function calls and
				// the log lines.
				return null;
			}
		};
		vWorker.start();
	}

	/**
	 * @param key
	 * @return
	 * Verifica se la funzione fissa sia abilitata
	 */
	private Boolean isFixedFunctionActive(KeyStroke key)
	{
	  // Defaults to true, so a null map or a key with no entry leaves the function active;
	  // otherwise the first entry whose stroke equals the key decides.
	  Boolean vIsActive = true;
	  Hashtable<FunctionKeyObject,Boolean> vFixedFunctionMap = iOwnerModule.getFixedFunctionMap();
	  if(vFixedFunctionMap != null)
	  {
	    Enumeration<FunctionKeyObject> vFixedFunctionEnum = vFixedFunctionMap.keys();
	    while(vFixedFunctionEnum.hasMoreElements())
	    {
	      FunctionKeyObject vFunctionKey = vFixedFunctionEnum.nextElement();
	      // Every key in the map must have a non-null stroke at this point.
	      if(vFunctionKey.getStroke().equals(key))
	      {
	        vIsActive = vFixedFunctionMap.get(vFunctionKey);
	        break;
	      }
	    }
	  }
	  return vIsActive;
	}

	/**
	 * Runs a custom action for the clicked button in a SwingWorker; with Ctrl held down it shows a
	 * preview instead of running the action.
	 */
	void iCenterButton_actionPerformed(ActionEvent e)
  {
		final ActionEvent vFinEvt = e;
		SwingWorker vWorker = new SwingWorker()
  	{
  		public Object construct()
  		{
			  // The event source must be a button with a name, which every custom button built in
			  // this class has.
			  AbstractButton vSelButton = (AbstractButton)vFinEvt.getSource();
			  String vName = vSelButton.getName().toUpperCase();
			  // The test is true exactly when the Ctrl bit is set: OR-ing the bit into the
			  // modifiers leaves them unchanged only if it was already there.
			  boolean vIsCtrlDown = (vFinEvt.getModifiers() == (vFinEvt.getModifiers() | InputEvent.CTRL_MASK));

			  ArrayList<CustomActionKeyFunction> vCustomList = iOwnerModule.getCustomActionList();
			  Iterator<CustomActionKeyFunction> iter = vCustomList.iterator();
			  while(iter.hasNext())
			  {
			  	CustomActionKeyFunction item = iter.next();
					FunctionKeyObject vButtKey = item.getButtonKey();
					UIAbstractAction vAction = item.getAction();

			  	// Custom entries without a button key cannot match any button and are skipped.
			  	String vButtName = (vButtKey != null ? vButtKey.getKey() : null);
			  	if(vButtName == null)
			  		continue;

					// The bar's strip button of that name must exist and be enabled, so disabling
					// the strip through setEnabledButton also blocks clicks coming from the list
					// dialog.
					UILoocupButton vBtn = getCustomButton(vButtName);
					if(vBtn != null && vBtn.isEnabled() && vName != null && vName.equalsIgnoreCase(vButtName))
					{
						if(vIsCtrlDown)
						{
							if(vAction instanceof UILoocupAction)
							{
								// A UILoocupAction opens a preview of its input structure; any
								// other action only gets a message saying no preview is available
								// for functions run from code.
								UIFunctionPreview vPreview = new UIFunctionPreview(iOwnerModule.getFather(),"","","","","",((UILoocupAction)vAction).getFunInputStructure());
								vPreview.show();
							}
							else
								ExtendedOptionPane.showMessageDialog(iOwnerModule.getFather(),"Funzione eseguita da codice. Preview non disponibile.");
						}
						else
						{
							vAction.performLoocupAction();
						}
						if(iIsListActive)
						{
						  iIsListActive = false;
						  iListDialog.dispose();
						}
						// Only the first matching entry runs, even if two custom entries share a
						// key.
						break;
					}
			  }

	  		return null;
  		}
  	};
  	vWorker.start();
  }

  /**
   * Moves the hidden horizontal bar back by one visible width of the scroll pane; the bar's model
   * clamps the value, so a value of 260 with a 400-pixel width goes to 0 rather than -140.
   */
  void iNavButtonBack_actionPerformed(ActionEvent e)
  {
    JScrollBar vCurrentBar = iCenterScrollPane.getHorizontalScrollBar();
    int vActualValue = vCurrentBar.getValue();
    int vActualIncrement = iCenterScrollPane.getVisibleRect().width;
    vCurrentBar.setValue(vActualValue - vActualIncrement);
  }

  /**
   * Moves the strip forward by one visible width; the model keeps the value no higher than its
   * maximum minus the visible extent.
   */
  void iNavButtonForw_actionPerformed(ActionEvent e)
  {
    JScrollBar vCurrentBar = iCenterScrollPane.getHorizontalScrollBar();
    int vActualValue = vCurrentBar.getValue();
    int vActualIncrement = iCenterScrollPane.getVisibleRect().width;
    vCurrentBar.setValue(vActualValue + vActualIncrement);
  }

  /**
   * Opens the modal list of all buttons next to the clicked list button, or brings it to the front
   * if it is already open.
   */
  void iNavButtonList_actionPerformed(ActionEvent e)
  {
    if(iIsListActive)
    {
      iListDialog.toFront();
    }
    else
    {
    	if(iOwnerModule instanceof ModulePanel)
    	{
    		iListDialog = new JDialog(iOwnerModule.getMainFrame(),LangManager.getMessage("TIT.0026"),true);
    	}
    	else
    	{
    		iListDialog = new JDialog(iOwnerModule.getMainFrame(),LangManager.getMessage("TIT.0026"),true);
    	}
      iListDialog.getContentPane().setLayout(new BorderLayout());
      // The list panel is built anew on every open, from the current button state.
      JPanel vAnotherCenterPanel = buildButtonListPanel();
      // Re-binding keeps the same order as at construction: setupKeys replaces the action map,
      // then setupCustomKeys adds the custom actions back.
      setupKeys(iOwnerModule);
      setupCustomKeys(iOwnerModule);
      iListDialog.getContentPane().add(vAnotherCenterPanel,BorderLayout.CENTER);

      // The listener keeps iIsListActive true only while the dialog is shown, and that flag
      // decides whether the next click brings the dialog forward or builds a new one.
      iListDialog.addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          iIsListActive = false;
        }

        public void windowClosed(WindowEvent e)
        {
          iIsListActive = false;
        }

        public void windowOpened(WindowEvent e)
        {
          iIsListActive = true;
        }

        public void windowIconified(final WindowEvent e)
        {
        }

		public void windowDeiconified(final WindowEvent e)
		{
        }

		public void windowActivated(final WindowEvent e)
		{
        }

		public void windowDeactivated(final WindowEvent e)
		{
        }
      });

      iListDialog.pack();
      // The event source must be the list button, because its screen position anchors the dialog.
      Point vButtPoint = ((UILoocupButton)e.getSource()).getLocationOnScreen();
      // The dialog's bottom-right corner is placed at the button's top-left corner: with the
      // button at (900, 700) and a 500x300 dialog, the dialog opens at (400, 400).
      iListDialog.setLocation((int)vButtPoint.getX() - iListDialog.getWidth(),(int)vButtPoint.getY() - iListDialog.getHeight());
      // The dialog is modal, so this call blocks until it is closed; the action handlers close it
      // with dispose when one of its buttons is used.
      iListDialog.setVisible(true);
    }
  }
}
