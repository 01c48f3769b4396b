/*
 * Sends one request bean to a server and returns the decoded reply, using XML text carried as a
 * serialized Java string. sendRequest encodes the bean with XMLEncoder, writes the string, reads
 * the reply string, passes it through checkReply and decodes it with XMLDecoder. The input stream
 * takes only string objects, and checkReply admits only the elements and attribute values listed
 * in REPLY_TAGS and REPLY_NAMES. sendRequest closes the streams and the socket when it finishes or
 * fails, so each instance serves one request.
 */
package Telbetix.smec_s.net.asup;

import com.telbetix.asup.comobj.AbstractRequestBean;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AsupSocketClient {

	private Socket iSocket;
	private ObjectOutputStream iOutputStream;
	private ObjectInputStream iInputStream;

	/** Elements, and values of class, method and property, of the XML that XMLEncoder writes for a request bean. */
	private static final List<String> REPLY_TAGS = Arrays.asList("java", "object", "void", "string", "boolean", "null");
	private static final List<String> REPLY_NAMES = Arrays.asList(XMLDecoder.class.getName(), AbstractRequestBean.class.getName(), "put",
			"key", "requestType", "parameters", "returnedReceipt", "returnedMessage", "returnedData");

	AsupSocketClient(String aServer, int aPort) throws IOException {
		iSocket = new Socket(aServer, aPort);
		// The output stream is created first because the ObjectInputStream constructor blocks
		// until it reads the peer's stream header.
		iOutputStream = new ObjectOutputStream(iSocket.getOutputStream());
		iInputStream = new ObjectInputStream(iSocket.getInputStream()) {
			// the reply is an XML string, which names no class: any other object is refused
			protected Class<?> resolveClass(ObjectStreamClass aDesc) throws IOException {
				throw new InvalidClassException(aDesc.getName(), "not a reply string");
			}
		};
	}

	/**
	 * Refuses a reply whose XML would make XMLDecoder build or call more than a request bean and its properties.
	 */
	private static void checkReply(String aXml) throws IOException {
		try {
			SAXParserFactory vFactory = SAXParserFactory.newInstance();
			// Refuses any DOCTYPE, so the reply cannot declare entities or refer to a DTD.
			vFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			vFactory.newSAXParser().parse(new InputSource(new StringReader(aXml)), new DefaultHandler() {
				public void startElement(String aUri, String aLocalName, String aName, Attributes aAttributes) throws SAXException {
					boolean vAllowed = REPLY_TAGS.contains(aName);
					for (int i = 0; i < aAttributes.getLength(); i++) {
						String vAttribute = aAttributes.getQName(i);
						// && binds tighter than ||, so version and id pass with any value, and any
						// other attribute must be class, method or property with a value in
						// REPLY_NAMES. Example: <void method="put"> passes and <void index="0"> is
						// refused.
						vAllowed &= "version".equals(vAttribute) || "id".equals(vAttribute) || REPLY_NAMES.contains(aAttributes.getValue(i))
								&& ("class".equals(vAttribute) || "method".equals(vAttribute) || "property".equals(vAttribute));
					}
					if (!vAllowed)
						throw new SAXException("Not a request bean: <" + aName + ">");
				}
			});
		} catch (SAXException e) {
			// Both parser failures become IOException, so callers handle a single exception type.
			throw new IOException(e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	public AbstractRequestBean sendRequest(AbstractRequestBean request) throws IOException, ClassNotFoundException {

		AbstractRequestBean response = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.writeObject(request);
		encoder.close();

		// The bytes are read back as UTF-8, the encoding XMLEncoder writes by default.
		String vXml = out.toString("UTF-8");
		iOutputStream.writeObject(vXml);
		iOutputStream.flush();

		try {
			// A non-string object fails in resolveClass with InvalidClassException before this
			// cast is reached.
			String vResponseXML = (String) iInputStream.readObject();
			checkReply(vResponseXML);
			XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(vResponseXML.getBytes("UTF-8")));

			response = (AbstractRequestBean) decoder.readObject();

			decoder.close();
		} finally {
			// Runs on success and on failure alike, so the connection is closed after a single
			// request.
			iInputStream.close();
			iOutputStream.close();
			iSocket.close();
		}

		return response;
	}

}
