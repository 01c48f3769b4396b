package Telbetix.smec_s.net.as400;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Telbetix.smec_s.net.NetServerConnectionFailedException;

import org.junit.Test;

/**
 * The jt400 sign-on of AS400NetServer against this machine, where no IBM i host servers listen.
 */
public class AS400NetServerTest {

	@Test
	public void signOnToAMachineWithoutHostServersFailsAsAnIOError() {
		try {
			new AS400NetServer().connectToServer("T1", "localhost", "USER", "PWD", "ENV", "*LIBL", "JAJAC0", false, -1, null);
			fail("there is no IBM i on localhost");
		} catch (NetServerConnectionFailedException exc) {
			assertTrue(exc.getIOError());
			assertFalse(exc.getSecurityError());
		}
	}
}
