/*
 * Graph node for the TouchGraph link browser. It carries a business object made of tipo,
 * parametro, codice and descrizione, and it paints itself according to its node type. The
 * constructors store the object fields and the font, then call initialize. initialize places the
 * node at random and sets its type. It then builds the Oggetto from the given fields or, for
 * object and subject nodes, parses those fields out of the node id. initialize also maps the icon
 * kind to a code and loads the image, which paintNodeBody later draws left of the box. A
 * UIGraphLinkBrowser given to setBrowser can blank the popup hint returned by getHint.
 */
package Telbetix.smeui.uigraph;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;

import com.touchgraph.graphlayout.TGPanel;
import com.touchgraph.linkbrowser.LBNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Date;

import javax.swing.ImageIcon;

public class UIGraphNode extends LBNode {

	/**
	 * Used by paintSmallTag for the number drawn inside its 16x10 tag.
	 */
	public static final Font	TELBETIX_SMALL_TAG_FONT	= new Font("Arial", Font.BOLD, 10);

	/**
	 * Values of typ that paintNodeBody recognises; any other type is painted by LBNode.
	 */
	public static final int		TYPE_TELBETIX_OBJ					= 4;
	public static final int		TYPE_TELBETIX_RELATION			= 5;
	public static final int		TYPE_TELBETIX_RELATION_REVERSE	= 6;
	public static final int		TYPE_TELBETIX_SUBJ					= 7;

	/**
	 * Default base font passed on by the eight-argument constructor.
	 */
	public static Font			TEXT_FONT										= new Font("Helvetica", Font.PLAIN, 12);

	/**
	 * Object fields; when iTipo, iParametro and iCodice are all empty, initialize derives them
	 * from the id instead.
	 */
	String								iTipo												= "";
	String								iParametro									= "";
	String								iCodice											= "";
	String								iDescrizione								= "";

	/**
	 * Built by initialize for object and subject nodes and for any node whose object fields were
	 * given; it stays null otherwise.
	 */
	Oggetto								iOggetto										= null;

	ImageIcon							iImg												= null;

	Font									iFont												= null;

	/**
	 * Set by initialize to the first character of the id when a pipe prefix is parsed; otherwise
	 * it keeps "M".
	 */
	public String					iFamily											= "M";

	private boolean				isPainted;

	private String				iObjIconType;

	/**
	 * 0 means no icon, 1 means BOX (red placeholder square) and 2 means STD_ICON (image loaded
	 * into iImg).
	 */
	private int						iObjIconTypeCode						= 0;

	/**
	 * While true, paintNodeBody fills object nodes with the node's own back and text colours; when
	 * false, the fill depends on which object fields are set.
	 */
	private boolean				iUseNodeColor								= true;

	private UIGraphLinkBrowser	iBrowser;

	public UIGraphNode() {
		this("");
	}

	public UIGraphNode(String aLabel) {
		this(null, aLabel, "");
	}

	public UIGraphNode(String aId, String aLabel, String aUrl) {
		this(aId, aLabel, aUrl, DEFAULT_TYPE);
	}

	/**
	 * The object fields stay "", so initialize tries to take them from aId when aType is
	 * TYPE_TELBETIX_OBJ or TYPE_TELBETIX_SUBJ. iFont stays null.
	 */
	public UIGraphNode(String aId, String aLabel, String aUrl, int aType) {
		super(aId, aLabel, aUrl);
		initialize(aId, aType);
	}

	public UIGraphNode(String aId, String aLabel, String aUrl, int aType, String aTipo, String aParametro, String aCodice,
			String aDescrizione) {
		this(aId, aLabel, aUrl, aType, aTipo, aParametro, aCodice, aDescrizione, TEXT_FONT, null);
	}

	public UIGraphNode(String aId, String aLabel, String aUrl, int aType, String aTipo, String aParametro, String aCodice,
			String aDescrizione, Font aBaseFont) {
		this(aId, aLabel, aUrl, aType, aTipo, aParametro, aCodice, aDescrizione, aBaseFont, null);
	}

	/**
	 * Fields and font must be stored before initialize runs, because it reads them to decide
	 * whether to parse the id and copies iFont into font.
	 */
	public UIGraphNode(String aId, String aLabel, String aUrl, int aType, String aTipo, String aParametro, String aCodice,
			String aDescrizione, Font aBaseFont, String aObjIconType) {
		super(aId, aLabel, aUrl);
		setTipo(aTipo);
		setParametro(aParametro);
		setCodice(aCodice);
		setDescrizione(aDescrizione);
		setFont(aBaseFont);
		iObjIconType = aObjIconType;
		initialize(aId, aType);
	}

	public void setTipo(String aTipo) {
		iTipo = aTipo;
	}

	public void setParametro(String aPar) {
		iParametro = aPar;
	}

	public void setCodice(String aCod) {
		iCodice = aCod;
	}

	public void setDescrizione(String aDescr) {
		iDescrizione = aDescr;
	}

