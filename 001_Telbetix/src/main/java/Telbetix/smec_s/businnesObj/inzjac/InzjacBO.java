/*
 * Message object for the INZJAC call: it declares no input fields and one 15-character string
 * response field named Vuoto.
 */
package Telbetix.smec_s.businnesObj.inzjac;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;

public class InzjacBO extends NetBaseObject {


	NetDataField[] iInputDataFields = null;

	NetDataField[] iResponseDataFields = 
	{
		new NetDataField("Vuoto", NetDataField.TYPE_STRING, 15, 0)
	};

	public NetDataField[] getAllInputDataFields(){
		return iInputDataFields;
	}

	public NetDataField[] getAllResponseDataFields(){
		return iResponseDataFields;
	}

}
