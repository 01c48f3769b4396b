/*
 * Static file helpers: an MD5 hex digest of a file's contents, and the conversion of a path on a
 * mapped drive letter into its network (UNC) form. On Windows the class initializer binds the
 * native WNetGetConnectionW from the mpr library, which getUNCPath calls. Other paths and failed
 * lookups come back unchanged.
 */
package Telbetix.smeui.uiutilities.file;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.md5.MD5;
import Telbetix.smec_s.utility.md5.MD5InputStream;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LoocupFileUtility 
{

    static {
        if ( System.getProperty("os.name").toLowerCase().indexOf("win") > -1 ) {
            // Protected mode asks JNA to turn native memory faults into Java errors where the
            // platform supports it.
            Native.setProtected(true);
            Native.register("mpr");
        }
    }
    
    /**
     * Native Windows call resolving the remote name of a mapped network drive.
     *
     * @param loolcalname the local drive name (e.g. "X:")
     * @param remotename the buffer receiving the remote name
     * @param bufferSize the size of the buffer
     * @return 0 in case of success, an error code otherwise
     */ 
    private static native int WNetGetConnectionW(WString loolcalname, Memory remotename, IntByReference bufferSize);
    
    public static String md5DigestNative(String aFileName)
    {
        // The stream updates the digest as bytes pass through it, so the loop only drains the file
        // in 64 KiB chunks before hash() is read.
        byte[] buf = new byte[65536];
        String vMD5 = null;
        
        try 
        {
            MD5InputStream in = new MD5InputStream(new BufferedInputStream(new FileInputStream(aFileName)));

            try
            {
                while (in.read(buf) != -1)
                {
                    ;
                }

                vMD5 = MD5.asHex(in.hash());
            }
            finally
            {
                in.close();
            }
        } 
        catch (FileNotFoundException exc) 
        {
            // A missing file yields null; other I/O errors are logged, and null is returned if
            // they occur before the digest is computed.
            vMD5 =  null;
        } 
        catch (IOException exc) 
        {
            LogManager.error(exc);
        }
        
        return vMD5;
    }
    
    public static String getUNCPath(String aPath)
    {
        String vResult = null;
        String vNetDisk = null;
        String vRemainPath = null;
        
        try
        {
            // Paths shorter than two characters throw here and are returned as given. A second
            // character other than a colon, as in a UNC path or /home, skips the lookup.
            vNetDisk = aPath.substring(0, 2);
            vRemainPath = aPath.substring(2);
            
            if (vNetDisk.charAt(1) != ':')
            {
                //aPath is already in UNC format
                vResult = aPath;
            }
            else
            {
                WString vNetDiskW = new WString(vNetDisk);
                // buffer for up to 256 wide characters plus the terminator
                int vBufferSize = 256 * Native.WCHAR_SIZE + Native.WCHAR_SIZE;
                Memory vRemoteNameBuff = new Memory(vBufferSize);
                // The size argument counts wide characters: with a 2-byte WCHAR_SIZE the buffer is
                // 514 bytes and 257 characters are offered.
                int vEsito = WNetGetConnectionW(vNetDiskW, vRemoteNameBuff, new IntByReference(vBufferSize / Native.WCHAR_SIZE));

                if (vEsito != 0)
                {
                    vResult = aPath;
                }
                else if (StringUtility.isNotEmptyString(vRemoteNameBuff.getWideString(0L)))
                {
                    // For example, X:\docs\a.txt on a drive mapped to \\host\share becomes
                    // \\host\share\docs\a.txt.
                    vResult = vRemoteNameBuff.getWideString(0L) + vRemainPath;
                }
                else
                {
                    vResult = aPath;
                }
            }
        }
        catch (IndexOutOfBoundsException exc)
        {
            vResult = aPath;
        }
        catch(Exception exc)
        {
            vResult = aPath;
            LogManager.error(exc.getMessage());
        }
        
        return vResult;
    }
    
    public static File getUNCPath(File aFile)
    {
        return FileUtility.getFile(getUNCPath(aFile.getAbsolutePath()));
    }
}
