/*
 * Holder returned by UIXMLQueueService: the joined XML text and the sequence number from the last
 * queue record's header.
 */
package Telbetix.smeui.uicommon;

public class UIXmlQueueRead {

    String iXml; 

    String iSeqNum; 
    
    public String getXml() {
        return iXml;
    }

    public void setXml(String aXml) {
        this.iXml = aXml;
    }

    public String getSeqNum() {
        return iSeqNum;
    }

    public void setSeqNum(String aSeqNum) {
        this.iSeqNum = aSeqNum;
    }
    
}
