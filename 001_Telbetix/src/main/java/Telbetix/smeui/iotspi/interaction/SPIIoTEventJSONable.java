package Telbetix.smeui.iotspi.interaction;

import Telbetix.smeui.uiiot.interaction.UIIoTEvent;
import Telbetix.smeui.uiutilities.json.JSONableInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

/**
 * Evento IoT generato da un connettore, serializzabile in JSON per la coda su file
 */
public class SPIIoTEventJSONable extends UIIoTEvent implements JSONableInterface {

	Long iTimestamp = null;

	public SPIIoTEventJSONable(String aSourceSubId) {
		this(aSourceSubId, new Long(System.currentTimeMillis()));
	}

	public SPIIoTEventJSONable(String aSourceSubId, Long aTimeStamp) {
		super(aSourceSubId);
		iTimestamp = aTimeStamp;
	}

	/**
	 * Restituisce un evento partendo da una stringa JSON (null se non valida)
	 */
	public static SPIIoTEventJSONable fromJSON(String aJSONString) {
		JsonReader vReader = new JsonReader(new StringReader(aJSONString));
		vReader.setLenient(true);
		Gson vGSon = new GsonBuilder().create();
		SPIIoTEventJSONable vEvt = null;
		try {
			vEvt = vGSon.fromJson(vReader, SPIIoTEventJSONable.class);
		} catch (JsonSyntaxException vEx) {
			System.err.println(aJSONString);
			vEx.printStackTrace();
		}
		return vEvt;
	}

	public String toJSON() throws IOException {
		Gson vGSon = new Gson();
		return vGSon.toJson(this);
	}

	public Long getTimestamp() {
		return iTimestamp;
	}
}
