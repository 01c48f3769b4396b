/*
 * Renders a text definition of a cell into an RGB image that can also be dumped as a JPEG. The
 * definition is split into element groups, and each group into markers. In each group the last
 * SHAPE, BCOLOR and HEIGHT markers are attached to every other plain marker, and each such set
 * goes to GraphicElementBuilder to make one GraphicElement. A GraphicCell paints a group's
 * elements onto the shared image. The group's SEP/DIV, ARW and GRID decorators are then drawn on
 * top. Only the first group fills the background, so later groups paint over earlier ones.
 */
package Telbetix.smeui.uidynamicimage.graphiccell;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidynamicimage.graphiccell.graphics.GraphicCell;
import Telbetix.smeui.uidynamicimage.graphiccell.graphics.GraphicElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class GraphicCellProducer {
	/**
	 * As a regex this matches two literal backslashes, then AND, then two more backslashes, which
	 * is the separator between element groups.
	 */
	public static final String GRAPHIC_ELEMENT_SPLITTER = "\\\\\\\\AND\\\\\\\\";
	/**
	 * As a regex this matches two literal backslashes, the separator between markers inside one
	 * group.
	 */
	public static final String GRAPHIC_ELEMENT_MARKER_SPLITTER = "\\\\\\\\";
	/**
	 * getMode gives the prefix that paintDecoratorList tests with startsWith; DIV has no constant
	 * and is drawn the same way as SEP.
	 */
	public static enum DecoratorType {
		SEP("SEP"),
		ARW("ARW"),
		GRID("GRID");
		
		String iType;
		DecoratorType(String aType) {
			iType = aType;
		}
		
		public String getMode() {
			return iType;
		}
	}
	
	/**
	 * Markers are recognised by a case-insensitive prefix that includes the semicolon; null gives
	 * false.
	 */
	public static boolean isShapeMarker(String aMarker) {
		return aMarker != null && aMarker.toUpperCase().startsWith("SHAPE;");
	}
	
	public static boolean isBgColorMarker(String aMarker) {
		return aMarker != null && aMarker.toUpperCase().startsWith("BCOLOR;");
	}
	
	public static boolean isHeightMarker(String aMarker) {
		return aMarker != null && aMarker.toUpperCase().startsWith("HEIGHT;");
	}
	
	/**
	 * Accepted here in any case, but paintDecoratorList compares the prefixes case-sensitively, so
	 * only upper-case forms reach a drawing branch.
	 */
	public static boolean isDecoratorMarker(String aMarker) {
		return aMarker != null && (
				aMarker.toUpperCase().startsWith("SEP;") || 
				aMarker.toUpperCase().startsWith("DIV;") || 
				aMarker.toUpperCase().startsWith("ARW;") ||
				aMarker.toUpperCase().startsWith("GRID;") 
				);
	}
	
	/**
	 * The image is still returned when writing fails; errors are only printed. If the parent
	 * folder cannot be created, nothing is written and no message is printed.
	 */
	public BufferedImage produce(int aWidth, int aHeight, String aDefinition, String aDumpFile) {
		BufferedImage vImg = produce(aWidth, aHeight, aDefinition);
		
		if (StringUtility.isNotEmptyString(aDumpFile) && vImg != null) {
			try {
				File vOutFile = new File(aDumpFile);
				File vOutDir = vOutFile.getParentFile();
				// A bare file name has no parent, so it is written relative to the working
				// directory.
				if (vOutDir == null || vOutDir.exists() || vOutDir.mkdirs()) {
					FileOutputStream vOutStream = new FileOutputStream(vOutFile);
					try {
						ImageIO.write(vImg, "jpg", vOutStream);
						vOutStream.flush();
					} finally {
						vOutStream.close();
					}
					System.out.println("Salvataggio immagine OK: "+aDumpFile);
				}
			} catch (FileNotFoundException ex) {
				System.out.println("Salvataggio immagine FALLITO: "+aDumpFile);
				ex.printStackTrace();
			} catch (IOException ex) {
				System.out.println("Salvataggio immagine FALLITO: "+aDumpFile);
				ex.printStackTrace();
			}
		}
		
		return vImg;
	}

	/**
	 * Example: main asks for 1000 by 200, which gives a 10000 by 2000 pixel image.
	 */
	static final int DIMENSION_MULTIPLIER = 10; // Serve per traformare eventuali CHAR in pixel
	public BufferedImage produce(int aWidth, int aHeight, String aDefinition) {
		aWidth = DIMENSION_MULTIPLIER * aWidth;
		// Zero or negative sizes are clamped to 1, because BufferedImage rejects non-positive
		// dimensions.
		aWidth = Math.max(aWidth, 1);
		aHeight = DIMENSION_MULTIPLIER * aHeight;
		aHeight = Math.max(aHeight, 1);
		BufferedImage vImage = null;
		
		// A null or empty definition returns null, and the dump overload then writes nothing.
		if (StringUtility.isNotEmpty(aDefinition)) {
			Pattern vMainPattern = Pattern.compile(GRAPHIC_ELEMENT_SPLITTER);
			String[] vGraphicElementDefinitionArr = aDefinition.split(vMainPattern.pattern());
			// All groups draw on this one image; until the first group fills it, its pixels are
			// black.
			vImage = new BufferedImage(aWidth, aHeight, BufferedImage.TYPE_3BYTE_BGR);
			for (int vI = 0; vI < vGraphicElementDefinitionArr.length; vI++) {
				ArrayList<GraphicElement> vGraphicElementList = new ArrayList<GraphicElement>();
				// Each group gets a new full-size cell, so groups overlay one another rather than
				// sitting side by side.
				GraphicCell vCell = new GraphicCell(aWidth, aHeight);
				String vGraphicElementDefinition = vGraphicElementDefinitionArr[vI];
				
				//Separazione dei marker
				Pattern vPattern = Pattern.compile("\\\\\\\\");
				String vMarkersArr[] = vGraphicElementDefinition.split(vPattern.pattern());
				ArrayList<String> vMarkersList = new ArrayList<String>(Arrays.asList(vMarkersArr));
				
				//Dalla definizione prendiamo i marker principali
				String vShapeMarker = "SHAPE;BAR";
				String vBGColorMarker = "BCOLOR;R255G255B255";
				String vHeightPctMarker = "HEIGHT;100";
				ArrayList<String> vSeparatorsList = new ArrayList<String>();
				// First pass: for SHAPE, BCOLOR and HEIGHT the last marker in the group wins over
				// the defaults just above; decorators are kept in their order.
				for (int vI2 = 0; vI2 < vMarkersList.size(); vI2++) {
					String vString = vMarkersList.get(vI2);
					if (isShapeMarker(vString)) {
						vShapeMarker = vString;
					} else if (isBgColorMarker(vString)) {
						vBGColorMarker = vString;
					} else if (isHeightMarker(vString)) {
						vHeightPctMarker = vString;
					} else if (isDecoratorMarker(vString)) {
						vSeparatorsList.add(vString);
					}
				}
				
				// Second pass: each plain marker makes one element from the list [marker, BCOLOR,
				// HEIGHT, SHAPE]. Example: the TESTS entry yields ["R128G255B255;100",
				// "BCOLOR;R255G255B255", "HEIGHT;80", "SHAPE;CIRCLE"], which the builder turns
				// into a GraphicCircle.
				for (int vI2 = 0; vI2 < vMarkersList.size(); vI2++) {
					// A new list is made for each element, because the builder keeps the list it
					// is given.
					ArrayList<String> vCleanedMarkersList = new ArrayList<String>();
					String vString = vMarkersList.get(vI2);
					if (isBgColorMarker(vString) ||
							isHeightMarker(vString) || 
							isDecoratorMarker(vString) ||
							isShapeMarker(vString))
						continue;
					
					vCleanedMarkersList.add(vString);
					vCleanedMarkersList.add(vBGColorMarker);
					vCleanedMarkersList.add(vHeightPctMarker);
					vCleanedMarkersList.add(vShapeMarker);
					GraphicElement vElement = GraphicElementBuilder.getGraphicElement(vCleanedMarkersList);

					if (vElement != null) vGraphicElementList.add(vElement);
				}
				
				Graphics2D vGraphics = vImage.createGraphics();
				// Only the first group's BCOLOR fills the whole image; the BCOLOR of later groups
				// only reaches their elements.
				if (vI == 0) {
					// The text after "BCOLOR;" is first read as a colour code; if that gives null
					// and "*DP" occurs, the text after "*DP" is looked up as a colour name.
					Color vBGColor = TelbetixFormatUtility.colorCodeToColorObj(vBGColorMarker.substring("BCOLOR;".length()));
					if (vBGColor == null && vBGColorMarker.indexOf("*DP") > -1) {
						int vIndex = vBGColorMarker.indexOf("*DP");
						vBGColor = TelbetixFormatUtility.colorByName(vBGColorMarker.substring(vIndex+("*DP".length())));
					}
					vGraphics.getBackground();
					// The foreground colour is saved so the cell paints with the colour it had
					// before the fill.
					Color vPrevFGColor = vGraphics.getColor();
					vGraphics.setBackground(vBGColor);
					vGraphics.setColor(vBGColor); //Riempimento del rettangolo
					vGraphics.fillRect(0,0,aWidth,aHeight);
					vGraphics.setColor(vBGColor); //Disegno il perimetro rettangolare
					vGraphics.drawRect(0,0,aWidth,aHeight);
					vGraphics.setColor(vPrevFGColor);
				}
					
				vCell.setGraphicElementList(vGraphicElementList);
				vCell.paint(vGraphics);
				
				// Decorators are drawn after the elements, so they sit on top of them.
				paintDecoratorList(vGraphics, vSeparatorsList, aWidth, aHeight);
			}
		}
		
		return vImage;
	}
	
	/**
	 * Always returns true. Null arguments draw nothing, and badly formed numbers throw
	 * NumberFormatException to the caller.
	 */
	public boolean paintDecoratorList(Graphics2D aGraphics, ArrayList<String> aDecoratorList, int aWidth, int aHeight) {
		boolean vRet = true;
		if (aGraphics != null && aDecoratorList != null) {
			Iterator vIterator = aDecoratorList.iterator();
			while (vIterator.hasNext()) {
				String vSeparatorDefinition = (String)vIterator.next();
				if (vSeparatorDefinition.startsWith(GraphicCellProducer.DecoratorType.SEP.getMode()) || vSeparatorDefinition.startsWith("DIV")) { //DIV viene trattato come SEP
					// The format is position;colour;thickness. "DIV;" is as long as "SEP;", so the
					// same cut works for both.
					String[] vSeparatorPart = vSeparatorDefinition.substring((GraphicCellProducer.DecoratorType.SEP.getMode()+";").length()).split(";");
					String vColor = "R000G000B000", vThickness = "2", vPositionPart = vSeparatorPart[0];
					if (vSeparatorPart.length > 1) vColor = vSeparatorPart[1];
					if (vSeparatorPart.length > 2) vThickness = vSeparatorPart[2];
					
					// A decimal comma is accepted by turning it into a point before parsing.
					if (vPositionPart.indexOf(",") > -1) {vPositionPart = vPositionPart.replaceAll(",", ".");}
					double vPositionPct = Double.parseDouble(vPositionPart);
					// The position is a percentage of the width, truncated. Example: "SEP;25" on a
					// width of 10000 gives x = 2500.
					double vPosition = (int)(aWidth * (vPositionPct / (double)100));
					// The cell height is passed as both the separator height and the cell height,
					// so the bar spans the full height.
					drawSeparator(aGraphics, (int)vPosition, aHeight, TelbetixFormatUtility.colorCodeToColorObj(vColor), Integer.parseInt(vThickness), aHeight);
					vRet &= true;
				}
				else if (vSeparatorDefinition.startsWith(GraphicCellProducer.DecoratorType.ARW.getMode())) { //Freccia
					String vPart = vSeparatorDefinition.substring((GraphicCellProducer.DecoratorType.ARW.getMode()+";").length());
					if (vPart.indexOf(",") > -1) {vPart = vPart.replaceAll(",", ".");}
					double vPositionPct = Double.parseDouble(vPart);
					double vPosition = (int)(aWidth * (vPositionPct / (double)100));
					// The arrow's tip is placed at half the cell height.
					drawArrow(aGraphics, (int)vPosition, aHeight / 2, aHeight);
					vRet &= true;
				} else if (vSeparatorDefinition.startsWith(GraphicCellProducer.DecoratorType.GRID.getMode())) {
					String vPart = vSeparatorDefinition.substring((GraphicCellProducer.DecoratorType.GRID.getMode()+";").length());
					if (vPart.indexOf(",") > -1) {vPart = vPart.replaceAll(",", ".");}
					// Ticks are one tenth of the cell height; a count of 0 throws
					// ArithmeticException in drawRuler's integer division.
					int vTickNum = Integer.parseInt(vPart);
					drawRuler(aGraphics, vTickNum, aWidth, aHeight, aHeight / 10);
				}
			}
		}
		return vRet;
	}

	private void drawRuler(Graphics2D aGraphics, int aTickNum, int aTotLength, int aTotHeight, int aTickHeight) {
		Color vPrevColor = aGraphics.getColor();
		aGraphics.setColor(Color.black);
		// The spacing uses integer division. Example: 10000 / 3 = 3333 gives ticks at 0, 3333,
		// 6666 and 9999.
		double i = 0, vTickDist = (aTotLength / aTickNum);
		for (i = 0; i < aTotLength; i += vTickDist) {
			aGraphics.drawLine((int)i, aTotHeight - aTickHeight, (int)i, aTotHeight);
		}
		aGraphics.setColor(vPrevColor);
	}
	
	/**
	 * A 4-pixel stalk rises from the bottom, topped by a 20-wide triangle pointing up. Example:
	 * height 2000 and aY 1000 put the stalk from 2000 to 1010, the triangle base at 1010 and the
	 * tip at 1000.
	 */
	private void drawArrow(Graphics2D aGraphics, int aX, int aY, int aCellHeight) {
		Color vPrevColor = aGraphics.getColor();
		aGraphics.setColor(Color.black);
		
		int vSeparatorWidth = 10;
		Graphics2D vGraphics = aGraphics;
		drawSeparator(aGraphics, aX, aY - vSeparatorWidth, Color.black, 4, aCellHeight);
		//Disegna il triangolo con la punta sul punto x, y 
		int vArrowXs[] = {aX, aX+vSeparatorWidth, aX-vSeparatorWidth}; //Coordinate intere dei vertici in X
		int vArrowYs[] = {aCellHeight-aY, (aCellHeight -aY) + vSeparatorWidth, (aCellHeight -aY) + vSeparatorWidth}; //Coordinate intere dei vertici in Y		
		vGraphics.fillPolygon(vArrowXs, vArrowYs, 3);
		aGraphics.setColor(vPrevColor);
	}

	/**
	 * Fills a rectangle measured up from the bottom edge of the cell. A thickness of 2 or more is
	 * centred on x1 with integer halving, so 3 gives 2 pixels; a thickness below 2 extends right
	 * from x1.
	 */
	private void drawSeparator(Graphics2D aGraphics, int x1, int aSeparatorHeight, Color aSepColor, int aThickness, int aCellHeight) { //x1 nasce al centro del separatore!
		Color vPrevColor = aGraphics.getColor();
		aGraphics.setColor(aSepColor);
		Graphics2D vGraphics = aGraphics;
		int vSeparatorWidth = aThickness;
		int vXs[]= vSeparatorWidth < 2 ? 
				new int[]{x1, x1 + vSeparatorWidth, x1 + vSeparatorWidth, x1} : 
					new int[]{x1 - (vSeparatorWidth / 2), x1 + (vSeparatorWidth / 2), x1 + (vSeparatorWidth / 2),x1 - (vSeparatorWidth / 2)}; //Coordinate intere dei vertici in X
		int vYs[]= new int[]{(aCellHeight) - 0, (aCellHeight) - 0,(aCellHeight) - aSeparatorHeight, (aCellHeight) - aSeparatorHeight}; //Coordinate intere dei vertici in Y
		
		vGraphics.fillPolygon(vXs, vYs, 4);
		aGraphics.setColor(vPrevColor);
	}
	
	
	
	//Testing area
	public static final String[] TESTS = {
		"SHAPE;CIRCLE\\\\R128G255B255;100\\\\HEIGHT;80"
	};
	
	/**
	 * Clears the output folder, renders each TESTS entry at 1000 by 200, and prints "." for each
	 * file that was written and "X" for each that was not.
	 */
	public static void main(String[] args) {
		File[] list = new File("c:\\temp\\graphicTest\\").listFiles();
		for (int i = 0; (list != null) && (i < list.length) ; i++) {
			list[i].delete();
		}
		
		long vId = System.currentTimeMillis();
		String vEsito = "";
		for (int vI = 0; vI < TESTS.length; vI++) {
			String vSingleTestString = TESTS[vI];
			// The file name is the text before the first backslash with ";" replaced, for example
			// SHAPE_CIRCLE.
			String vName = vSingleTestString.substring(0, vSingleTestString.indexOf("\\")).replace(";", "_");
			String vOutDir = "c:\\temp\\graphicTest\\";
			String vOutPath = vOutDir+vName+"_"+vId+".jpg";
			// If the timestamped name already exists, a second timestamp is added to keep it
			// apart.
			if (new File(vOutPath).exists()) {
				vOutPath = vOutDir+vName+"_"+vId+"_"+System.currentTimeMillis()+".jpg";
			} else {
				if (!new File(vOutDir).exists()) {new File(vOutDir).mkdirs();}
			}
			vOutPath = FileUtility.validateStringAsCompletePath(vOutPath);
			GraphicCellProducer vProducer = new GraphicCellProducer();
			vProducer.produce(1000, 200, vSingleTestString, vOutPath);
			if (new File(vOutPath).exists()) {
				vEsito += ".";
			} else {
				vEsito += "X";
			}
		}
		System.out.println(vEsito);
		System.exit(0);
	}
}
