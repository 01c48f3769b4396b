package Telbetix.smec_s.net.asup;

import com.telbetix.asup.comobj.AbstractRequestBean;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class AsupSocketClient {

	private Socket iSocket;
	private ObjectOutputStream iOutputStream;
	private ObjectInputStream iInputStream;

	AsupSocketClient(String aServer, int aPort) throws IOException {
		iSocket = new Socket(aServer, aPort);
		iOutputStream = new ObjectOutputStream(iSocket.getOutputStream());
		iInputStream = new ObjectInputStream(iSocket.getInputStream());
	}

	public AbstractRequestBean sendRequest(AbstractRequestBean request) throws IOException, ClassNotFoundException {

		AbstractRequestBean response = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.writeObject(request);
		encoder.close();

		String vXml = out.toString("UTF-8");
		iOutputStream.writeObject(vXml);
		iOutputStream.flush();

		try {
			String vResponseXML = (String) iInputStream.readObject();
			XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(vResponseXML.getBytes("UTF-8")));

			response = (AbstractRequestBean) decoder.readObject();

			decoder.close();
		} finally {
			iInputStream.close();
			iOutputStream.close();
			iSocket.close();
		}

		return response;
	}

}
