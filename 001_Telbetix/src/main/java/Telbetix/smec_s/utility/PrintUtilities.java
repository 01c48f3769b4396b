package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

/**
 * Questa classe stampa direttamente un Component passato come parametro
 *  
 */

public class PrintUtilities  implements Printable {
	private Component iComponentToBePrinted;
	// Come istanziarla:
	// PrintUtilities.printComponent(this);

	public static void printComponent(Component aComponent) {
		// Prints the component scaled to the page width, over as many pages as its height needs.
		new PrintUtilities(aComponent).print();
	}

	public PrintUtilities(Component aComponentToBePrinted) {
		this.iComponentToBePrinted = aComponentToBePrinted;
	}

	public void print() {
		PrinterJob vPrintJob = PrinterJob.getPrinterJob();
		vPrintJob.setPrintable(this);
		// Nothing is printed when the user cancels the print dialog.
		if (vPrintJob.printDialog())
			try {
				vPrintJob.print();
			} catch (PrinterException pe) {
				// Si segnala all'utente l'errore di stampa
				JOptionPane.showMessageDialog(iComponentToBePrinted,
						pe.getMessage(), "Errore di stampa",
						JOptionPane.ERROR_MESSAGE);
			}

	}

	@Override
	public int print(Graphics g, PageFormat aPageFormat, int aPageIndex) {

		// The component is scaled to the imageable width and cut into page-height strips. For
		// example, a 400x1000 panel on a 500x700 area gives scale 1.25 and a scaled height of
		// 1250, so ceil(1250/700) = 2 pages.
		int vResponse = NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		// Disabilitazione del double buffering
		disableDoubleBuffering(iComponentToBePrinted);
		// Dimensioni del panel
		Dimension vDimension = iComponentToBePrinted
				.getSize();
		// Larghezza e altezza del panel
		double vPanelWidth = vDimension.width;
		double vPanelHeight = vDimension.height;
		// Altezza e larghezza delle pagina
		double vPageHeight = aPageFormat.getImageableHeight();
		double vPageWidth = aPageFormat.getImageableWidth();
		// Calcolo dello zoom Larghezza di pagina / larghezza di pannello 
		double vScale = vPageWidth / vPanelWidth;
		// Calcolo del numero totale di pagine della componente
		int vTotalNumPages = (int) Math.ceil((vScale * vPanelHeight)
				/ vPageHeight);
		// Nel caso il numero totale di pagine sia inferiore al le pagina
		// richieste
		if (aPageIndex >= vTotalNumPages) {
			// Riabilitazione del double buffering
			enableDoubleBuffering(iComponentToBePrinted);
			vResponse = Printable.NO_SUCH_PAGE;
		} else {
			g2.translate(aPageFormat.getImageableX(), aPageFormat
					.getImageableY());
			// Si disegna la pagina
			g2.translate(0f, -aPageIndex * vPageHeight);
			// The strip offset is applied before scaling, so it moves in page units, e.g. page 1
			// starts 700 units up.
			g2.scale(vScale, vScale);
			iComponentToBePrinted.paint(g2);
			// Riabilitazione del double buffering
			enableDoubleBuffering(iComponentToBePrinted);
			vResponse = Printable.PAGE_EXISTS;
		}
		return vResponse;
	}

	/**
	 * Metodo statico per rendere un componente single-buffered, usato prima
	 * della stampa
	 * 
	 * @param aComponent
	 *            componente
	 */
	public static void disableDoubleBuffering(Component aComponent) {
		// The RepaintManager is not per component, so this switches double buffering for every
		// component it manages.
		RepaintManager currentManager = RepaintManager
				.currentManager(aComponent);
		currentManager.setDoubleBufferingEnabled(false);
	}

	/**
	 * Metodo statico per rendere un componente double-buffered, usato dopo la
	 * stampa
	 * 
	 * @param c
	 *            componente
	 */
	public static void enableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(true);
	}

}
