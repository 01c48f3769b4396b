/*
 * Holds the definition of one grid column, read from the attributes of an XML column element or
 * from constructor strings, and written back as XML by getXml. The Lun text "length;decimals" is
 * parsed once by setLengthAndNumDec into iLength and iNumDec, where iLength may include one extra
 * position for the decimal separator. getLun removes that position again, so a column read and
 * then written keeps its Lun. The first two characters of Ogg are a type code and the rest a
 * parameter; the type checks, the numeric check used while parsing Lun, and the linked and
 * connected flags all read them. For this reason Ogg and the separator flag must be set before Lun
 * is parsed.
 */
package Telbetix.smeui.uidatastructure.uigridxml;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Colonna della griglia.
 */
public class UIGridColumn {

/**
 * Source element given to the Element constructor, and read within this class only inside that
 * constructor; it stays null when the column is built from strings.
 */
Element iColumnElement = null;

	private String iCod = null;
	private String iTxt = null;
	private String iTip = null;
	/**
	 * Display length. When the separator flag is set and decimals are positive, it includes one
	 * extra position, so "10;2" gives 11.
	 */
	private int iLength = 0;
	/**
	 * -1 means no decimal count has been set; setNumDec decides when it may still change.
	 */
	private int iNumDec = -1;
	private String iIO = null;
	private String iOgg = null;
	private String iDpy = null;
	private String iFill = null;
	private String iFormula = null;
	private String iAut = null;

    /**
     * Total kinds for iDftTotal; hasDftTotal treats every value except NONE as an active total.
     */
    public static String NONE = "NONE";
    public static String SUM  = "SUM";
    public static String AVG  = "AVG";
    public static String MIN  = "MIN";
    public static String MAX  = "MAX";
    public static String COUNT= "COUNT";

	public static final String ALIGN_DEFAULT = "";
	public static final String ALIGN_LEFT = "L";
	public static final String ALIGN_CENTER = "C";
	public static final String ALIGN_RIGHT = "R";
	public static final String ALIGN_JUSTIFIED = "J";

	/**
	 * allineamento dei valori dentro le celle
	 */
	private String iAlignment = ALIGN_DEFAULT;
	/**
	 * applica a questa colonna solamente il totale prefissato oppure
	 * non lo applica proprio (NONE).
	 * ad esempio: SUM
	 */
	private String iDftTotal = NONE;

	/**
	 * componente che viene utilizzato per modificare il campo
	 */
	public static final String COMPONENT_DEFAULT = "";
	private String iComponent = COMPONENT_DEFAULT;

	/**
	 * parametri extra per personalizzare il comportamento del componente.
	 * il significato, e la specifica, dei parametri è specifica di ogni componente.
	 */
	public static final String COMPONENT_EXTENSION_DEFAULT = "";
	private String iComponentExtension = COMPONENT_EXTENSION_DEFAULT;

	private boolean iHasAdditionalColumn = false;
	private boolean iIsAutoDecimal = false;
	private boolean iLinked = false; // true if the Ogg contains "[" and "]" but no "|": it is a linked file
	private boolean iHasConnectedColumn = false; // true if the Ogg contains "[", "]" and "|": it is connected to a row line
	/**
	 * Running total for the column; this class only stores and returns it.
	 */
	private double iTotal = 0;

	/* se la lunghezza della colonna viene incrementata di uno
	 * (per il separatore) in caso di campo con decimali
	 */
	private boolean iAddDecimalSeparatorLength = true;

	/**
	 * Decided by the two-character type code from getTipoTelbetix, so an Ogg shorter than two
	 * characters gives an empty code.
	 */
	public boolean isNumericColumn(){
		return TelbetixUtility.isNumericObject(getTipoTelbetix());
	}

	public boolean isDateColumn(){
		boolean vRet = false;
		String vTip = "";
		String vPar = "";
		String vOgg = getOgg();

		// If Ogg is shorter than two characters, both parts stay empty and the result is false.
		if(vOgg != null && vOgg.length() > 1){
			vTip = vOgg.substring(0,2).toUpperCase();
			vPar = vOgg.substring(2).toUpperCase();
		}

		// Example: Ogg "d8ddmmyyyy" becomes type D8 and parameter DDMMYYYY, which holds both Y and
		// M, so it is a date column; "D8" alone has an empty parameter and is not.
		if("D8".equalsIgnoreCase(vTip) && vPar.indexOf("Y")> -1 && vPar.indexOf("M")> -1  && vPar.indexOf("M")> -1){
			vRet = true;
		}
		return vRet;
	}

