/*
 * Converts TIFF files to PDFs, one per input, each written beside its source with the extension
 * replaced by pdf. main takes one folder or a list of paths. generate treats its first entry only
 * as the name of a PDF that it creates without pages. It then converts entries 1 onward, putting
 * each TIFF page on its own A4 page with zero margins. It returns one File per input, which stays
 * null for slot 0 and for any input it could not convert.
 */
package Telbetix.smedg;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.RandomAccessFileOrArray;
import com.lowagie.text.pdf.codec.TiffImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class Tiff2Pdf {
	
	public static void main(String[] args) {
		if (args.length<1) {
			System.err.println("Tiff2Pdf needs an argument.");
			System.exit(1);
		}
		
		String next = null;
		Tiff2Pdf driver = new Tiff2Pdf();
		String[] arr = args;
		
		// For a folder, only entries ending in .tiff, in any letter case, are collected; .tif
		// files are left out.
		if(new File(args[0]).isDirectory()) {
			String[] names = new File(args[0]).list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return (name!=null && name.toLowerCase().endsWith(".tiff"));
				}});
			// generate converts from index 1: slot 0 names the folder's own (empty) PDF beside it
			arr = new String[names.length + 1];
			arr[0] = args[0] + ".tiff";
			for (int i = 0; i < names.length; i++)
				arr[i + 1] = new File(args[0], names[i]).getPath();
		}
		
		driver.generate(arr);
	}

	public File[] generate(String[] args) {
		
		String tiff_file = null;
    	// The text after the last dot is replaced, e.g. scans/a.tiff becomes scans/a.pdf.
    	String pdf_file = args[0].substring(0, args[0].lastIndexOf('.') + 1) + "pdf";
    	
    	File[] vRet = new File[args.length];
    	
	    Document document = new Document(PageSize.A4,0,0,0,0); // portrait
	    PdfWriter writer = null;
	    FileOutputStream firstOut = null;
	    
	    try {
	        firstOut = new FileOutputStream(pdf_file);
	        writer = PdfWriter.getInstance(document, firstOut);
	    } catch(FileNotFoundException e) {
	    	e.printStackTrace();
	    } catch (DocumentException e) {
	    	e.printStackTrace();
	    }
	    // This document is never opened, so closing the stream here leaves the first PDF without
	    // pages.
	    if (firstOut != null) {
	    	try { firstOut.close(); } catch (IOException e) { e.printStackTrace(); }
	    }

		for(int i=1; i<args.length; i++) {
			tiff_file = args[i];
	    	pdf_file = tiff_file.substring(0, tiff_file.lastIndexOf('.') + 1) + "pdf";
		    document = new Document(PageSize.A4,0,0,0,0); // portrait
		    
		    FileOutputStream out = null;
		    try {
		    	out = new FileOutputStream(pdf_file);
		    	writer = PdfWriter.getInstance(document, out);
		    } catch(FileNotFoundException e) {
		    	e.printStackTrace();
		    	continue;
		    } catch (DocumentException e) {
		    	e.printStackTrace();
		    	// The stream was opened before PdfWriter failed, so it is closed before moving on.
		    	try { out.close(); } catch (IOException ex) { }
		    	continue;
		    }
		    
			try {
		    	int pages = 0;
				document.open();
				PdfContentByte cb = writer.getDirectContent();
				RandomAccessFileOrArray ra = null;
				int comps = 0;
				
				try{
					ra = new RandomAccessFileOrArray(tiff_file);
					comps = TiffImage.getNumberOfPages(ra);
				}catch(Throwable t){
					// uno dei file specificati non esiste o non è di tipo TIFF 
					try { document.close(); } catch (Throwable ignored) { }
					try { out.close(); } catch (IOException ignored) { }
					// An unreadable or non-TIFF input has its partial PDF deleted, and its result
					// slot stays null.
					new File(pdf_file).delete();
					continue;
				}
				
				for(int c=0; c<comps; c++){
					try{
						// TIFF pages are numbered from 1. A page that fails to decode is skipped
						// without a message, so the PDF can hold fewer pages than the TIFF.
						Image img = TiffImage.getTiffImage(ra,c+1);
						if (img != null) {
							// Only images larger than A4 are shrunk, keeping their aspect ratio;
							// smaller ones keep their size, and all are anchored at the
							// bottom-left corner.
							if (img.scaledWidth() > document.getPageSize().width() || img.scaledHeight() > document.getPageSize().height()) {
								img.scaleToFit(document.getPageSize().width(), document.getPageSize().height());
							}
							
							img.setAbsolutePosition(0, 0);
				            cb.addImage(img);
				            document.newPage();
							pages++;
						} 
					}catch(Throwable t){
						
					}
				}
				
			    ra.close();
			    document.close();
			    vRet[i] = new File(pdf_file);
			    
				if (i < args.length) {
					document = new Document(PageSize.A4,0,0,0,0); // portrait					
				} else {
					document.newPage();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		// Closes the last document if an exception left it open after document.open().
		if(document.isOpen()){
			document.close();
		}
	    return vRet;
    }   	

}
