/*
 * Shows a list of suggestion strings in a popup under a UIObjectField and copies the chosen value
 * into that field's text field. show loads the values, resets the selection and places the popup
 * through getPopupLocation. That method sizes the popup to its content and to at most five rows,
 * and moves it above the field when it would leave the usable screen. selectionUp and
 * selectionDown step through the list from the keyboard, sharing iSelectedIndex and iOldValue so
 * that stepping past either end restores the text the field had before navigation began. Mouse
 * hover moves the same selection, and a click commits it and hides the popup.
 */
package Telbetix.smeui.uiobjectfield;

import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.Popup;
import javax.swing.SwingUtilities;

public class UIObjectFieldPopupList extends JPopupMenu {

	private static final long serialVersionUID = 3684123166229513400L;
	private boolean DEBUG = false;
	private static final int MIN_WIDTH = 80;
	private static final int NUM_VISIBLE_ROW = 5;
	UIObjectField       iObjectField = null;
	/**
	 * -1 means no row is selected and the field shows its own text; any other value is the list
	 * row whose value was written into the field.
	 */
	protected int       iSelectedIndex = -1;
	JList               iList = null;
	JScrollPane         iScrollPane = null;
	/**
	 * Text saved on the first step of keyboard navigation and written back when the selection runs
	 * past either end.
	 */
	String              iOldValue = null;
	Popup               iPopup = null;


	public UIObjectFieldPopupList(UIObjectField aObjectField) {
		super();
		iObjectField = aObjectField;
		iList = new  JList(){
			private static final long serialVersionUID = 1L;
			public void processMouseEvent(MouseEvent e) {
				// Con il ctrl premuto, il modificatore ctrl viene tolto dall'evento
				if (e.isControlDown()) {
					e = new MouseEvent((Component) e.getSource(), e.getID(),
							e.getWhen(),
							e.getModifiers() ^ InputEvent.CTRL_MASK,
							e.getX(), e.getY(), e.getClickCount(),
							e.isPopupTrigger());
				}
				super.processMouseEvent(e);
			}
		};
		iList.setBorder (null);
		// The list, scroll pane and popup refuse focus, so keyboard input keeps going to the field
		// while the popup is open.
		iList.setFocusable(false);
		iList.setBackground(new Color(255, 255, 150));

		iList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		iScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		iScrollPane.getViewport().setView(iList);	
		iScrollPane.setAutoscrolls(true);	
	    iScrollPane.setFocusable(false);
	    iScrollPane.getVerticalScrollBar().setFocusable(false);
	    
		iScrollPane.setBorder (null);
		iScrollPane.setDoubleBuffered(true);

		this.setLayout(new BorderLayout());

		this.setBorder (BorderFactory.createLineBorder(Color.black));
		this.add(iScrollPane,BorderLayout.CENTER);
		this.setDoubleBuffered(true);
		this.setFocusable(false);
		iList.addMouseListener(new ListMouseHandler());
		iList.addMouseMotionListener(new ListMouseMotionHandler());
	}

	public void show(Object[] aValues) {
		iList.setListData(aValues);
		iSelectedIndex = -1;
		iList.clearSelection();
		// An empty list hides the popup instead of showing an empty box.
		if (iList.getModel().getSize() > 0) {
			Point location = getPopupLocation();
			show(this.iObjectField, location.x, location.y);
		}
		else hide();
	}


	public boolean isFocusTraversable() {
		return false;
	}

	public void hide() {
		if (DEBUG) LogManager.logSYSOUT("Richiesto hide del popup");
		super.setVisible(false);
	}

	public void selectionUp() {
		// The first Up saves the field's current response and jumps to the last row; each later Up
		// moves one row higher.
		if (iSelectedIndex == -1) {
			iOldValue = iObjectField.getResponse(false);
			iSelectedIndex = iList.getModel().getSize() - 1;
		}
		else 
			iSelectedIndex--;

		// Moving above the first row restores the saved text, writes "0" for a numeric type when
		// that text is empty, and returns to the no-selection state. Example with 3 rows: Up gives
		// 2, 1, 0, and the fourth Up restores the old text.
		if(iSelectedIndex < 0) {
			String vVal = iOldValue;
			if (TelbetixUtility.isNumericObject(iObjectField.iTipo)) {
				try {
					if (StringUtility.isEmptyString(vVal))
						iObjectField.iTextField.setText("0");
					else
						iObjectField.iTextField.setText(vVal);
				} catch (Exception exc) {}
			} else
				iObjectField.iTextField.setText(vVal);

			iSelectedIndex = -1;
			iList.clearSelection();
		}
		else {
			setListSelection(iSelectedIndex);
			String vVal = (String)iList.getSelectedValue();			
			if (TelbetixUtility.isNumericObject(iObjectField.iTipo)) {
				try {
					if (StringUtility.isEmptyString(vVal))
						iObjectField.iTextField.setText("0");
					else
						iObjectField.iTextField.setText(vVal);
				} catch (Exception exc) {}
			} else
				iObjectField.iTextField.setText(vVal);
		}
	}

