/*
 * Forwards a function request to an HTTP endpoint and returns the outcome as an XML response
 * document. readServiceXml hands every request to callEndpoint. callEndpoint decodes the Base64
 * PAYLOAD and checks it against an optional MD5. It then resolves variables in the URL from the
 * MSGOUT parameters, picks the HTTP verb and headers from the function method, and calls through
 * HttpDelegateClient, putting Status and ResponseCode messages and the response body into the
 * document. A deprecated static method builds a grid XML for AUTH and UPLOAD instead, and main
 * chains an AUTH call into an AOOID call using the token from the first response.
 */
package Telbetix.smeui.uicommon.uiexternalservices.java.ix_abletetch;

import Telbetix.smec_s.utility.Base64Decoder;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServerInterface;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.telbetix.wscspi.httpdelegate.client.HTTPDelegateResponse;
import com.telbetix.wscspi.httpdelegate.client.HttpDelegateClient;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.regex.Matcher;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Servizio esterno Java che inoltra le richieste IX-FE ai web service HTTP
 * e restituisce l'esito come documento XML.
 */
@SuppressWarnings("unused")
public class IXWebserviceJavaExternalService implements UIJavaExternalServerInterface{

	/**
	 * Set by initialize; it stays null when initialize gets null, as it does in main, and
	 * callEndpoint never reads it.
	 */
	private UILoocupSession iLoocupSession;
	/**
	 * Package-private and written only by initialize; no method shown here reads it back.
	 */
	UIJavaExternalServer iServer = null;
	private String iLookupDirURL;
	private File iLookupDir;  
	/**
	 * @param aLoocupSession
	 * @param aServer
	 * @return true se la sessione Loocup e' valorizzata
	 */
	public boolean initialize(UILoocupSession aLoocupSession, UIJavaExternalServer aServer) {
		iLoocupSession = aLoocupSession;
		iServer = aServer;
		// The result depends only on the session, so a null server with a non-null session still
		// returns true.
		if (iLoocupSession != null) {
			return true;
		}
		return false;
	}

	/**
	 * Every method code takes the same path: callEndpoint returns the XML document text, which is
	 * passed back unchanged.
	 */
	public String readServiceXml(UIFunInputStructure aFunInput) {
		return callEndpoint(aFunInput);
	}

	/**
	 * Nothing is held between calls, because callEndpoint creates a fresh HttpDelegateClient for
	 * each request.
	 */
	public void destroy() {
	}

