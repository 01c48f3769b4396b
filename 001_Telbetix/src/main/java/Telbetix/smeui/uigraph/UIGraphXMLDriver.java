/*
 * Converts a relations XML document into a TouchGraph link browser document and writes it to a
 * file. produceDocument splits each Riga row's pipe-separated Fld value into fields. It adds type
 * and instance nodes once each, links each type to its instances, and links the subject instance
 * to the object instance using verb names looked up in LisVer. createNode, createEdge and
 * createParameters build the dom4j elements through the shared factory, and the produce methods
 * hand the result to UIXmlUtilities for writing. The overloads without a source argument need the
 * document given to the constructor; without it they only log a message.
 */
package Telbetix.smeui.uigraph;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.UIManager;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;

public class UIGraphXMLDriver {

	/**
	 * Edge kinds passed to createEdge; they are written as type "2" for FATHER_SON, "1" for
	 * STANDARD and "3" for BIDIRECTIONAL or any other value.
	 */
	public static final int	FATHER_SON	= 0;
	public static final int	STANDARD		= 1;
	public static final int	BIDIRECTIONAL	= 2;

	DocumentFactory					iFactory		= null;

	private final Random		iRandom			= new Random();

	Document								iSourceDoc	= null;
	Document								iDestDoc		= null;

	/**
	 * Written out by createParameters as the offsetX and offsetY view parameters.
	 */
	int											iMinX				= 500;
	int											iMinY				= 200;

	public UIGraphXMLDriver(Document aSourceDoc) {
		iSourceDoc = aSourceDoc;
		iFactory = DocumentFactory.getInstance();
	}

	public UIGraphXMLDriver(URL aSource) {
		this(UIXmlUtilities.buildDocumentFromXmlFile(aSource));
	}

	private Element createNode(String aName, String aComment) {
		return createNode(aName, aComment, true);
	}

	/**
	 * Builds a node with a label that has a fixed shape, colours and font size, a location, and a
	 * hint equal to its id.
	 */
	private Element createNode(String aName, String aComment, boolean aVisible) {

		Element vRetEle = iFactory.createElement("NODE");

		vRetEle.addAttribute("nodeID", aName);

		Element vLabEl = iFactory.createElement("NODE_LABEL");
		vLabEl.addAttribute("label", aComment);
		vLabEl.addAttribute("shape", "4");
		vLabEl.addAttribute("backColor", "EEF32E");
		vLabEl.addAttribute("textColor", "FFFFFF");
		vLabEl.addAttribute("fontSize", "12");

		Element vLocEl = iFactory.createElement("NODE_LOCATION");

		// Each coordinate keeps the last three digits of the absolute value of a random int, so
		// 1234567 gives "567" and the value stays within 0..999.
		Integer vXInteger = new Integer(Math.abs(iRandom.nextInt()));
		Integer vYInteger = new Integer(Math.abs(iRandom.nextInt()));
		String vX = vXInteger.toString();
		String vY = vYInteger.toString();
		vLocEl.addAttribute("x", vX.substring(vX.length() > 3 ? vX.length() - 3 : 0));
		vLocEl.addAttribute("y", vY.substring(vY.length() > 3 ? vY.length() - 3 : 0));
		vLocEl.addAttribute("visible", Boolean.toString(aVisible));

		Element vHintEl = iFactory.createElement("NODE_HINT");
		vHintEl.addAttribute("hint", aName);
		vHintEl.addAttribute("isHTML", "false");
		vHintEl.addAttribute("width", "300");
		vHintEl.addAttribute("height", "-1");

		vRetEle.add(vLabEl);
		vRetEle.add(vLocEl);
		vRetEle.add(vHintEl);

		return vRetEle;
	}

	/**
	 * Returns the forward edge (grey, described by aDescription) and the edge from aTo back to
	 * aFrom (red, described by aReverse), both of the same type.
	 */
	private Element[] createEdge(String aFrom, String aTo, String aDescription, String aReverse, int aType,
			boolean aVisible) {

		Element vRetVect[] = new Element[2];

		vRetVect[0] = createEdge(aFrom, aTo, aDescription, aType, "A0A0A0", aVisible);
		vRetVect[1] = createEdge(aTo, aFrom, aReverse, aType, "FB5239", aVisible);

		return vRetVect;
	}

