/*
 * Computes the extent of a chain of figures described by an ImageSetup and keeps the result in the
 * xmax and ymax fields. computeDestSize walks image indexes from 1 and reads each figure together
 * with the one after it. It places corner points in the shared x/y fields. "AE" and "AI" figures
 * are treated as rotated segments whose default length is 100; every other type is laid out as an
 * axis-aligned box whose default size is 200 by 100.
 */
package Telbetix.smeui.uidynamicimage;

public class UIScratchImageComposer {
	/* ***************Costanti************************************** */
	// Outline
	// altezza in pixel di passo griglia per cordinate assolute
	// o per presentazione oggetto Outline
	private static final float SCRATCH_DEFAULT_LEGTH = 100f;

	/* ************** Variabili locali */
	// punti quadrilatero figura
	private double x0 = 0, y0 = 0; // punto angolo in alto a sinistra
	private double x1 = 0, y1 = 0; // punto angolo in alto a destra
	private double x2 = 0, y2 = 0; // punti angolo in basso a destra
	private double x3 = 0, y3 = 0; // punti angolo in basso a sinistra
	private double x4 = 0, y4 = 0;
	private double x5 = 0, y5 = 0;
	/**
	 * Both extents are reset to 0 at the start of every computeDestSize call, so they never carry
	 * over between calls.
	 */
	private double xmax = 0, ymax = 0;
	/**
	 * After a call, holds the type of the last figure i that was read, not of its successor.
	 */
	String tipoFigura = null;

