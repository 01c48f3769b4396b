/*
 * Console test that sends one function request to a server data queue and collects the reply from
 * a keyed data queue. The request carries a time-based key, and only reply entries with that key
 * are read. Entries are joined until one starting with "FINE" arrives. The result is logged, and
 * each checked exception from the queue calls is logged rather than thrown. The data queue service
 * is disconnected afterwards in every case.
 */
package Telbetix.smeui.uiserverside.test;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiserverside.UIServerRequest;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.DataQueue;
import com.ibm.as400.access.DataQueueEntry;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.KeyedDataQueue;
import com.ibm.as400.access.ObjectDoesNotExistException;

import java.io.IOException;

public class UIKeyServerTester
	{
	UIKeyServerTester()
		{
		LogManager.logSYSOUT("Crea connessione alla coda");
		AS400 sys = new AS400("10.67.7.55", "USERA", "PASSWORD_A");
		DataQueue vStc = new DataQueue(sys, "/QSYS.LIB/SMEUPUIDQ.LIB/ESTCSERVER.DTAQ");
		KeyedDataQueue vCts = new KeyedDataQueue(sys, "/QSYS.LIB/SMEUPUIDQ.LIB/ECTSSERVER.DTAQ");
		String vRequestData = null;
		UIServerRequest vReq = new UIServerRequest();
		vReq.setTipoMessaggio("JS");
		vReq.setMessaggio("FUN");
		vReq.setProgramma("TRE");
		vReq.setFunzione("*MNU");
		// The current time in milliseconds, fitted to 15 characters by StringUtility. The same
		// value goes into the request and is the read key below, which ties replies to this
		// request.
		String vKey = StringUtility.toSizedString((System.currentTimeMillis() + ""), 15, false);
		vReq.setCodice6(vKey);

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
				// A wait of -1 blocks until an entry arrives, and "EQ" returns only entries whose
				// key equals vKey exactly.
				vRead = vCts.read(vKey, -1, "EQ");
				vTmpString = vRead.getString();
				// The first four characters of each entry are dropped before joining. This also
				// happens to the closing "FINE" entry, whose remaining text ends up in the
				// response.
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

		// This is reached after success and after any caught exception alike.
		sys.disconnectService(AS400.DATAQUEUE);
		}

	public static void main(String[] args)
		{
		new UIKeyServerTester();
		}
	}
