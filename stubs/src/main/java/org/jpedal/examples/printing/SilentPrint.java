/* Stand-in for JPedal's SilentPrint (the silent printing example of a PDF library; no served library holds it),
   which SmeNS' PrintManager loads by name and calls as print(file, printer). It stands for the printer
   device: the file goes to the javax.print service of that name; where the machine has none, it is
   copied into the spool folder named after the printer, under the folder of the system property
   silentprint.spool (default ./spool). */
package org.jpedal.examples.printing;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

public class SilentPrint {

	public void print(String aFile, String aPrinter) throws Exception {
		PrintService[] vServices = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < vServices.length; i++) {
			if (vServices[i].getName().equals(aPrinter)) {
				InputStream vIn = new FileInputStream(aFile);
				try {
					vServices[i].createPrintJob().print(new SimpleDoc(vIn, DocFlavor.INPUT_STREAM.AUTOSENSE, null), null);
				} finally {
					vIn.close();
				}
				System.out.println("SilentPrint: " + aFile + " stampato su " + aPrinter);
				return;
			}
		}
		File vSpool = new File(System.getProperty("silentprint.spool", "spool"), aPrinter);
		vSpool.mkdirs();
		File vTarget = new File(vSpool, new File(aFile).getName());
		Files.copy(new File(aFile).toPath(), vTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.out.println("SilentPrint: " + aFile + " nella coda " + vTarget.getPath());
	}
}