	public boolean isInstantColumn(){
		boolean vRet = false;
		String vTip = "";
		String vPar = "";
		String vOgg = getOgg();

		if(vOgg != null && vOgg.length() > 1){
			vTip = vOgg.substring(0,2).toUpperCase();
			vPar = vOgg.substring(2).toUpperCase();
		}

		// Needs type I1 and at least one digit from 1 to 4 in the parameter: "I13" is true, while
		// "I1" and "I15" are false.
		if("I1".equalsIgnoreCase(vTip) && (vPar.indexOf("1")> -1 || vPar.indexOf("2")> -1 || vPar.indexOf("3")> -1 || vPar.indexOf("4")> -1)){
			vRet = true;
		}
		return vRet;
	}

	public boolean isIntervalColumn(){
		boolean vRet = false;
		String vTip = "";
		String vPar = "";
		String vOgg = getOgg();

		if(vOgg != null && vOgg.length() > 1){
			vTip = vOgg.substring(0,2).toUpperCase();
			vPar = vOgg.substring(2).toUpperCase();
		}

		// Only the type code counts here; any parameter, even an empty one, is accepted.
		if("I2".equalsIgnoreCase(vTip)){
			vRet = true;
		}
		return vRet;
	}

	/**
	 * imposta la lunghezza e decimali in base al parametro aLun
	 *
	 * @param aLun
	 */
	private void setLengthAndNumDec(String aLun){

		// A null Lun is not replaced: indexOf below then throws, the outer catch logs it in debug
		// mode, and length and decimals keep their previous values.
		if(aLun != null)
			aLun = aLun.trim();
		// check length and numdec
		try {
			int vPos;
			vPos = aLun.indexOf(';');
			// A ';' at position 0 is not taken as a separator: the whole string then fails parsing
			// in the else branch and the length becomes 0.
			if( vPos > 0)
			{
				try { 		// check decimal
					// Decimals are set before the length because the separator offset depends on
					// getNumDec(). Example: "10;2" gives 2 decimals and length 11, while "10;x"
					// keeps -1, turns on automatic decimals and leaves the length at 10.
					setNumDec(Integer.parseInt(aLun.substring(vPos + 1)));
				} catch (Exception exc) {
					// if we get an exception, use automatic decimal places
					setNumDec(-1);
					setAutoDecimal(true);
				}
				try { 		// check length
					// aggiungiamo un offset di lunghezza se vi sono decimali
					if (iAddDecimalSeparatorLength)
						iLength = Integer.parseInt(aLun.substring(0,vPos)) + (getNumDec()>0?1:0);
					else
						iLength = Integer.parseInt(aLun.substring(0,vPos));

				} catch (Exception exc) {
					// if we get an exception, set field to 0
					iLength=0;
				}
			}
			else
			{
				try {     // check length
					iLength = Integer.parseInt(aLun);
				} catch (Exception exc) {
					// if we get an exception, set field to 0
					iLength = 0;
				}

				// A numeric column without an explicit decimal count gets automatic decimals;
				// other types keep their decimals untouched.
				if(isNumericColumn()){
					setNumDec(-1);
					setAutoDecimal(true);
				}
			}
		} catch (Exception exc) {
			if(MainApplication.DEBUG) LogManager.error(exc);
		}

	}

	/**
	 * Uses the separator offset, so a Lun of "10;2" gives length 11.
	 */
	public UIGridColumn(Element aColumnElement) {
this(aColumnElement, true);
}