	/**
	 * Returns true when either extent ended above zero; with aImageCount of 1 or less the loop
	 * does not run and the result is false.
	 */
	boolean computeDestSize(ImageSetup aAttributes, int aImageCount) {
		boolean result = false;
		xmax = 0;
		ymax = 0;
		double w = 0, h = 0;
		double alfa = 0, sucAlfa = 0;
		double sucH = 0, sucW = 0;
		// Each pass also reads index i + 1, so the highest index read is aImageCount itself.
		for (int i = 1; i < aImageCount; i++) {
			String tp = null;
			String k = null;
			/*
			 * -- dimensioni via via composte e variabili relative al quadrilatero 1 P0-----P1
			 * | | P3-----P2
			 */
			tipoFigura = aAttributes.getValue(ImageSetup.Attr._IMG_SRC_TYPE, i);
			// Rotation is read in degrees. Example: h = 100 and rotation 0 give x1 = 100, y1 = 100
			// and y2 = 100, so both extents become 100.
			if ("AE".equalsIgnoreCase(tipoFigura)) {
				h = aAttributes.getHeight(i, SCRATCH_DEFAULT_LEGTH);
				alfa = Math.toRadians(aAttributes.getFloat(ImageSetup.Attr._ROTATION, i, 0f));
				// Only the first figure resets the origin; later passes reuse whatever x0 and y0
				// already hold.
				if (i == 1) { // prima figura
					x0 = 0;
					y0 = 0;
				}
				x1 = x0 + h * cos(alfa);
				y1 = y0 + h * (1 - sin(alfa));
				x2 = x0;
				y2 = y0 + h;
				// Absolute values let a point with a negative coordinate, such as cos of an angle
				// above 90 degrees, still widen the extent.
				xmax = Math.max(xmax, Math.abs(x1));
				ymax = Math.max(ymax, Math.abs(y2));
				computeSuccFigurePoints(aAttributes, i + 1);
			} else if ("AI".equalsIgnoreCase(tipoFigura)) {
				h = aAttributes.getHeight(i, SCRATCH_DEFAULT_LEGTH);
				// The angle is negated here. Example: rotation 30 and h = 100 give x1 =
				// 100·sin(-30°) = -50, which counts as 50 toward xmax.
				alfa = Math.toRadians(aAttributes.getFloat(ImageSetup.Attr._ROTATION, i, 0f) * -1);
				if (i == 1) { // prima figura
					x0 = 0;
					y0 = 0;
				}
				x1 = x0 + h * sin(alfa);
				y1 = y0 + h * cos(alfa);
				x2 = x0;
				y2 = h;
				xmax = Math.max(xmax, Math.abs(x1));
				// Unlike the "AE" branch, ymax here is taken from y1 rather than y2.
				ymax = Math.max(ymax, Math.abs(y1));
				computeSuccFigurePoints(aAttributes, i + 1);
			} else { // rettangolo, ellisse
				// tp and k are always null at this point, so the defaults are the fixed 100 high
				// and 200 wide.
				h = aAttributes.getHeight(i, getDefaultImageHeightForObject(tp, k));
				w = aAttributes.getWidth(i, getDefaultImageWidthForObject(tp, k));
				alfa = 0;
				if (i == 1) { // prima figura
					x0 = 0;
					y0 = 0;
				}
				x1 = x0 + w;
				y1 = y0;
				x2 = x1;
				y2 = y0 + h;
				x3 = x0;
				y3 = y2;
				xmax = Math.max(xmax, x1);
				ymax = Math.max(ymax, y2);
				computeSuccFigurePoints(aAttributes, i + 1);
			}
			// controlla collegamento fra figure
			// usa figura successiva come aggancio
			String sucTipoFigura = aAttributes.getValue(ImageSetup.Attr._IMG_SRC_TYPE, i + 1);

			if ("AE".equalsIgnoreCase(sucTipoFigura)) {
				sucH = aAttributes.getHeight(i + 1, SCRATCH_DEFAULT_LEGTH);
				sucW = aAttributes.getWidth(i + 1, getDefaultImageWidthForObject(tp, k));
				sucAlfa = Math.toRadians(aAttributes.getFloat(ImageSetup.Attr._ROTATION, i + 1, 0f));
				x1 = x0 + sucW * sin(sucAlfa);
				y1 = y0 + sucW * cos(sucAlfa);
				x2 = x0;
				y2 = y0 + h;
				xmax = Math.max(xmax, Math.abs(x1));
				ymax = Math.max(ymax, Math.abs(y2));
			} else if ("AI".equalsIgnoreCase(sucTipoFigura)) {
				h = aAttributes.getHeight(i + 1, SCRATCH_DEFAULT_LEGTH);
				w = aAttributes.getWidth(i + 1, SCRATCH_DEFAULT_LEGTH);
				alfa = Math.toRadians(aAttributes.getFloat(ImageSetup.Attr._ROTATION, i + 1, 0f) * -1);
				x1 = w * sin(alfa);
				y1 = w * cos(alfa);
				x2 = 0;
				y2 = h;
				xmax = Math.max(xmax, Math.abs(x1));
				ymax = Math.max(ymax, Math.abs(y2));
			} else {
				h = aAttributes.getHeight(i + 1, getDefaultImageHeightForObject(tp, k));
				w = aAttributes.getWidth(i + 1, getDefaultImageWidthForObject(tp, k));
				alfa = 0;
				x1 = x0 + w;
				y1 = y0;
				x2 = x1;
				// y2 grows by the successor's height. Example: a default box (y2 = 100) followed
				// by a default box gives y2 = 200 and ymax = 200.
				y2 = y2 + h;
				x3 = x0;
				y3 = y2;
				xmax = Math.max(xmax, x1);
				ymax = Math.max(ymax, y2);
			}
		}
		result = xmax > 0 || ymax > 0;
		return result;
	}

	private void computeSuccFigurePoints(ImageSetup aAttributes, int i) {
	}

	String buildScratchImage(ImageSetup aAttributes) {
		return null;
	}

	private double sin(double alfa) {
		return Math.sin(alfa);
	}

	private double cos(double alfa) {
		return Math.cos(alfa);
	}

	/**
	 * Returns 200 whatever the arguments are.
	 */
	private float getDefaultImageWidthForObject(String aTP, String aK) {
		return 200f;
	}

	/**
	 * Returns 100 whatever the arguments are.
	 */
	private float getDefaultImageHeightForObject(String aTP, String aK) {
		return 100f;
	}
}
