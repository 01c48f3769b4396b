package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Questa classe si occupa di estrarre dalla lista di elementi "Campo" tutti i
 * campi che vengono specificati al costruttore e di costruire il Jasper element
 * corrispondente, opportunamente posizionato.
 *
 */
public class FieldDriver {

	public static final String WHEN_ALL  = "*ALL";
	public static final String WHEN_LAST = "*LAST";
	public static final String ANCHOR_ALL  = "*ALL";
	public static final String ANCHOR_NONE  = "*NONE";
	ArrayList iFieldList = null; // Lista di elemnt colonna Campo
	/**
	 * Stays null when the constructor gets a null list, and then every create method returns an
	 * empty array.
	 */
	String[] iFieldsToPrintArr = null; // Array dei nomi di campi da stampare
	// (definito al costruttore)

	/**
	 *
	 * L'elenco specificato definisce i campi per i quali andranno creati
	 * corrispondenti elementi jasper da inserire nei report.
	 *
	 * se la lista passata è null viene ignorata.
	 */
	public FieldDriver(List aFieldList) {
		if (aFieldList != null) {
			// The list itself is copied, so later changes to the caller's list do not reach this
			// driver. A field without Cod contributes an empty code.
			iFieldList = new ArrayList(aFieldList); // Copia della lista dei
			// campi
			iFieldsToPrintArr = new String[iFieldList.size()];
			Element vSingleFieldEl = null;
			String vCode;
			int i = 0;
			for (Iterator iter = iFieldList.iterator(); iter.hasNext();) {
				vSingleFieldEl = (Element) iter.next();
				vCode = vSingleFieldEl.attributeValue("Cod", "");
				iFieldsToPrintArr[i++] = vCode;
			}
		}
	}

	/**
	 * ricerca nella lista passata l'elemento colonna con la tipologia e il
	 * valore di attributo specificato tipicamente si cerca per l'attributo cod
	 * con un certo valore ma i valori di attributo dell'elemento possono essere
	 * diversi
	 *
	 * @param aFieldList
	 *            ArrayList, lista di elementi "Campo"
	 * @param aAttrName
	 *            String, nome dell'attributo ricercato
	 * @param aAttrValue
	 *            String, valore atteso dell'attributo
	 * @param aAnchor
	 *            String, anchor di riferimento del campo
	 * @return element, o null se non viene trovato un elemento
	 */
	public static Element searchFieldElement(ArrayList aFieldList,
			String aAttrName, String aAttrValue, String aAnchor) {
		// se non passo un nome di attributo non lo cerco ma torno un elemento a null.
		Element vRetEl = null;
		// A null list or attribute name returns null without searching.
		if (aFieldList == null || aAttrName == null)
			return vRetEl;
		// inizio ricerca per aAttrValue
		for (Iterator vFieldIter = aFieldList.iterator(); vFieldIter.hasNext();) {
			Element element = (Element) vFieldIter.next();
			// Matching ignores case. An element without the attribute matches only a null or empty
			// requested value, and an element that has the attribute never matches a null request.
			String vAttrValue = element.attributeValue(aAttrName);
			// corrisponde se i valori sono uguali o se entrambi mancano
			if (!((vAttrValue != null || aAttrValue != null
					&& !"".equalsIgnoreCase(aAttrValue))
					&& (vAttrValue == null || !vAttrValue.equalsIgnoreCase(aAttrValue)))) {
				// fine ricerca per attributo di riferimento
				Element vParent = element != null ? element.getParent() : null;
				Element vParentParent = vParent != null ? vParent.getParent()
						: null;
				// The element's own Anchor attribute wins; without it the grandparent element's
				// name is used.
				String vFieldAnchor = element.attributeValue("Anchor");
				if (vFieldAnchor == null && vParentParent != null) {
					vFieldAnchor = vParentParent.getName();
				}
				// *ALL accepts any anchor, and a null requested anchor matches nothing, so the
				// method then returns null. The first element passing both tests is returned.
				if (ANCHOR_ALL.equalsIgnoreCase(aAnchor)
						|| vFieldAnchor != null && aAnchor != null
								&& aAnchor.equalsIgnoreCase(vFieldAnchor)) {
					vRetEl = element;
					break; // trovato
				} // else continuo a cercare
			}
		}
		return vRetEl;
	}