	public void selectionDown() {
		if (iSelectedIndex == -1) {
			// For numeric types the raw text of the text field is saved instead of
			// getResponse(false).
			if (TelbetixUtility.isNumericObject(iObjectField.iTipo)) {
				iOldValue = iObjectField.iTextField.getText();
			} else
				iOldValue = iObjectField.getResponse(false);
			iSelectedIndex = 0;
		}
		else 
			iSelectedIndex++;

		// Going past the last row restores the saved text in the same way as selectionUp. With 3
		// rows, Down gives 0, 1, 2, and the fourth Down restores.
		if(iSelectedIndex == iList.getModel().getSize()) {
			String vVal = iOldValue;
			if (TelbetixUtility.isNumericObject(iObjectField.iTipo)) {
				try {
					if (StringUtility.isEmptyString(vVal))
						iObjectField.iTextField.setText("0");
					else
						iObjectField.iTextField.setText(vVal);
				} catch (Exception exc) {}
			} else
				iObjectField.iTextField.setText(vVal);

			iSelectedIndex = -1;
			iList.clearSelection();
		}
		else {
			setListSelection(iSelectedIndex);
			String vVal = (String)iList.getSelectedValue();			
			if (TelbetixUtility.isNumericObject(iObjectField.iTipo)) {
				try {
					if (StringUtility.isEmptyString(vVal))
						iObjectField.iTextField.setText("0");
					else
						iObjectField.iTextField.setText(vVal);
				} catch (Exception exc) {}
			} else
				iObjectField.iTextField.setText(vVal);
		}
	}

	private void setListSelection(int aSelectedIndex) {
		if (aSelectedIndex == -1)
			iList.clearSelection();
		else {
			iList.setSelectedIndex(aSelectedIndex);
			iList.ensureIndexIsVisible(aSelectedIndex);
		}
	}
	
	private Point getPopupLocation() {
		Dimension popupSize = iObjectField.getSize();
		Insets insets = getInsets();

		// Width starts from the field width less the popup insets, is at least MIN_WIDTH, and is
		// limited to the larger of 512 and half the work area width.
		int vWidth = popupSize.width-(insets.right+insets.left);
		if (vWidth < UIObjectFieldPopupList.MIN_WIDTH) vWidth = UIObjectFieldPopupList.MIN_WIDTH;

		int vMaxWidth = 512;
		if (vMaxWidth < FrameUtilites.getWorkArea().width/2) vMaxWidth = FrameUtilites.getWorkArea().width/2;
		
		FontMetrics vFM = iList.getFontMetrics(iList.getFont());

		String vStr = null;
		int vLen = 0;
		int vMaxLenStr = 0;
		// Each row's text is measured, with 5 pixels of margin added. Scanning stops once the
		// widest value already exceeds the limit, since the width is clamped anyway. Example: a
		// 300-pixel field with 1-pixel insets gives 298, a widest row of 350 makes it 355, and a
		// 1920-pixel work area allows up to 960.
		for (int j=0; j < iList.getModel().getSize() && vMaxLenStr <= vMaxWidth; j++) {
			vStr = (String)iList.getModel().getElementAt(j);
			vLen = vFM.stringWidth(vStr);
			if (vLen > vMaxLenStr)
				vMaxLenStr = vLen+5;
		}

		if (vMaxLenStr > vWidth) vWidth = vMaxLenStr;
		if (vWidth > vMaxWidth) vWidth = vMaxWidth;

		int vHeight = getPopupHeightForRowCount(UIObjectFieldPopupList.NUM_VISIBLE_ROW);

		popupSize.setSize(vWidth, vHeight);

		// The popup starts just right of the field's icon label and directly below the field, with
		// 5 pixels added to its height.
		int vX = this.iObjectField.iIconLabel.getWidth()+4;

		// Compute the popup bounds, placing it above the field if it doesn't fit below.
		Rectangle popupBounds = computePopupBounds(vX, this.iObjectField.getBounds().height,
				popupSize.width, popupSize.height + 5);
		Dimension scrollSize = popupBounds.getSize();
		Point popupLocation = popupBounds.getLocation();
		setPopupSize(scrollSize);

		revalidate();
		return popupLocation;
	}

