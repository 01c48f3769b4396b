/*
 * An event typed "ERROR_EVENT" that carries a short message, a detailed message and an optional
 * cause. The two shorter constructors chain to the full one.
 */
package Telbetix.smeui.uimainmodule.events;

public class ErrorEvent extends GenericGuiEvent {

	private static final long serialVersionUID = -330664461528688392L;

	
	protected String iErrorMessage = "";
    protected String iDetailedErrorMessage = "";
    protected Throwable iThrowable;

    public ErrorEvent(Object source, String aErrorMessage) {
        // Missing parts default to an empty detailed message and a null cause.
        this(source, aErrorMessage, "", null);
    }
    
    public ErrorEvent(Object source, String aErrorMessage, String aDetailedErrorMessage) {
        this(source, aErrorMessage, aDetailedErrorMessage, null);
    }
    
    public ErrorEvent(Object source, String aErrorMessage, String aDetailedErrorMessage, Throwable t) {
        // No function input or XML document is attached to an error event.
        super(source, null, null);
        iErrorMessage = aErrorMessage;
        iDetailedErrorMessage = aDetailedErrorMessage;
        iThrowable = t;
    }
    
    public String getErrorMessage() {
        return iErrorMessage;
    }
    
    public String getDetailedErrorMessage() {
        return iDetailedErrorMessage;
    }
    
    @Override
    public String getEventType() {
        return "ERROR_EVENT";
    }

	public Throwable getException() {
		return iThrowable;
	}
    
    
}