	/**
	 * Missing Cod, Formula and Aut attributes stay null; the other text attributes default to
	 * empty strings or to the class constants.
	 */
	public UIGridColumn(Element aColumnElement, boolean aAddDecimalSeparatorLength) {
		iColumnElement = aColumnElement;

		iAddDecimalSeparatorLength = aAddDecimalSeparatorLength;

		iCod = iColumnElement.attributeValue("Cod");
		iTxt = iColumnElement.attributeValue("Txt",  "");
		iTip = iColumnElement.attributeValue("Tip",  "");
		iIO  = iColumnElement.attributeValue("IO",   "");
		// Trimmed and defaulted to non-null before setLengthAndNumDec reads its type code.
		iOgg = iColumnElement.attributeValue("Ogg",  "").trim();
		iDpy = iColumnElement.attributeValue("Dpy",  "");
		iFill = iColumnElement.attributeValue("Fill", "");
		iFormula = iColumnElement.attributeValue("Formula");
		iAut = iColumnElement.attributeValue("Aut");

		setLengthAndNumDec(iColumnElement.attributeValue("Lun"));

		// The link kind is fixed here from Ogg: brackets with a '|' mark a connected column,
		// brackets without one a linked column, and anything else neither. A later setOgg does not
		// recompute these flags.
		if (StringUtility.contains(getOgg(), "[") && StringUtility.contains(getOgg(), "]") && !(StringUtility.contains(getOgg(), "|")))
		{
			iLinked=true;
		}
		else if (StringUtility.contains(getOgg(), "[") && StringUtility.contains(getOgg(), "]") && StringUtility.contains(getOgg(), "|"))
		{
			iHasConnectedColumn = true;
		}

		iAlignment = iColumnElement.attributeValue("Align",  ALIGN_DEFAULT);

		iComponent = iColumnElement.attributeValue("Cmp",  COMPONENT_DEFAULT);
		iComponentExtension = iColumnElement.attributeValue("Ext",  COMPONENT_EXTENSION_DEFAULT);

	}

	public UIGridColumn(String aCod, String aTxt, String aTip, String aLun, String aIO, String aOgg, String aDpy, String aFill) {
		// Defaults: no formula or Aut, empty alignment and component, and separator offset on.
		this(aCod, aTxt, aTip, aLun, aIO, aOgg, aDpy, aFill, null, null, "", "", true);
	}

	public UIGridColumn(String aCod, String aTxt, String aTip, String aLun, String aIO, String aOgg, String aDpy, String aFill, String aFormula, String aAut) {
		this(aCod, aTxt, aTip, aLun, aIO, aOgg, aDpy, aFill, aFormula, aAut, "", "", true);
	}

	public UIGridColumn(String aCod, String aTxt, String aTip, String aLun, String aIO, String aOgg, String aDpy, String aFill, String aFormula, String aAut, String aAlignment) {
		this(aCod, aTxt, aTip, aLun, aIO, aOgg, aDpy, aFill, aFormula, aAut, aAlignment, "", true, "");
	}
	public UIGridColumn(String aCod, String aTxt, String aTip, String aLun, String aIO, String aOgg, String aDpy, String aFill, String aFormula, String aAut, String aAlignment, String aComponent, boolean aAddDecimalSeparatorLength) {
		this(aCod, aTxt, aTip, aLun, aIO, aOgg, aDpy, aFill, aFormula, aAut, aAlignment, aComponent, aAddDecimalSeparatorLength, "");
	}

	public UIGridColumn(String aCod, String aTxt, String aTip, String aLun, String aIO, String aOgg, String aDpy, String aFill, String aFormula, String aAut, String aAlignment, String aComponent, boolean aAddDecimalSeparatorLength, String aComponentExtension) {
		// Set first because setLengthAndNumDec reads it when it adds the separator offset.
		iAddDecimalSeparatorLength = aAddDecimalSeparatorLength;

		setCod(aCod);
		setTxt(aTxt);
		setTip(aTip);
		setIO(aIO);
		// Ogg has to be in place before Lun is parsed, since the numeric check there reads its
		// type code.
		setOgg(aOgg);
		setDpy(aDpy);
		setFill(aFill);
		setFormula(aFormula);
		setAut(aAut);

				setLengthAndNumDec(aLun);

		if (StringUtility.contains(getOgg(), "[") && StringUtility.contains(getOgg(), "]") && !(StringUtility.contains(getOgg(), "|")))
		{
			iLinked=true;
		}
		else if (StringUtility.contains(getOgg(), "[") && StringUtility.contains(getOgg(), "]") && StringUtility.contains(getOgg(), "|"))
		{
			iHasConnectedColumn = true;
		}

		setAlignment(aAlignment);

		setComponent(aComponent);

		setComponentExtension(aComponentExtension);
	}

	public UIGridColumn(String aCod, String aTxt, String aTip, int aLun, String aIO, String aOgg, String aDpy, String aFill) {
		this(aCod, aTxt, aTip, new Integer(aLun).toString(), aIO, aOgg, aDpy, aFill, null, null);
	}

	public UIGridColumn(String aCod, String aTxt, String aTip, int aLun, int aNumDec, String aIO, String aOgg, String aDpy, String aFill) {
			// Builds the "length;decimals" form, so (10, 2) reaches setLengthAndNumDec as "10;2".
			this(aCod, aTxt, aTip, new Integer(aLun).toString()+ ";" + new Integer(aNumDec).toString(), aIO, aOgg, aDpy, aFill, null, null);
		}