	/**
	 * Crea gli elementi jasper per tutti i campi definiti al costruttore,
	 * considerando qualsiasi anchor.
	 *
	 * @param aAvailableWidth
	 * @param aBackGroundColor
	 * @return array che raccoglie gli elementi creati
	 */
	public JRDesignElement[] createJasperFieldsArrFromLoocupData(
			int aAvailableWidth, Color aBackGroundColor) {
		// Uses *ALL, so every code is looked up whatever its anchor.
		return this.createJasperFieldsArrFromLoocupData(aAvailableWidth,
				aBackGroundColor, ANCHOR_ALL);
	}

	/**
	 * Crea gli elementi jasper per i campi definiti al costruttore relativi
	 * all'anchor specificato.
	 */
	public JRDesignElement[] createJasperFieldsArrFromLoocupData(
			int aAvailableWidth, Color aBackGroundColor, String aAnchor) {
		// Uses the codes collected in the constructor, in their original order.
		return createJasperFieldsArrFromLoocupData(aAvailableWidth,
				aBackGroundColor, iFieldsToPrintArr, aAnchor);
	}

	/**
	 * Crea un array di elementi jasper relativi ai campi che vengono raccolti
	 * dal manager interno sulla base dei nomi dei campi di interesse.
	 *
	 * La lunghezza di ciascun testo è impostata pari al numero dei caratteri di
	 * cui ciascun campo è costituito mentre l'altezza del testo dipende dalla
	 * dimensione del font del campo
	 *
	 * La colonna di partenza di ciascun testo viene calcolata sulla base della
	 * lunghezza del testo prima del testo considerato
	 *
	 * @param aAvailableWidth
	 *            int larghezza disponibile
	 * @param aBackGroundColor
	 *            Color colore di sfondo dei campi non label
	 * @param aFieldsToPrintArr
	 *            String[] codici dei campi da stampare
	 * @param aAnchor
	 *            String anchor di riferimento
	 * @return DesignElement[] array che raccoglie gli elementi creati
	 */
	public JRDesignElement[] createJasperFieldsArrFromLoocupData(
			int aAvailableWidth, Color aBackGroundColor, String[] aFieldsToPrintArr, String aAnchor) {
		// N.B:
		// 1pt corrisponde a 1/72 di inch quandi 1mm=2.83464566929pt
		JRDesignElement[] vCHrRowArr = new JRDesignElement[0];
		ArrayList vTextElementList = new ArrayList();
		// A null field list or code array yields an empty array.
		if (iFieldList != null && aFieldsToPrintArr!= null) {

			Element vFieldElement; // Elemento colonna xml eXB
			Element vParent = null;
			Element vParentParent = null;
			JRDesignStaticText vFieldText = null;
			String vFieldValue = null;
			String vFieldCode = null;
			String vFieldPos = null;
			String vFieldWhen = null;
			String vFieldIO = null;
			String vFieldTip = null;
			String vFieldAnchor = null;
			String vFontDAttr = null;
			int vFontSizeAct = 6;
			int vMaxHeight = 8;
			Integer vNewOffset;
			// Both tables map a 0-based row or column to the furthest bottom or right edge of the
			// fields already placed there. They exist only for this call.
			Hashtable vYOffsetTable = new Hashtable();
			Hashtable vXOffsetTable = new Hashtable();
			JRDesignExpression  vExpr = null ;
			for (int i = 0; i < aFieldsToPrintArr.length; i++) {
				vFieldCode = aFieldsToPrintArr[i];
				// cerco l'elemento informativo del campo corrente
				vFieldElement = searchFieldElement(iFieldList, "Cod",
						vFieldCode, aAnchor);
				vParent = vFieldElement != null ? vFieldElement.getParent()
						: null;
				vParentParent = vParent != null ? vParent.getParent() : null;

				// Here the anchor is only the grandparent's name; the Anchor attribute is not
				// read.
				vFieldAnchor = vParentParent != null ? vParentParent.getName()
						: null; // "null" significa che non
				// c'è parent perché impossibile

				if (vFieldElement == null) {
					// A code with no matching element leaves a null slot. Fields dropped below by
					// anchor or IO add nothing, so the result can be shorter than the code array
					// and callers must skip nulls.
					vTextElementList.add(null);
				} else {
					// A missing FontD gives size 6, and a non-numeric one falls back to 6. The
					// height below is size + 4, e.g. 10.
					vFontDAttr = vFieldElement.attributeValue("FontD", "6");
					try {
						vFontSizeAct = Integer.parseInt(vFontDAttr);
					} catch (NumberFormatException e) {
						vFontSizeAct = 6;
					}
					Font vTestFont = new Font(ReportUtility.PDF_FONT_NAME, Font.PLAIN,
							vFontSizeAct);
					FontMetrics vFontMetrics = new JPanel()
							.getFontMetrics(vTestFont);
					// The width of "X" in the PDF font at this size stands for every character, so
					// widths and column steps are multiples of it.
					int vFontWidth = vFontMetrics.stringWidth("X"); // riferimento
					// assunto
					// per
					// il
					// calcolo
					// non optimal
					vFieldText = new JRDesignStaticText(); // handler per
					// elemento creato
					vFieldTip = vFieldElement.attributeValue("Tip", "Label");
					vFieldValue = vFieldElement.attributeValue("Value", "");
					vFieldPos = vFieldElement.attributeValue("Pos", "0;0");
					vFieldWhen = vFieldElement.attributeValue("When", "");

					// *NONE rejects every field, and *ALL or null accept any. Otherwise the
					// requested anchor must equal the grandparent name, ignoring case.
					if (!ANCHOR_NONE.equalsIgnoreCase(aAnchor) // ANCHOR_NONE
							// significa
							// che
							// non
							// devo
							// considerare
							// nessun
							// anchor
							&& (ANCHOR_ALL.equalsIgnoreCase(aAnchor) // ANCHOR_ALL
									// significa
									// che
									// devo
									// considerare
									// qualsiasi
									// anchor
									// indipendentemente
									// dal
									// riferimento
									// richiesto
									// nella
									// funzione
									|| aAnchor == null
									|| aAnchor.equalsIgnoreCase(vFieldAnchor))) {
						// devo considerare anchor
						vFieldIO = vFieldElement.attributeValue("IO", "O");
						// Fields whose IO is H, in any case, produce no element. IO defaults to O.
						if (!"H".equalsIgnoreCase(vFieldIO)) {
							//1-setta le coordinate giuste
							String[] vCoord = vFieldPos.split(";");
							// Pos is "row;column", both 1-based and shifted to 0-based, and a
							// non-numeric part throws. With a single part the column becomes -1.
							String vX = vCoord.length > 1 ? vCoord[1] : "0";
							String vY = vCoord.length > 0 ? vCoord[0]
									: vFieldPos; // se c'è solo un elemento
							// nell'array Colonna 0 è il
							// primo
							int vXInt = Integer.parseInt(vX) - 1;
							int vYInt = Integer.parseInt(vY) - 1;
							// In the Bottom band, 0-based rows from 24 up are moved back by 23, so
							// row 24 becomes 1; lower rows stay as they are.
							if ("Bottom".equalsIgnoreCase(vFieldAnchor)
									&& "Bottom"
											.equalsIgnoreCase(aAnchor)) {
								// Se stampo l'anchor Bottom
								if (vYInt >= 24) {
									vYInt = vYInt - 23;
									// traslo a partire da "riga zero"
								}

							}
							vFieldText.getFontName();
							// 2-possibili decimali: es.2;0
							String vFieldLun = vFieldElement.attributeValue(
									"Lun", "2;0");
							// Lun is "integer;decimals" and the width counts both: "10;2" with a
							// 4-point character gives (10 + 2) * 4 = 48. A non-numeric part throws
							// NumberFormatException out of this method.
							String[] vLunComp = vFieldLun.split(";");
							String vIntString = vLunComp.length > 0 ? vLunComp[0]
									: vFieldLun;
							String vDecString = vLunComp.length > 1 ? vLunComp[1]
									: "0";
							int vLunInt = Integer.parseInt(vIntString);
							int vLunDec = Integer.parseInt(vDecString);
							int vDefinitiveWidth = (vLunInt + vLunDec)
									* vFontWidth;
							// Stabilita la larghezza del testo
							vFieldText.setWidth(vDefinitiveWidth);
							// Setto l'altezza
							vFieldText.setHeight(vFontSizeAct + 4);
							vFieldText.setFontName(ReportUtility.PDF_FONT_NAME); // setta
							// il
							// font
							// usato
							// nei
							// calcoli
							vFieldText.setFontSize(vFontSizeAct);

                            //2-setta la coordinata X corretta
							Integer vLastXOffset = null;
							int vLastXOffsetInt = 0;
							int vLastXOffsetIndex = 0;
							// Walks left from the field's column to the nearest earlier column
							// that already holds a positive right edge; zero entries are passed
							// over. Only fields placed earlier in this call are in the table, so
							// positions depend on the order of the codes.
							if (vXInt >= 0) {
								for (int vOffSetIndex = 1; vOffSetIndex <= vXInt
										&& vLastXOffsetInt <= 0; vOffSetIndex++) {
									vLastXOffset = (Integer) vXOffsetTable
											.get(new Integer(vXInt
													- vOffSetIndex));
									if (vLastXOffset != null) {
										vLastXOffsetInt = vLastXOffset
												.intValue();
										vLastXOffsetIndex = vOffSetIndex;
									}
								}
							}

							// X is the recorded right edge plus the found column times the
							// character width. With edge 40 stored at column 0, a field at column
							// 5 starts at X 40. With edge 60 stored at column 2 and nothing at 3
							// or 4, it starts at 60 + 2 * width.
							int vDefinitiveX = vLastXOffsetInt
									+ ((vXInt - vLastXOffsetIndex) * vFontWidth);

							// salvo come massimo offset la x + width
							Integer vLastOffset = (Integer) vXOffsetTable
									.get(new Integer(vXInt));

							vNewOffset = new Integer(vDefinitiveX
									+ vFieldText.getWidth());

							// Per column the table keeps the largest right edge seen so far, so a
							// narrower later field at the same column never shrinks it.
							if (vLastOffset != null
									&& vLastOffset.intValue() < vNewOffset
											.intValue() || vLastOffset == null) {

								vXOffsetTable.put(new Integer(vXInt),
										new Integer(vNewOffset.intValue()));

							}


                            //3-setta la cooridinata Y corretta
                            Integer vLastYOffset = null;
							int vLastYOffsetInt = 0;
							int vLastYOffsetIndex = 0;
							// Rows use the same scheme as columns, with the field height as the
							// step. With no earlier row recorded, 0-based row 3 at font size 6
							// gives Y = 3 * 10 = 30.
							if (vYInt >= 0) {
								for (int vOffSetIndex = 1; vOffSetIndex <= vYInt
										&& vLastYOffsetInt <= 0; vOffSetIndex++) {
									vLastYOffset = (Integer) vYOffsetTable
											.get(new Integer(vYInt
													- vOffSetIndex));
									if (vLastYOffset != null) {
										vLastYOffsetInt = vLastYOffset
												.intValue();
										vLastYOffsetIndex = vOffSetIndex;
									}
								}
							}

							int vDefinitiveY = vLastYOffsetInt
									+ ((vYInt - vLastYOffsetIndex) * vFieldText
											.getHeight());

							// salvo come massimo offset la y + height
							vLastOffset = (Integer) vYOffsetTable
									.get(new Integer(vYInt));

							vNewOffset = new Integer(vDefinitiveY
									+ vFieldText.getHeight());

							// Keeps the largest bottom edge per row, the same rule as for columns.
							if (vLastOffset != null
									&& vLastOffset.intValue() < vNewOffset
											.intValue() || vLastOffset == null) {

								vYOffsetTable.put(new Integer(vYInt),
										new Integer(vNewOffset.intValue()));

							}

							vFieldText.setY(vDefinitiveY);

							vFieldText.setX(vDefinitiveX);
							if (MainApplication.DEBUG)
								LogManager
										.logSYSOUT(vDefinitiveY + "\t-->\t"
												+ vDefinitiveX + "\t"
												+ vDefinitiveWidth + "\t"
												+ vFieldAnchor + "\t"
												+ vFieldCode);

							vFieldText
									.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
							vFieldText
									.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
							vFieldText.setLeftPadding(2);
							vFieldText.setRightPadding(2);
							vFieldText.setMode(JRElement.MODE_OPAQUE);
							// Tip defaults to Label, so fields without Tip get the light gray bold
							// look. Other types use the caller's background color.
							if ("Label".equalsIgnoreCase(vFieldTip)) {
								vFieldText
										.setBackcolor(ReportUtility.VERYLIGHT_GRAY);
								vFieldText.setBold(true);
							} else {
								vFieldText.setBackcolor(aBackGroundColor);
							}
							vFieldText.setBorderColor(Color.gray);
							vFieldText.setBorder(Byte.decode("1"));
							vFieldText.setText(vFieldValue);
							// imposto l'espressione printWhen se configurata
							vExpr  = ReportUtility.getPrintWhenExpressione(vFieldWhen);
							if (vExpr  != null)
								vFieldText.setPrintWhenExpression(vExpr );

							vMaxHeight = Math.max(vMaxHeight, vFieldText
									.getHeight());
							UIReportGenerator.log("Aggiunto Element con valore "
									+ vFieldValue + " a lista per banda "
									+ aAnchor + " su coordinate "
									+ vFieldText.getY() + " - "
									+ vFieldText.getX() + " con H "
									+ vFieldText.getHeight() + " e W "
									+ vFieldText.getWidth(), false);
							UIReportGenerator.log("Field "
									+ vFieldText.getText() + "\tWidth:"
									+ vDefinitiveWidth, false);
							UIReportGenerator.log("Field "
									+ vFieldText.getText() + "\tHeight:"
									+ vFieldText.getHeight(), false);
							UIReportGenerator.log("Field "
									+ vFieldText.getText() + "\tFontsize:"
									+ vFieldText.getFontSize(), false);
							UIReportGenerator.log("Field "
									+ vFieldText.getText() + "\tFontWidth:"
									+ vFontWidth, false);
							UIReportGenerator.log("Field "
									+ vFieldText.getText() + "\tXInt:" + vXInt,
									false);
							UIReportGenerator.log("Field "
									+ vFieldText.getText() + "\tYInt:" + vYInt,
									false);
							UIReportGenerator.log("Field "
									+ vFieldText.getText() + "\tX:"
									+ vFieldText.getX(), false);
							UIReportGenerator.log("Field "
									+ vFieldText.getText() + "\tY:"
									+ vFieldText.getY(), false);
							vTextElementList.add(vFieldText);
						}
					}
				}
			}
			vCHrRowArr = (JRDesignElement[]) vTextElementList
					.toArray(new JRDesignElement[vTextElementList.size()]);
			return vCHrRowArr;
		}
		return vCHrRowArr;
	}