	/**
	 * Gives the node a random start position in [-1, 1) on each axis and sets layout defaults and
	 * the type, then fills the object fields. A null id is first replaced by "AutoID " plus the
	 * current millis.
	 */
	private void initialize(String identifier, int aType) {
		String vTelbetixString = "";

		if (identifier != null)
			vTelbetixString = identifier;
		else
			vTelbetixString = "AutoID " + new Date().getTime();

		x = Math.random() * 2 - 1;
		y = Math.random() * 2 - 1;
		repulsion = 50;
		font = iFont;
		fixed = false;
		typ = aType;
		localEdgeCount = 0;

		// If any object field was given, the id is not parsed and typ is forced to TYPE_TELBETIX_OBJ.
		if ("".equalsIgnoreCase(iTipo) && "".equalsIgnoreCase(iParametro) && "".equalsIgnoreCase(iCodice)) {

			if (typ == TYPE_TELBETIX_OBJ || typ == TYPE_TELBETIX_SUBJ) {

				if (vTelbetixString != null && !"".equalsIgnoreCase(vTelbetixString)) {

					// Tracing "M| AB123- X9": iFamily becomes "M" and "AB123- X9" is kept,
					// skipping the pipe and the character after it. A pipe at index 0 is not
					// treated as a prefix.
					int vPipeIndex = vTelbetixString.indexOf("|");
					if (vPipeIndex > 0) {
						iFamily = vTelbetixString.substring(0, 1);
						vTelbetixString = vTelbetixString.substring(vPipeIndex + 2);
					}

					iTipo = vTelbetixString;

					int vIndex = vTelbetixString.indexOf("-");

					// From "AB123- X9" the first two characters give iTipo "AB" and the characters
					// up to the dash give iParametro "123". A string of two characters or fewer
					// becomes iTipo whole.
					if (vTelbetixString.length() > 2) {
						iTipo = vTelbetixString.substring(0, 2);

						if (vIndex > 0) {
							iParametro = vTelbetixString.substring(2, vIndex);
						} else {
							iParametro = vTelbetixString.substring(2);
						}
					}
				}

				// The code starts two characters after the dash, so "AB123- X9" gives iCodice
				// "X9"; if nothing follows that gap, iCodice stays empty.
				int vIndex = vTelbetixString.indexOf("-");
				if (vIndex > 0) {
					if (vTelbetixString.length() > vIndex + 2) {
						iCodice = vTelbetixString.substring(vIndex + 2);
					}
				}

				// The label set by the superclass constructor becomes the description.
				iDescrizione = lbl;
				iOggetto = new Oggetto(iTipo, iParametro, iCodice, iDescrizione);
			}
		} else {
			iOggetto = new Oggetto(iTipo, iParametro, iCodice, iDescrizione);
			typ = TYPE_TELBETIX_OBJ;
		}

		// iOggetto is never null here, because both branches above build it for these types.
		if (typ == TYPE_TELBETIX_OBJ || typ == TYPE_TELBETIX_OBJ || typ == TYPE_TELBETIX_SUBJ) {

			if (iObjIconType == null) {
				iObjIconTypeCode = 0;

			} else if ("STD_ICON".equals(iObjIconType)) {
				iObjIconTypeCode = 2;
				iImg = new ImageIcon(iOggetto.getImmagine());

			} else if ("BOX".equals(iObjIconType)) {
				iObjIconTypeCode = 1;

			} else {
				iObjIconTypeCode = 0;

			}

		}

	}

	/**
	 * @return Returns the iFamily.
	 */
	public String getFamily() {
		return iFamily;
	}

	/**
	 * @param aFam
	 *          The iFamily to set.
	 */
	public void setFamily(String aFam) {
		iFamily = aFam;
	}

