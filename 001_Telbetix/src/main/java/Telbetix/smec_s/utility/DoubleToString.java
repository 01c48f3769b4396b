package Telbetix.smec_s.utility;

import java.math.BigDecimal;

/**
 * Un double scritto per intero, senza notazione esponenziale e senza zeri decimali inutili:
 * 1.0E7 dà "10000000", 2.50 dà "2.5". NaN e infiniti restano come Double.toString.
 */
public class DoubleToString
{
	public static void append(StringBuffer aBuffer, double aValue)
	{
		if (Double.isNaN(aValue) || Double.isInfinite(aValue))
		{
			aBuffer.append(aValue);
			return;
		}
		BigDecimal vNum = BigDecimal.valueOf(aValue).stripTrailingZeros();
		if (vNum.scale() < 0)
			vNum = vNum.setScale(0);
		aBuffer.append(vNum.toPlainString());
	}
}
