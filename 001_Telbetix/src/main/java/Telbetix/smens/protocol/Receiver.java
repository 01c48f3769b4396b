/*
 * Abstract base for protocol handlers, holding the server, the request text and the tokenizer of
 * the incoming message. Subclasses consume the remaining tokens in execute, so a tokenizer already
 * read yields nothing more.
 */
package Telbetix.smens.protocol;

import Telbetix.smens.Server;

import java.util.StringTokenizer;

public abstract class Receiver {
	public Receiver(Server			aServer,
					String			aRequest,
					StringTokenizer	aTok)
	{
		iOperation	= aRequest;
		iServer		= aServer;
		iTok		= aTok;
	}

	public String getOperation()
	{
		return iOperation;
	}
	
	public Server getServer()
	{
		return iServer;
	}
	
	public java.util.StringTokenizer getTokenizer()
	{
		return iTok;
	}
	
	public abstract boolean execute();
	
	private String iOperation = "";
	private Server iServer 	  = null;
	private StringTokenizer iTok 	  = null;
}
