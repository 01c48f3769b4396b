/*
 * Handles an incoming member (file) transfer: the next token on the shared tokenizer names the
 * target file and every remaining token is its content. Listeners are told of the transfer with
 * event code 2, the server IP and the file name before anything is written. On OS/400 the content
 * goes through an IBM Toolbox connection to localhost and is converted chunk by chunk to the host
 * text encoding. On any other system it is written as plain text, one line per
 * PARSING_MEMBER_TOKEN-separated piece. execute returns true only when the write completed.
 */
package Telbetix.smens.protocol;

import Telbetix.smens.CommunicationEvent;
import Telbetix.smens.ConfigurationManager;
import Telbetix.smens.Server;
import Telbetix.smens.SystemManager;

import java.io.ByteArrayInputStream;
import java.util.StringTokenizer;

public class MemberReceiver extends Receiver
{
	public static final String PARSING_MEMBER_TOKEN = "\u00a7";

	public MemberReceiver(	Server			aServer,
							String			aOper,
							StringTokenizer	aTok)
	{
		super(aServer,
				aOper,
				aTok);
	}
		
	public boolean execute()
	{
		boolean vRet = false;
		// The branch depends on the system name the server reports, not on the local os.name
		// property.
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
			SystemManager.println("Detokenizzo il contenuto dei file");
			while(getTokenizer().hasMoreTokens())
			{
				// Content tokens are joined with nothing between them here, while the other branch
				// inserts "^" between them.
				vFileContent = vFileContent.concat(getTokenizer().nextToken());
			}
			// Credentials come from ConfigurationManager; disabling the GUI stops the Toolbox from
			// prompting on screen if sign-on needs input.
			com.ibm.as400.access.AS400 vLocalHost = new com.ibm.as400.access.AS400("localhost",ConfigurationManager.getSystemUser(),ConfigurationManager.getDecodedSystemPassword());
			try{vLocalHost.setGuiAvailable(false);}
			catch(java.beans.PropertyVetoException e1){SystemManager.println("Errore su disabilitazione Gui As400: " + e1.toString());};
			com.ibm.as400.access.IFSTextFileOutputStream vOutStream = null;
			// If the stream cannot be opened, the connection is dropped and false is returned
			// before any data is written.
			try{vOutStream = new com.ibm.as400.access.IFSTextFileOutputStream(vLocalHost,vNomeFile,-1);}
			catch(java.io.IOException e){SystemManager.println("Problemi di IOException nella creazione di IFSFileOutputStream: " + e.toString()); vLocalHost.disconnectAllServices(); return false;} 
			catch(com.ibm.as400.access.AS400SecurityException ex){SystemManager.println("Problemi di IOException nella creazione di IFSFileOutputStream: " + ex.toString()); vLocalHost.disconnectAllServices(); return false;}
			int vLetti = 0;
			// The 0x10000-byte (65536) buffer splits large content, for example 70000 bytes are
			// written as 65536 and then 4464.
			byte[]vBuff = new byte[0x10000];
			try
			{
				ByteArrayInputStream	vBuffIn		= new ByteArrayInputStream(vFileContent.getBytes());
				int i = 0;
				while((vLetti = vBuffIn.read(vBuff))>-1)
				{
					// A converter sized to this chunk turns the text into host bytes, and toBytes
					// returns how many of them to write.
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
				// On success the stream was already closed above, so it is closed here only on the
				// failure path; the connection is dropped in both cases.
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
				// Tokens are joined with "^", so "a","b" becomes "a^b".
				vFileContent = vFileContent.concat((vFileContent.length() > 0 ? "^" : "") + getTokenizer().nextToken());
			}
			int	vLetti		= 0;
			byte[]	vBuff 	= new byte[0x10000];
			try
			{
				// FileOutputStream creates the file or truncates an existing one; an empty file
				// name makes it throw, and execute returns false.
				java.io.PrintWriter vWriter = new java.io.PrintWriter(new java.io.FileOutputStream(vNomeFile));
				// StringTokenizer skips empty pieces, so consecutive separators produce no blank
				// lines.
				java.util.StringTokenizer vTok = new java.util.StringTokenizer(vFileContent,PARSING_MEMBER_TOKEN,false);//ogni token diventa una riga del file
			
				while(vTok.hasMoreTokens())
				{
					vWriter.println(vTok.nextToken());
				}
				vWriter.flush();
				vWriter.close();
				vRet = true;
			}
			catch (java.io.IOException e){SystemManager.debugln(e.toString());vRet = false;}
		}  
		return vRet;
	}
}
