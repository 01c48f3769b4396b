/*
 * Writes caret-delimited frames to an output stream: each field is sent as its bytes in the
 * platform default charset, followed by a single '^' byte. The three send overloads write an
 * operation followed by either a message, a destination path plus the bytes of an input stream, or
 * a program name plus its arguments. Each overload flushes and closes the output stream it was
 * given, so a stream carries one frame. A failed write is logged, and the next field is still
 * attempted.
 */
package Telbetix.smens.manager;

import Telbetix.smens.SystemManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public class SendManager {
	

	/**
	 * TOKEN_TAG_ASCII is the code of the same '^' character as TOKEN_TAG_STRING, and
	 * BLANK_CHAR_ASCII is the code of a space.
	 */
	public static final int BLANK_CHAR_ASCII = 32;
	public static final int TOKEN_TAG_ASCII  = 94;
	public static final String TOKEN_TAG_STRING  = "^";

	/**
	 * For example, send(out, "PRT", "hello") writes PRT^hello^, then flushes and closes out.
	 */
	public static void send(BufferedOutputStream aBuffOut, String aOper, String aMessage) {
		
		//invio l'operazione
		ByteArrayInputStream vStringReader = new ByteArrayInputStream(aOper.getBytes());

		byte[] vBuff = new byte[65536];
		int vLetti = 0;
		int i = 0;
		try {
			// The 64 KiB buffer drains the byte stream in chunks, so an operation longer than
			// 65536 bytes is written in several pieces, with one log line per piece.
			while ((vLetti = vStringReader.read(vBuff)) > -1 ) {
					aBuffOut.write(vBuff, 0, vLetti);
					SystemManager.println("Effettuato invio operazione " + aOper);
			}
			// write(int) sends the low byte of 94, which is the '^' terminator. In the trace text
			// below, the same constant is concatenated as the digits 94.
			aBuffOut.write(TOKEN_TAG_ASCII);
			SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_INFO, "Invio testo: " + aOper + TOKEN_TAG_ASCII);
			
		} catch (IOException exc) {
			SystemManager.debugln(exc.toString());
			SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_ERROR, "Errore nell'invio: " + aOper + TOKEN_TAG_ASCII);
		}
		
		//chiudo lo stream di input
		try {
			vStringReader.close();
		} catch (IOException e) {
			SystemManager.debugln(e.toString());
		}

		//creo uno stream in base al messaggio
		vStringReader = new ByteArrayInputStream(aMessage.getBytes());

		try {
			vLetti = 0;
			while ((vLetti = vStringReader.read(vBuff)) > -1) {
				aBuffOut.write(vBuff, 0, vLetti);
				SystemManager.println("Effettuato invio testo " + aMessage);
			}
			
			aBuffOut.write(TOKEN_TAG_ASCII);
			SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_INFO, "Invio testo: " + aMessage + TOKEN_TAG_ASCII);
			
			aBuffOut.flush();
		} 
		catch (IOException exc) {
			SystemManager.debugln(exc.toString());
			SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_ERROR, "Invio testo: " + aMessage + TOKEN_TAG_ASCII);
		}
	
		//chiudiamo lo stream
		try {
			vStringReader.close();
			// Closing the caller's output stream here means it cannot be used for a further send.
			aBuffOut.close();
		}
		catch (IOException exc) {
			SystemManager.debugln(exc.toString());
		}
	}

	/**
	 * The frame is operation^path^content^, where content is every byte read from aBuffIn until
	 * end of stream. For example, CPY, out/a.txt and content xyz give CPY^out/a.txt^xyz^. With a
	 * null output stream nothing is written and aBuffIn is left open.
	 */
	public static void send(BufferedInputStream aBuffIn, BufferedOutputStream aBuffOut, String aOper, String aDestFile) {
		//invio l'operazione

		if(aBuffOut != null) {
			ByteArrayInputStream vStringReader = new ByteArrayInputStream(aOper.getBytes());

			byte[] vBuff = new byte[65536];
			int vLetti = 0;
			int i = 0;
			SystemManager.println("Streammizzo " + aOper);
			try {
				
				while ((vLetti = vStringReader.read(vBuff)) > -1 ) {
						aBuffOut.write(vBuff, 0, vLetti);
						SystemManager.println("Effettuato invio operazione " + aOper);
				}
				aBuffOut.write(TOKEN_TAG_ASCII);
				SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_INFO, "Invio testo: " + aOper + " in file " + aDestFile + TOKEN_TAG_ASCII);
				
			} catch (IOException exc) {
				SystemManager.debugln(exc.toString());
				SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_ERROR, "Invio testo: " + aOper + TOKEN_TAG_ASCII);
				SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_INFO, "Invio testo: " + aOper + " a file " + aDestFile + TOKEN_TAG_ASCII);
			}
			
			//chiudo lo stream di input
			try {
				vStringReader.close();
			} catch (IOException e) {
				SystemManager.debugln(e.toString());
			}

			//creo uno stream in base al nome del path di destinazione
			vStringReader = new ByteArrayInputStream(aDestFile.getBytes());
			SystemManager.println("Streammizzo " + aDestFile);

			try {
				vLetti = 0;
				int k = 0;
				while ((vLetti = vStringReader.read(vBuff)) > -1 ) {
						aBuffOut.write(vBuff, 0, vLetti);
						SystemManager.println("Effettuato invio path del file destinazione: " + aDestFile);
				}
				aBuffOut.write(TOKEN_TAG_ASCII);
				SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_INFO, "Invio file " + aDestFile + TOKEN_TAG_ASCII);
				
			} catch (IOException exc) {
				SystemManager.debugln(exc.toString());
			}
			
			SystemManager.println("Streammizzo il contenuto del file");

			vLetti = 0;
			int k = 0;
			try {
				// The content is copied unchanged in buffer-sized chunks, with k counting chunks
				// for the log. The terminator follows only after the input is exhausted.
				while ((vLetti = aBuffIn.read(vBuff)) > -1) {
					aBuffOut.write(vBuff, 0, vLetti);
					SystemManager.println("Effettuato invio n. " + k++ + " del contenuto del file.");
				}
				aBuffOut.write(TOKEN_TAG_ASCII);
				SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_INFO, "Invio testo: " + aOper + " a file " + aDestFile + TOKEN_TAG_ASCII);
				
				aBuffOut.flush();
			} 
			catch (IOException exc) {
				SystemManager.debugln(exc.toString());
			}			
		
			//chiudiamo lo stream
			try {
				vStringReader.close();
				// The input stream supplied by the caller is closed here together with the output.
				aBuffIn.close();
				aBuffOut.close();
			}
			catch (IOException exc) {
				SystemManager.debugln(exc.toString());
			}
		}
	}
	
	/**
	 * The frame is operation^program^ followed by one arg^ per vector element in order, so an
	 * empty vector gives just operation^program^. Each element must be a String, or the cast
	 * throws ClassCastException.
	 */
	public static void send(BufferedOutputStream aBuffOut, String aOper, String aProgram, Vector aArgs) {
		
		//invio l'operazione
		ByteArrayInputStream vStringReader = new ByteArrayInputStream(aOper.getBytes());

		byte[] vBuff = new byte[65536];
		int vLetti = 0;
		int i = 0;
		try {

			int k = 0;
			while ((vLetti = vStringReader.read(vBuff)) > -1 ) {
					aBuffOut.write(vBuff, 0, vLetti);
					SystemManager.println("Effettuato invio operazione " + aOper);
			}
			aBuffOut.write(TOKEN_TAG_ASCII);
			SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_INFO, "Effettuato invio operazione : " + aOper + TOKEN_TAG_ASCII);

		} catch (IOException exc) {
			SystemManager.debugln(exc.toString());
		}
		
		//chiudo lo stream di input
		try {
			vStringReader.close();
		} catch (IOException e) {
			SystemManager.debugln(e.toString());
		}

		//creo uno stream in base al nome del programma
		vStringReader = new ByteArrayInputStream(aProgram.getBytes());
		try {
			vLetti = 0;
			int k = 0;
			while ((vLetti = vStringReader.read(vBuff)) > -1 ) {
					aBuffOut.write(vBuff, 0, vLetti);
					SystemManager.println("Effettuato invio del programma: " + aProgram);
			}
			aBuffOut.write(TOKEN_TAG_ASCII);
			SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_INFO, "Effettuato invio operazione : " + aProgram + TOKEN_TAG_ASCII);

		} catch (IOException exc) {
			SystemManager.debugln(exc.toString());
		}
		
		for (int j = 0; j < aArgs.size(); j++) {
			vStringReader = new ByteArrayInputStream(((String)aArgs.elementAt(j)).getBytes());
			try {
				vLetti = 0;
				int k = 0;
				while ((vLetti = vStringReader.read(vBuff)) > -1 ) {
						k++;
						aBuffOut.write(vBuff, 0, vLetti);
						// k counts the buffer chunks of argument j, so for an argument of up to
						// 65536 bytes it is 1.
						SystemManager.println(j + ": Effettuato invio del parametro n. " + k);
				}
				aBuffOut.write(TOKEN_TAG_ASCII);
			} catch (IOException exc) {
				SystemManager.debugln(exc.toString());
			}
		}
		// The joined string, with each argument followed by a space, is built only for the trace
		// line.
		String vTotString = "";
		for (int j = 0; j < aArgs.size(); j++) {
			vTotString += ((String)aArgs.elementAt(j)) + " ";
		}
		SystemManager.traceln("SMENS", SystemManager.TRACE_STATUS_PROCESS, SystemManager.TRACE_LEVEL_INFO, "Effettuato invio stringa : " +  vTotString);

		//chiudiamo lo stream
		try {
			vStringReader.close();
			aBuffOut.flush();
			aBuffOut.close();
		}
		catch (IOException exc) {
			SystemManager.debugln(exc.toString());
		}
	}
}
