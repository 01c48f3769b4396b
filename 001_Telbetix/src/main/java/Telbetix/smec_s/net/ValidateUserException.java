/*
 * A NetCommunicationException for user validation that carries an optional detail message, a flag
 * telling whether that message is shown, and a password-expired flag, all set after construction.
 */
package Telbetix.smec_s.net;

public class ValidateUserException extends NetCommunicationException {

    private String detailMessage;
    private boolean showDetailMessage;
    
    public ValidateUserException(Exception e) {
        super(e);
    }
 

    public void setDetailMessage(String message) {
        // The one-argument form always resets the show flag to false.
        setDetailMessage(message, false);
    }
    
    public void setDetailMessage(String message, boolean showDetailMessage) {
        detailMessage = message;
        this.showDetailMessage = showDetailMessage;
    }
    
    public boolean isShowDetailMessage() {
        return showDetailMessage;
    }
    
    public void setShowDetailMessage(boolean showDetailMessage) {
        this.showDetailMessage = showDetailMessage;
    }
    
    public String getDetailMessage() {
        return detailMessage;
    }

    private boolean isPasswordExpired=false;
	public void setIsPasswordExpired(boolean b) {
		isPasswordExpired=b;
		
	}
	public boolean isPasswordExpired(){
		return isPasswordExpired;
	}
    
}
