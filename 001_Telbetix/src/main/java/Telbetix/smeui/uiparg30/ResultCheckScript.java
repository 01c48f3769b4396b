/*
 * Carries the outcome of checking one script row: row number, message, numeric status, message
 * error code, error category and the checked row text. The constructor sets all of them, and
 * accessors read or replace them.
 */
package Telbetix.smeui.uiparg30;

public class ResultCheckScript {

    int iRowNumber = -1;

    String iMessage = null;

    int iStatus = -1;

    String iMsgErrorCode;

    ErrorType errorType;
    
    /**
     * Text of the row that was checked, kept next to its number.
     */
    String iCheckedRow;

    public String getCheckedRow() {
        return iCheckedRow;
    }

    public void setCheckedRow(String aCheckedRow) {
        iCheckedRow = aCheckedRow;
    }

    /**
     * Failure categories a check can report: length and character problems, undefined attributes,
     * objects, tags or question types, missing mandatory data, and bad XML or syntax.
     */
    public enum ErrorType {
        TOO_LENGTH, CHAR_NOT_VALID, ATTR_NOT_DEF, OBJ_NOT_DEFINED, MANDATORY, XML_NOT_VALID, IXML_NOT_CLOSED, TAG_NOT_DEFINED, INVALID_SYNTAX, QST_TYPE_NOT_DEFINED, QST_TYPE_NOT_VALID
    };

    /**
     * Returns an empty string for every error type, null included.
     */
    public static String decodeErrorType(ErrorType errorType) {
        return "";
    }

    public ResultCheckScript(int aRowNumber, String aMessage, int aStatus, String aMsgErrorCode, ErrorType errorType, String aCheckedRow) {
        super();
        iRowNumber = aRowNumber;
        iMessage = aMessage;
        iStatus = aStatus;
        iMsgErrorCode = aMsgErrorCode;
        this.errorType = errorType;
        iCheckedRow = aCheckedRow;
    }

    public int getRowNumber() {
        return iRowNumber;
    }

    public void setiRowNumber(int aRowNumber) {
        this.iRowNumber = aRowNumber;
    }

    public String getMessage() {
        return iMessage;
    }

    public void setMessage(String aMessage) {
        this.iMessage = aMessage;
    }

    public String getMsgErrorCode() {
        return iMsgErrorCode;
    }

    public void setMsgErrorCode(String aMsgErrorCode) {
        iMsgErrorCode = aMsgErrorCode;
    }

    public int getStatus() {
        return iStatus;
    }

    public void setStatus(int aStatus) {
        this.iStatus = aStatus;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

}