	private Element createEdge(String aFrom, String aTo, String aDescription, int aType, boolean aVisible) {
		return createEdge(aFrom, aTo, aDescription, aType, "A0A0A0", aVisible);
	}

	private Element createEdge(String aFrom, String aTo, String aDescription, int aType, String aColor, boolean aVisible) {

		Element vRetEle = iFactory.createElement("EDGE");
		vRetEle.addAttribute("fromID", aFrom);
		vRetEle.addAttribute("toID", aTo);

		String vType = "1";

		switch (aType) {
			case 0:
				vType = "2";
				break;
			case 1:
				vType = "1";
				break;
			default:
				vType = "3";
				break;
		}

		vRetEle.addAttribute("type", vType);

		vRetEle.addAttribute("length", "10");
		vRetEle.addAttribute("visible", Boolean.toString(aVisible));
		vRetEle.addAttribute("color", aColor);

		vRetEle.addAttribute("descr", aDescription);

		return vRetEle;
	}

	/**
	 * Four view parameters: offsets from iMinX and iMinY, rotation 0 and zoom -10.
	 */
	private Element createParameters() {

		Element vContainerElement = iFactory.createElement("PARAMETERS");
		Element vRetEle = iFactory.createElement("PARAM");
		vRetEle.addAttribute("name", "offsetX");
		vRetEle.addAttribute("value", Integer.toString(iMinX));
		vContainerElement.add(vRetEle);

		vRetEle = iFactory.createElement("PARAM");
		vRetEle.addAttribute("name", "rotateSB");
		vRetEle.addAttribute("value", "0");
		vContainerElement.add(vRetEle);

		vRetEle = iFactory.createElement("PARAM");
		vRetEle.addAttribute("name", "zoomSB");
		vRetEle.addAttribute("value", "-10");
		vContainerElement.add(vRetEle);

		vRetEle = iFactory.createElement("PARAM");
		vRetEle.addAttribute("name", "offsetY");
		vRetEle.addAttribute("value", Integer.toString(iMinY));
		vContainerElement.add(vRetEle);

		return vContainerElement;

	}

	public Document produceDocument() {

		if (iSourceDoc != null)
			return produceDocument(iSourceDoc);
		else {
			LogManager.logSYSOUT("UIGraph: SmeaXMLDriver non inizializzato, manca l'XMl sorgente.");
			return null;
		}
	}

	public Document produceDocument(URL aSourceUrl) {
		return produceDocument(UIXmlUtilities.buildDocumentFromXmlFile(aSourceUrl));
	}

