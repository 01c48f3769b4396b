package Telbetix.smeww.utility.fileupload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

/**
 * Richiesta multipart/form-data: i campi sono letti come parametri, i file sono salvati
 * nella cartella indicata con il loro nome originale.
 * La servlet che la usa deve avere la multipart-config (web.xml).
 */
public class MultipartRequest
{
    Hashtable<String, Vector> iParametri = new Hashtable<String, Vector>();
    Hashtable iFiles = new Hashtable();
    Hashtable iNomiFile = new Hashtable();

    public MultipartRequest(HttpServletRequest aRequest, String aSaveDirectory, int aMaxPostSize) throws IOException
    {
        if (aRequest == null)
            throw new IllegalArgumentException("request cannot be null");
        if (aSaveDirectory == null)
            throw new IllegalArgumentException("saveDirectory cannot be null");
        if (aMaxPostSize <= 0)
            throw new IllegalArgumentException("maxPostSize must be positive");

        File vDir = new File(aSaveDirectory);
        if (!vDir.isDirectory())
            throw new IllegalArgumentException("Not a directory: " + aSaveDirectory);
        if (!vDir.canWrite())
            throw new IllegalArgumentException("Not writable: " + aSaveDirectory);

        String vType = aRequest.getContentType();
        if (vType == null || !vType.toLowerCase().startsWith("multipart/form-data"))
            throw new IOException("Posted content type isn't multipart/form-data");

        long vLength = aRequest.getContentLengthLong();
        if (vLength > aMaxPostSize)
            throw new IOException("Posted content length of " + vLength + " exceeds limit of " + aMaxPostSize);

        String vEncoding = aRequest.getCharacterEncoding();
        if (vEncoding == null)
            vEncoding = "UTF-8";

        try
        {
            Iterator vParts = aRequest.getParts().iterator();
            while (vParts.hasNext())
            {
                Part vPart = (Part)vParts.next();
                String vName = vPart.getName();
                String vFileName = vPart.getSubmittedFileName();
                if (vFileName == null)
                {
                    Vector vValori = iParametri.get(vName);
                    if (vValori == null)
                    {
                        vValori = new Vector();
                        iParametri.put(vName, vValori);
                    }
                    vValori.addElement(leggi(vPart.getInputStream(), vEncoding));
                }
                else if (vFileName.length() > 0)
                {
                    // TOLGO L'EVENTUALE PERCORSO DEL CLIENT
                    int vSep = Math.max(vFileName.lastIndexOf('/'), vFileName.lastIndexOf('\\'));
                    if (vSep != -1)
                        vFileName = vFileName.substring(vSep + 1);
                    File vFile = new File(vDir, vFileName);
                    salva(vPart.getInputStream(), vFile);
                    vPart.delete();
                    iFiles.put(vName, vFile);
                    iNomiFile.put(vName, vFileName);
                }
            }
        }
        catch (ServletException exc)
        {
            throw new IOException(exc.getMessage(), exc);
        }
        catch (IllegalStateException exc)
        {
            throw new IOException(exc.getMessage(), exc);
        }
    }

    static void salva(InputStream aIn, File aFile) throws IOException
    {
        OutputStream vOut = new FileOutputStream(aFile);
        try
        {
            byte[] vBuf = new byte[4096];
            int vLetti;
            while ((vLetti = aIn.read(vBuf)) != -1)
                vOut.write(vBuf, 0, vLetti);
        }
        finally
        {
            vOut.close();
            aIn.close();
        }
    }

    static String leggi(InputStream aIn, String aEncoding) throws IOException
    {
        ByteArrayOutputStream vOut = new ByteArrayOutputStream();
        byte[] vBuf = new byte[4096];
        int vLetti;
        while ((vLetti = aIn.read(vBuf)) != -1)
            vOut.write(vBuf, 0, vLetti);
        aIn.close();
        return vOut.toString(aEncoding);
    }

    /**
     * Valore (l'ultimo, se ripetuto) di un campo del modulo
     */
    public String getParameter(String aName)
    {
        Vector vValori = iParametri.get(aName);
        if (vValori == null || vValori.size() == 0)
            return null;
        return (String)vValori.lastElement();
    }

    public Enumeration<String> getParameterNames()
    {
        return iParametri.keys();
    }

    /**
     * Nomi dei campi con cui sono stati inviati dei file
     */
    public Enumeration getFileNames()
    {
        return iFiles.keys();
    }

    /**
     * File salvato per il campo (null se nessun file e' stato inviato)
     */
    public File getFile(String aName)
    {
        return (File)iFiles.get(aName);
    }

    /**
     * Nome con cui il file e' stato salvato
     */
    public String getFilesystemName(String aName)
    {
        return (String)iNomiFile.get(aName);
    }
}
