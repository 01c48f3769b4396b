package Telbetix.smeui.uischeduler.graphics;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.scheduling.DjtEventEntry;

import java.awt.Graphics;
import java.util.Calendar;

/**
 * 
 * Classe UIGanttEventEntry, specializzazione dell' EventEntry.
 * 
 * 
 */
public class UIGanttEventEntry extends DjtEventEntry {

    // Aggiunti i nuovi tipi di shape.
	
    public static final int RIGHT_ARROW			=	3;
    public static final int LEFT_ARROW			=	4;
    public static final int RIGHT_DOUBLE_ARROW	=	5;
    public static final int LEFT_DOUBLE_ARROW	=	6;
    public static final int RIGHT_TRIPLE_ARROW	=	7;
    public static final int LEFT_TRIPLE_ARROW	=	8;

    public static final int UP_ARROW			=	9;
    public static final int DOWN_ARROW			=	10;

    /**
     * The constants run from 3 to 11 without gaps after the superclass shapes 0 to 2. setShape,
     * paintContent, paintIt and decodeShapeCode each list them explicitly, so a new shape must be
     * added in all four.
     */
    public static final int PIPE			=	11;
    
	// Shape corrente, gestita localmente anche per le shape specializzate.

	int iShape = RIGHT_ARROW;

	
    /**
     * Constructor
     */
    public UIGanttEventEntry(String aName, long aTimePoint, int aDragDirection) {
    	super(aName, aTimePoint, aDragDirection);
    }

    public UIGanttEventEntry(String aName, Calendar aTimePoint, int aDragDirection) {
    	super(aName, aTimePoint, aDragDirection);
    	}

    /**
     * Constructor
     */
    public UIGanttEventEntry(long aTimePoint, int aDragDirection) {
    	this(null, aTimePoint, aDragDirection);
    }

    public UIGanttEventEntry(Calendar aTimePoint, int aDragDirection) {
    	this(null, aTimePoint, aDragDirection);
    }

    /**
     * Constructor
     */
    public UIGanttEventEntry(String aName, long aTimePoint) {
    	// RIGHT_ARROW (3) is passed in the drag-direction position, so these constructors give the
    	// superclass a drag direction of 3. The shape starts as iShape's initial RIGHT_ARROW.
    	this(aName, aTimePoint, RIGHT_ARROW);
    	}

    public UIGanttEventEntry(String aName, Calendar aTimePoint) {
    	this(aName, aTimePoint, RIGHT_ARROW);
    	}

    /**
     * Constructor
     */
    public UIGanttEventEntry(long aTimePoint) {
    	this(null, aTimePoint, RIGHT_ARROW);
    	}

    public UIGanttEventEntry(Calendar aTimePoint) {
    	this(null, aTimePoint, RIGHT_ARROW);
    	}

    /**
     * Constructor
     */
    public UIGanttEventEntry() {
    	// No name, and Long.MAX_VALUE as the time point.
    	this(Long.MAX_VALUE);
    	}
    
    /**
     * Metodo per settare un tipo di shape tra quelli gestiti dall' architettura
     * di UIGanttEventEntry (freccia destra, freccia sinistra, freccia doppia,
     * freccia tripla, etc...).
     * 
     */
    @Override
	public void setShape(int aShape) {
    	
    	// Controllo se la shape in input appartiene a quelle non specializzate (0, 1, 2).
    	
		if (aShape == 0
				|| aShape == 1
				|| aShape == 2) {
			// Se uso una shape non specializzata le sue operazioni vengono
			// delegate al suo default.
			this.iShape = aShape;
			// For 0 to 2 the value is kept locally and also handed to the superclass, which paints
			// these shapes.
			super.setShape(aShape);
		// Se uso una shape specializzata la setto.
		} else if (aShape == LEFT_ARROW
				|| aShape == RIGHT_ARROW
				|| aShape == RIGHT_DOUBLE_ARROW
				|| aShape == LEFT_DOUBLE_ARROW
				|| aShape == RIGHT_TRIPLE_ARROW
				|| aShape == LEFT_TRIPLE_ARROW
				|| aShape == UP_ARROW
				|| aShape == DOWN_ARROW
				|| aShape == PIPE) {
			// Values 3 to 11 live only in iShape. The superclass is not told about them, because
			// paintContent draws them itself.
			this.iShape = aShape;
		// Se la shape non è riconosciuta segnalo l' errore.
		} else {
			// Any value outside 0 to 11 is rejected, and iShape keeps its previous value.
			throw new IllegalArgumentException(
					"DjtEventEntry:setShape():unknown shape! (Use DIAMOND, BOX, CIRCLE, LEFT_ARROW, RIGHT_ARROW)");
		}
	}
    
