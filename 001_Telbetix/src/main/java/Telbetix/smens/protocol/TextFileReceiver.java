/*
 * Receives a text file: the next token is the target file name and all remaining tokens, joined
 * with "^", form its content. Listeners get event code 2 with the server IP and file name first.
 * On OS/400 the content goes through an IBM Toolbox connection to localhost and is converted to
 * host text chunk by chunk. Elsewhere the bytes are written unchanged into a truncated
 * RandomAccessFile. execute returns true only after the whole content has been written and the
 * file closed.
 */
package Telbetix.smens.protocol;

import Telbetix.smens.CommunicationEvent;
import Telbetix.smens.ConfigurationManager;
import Telbetix.smens.Server;
import Telbetix.smens.SystemManager;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public class TextFileReceiver extends Receiver
{
	public TextFileReceiver(Server			 aServer,
							 String			aOper,
							 StringTokenizer aTok)
	{
		super(aServer,
				aOper,
				aTok);		
	}

	public boolean execute()
	{
		boolean vRet = false;
		// The branch follows the system name the server reports.
		if(getServer().getSystem().equalsIgnoreCase("OS/400"))
		{
			//WRITING ON AS400
			String vNomeFile = new String();
			if(getTokenizer().hasMoreTokens())
			vNomeFile = getTokenizer().nextToken();
			getServer().notifyToAllListener(new CommunicationEvent(	getServer(),
																	2,
																	getServer().getIP(),
																	vNomeFile));
			String vFileContent = new String();
			while(getTokenizer().hasMoreTokens())
			{
				// The first token is taken as is and later ones get a "^" prefix: "a","b","c"
				// gives "a^b^c". With no content tokens the content stays empty and the file ends
				// up empty.
				vFileContent = vFileContent.length() == 0 ? getTokenizer().nextToken() : vFileContent.concat(new String("^").concat(getTokenizer().nextToken()));
			}
			// Credentials come from ConfigurationManager, and the GUI is disabled so the Toolbox
			// does not prompt on screen.
			com.ibm.as400.access.AS400 vLocalHost = new com.ibm.as400.access.AS400("localhost",ConfigurationManager.getSystemUser(),ConfigurationManager.getDecodedSystemPassword());
			try{vLocalHost.setGuiAvailable(false);}
			catch(java.beans.PropertyVetoException e1){SystemManager.println("Errore su disabilitazione Gui As400: " + e1.toString());};
			com.ibm.as400.access.IFSTextFileOutputStream vOutStream = null;
			// If the stream cannot be opened, the connection is dropped and false is returned
			// before anything is written.
			try{vOutStream = new com.ibm.as400.access.IFSTextFileOutputStream(vLocalHost,vNomeFile,-1);}
			catch(java.io.IOException e){SystemManager.println("Problemi con la creazione dell' IFSFileOutputStream1: " + e.toString()); vLocalHost.disconnectAllServices(); return false;} 
			catch(com.ibm.as400.access.AS400SecurityException ex){SystemManager.println("Problemi con la creazione dell' IFSFileOutputStream2: " + ex.toString()); vLocalHost.disconnectAllServices(); return false;}
			int vLetti = 0;
			// Content longer than 65536 bytes is read and converted in several passes; empty
			// content ends the loop at once, because read returns -1.
			byte[]vBuff = new byte[0x10000];
			try
			{
				ByteArrayInputStream	vBuffIn		= new ByteArrayInputStream(vFileContent.getBytes());
				int i = 0;
				while((vLetti = vBuffIn.read(vBuff))>-1)
				{
					// Each chunk gets its own converter, and only the converted length that
					// toBytes returns is written.
					com.ibm.as400.access.AS400Text vConverter= new com.ibm.as400.access.AS400Text(vLetti,vLocalHost);
					String vTextString = new String(vBuff,0,vLetti);
					byte[] vASConverted = new byte[vLetti];
					int 	  vConvLen 	 = vConverter.toBytes(vTextString,vASConverted);
					vOutStream.write(vASConverted,0,vConvLen);
				}
				vOutStream.close();
				vRet = true;
			} 
			catch (java.io.IOException e){SystemManager.debugln(e.toString());vRet = false;}
			finally
			{
				// The stream is closed again only on the failure path, since success already
				// closed it; the connection is dropped either way.
				if(!vRet)
				{
					try{vOutStream.close();}
					catch(java.io.IOException e2){SystemManager.debugln(e2.toString());}
				}
				vLocalHost.disconnectAllServices();
			}
		}
		else
		{
			//WRITING ON OTHER SYSTEMS
			String vNomeFile = new String();
			if(getTokenizer().hasMoreTokens())
				vNomeFile = getTokenizer().nextToken();
		getServer().notifyToAllListener(new CommunicationEvent(	getServer(),
																2,
																getServer().getIP(),
																vNomeFile));
			String vFileContent = new String();
			while(getTokenizer().hasMoreTokens())
			{
				vFileContent = vFileContent.length() == 0 ? getTokenizer().nextToken() : vFileContent.concat(new String("^").concat(getTokenizer().nextToken()));
			}
			int	vLetti		= 0;
			byte[]	vBuff 	= new byte[0x10000];
			RandomAccessFile vFile = null;
			try
			{
				// An empty or unwritable name throws here, is caught below, and makes execute
				// return false.
				vFile = new RandomAccessFile(vNomeFile,"rw");
				// The file is truncated first so that shorter new content leaves no tail of the
				// old file.
				vFile.setLength(0);
				ByteArrayInputStream	vBuffIn		= new ByteArrayInputStream(vFileContent.getBytes());
				while((vLetti = vBuffIn.read(vBuff))>-1)
				{
					vFile.write(vBuff,0,vLetti);
				}
				vFile.close();
				vRet = true;
			}
			catch (java.io.IOException e){SystemManager.debugln(e.toString());vRet = false;}
			finally
			{
				// The file is closed whether or not writing succeeded; on success this second
				// close has no effect.
				if(vFile != null)
					try{vFile.close();}catch(java.io.IOException e){SystemManager.debugln(e.toString());}
			}
		}  
		return vRet;
	}
}