	protected int getPopupHeightForRowCount(int maxRowCount) {
		// Height is the sum of the renderer's preferred heights for the first rows only, up to
		// maxRowCount. For example, 8 rows of 16 pixels with a limit of 5 give 80, while 3 rows
		// give 48.
		int minRowCount = Math.min(maxRowCount,iList.getModel().getSize());
		if (DEBUG) LogManager.logSYSOUT("MinRowCount: "+ minRowCount);
		int height = 0;
		ListCellRenderer renderer = iList.getCellRenderer();
		Object value = null;

		for(int i = 0; i < minRowCount; ++i) {
			value = iList.getModel().getElementAt(i);
			Component c =
				renderer.getListCellRendererComponent(iList, value, i, false, false);
			height += c.getPreferredSize().height;
		}

		if (DEBUG) LogManager.logSYSOUT("Height: "+height);
		return height;
	}

	protected Rectangle computePopupBounds(int px,int py, int pw, int ph) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		GraphicsConfiguration gc = this.iObjectField.getGraphicsConfiguration();
		Rectangle scrBounds;
		Point p = new Point();
		// p starts at the screen origin and is converted into field coordinates, so the screen
		// rectangle below is in the same coordinates as the popup rectangle.
		SwingUtilities.convertPointFromScreen(p, this.iObjectField);
		if(gc != null) {
			Insets scrInsets = toolkit.getScreenInsets(gc);
			scrBounds = gc.getBounds();
			// Screen insets are taken out of the usable area. Without a graphics configuration,
			// the full screen size is used instead.
			scrBounds.width -= (scrInsets.left + scrInsets.right);
			scrBounds.height -= (scrInsets.top + scrInsets.bottom);
			scrBounds.x += (p.x + scrInsets.left);
			scrBounds.y += (p.y + scrInsets.top);
		} else {
			scrBounds = new Rectangle(p, toolkit.getScreenSize());
		}
		Rectangle rect = new Rectangle(px, py, pw, ph);
		// The popup moves above the field only when it is shorter than the usable screen height;
		// otherwise it stays below even if it overflows.
		if(!SwingUtilities.isRectangleContainingRectangle(scrBounds, rect) && ph < scrBounds.height) {
			rect.y = -rect.height;
		}
		return rect;
	}

	protected void updateListBoxSelectionForEvent(MouseEvent anEvent, boolean shouldScroll) {
		Point location = anEvent.getPoint();

		if (iList == null) {
			return;
		}

		// When the point is not on any row, the code selects the first row if the point is above
		// the list and the last row otherwise.
		int index = iList.locationToIndex(location);

		if (index == -1) {
			if (location.y < 0) {
				index = 0;
			}
			else {
				index = iList.getModel().getSize() - 1;
			}
		}

		// iSelectedIndex follows the hovered row, so arrow keys continue from the row the mouse
		// selected.
		if (iList.getSelectedIndex() != index) {
			iList.setSelectedIndex(index);
			iSelectedIndex = index;

			if (shouldScroll) {
				iList.ensureIndexIsVisible(index);
			}
		}
	}

	protected class ListMouseMotionHandler extends MouseMotionAdapter {
		public void mouseMoved(MouseEvent anEvent) {
			Point location = anEvent.getPoint();
			Rectangle r = new Rectangle();
			iList.computeVisibleRect(r);
			// Only movement inside the visible part of the list changes the selection.
			if (r.contains(location)) {
				updateListBoxSelectionForEvent(anEvent, true);
			}
		}
	}

	protected class ListMouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent anEvent) {
			Point location = anEvent.getPoint();
			Rectangle r = new Rectangle();
			iList.computeVisibleRect(r);
			if (r.contains(location)) {
				String vValue = ((String)iList.getSelectedValue());
       			if (TelbetixUtility.isNumericObject(iObjectField.iTipo))
					iObjectField.iTextField.setText(vValue);
       			else
					iObjectField.iTextField.setText(vValue);
				hide();
				iObjectField.transferFocus();
				iObjectField.requestFocus();  
			}
		}
	}


}
