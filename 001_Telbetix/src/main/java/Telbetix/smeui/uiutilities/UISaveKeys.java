/*
 * Groups up to six UISaveKey slots, K1 to K6, filled either from an array by each key's place or
 * from the K1 to K6 children of a dom4j element. toXmlElement writes the non-null slots back as
 * children of a new Key element, and isValid reports whether any slot holds a valid key.
 */
package Telbetix.smeui.uiutilities;

import org.dom4j.Element;

public class UISaveKeys
{
  UISaveKey iKey1 = null;
  UISaveKey iKey2 = null;
  UISaveKey iKey3 = null;
  UISaveKey iKey4 = null;
  UISaveKey iKey5 = null;
  UISaveKey iKey6 = null;

  /**
   * A null array leaves all six slots empty.
   */
  public UISaveKeys(UISaveKey[] aKeyArr)
  {
    if(aKeyArr != null)
    {
      for(int i = 0; i < aKeyArr.length; i++)
      {
        // Place 1 fills iKey1, up to place 6 for iKey6. Other places are dropped, and a later
        // entry with the same place replaces an earlier one. Entries must not be null.
        switch(aKeyArr[i].iPlace - 1)
        {
          case 0:
            iKey1 = aKeyArr[i];
            break;
          case 1:
            iKey2 = aKeyArr[i];
            break;
          case 2:
            iKey3 = aKeyArr[i];
            break;
          case 3:
            iKey4 = aKeyArr[i];
            break;
          case 4:
            iKey5 = aKeyArr[i];
            break;
          case 5:
            iKey6 = aKeyArr[i];
            break;
        }
      }
    }
  }

  public UISaveKeys(Element aKeysElement)
  {
    if(aKeysElement != null)
    {
      // Only the first child of each name is read, and a missing child leaves its slot null. The
      // slot follows the element name, which agrees with the place UISaveKey parses from that
      // name.
      Element vK1El = aKeysElement.element("K1");
      Element vK2El = aKeysElement.element("K2");
      Element vK3El = aKeysElement.element("K3");
      Element vK4El = aKeysElement.element("K4");
      Element vK5El = aKeysElement.element("K5");
      Element vK6El = aKeysElement.element("K6");
      if(vK1El != null)
        iKey1 = new UISaveKey(vK1El);
      if(vK2El != null)
        iKey2 = new UISaveKey(vK2El);
      if(vK3El != null)
        iKey3 = new UISaveKey(vK3El);
      if(vK4El != null)
        iKey4 = new UISaveKey(vK4El);
      if(vK5El != null)
        iKey5 = new UISaveKey(vK5El);
      if(vK6El != null)
        iKey6 = new UISaveKey(vK6El);
    }
  }

  public Element toXmlElement()
  {
    // Children are added in slot order, so the output lists K1 before K6 whatever order the source
    // had.
    Element vKeys = UIXmlUtilities.buildElementFromString("<Key/>");
    if(iKey1 != null)
      vKeys.add(iKey1.toXmlElement());
    if(iKey2 != null)
      vKeys.add(iKey2.toXmlElement());
    if(iKey3 != null)
      vKeys.add(iKey3.toXmlElement());
    if(iKey4 != null)
      vKeys.add(iKey4.toXmlElement());
    if(iKey5 != null)
      vKeys.add(iKey5.toXmlElement());
    if(iKey6 != null)
      vKeys.add(iKey6.toXmlElement());

    return vKeys;
  }

  public boolean isValid()
  {
    // True as soon as any non-null slot has a type, parameter or code; six empty slots, or slots
    // with none of the three set, give false.
    return iKey1 != null && iKey1.isValid() ||
           iKey2 != null && iKey2.isValid() ||
           iKey3 != null && iKey3.isValid() ||
           iKey4 != null && iKey4.isValid() ||
           iKey5 != null && iKey5.isValid() ||
           iKey6 != null && iKey6.isValid();
  }
}
