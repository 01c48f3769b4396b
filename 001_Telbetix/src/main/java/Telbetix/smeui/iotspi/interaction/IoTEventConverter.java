package Telbetix.smeui.iotspi.interaction;

import com.squareup.tape.FileObjectQueue;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converter per la scrittura su file e la lettura da file di un SPIIoTEventJSONable
 */
public class IoTEventConverter implements FileObjectQueue.Converter<SPIIoTEventJSONable> {

	@Override
	public SPIIoTEventJSONable from(byte[] aBytes) throws IOException {
		return SPIIoTEventJSONable.fromJSON(new String(aBytes));
	}

	@Override
	public void toStream(SPIIoTEventJSONable aEvent, OutputStream aStream) throws IOException {
		String vJSONString = aEvent.toJSON();
		aStream.write(vJSONString.getBytes());
	}
}