	public Document produceDocument(Document aSourceDoc) {

		Element vRootEl = DocumentFactory.getInstance().createElement("TOUCHGRAPH_LB");
		Document vRetDoc = DocumentFactory.getInstance().createDocument(vRootEl);
		vRootEl.addAttribute("version", "1.20");

		// NODES

		vRootEl.addElement("NODESET");
		Element vSet = vRootEl.element("NODESET");
		vRootEl.addElement("EDGESET");
		Element vEdgeSet = vRootEl.element("EDGESET");

		Document vDoc = aSourceDoc;

		// The source root must have a Righe child that holds the Riga rows and the LisVer verb
		// table; without Righe the next call throws NullPointerException.
		Element vEl = vDoc.getRootElement().element("Righe"), vVerbiDecodEl = vEl.element("LisVer");

		Iterator vIter = vEl.elementIterator("Riga");
		while (vIter.hasNext()) {

			Element vRow = (Element) vIter.next();
			String vValue = vRow.attributeValue("Fld");

			// StringTokenizer skips empty tokens between adjacent delimiters, so a space is put
			// between pipes to keep empty fields in their positions.
			vValue = StringUtility.change(vValue, "||", "| |");
			vValue = StringUtility.change(vValue, "||", "| |");

			StringTokenizer vTk = new StringTokenizer(vValue, "|");

			Vector vVect = new Vector();
			while (vTk.hasMoreTokens()) {
				vVect.add(vTk.nextToken());
			}

			// Token 0 is not read. Tokens 1 to 9 are the subject type and its description, the
			// subject and its description, the verb, the object type and its description, and the
			// object and its description. A row with fewer than ten tokens makes elementAt throw
			// ArrayIndexOutOfBoundsException.
			String vTipoSoggetto = (String) vVect.elementAt(1), vDescrTipoSogg = (String) vVect.elementAt(2), vSoggetto = (String) vVect
					.elementAt(3), vDescrSoggetto = (String) vVect.elementAt(4), vVerbo = (String) vVect.elementAt(5), vTipoOggetto = (String) vVect
					.elementAt(6), vDescrTipoOgg = (String) vVect.elementAt(7), vOggetto = (String) vVect.elementAt(8), vDescrOggetto = (String) vVect
					.elementAt(9);

			boolean vJumpEdgeCreation = false;

			// Type nodes use the bare type code as id and are visible; the XPath lookup adds each
			// id only once, however many rows repeat it.
			if (vSet.selectSingleNode("NODE[@nodeID=\"" + vTipoSoggetto + "\"]") == null)
				vSet.add(createNode(vTipoSoggetto, vDescrTipoSogg));

			// Instance nodes have the id "type - code" and start hidden, with one hidden
			// FATHER_SON edge from their type node. For example, type "AB" with subject "12" gives
			// node "AB - 12" and an edge from "AB" to it.
			if (vSet.selectSingleNode("NODE[@nodeID=\"" + vTipoSoggetto + " - " + vSoggetto + "\"]") == null) {
				vSet.add(createNode(vTipoSoggetto + " - " + vSoggetto, vDescrSoggetto, false));

				if (vEdgeSet.selectSingleNode("EDGE[@fromID=\"" + vTipoSoggetto + "\" and @toID=\"" + vTipoSoggetto + " - "
						+ vSoggetto + "\"]") == null)
					vEdgeSet.add(createEdge(vTipoSoggetto, vTipoSoggetto + " - " + vSoggetto, "Padre di ", FATHER_SON, false));
			}

			if (vSet.selectSingleNode("NODE[@nodeID=\"" + vTipoOggetto + "\"]") == null)
				vSet.add(createNode(vTipoOggetto, vDescrTipoOgg));

			if (vSet.selectSingleNode("NODE[@nodeID=\"" + vTipoOggetto + " - " + vOggetto + "\"]") == null) {
				vSet.add(createNode(vTipoOggetto + " - " + vOggetto, vDescrOggetto, false));

				if (vEdgeSet.selectSingleNode("EDGE[@fromID=\"" + vTipoOggetto + "\" and @toID=\"" + vTipoOggetto + " - "
						+ vOggetto + "\"]") == null)
					vEdgeSet.add(createEdge(vTipoOggetto, vTipoOggetto + " - " + vOggetto, "Padre di ", FATHER_SON, false));
			}

			if (!vJumpEdgeCreation) {
				Element[] vEleArr = null;

				// A non-empty reverse name (OggVer) gives two edges, the forward one with the
				// SogVer name and a backward one with the reverse name; otherwise a single forward
				// edge is made. Relation edges are not checked for duplicates, so repeated rows
				// add them again.
				String vReverse = getReverseRelationName(vVerbiDecodEl, vVerbo);
				if (vReverse != null && !StringUtility.isEmptyString(vReverse))
					vEleArr = createEdge(vTipoSoggetto + " - " + vSoggetto, vTipoOggetto + " - " + vOggetto,
							getRelationName(vVerbiDecodEl, vVerbo), vReverse, STANDARD, false);
				else {
					vEleArr = new Element[1];

					vEleArr[0] = createEdge(vTipoSoggetto + " - " + vSoggetto, vTipoOggetto + " - " + vOggetto,
							getRelationName(vVerbiDecodEl, vVerbo), STANDARD, false);
				}

				for (int j = 0; j < vEleArr.length; j++) {
					vEdgeSet.add(vEleArr[j]);
				}
			}

		} // while (vIter.hasNext())

		// The parameters element is appended after NODESET and EDGESET.
		vRootEl.add(createParameters());

		vRetDoc.setRootElement(vRootEl);

		return vRetDoc;

	}

