/*
 * Captures the default locale's currency symbol and separators once at class load, so the
 * constants keep those values for the life of the JVM; getDecimalFormatSymbols returns that same
 * shared instance.
 */
package Telbetix.smec_s.utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumberSeparator {
   private static DecimalFormatSymbols iDecimalFormatSymbols = ((DecimalFormat) DecimalFormat.getInstance()).getDecimalFormatSymbols();
   public static final String CURRENCY_SYMBOL = iDecimalFormatSymbols.getCurrencySymbol();
   public static final char DECIMAL_SEPARATOR = iDecimalFormatSymbols.getDecimalSeparator();
   public static final char GROUPING_SEPARATOR = iDecimalFormatSymbols.getGroupingSeparator();

    public static DecimalFormatSymbols getDecimalFormatSymbols() {
        return NumberSeparator.iDecimalFormatSymbols;
    }
}