	public String getCod() {
		return iCod;
	}

	public String getTxt() {
		return iTxt;
	}

	public String getTip() {
		return iTip;
	}

	/**
	 * The length written here leaves out the separator offset that is added again on load.
	 * "10;2" therefore comes back as "10;2". Decimals are omitted while they are -1 or automatic.
	 */
	public String getLun() {
		int vLength = iLength;
		// The offset is removed only under the conditions that could have added it. Columns made
		// automatic by setLengthAndNumDec never received it, even if setNumDec later raises their
		// decimals.
		if (iAddDecimalSeparatorLength && getNumDec() > 0 && !isAutoDecimal())
			vLength--;
		String vLun = String.valueOf(vLength);
		// A non-automatic column with 0 decimals still writes ";0", as in "10;0".
		if ((getNumDec() != -1) && (!isAutoDecimal()))
			vLun += ";" + String.valueOf(getNumDec());
		return vLun;
	}

	public int getLength(){
		return iLength;
	}

	public int getNumDec(){
		return iNumDec;
	}

	/**
	 * With automatic decimals the count can only grow: from 2, setNumDec(1) is ignored and
	 * setNumDec(3) gives 3. Otherwise only the first value set while the count is -1 sticks, and
	 * later calls do nothing.
	 */
	public void setNumDec(int aNumDec){
		if(aNumDec > iNumDec && isAutoDecimal()){
			iNumDec = aNumDec;
		}
		else if(iNumDec == -1 && !isAutoDecimal()){
			iNumDec = aNumDec;
		}
	}

	public int getLength_OLD()	{
		int vLength = 0;
		try {
			// The integer part of getLun() is iLength without the separator offset, so this can
			// be one less than getLength(), or 0 if parsing fails.
			String vLengthString = getLun();

			if(vLengthString.indexOf(";")>-1){
				vLength = Integer.parseInt(vLengthString.substring(0, vLengthString.indexOf(";")));
			}else{
				vLength = Integer.parseInt(vLengthString);
			}
		} catch (Exception exc) {
			vLength = 0;
		}
			return vLength;
	}

	public String getIO() {
		return iIO;
	}

	public boolean isHidden() {
		// The column is hidden when IO equals H in any case.
		return getIO().equalsIgnoreCase("H");
	}

	public String getOgg() {
		return iOgg;
	}

	public String getTipoTelbetix() {
		String vTipoPar = getOgg();
		String vTipo = "";
		if (StringUtility.isNotEmptyString(vTipoPar)) {
			try {
				// A one-character Ogg makes substring throw, and the catch then returns an empty
				// code; "D8YYYYMMDD" gives "D8".
				vTipo = vTipoPar.substring(0, 2);

			}
			catch (Exception exc) {
				vTipo = "";
			}
		}
		return vTipo;
	}

	public String getParametroTelbetix() {
		String vTipoPar = getOgg();
		String vParametro = "";
		if (StringUtility.isNotEmptyString(vTipoPar)) {
			try {
				// Everything after the type code, with trailing spaces removed; a one-character
				// Ogg gives an empty string through the catch.
				vParametro = vTipoPar.substring(2);
				vParametro = StringUtility.rightTrim(vParametro);

			}
			catch (Exception exc) {
				vParametro = "";
			}
		}
		return vParametro;
	}

	public String getDpy() {
		return iDpy;
	}

	public String getFill() {
		return iFill;
	}

	public String getFormula() {
		return iFormula;
	}

	public void setFormula(String aFormula) {
		iFormula = aFormula;
	}

	public boolean hasFormula() {
		boolean vResult = false;
		String vFormula = getFormula();
		// Only a non-empty formula containing '[' counts, so "A+B" is not a formula here, and
		// getXml and toString leave it out.
		if (!StringUtility.isEmptyString(vFormula) && vFormula.indexOf('[') != -1) {
			vResult = true;
		}
		return vResult;
	}

	public boolean hasAdditionalColumn() {
		return iHasAdditionalColumn;
	}

	public void setHasAdditionalColumn(boolean aHasAdditionalColumn) {
		iHasAdditionalColumn = aHasAdditionalColumn;
	}

	public boolean isLinked() {
		return iLinked;
	}

	public boolean hasConnectedColumn() {
		return iHasConnectedColumn;
	}