    /**
     * Metodo per prendere la versione del figlio
     * 
     */
    public int getShape() {
    	
    	// Returns the local value, which also covers shapes 3 to 11.
    	return this.iShape;
    }
    
    /**
     * Override del paintContent di default per la nuova gestione delle
     * shape delle entry di event.
     */
    @Override
	protected void paintContent(Graphics g, int x, int y, int w, int h) {
    	
    	// Evidenziato aggiungendo alcune shape specializzate.
    	
    	switch (iShape) {
    	
			case 0:
	        case 1:
	        case 2: {
	        	super.paintContent(g, x, y, w, h);
				break;
			}
			case LEFT_ARROW:
			case RIGHT_ARROW:
			case RIGHT_DOUBLE_ARROW:
			case LEFT_DOUBLE_ARROW:
			case RIGHT_TRIPLE_ARROW:
			case LEFT_TRIPLE_ARROW:
			case UP_ARROW:
			case DOWN_ARROW:
			case PIPE:{
				paintIt(g, x, y, w, h, false);
				break;
			}
			// setShape stores only 0 to 11, so this branch is reached only when iShape is assigned
			// directly, and then nothing is painted.
			default:{
				// TBD dire che lo stile shape usato e' sconosciuto.
			}
		} // end switch
	}
    