	/**
	 * Demo run: builds a column header from every Campo element, then writes, compiles, fills with
	 * an empty data source and exports to PDF. Each step logs its failure and goes on.
	 */
	public static void main(String[] args) {
		Document vDoc = UIXmlUtilities
				.buildDocumentFromXmlFile("C:\\Documents and Settings\\utente.demo\\Desktop\\esempiofields.XML");
		if (vDoc != null) {
			List vFieldList = vDoc.getRootElement().selectNodes("//Campo");
			FieldDriver vDriver = new FieldDriver(vFieldList);
			JRDesignElement[] vArr = vDriver
					.createJasperFieldsArrFromLoocupData(800, Color.yellow);
			JasperDesign vDesign = null;
			String vJRXMLMainTemplateFile = "C:\\Documents and Settings\\utente.demo\\Desktop\\empty_1.jrxml";
			try {
				vDesign = JRXmlLoader.load(vJRXMLMainTemplateFile);

			} catch (JRException e) {
				vDesign = null;
				UIReportGenerator
						.log("Tentato con " + vJRXMLMainTemplateFile
								+ ": fallito. Cerco un'alternativa", false);
				return;
			}

			JRDesignBand vTitleBand = (JRDesignBand) vDesign.getTitle();
			// Aggiungo il titolo
			int vTitleBandHeight = 100;
			vTitleBand.setHeight(vTitleBandHeight);

			JRDesignStaticText vFieldText = new JRDesignStaticText();
			vFieldText.setWidth(200);
			int vFontSize = vFieldText.getFontSize();
			vFieldText.setHeight(vFontSize + 4);
			// Centres the text vertically in the 100-point title band. With a font size of 10, Y
			// is (100 - 10 - 1) / 2 = 44.
			vFieldText.setY((vTitleBandHeight - vFontSize - 1) / 2);
			vFieldText.setX(((vDesign.getPageWidth() - vDesign.getLeftMargin() - vDesign
					.getRightMargin()) - 100)
					/ 2 + vDesign.getLeftMargin());

			vFieldText
					.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_LEFT);
			vFieldText.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_TOP);
			vFieldText.setLeftPadding(2);
			vFieldText.setRightPadding(2);
			vFieldText.setMode(JRElement.MODE_OPAQUE);
			vFieldText.setForecolor(Color.black);
			vFieldText.setBorderColor(Color.red);
			vFieldText.setBackcolor(Color.red);
			vFieldText.setBorder(Byte.decode("1"));
			vFieldText.setText("TITOLO");
			vTitleBand.addElement(vFieldText);
			JRDesignBand vColHeader = (JRDesignBand) vDesign.getColumnHeader();

