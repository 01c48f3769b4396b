/*
 * Checked exception wrapping the cause of a failed function ping, with the connection key and
 * queue name it concerns. Its constructor is package-private, so only this package can create one.
 */
package Telbetix.smec_s.net;

public class PingFunException extends Exception{
    private String connectionKey;
	private String queueName;
    
	PingFunException(Exception exc, String connectionKey, String queueName) {
        super(exc);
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
