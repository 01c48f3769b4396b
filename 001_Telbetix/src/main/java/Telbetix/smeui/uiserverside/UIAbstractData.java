/*
 * Base for fixed-width records whose layout is the field array that subclasses return from
 * getInputFields. toDataField walks that array in order, cuts each field's length from the input,
 * converts the slice by the field's type, and stores the result in the field. size gives the total
 * width the layout expects, and getInputDataField finds a field by name. Every method calls
 * getInputFields again and again, so the code relies on it returning the same fields in the same
 * order each time.
 */
package Telbetix.smeui.uiserverside;

import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.net.NetDateStamp;
import Telbetix.smec_s.net.NetTimeStamp;
import Telbetix.smec_s.utility.LogManager;

public abstract class UIAbstractData
{
	/**
	 * Dimensione in bytes del bloco
	 * @return dimensione in bytes
	 */
	public int size()
	{
		// The width is the sum of the field lengths, e.g. fields of 4, 10 and 7 bytes give 21.
		int vRes = 0;
		for (int i= 0;i<getInputFields().length;i++)
			vRes+=getInputFields()[i].getLength();
		return vRes;
	}
	
	/**
	 * Input NetDataField array
	 *
	 * @return NetDataField array
	 */
	public abstract NetDataField[] getInputFields();
	
