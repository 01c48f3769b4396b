/*
 * Implements AbstractNetServer with no real network or queue behind it. Queue creation, existence,
 * keyed-queue checks and writes report false, and reads and peeks return null. deleteQueue,
 * pingServer, validateUser, checkConnection and changeUserPassword report true, and the void
 * operations do nothing. connectToServer returns a StandaloneConnectionObject built from the
 * session ID. The class keeps no fields, so no call changes the result of a later one and they may
 * come in any order.
 */
package Telbetix.smec_s.net.standalone;

import Telbetix.smec_s.net.AbstractConnectionObject;
import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.ChangePasswordException;
import Telbetix.smec_s.net.CheckConnectionException;
import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetCommunicationException;
import Telbetix.smec_s.net.NetServerConnectionFailedException;
import Telbetix.smec_s.net.ValidateUserException;

import java.io.UnsupportedEncodingException;

public class StandaloneNetServer extends AbstractNetServer {

    public void executeProgram(String aSessionID, NetBaseObject aNetComObj) {
    }

    public boolean createQueue(String aSessionID, String aQueueLib, String aQueueName,
	    String aQueueDescription) {
	return false;
    }
    
    public boolean existQueue(String aSessionID, String aQueueLib, String aQueueName) {
	return false;
    }

    public boolean createKeyedQueue(String aSessionID, String aQueueLib, String aQueueName, int aKeyLenght,
	    String aQueueDescription) {
	return false;
    }

    public boolean existKeyedQueue(String aSessionID, String aQueueLib, String aQueueName) {
	return false;
    }

    public void preloadQueue(String aSessionID, String aQueueLib, String aQueueName) {
    }

    public void unloadQueue(String aSessionID, String aQueueLib, String aQueueName) {
    }

    public boolean isKeyedQueue(String aSessionID, String aQueueLib, String aQueueName) {
	return false;
    }

    public boolean isGuiEnvironment(String aSessionID) {
	return false;
    }

    public AbstractConnectionObject connectToServer(String aSessionID, String aSystem, String aUser, 
	    String aPassword, String aEnvironment, String aLib, String aPgm,
	    boolean aIsGuiEnvironment, int aCcsid, String aAuthMode)
	    throws NetServerConnectionFailedException {
	// The session ID becomes the connection code, so no system, user, password or library argument
	// is checked or kept.
	return new StandaloneConnectionObject(aSessionID);
    }
    
    public boolean writeToKeyedQueue(String aSessionID, String aQueueKey, String aQueueLib, String aQueueName,
	    String aValue) throws NetCommunicationException {
	return false;
    }

    public boolean writeToQueue(String aSessionID, String aQueueLib, String aQueueName, String aValue)
	    throws NetCommunicationException {
	return false;
    }

    public String readFromKeyedQueue(String aSessionID, String aQueueKey, String aQueueLib, String aQueueName,
	    int aWait) throws NetCommunicationException {
	// Returns null whatever the wait time, so callers never block here.
	return null;
    }

    public String readFromQueue(String aSessionID, String aQueueLib, String aQueueName,
	    int aWait) throws NetCommunicationException {
	return null;
    }
  
    public String peekFromKeyedQueue(String aSessionID, String aQueueLib, String aQueueKey, String aQueueName)
	    throws NetCommunicationException {
	return null;
    }

    public String peekFromQueue(String aSessionID, String aQueueLib, String aQueueName)
	    throws NetCommunicationException {
	return null;
    }

    public void clearQueue(String aSessionID, String aQueueLib, String aQueueName, String aQueueKey) {
    }
	
    public boolean deleteQueue(String aSessionID, String aQueueLib, String aQueueName) {
	// Deletion reports success even though creation and existence checks report false for the same
	// queue.
	return true;
    }
    
    public void disconnect(String aSessionID) {
    }

    public void close(String aSessionID) {
    }

    public void releaseResources(String aSessionID) {
    }

    public boolean pingServer(String aSessionID, int aTimeout) {
	// Reports the server reachable at once, whatever timeout is given.
	return true; 
    }

    public int getNetServerType() {
	// A fixed type code, unaffected by any session or connection.
	return 4;
    }

    public byte[] convertString(String string)
	    throws UnsupportedEncodingException {
	// Encodes with the platform default charset, so the bytes for non-ASCII text differ between
	// machines. A null string throws NullPointerException, and UnsupportedEncodingException is
	// never raised on this path.
	return string.getBytes();	
    }

    public boolean validateUser(String server, String user, String password)
	    throws ValidateUserException {
	// Returns true for any server, user and password, including null values.
	return true;
    }
    
    public boolean checkConnection() throws CheckConnectionException {
	return true;
    }

    @Override
    public boolean changeUserPassword(String aServer, String aUser,
    	    String aOldPassword, String aNewPassword)
    	    throws ChangePasswordException {
    	return true;
    }

}
