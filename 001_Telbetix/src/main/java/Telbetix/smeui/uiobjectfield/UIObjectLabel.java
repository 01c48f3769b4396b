/*
 * Displays an Oggetto's code, description or both as a label, with a type-parameter-code tooltip
 * and, for recognised types, the object's image. Every constructor ends in the one taking an int
 * show mode, which stores the arguments and calls build; setOggetto runs build again with a new
 * object. A left click sends a function string built from type, parameter and code to the
 * GuiEventListener. A right click shows a UIPopupMenu that is created on first use and kept until
 * the object changes.
 */
package Telbetix.smeui.uiobjectfield;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.CursorUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class UIObjectLabel extends JLabel{

	private static final long serialVersionUID = 1L;

	/**
	 * The three modes show the code only, the description only, or "code - description". Code only
	 * is also used whenever the description is empty.
	 */
	public static final int SHOW_CODE = 0;
	public static final int SHOW_DESC = 1;
	public static final int SHOW_CODE_DESC = 2;

	Window          iFather = null;
	Oggetto         iOggetto = null;
	String          iTipo = null;
	String          iParametro = null;
	String          iCodice = null;
	String          iDescrizione = null;
	JPopupMenu      iPopMenu = null;
	String          iSessionID = null;
	GuiEventListener iGuiEventListener = null;
	boolean iAddMouseListener = true;
	private ObjMouseListener iMouseListener = null;
	/**
	 * A value of zero or below means no limit on the displayed text length.
	 */
	private int iMaxLength   = -1;
	private int iShowMode;
	

	public UIObjectLabel(Window aContainer,GuiEventListener aGuiEventListener,String aSessionID,String aTipo,String aParametro,String aCodice,String aDescrizione){
		this(aContainer, aGuiEventListener,aSessionID,aTipo,aParametro,aCodice,aDescrizione,true);
	}

	public UIObjectLabel(Window aContainer,GuiEventListener aGuiEventListener,String aSessionID,String aTipo,String aParametro,String aCodice,String aDescrizione,boolean aAddMouseListener){
		// aParametro is trimmed here, so it must not be null, or a NullPointerException is thrown.
		this(aContainer, aGuiEventListener, aSessionID, new Oggetto(aTipo,aParametro.trim(),aCodice,aDescrizione),aAddMouseListener,false);
	}

	public UIObjectLabel(Window aContainer,GuiEventListener aGuiEventListener,String aSessionID,String aTipo,String aParametro,String aCodice,String aDescrizione,boolean aAddMouseListener,boolean aShowCode){
		this(aContainer, aGuiEventListener, aSessionID, new Oggetto(aTipo,aParametro.trim(),aCodice,aDescrizione),aAddMouseListener,aShowCode);
	}

	public UIObjectLabel(Window aContainer,GuiEventListener aGuiEventListener,String aSessionID,Oggetto aOggetto){
		this(aContainer,aGuiEventListener,aSessionID,aOggetto,true);
	}

	public UIObjectLabel(Window aContainer,GuiEventListener aGuiEventListener,String aSessionID,Oggetto aOggetto,boolean aAddMouseListener){
		this(aContainer, aGuiEventListener, aSessionID, aOggetto, aAddMouseListener,false);
	}

	public UIObjectLabel(Window aContainer,GuiEventListener aGuiEventListener,String aSessionID,Oggetto aOggetto,boolean aAddMouseListener,boolean aShowCode){
		// The boolean form maps true to SHOW_CODE and false to SHOW_DESC. SHOW_CODE_DESC can be
		// reached only through the int form or setShowMode.
		this(aContainer, aGuiEventListener, aSessionID, aOggetto, aAddMouseListener, aShowCode?SHOW_CODE:SHOW_DESC);
	}
	
	public UIObjectLabel(Window aContainer,GuiEventListener aGuiEventListener,String aSessionID,Oggetto aOggetto,boolean aAddMouseListener,int aShowMode){
		super();
		setDoubleBuffered(true);
		iFather = aContainer;
		iGuiEventListener = aGuiEventListener;
		iSessionID = aSessionID;
		iOggetto=aOggetto;
		iAddMouseListener = aAddMouseListener;
		iShowMode = aShowMode;
		build();
	}
	
	public void setMaxLength(int aMaxLength) {
		iMaxLength = aMaxLength;
	}

	public void setText(String text) {
		// Text longer than a positive limit is cut; limit 10 turns "ABCDEFGHIJKL" into
		// "ABCDEFGHIJ". build also goes through this method, so the limit applies to text set by
		// setOggetto.
		if (iMaxLength>0 && text!=null && text.length()>iMaxLength)
			super.setText(text.substring(0, iMaxLength));
		else super.setText(text);
	}

	private void build(){
		
		// A null object is replaced by one with empty fields, so the getters below always have an
		// object to read.
		if (iOggetto == null) iOggetto = new Oggetto("","","","");
		iTipo=iOggetto.getTipo();
		iParametro = iOggetto.getParametro();
		iCodice = iOggetto.getCodice();
		iDescrizione = iOggetto.getDescrizione();

		// Example: code "A01" with description "Alpha" shows "A01" in SHOW_CODE, "Alpha" in
		// SHOW_DESC and "A01 - Alpha" otherwise. With an empty description, every mode shows
		// "A01".
		if(StringUtility.isEmptyString(iDescrizione) || iShowMode == SHOW_CODE){
			setText(iCodice);
		}else {
			// viene aggiunta la descrizione
			if (iShowMode == SHOW_DESC) setText(iDescrizione);
			else setText(iCodice + " - " + iDescrizione);
		}

		// configura il tool tip nel tipo-parametro-codice
		setToolTipText(iTipo + "-" + iParametro + "-" + iCodice);

		// se l'oggetto ha un tipo allora viene riconosciuto, altrimenti non
		// viene disegnato nessun immagine
		if(!StringUtility.isEmpty(iTipo) && !TelbetixUtility.isGenericObject(iTipo)){
            URL vURL = iOggetto.getImmagine();
            // The image is loaded only when getImmagine returns a URL, so an object without one
            // gets no icon here.
            if (vURL != null) {
                ImageIcon vIcon = new ImageIcon(iOggetto.getImmagine());
                if (vIcon != null) setIcon(vIcon);
            }
		}

		// build runs again on each setOggetto; the listener is added only the first time.
		if (iAddMouseListener && iMouseListener == null) addMouseListener(iMouseListener = new ObjMouseListener());
	}

	public void setOggetto(Oggetto aObj){
		// Rebuilds the text, tooltip and icon from the new object. A popup menu that already
		// exists was built with the previous object, so it is dropped and built again on demand.
		iOggetto = aObj;
		iPopMenu = null;
		build();
		validate();
		repaint();
	}

	public class ObjMouseListener extends MouseAdapter{
		public void mouseClicked(MouseEvent evt){
			if (SwingUtilities.isRightMouseButton(evt)) {
				showPopup(evt);
			}
			else {
				// With type "CL", parameter "01" and code "A01", the string sent is "F(EXD;*SCO;)
				// 1(CL;01;A01)". iGuiEventListener must be non-null whenever this listener is
				// installed.
				String vFunction = "F(EXD;*SCO;) 1("+iTipo+";"+iParametro+";"+iCodice+")";
				FunctionToGuiEventDecoder vDecoder = new FunctionToGuiEventDecoder(this);
				iGuiEventListener.guiActionRequested(vDecoder.getGuiEvent(vFunction));
			}

		}
	}

	protected void showPopup(MouseEvent evt) {
		// The wait cursor covers only the popup creation. Later right clicks reuse the same menu
		// until setOggetto gives another object.
		CursorUtility.setWaitCursor(iFather);
		if (iPopMenu == null)
			iPopMenu = new UIPopupMenu(iFather,iGuiEventListener,this,iSessionID,iOggetto);
		CursorUtility.setDefaultCursor(iFather);
		iPopMenu.show(this, evt.getX(), evt.getY());
	}

	/**
	 * Shares the lazily built menu with showPopup, so both use the same instance until setOggetto
	 * clears it.
	 */
	public JPopupMenu getPopup(){
		if (iPopMenu == null){
			iPopMenu = new UIPopupMenu(iFather,iGuiEventListener,this,iSessionID,iOggetto);
		}
		return iPopMenu;
	}

	public Oggetto getOggetto(){
		return iOggetto;
	}

	/**
	 * @param aShowCode The showCode to set.
	 */
	public void setShowCode(boolean aShowCode) {
		// Only the mode is stored; the label text changes at the next build, which setOggetto
		// runs.
		iShowMode = aShowCode?SHOW_CODE:SHOW_DESC;
	}
	
	/**
	 * @param aShowMode The showMode to set.
	 */
	public void setShowMode(int aShowMode) {
		// Like setShowCode, this takes effect at the next build. Any int is accepted, and values
		// other than SHOW_CODE and SHOW_DESC display code and description together when a
		// description exists.
		iShowMode = aShowMode;
	}
	
}
