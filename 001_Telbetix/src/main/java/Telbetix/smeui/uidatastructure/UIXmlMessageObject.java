package Telbetix.smeui.uidatastructure;

public class UIXmlMessageObject {
    private String iText;
    private String iLivello;
    /**
     * All fields are null until set; livello is a free string, not checked against any set of
     * values.
     */
    private Type iType;
    
    public enum Type{QUEST,INFO}

    /**
     * @return the iText
     */
    public String getText() {
	return iText;
    }

    /**
     * @param aText the iText to set
     */
    public void setText(String aText) {
	iText = aText;
    }

    /**
     * @return the iLivello
     */
    public String getLivello() {
	return iLivello;
    }

    /**
     * @param aLivello the iLivello to set
     */
    public void setLivello(String aLivello) {
	iLivello = aLivello;
    }

    /**
     * @return the iType
     */
    public Type getType() {
	return iType;
    }

    /**
     * @param aType the iType to set
     */
    public void setType(Type aType) {
	iType = aType;
    }
}
