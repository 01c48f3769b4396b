/*
 * Builds a send operation of subtype TEXT whose communication data holds the destination address
 * under "Indirizzo", the operation type SEND_TEXT and the message under "Testo". getType and
 * getSubtype report SEND and TEXT, and doIt does nothing, so the operation only carries data for
 * whatever code sends it.
 */
package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.util.Vector;

public class OperationSendSimple extends OperationSend
{
	public OperationSendSimple(String	aAddress,
							   String	aMessage) throws UnallowedOperationException
	{
		super(OperationSend.TEXT);
		Vector vHeader = new Vector(0,1);
		vHeader.addElement("Indirizzo");
		vHeader.addElement("Orig_File_Path");
		vHeader.addElement("Testo");
		setCommunicationData(new CommunicationData(vHeader));
		iCommunicationData.setValue("Indirizzo",
									aAddress); 
		iCommunicationData.setValue("Tipo_Operazione",
									OperationGeneric.SEND_TEXT);
		iCommunicationData.setValue("Testo",
									aMessage);
	}
	
	public int getType()
	{
		return OperationGeneric.SEND;
	}
	
	public int getSubtype()
	{
		return OperationSend.TEXT;
	}
	
	public void doIt()
	{
		
	}
}