	public URL produce() throws IOException {

		// The output file name carries the current millis, as in relaz_created_<millis>.xml,
		// resolved through FileUtility; its URL is returned.
		URL vRet = FileUtility.getFile("relaz_created_" + Calendar.getInstance().getTime().getTime() + ".xml").toURL();

		produce(vRet);

		return vRet;
	}

	/**
	 * Finds the Verbo whose NumVer equals aValue and returns its SogVer attribute, or null when no
	 * such verb exists.
	 */
	public String getRelationName(Element aVerbiEl, String aValue) {

		String vRet = null;

		Element vEl = (Element) aVerbiEl.selectSingleNode("Verbo[@NumVer=\"" + aValue + "\"]");

		if (vEl != null)
			vRet = vEl.attributeValue("SogVer");

		return vRet;
	}

	/**
	 * Same lookup as getRelationName, but returns the OggVer attribute.
	 */
	public String getReverseRelationName(Element aVerbiEl, String aValue) {

		String vRet = null;

		Element vEl = (Element) aVerbiEl.selectSingleNode("Verbo[@NumVer=\"" + aValue + "\"]");

		if (vEl != null)
			vRet = vEl.attributeValue("OggVer");

		return vRet;
	}

	public void produce(URL aDest) throws IOException {

		if (iSourceDoc != null)
			produce(iSourceDoc, aDest);
		else
			LogManager.logSYSOUT("UIGraph: SmeaXMLDriver non inizializzato, manca l'XMl sorgente.");

	}

	public void produce(URL aSource, URL aDest) throws IOException {
		produce(UIXmlUtilities.buildDocumentFromXmlFile(aSource), aDest);
	}

	public void produce(Document aSourceDoc, URL aDest) throws IOException {

		Document vDoc = produceDocument(aSourceDoc);
		// Only the path part of the destination URL is used as the file name.
		UIXmlUtilities.buildXmlFileFromDocument(vDoc, aDest.getFile(), true);

	}

	/**
	 * Argument 0 is the source file and argument 1 the optional destination; without argument 1
	 * the output goes to the parent directory under a millis-based name. With no arguments a fixed
	 * default source is read and the result is opened. Look-and-feel errors are ignored, while URL
	 * or I/O errors are logged and end through manageSystemExit(0).
	 */
	public static void main(String[] args) {

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {// do nothing
		}

		try {

			if (args.length > 0 && args[0] != null) {

				URL vSource = FileUtility.getFile(args[0]).toURL();
				UIGraphXMLDriver vDriver = new UIGraphXMLDriver(vSource);

				if (args.length > 1 && args[1] != null) {
					vDriver.produce(FileUtility.getFile(args[1]).toURL());
				} else {
					URL vDestURL = FileUtility.getFile(
							"../relaz_created_" + Calendar.getInstance().getTime().getTime() + ".xml").toURL();
					LogManager.logSYSOUT("vDestURL= " + vDestURL.toExternalForm());
					vDriver.produce(vDestURL);
				}
			} else {

				URL vSource = FileUtility.getFile("c:/relaz.xml").toURL();
				UIGraphXMLDriver vDriver = new UIGraphXMLDriver(vSource);
				File vCreatedFile = FileUtility.getFile("relaz_created_" + Calendar.getInstance().getTime().getTime() + ".xml");
				vDriver.produce(vCreatedFile.toURL());
				FileOpener.openFile(vCreatedFile);
			}

		} catch (MalformedURLException ex) {
			LogManager.error(ex);
			SessionManager.getInstance().manageSystemExit(0);
		} catch (IOException e) {
			LogManager.error(e);
			SessionManager.getInstance().manageSystemExit(0);
		}
	}

}
