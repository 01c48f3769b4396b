/*
 * Handler that only writes to the system log output: a start marker on open, each row map as it
 * arrives, and an end marker on close.
 */
package Telbetix.smeui.uiutilities.contacts;

import Telbetix.smec_s.utility.LogManager;

import java.util.Map;

/**
 * @see Handler
 */
public class EchoHandler implements Handler {

    public void close() {
        LogManager.logSYSOUT("Ending...");        
    }

    public void open() {
        LogManager.logSYSOUT("Starting...");        
    }

    public void process(Map<String, String> map) throws ProcessException {
        LogManager.logSYSOUT(map);        
    }

}
