package Telbetix.smeui.uicart;

import Telbetix.smec_s.utility.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.io.SAXReader;

/**
 * Carrelli dei preferiti: FUNCTIONS (funzioni) e OBJECTS (oggetti), alberi di Oggetto salvati in
 * LOOCUP_SET/CFG/cart_&lt;nome&gt;.xml.
 */
public class UICart {

	public static final String FUNCTIONS = "FUNCTIONS";
	public static final String OBJECTS = "OBJECTS";
	public static String CART_DIR = "LOOCUP_SET/CFG";

	private static Hashtable<String, Document> iCarts = new Hashtable<String, Document>();

	/** rilegge i carrelli dai file */
	public static synchronized void initialize() {
		iCarts.clear();
		getCart(FUNCTIONS);
		getCart(OBJECTS);
	}

	static File getCartFile(String aCart) {
		return new File(CART_DIR, "cart_" + aCart.toLowerCase() + ".xml");
	}

	private static synchronized Document getCart(String aCart) {
		Document vDoc = iCarts.get(aCart);
		if (vDoc == null) {
			File vFile = getCartFile(aCart);
			if (vFile.exists()) {
				try {
					vDoc = new SAXReader().read(vFile);
				} catch (Exception e) {
					LogManager.error("Carrello " + aCart + " non leggibile", e);
				}
			}
			if (vDoc == null) {
				vDoc = DocumentHelper.createDocument();
				vDoc.addElement("Base").addAttribute("Testo", FUNCTIONS.equals(aCart) ? "Funzioni preferite" : "Oggetti preferiti");
			}
			iCarts.put(aCart, vDoc);
		}
		return vDoc;
	}

	public static Document getFunctionsAsXmlDoc() {
		return getCart(FUNCTIONS);
	}

	public static Document getObjectsAsXmlDoc() {
		return getCart(OBJECTS);
	}

	/** salva il carrello sul suo file */
	public static synchronized void saveCart(String aCart) {
		File vFile = getCartFile(aCart);
		vFile.getParentFile().mkdirs();
		Writer vWriter = null;
		try {
			vWriter = new OutputStreamWriter(new FileOutputStream(vFile), "UTF-8");
			vWriter.write(getCart(aCart).asXML());
		} catch (Exception e) {
			LogManager.error("Carrello " + aCart + " non salvato", e);
		} finally {
			try {
				if (vWriter != null) {
					vWriter.close();
				}
			} catch (Exception e) {
				LogManager.error(e);
			}
		}
	}
}
