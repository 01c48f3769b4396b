/*
 * Wraps a connection code string by handing it unchanged to the AbstractConnectionObject
 * constructor.
 */
package Telbetix.smec_s.net.standalone;

import Telbetix.smec_s.net.AbstractConnectionObject;

public class StandaloneConnectionObject extends AbstractConnectionObject {

    public StandaloneConnectionObject(String aCodiceConnessione) {
	super(aCodiceConnessione);
    }

}