    /**
     * Metodo che disegna l' evento secondo il tipo di shape: chiama i vari metodi per
     * il disegno delle small-shapes, imposta i parametri di increase/decrease degli
     * insets.
     */
    private void paintIt(
            final Graphics aGraphics,
            final int aX, final int aY, final int aWidth, final int aHeight,
            final boolean aIsHighlight) {
    	
    	// Lunghezza della freccia in pixel.

    	int myHeight = Math.min(5, aHeight);
          
    	// myHeight is the half side of each triangle. It is capped at 5 px and is smaller only on
    	// shorter rows: aHeight 3 gives 3.
    	switch (this.iShape) {
    	
    		case RIGHT_ARROW: {
            	
                // The tip sits one pixel left of the horizontal centre, on the vertical centre,
                // and the triangle extends to its left.
                int mx = aX + aWidth / 2 - 1;
                int my = aY + aHeight / 2;
    		
    			drawRightArrow(aGraphics, mx, my, myHeight, aIsHighlight);
    			// inset value is left-right based
    			this.insets.left = -myHeight;
    			// The left inset shrinks by myHeight for each right arrow drawn (one, two or
    			// three) and the right inset is zeroed. Left arrows mirror this.
    			this.insets.right = 0;

    			break;
			} // RIGHT_ARROW

    		case LEFT_ARROW: {

                int mx = aX + aWidth / 2 - 1;
                int my = aY + aHeight / 2;
            	
            	drawLeftArrow(aGraphics, mx, my, myHeight, aIsHighlight);
    			// inset value is left-right based
    			this.insets.left = 0;
    			this.insets.right = -myHeight;

    			break;
			} // LEFT_ARROW

    		case RIGHT_DOUBLE_ARROW: {
            	
                int mx = aX + aWidth / 2 - 1;
                int my = aY + aHeight / 2;
    		
    			drawRightArrow(aGraphics, mx, my, myHeight, aIsHighlight);
            	
            	// Each extra arrow moves its tip back by myHeight + 1, which leaves a 1 px gap.
            	// With myHeight 5 the tips sit at mx and mx - 6, and the first triangle's base is
            	// at mx - 5.
            	mx = mx - myHeight - 1;
    			drawRightArrow(aGraphics, mx, my, myHeight, aIsHighlight);

    			// inset value is left-right based
    			this.insets.left = -myHeight * 2;
    			this.insets.right = 0;

    			break;
			} // RIGHT_DOUBLE_ARROW

    		case LEFT_DOUBLE_ARROW:
    		{
                int mx = aX + aWidth / 2 - 1;
                int my = aY + aHeight / 2;
            	
            	drawLeftArrow(aGraphics, mx, my, myHeight, aIsHighlight);
            	
            	// Left arrows grow rightwards from their tip, so the next tip goes to mx +
            	// myHeight + 1, again 1 px past the previous base.
            	mx = mx + myHeight + 1;
    			drawLeftArrow(aGraphics, mx, my, myHeight, aIsHighlight);

    			// inset value is left-right based
    			this.insets.left = 0;
    			this.insets.right = -myHeight * 2;
    			
    			break;
    		}// LEFT_DOUBLE_ARROW
    		
    		case RIGHT_TRIPLE_ARROW: {
            	
                int mx = aX + aWidth / 2 - 1;
                int my = aY + aHeight / 2;
    		
    			drawRightArrow(aGraphics, mx, my, myHeight, aIsHighlight);
            	
            	mx = mx - myHeight - 1;
    			drawRightArrow(aGraphics, mx, my, myHeight, aIsHighlight);

                mx = mx - myHeight - 1;
    			drawRightArrow(aGraphics, mx, my, myHeight, aIsHighlight);

    			// inset value is left-right based
    			this.insets.left = -myHeight * 3;
    			this.insets.right = 0;

    			break;
			} // RIGHT_TRIPLE_ARROW

    		case LEFT_TRIPLE_ARROW: {
            	
                int mx = aX + aWidth / 2 - 1;
                int my = aY + aHeight / 2;
            	
            	drawLeftArrow(aGraphics, mx, my, myHeight, aIsHighlight);
            	
            	mx = mx + myHeight + 1;
    			drawLeftArrow(aGraphics, mx, my, myHeight, aIsHighlight);

            	mx = mx + myHeight + 1;
    			drawLeftArrow(aGraphics, mx, my, myHeight, aIsHighlight);
    			
    			// inset value is left-right based
    			this.insets.left = 0;
    			this.insets.right = -myHeight * 3;
    			
    			break;
    		} // LEFT_TRIPLE_ARROW

    		case UP_ARROW: {
            	
    				
                int mx = aX + aWidth / 2 - 1;
                int my = aY + aHeight / 2;
            	
            	// The tip sits on the centre and the base lies below it, so the up arrow fills the
            	// lower half of the row. The down arrow fills the upper half.
            	drawUpArrow(aGraphics, mx, my, myHeight, aIsHighlight);

    			// inset value is left-right based
    			this.insets.left = -myHeight;
    			this.insets.right = -myHeight;

    			break;
    		}// UP_ARROW

    		case DOWN_ARROW: {
            	
    				
                int mx = aX + aWidth / 2 - 1;
                int my = aY + aHeight / 2;
            	
            	drawDownArrow(aGraphics, mx, my, myHeight, aIsHighlight);

    			// inset value is left-right based
    			this.insets.left = -myHeight;
    			this.insets.right = -myHeight;
    			
    			break;
    		}// DOWN_ARROW
    		
    		// The pipe leaves insets.left and insets.right as the previously painted shape set
    		// them, and it is drawn with the full aHeight instead of myHeight.
    		case PIPE: {
            	
    				
                int mx = aX + aWidth / 2 - 1;
                int my = aY + aHeight / 2;
            	
            	drawPipe(aGraphics, mx, my, aHeight, aIsHighlight);

    			break;
    		} // PIPE

    		default: {
    			// TBD dire che lo stile shape usato e' sconosciuto.
    		}
		}// end switch  	

        // Computed after the switch, so every shape, PIPE included, gets the same top and bottom
        // inset: half the row height minus the arrow size. With aHeight 20 this is 10 - 5 = 5, and
        // with aHeight 4 it is 2 - 4 = -2, so the value goes negative on short rows.
        int inset = aHeight / 2 - myHeight;

		// inset value is top-bottom based
		
		this.insets.top = inset;
		this.insets.bottom = inset;          
    	
    } // paintIt()
    
    /**
     * Metodo paintHighlight che uso per disegnare l' highlighting delle shape specializzate.
     * 
     */
	protected void paintHighlight(final Graphics aGraphics,
			final int aX,
			final int aY,
			final int aWidth,
			final int aHeight) {
    	
		// Highlighting repaints the same shape through paintIt, which also rewrites the insets.
		paintIt(aGraphics, aX, aY, aWidth, aHeight, true);
	}
    
