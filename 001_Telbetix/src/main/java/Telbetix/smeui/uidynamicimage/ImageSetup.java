/*
 * Holds the settings for building a dynamic image as string key/value pairs in one HashMap, with
 * nested enums that name the keys and decode the allowed values. Attr codes that contain '%' are
 * templates: getValue and setValue put an image position, a number or a graphic element code in
 * place of the '%' to form the real key, so such an attribute is stored once per component. The
 * decode methods of the value enums map stored codes back to constants and return null for unknown
 * codes. The size helpers read values through NumberUtils.stringToInt with a caller-supplied
 * default.
 */
package Telbetix.smeui.uidynamicimage;

import Telbetix.smec_s.utility.NumberUtils;
import Telbetix.smec_s.utility.StringUtility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ImageSetup {

	/**
	 * These defaults are strings, matching the string values held in the attribute map.
	 */
	public static final String DEFAULT_WIDTH = "300";

	public static final String DEFAULT_HEIGHT = "200";

	public static final int DEFAULT_BORDER_SIZE = 5;

	// Immagini decorative (Bordi) -> default size
	public static final float DECO_IMG_DEFAULT_W = 50;
	public static final float DECO_IMG_DEFAULT_H = 50;
	
	public static final String DEFAULT_FILE_NAME_PREFIX = "imd_";
	public static final String DEFAULT_FILE_TYPE = "png";


	// Attributi della GENERIC
	public static enum Attr {
		// Attributi principali
		ENGINE("ImdEngine"),
		TIPO("T"),
		PARAMETRO("P"),
		CODICE("K"),
		ENABLE_CACHE("ImdEnbCach"),
		// Attributi immagine generale
		WIDTH("ImdWidth"),
		HEIGHT("ImdHeight"),
		SET("ImdSET"),
		BACKGROUND_COLOR("ImdBgrCol"),
		BORDER_COLOR("ImdBordCol"),
		BORDER_WIDTH("ImdBordWdh"),
		FUN_SET("ImdFunSet"),
		// Attributi archiviazione/restituzione
		DIR_DEST("ImdDir"),
		OVERWRITE("ImdOverwr"),
		CREATE_DIR_DEST("ImdCreDir"),
		XML_TYPE("ImdXmlOut"),
		// Attributi file in uscita
		DEST_FILE_TYPE("ImdFileExt"),
		DEST_FILE_NAME("ImdFileName"),
		OPEN_FILE("OpenFile"),
		// Attributi immagini
		_IMG_SOURCE("Source%File"),
		_IMG_SETUP("Imd%Img"),
		_WIDTH("Imd%Width"),
		_HEIGHT("Imd%Heigh"),
		_IMG_STRETCH("Imd%Strtc"),
		// Origine
		_ORIG("Imd%Orig"),
		_POSX("Imd%PosX"),
		_POSY("Imd%PosY"),
		_ZORDER("Imd%ZOrd"),
		// Trasparenza in percentuale
		_IMG_TRASPARENCY("Imd%Tras"),
		_IMG_TOOLTIP("Imd%Tip"),
		_IMG_BORDER_COLOR("Imd%BDCol"),
		_IMG_BORDER_WIDTH("Imd%BDW"),
		// Extra
		_ROTATION("Rotation%"),
		_IMG_SRC_TYPE("ImdSrcType%"),
		_ROW("Row%"),
		// Attributi label
		BG("BG"), // Background
		LABEL_TEXT("Txt"),
		LABEL_FONT("Font"),
		LABEL_FONT_COLOR("FontColor"),
		LABEL_TEXT_JUSTIFY("ImdTXJstfy"),
		// Attributi libero
		IMG_FREE_01("ImdImg01"),
		IMG_FREE_02("ImdImg02"),
		IMG_FREE_03("ImdImg03"),
		IMG_FREE_04("ImdImg04"),
		IMG_FREE_05("ImdImg05"),
		IMG_FREE_06("ImdImg06"),
		IMG_FREE_07("ImdImg07"),
		IMG_FREE_08("ImdImg08"),
		IMG_FREE_09("ImdImg09"),
		IMG_FREE_10("ImdImg10"),
		// scratch
		ENGINE_FOLDER("ImdEngineFolder"),
		ENGINE_PATH("ImdEnginePath"),
		ENGINE_CFG("ImdEngineCfg"),
		SOURCE_FILE("SourceFile"); 

		private String iCode = null;
		private boolean isComponentDependent = false;

		Attr(String aCode) {
			iCode = aCode;
			// True when '%' appears after the first character. Every template code here has text
			// before its '%', so all of them count as component dependent.
			isComponentDependent = iCode.indexOf('%') > 0;
		}

		String getCode() {
			return iCode;
		}

		/**
		 * The number goes in without zero padding, so pos 2 gives "Imd2Width" while ImgPos.INDEX_2
		 * gives "Imd02Width". The int and ImgPos overloads therefore address different keys.
		 */
		String getCode(int pos) {
			return StringUtility.replace(iCode, "%", pos + "");
		}

		String getCode(ImgPos pos) {
			return StringUtility.replace(iCode, "%", pos.getCode());
		}

		String getCode(GraElem graElem) {
			return StringUtility.replace(iCode, "%", graElem.getCode());
		}

		boolean isComponentDependent() {
			return isComponentDependent;
		}

	}

	/**
	 * Each graphic element carries a code used in place of '%', a flag saying whether it is an
	 * image, and a default ZOrder layer. BG_IMG and the four corner elements share their codes
	 * with ImgPos, so either enum reaches the same keys.
	 */
	public static enum GraElem {
		BG_IMG("BG", true, ZOrder.L0), // Immagine di Background
		TOP_LEFT_IMG("02", true, ZOrder.L1),
		TOP_RIGHT_IMG("03", true, ZOrder.L2),
		BOTTOM_RIGHT_IMG("04", true, ZOrder.L3),
		BOTTOM_LEFT_IMG("05", true, ZOrder.L4),
		LABEL("TX", false, ZOrder.L5);

		private String iCode = null;
		private boolean isImage = true;
		private ZOrder defaultZOrder = ZOrder.LOWER;

		GraElem(String aCode, boolean isImage, ZOrder defaultZOrder) {
			iCode = aCode;
			this.isImage = isImage;
			this.defaultZOrder = defaultZOrder;
		}

		String getCode() {
			return iCode;
		}

		ZOrder getDefaultZOrder() {
			return defaultZOrder;
		}

		/**
		 * Changes the layer on the enum constant itself, which exists once per JVM, so every
		 * ImageSetup and every later getDefaultZOrder call sees the new value.
		 */
		void setZOrder(ZOrder zorder) {
			defaultZOrder = zorder;
		}

		boolean isImage() {
			return isImage;
		}

		@Override
		public String toString() {
			// For example, BG_IMG prints as "BG zOrder=L0": ZOrder has no toString of its own, so
			// the constant name is printed, not its code.
			return iCode + " zOrder=" + defaultZOrder.toString();
		}
	}

	/**
	 * Named positions and INDEX_n aliases come in pairs that share a code, so both members of a
	 * pair address the same keys; only the codes "02" to "05" are flagged as numeric.
	 */
	public static enum ImgPos {
		CENTER("BG"), // Center->Layer 0 (bottom)
		INDEX_1("BG"),
		TOP_LEFT("02", true), // Imposti indice per la gestione dello z-order
		INDEX_2("02", true),
		TOP_RIGHT("03", true),
		INDEX_3("03", true),
		BOTTOM_RIGHT("04", true),
		INDEX_4("04", true),
		BOTTOM_LEFT("05", true),
		INDEX_5("05", true);

		private String iCode = null;
		private boolean isNumeric = false;

		ImgPos(String aCode) {
			this(aCode, false);
		}

		ImgPos(String aCode, boolean isNumeric) {
			iCode = aCode;
			this.isNumeric = isNumeric;
		}

		public String getCode() {
			return iCode;
		}

		boolean isNumeric() {
			return isNumeric;
		}

		/**
		 * Parses the code as an int: "02" gives 2, while "BG" fails to parse and yields null, so
		 * CENTER and INDEX_1 have no index.
		 */
		Integer getIndex() {
			try {
				return Integer.parseInt(iCode);
			} catch (Exception exc) {
				return null;
			}
		}

		/**
		 * Scans in declaration order and returns the first match, so "02" decodes to TOP_LEFT,
		 * never INDEX_2, and "BG" decodes to CENTER. An unknown code returns null.
		 */
		public static ImgPos decode(String aCode) {
			for (ImgPos p : values()) {
				if (StringUtility.equals(p.iCode, aCode)) {
					return p;
				}
			}
			return null;
		}
	}

	// Posizionamento
	public static enum Pos {
		CENTER("Centrato"),
		NORTH("Nord"),
		NORTHEAST("NordEst"),
		NORTHWEST("NordOvest"),
		SOUTH("Sud"),
		SOUTHEAST("SudEst"),
		SOUTHWEST("SudOvest"),
		EAST("Est"),
		WEST("Ovest");

		private String iCode = null;

		Pos(String aCode) {
			iCode = aCode;
		}

		public String getCode() {
			return iCode;
		}

		/**
		 * Matches the stored code, such as "NordEst", not the constant name; a value that matches
		 * nothing returns null.
		 */
		public static Pos decode(String value) {
			for (Pos p : values()) {
				if (StringUtility.equals(p.iCode, value)) {
					return p;
				}
			}
			return null;
		}
	}

	// Stretch
	public static enum Stretch {
		ADATTA("STRETCH"),
		ADATTA_ALTEZZA("HEIGHT"),
		ADATTA_LARGHEZZA("WIDTH"),
		ADATTA_MANTIENI_PROPORZIONI("STRETCHP"),
		ADATTA_ALTEZZA_MANTIENI_PROPORZIONI("HEIGHTP"),
		ADATTA_LARGHEZZA_MANTIENI_PROPORZIONI("WIDTHP"),
		NON_ADATTARE("NONE");

		private String iCode = null;

		Stretch(String aCode) {
			iCode = aCode;
		}

		public String getCode() {
			return iCode;
		}

		/**
		 * Matches codes such as "WIDTHP", which gives ADATTA_LARGHEZZA_MANTIENI_PROPORZIONI; null
		 * when nothing matches.
		 */
		public static Stretch decode(String value) {
			for (Stretch p : values()) {
				if (StringUtility.equals(p.iCode, value)) {
					return p;
				}
			}
			return null;
		}
	}

	// TextJustify
	public static enum TextJustify {
		// It justification (TXT and TXTADD)
		GIUSTIFICATO("JUSTIFY"),
		// New line
		A_CAPO("A_CAPO"),
		// New line con autofit
		A_CAPO_CON_AUTOFIT("A_CAPO_AUTOFIT"),
		// Autofit
		AUTOFIT("AUTOFIT"),
		// No autofit
		NONAUTOFIT("NOAUTOFIT");

		private String iCode = null;

		TextJustify(String aCode) {
			iCode = aCode;
		}

		String getCode() {
			return iCode;
		}

		public static TextJustify decode(String value) {
			for (TextJustify p : values()) {
				if (StringUtility.equals(p.iCode, value)) {
					return p;
				}
			}
			return null;
		}
	}

	// ZOrder
	public static enum ZOrder {
		LOWER("B"),
		L0("0"),
		L1("1"),
		L2("2"),
		L3("3"),
		L4("4"),
		L5("5"),
		L6("6"),
		L7("7"),
		L8("8"),
		L9("9"),
		TOP("T");

		private String iCode = null;

		ZOrder(String aCode) {
			iCode = aCode;
		}

		public String getCode() {
			return iCode;
		}

		/**
		 * Codes are "B", the single digits "0" to "9", and "T". So "5" gives L5, while a value
		 * such as "10" matches nothing and returns null.
		 */
		public static ZOrder decode(String value) {
			for (ZOrder p : values()) {
				if (StringUtility.equals(p.iCode, value)) {
					return p;
				}
			}
			return null;
		}
	}

	// FileType
	public static enum FileType {
		GIF("gif"),
		JPG("jpg"),
		PNG("png");

		private String iCode = null;

		FileType(String aCode) {
			iCode = aCode;
		}

		String getCode() {
			return iCode;
		}

		public static FileType decode(String value) {
			for (FileType p : values()) {
				if (StringUtility.equals(p.iCode, value)) {
					return p;
				}
			}
			return null;
		}
	}

	public static enum Engine {
		// Engine Web File Designer
		WFD,
		// Engine scratch
		SCRATCH,
		// Engine free
		FREE,
		// Engine scratch test
		SCRATCH_TEST
	}

	/**
	 * Keys are Attr codes, with '%' already replaced for component attributes, or any raw string
	 * passed to put. Values are kept as the raw strings.
	 */
	private HashMap<String, String> attributes = null;

	public ImageSetup() {
		attributes = new HashMap<String, String>();
	}

	public String getValue(Attr attribute) {
		return getValue(attribute, (String) null);
	}

	/**
	 * Falls back to aDefaultValue only when the key is absent or mapped to null; an empty stored
	 * string is returned as it is.
	 */
	public String getValue(Attr attribute, String aDefaultValue) {
		String value = attributes.get(attribute.getCode());
		if (value == null) {
			return aDefaultValue;
		}
		return value;
	}

	/**
	 * Unlike the single-key overload, the component overloads take no default and return null when
	 * the key is missing.
	 */
	public String getValue(Attr attribute, ImgPos pos) {
		return attributes.get(attribute.getCode(pos));
	}

	public String getValue(Attr attribute, int pos) {
		return attributes.get(attribute.getCode(pos));
	}

	public String getValue(Attr attribute, GraElem graElem) {
		return attributes.get(attribute.getCode(graElem));
	}

	public void setValue(Attr attribute, String value) {
		attributes.put(attribute.getCode(), value);
	}

	public void setValue(Attr attribute, ImgPos pos, String value) {
		attributes.put(attribute.getCode(pos), value);
	}

	public void setValue(Attr attribute, int pos, String value) {
		attributes.put(attribute.getCode(pos), value);
	}

	public void setValue(Attr attribute, GraElem graElem, String value) {
		attributes.put(attribute.getCode(graElem), value);
	}

	/**
	 * Stores the pair under the given key unchanged, bypassing Attr, so keys that no Attr constant
	 * produces can also be held.
	 */
	public void put(String stringAttribute, String value) {
		attributes.put(stringAttribute, value);
	}

	@Override
	public String toString() {
		// Emits name="value" pairs, each followed by a space, and skips values that
		// StringUtility.isEmpty rejects. For example, width 300 gives ImdWidth="300". The order
		// follows HashMap iteration, not insertion.
		StringBuffer toString = new StringBuffer();
		Set<String> vAttributeNameSet = attributes.keySet();
		Iterator<String> attributeNameList = vAttributeNameSet.iterator();
		while (attributeNameList.hasNext()) {
			String attributeName = attributeNameList.next();
			String attributeValue = attributes.get(attributeName);
			if (StringUtility.isEmpty(attributeValue)) {
				continue;
			}
			toString.append(attributeName).append("=\"")
					.append(attributeValue).append("\" ");
		}
		return toString.toString();
	}

	////////////////////////////////////////////////////////////////////////////
	// Utilita per grandezza immagini
	////////////////////////////////////////////////////////////////////////////
	public float getWidth(ImgPos imgPos, float defaultValue) {
		// The default is truncated to int before stringToInt receives it, so a default of 12.7 is
		// passed as 12, and the int result is widened to float.
		return NumberUtils.stringToInt(getValue(Attr._WIDTH, imgPos),(int)defaultValue);
	}
	
	public float getHeight(ImgPos imgPos, float defaultValue) {
		return NumberUtils.stringToInt(getValue(Attr._HEIGHT, imgPos),(int)defaultValue);
	}

	public float getWidth(int imgPos, float defaultValue) {
		return NumberUtils.stringToInt(getValue(Attr._WIDTH, imgPos),(int)defaultValue);
	}
	
	public float getHeight(int imgPos, float defaultValue) {
		return NumberUtils.stringToInt(getValue(Attr._HEIGHT, imgPos),(int)defaultValue);
	}
	
	public float getWidth(GraElem graElem, float defaultValue) {
		return NumberUtils.stringToInt(getValue(Attr._WIDTH, graElem),(int)defaultValue);
	}
	
	public float getHeight(GraElem graElem, float defaultValue) {
		return NumberUtils.stringToInt(getValue(Attr._HEIGHT, graElem),(int)defaultValue);
	}
	
	public float getWidth(ImgPos imgPos, String defaultValueStr, float imgWidth) {
		// Drops the last character of defaultValueStr, such as a trailing '%', parses the rest and
		// divides imgWidth*100 by it. For example, "50%" with imgWidth 200 gives a default of
		// 200*100/50 = 400.
		int defaultValue = (int)((imgWidth*100)/NumberUtils.stringToInt(defaultValueStr.substring(0, defaultValueStr.length() - 1)));
		return NumberUtils.stringToInt(getValue(Attr._WIDTH, imgPos), defaultValue);
	}
	
	public float getHeight(ImgPos imgPos, String defaultValueStr, float imgHeight) {
		// Same derivation for the height: "25%" with imgHeight 80 gives a default of 80*100/25 =
		// 320.
		int defaultValue = (int)((imgHeight*100)/NumberUtils.stringToInt(defaultValueStr.substring(0, defaultValueStr.length() - 1)));
		return NumberUtils.stringToInt(getValue(Attr._HEIGHT, imgPos), defaultValue);
	}

	////////////////////////////////////////////////////////////////////////////
	// Utilita per conversione formato numerico
	////////////////////////////////////////////////////////////////////////////
	public float getFloat(Attr attr, int imgPos, float defaultValue) {
		// Reads the key built from attr and the plain number imgPos, so 3 looks up "Imd3..."
		// rather than "Imd03...". The default is truncated to int before use, so 2.5 is passed as
		// 2.
		return NumberUtils.stringToInt(getValue(attr, imgPos),(int)defaultValue);
	}

}
