/*
 * Maps column type codes to java.sql.Types and turns grid cell strings into JDBC-bindable objects,
 * using the column's type and parameter to choose between date, number and string. For flags that
 * forbid nulls, empty cells become a default (epoch date, zero, empty string) instead of null.
 * getStringValue then renders a value as text in the date format of the target dialect.
 */
package Telbetix.smeui.uiutilities.database.export.executor.jdbc;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.NumberUtils;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidbmigration.UIDBMigrationUtility;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.hibernate.dialect.DB2400Dialect;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.HSQLDialect;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.dialect.SQLServerDialect;

/**
 * Maps Telbetix object codes to SQL types and converts grid strings into values for JDBC binding.
 */
public class DataTypeUtils {

	/**
	 * The first two characters are the type and the rest is the parameter; "XX*YMD" splits into
	 * "XX" and "*YMD". A code of two characters or fewer has an empty parameter, so it can never
	 * be a date. The checks run in order date, numeric, timestamp, and the first match wins, with
	 * VARCHAR as the fallback.
	 */
	public static int getSqlType( String aOggTelbetix  )
	{
		String vTipoTelbetix = aOggTelbetix != null && aOggTelbetix.length() > 2 ? aOggTelbetix.substring(0,2) : aOggTelbetix;
		String vParametroTelbetix = aOggTelbetix != null && aOggTelbetix.length() > 2 ? aOggTelbetix.substring(2) : "";
		/** Sql Date */
		if( TelbetixUtility.isDateObject( aOggTelbetix ) &&
				StringUtility.isNotEmptyString(vParametroTelbetix) &&
				(vParametroTelbetix.equalsIgnoreCase("*YYMD") ||
				vParametroTelbetix.equalsIgnoreCase("*YMD") ||
						vParametroTelbetix.startsWith("*DMY"))  )
		{
			return Types.DATE;
		}
		/** Sql Double */
		else if( TelbetixUtility.isNumericObject(aOggTelbetix) )
		{
			return Types.DOUBLE;
		}
		/** Sql TimeStamp */
		else if( TelbetixUtility.isTimestampObject( vTipoTelbetix, vParametroTelbetix ))
		{
			return Types.TIMESTAMP;
		}
		/** Default: Varchar */
		return Types.VARCHAR;
	}

	private static Object[] convertValues( UIGridColumn aCols[], String aValues[] ){
		return convertValues( aCols, aValues, null, NumberUtils.getWindowsThousandSeparator(), NumberUtils.getWindowsDecimalSeparator() );
	}

	/**
	 * The result has one slot per value, but only the slots covered by the columns are converted.
	 * When there are two or more extra values, the slots past the columns plus one stay null.
	 */
	public static Object[] convertValues( UIGridColumn aCols[], String aValues[], String aNotAllowNullFields, String aThousandSeparator, String aDecimalSeparator ){
		Object vRet[] = new Object[aValues.length];
		if( aCols.length != aValues.length ){
			LogManager.warn(LogManager.LOGGER.DBM, "DataTypeUtils: Numero di colonne incompatibile con il numero di valori");
		}
		//es. vettore colonne da 127, vettore valori da 128: l'ultimo valore viene copiato cosi' com'e'
		if( aCols.length+1 == aValues.length ) {
			vRet[aValues.length-1] = aValues[aValues.length-1];
		}
		for( int i=0; i<aCols.length; i++  )
		{
			vRet[i] = convertSingleValue( aCols[i], aValues[i], aNotAllowNullFields, aThousandSeparator, aDecimalSeparator );
		}
		return vRet;
	}

	private static Object convertSingleValue( UIGridColumn aCol, String aValue  ){
		return convertSingleValue( aCol, aValue, null, NumberUtils.getWindowsThousandSeparator(), NumberUtils.getWindowsDecimalSeparator() );
	}

