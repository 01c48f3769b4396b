package Telbetix.smeui.uifield.interaction;

import Telbetix.smeui.uiutilities.json.JSONableInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

/**
 * Rappresenta un evento generato da un UIField o un FieldConnector
 */
public class UIFieldEvent implements JSONableInterface {
	/**
	 * Gson reads and writes these fields by name through reflection. Renaming them changes the
	 * JSON format and breaks reading events already queued on file.
	 */
	String iSourceSubId = null;
	Long iTimestamp = null;
	HashMap<String, String> iDataTable = new HashMap<String, String>();

	/**
	 * @param aSourceSubId
	 */
	public UIFieldEvent(String aSourceSubId) {
		// The timestamp defaults to the creation time in epoch milliseconds.
		this(aSourceSubId, new Long(System.currentTimeMillis()));
	}

	/**
	 * Costruttore con timestamp esplicito
	 * 
	 * @param aSourceSubId
	 * @param aTimeStamp
	 */
	public UIFieldEvent(String aSourceSubId, Long aTimeStamp) {
		iSourceSubId = aSourceSubId;
		iTimestamp = aTimeStamp;
	}

	/**
	 * @return
	 */
	public String getSourceSubId() {
		return iSourceSubId;
	}

	/**
	 * Aggiunge (o sovrascrive) i dati
	 * 
	 * @param aKey
	 * @param aValue
	 * @return
	 */
	public String setData(String aKey, String aValue) {
		// Returns the previous value for the key, or null if the key was absent.
		return iDataTable.put(aKey, aValue);
	}

	/**
	 * Restituisce i dati dell'evento generato
	 * 
	 * @return
	 */
	public HashMap<String, String> getDataTable() {
		return iDataTable;
	}

	/**
	 * Restitusce un oggetto questa classe partendo da una stringa in formato
	 * JSON
	 * 
	 * @param aJSONString
	 * @return
	 */
	public static UIFieldEvent fromJSON(String aJSONString) {
		JsonReader vReader = new JsonReader(new StringReader(aJSONString));
		// Lenient mode accepts slightly malformed JSON, such as unquoted names or single-quoted
		// strings.
		vReader.setLenient(true);
		Gson vGSon = new GsonBuilder().create();
		UIFieldEvent vEvt = null;
		try {
			// On a syntax error the input is printed to stderr and null is returned, so callers
			// must handle null.
			vEvt = vGSon.fromJson(vReader, UIFieldEvent.class);
		} catch (JsonSyntaxException vEx) {
			System.err.println(aJSONString);
			vEx.printStackTrace();
		}

		return vEvt;
	}

	/**
	 * Restituisce un rappresentazione JSON di questo oggetto
	 */
	public String toJSON() throws IOException {
		Gson vGSon = new Gson();
		// Gson omits null fields by default, so a null sub id or timestamp is absent here and
		// reads back as null.
		return vGSon.toJson(this);
	}

	/**
	 * Round-trips a sample event through JSON and prints the recovered sub id.
	 */
	public static void main(String[] args) {
		UIFieldEvent vEvt = new UIFieldEvent("A");
		vEvt.getDataTable().put("W", "1");
		vEvt.getDataTable().put("X", "2");
		vEvt.getDataTable().put("Y", "3");
		vEvt.getDataTable().put("Z", "4");

		String vOut = "";
		try {
			vOut = vEvt.toJSON();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		System.out.println(vOut);

		UIFieldEvent vEvt2 = UIFieldEvent.fromJSON(vOut);

		System.out.println(vEvt2.getSourceSubId());
	}

	/**
	 * Restituisce il timestamp dell'evento (di default il currentTimeMillis al
	 * momento della costruzione dell'oggetto)
	 * 
	 * @return
	 */
	public Long getTimestamp() {
		return iTimestamp;
	}
}