	/**
	 * Object and subject nodes are drawn as a border box with an optional icon to its left and a
	 * coloured inner fill. Relation nodes are drawn as pink (forward) or orange (reverse) ovals
	 * with black text, and any other type is painted by LBNode.
	 */
	public void paintNodeBody(Graphics g, TGPanel tgPanel) {
		// font is refreshed from iFont on every paint, so setFont takes effect at the next
		// repaint.
		font = iFont;
		g.setFont(font);
		fontMetrics = g.getFontMetrics();

		int ix = (int) drawx; // The x-coord of the center of the string
		int iy = (int) drawy; // The y-coord of the center of the string
		int h = getHeight();
		int w = getWidth();

		int r = h / 2 + 1; // Ellipse-drawing variables
		Color textCol; // The paint text color
		Color backCol; // The paint back color

		Color borderCol = getPaintBorderColor(tgPanel);
		g.setColor(borderCol); // Always paint The border / foreground Color

		if (typ == TYPE_TELBETIX_OBJ || typ == TYPE_TELBETIX_SUBJ)

		{
			int vImgWidth = 0;
			int vImgHeight = 0;

			if (iImg != null) {
				vImgWidth = iImg.getIconWidth();
				vImgHeight = iImg.getIconHeight();
			}

			// The full rectangle in the border colour becomes the frame once the inner fill is
			// painted 2 px inside it.
			g.fillRect(ix - w / 2, iy - h / 2, w, h);
			if (iImg != null) {
				// The icon is drawn outside the box, at its own size, with its right edge on the
				// box's left side.
				g.drawImage(iImg.getImage(), ix - w / 2 - vImgWidth, iy - h / 2, vImgWidth, vImgHeight, tgPanel);

			} else if (iObjIconTypeCode == 1 || iObjIconTypeCode == 2) {
				Color vCol = g.getColor();
				g.setColor(Color.red);
				g.fillRect(ix - w / 2 - 16, iy - h / 2, 16, 16);
				g.setColor(vCol);

			}

			if (iUseNodeColor) {
				backCol = getBackColor();
				g.setColor(backCol);
				g.fillRect(ix - w / 2 + 2, iy - h / 2 + 2, w - 6, h - 4);
				textCol = getTextColor();
				g.setColor(textCol);
			} else {
				// Colour and shape depend on how much of the object is filled in
				textCol = getPaintTextColor(tgPanel);
				// The most specific field set decides the look. A codice gives a blue rounded box
				// with yellow text; otherwise a parametro gives a green box with red text, and
				// otherwise a tipo gives a black oval with white text.
				if (!"".equalsIgnoreCase(iCodice)) {
					g.setColor(Color.blue);
					g.fillRoundRect(ix - w / 2 + 2, iy - h / 2 + 2, w - 6, h - 4, r, r);
					textCol = Color.yellow;
				} else if (!"".equalsIgnoreCase(iParametro)) {
					g.setColor(Color.green);
					g.fillRect(ix - w / 2 + 2, iy - h / 2 + 2, w - 6, h - 4);
					textCol = Color.red;
				} else if (!"".equalsIgnoreCase(iTipo)) {
					g.setColor(Color.black);
					g.fillOval(ix - w / 2 + 2, iy - h / 2 + 2, w - 6, h - 4);
					textCol = Color.white;
				} else {
					backCol = getPaintBackColor(tgPanel);
					g.setColor(backCol);
					g.fillRect(ix - w / 2 + 2, iy - h / 2 + 2, w - 6, h - 4);
					textCol = getPaintTextColor(tgPanel);
				}
				g.setColor(textCol);
			}

			// The x offset centres the label horizontally, and the baseline sits descent plus 1
			// below the node centre.
			g.drawString(lbl, ix - fontMetrics.stringWidth(lbl) / 2, iy + fontMetrics.getDescent() + 1);

		} else if (typ == TYPE_TELBETIX_RELATION) {

			g.fillRect(ix - w / 2, iy - h / 2, w, h);
			g.setColor(Color.pink);
			g.fillOval(ix - w / 2 + 2, iy - h / 2 + 2, w - 4, h - 4);

			textCol = Color.black;
			g.setColor(textCol);
			g.drawString(lbl, ix - fontMetrics.stringWidth(lbl) / 2, iy + fontMetrics.getDescent() + 1);

		}

		else if (typ == TYPE_TELBETIX_RELATION_REVERSE) {

			g.fillRect(ix - w / 2, iy - h / 2, w, h);
			g.setColor(Color.orange);
			g.fillOval(ix - w / 2 + 2, iy - h / 2 + 2, w - 4, h - 4);

			textCol = Color.black;
			g.setColor(textCol);
			g.drawString(lbl, ix - fontMetrics.stringWidth(lbl) / 2, iy + fontMetrics.getDescent() + 1);

		} else {
			super.paintNodeBody(g, tgPanel);

		}

	}

	/**
	 * Subject nodes get a white tag with black text and all others a black tag with white text.
	 * The number is drawn 2 px right of and 8 px below the tag's corner.
	 */
	public void paintSmallTag(Graphics g, TGPanel tgPanel, int tagX, int tagY, Color backCol, Color textCol, String aNum) {
		if (typ == TYPE_TELBETIX_SUBJ)
			g.setColor(Color.white);
		else
			g.setColor(Color.black);

		g.fillRect(tagX, tagY, 16, 10);

		if (typ == TYPE_TELBETIX_SUBJ)
			g.setColor(Color.black);
		else
			g.setColor(Color.white);

		g.setFont(TELBETIX_SMALL_TAG_FONT);
		g.drawString(aNum, tagX + 2, tagY + 8);

	}

	public boolean isPainted() {
		return isPainted;
	}

	/**
	 * @return Returns the iFont.
	 */
	public Font getFont() {
		return iFont;
	}

	/**
	 * @param font
	 *          The iFont to set.
	 */
	public void setFont(Font font) {
		this.iFont = font;
	}

	/*
	 * @see com.touchgraph.graphlayout.graphelements.GraphEltNode#getHint()
	 */
	public String getHint() {
		// With no browser set, the hint always comes from LBNode; with one, only while its popup
		// hints are enabled.
		if (iBrowser != null && !iBrowser.isPopupHintEnabled()) {
			return "";
		}

		return super.getHint();
	}

	public void setBrowser(UIGraphLinkBrowser aBrowser) {
		iBrowser = aBrowser;
	}

}
