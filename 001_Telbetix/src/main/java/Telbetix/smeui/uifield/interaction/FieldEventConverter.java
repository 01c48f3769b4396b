package Telbetix.smeui.uifield.interaction;

import com.squareup.tape.FileObjectQueue;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converter per la conversione di un oggetto UIFieldEvent su file e lettura da file
 *
 */
public class FieldEventConverter implements FileObjectQueue.Converter<UIFieldEvent>{

    @Override
    public UIFieldEvent from(byte[] aBytes) throws IOException {
        // Bytes are decoded with the platform default charset, the same one toStream uses when it
        // encodes.
        return UIFieldEvent.fromJSON(new String(aBytes));
    }

    @Override
    public void toStream(UIFieldEvent aEvent, OutputStream aStream) throws IOException {
        String vJSONString = aEvent.toJSON();
        aStream.write(vJSONString.getBytes());
    }
}
