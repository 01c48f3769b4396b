/*
 * Static helpers that turn a string into per-character strings or 1-based position labels, and fit
 * one array to another's length; none of them alters the arrays passed in.
 */
package Telbetix.smedg.dgConf;

public class dgUtility
{
  /**
   * Makes one single-character string per char, so "ab" gives {"a","b"}; an empty string gives an
   * empty array.
   */
  public final static String[] stringToStringArray(String aString)
  {
    String[] vRet = new String[aString.length()];
    char[] vArr = aString.toCharArray();
    for (int i = 0; i < vArr.length; i++)
      vRet[i] = String.valueOf(vArr[i]);

    return vRet;
  }

  /**
   * Only the length matters: "xyz" gives {"1","2","3"}, one label for each position that
   * stringToStringArray would produce.
   */
  public final static String[] lengthOfStringToStringArray(String aString)
  {
    String[] vRet = new String[aString.length()];
    for (int i = 0; i < aString.length(); i++)
      vRet[i] = String.valueOf(i + 1);

    return vRet;
  }

  /**
   * A longer aTest comes back as a shortened copy; a shorter or equal one is returned as the same
   * reference, unpadded.
   */
  public final static String[] trimIfLonger(String[] aTest, String[] aReference)
  {
    if (aTest.length > aReference.length)
    {
      String[] vRet = new String[aReference.length];
      for (int i = 0; i < aReference.length; i++)
        vRet[i] = aTest[i];

      return vRet;
    }
    else
      return aTest;
  }

  /**
   * Returns a copy of aTest with the length of aReference: truncated if longer,
   * padded with "." if shorter.
   */
  public final static Object[] equalize(Object[] aTest, Object[] aReference)
  {

    if (aTest.length > aReference.length)
    {
      Object[] vRet = new Object[aReference.length];
      for (int i = 0; i < aReference.length; i++)
        vRet[i] = aTest[i];

      return vRet;
    }
    else
    {
      // Equal lengths also take this branch and yield a plain copy.
      Object[] vRet = new Object[aReference.length];
      for (int i = 0; i < aTest.length; i++)
        vRet[i] = aTest[i];

      // Pads the tail, so {a} against a three-element reference becomes {a, ".", "."}.
      for (int i = aTest.length; i < aReference.length; i++)
        vRet[i] = ".";

      return vRet;
    }
  }

}
