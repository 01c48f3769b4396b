package Telbetix.smens.utility;

/**
 * Static string formatting helpers.
 */
public class StringUtility {
	
	/**
	 * method to make a padding string, longer than given length parameter
	 * @param aStringToPad			the String to Pad
	 * @param aLength						the length of String to return
	 * @param aPaddingChar			the Character used as Padding Character
	 * @param aTrailing					a flag used to define the String alignment Left or Right
	 * */													
	public static String padString(String aStringToPad, int aLength, char aPaddingChar, boolean aTrailing){
		
		String vChar = new Character(aPaddingChar).toString();
		String vString = aStringToPad;
		
		// A string already longer than aLength is returned unchanged and is never truncated. With
		// aTrailing true the padding is appended, otherwise it is prepended.
		for (int i = vString.length(); i <= aLength; i++){
			if (aTrailing){
				vString = vString.concat(vChar.toString());
			}else {
				vString = vChar.concat(vString);
			}
		}
		
		return vString;
	}
	// end of static String padString(String aStringToPad, int aLength, char aPaddingChar, boolean aTrailing)


}