	/**
	 * Metodo per disegnare una Left Arrow.
	 *
	 */
    private void drawLeftArrow(Graphics aGraphics, int mx, int my, int myHeight, final boolean aIsHighLight) {
    	
    	// Numero di punti per un triangolo (una freccia è pensata come un triangolo).
    	
        int[] xx = new int[3];
        int[] yy = new int[3];
           
        // Triangolo sinistro (disegno freccia piccola.
        
        xx[0] = mx;
        // The tip is at (mx, my) and the base lies myHeight to the right.
        xx[1] = mx + myHeight;
        xx[2] = mx + myHeight;
              
        yy[0] = my;
        yy[1] = my - myHeight;
        yy[2] = my + myHeight;   
        
        // TBD occhio al colore del fill della colorazione della freccia.
        
        if(aIsHighLight) {
			// Riempimento del triangolo.
            aGraphics.setColor(DjtSystem.getHighlight());
        	// In highlight mode the fill and the border share the highlight colour, so the
        	// triangle shows as one solid shape.
        	aGraphics.fillPolygon(xx, yy, 3);
        	aGraphics.drawPolygon(xx, yy, 3);
        } else {
        //	 Riempimento del triangolo.
        	aGraphics.setColor(getBackground());
        	// The border is drawn after the fill so it stays visible over the background colour.
        	aGraphics.fillPolygon(xx, yy, 3);
        //	 Colore della barra.
            aGraphics.setColor(getForeground());
        //	Disegno del bordo.
        	aGraphics.drawPolygon(xx, yy, 3);
        }
    	
    }
    
	/**
	 * Metodo per disegnare una Right Arrow.
	 *
	 */
    private void drawRightArrow(Graphics aGraphics, int mx, int my, int myHeight, final boolean aIsHighLight) {
    	
    	// Numero di punti per un triangolo (una freccia è pensata come un triangolo).
    	
        int[] xx = new int[3];
        int[] yy = new int[3];
           
        // Triangolo destro (disegno freccia piccola.
        
        xx[0] = mx - myHeight;
        xx[1] = mx;
        xx[2] = mx - myHeight;
              
        yy[0] = my - myHeight;
        yy[1] = my;
        yy[2] = my + myHeight;
        
        if(aIsHighLight) {
        //	 Colore della barra.
            aGraphics.setColor(DjtSystem.getHighlight());
        	// Riempimento del triangolo.
        	aGraphics.fillPolygon(xx, yy, 3);
        	aGraphics.drawPolygon(xx, yy, 3);
            
        } else {
        	//	 Riempimento del triangolo.
        	aGraphics.setColor(getBackground());
        	aGraphics.fillPolygon(xx, yy, 3);
        //	 Colore della barra.
            aGraphics.setColor(getForeground());
        //	Disegno del bordo.
        	aGraphics.drawPolygon(xx, yy, 3);
        }
    	
    }
    

	/**
	 * Metodo per disegnare una Up Arrow.
	 *
	 */
    private void drawUpArrow(Graphics aGraphics, int mx, int my, int myHeight, final boolean aIsHighLight) {
    	
    	// Numero di punti per un triangolo (una freccia è pensata come un triangolo).
    	
        int[] xx = new int[3];
        int[] yy = new int[3];
           
        // Triangolo con la punta verso l' alto (disegno freccia piccola.
        
        xx[0] = mx;
        // Screen y grows downwards, so a base at my + myHeight puts the point on top.
        xx[1] = mx + myHeight;
        xx[2] = mx - myHeight;
              
        yy[0] = my;
        yy[1] = my + myHeight;
        yy[2] = my + myHeight;
       

        if(aIsHighLight) {
        	// Riempimento del triangolo.
        	
            aGraphics.setColor(DjtSystem.getHighlight());
        	aGraphics.fillPolygon(xx, yy, 3);
        	aGraphics.drawPolygon(xx, yy, 3);
        } else {
        	//	 Riempimento del triangolo.
        	aGraphics.setColor(getBackground());
        	aGraphics.fillPolygon(xx, yy, 3);
        //	 Colore della barra.
            aGraphics.setColor(getForeground());
        //	Disegno del bordo.
        	aGraphics.drawPolygon(xx, yy, 3);
        }
    	
    }

    
	/**
	 * Metodo per disegnare una Down Arrow.
	 *
	 */
    private void drawDownArrow(Graphics aGraphics, int mx, int my, int myHeight, final boolean aIsHighLight) {
    	
    	// Numero di punti per un triangolo (una freccia è pensata come un triangolo).
    	
        int[] xx = new int[3];
        int[] yy = new int[3];
           
        // Triangolo con la punta verso il basso (disegno freccia piccola.
        
        xx[0] = mx;
        xx[1] = mx + myHeight;
        xx[2] = mx - myHeight;
              
        yy[0] = my;
        // A base at my - myHeight, above the tip, makes the point face down.
        yy[1] = my - myHeight;
        yy[2] = my - myHeight;
        

        if(aIsHighLight) {
        	// Riempimento del triangolo.
        	
            aGraphics.setColor(DjtSystem.getHighlight());
        	aGraphics.fillPolygon(xx, yy, 3);
        	aGraphics.drawPolygon(xx, yy, 3);
        } else {
        	//	 Riempimento del triangolo.
        	aGraphics.setColor(getBackground());
        	aGraphics.fillPolygon(xx, yy, 3);
        //	 Colore della barra.
            aGraphics.setColor(getForeground());
        //	Disegno del bordo.
        	aGraphics.drawPolygon(xx, yy, 3);
        }
    }

