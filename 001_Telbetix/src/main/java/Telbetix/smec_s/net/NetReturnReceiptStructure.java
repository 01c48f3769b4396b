/*
 * Holds one return-receipt string and renders it as a single field of the length given at
 * construction, through NetUtil.toSizedString.
 */
package Telbetix.smec_s.net;

import Telbetix.smec_s.utility.StringUtility;

public class NetReturnReceiptStructure {

    int           iTotalLength     = 0;
    String        iReturnReceipt   = new String();


    NetReturnReceiptStructure(int aLen) {
		iTotalLength = aLen;
    }

    public String prepareStringStructure() {

		StringBuffer vBuffer = new StringBuffer(iTotalLength);
    	
		vBuffer.append(NetUtil.toSizedString(iReturnReceipt, iTotalLength));

		return vBuffer.toString();

    }
    public void setReceipt(String aReceipt) {
    	iReturnReceipt = aReceipt;
    }
    
    
    public String getReceipt() {
    	return iReturnReceipt;
    }
    
    public void processReceipt(String aReceipt) {
    	// Unlike setReceipt, this stores trimmed text, and stores an empty string whenever
    	// StringUtility judges the input empty.
    	iReturnReceipt = StringUtility.isEmptyString(aReceipt)?"":aReceipt.trim();
    }
   
}
