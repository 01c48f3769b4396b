/*
 * Supplies JasperReports with date and number formats whose parse(String) returns null for null or
 * empty text instead of throwing. The number formats take their separators from this class's two
 * fields rather than from the locale argument.
 */
package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.NumberUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.sf.jasperreports.engine.util.FormatFactory;

public class ReportFormatFactory implements FormatFactory {
	
	/**
	 * Read once per factory instance; only the first character of each string is applied to the
	 * number formats.
	 */
	String iDecimalSeparator = NumberUtils.getWindowsDecimalSeparator();
	String iThousandSeparator = NumberUtils.getWindowsThousandSeparator();

	
	
	@Override
	public DateFormat createDateFormat(String aPattern, Locale locale, TimeZone tz) {
		// The locale sets month and day names and the pattern is used unchanged; the time zone
		// argument is not applied to the format.
		DateFormat format = new SimpleDateFormat(aPattern, locale) {
			@Override
			public Date parse(String source) throws ParseException {
				if (source == null || source.equals("")) {
					return null;
				} else {
					return super.parse(source);
				}
			}
		};
		return format;
	}
	

	
	  
	@Override
	public NumberFormat createNumberFormat(String aPattern, Locale locale) {
		DecimalFormat format = new DecimalFormat(aPattern) {
			@Override
			public Number parse(String source) throws ParseException {
				if (source == null || source.equals("")) {
					return null;
				} else {
					return super.parse(source);
				}
			}
		 };
		// getDecimalFormatSymbols restituisce una copia: va reimpostata sul formato
		DecimalFormatSymbols vSymbols = format.getDecimalFormatSymbols();
		vSymbols.setDecimalSeparator(iDecimalSeparator.charAt(0));
		vSymbols.setGroupingSeparator(iThousandSeparator.charAt(0));
		format.setDecimalFormatSymbols(vSymbols);
		return format;
	}
	

	

    
}
