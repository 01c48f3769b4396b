package Telbetix.smec_s.printEngine;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.text.PlainDocument;

/**
 * Stampa di un documento di testo: chiede la stampante con il dialogo di stampa e divide il
 * testo in pagine senza spezzare le righe. Con setScaleWidthToFit(true) il testo piu' largo
 * della pagina viene ridotto alla larghezza stampabile.
 */
public class DocumentRenderer implements Printable {

	private boolean iScaleWidthToFit = false;
	private JTextArea iTextArea = null;

	public void setScaleWidthToFit(boolean aScaleWidthToFit) {
		iScaleWidthToFit = aScaleWidthToFit;
	}

	/**
	 * Stampa il documento; se l'utente annulla il dialogo di stampa non stampa nulla. Un errore
	 * di stampa viene mostrato all'utente.
	 */
	public void print(PlainDocument aDocument) {
		iTextArea = new JTextArea(aDocument);
		iTextArea.setSize(iTextArea.getPreferredSize());
		PrinterJob vJob = PrinterJob.getPrinterJob();
		vJob.setPrintable(this);
		try {
			if (vJob.printDialog()) {
				vJob.print();
			}
		} catch (PrinterException vExc) {
			JOptionPane.showMessageDialog(null, vExc.getMessage(), "Stampa", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Ogni pagina contiene le righe intere che ci stanno: con righe alte 15 punti (a scala 1) e
	 * 720 punti stampabili, 48 righe a pagina.
	 */
	public int print(Graphics aGraphics, PageFormat aPageFormat, int aPageIndex) {
		double vScale = 1.0;
		if (iScaleWidthToFit && iTextArea.getWidth() > aPageFormat.getImageableWidth()) {
			vScale = aPageFormat.getImageableWidth() / iTextArea.getWidth();
		}
		int vRowHeight = iTextArea.getFontMetrics(iTextArea.getFont()).getHeight();
		int vRowsPerPage = Math.max(1, (int) (aPageFormat.getImageableHeight() / (vRowHeight * vScale)));
		int vRows = iTextArea.getLineCount();
		if (aPageIndex * vRowsPerPage >= vRows) {
			return NO_SUCH_PAGE;
		}
		Graphics2D vG2 = (Graphics2D) aGraphics;
		vG2.translate(aPageFormat.getImageableX(), aPageFormat.getImageableY());
		vG2.scale(vScale, vScale);
		int vTop = aPageIndex * vRowsPerPage * vRowHeight;
		vG2.translate(0, -vTop);
		vG2.setClip(0, vTop, iTextArea.getWidth(), vRowsPerPage * vRowHeight);
		iTextArea.printAll(vG2);
		return PAGE_EXISTS;
	}
}
