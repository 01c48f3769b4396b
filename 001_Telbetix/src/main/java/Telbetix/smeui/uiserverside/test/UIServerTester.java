/*
 * Console test like the keyed variant, but the reply queue is a plain data queue. The first entry
 * present is taken, whoever it was written for. The request is written as a string to the server
 * queue. Entries are then read and joined until one begins with "FINE", and the joined reply is
 * logged. Each checked exception is logged, and the data queue service is then disconnected.
 */
package Telbetix.smeui.uiserverside.test;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiserverside.UIServerRequest;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.DataQueue;
import com.ibm.as400.access.DataQueueEntry;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.ObjectDoesNotExistException;

import java.io.IOException;

public class UIServerTester
	{
	UIServerTester()
		{
		LogManager.logSYSOUT("Crea connessione alla coda");
		AS400 sys = new AS400("as400.example", "USERB", "PASSWORD_B");
		DataQueue vStc = new DataQueue(sys, "/QSYS.LIB/SMEUPUIDQ.LIB/ESTCSERVER.DTAQ");
		DataQueue vCts = new DataQueue(sys, "/QSYS.LIB/SMEUPUIDQ.LIB/ECTSSERVER.DTAQ");
		String vRequestData = null;
		UIServerRequest vReq = new UIServerRequest();
		vReq.setTipoMessaggio("JS");
		vReq.setProgramma("XML");
		// This second call sets the same field as the line above, so the request carries "TRE".
		vReq.setProgramma("TRE");
		vReq.setFunzione("*MNU");
		vReq.setClient("DF");

		try
			{
			LogManager.logSYSOUT("Invia richiesta: " + vReq.toString());
			vStc.write(vReq.toString());
			String vResponse = "";
			String vTmpString;
			DataQueueEntry vRead;
			do
				{
				LogManager.logSYSOUT("Attendi risposta");
				// Waits without limit (-1) and returns the oldest entry. Nothing ties it to this
				// request, so a reply meant for another client can be consumed here.
				vRead = vCts.read(-1);
				vTmpString = vRead.getString();
				// The first four characters of every entry, including the closing "FINE" one, are
				// cut off before appending.
				vResponse += vTmpString.substring(4);
				}
			while (!vTmpString.startsWith("FINE"));
			LogManager.logSYSOUT("Risposta: " + vResponse);
			}
		catch (AS400SecurityException vExc)
			{
			LogManager.error(vExc);
			}
		catch (ErrorCompletingRequestException vExc)
			{
			LogManager.error(vExc);
			}
		catch (IOException vExc)
			{
			LogManager.error(vExc);
			}
		catch (IllegalObjectTypeException vExc)
			{
			LogManager.error(vExc);
			}
		catch (InterruptedException vExc)
			{
			LogManager.error(vExc);
			}
		catch (ObjectDoesNotExistException vExc)
			{
			LogManager.error(vExc);
			}

		// Runs after success and after any caught exception.
		sys.disconnectService(AS400.DATAQUEUE);
		}

	public static void main(String[] args)
		{
		new UIServerTester();
		}
	}
