/*
 * Holds a value string with its type tag, display length and decimal count, plus an optional
 * parameter and description. The constructors take length and decimals as ints or strings and fall
 * back to 15 and 0 on bad input. One constructor merges two existing types into a combined one.
 */
package Telbetix.djava.cfwebexec;

import Telbetix.djava.utility.XmlUtility;

//	Classe che indica un variable type completo per la variabile
//  	1 - Tipo
//		2 - Length
//		3 - NumDec
public class CfVarTypeValue {
	
	public String iValue="";
	public String iDesc="";
	public String iType="";
	String iParametro="";
	int iLength=15;
	int iNumDec=0;
	
	//	---------------------------------------------------------------------------
	public  CfVarTypeValue(String aValue, String aType){
		// Passes 15 and 0 as strings, so length and decimals reach their defaults through the
		// parsing constructor.
		this(aValue, aType, "15", "0");
	}
	
	//	---------------------------------------------------------------------------
	public  CfVarTypeValue(String aValue, String aType, String aParametro){
		if ( aValue != null )
			iValue = aValue;
		if ( aType != null )
			iType = aType;
		if ( aParametro != null )
			iParametro = aParametro;
		iLength = 15;
		iNumDec = 0;
	}
	
	//	---------------------------------------------------------------------------
	public  CfVarTypeValue(String aValue, String aType, int aLength, int aNumDec){
		// A negative length falls back to 15 and negative decimals fall back to 0; zero is kept as
		// given.
		if ( aValue != null )
			iValue = aValue;
		if ( aType != null )
			iType = aType;
		iLength = aLength;
		if ( iLength < 0 )
			iLength = 15;
		iNumDec = aNumDec;
		if ( iNumDec < 0 )
			iNumDec = 0;
	}
	
	//	---------------------------------------------------------------------------
	public  CfVarTypeValue(String aValue, String aType, String aLength, String aNumDec){
		if ( aValue != null )
			iValue = aValue;
		if ( aType != null )
			iType = aType;
		// A null or non-numeric string makes parseInt throw, which leaves the defaults of 15 and
		// 0.
		try{
			iLength = Integer.parseInt(aLength);
		} catch ( Exception ex ) {
			iLength = 15;
		}
		try{
			iNumDec = Integer.parseInt(aNumDec);
		} catch ( Exception ex ) {
			iNumDec = 0;
		}
	}
	
	//	---------------------------------------------------------------------------
	public  CfVarTypeValue(String aValue, CfVarTypeValue aType1, CfVarTypeValue aType2){
		if ( aValue != null )
			iValue = aValue;
		
		// With one side null, the other side is copied. With both present, the type comes from
		// XmlUtility.getType and length and decimals each take the larger value, so 10,2 and 8,4
		// give 10,4. Parameter and description are not carried over.
		if ( aType1 == null
			&& aType2 == null ){
			iType = "";
			iLength = 15;
			iNumDec = 0;
		} else 
		if ( aType1 != null 
			&& aType2 == null ){
			iType = aType1.iType;
			iLength = aType1.getLength(); 
			iNumDec = aType1.getNumDec(); 
		} else 
		if ( aType1 == null 
			&& aType2 != null ){
			iType = aType2.iType;
			iLength = aType2.getLength(); 
			iNumDec = aType2.getNumDec(); 
		} else {
			iType = XmlUtility.getType( aType1.iType, aType2.iType );
			if ( aType1.getLength() > aType2.getLength() )
				iLength = aType1.getLength();
			else
				iLength = aType2.getLength();
			if ( aType1.getNumDec() > aType2.getNumDec() )
				iNumDec = aType1.getNumDec();
			else
				iNumDec = aType2.getNumDec();
		}					
	}
	
	//	---------------------------------------------------------------------------
	public String getValue(){
		return iValue;
	}
	
	//	---------------------------------------------------------------------------
	public String getType(){
		return iType;
	}
	
	//	---------------------------------------------------------------------------
	public String getParametro(){
		return iParametro;
	}
	
	//	---------------------------------------------------------------------------
	int getLength(){
		return iLength;
	}
	
	//	---------------------------------------------------------------------------
	int getNumDec(){
		return iNumDec;
	}
	
	//	---------------------------------------------------------------------------
	@Override
	public String toString(){
		// Length and decimals are left out of the text.
		StringBuilder b = new StringBuilder();
		
		b.append("value=").append(iValue).append(" desc=").append(iDesc).append(" tipo=").append(iType)
			.append(" parametro=").append(iParametro);
		return b.toString();
	}
	
}
