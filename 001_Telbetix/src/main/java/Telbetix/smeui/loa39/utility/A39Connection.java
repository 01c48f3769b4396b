package Telbetix.smeui.loa39.utility;

import Telbetix.smeui.wscspi.utility.WSConnection;

/**
 * Connessione al provider A39: stesso protocollo (autenticazione, XMLService, disconnessione, ping)
 * di WSConnection, di cui è il nome usato dal pool A39.
 */
public class A39Connection extends WSConnection {
}
