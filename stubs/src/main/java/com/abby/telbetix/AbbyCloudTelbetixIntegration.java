/* Stand-in for the private client of the ABBYY cloud OCR service (com.abby.telbetix, not served by Maven
   Central). The cloud service can't be reached from here: every recognition fails with an IOException. */
package com.abby.telbetix;

import java.io.File;
import java.io.IOException;

public class AbbyCloudTelbetixIntegration {

	public AbbyCloudTelbetixIntegration(AbbyCloudTelbetixClientSettings aSettings) {
	}

	public File getFullTextOcr(File aFile, String aLanguage, String aOutputFilePath) throws IOException {
		throw new IOException("Servizio OCR ABBYY non disponibile: " + aFile);
	}
}