	/**
	 * Set values in input.
	 *
	 * @param aString Input
	 */
	protected void toDataField(StringBuffer aString)
	{
		// A null layout leaves the input unread.
		if (getInputFields() != null)
		{
			// Offsets count bytes of the default-charset encoding, not characters, so a multi-byte
			// character shifts every later field.
			byte[] vValues = aString.toString().getBytes();
			int vOffset = 0;
			for (int i = 0; i < getInputFields().length; i++)
			{
				NetDataField vDataField = getInputFields()[i];
				try
				{
					// Empty input gives each field a zero, false, empty or default stamp value
					// instead of parsing, and the offset is not used.
					if (vValues.length == 0)
					{
						// 1 string, 2 integer, 3 double, 4 boolean, 5 timestamp, 6 datestamp
						switch (vDataField.getType())
						{
							case NetDataField.TYPE_INTEGER:
								vDataField.setValue(new Integer(0));
								break;
							case NetDataField.TYPE_DOUBLE:
								vDataField.setValue(new Double(0));
							break;
							case NetDataField.TYPE_TIMESTAMP:
								vDataField.setValue(new NetTimeStamp());
								break;
							case NetDataField.TYPE_DATESTAMP:
								vDataField.setValue(new NetDateStamp());
								break;
							case NetDataField.TYPE_BOOLEAN:
								vDataField.setValue(new Boolean(false));
								break;
							case NetDataField.TYPE_STRING:
								String vTemp = new String();
								vDataField.setValue(vTemp);
								break;
							default:
							break;
						}
					}
					else
					{
						switch (vDataField.getType())
						{	
							case NetDataField.TYPE_INTEGER:
							{
								int vLen = vDataField.getLength();
								// Each slice must lie inside the input; if the input is shorter
								// than the layout, new String throws an out-of-bounds exception,
								// which is not caught here.
								String vTemp = new String(vValues, vOffset, vLen);
								try
								{
									vDataField.setValue(new Integer(vTemp));
								}
								catch (NumberFormatException NfExc)
								{
									// Text that Integer cannot parse, such as one with padding
									// spaces, becomes 0, and the offset still moves past the
									// field.
									vDataField.setValue(new Integer(0));
								}
								vOffset += vLen;
								break;
							}
							case NetDataField.TYPE_DOUBLE:
							{
								int vLen = vDataField.getLength();
								String vTemp = new String(vValues, vOffset, vLen);
								String vTemp2 = new String(vTemp);
								// The digits carry an implied decimal point before their last
								// getDecimals digits: length 7, decimals 2 and text 0012345 give
								// 00123.45, which parses as 123.45.
								vTemp = vTemp2.substring(0, vDataField.getLength() - vDataField.getDecimals());
								vTemp = vTemp + '.';
								int da = vDataField.getLength() - vDataField.getDecimals();
								vTemp2.substring(da, vLen);
								vTemp = vTemp + vTemp2.substring((vDataField.getLength() - vDataField.getDecimals()), vDataField.getLength());
								try
								{
									vDataField.setValue(new Double(vTemp));
								}
								catch (NumberFormatException NfExc)
								{
									vDataField.setValue(new Double(0));
								}
								vOffset += vLen;
								break;
							}
							case NetDataField.TYPE_BOOLEAN:
							{
								int vLen = vDataField.getLength();
								String vTemp = new String(vValues, vOffset, vLen);
								Integer vVal = null;
								try
								{
									vVal = new Integer(vTemp);
									// Only a value that parses to 1, such as 1 or 01, is true; any
									// other number or unparsable text is false.
									if (vVal.equals(new Integer(1)))
									{
										vDataField.setValue(new Boolean(true));
									}
									else
									{
										vDataField.setValue(new Boolean(false));
									}
								}
								catch (NumberFormatException exc)
								{
									vDataField.setValue(new Boolean(false));
								}
								vOffset += vLen;
								break;
							}
							case NetDataField.TYPE_TIMESTAMP:
							{
								int vYear = 0;
								int vMonth = 0;
								int vDay = 0;
								int vHour = 0;
								int vMinute = 0;
								int vSecond = 0;
								try
								{
									// The stamp is read from 14 bytes laid out as YYYYMMDDhhmmss,
									// while the offset advances by the field's own length.
									vYear = new Integer(new String(vValues, vOffset, 4)).intValue();
									vMonth = new Integer(new String(vValues, vOffset + 4, 2)).intValue();
									vDay = new Integer(new String(vValues, vOffset + 6, 2)).intValue();
									vHour = new Integer(new String(vValues, vOffset + 8, 2)).intValue();
									vMinute = new Integer(new String(vValues, vOffset + 10, 2)).intValue();
									vSecond = new Integer(new String(vValues, vOffset + 12, 2)).intValue();
									//IBMi vMonth parte leggermente differente.
									if (vYear + vMonth + vDay + vHour + vMinute + vSecond == 0)
									{
										// If all parts are zero, the stamp is unset, so the
										// default NetTimeStamp is used.
										vDataField.setValue(new NetTimeStamp());
									}
									else
									{
										// The month is passed one lower, so 03 in the text reaches
										// the constructor as 2.
										vMonth--;
										vDataField.setValue(new NetTimeStamp(vYear, vMonth, vDay, vHour, vMinute, vSecond));
									}
								}
								catch (NumberFormatException exc)
								{
									vDataField.setValue(new NetTimeStamp());
								}
								vOffset += vDataField.getLength();
								break;
							}
							case NetDataField.TYPE_DATESTAMP:
							{
								int vYearD = 0;
								int vMonthD = 0;
								int vDayD = 0;
								try
								{
									// A date uses 8 bytes laid out as YYYYMMDD, with the same
									// all-zero default and the same month decrement.
									vYearD = new Integer(new String(vValues, vOffset, 4)).intValue();
									vMonthD = new Integer(new String(vValues, vOffset + 4, 2)).intValue();
									vDayD = new Integer(new String(vValues, vOffset + 6, 2)).intValue();
									//IBM vMonth parte leggermente differente.
									if (vYearD + vMonthD + vDayD == 0)
									{
										vDataField.setValue(new NetDateStamp());
									}
									else
									{
										vMonthD--;
										vDataField.setValue(new NetDateStamp(vYearD, vMonthD, vDayD));
									}
								}
								catch (NumberFormatException exc)
								{
									vDataField.setValue(new NetDateStamp());
								}
								vOffset += vDataField.getLength();
								break;
							}
							case NetDataField.TYPE_STRING:
							{
								int vLen = vDataField.getLength();
								String vTemp = new String(vValues, vOffset, vLen);
								vDataField.setValue(vTemp);
								vOffset += vLen;
								break;
							}
							default:
							break;
						}
					}
				}
				catch (NetDataFieldException ex)
				{
					// A field whose value is rejected is only logged, and the loop goes on to the
					// next field.
					LogManager.logSYSOUT("Errore di programmazione NetBaseObject.toDataField");
				}
			}
		}
	}
	
	/**
	 * Restituisce il campo corrispondente
	 *  Restituisce null se non trovato.
	 *
	 * @return NetDataField
	 */
	protected NetDataField getInputDataField(String aName)
	{
		// A linear search by exact, case-sensitive name: the first match wins, and null is
		// returned when no field has that name.
		NetDataField vData = null;
		for (int i=0; i<getInputFields().length; i++)
		{
			vData = getInputFields()[i];
			if (vData.getName().equals(aName))
			{
				return vData;
			}
		}
		return null;
	}
}
