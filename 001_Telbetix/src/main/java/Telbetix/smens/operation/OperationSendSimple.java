package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.util.Vector;

public class OperationSendSimple extends OperationSend
{
	public OperationSendSimple(String	aAddress,
							   String	aMessage) throws UnallowedOperationException
	{
		super(0);
		Vector vHeader = new Vector(0,1);
		vHeader.addElement("Indirizzo");
		vHeader.addElement("Orig_File_Path");
		vHeader.addElement("Testo");
		setCommunicationData(new CommunicationData(vHeader));
		iCommunicationData.setValue("Indirizzo",
									aAddress); 
		iCommunicationData.setValue("Tipo_Operazione",
									"TEXT");
		iCommunicationData.setValue("Testo",
									aMessage);
	}
	
	public int getType()
	{
		return 0;
	}
	
	public int getSubtype()
	{
		return 0;
	}
	
	public void doIt()
	{
		
	}
}
