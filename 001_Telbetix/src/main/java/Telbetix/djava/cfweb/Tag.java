package Telbetix.djava.cfweb;

/**
 * <TAG Name="DATI UTENTE" Type="CP" Pos="2" Level="923">
 * <TAG NA="DATI UTENTE" TY="CP" Pos="2" LV="923" />
 *
 * Attributi:
 *
 *Name = nome tag
 * Type = tipo tag 
 * Pos = posizione tag nel documento
 * Level = livello nell' albero
 */
public class Tag {
	private String iName;
	private String iType;
	/**
	 * -1 means not set; iEnd stays -1 until setEnd is called.
	 */
	private int iPos = -1;
	private int iLevel = -1;
	private int iEnd = -1;
	private boolean iIsAtomic = false;
	/**
	 * False until setValue is called.
	 */
	private boolean iValue;
	private int iTagNum = -1;

	public Tag(String aName, String aType, int aPos, int aLevel, int aTagNum) {
		iName = aName;
		iType = aType; 
		iPos = aPos;
		iLevel = aLevel;
		iTagNum = aTagNum;
	}

	public String getName() {
		return iName;
	}

	public String getType() {
		return iType;
	}

	public int getPos() {
		return iPos;
	}

	public int getLevel() {
		return iLevel;
	}
	public int getTagNum() {
		return iTagNum;
	}
	public int getEnd() {
		return iEnd;
	}
	public void setEnd(int aEnd) {
		iEnd = aEnd;
	}
	
	public void setAtomic(boolean aIsAtomic) {
		iIsAtomic = aIsAtomic;
	}
	public boolean isAtomic() {
		return iIsAtomic;
	}
	
	public boolean getValue() {
		return iValue;
	}
	
	public void setValue(boolean aValue) {
		iValue = aValue;
	}
	
	/**
	 * Padded to three digits: 7 gives "T007", 42 gives "T042". From 1000 on the prefix is dropped:
	 * 1234 gives "1234". Negative gives "T___".
	 */
	public String getId() {
		if (iTagNum < 0) return "T___";
		else if (iTagNum < 10) return "T00" + String.valueOf(iTagNum);
		else if (iTagNum < 100) return "T0" + String.valueOf(iTagNum);
		else if (iTagNum < 1000) return "T" + String.valueOf(iTagNum);
		else return String.valueOf(iTagNum);
	}
	
}