	public String getXml() {
		// Writes the same attribute names the Element constructor reads, taking Lun from getLun so
		// that the separator offset is not counted twice on reload.
		Element vColumn = DocumentHelper.createElement("Colonna");
		vColumn.addAttribute("Cod",  getCod());
		vColumn.addAttribute("Txt",  getTxt());
		vColumn.addAttribute("Tip",  getTip());
		vColumn.addAttribute("Lun",  getLun());
		vColumn.addAttribute("IO",   getIO());
		vColumn.addAttribute("Ogg",  getOgg());
		vColumn.addAttribute("Dpy",  getDpy());
		vColumn.addAttribute("Fill",  getFill());
		vColumn.addAttribute("Aut",  getAut());
		vColumn.addAttribute("Align",  getAlignment());

		// Formula is the only attribute that is written conditionally.
		if (hasFormula()) {
			vColumn.addAttribute("Formula", getFormula());
		}

		vColumn.addAttribute("Cmp", getComponent());
		vColumn.addAttribute("Ext", getComponentExtension());

		return vColumn.asXML();
	}

	public void setCod(String cod) {
		iCod = cod;
	}

	public void setTxt(String txt) {
		iTxt = txt;
	}

	/**
	 * Stores the length as given, with no separator offset added, so getLun may report one less
	 * than this value.
	 */
	public void setLength(int length) {
		iLength = length;
	}

	public void setIO(String iio) {
		iIO = iio;
	}

	/**
	 * Null becomes an empty string, so the Ogg readers never get null from a column built from
	 * strings.
	 */
	public void setOgg(String ogg) {
		if (ogg != null) {
			iOgg = ogg.trim();
		}else{
			iOgg = "";
		}
	}

	public void setDpy(String dpy) {
		iDpy = dpy;
	}

	public void setFill(String fill) {
		iFill = fill;
	}

	public boolean isAutoDecimal() {
		return iIsAutoDecimal;
	}

	public void setAutoDecimal(boolean aIsAutoDecimal) {
		iIsAutoDecimal = aIsAutoDecimal;
	}

    /**
     * Access to iDftTotal goes through these three synchronized methods, which all lock on this
     * column.
     */
    public synchronized String getDftTotal() {
        return iDftTotal;
    }

    public synchronized void setDftTotal(String aDftTotal) {
        iDftTotal = aDftTotal;
    }

    public synchronized boolean hasDftTotal(){
    	// Any value other than NONE, null included, counts as a default total.
    	return !NONE.equals(iDftTotal);
    }

	public String getAut(){
		return iAut;
	}

	public void setAut(String aAut) {
		iAut = aAut;
	}

	public void setTip(String aTip) {
		iTip = aTip;
	}

	public double getTotal() {
		return iTotal;
	}

	public void setTotal(double aValue) {
		iTotal = aValue;
	}

	public String getAlignment() {
		return iAlignment;
	}

	public void setAlignment(String aAlignment) {
		iAlignment = aAlignment;
	}

	public void setComponent(String aComponent) {
		iComponent = aComponent;
	}

	public String getComponentExtension() {
		return iComponentExtension;
	}

	public void setComponentExtension(String aComponentExtension) {
		iComponentExtension = aComponentExtension;
	}

	public String getComponent() {
		return iComponent;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Cod= ").append(getCod());
		b.append(" Txt= ").append(getTxt());
		b.append(" Tip= ").append(getTip());
		b.append(" Lun= ").append(getLun());
		b.append(" IO= ").append(getIO());
		b.append(" Ogg= ").append(getOgg());
		b.append(" Dpy= ").append(getDpy());
		b.append(" Fill= ").append(getFill());
		b.append(" Aut= ").append(getAut());
		b.append(" Align= ").append(getAlignment());
		b.append(" Cmp= ").append(getComponent());
		b.append(" Ext= ").append(getComponentExtension());

		if (hasFormula()) {
			b.append(" Formula= ").append(getFormula());
		}
		return b.toString();
	}

	/**
	 * Static form of the Lun format: the decimals part is appended only when TelbetixUtility
	 * accepts the type as numeric. For example, 10 and 2 give "10;2" for a numeric type and "10"
	 * otherwise.
	 */
	public static String getLun(String aTipoParametro, int aLunghezza, int aNumDecimali) {
		if (TelbetixUtility.isNumericObject(aTipoParametro)) {
			return  new Integer(aLunghezza).toString ()+ ";" + new Integer(aNumDecimali).toString();
		}
		return new Integer(aLunghezza).toString ();
	}
}