	/**
	 * Static grid-based variant that handles only AUTH and UPLOAD, reading its parameters from the
	 * INPUT section rather than from MSGOUT.
	 */
	@Deprecated
	private static String manage_IX_FE_Request(UIFunInputStructure aFunInputStructure) {
		String vRet = null;
		if (aFunInputStructure != null) {
			HttpDelegateClient vClient = new HttpDelegateClient();
			// The parameter list is copied into a TreeMap because that is the map type passed to
			// resolveVariablesSimple below.
			Hashtable<String, String> vMap = UIFunInputStructure.buildParamVarsList(aFunInputStructure.getInput());
			TreeMap<String, String> vTreeMap = new TreeMap<String, String>();
			vTreeMap.putAll(vMap);
			
			String vMetodo = aFunInputStructure.getMetodo();
			if ("AUTH".equalsIgnoreCase(vMetodo)) {
				// INPUT XML con Url, MD5, PAYLOAD, Content-Type, Accept, ResponseDebug, ResponseFilePath
				String vUrl = aFunInputStructure.getParamInputValue("Url");
				// The URL may contain variables, which are resolved against the parameters parsed
				// from the input.
				String vSolvedUrl = UIVariableManager.resolveVariablesSimple(vUrl, false, "", "", vTreeMap);
				String vData = aFunInputStructure.getParamInputValue("PAYLOAD");
				String vMd5 = aFunInputStructure.getParamInputValue("MD5");
				String vContentType = aFunInputStructure.getParamInputValue("Content-Type");
				String vAccept = aFunInputStructure.getParamInputValue("Accept");
				
				String vResponseDebugValue = UIVariableManager.resolveVariablesSimple(aFunInputStructure.getParamInputValue("ResponseDebug"), false, "", "", vTreeMap);
				String vResponseFilePath = UIVariableManager.resolveVariablesSimple(aFunInputStructure.getParamInputValue("ResponseFilePath"), false, "", "", vTreeMap);
				// Boolean.valueOf yields true only for "true" in any case, so "1", "yes" or a
				// missing value all mean false.
				boolean vResponseDebug = vResponseDebugValue != null ? Boolean.valueOf(vResponseDebugValue).booleanValue() : false;
				

				HashMap<String, String> vDataRow = new HashMap<String, String>();
				// The second argument is false here, whereas callEndpoint passes its P7MExtraction
				// flag in this position.
				if (vClient.init(vSolvedUrl, false)) {
					try {
						
						HashMap<String, String> vHeaderMap = new HashMap<String, String>();
						// A header is added only when its value is non-blank after trimming, so
						// empty parameters are simply left out of the request.
						if (vContentType != null && !"".equalsIgnoreCase(vContentType.trim())) {
							vHeaderMap.put("Content-Type", vContentType);
						}
						if (vAccept != null && !"".equalsIgnoreCase(vAccept.trim())) {
							vHeaderMap.put("Accept", vAccept);
						}
						
						HTTPDelegateResponse vHttpResponse = vClient.call(HttpDelegateClient.Method.POST, "none", "", "", vSolvedUrl, vData, null, vHeaderMap, true);
						// A missing response becomes code "99", and only the exact text "200" maps
						// to *OK, so a 201 or a 204 is reported as *ERROR.
						String vResponseCode = vHttpResponse != null ? vHttpResponse.getStatusCode() + "" : "99";
						String vStatusCode = "200".equalsIgnoreCase(vResponseCode) ? "*OK" : "*ERROR";
						vDataRow.put("Status", vStatusCode);
						vDataRow.put("ResponseCode", vResponseCode);
						String[] vPartArr = vHttpResponse.getResponsePartArr();
						String vResponseText = null;
						// The body is stored only when the response has at most one part; with
						// zero parts the text is null, and with two or more parts nothing is
						// stored.
						if (vPartArr != null && vPartArr.length < 2) {
							vResponseText = (vPartArr.length > 0 ? vPartArr[0] : null);
							vDataRow.put("ResponseRawText", vResponseText);
						}

						String vResponse = null;
						// With a ResponseFilePath, the body is written to that file and the path
						// goes into ResponseString; otherwise the body itself is returned
						// Base64-encoded.
						if (vResponseFilePath != null && !"".equalsIgnoreCase(vResponseFilePath)) {
							File vResponseFile = new File(vResponseFilePath);
							File vResponseDir = vResponseFile.getParentFile();
							// The parent directory is created on demand, and if mkdirs fails the
							// row is replaced by an error entry instead of writing the file.
							if (!vResponseDir.exists()) {
								if (!vResponseDir.mkdirs()) {
									vDataRow = new HashMap<String, String>();
									vDataRow.put("Status", "*ERROR");
									vDataRow = new HashMap<String, String>();
									vDataRow.put("Value", "Impossibile creare cartella " + vResponseDir.getAbsolutePath());
								}else {
									FileWriter vWriter = new FileWriter(vResponseFilePath);
									vWriter.write(vResponseText);
									vWriter.flush();
									vWriter.close();
									vResponse = vResponseFilePath;
								}
							}else {
								FileWriter vWriter = new FileWriter(vResponseFilePath);
								vWriter.write(vResponseText);
								vWriter.flush();
								vWriter.close();
								vResponse = vResponseFilePath;
							}
						}else {
							// getBytes without a charset uses the platform default encoding before
							// the bytes are Base64-encoded.
							vResponse = new String(StringUtility.encodeByteArrayToBase64(vResponseText.getBytes()));
						}
						vDataRow.put("ResponseString", vResponse);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					vDataRow = new HashMap<String, String>();
					vDataRow.put("Status", "*ERROR");
					vDataRow.put("Value", "Impossibile inizializzare il client http");
				}
				
				// Each key becomes a column and the values form the single row; both arrays come
				// from the same unchanged HashMap, so their orders line up column to value.
				String[] vKeyArr = vDataRow.keySet().toArray(new String[vDataRow.keySet().size()]);
				UIGridColumn[] vColumnArr = new UIGridColumn[vKeyArr.length];
				for (int vI = 0; vI < vKeyArr.length; vI++) {
					String vKey = vKeyArr[vI];
					vColumnArr[vI] = new UIGridColumn(vKey, vKey, vKey, "255", "O", "", "", "", "", "");
				}
				UIGridXmlObject vGrid = new UIGridXmlObject(vColumnArr);
				UIGridRow vRow = new UIGridRow("", "", "", vDataRow.values().toArray(new String[vDataRow.values().size()]));
				vGrid.addRow(vRow);
				// Serialises the grid with the "IX-FE" service and "Auth" method labels, alongside
				// the input's string form.
				vRet = vGrid.getXml("IX-FE Auth", aFunInputStructure.toString(), "IX-FE", "Auth");
			} else if ("UPLOAD".equalsIgnoreCase(vMetodo)){
				// INPUT XML con Url, MD5, X-Authorization, AooID, PAYLOAD, Content-Type, Accept
				String vUrl = aFunInputStructure.getParamInputValue("Url");
				String vSolvedUrl = UIVariableManager.resolveVariablesSimple(vUrl, false, "", "", vTreeMap);
				String vData = aFunInputStructure.getParamInputValue("PAYLOAD");
				String vMd5 = aFunInputStructure.getParamInputValue("MD5");
				String vXAuthorization = aFunInputStructure.getParamInputValue("X-Authorization");
				String vAooID = aFunInputStructure.getParamInputValue("AooID");
				String vContentType = aFunInputStructure.getParamInputValue("Content-Type");
				String vAccept = aFunInputStructure.getParamInputValue("Accept");

				HashMap<String, String> vDataRow = new HashMap<String, String>();
				if (vClient.init(vSolvedUrl, false)) {
					try {
						
						HashMap<String, String> vHeaderMap = new HashMap<String, String>();
						if (vContentType != null && !"".equalsIgnoreCase(vContentType.trim())) {
							vHeaderMap.put("Content-Type", vContentType);
						}
						if (vAccept != null && !"".equalsIgnoreCase(vAccept.trim())) {
							vHeaderMap.put("Accept", vAccept);
						}
						if (vXAuthorization != null && !"".equalsIgnoreCase(vXAuthorization.trim())) {
							vHeaderMap.put("X-Authorization", vXAuthorization);
						}
						
						// The response is not read here, so a successful upload leaves the row
						// empty and the grid has no columns.
						vClient.call(HttpDelegateClient.Method.POST, "none", "", "", vSolvedUrl, vData, null, vHeaderMap, true);
					} catch (SecurityException e) {
						// On a failure the row is rebuilt around a Value entry that carries the
						// exception message.
						vDataRow = new HashMap<String, String>();
						vDataRow.put("Status", "*ERROR");
						vDataRow = new HashMap<String, String>();
						vDataRow.put("Value", "SecurityException: " + e.getMessage());
						e.printStackTrace();
					} catch (Exception e) {
						vDataRow = new HashMap<String, String>();
						vDataRow.put("Status", "*ERROR");
						vDataRow = new HashMap<String, String>();
						vDataRow.put("Value", "Exception: " + e.getMessage());
						e.printStackTrace();
					}
				} else {
					vDataRow = new HashMap<String, String>();
					vDataRow.put("Status", "*ERROR");
					vDataRow.put("Value", "Impossibile inizializzare il client http");
				}
				
				String[] vKeyArr = vDataRow.keySet().toArray(new String[vDataRow.keySet().size()]);
				UIGridColumn[] vColumnArr = new UIGridColumn[vKeyArr.length];
				for (int vI = 0; vI < vKeyArr.length; vI++) {
					String vKey = vKeyArr[vI];
					vColumnArr[vI] = new UIGridColumn(vKey, vKey, vKey, "255", "O", "", "", "", "", "");
				}
				UIGridXmlObject vGrid = new UIGridXmlObject(vColumnArr);
				UIGridRow vRow = new UIGridRow("", "", "", vDataRow.values().toArray(new String[vDataRow.values().size()]));
				vGrid.addRow(vRow);
				vRet = vGrid.getXml("IX-FE Upload", aFunInputStructure.toString(), "IX-FE", "Upload");
			}else if ("FIFR".equalsIgnoreCase(vMetodo) || "RIFR".equalsIgnoreCase(vMetodo) || "FETN".equalsIgnoreCase(vMetodo)) {
				
			}else if ("FETN".equalsIgnoreCase(vMetodo)) {
				
			}
		}
		// Returns null when the input is null or when the method is neither AUTH nor UPLOAD.
		return vRet;
	}

	/**
	 * Verifica l'MD5 del PAYLOAD, imposta metodo HTTP e header in base al metodo della funzione,
	 * chiama l'endpoint e restituisce l'esito come documento XML.
	 */
	private String callEndpoint(UIFunInputStructure aFunInputStructure) {
		String vRet = null;
		
		// Url and MSGOUT come from the top-level input, and MSGOUT holds nested parameters such as
		// Content-Type(...) and Accept(...) that later become headers.
		String vUrl = aFunInputStructure.getInputValue("Url");
		String vMsgInput = aFunInputStructure.getInputValue("MSGOUT");
		// Debug mode is on only when DEBUG equals "1"; any other value, or none, turns it off.
		boolean vDebugMode = aFunInputStructure.getInputValue("DEBUG") != null ? "1".equalsIgnoreCase(aFunInputStructure.getInputValue("DEBUG")) : false;
		Hashtable<String, String> vParams = UIFunInputStructure.buildParamVarsList(vMsgInput);

		// PAYLOAD defaults to an empty string when absent, so the Base64 decode below still
		// receives a value.
		String vPayloadInput = aFunInputStructure.getInputValue("PAYLOAD", "");

		// The check counts as passed by default and fails only when an MD5 is supplied and differs
		// from the computed digest.
		boolean vIsMD5Checked = true;
		String vMD5 = aFunInputStructure.getInputValue("MD5", "");
		
		LogManager.debug(LogManager.LOGGER.SERVER, "Chiamata con PAYLOAD " + vPayloadInput);
		// The MD5 is computed on the UTF-8 decoded text, not on the Base64 string, and that
		// decoded text is also what gets sent.
		String vDecodedPayload = Base64Decoder.decode(vPayloadInput, "UTF-8");
		String vPayloadMD5 = null;
		boolean vP7MExtraction = false;
		
		if (StringUtility.isNotEmptyString(vMD5)) {
			vPayloadMD5 = StringUtility.md5DigestNative(vDecodedPayload);
			// The comparison ignores case, so upper- and lower-case hex digests match; if the
			// digest comes back null, the check passes.
			if (vPayloadMD5 != null && !vPayloadMD5.equalsIgnoreCase(vMD5)) {
				LogManager.info(LogManager.LOGGER.SERVER, "MD5 calcolato: " + vPayloadMD5);
				vIsMD5Checked = false;
			}else {
				vIsMD5Checked = true;
			}
		}

		// A mismatch returns before any network call, with Status *ERROR at level 90 and the
		// computed digest shown in both ResponseCode and Contenuto.
		if (vIsMD5Checked == false) {
			LogManager.info(LogManager.LOGGER.SERVER, "Verifica MD5 del PAYLOAD fallita");
			Document vRespDoc = UIXmlUtilities.buildLoocupDocument("UiForm", aFunInputStructure);
			UIXmlUtilities.addMessage(vRespDoc, "Status", "*ERROR", 90, UIMessageObject.TYPE.INFORMATION);
			UIXmlUtilities.addMessage(vRespDoc, "ResponseCode", "Verifica MD5 del PAYLOAD fallita: " + vPayloadMD5, 0, UIMessageObject.TYPE.INFORMATION);
			Element vContEl = vRespDoc.getRootElement().addElement("Contenuto");
			vContEl.addCDATA("Verifica MD5 del PAYLOAD fallita: " + vPayloadMD5);
			vRet = vRespDoc.asXML();
		}else {
			LogManager.debug(LogManager.LOGGER.SERVER, "PAYLOAD decodificato " + vDecodedPayload);
			// Putting the decoded payload into the parameters under "Payload" makes it available
			// to the URL variable resolution below.
			vParams.put("Payload", vDecodedPayload);

			if(vDebugMode) {
				// The dump folder key is the server session ID when a session, transaction and ID
				// all exist; otherwise it is the current time in milliseconds, as happens in main.
				String vCodiceSessione = SessionManager.getInstance() != null && SessionManager.getInstance().getTransaction() != null && SessionManager.getInstance().getTransaction().getServerSessionID() != null ? SessionManager.getInstance().getTransaction().getServerSessionID() : System.currentTimeMillis() + "";

				// In debug mode both the encoded and the decoded payload are written to temp files
				// named after getCodiceOggetto6, overwriting earlier dumps with the same name.
				File vPayloadFile = FileUtility.getLoocupTempFile(vCodiceSessione, "WSCSPI", "encoded_payload_" + aFunInputStructure.getCodiceOggetto6() + ".txt");
				FileUtility.write(vPayloadInput, vPayloadFile, false);

				File vDecodedPayloadFile = FileUtility.getLoocupTempFile(vCodiceSessione, "WSCSPI", "decoded_payload_" + aFunInputStructure.getCodiceOggetto6() + ".txt");
				FileUtility.write(vDecodedPayload, vDecodedPayloadFile, false);


				LogManager.info(LogManager.LOGGER.SERVER, "Abilitata modalità *DEBUG sulla chiamata, creati file di dump del PAYLOAD: " + vPayloadFile.getAbsolutePath());
				LogManager.info(LogManager.LOGGER.SERVER, "Abilitata modalità *DEBUG sulla chiamata, creati file di dump del PAYLOAD decodificato: " + vDecodedPayloadFile.getAbsolutePath());

			}

			TreeMap<String, String> vTreeMap = new TreeMap<String, String>();
			vTreeMap.putAll(vParams);
			
			String vSolvedUrl = UIVariableManager.resolveVariablesSimple(vUrl, false, "", "", vTreeMap);	
			String vMetodo = aFunInputStructure.getMetodo();
			HashMap<String, String> vHeaderMap = new HashMap<String, String>();
			
			// POST is the default, so a method code not matched below is still sent as POST, with
			// no headers.
			HttpDelegateClient.Method vMethod = HttpDelegateClient.Method.POST;

			// Each branch copies only its own listed parameters into headers, and each one only
			// when it is non-blank; AUTH sends Content-Type and Accept.
			if ("AUTH".equalsIgnoreCase(aFunInputStructure.getMetodo())){
				vMethod = HttpDelegateClient.Method.POST;
				String vContentType = vParams.get("Content-Type");
				String vAccept = vParams.get("Accept");
				if (vContentType != null && !"".equalsIgnoreCase(vContentType.trim())) {
					vHeaderMap.put("Content-Type", vContentType);
				}
				if (vAccept != null && !"".equalsIgnoreCase(vAccept.trim())) {
					vHeaderMap.put("Accept", vAccept);
				}
				
			}else if ("UPLOAD".equalsIgnoreCase(aFunInputStructure.getMetodo())){
				vMethod = HttpDelegateClient.Method.POST;
				String vXAuthorization = vParams.get("X-Authorization");
				String vAooID = vParams.get("AooID");
				String vContentType = vParams.get("Content-Type");
				String vAccept = vParams.get("Accept");
				if (vContentType != null && !"".equalsIgnoreCase(vContentType.trim())) {
					vHeaderMap.put("Content-Type", vContentType);
				}
				if (vAccept != null && !"".equalsIgnoreCase(vAccept.trim())) {
					vHeaderMap.put("Accept", vAccept);
				}
				if (vXAuthorization != null && !"".equalsIgnoreCase(vXAuthorization.trim())) {
					vHeaderMap.put("X-Authorization", vXAuthorization);
				}
				
			}else if ("AOOID".equalsIgnoreCase(aFunInputStructure.getMetodo())){
				vMethod = HttpDelegateClient.Method.GET;
				String vXAuthorization = vParams.get("X-Authorization");
				String vContentType = vParams.get("Content-Type");
				String vAccept = vParams.get("Accept");
				if (vContentType != null && !"".equalsIgnoreCase(vContentType.trim())) {
					vHeaderMap.put("Content-Type", vContentType);
				}
				if (vAccept != null && !"".equalsIgnoreCase(vAccept.trim())) {
					vHeaderMap.put("Accept", vAccept);
				}
				if (vXAuthorization != null && !"".equalsIgnoreCase(vXAuthorization.trim())) {
					vHeaderMap.put("X-Authorization", vXAuthorization);
				}
			}else if ("RIFR".equalsIgnoreCase(vMetodo)) {
				vMethod = HttpDelegateClient.Method.POST;
				String vXAuthorization = vParams.get("X-Authorization");
				String vContentType = vParams.get("Content-Type");
				String vAccept = vParams.get("Accept");
				String vAooID = vParams.get("AooID");
				if (vContentType != null && !"".equalsIgnoreCase(vContentType.trim())) {
					vHeaderMap.put("Content-Type", vContentType);
				}
				if (vAccept != null && !"".equalsIgnoreCase(vAccept.trim())) {
					vHeaderMap.put("Accept", vAccept);
				}
				if (vXAuthorization != null && !"".equalsIgnoreCase(vXAuthorization.trim())) {
					vHeaderMap.put("X-Authorization", vXAuthorization);
				}
				if (vAooID != null && !"".equalsIgnoreCase(vAooID.trim())) {
					vHeaderMap.put("AooID", vAooID);
				}
			}else if ("FETN".equalsIgnoreCase(vMetodo)) {
				vMethod = HttpDelegateClient.Method.POST;
				String vXAuthorization = vParams.get("X-Authorization");
				String vContentType = vParams.get("Content-Type");
				String vAccept = vParams.get("Accept");
				String vIdFat = vParams.get("IdFat");
				if (vContentType != null && !"".equalsIgnoreCase(vContentType.trim())) {
					vHeaderMap.put("Content-Type", vContentType);
				}
				if (vAccept != null && !"".equalsIgnoreCase(vAccept.trim())) {
					vHeaderMap.put("Accept", vAccept);
				}
				if (vXAuthorization != null && !"".equalsIgnoreCase(vXAuthorization.trim())) {
					vHeaderMap.put("X-Authorization", vXAuthorization);
				}
				if (vIdFat != null && !"".equalsIgnoreCase(vIdFat.trim())) {
					vHeaderMap.put("IdFat", vIdFat);
				}
			}else if ("FENO".equalsIgnoreCase(vMetodo)) {
				vMethod = HttpDelegateClient.Method.POST;
				String vXAuthorization = vParams.get("X-Authorization");
				String vContentType = vParams.get("Content-Type");
				String vAccept = vParams.get("Accept");
				String vIdFat = vParams.get("IdFat");
				if (vContentType != null && !"".equalsIgnoreCase(vContentType.trim())) {
					vHeaderMap.put("Content-Type", vContentType);
				}
				if (vAccept != null && !"".equalsIgnoreCase(vAccept.trim())) {
					vHeaderMap.put("Accept", vAccept);
				}
				if (vXAuthorization != null && !"".equalsIgnoreCase(vXAuthorization.trim())) {
					vHeaderMap.put("X-Authorization", vXAuthorization);
				}
				if (vIdFat != null && !"".equalsIgnoreCase(vIdFat.trim())) {
					vHeaderMap.put("IdFat", vIdFat);
				}
			}else if ("FIFR".equalsIgnoreCase(vMetodo)){
				vMethod = HttpDelegateClient.Method.GET;
				String vXAuthorization = vParams.get("X-Authorization");
				String vContentType = vParams.get("Content-Type");
				String vAccept = vParams.get("Accept");
				String vIdFat = vParams.get("IdFat");
				vP7MExtraction = "true".equalsIgnoreCase(vParams.get("P7MExtraction"));
				if (vContentType != null && !"".equalsIgnoreCase(vContentType.trim())) {
					vHeaderMap.put("Content-Type", vContentType);
				}
				if (vAccept != null && !"".equalsIgnoreCase(vAccept.trim())) {
					vHeaderMap.put("Accept", vAccept);
				}
				if (vXAuthorization != null && !"".equalsIgnoreCase(vXAuthorization.trim())) {
					vHeaderMap.put("X-Authorization", vXAuthorization);
				}
				if (vIdFat != null && !"".equalsIgnoreCase(vIdFat.trim())) {
					vHeaderMap.put("IdFat", vIdFat);
				}
			}
			
			String vResponseCode = "";
			String vResponseText = "";
			
			HttpDelegateClient vClient = new HttpDelegateClient();
			
			long vPre = System.currentTimeMillis();
			String vStatusCode = "*ERROR";
			HTTPDelegateResponse vHttpResponse = null;
			try {
				LogManager.info(LogManager.LOGGER.SERVER, "Chiamata " + vMetodo + ": " + vMethod.name() + " a " + vSolvedUrl);
				// For every method except FIFR, P7MExtraction stays false when the client is
				// initialised.
				vClient.init(vSolvedUrl, vP7MExtraction);
				vHttpResponse = vClient.call(vMethod, "none", "", "", vSolvedUrl, vDecodedPayload, null, vHeaderMap, true);
			} catch (SecurityException e) {
				LogManager.info(LogManager.LOGGER.SERVER, e.getLocalizedMessage());
				e.printStackTrace();
				vHttpResponse = new HTTPDelegateResponse();
				vHttpResponse.setStatusCode(99);
				vHttpResponse.setResponsePartArr(new String[] {e.getLocalizedMessage()});
			}catch (Exception e) {
				LogManager.info(LogManager.LOGGER.SERVER, e.getLocalizedMessage());
				e.printStackTrace();
				vHttpResponse = new HTTPDelegateResponse();
				vHttpResponse.setStatusCode(99);
				vHttpResponse.setResponsePartArr(new String[] {e.getLocalizedMessage()});
			}

			
			// As in the grid variant, only "200" gives *OK; for example, code 99 from a caught
			// exception gives *ERROR with the message as the body.
			vResponseCode = vHttpResponse != null ? vHttpResponse.getStatusCode() + "" : "99";
			vStatusCode = "200".equalsIgnoreCase(vResponseCode) ? "*OK" : "*ERROR";
			String[] vPartArr = vHttpResponse.getResponsePartArr();
			// With zero parts the text becomes null, and with two or more it stays the empty
			// string set above.
			if (vPartArr != null && vPartArr.length < 2) {
				vResponseText = (vPartArr.length > 0 ? vPartArr[0] : null);
			}
			long vPost = System.currentTimeMillis();

			// The elapsed time runs from before init to after the parts are read, so it includes
			// any exception handling.
			LogManager.info(LogManager.LOGGER.SERVER, (vPost - vPre) + " ms. per esecuzione chiamata ");
			Document vRespDoc = UIXmlUtilities.buildLoocupDocument("UiForm", aFunInputStructure);
			// The Status message level is 90 for *ERROR and 30 for *OK, while ResponseCode is
			// always added at level 0.
			UIXmlUtilities.addMessage(vRespDoc, "Status", vStatusCode, "*ERROR".equalsIgnoreCase(vStatusCode) ? 90 : 30, UIMessageObject.TYPE.INFORMATION);
			UIXmlUtilities.addMessage(vRespDoc, "ResponseCode", vResponseCode, 0, UIMessageObject.TYPE.INFORMATION);
			Element vContEl = vRespDoc.getRootElement().addElement("Contenuto");
			// Unlike the grid variant, the raw response body is placed in CDATA without Base64
			// encoding, which lets main search it as plain text.
			vContEl.addCDATA(vResponseText);
			vRet = vRespDoc.asXML();
		}	

		return vRet;
	}
	
	/**
	 * Manual run: initialize gets nulls and its false result is ignored, which works because
	 * callEndpoint does not use the session.
	 */
	public static void main(String[] args) {
		
		// AUTH request string carrying the URL, headers inside MSGOUT, DEBUG on, an MD5 and a
		// Base64 PAYLOAD.
		String vFAuth = "F(XML;JA_"+"\u00A3"+"31_00;AUTH) INPUT(Url(https://ixapidemo.arxivar.it/Auth/api/v1/account/token) MSGOUT( Content-Type(application/json) Accept(application/json)) DEBUG(1) MD5(5bfce2c6c55bbf664832a4ba7a821804)  PAYLOAD(eyJncmFudF90eXBlIjogInBhc3N3b3JkIiwgInVzZXJuYW1lIjogIm9saXZpZXJvLm1hZXN0cmVsbGlAc21ldXAuY29tIiwgInBhc3N3b3JkIjoibVQ2dEN1WGIiLCAic2NvcGUiOiAiIiwgInJlZnJlc2hfdG9rZW4iOiAiIiwgImNvbnN1bWVydXNlcm5hbWUiOiAiIn0=))";
		
		// AOOID request whose X-Authorization value is replaced below by the token obtained from
		// the AUTH call.
		String vFAooID = "F(XML;JA_31_00;AOOID) 6(;;003194142544049) SERVER(031) INPUT(Url(https://ixapidemo.arxivar.it/Invoice/api/v2/aoo/aoos) MSGOUT(Content-Type(application/json) Accept(application/json) X-Authorization(77u/PD94bWwgdmVyc2lvbj0iMS4wIiBlbmNvZGluZz0idXRmLTgiPz48U2VjdXJpdHlDb250ZXh0VG9rZW4gcDE6SWQ9Il81MmE5YjMyYS1kOTM2LTQ3NzUtYTZmNy1hMDdlN2JiYjFjYWEtNzYyMzQ1RTQzQzI4NzYxMDk4MUIyRTI5QTgxOTREMUEiIHhtbG5zOnAxPSJodHRwOi8vZG9jcy5vYXNpcy1vcGVuLm9yZy93c3MvMjAwNC8wMS9vYXNpcy0yMDA0MDEtd3NzLXdzc2VjdXJpdHktdXRpbGl0eS0xLjAueHNkIiB4bWxucz0iaHR0cDovL2RvY3Mub2FzaXMtb3Blbi5vcmcvd3Mtc3gvd3Mtc2VjdXJlY29udmVyc2F0aW9uLzIwMDUxMiI+PElkZW50aWZpZXI+dXJuOnV1aWQ6NGI2NzYxMGMtNGM4ZC00YTcwLWEwNzEtMzJjOTU4NTgxMDA0PC9JZGVudGlmaWVyPjwvU2VjdXJpdHlDb250ZXh0VG9rZW4+)))";
		IXWebserviceJavaExternalService vService = new IXWebserviceJavaExternalService();
		vService.initialize(null, null);
		String vAuthResponse = vService.readServiceXml(UIFunInputStructure.getFunInputStructure(vFAuth));
		System.out.println(vAuthResponse);
		
		String vAuthToken = null;
		// The token is found by text search: after the literal {"access_token":" up to the next
		// double quote, so a body holding {"access_token":"abc","x":1} yields abc.
		if (vAuthResponse != null && vAuthResponse.indexOf("{\"access_token\":\"") > -1) {
			String vAuthTokenPart = vAuthResponse.substring(vAuthResponse.indexOf("{\"access_token\":\"") + "{\"access_token\":\"".length());
			int vEndTokenIndex = vAuthTokenPart.indexOf("\"");
			vAuthToken = vAuthTokenPart.substring(0, vEndTokenIndex); 
		}
		
		if (vAuthToken != null) {
			// Only the first X-Authorization(...) is replaced, and the pattern stops at the first
			// ")"; quoteReplacement keeps any $ or \ in the token literal.
			vFAooID = vFAooID.replaceFirst("X-Authorization\\([^)]*\\)", Matcher.quoteReplacement("X-Authorization(" + vAuthToken + ")"));
			System.out.println("Richiedo: " + vFAooID);
			System.out.println(vService.readServiceXml(UIFunInputStructure.getFunInputStructure(vFAooID)));
		}else {
			// Without a token the AOOID call is skipped and only this message is printed.
			System.err.println("Autenticazione non riuscita");
		}
		
		
	}
}