			// The column header height is the largest bottom edge among the created elements; null
			// slots are skipped.
			int vMaxBandHeight = 0;
			JRDesignElement element;
			for (int i = 0; i < vArr.length; i++) {
				element = vArr[i];
				if (element != null)
					vMaxBandHeight = Math.max(vMaxBandHeight, element.getY()
							+ element.getHeight());
			}

			vColHeader.setHeight(vMaxBandHeight);

			for (int i = 0; i < vArr.length; i++) {
				element = vArr[i];
				if (element != null)
					vColHeader.addElement(element);
			}

			String vJRXMLFilePath = "C:\\Documents and Settings\\utente.demo\\Desktop\\empty_1_1.jrxml";
			// Creo nuovo report
			FileOutputStream vJRXMLOut = null;
			try {
				vJRXMLOut = new FileOutputStream(vJRXMLFilePath);
				JRXmlWriter.writeReport(vDesign, vJRXMLOut, MainApplication.ENCODING);
			} catch (FileNotFoundException ex) {
				LogManager.error(ex);
			} catch (JRException ex) {
				LogManager.error(ex);
			} finally {
				if (vJRXMLOut != null) {
					try {
						vJRXMLOut.close();
					} catch (IOException ex) {
						LogManager.error(ex);
					}
				}
			}
			String vJasperFilePath = "C:\\Documents and Settings\\utente.demo\\Desktop\\empty_1_1.jasper";
			try {
				JasperCompileManager.compileReportToFile(vJRXMLFilePath,
						vJasperFilePath);

			} catch (JRException ex1) {
				LogManager.error(ex1);
			}

			String vJRPrintFilePath = "C:\\Documents and Settings\\utente.demo\\Desktop\\empty_1.jrprint";
			try {
				Map vParameters = new HashMap();
				vParameters.put("ReportTitle", "Exb test report");
				vParameters.put("DataFile", "JREmptyDataSource.java");

				JasperFillManager.fillReportToFile(vJasperFilePath,
						vJRPrintFilePath, vParameters, new JREmptyDataSource());
			} catch (JRException ex) {
				LogManager.error(ex);
			}

			String vOutputFilePath = "C:\\Documents and Settings\\utente.demo\\Desktop\\empty_1.pdf";
			try {
				JasperExportManager.exportReportToPdfFile(vJRPrintFilePath,
						vOutputFilePath);
			} catch (JRException ex) {
				vOutputFilePath = null;
				LogManager.error(ex);
			}

			// Only a failed PDF export stops the file from being opened; earlier failures are just
			// logged.
			if (vOutputFilePath != null) {
				FileOpener.openFile(vOutputFilePath);
			}
		}
	}

}
