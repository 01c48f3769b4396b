/*
 * Checked exception for a failed ping, tagged with the connection key and queue name it concerns
 * so a PingExceptionListener can tell which connection failed. The public constructor wraps a
 * cause, and the package-private one takes a message.
 */
package Telbetix.smec_s.net;

public class PingException extends Exception{
    private String connectionKey;
	private String queueName;
    
	public PingException(Exception exc, String connectionKey, String queueName) {
        super(exc);
        this.connectionKey= connectionKey;
    	this.queueName=queueName;
	}
    
    PingException(String message, String connectionKey, String queueName) {
        super(message);
        this.connectionKey= connectionKey;
    	this.queueName=queueName;
    }
  
	public String getConnectionKey() {
		return connectionKey;
	}

	public void setConnectionKey(String connectionKey) {
		this.connectionKey = connectionKey;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName ) {
		this.queueName = queueName;
	}
}
