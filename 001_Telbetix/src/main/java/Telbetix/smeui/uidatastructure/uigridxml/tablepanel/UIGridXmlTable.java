/*
 * Shows a UIGridXmlObject in a Swing JTable whose data, column types and cell objects all come
 * from a UIGridXmlTableModel built with the given mode. setModelAndSettings creates the model and
 * then sizes, hides and assigns renderers to the columns; rebuild repeats the whole sequence. The
 * cell and header renderers, and the right-click listener, turn view column indices into model
 * indices before asking the model. A right click on a cell that holds an object opens that
 * object's popup menu.
 */
package Telbetix.smeui.uidatastructure.uigridxml.tablepanel;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.utility.TelbetixIconUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Gestisce l'aspetto grafico di una tabella di tipo UIGridXmlObject.
 */
public class UIGridXmlTable extends JTable 
{
	UIGridXmlTableModel iModel = null;
	Window iFather = null;
	GuiEventListener iGuiListener = null;
	/**
	 * Passed unchanged to the model: NORMAL, CODE_DESC_ONLY or OTHER_DATA.
	 */
	int iMode = 0;
	UIGridXmlObject iGridXmlObject = null;

	public UIGridXmlTable (Window aFather
	    			    , GuiEventListener aGuiListener
	    			    , UIGridXmlObject aGridXmlObject
	    			    , int aMode)
	{
		super ();
		iFather = aFather;
		iGuiListener = aGuiListener;
		iMode = aMode;
		iGridXmlObject = aGridXmlObject;

		// Must run before anything reads iModel, because the renderers and the mouse listener use
		// it.
		setModelAndSettings ();
		
		addMouseListener(new XmlTableMouseListener());
		    
		// With auto-resize off, the preferred widths computed from the model are kept, and a wide
		// grid scrolls horizontally instead of being squeezed.
		setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
		setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
	}
	private void setModelAndSettings ()
	{
		//costruiamo il modello per la tabella	
		iModel = new UIGridXmlTableModel (iGridXmlObject, iMode);
		// Setting a new model makes JTable recreate its columns, so widths and renderers are
		// applied after this call; this is also why rebuild reruns the whole method.
		setModel (iModel);

		FontMetrics vFontMetrics = getFontMetrics (getFont ());
		// Width of 'X' is the per-character unit that turns a column's declared length into
		// pixels.
		int vFontWidth = vFontMetrics.charWidth ('X');//calcoliamo lunghezza base
		String vColumnName = null;
		TableColumn vCurrentColumn = null;
		String vTipo = null;
		String vParametro = null;
		int vFieldLen = 0;
		int vHeaderLen = 0;

		for (int i = 0; i < getColumnCount (); i++)
		{
			vColumnName = getColumnName (i);
			if (vColumnName != null)
			{
				vCurrentColumn = getColumn (vColumnName);
				if (iModel.isHiddenColumn(i))
				{
					// Zero min and max width hide a column while keeping it in the model.
					vCurrentColumn.setMinWidth (0);
					vCurrentColumn.setMaxWidth (0);
				}
				else
				{
						
					vHeaderLen = vColumnName.length ();
					XmlTableHeaderCellRenderer vHCR = new XmlTableHeaderCellRenderer ();
					vCurrentColumn.setHeaderRenderer (vHCR);
					vTipo = iModel.getTipoForColumn (i);
					vParametro = iModel.getParametroForColumn (i);
					// Example: length 10 with an 'X' width of 7 gives 70 pixels.
					vFieldLen = iModel.getColumnLen (i) * vFontWidth;
					int vIconSize = 0;
					// Room for the type icon is reserved only when the column has both a type and
					// a parameter.
					if (vTipo.length () != 0 && vParametro.length () != 0)
					{
						vIconSize = 24;//gestire il settaggio dinamico con dim icone
					}
					else
					{
						vIconSize = 0;
					}
					vHeaderLen = vFontMetrics.stringWidth (vColumnName);
					vCurrentColumn.setPreferredWidth (vHeaderLen + vIconSize);
					// The wider of the header text and the field wins, plus icon and margin; a 60
					// pixel header, a 70 pixel field and an icon give 70 + 24 + 10 = 104.
					if (vHeaderLen > vFieldLen)
					{
						vCurrentColumn.setPreferredWidth (vHeaderLen + vIconSize + 10);//allarghiamo un pochino
					}
					else
					{
						vCurrentColumn.setPreferredWidth (vFieldLen + vIconSize + 10);//allarghiamo un pochino
					}
					// Columns without a type keep JTable's default renderer.
					if (StringUtility.isNotEmptyString (vTipo))
					{
						vCurrentColumn.setCellRenderer (new XmlTableCellRenderer());
					}
				}
			}
		}//end for i
	}
	public void rebuild ()
	{
		setModelAndSettings ();
	}
	//renderer per la cella del singolo oggetto cella
	class XmlTableCellRenderer extends DefaultTableCellRenderer
    {
    	public Component getTableCellRendererComponent( JTable aTable, Object aValue
    			                                      , boolean aSelected, boolean aHasFocus, int aRow, int aColumn ) 
    	{
    		setFont (aTable.getFont ());
    		setText(aValue.toString());
    		// aColumn is the view column; the model is read by its own index (columns can be dragged).
    		aColumn = convertColumnIndexToModel(aColumn);
    		Oggetto vObj = iModel.getObjectForCell(aRow, aColumn);
    		if (vObj != null && StringUtility.isNotEmptyString(vObj.getTipo()))
    		{
    			// Only linked columns show the object's icon inside the cell; the header renderer
    			// puts the type icon only on non-linked columns.
    			if (iModel.isLinkedColumn(aColumn))
    			{
    				setIcon(vObj.getImmagineAsIcon());
    			}
    			if (!aSelected)
    			{
    				// Numeric objects are right-aligned on a green background, other objects get a
    				// yellow one; selection colours override both.
    				if (TelbetixUtility.isNumericObject(vObj))
    				{
    					setBackground(new Color (150, 255, 150));
    					setHorizontalAlignment (SwingConstants.RIGHT);
    				}
    				else
    				{
    					setBackground(new Color (255, 255, 155));
    				}
    				setForeground(SystemColor.textText);
    			}
    			else
    			{
    				setBackground(SystemColor.textHighlight);
    				setForeground(SystemColor.textHighlightText);
    			}
    		}
    		else
    		{
				if (!aSelected)
				{
					setBackground(Color.WHITE);
					setForeground(Color.BLACK);
				}
				else
				{
					setBackground(SystemColor.textHighlight);
					setForeground(SystemColor.textHighlightText);
				}
				// One renderer instance paints many cells, so alignment and icon are reset here or
				// they would carry over from the last object cell.
				setHorizontalAlignment (SwingConstants.LEFT);
				setIcon(null);
    		}
    		return this;
    	}
    }
	//Renderer per lo header dell'oggetto
	class XmlTableHeaderCellRenderer extends DefaultTableCellRenderer
    {
  
