package Telbetix.smeui.uiutilities.barcodes;

import com.lowagie.text.BadElementException;
import com.lowagie.text.pdf.Barcode;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.Barcode39;
import com.lowagie.text.pdf.BarcodeEAN;
import com.lowagie.text.pdf.BarcodeInter25;
import com.lowagie.text.pdf.BarcodePDF417;

import java.awt.Color;
import java.awt.Image;

/**
 * Genera l'immagine di un codice a barre (Code 128 di default, Code 39, EAN, 2 di 5 interleaved,
 * PDF417) da un tipo e un valore.
 */
public class BarcodesGenerator {

	/**
	 * Divide "tipo;valore" in {tipo, valore}; senza ';' il tipo è aDefaultType
	 */
	public static String[] splitBarcode(String aCode, String aDefaultType) {
		if (aCode != null && aCode.indexOf(';') > -1) {
			return new String[] { aCode.substring(0, aCode.indexOf(';')), aCode.substring(aCode.indexOf(';') + 1) };
		}
		return new String[] { aDefaultType, aCode };
	}

	/**
	 * Immagine AWT del codice; aBarHeight <= 0 lascia l'altezza di default, aShowText indica se
	 * stampare il valore sotto le barre.
	 */
	public static Image getAWTImageOfBarcode(String aType, String aValue, Float aBarHeight, Boolean aShowText) throws BadElementException {
		if (aValue == null || aValue.isEmpty()) {
			throw new BadElementException("Codice a barre vuoto");
		}
		String vType = aType == null ? "" : aType.trim().toUpperCase();
		if (vType.startsWith("PDF417")) {
			BarcodePDF417 vPdf417 = new BarcodePDF417();
			vPdf417.setText(aValue);
			return vPdf417.createAwtImage(Color.BLACK, Color.WHITE);
		}
		Barcode vBarcode;
		if (vType.startsWith("EAN")) {
			vBarcode = new BarcodeEAN();
			vBarcode.setCodeType(aValue.length() <= 8 ? Barcode.EAN8 : Barcode.EAN13);
		} else if (vType.startsWith("39") || vType.startsWith("CODE39")) {
			vBarcode = new Barcode39();
		} else if (vType.startsWith("25") || vType.startsWith("INTER25")) {
			vBarcode = new BarcodeInter25();
		} else {
			vBarcode = new Barcode128();
		}
		vBarcode.setCode(aValue);
		if (aBarHeight != null && aBarHeight.floatValue() > 0) {
			vBarcode.setBarHeight(aBarHeight.floatValue());
		}
		if (aShowText == null || !aShowText.booleanValue()) {
			vBarcode.setFont(null);
		}
		return vBarcode.createAwtImage(Color.BLACK, Color.WHITE);
	}
}