	/**
	 * Metodo per disegnare un pipe.
	 *
	 */
    private void drawPipe(Graphics aGraphics, int mx, int my, int myHeight, final boolean aIsHighLight) {

    	// The line spans my - myHeight / 2 to my + myHeight / 2, which is the whole row here: with
    	// aHeight 20 it runs from aY to aY + 20.
    	if(aIsHighLight) {
 	       aGraphics.setColor(DjtSystem.getHighlight());
 	       aGraphics.drawLine(mx, my - myHeight / 2, mx, my + myHeight / 2);
 	} else {
           aGraphics.setColor(getForeground());
           aGraphics.drawLine(mx, my - myHeight / 2, mx, my + myHeight / 2);
           
           // The plain pipe is two pixels wide (columns mx and mx + 1), while the highlighted one
           // is a single pixel.
           aGraphics.drawLine(mx + 1, my - myHeight / 2, mx + 1, my + myHeight / 2);
    	}
   }

    /*--------------------------------- CODE DECODE ---------------------------------*/

    /**
     * Metodo per la decodifica di un codice corrispondente ad un tipo di Shape.
     *
     */
	public static int decodeShapeCode(String aShapeCode, int aDefaultShape) {

		// Codes 0 to 9 must match exactly, while A and B match ignoring case. Anything else, such
		// as a multi-character code like 10, returns aDefaultShape unchecked, so the result may be
		// a value setShape rejects. A null code throws NullPointerException.
		int vShape;

    	// Valore del codice di shape in input.
    	
		// Per le lettere valgono maiuscole e minuscole: quindi il confronto
		// e' ignore case.
	
		
	    if (aShapeCode.equals("0")) {
	    	vShape = 0;
	    } else if (aShapeCode.equals("1")) {
	    	vShape = 1;
	    } else if (aShapeCode.equals("2")) {
	    	vShape = 2;
	    } else if (aShapeCode.equals("3")) {
	    	vShape = UIGanttEventEntry.RIGHT_ARROW;
	    } else if (aShapeCode.equals("4")) {
	    	vShape = UIGanttEventEntry.LEFT_ARROW;
	    } else if (aShapeCode.equals("5")) {
	    	vShape = UIGanttEventEntry.RIGHT_DOUBLE_ARROW;
	    } else if (aShapeCode.equals("6")) {
	    	vShape = UIGanttEventEntry.LEFT_DOUBLE_ARROW;
	    } else if (aShapeCode.equals("7")) {
	    	vShape = UIGanttEventEntry.RIGHT_TRIPLE_ARROW;
		} else if (aShapeCode.equals("8")) {
	    	vShape = UIGanttEventEntry.LEFT_TRIPLE_ARROW;
	    } else if (aShapeCode.equals("9")) {
	    	vShape = UIGanttEventEntry.UP_ARROW;
	    } else if (aShapeCode.equalsIgnoreCase("A")) {
	    	vShape = UIGanttEventEntry.DOWN_ARROW;
	    } else if (aShapeCode.equalsIgnoreCase("B")) {
	    	vShape = UIGanttEventEntry.PIPE;
	    } else {
	    	vShape = aDefaultShape;
	    }
		
	    return vShape;
	}   
	
}// UIGanttEventEntry
