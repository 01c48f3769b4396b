package Telbetix.smec_s.net.as400;

import Telbetix.smec_s.net.NetBaseObject;

/**
 * Host connection for an IBM i without the Telbetix server program: data queues, sign-on and ping
 * as AS400NetServer, while a program call runs nothing and leaves the call's receipt at FINE.
 */
public class NoTelbetixAS400NetServer extends AS400NetServer {

	public NoTelbetixAS400NetServer() {
	}

	public void executeProgram(String aSessionID, NetBaseObject aBaseObject) {
	}

	public int getNetServerType() {
		return NOSMEUP_AS400_SERVER;
	}
}