    	public Component getTableCellRendererComponent(JTable aTable, Object aValue,
                boolean aSelected, boolean aHasFocus, int aRow, int aColumn) 
    	{
    		aColumn = convertColumnIndexToModel(aColumn);
    		if (iModel.isLinkedColumn(aColumn) == false)
    		{
    			String vTipo = iModel.getTipoForColumn(aColumn);
    			String vParametro = iModel.getParametroForColumn(aColumn);
    			if (StringUtility.isNotEmptyString(vTipo)) 
    			{
    				setIcon(TelbetixIconUtility.getIcon(vTipo, vParametro, "", ""));
    			}
    		}
    		setValue (iModel.getColumnName(aColumn));
    		// A raised bevel border is applied to every header cell this renderer paints.
    		setBorder(BorderFactory.createRaisedBevelBorder());
    		return this;
    	}
 
    }	
	class XmlTableMouseListener extends MouseAdapter
	{
		
		/**
		 * Con il tasto destro apre il menu popup dell'oggetto della cella
		 */
		public void mouseClicked (MouseEvent evt)
		{
		    if (SwingUtilities.isRightMouseButton (evt))
		    {
		    	Point vClickPoint = evt.getPoint ();
		    	int vRow = rowAtPoint(vClickPoint);
		    	int vColumn = columnAtPoint(vClickPoint);
	
		        // The view column is converted before the model lookup, as the renderers do.
		        Oggetto vCellObj = iModel.getObjectForCell (vRow, convertColumnIndexToModel(vColumn));
		        if (vCellObj != null)
				{
		    		// The popup gets the server session ID looked up from the client session ID,
		    		// along with the cell's object.
		    		UIPopupMenu vPopup = new UIPopupMenu(iFather, iGuiListener, UIGridXmlTable.this, AbstractNetServer.getInstance().getServerSessionID(MainGuiFrame.getClientSessionID()), vCellObj);
					vPopup.show(UIGridXmlTable.this, evt.getX(), evt.getY());
				}
		    }
		    else if (evt.getClickCount() == 2)
		    {
		    }
		}

	}
	
}