	public static Object convertSingleValue( UIGridColumn aCol, String aValue, String aNotAllowNullFields /* Fields non ammessi a null ! */, String aGridThousandSeparator, String aGridDecimalSeparator )
	{
		Object vRet = "";
		String vTipoTelbetix = aCol.getTipoTelbetix();
		String vParametroTelbetix = aCol.getParametroTelbetix();
		// indicazioni su come definire il tipo a data
		/** Sql Date */
		if( TelbetixUtility.isDateObject( vTipoTelbetix ) &&
				StringUtility.isNotEmptyString(vParametroTelbetix) &&
				(vParametroTelbetix.equalsIgnoreCase("*YYMD") ||
				vParametroTelbetix.equalsIgnoreCase("*YMD") ||
						vParametroTelbetix.startsWith("*DMY"))){
			boolean vNotAllowNullDate = UIDBMigrationUtility.notAllowNullDate(aNotAllowNullFields);
			// The epoch default is a java.util.Date, while a parsed date is returned as a
			// java.sql.Date.
			if(aValue.isEmpty()){
				if(vNotAllowNullDate) {
					// in caso di data vuota se nulli non permessi
					Date d = new Date();
					d.setTime(0);	// data a 1970-01-01 (epoch)
					vRet = d;
				}
				else {
					vRet = null;
				}
			}
			else {
				Date vDate = TelbetixFormatUtility.codeToDate(aCol.getTipoTelbetix(), aCol.getParametroTelbetix(), aValue);
				// If the code cannot be parsed into a date, the cell becomes null instead of
				// raising an error.
				vRet = vDate == null ? null : new java.sql.Date(vDate.getTime());
			}
		}
		/** Sql Double */
		else if( TelbetixUtility.isNumericObject(vTipoTelbetix) )
		{
			boolean vNotAllowNullNumeric = UIDBMigrationUtility.notAllowNullNumeric(aNotAllowNullFields);
			//parsa in accordo ai parametri dei separatori passati:
			String vValue = StringUtility.replace(aValue, String.valueOf(aGridThousandSeparator), "");
			vValue = StringUtility
							.replace(vValue,
									String.valueOf(aGridDecimalSeparator),
									NumberUtils.getWindowsDecimalSeparator());
			// The emptiness test uses the raw cell, not the stripped one.
			vRet = aValue.isEmpty() ? ( vNotAllowNullNumeric ? new Double(0d): null) :
					TelbetixFormatUtility.codeToDouble(vValue, aCol.getLength(), aCol.getNumDec(), false);
		}
		/** String */
		else
		{
			boolean vNotAllowNullFields = UIDBMigrationUtility.notAllowNullFields(aNotAllowNullFields);
			String val = aValue;
			// A non-empty string passes through unchanged.
			vRet = aValue.isEmpty() ? ( vNotAllowNullFields ? "" : null) : val;
		}
		return vRet;
	}

    private static Double parseDouble__ERRATO( String  value )
    {
        if( value == null || value.isEmpty() ) return null;
        value = value.replaceAll("\\.","");
        value = value.replaceAll(",","\\.");
        if( value.endsWith("-")) value = "-" + value.substring(0,value.length()-1);

        return Double.parseDouble(value);
    }

	/**
	 * SimpleDateFormat specifici per i diversi DB
	 */
	private static final SimpleDateFormat MYSQL_SDF = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSS");
	private static final SimpleDateFormat MSSQL_SDF = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss");
	private static final SimpleDateFormat DB2400_SDF = new SimpleDateFormat ("yyyy-MM-dd");
	private static final SimpleDateFormat HSSQL_SDF = new SimpleDateFormat ("yyyy-MM-dd");

	/**
	 * Torna il valore di un object usando le caratteristiche specifiche del DB
	 * @param dialect
	 * @param object
	 * @return
	 */
	public static String getStringValue(Dialect dialect, Object object) {
		// A null object gives an empty string, and a non-Date object gives its toString.
		String stringValue = "";
		if ( object != null ){
			// java.sql.Date and Timestamp extend Date, so they take these dialect-specific formats
			// too.
			if ( object instanceof Date ){
				// Dialects that extend MySQLDialect, such as the InnoDB one, also match here, so
				// the order of these instanceof checks matters.
				if (dialect instanceof MySQLDialect){
					// Seconds and milliseconds are separated by a dot: 5 s 123 ms is
					// written "05.123".
					stringValue = MYSQL_SDF.format(object);
				}else if (dialect instanceof DB2400Dialect){
					stringValue = DB2400_SDF.format(object);
				}else if (dialect instanceof SQLServerDialect){
					// The SQL Server pattern puts a literal T between date and time and drops
					// milliseconds.
					stringValue = MSSQL_SDF.format(object);
				} else if (dialect instanceof HSQLDialect){
					stringValue = HSSQL_SDF.format(object);
				}else{
					// Any other dialect, PostgreSQL included, falls back to the Date's own
					// toString.
					stringValue = object.toString();
				}
			}else{
				stringValue = object.toString();
			}
		}
		return stringValue;
	}

}
