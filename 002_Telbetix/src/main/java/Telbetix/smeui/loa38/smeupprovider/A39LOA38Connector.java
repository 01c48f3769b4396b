/*
 * Runs remote functions through a pool of A39Connection objects. init reads the section settings
 * SIZE, HTTPS, SERVICE, PORT, SYSTEM, USR, PWD, ENV, ENC and TIMEOUT, resolves variables in each,
 * then builds and prepares the pool. invoke borrows a connection from that pool, so init must run
 * first. Each invoke resolves variables in the input, executes the function named by the FUN
 * entry, and stores either the returned XML or a built error XML as the free response.
 */
package Telbetix.smeui.loa38.smeupprovider;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.loa38.datastructure.Sez;
import Telbetix.smeui.loa38.datastructure.SezConf;
import Telbetix.smeui.loa38.interaction.UILOA38ConnectorAdapter;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorConf;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorInput;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorResponse;
import Telbetix.smeui.loa39.utility.A39Connection;
import Telbetix.smeui.loa39.utility.A39ConnectionPool;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.HashMap;
import java.util.Iterator;

public class A39LOA38Connector extends UILOA38ConnectorAdapter
{
	private Sez iSez;
	private LOA38ConnectorConf iConf;
	private A39ConnectionPool iConnPool = null;
	
	public A39LOA38Connector()
	{
		
	}
	
	public boolean init(Sez aSez, LOA38ConnectorConf aConfiguration) 
	{
		boolean vResult = false;
		this.iSez = aSez;
		this.iConf = aConfiguration;
		
		SezConf vSezConf = iSez.getConf();
		
		// recupero indicazioni per creazione pool, sostituendo eventuali vars
		int vPoolSize = 0;
		try
		{
			// A SIZE that doesn't parse falls back to a pool of 3. For example, "5" gives 5, while
			// "" or "five" gives 3.
			vPoolSize = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("SIZE"), true));
		}
		catch (NumberFormatException exc) { vPoolSize = 3; }
		
		String vHttps = UIVariableManager.resolveVariables(vSezConf.getValue("HTTPS"), true);
		boolean vIsHttps = false;
		
		// Only the exact string "1" turns HTTPS on; values such as "true" leave it off.
		if ("1".equals(vHttps))
		{
			vIsHttps = true;
		}
		
		String vService = UIVariableManager.resolveVariables(vSezConf.getValue("SERVICE"), true);
		
		int vPortAsInt = 0;
		String vPort = UIVariableManager.resolveVariables(vSezConf.getValue("PORT"), true);
		
		try
		{
			// A PORT that doesn't parse becomes 0.
			vPortAsInt = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("PORT"), true));
		}
		catch (NumberFormatException exc) { vPortAsInt = 0; }
		
		String vSystem = UIVariableManager.resolveVariables(vSezConf.getValue("SYSTEM"), true);
		
		String vUser = UIVariableManager.resolveVariables(vSezConf.getValue("USR"), true);
		String vPwd = UIVariableManager.resolveVariables(vSezConf.getValue("PWD"), true);
		
		String vEnv = UIVariableManager.resolveVariables(vSezConf.getValue("ENV"), true);
		String vEnc = UIVariableManager.resolveVariables(vSezConf.getValue("ENC"), true);
		
		int vTimeout = 300;
		
		try
		{
			// TIMEOUT keeps 300 when its value doesn't parse.
			vTimeout = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("TIMEOUT"), true));
		}
		catch (NumberFormatException exc) { vTimeout = 300; }
		
		iConnPool = new A39ConnectionPool(vService, vPortAsInt, vSystem, vUser, vPwd, vEnv, vEnc, vIsHttps, vPoolSize, vTimeout);
		
		try 
		{
			// If preparePool fails, the error is logged and init returns false, but iConnPool
			// stays assigned.
			iConnPool.preparePool();
			vResult = true;
		}
		catch(Exception vExc)
		{
			LogManager.error("Error initializing A39Connection pool.", vExc);
		}
		
		return vResult;
	}

	public LOA38ConnectorResponse invoke(String aMetodo, LOA38ConnectorInput aDataTable) 
	{
		LOA38ConnectorResponse vResponse = new LOA38ConnectorResponse();
		
		HashMap<String, String> vResolvedDataTable = new HashMap<String, String>();
		
		// Reads the input in insertion order. The resolved copy is a plain HashMap, so that order
		// is not kept past this point.
		Iterator<String> vDataIterator = aDataTable.getPropertyTable().keySet().iterator();
		
		String vCode = null;
		String vValue = null;
		
		// applico sostituzioni di variabili
		while(vDataIterator.hasNext())
		{
			vCode = vDataIterator.next();
			vValue = aDataTable.getPropertyTable().get(vCode);
			
			vValue = UIVariableManager.resolveVariables(vValue, true);
			
			vResolvedDataTable.put(vCode, vValue);
		}
		
		// estraggo la funzione A39 dal data table, se presente contiene il codice della funzione da eseguire
		String vA39Fun = vResolvedDataTable.get("FUN");
		String vXml = null;
		
		if (StringUtility.isNotEmptyString(vA39Fun))
		{
			// FUN is removed so that only the function's parameters reach executeFun. For example,
			// {FUN=X, A=1} sends just {A=1}.
			vResolvedDataTable.remove("FUN");
			
			A39Connection connection = this.iConnPool.checkOut();
			
			// connessione libera trovata
			if (connection != null)
			{
				vXml = connection.executeFun(vA39Fun, vResolvedDataTable);
				
				// rilascio connessione al pool
				this.iConnPool.checkIn(connection);
				
				// controllo se ho ricevuto un errore
				if (vXml.startsWith("ERROR"))
				{
			  	// A reply starting with ERROR becomes error XML that carries the text after the
			  	// prefix. For example, "ERRORtimeout" gives the message "LOA38-A39 connector
			  	// error: timeout".
			  	vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(), "LOA38-A39 connector error: " + vXml.substring("ERROR".length()), null);
				}
			}
			// nessuna connessione disponibile
			else
			{
		  	// Reached when checkOut returns no connection; the function is not run.
		  	vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(), "LOA38-A39 connector error: no connection available", null);
			}
		}
		// funzione non definita
		else
		{
  		// An absent or empty FUN produces error XML without touching the pool.
  		vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(), "LOA38-A39 connector error: function not defined" , null);
		}
		
		vResponse.setFreeResponse(vXml);

		return vResponse;
	}

	/**
	 * ping and unplug return true without touching the pool.
	 */
	public boolean ping() 
	{ return true; }

	public boolean unplug() 
	{ return true; }

	@Override
	public Sez getSez() 
	{ return iSez; }
}
