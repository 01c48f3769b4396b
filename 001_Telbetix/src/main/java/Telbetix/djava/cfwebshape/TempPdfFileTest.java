/*
 * Writes a fixed test string into a new, uniquely named .pdf temporary file in a fixed folder,
 * logging and swallowing any failure; the request and response are never read.
 */
package Telbetix.djava.cfwebshape;

import Telbetix.djava.utility.XmlUtility;

import java.io.File;
import java.io.FileWriter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class TempPdfFileTest
{
	public void service(ServletRequest req, ServletResponse aRes)
	{
        // crea un file temporaneo per salvare il pdf.
        File vFolder;
        try
        {
        	vFolder = new File("/var/www/html/site.example/tmp");
            // The generated name keeps each call's file distinct; if the folder does not exist, an
            // IOException is thrown and goes to the catch.
            File vTm = File.createTempFile("buildup_tmp_file", ".pdf", vFolder);

            FileWriter vTmp = new FileWriter(vTm);
            vTmp.write("test mmmmmmmmmm");
            vTmp.flush();
            vTmp.close();
        }
        catch (Exception ex) {
            XmlUtility.error(ex);
        }
	}
}
