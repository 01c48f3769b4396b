/*
 * Sends a UI "fun" request to an HTTP endpoint and returns the outcome as XML. readServiceXml
 * hands the parsed input to callEndpoint, which Base64-decodes PAYLOAD and optionally checks it
 * against an MD5. It then resolves variables in Url from the MSGOUT parameter list, picks the HTTP
 * verb and headers from the fun's method, and wraps status, response code and body in a form
 * document. An older static routine covers only AUTH and UPLOAD and returns a one-row grid XML
 * instead. main chains an AUTH call and an AOOID call, copying the token from the first response
 * into the second request.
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
 * Each readServiceXml call builds its own client, parameter maps and document, so one instance can
 * serve successive calls, as main does with two requests in a row.
 */
public class IXWebserviceJavaExternalService implements UIJavaExternalServerInterface {

	/**
	 * Stored by initialize; callEndpoint does not read it.
	 */
	private UILoocupSession loocupSession;
	private String lookupDirUrl;  
	private File lookupDir;
	/**
	 * Set by initialize alongside the session; callEndpoint does not read it either.
	 */
	UIJavaExternalServer javaServer=null;

	@Override
	public boolean initialize(UILoocupSession loocupSession, UIJavaExternalServer javaServer) {
		this.loocupSession = loocupSession;
		this.javaServer=javaServer;
		// Success depends only on the session: a null session gives false even though the server
		// reference is still stored, and main goes on using the instance after receiving false.
		if (loocupSession != null) {
			return true;
		} else 
			return false;
	}

	@Override
	public String readServiceXml(UIFunInputStructure funInputStructure) {
		// The input must be non-null, because callEndpoint reads its values without a null check.
		return callEndpoint(funInputStructure);
	}

	@Override
	public void destroy() {
		
	}
	
	/**
	 * richiama l'endpoint IX-FE con il metodo di chiamata (AUTH o UPLOAD) specificato in funInputStructure
	 * e restituisce l'esito come griglia xml
	 * @param funInputStructure
	 */
	@SuppressWarnings("unused")
	@Deprecated
	private static String manage_IX_FE_Request(UIFunInputStructure funInputStructure) {
		// Stays null when the input is null or the method is neither AUTH nor UPLOAD. Headers here
		// come from the fun's own parameter inputs rather than from MSGOUT, and PAYLOAD is sent
		// exactly as received, with no Base64 decoding or MD5 check.
		String ret = null;
		if (funInputStructure != null) { 
			HttpDelegateClient receiver = new HttpDelegateClient();
			Hashtable<String, String> params = UIFunInputStructure.buildParamVarsList(funInputStructure.getInput());
			// resolveVariablesSimple takes a TreeMap, so the Hashtable of input variables is
			// copied before the Url placeholders are resolved against it.
			TreeMap<String, String> paramMap = new TreeMap<String, String>();
			paramMap.putAll(params);
			String metodo = funInputStructure.getMetodo();
			if ("AUTH".equalsIgnoreCase(metodo)) {
				
				String endpointUrl;
				
				String urlValue = funInputStructure.getParamInputValue("Url");
				endpointUrl = UIVariableManager.resolveVariablesSimple(urlValue, false, "", "", paramMap );
				
				String payload = funInputStructure.getParamInputValue("PAYLOAD");
				String md5Value = funInputStructure.getParamInputValue("MD5");
				
				String contentTypeValue = funInputStructure.getParamInputValue("Content-Type");
				String acceptValue = funInputStructure.getParamInputValue("Accept");
				
				String responseDebugValue = funInputStructure.getParamInputValue("ResponseDebug");
				responseDebugValue = UIVariableManager.resolveVariablesSimple(responseDebugValue, false, "", "", paramMap );
				String responseFilePathValue = funInputStructure.getParamInputValue("ResponseFilePath");
				responseFilePathValue = UIVariableManager.resolveVariablesSimple(responseFilePathValue, false, "", "", paramMap );
				
				// Boolean.valueOf is true only for "true" in any letter case, so a value such as
				// "1" leaves the raw text out of the result.
				boolean responseDebug = responseDebugValue!=null ? Boolean.valueOf(responseDebugValue) : false;
				HashMap<String, String> httpResponseList = new HashMap<String, String>();
				
				boolean init = receiver.init(endpointUrl);
				if (init) {
					
					try {
						HashMap<String, String> headers = new HashMap<String, String>();
						if (contentTypeValue!=null && ! "".equalsIgnoreCase(contentTypeValue.trim())) headers.put("Content-Type", contentTypeValue);
						if (acceptValue!=null && ! "".equalsIgnoreCase(acceptValue.trim())) headers.put("Accept", acceptValue);
						
						
						String[] call = receiver.call(HttpDelegateClient.Method.POST, 
								"none", 
								"", 
								"", 
								endpointUrl, 
								payload,
								null,
								headers);
						
						// Status is set to *OK whenever the call returns, whatever the HTTP code:
						// call[0] carries the response code and call[1] the body.
						httpResponseList.put("Status","*OK");
						httpResponseList.put("ResponseCode", call[0]);
						
						if (responseDebug) {
							httpResponseList.put("ResponseRawText", call[1]);
						}
						
						String responseStringValue = null;
						// With ResponseFilePath set, the body is written to that file and
						// ResponseString carries the path. Otherwise ResponseString carries the
						// body's bytes, in the platform default charset, encoded as Base64.
						if (responseFilePathValue !=null && ! "".equalsIgnoreCase(responseFilePathValue)) {
							File outFile = new File(responseFilePathValue);
							File parentFile = outFile.getParentFile();
							if (! parentFile.exists()) {
								boolean mkdirs = parentFile.mkdirs();
								if (! mkdirs) {
									
									// The map is replaced, so ResponseCode and any raw text are
									// dropped; ResponseString is still added afterwards, holding
									// null.
									httpResponseList = new HashMap<String, String>();
									httpResponseList.put("Status","*ERROR");
									httpResponseList.put("Value","Impossibile creare cartella "+parentFile.getAbsolutePath());
									
								} else {
									FileWriter outWriter = new FileWriter(responseFilePathValue);
									outWriter.write(call[1]);
									outWriter.flush();
									outWriter.close();
									responseStringValue = responseFilePathValue;
								}
							} else {
								FileWriter outWriter = new FileWriter(responseFilePathValue);
								outWriter.write(call[1]);
								outWriter.flush();
								outWriter.close();
								responseStringValue = responseFilePathValue;
							}
						} else {
							responseStringValue = new String(StringUtility.encodeByteArrayToBase64(call[1].getBytes()));
						}
						
						httpResponseList.put("ResponseString", responseStringValue);
						
					} catch (SecurityException e) { 
						e.printStackTrace();
					} catch (Exception e) { 
						e.printStackTrace();
					}
					
				} else {
					httpResponseList = new HashMap<String, String>();
					httpResponseList.put("Status", "*ERROR");
					httpResponseList.put("Value", "Impossibile inizializzare il client http");
				}
				
				//RIGHE:
				String[] keySet = httpResponseList.keySet().toArray(new String[httpResponseList.keySet().size()]);
				UIGridColumn[] gridcolumns = new UIGridColumn[keySet.length];
				
				for (int i = 0; i < keySet.length; i++) {
					String columnName = keySet[i];
					gridcolumns[i] = new UIGridColumn(columnName, columnName, columnName, "255", "O", "", "", "", "", "");
				}
				
				UIGridXmlObject gridResponse = new UIGridXmlObject(gridcolumns);
				
				UIGridRow uiGridRow = new UIGridRow("", "", "", httpResponseList.values().toArray(new String[httpResponseList.values().size()]));
				gridResponse.addRow(uiGridRow);
				
				ret = gridResponse.getXml("IX-FE Auth", funInputStructure.toString(), "IX-FE", "Auth");
				
				return ret;
			} else if ("UPLOAD".equalsIgnoreCase(metodo)) {
				String endpointUrl;
				
				String urlValue = funInputStructure.getParamInputValue("Url");
				endpointUrl = UIVariableManager.resolveVariablesSimple(urlValue, false, "", "", paramMap );
				
				String payload = funInputStructure.getParamInputValue("PAYLOAD");
				String md5Value = funInputStructure.getParamInputValue("MD5");
				String xAuthorization = funInputStructure.getParamInputValue("X-Authorization");
				String xAooId = funInputStructure.getParamInputValue("AooID");
				
				String contentTypeValue = funInputStructure.getParamInputValue("Content-Type");
				String acceptValue = funInputStructure.getParamInputValue("Accept");
				
				HashMap<String, String> httpResponseList = new HashMap<String, String>();
				
				boolean init = receiver.init(endpointUrl);
				if (init) {
					
					try {
						HashMap<String, String> headers = new HashMap<String, String>();
						if (contentTypeValue!=null && ! "".equalsIgnoreCase(contentTypeValue.trim())) headers.put("Content-Type", contentTypeValue);
						if (acceptValue!=null && ! "".equalsIgnoreCase(acceptValue.trim())) headers.put("Accept", acceptValue);
						if (xAuthorization!=null && ! "".equalsIgnoreCase(xAuthorization.trim())) headers.put("X-Authorization", xAuthorization);
						
						// The response is not read; after a successful call the map stays empty,
						// which yields a grid with no columns and one empty row.
						receiver.call(HttpDelegateClient.Method.POST, "none", "", "", endpointUrl, payload, null, headers);
						
					} catch (SecurityException e) {  
						httpResponseList = new HashMap<String, String>();
						httpResponseList.put("Status", "*ERROR");
						httpResponseList.put("Value", "SecurityException: "+e.getMessage());
						
						e.printStackTrace();
					} catch (Exception e) { 
						
						httpResponseList = new HashMap<String, String>();
						httpResponseList.put("Status", "*ERROR");
						httpResponseList.put("Value", "Exception: "+e.getMessage());
						
						e.printStackTrace();
					}
					
				}  else {
					httpResponseList = new HashMap<String, String>();
					httpResponseList.put("Status", "*ERROR");
					httpResponseList.put("Value", "Impossibile inizializzare il client http");
				}
				String[] keySet = httpResponseList.keySet().toArray(new String[httpResponseList.keySet().size()]);
				UIGridColumn[] gridcolumns = new UIGridColumn[keySet.length];
				for (int i = 0; i < keySet.length; i++) {
					String columnName = keySet[i];
					gridcolumns[i] = new UIGridColumn(columnName, columnName, columnName, "255", "O", "", "", "", "", "");
				}
				
				UIGridXmlObject gridResponse = new UIGridXmlObject(gridcolumns);
				
				UIGridRow uiGridRow = new UIGridRow("", "", "", httpResponseList.values().toArray(new String[httpResponseList.values().size()]));
				gridResponse.addRow(uiGridRow);
				
				ret = gridResponse.getXml("IX-FE Upload", funInputStructure.toString(), "IX-FE", "Upload");
				
				return ret;
				
			}
		}
		return ret;
	}
	
	
	/**
	 * Richiama l'endpoint HTTP indicato nell'input Url con il metodo della fun
	 * e restituisce l'esito come documento xml
	 */
	private String callEndpoint(UIFunInputStructure funInputStructure) {
		// Returns a form document on both paths: an MD5 mismatch returns before any HTTP call,
		// otherwise the call is made and its outcome recorded.
		String ret = null;
		
		String endpointUrl;
		String urlValue = funInputStructure.getInputValue("Url");
		
		String msgoutDefinitionValue = funInputStructure.getInputValue("MSGOUT");
		
		String debugValue = funInputStructure.getInputValue("DEBUG");
		// Debug dumps are enabled only when DEBUG is exactly "1"; an absent value counts as off.
		boolean debug = debugValue!=null ? "1".equalsIgnoreCase(funInputStructure.getInputValue("DEBUG")) : false;
		
		
		// MSGOUT is parsed into name/value pairs. For example, "Content-Type(application/json)
		// Accept(application/json)" gives two entries. These pairs feed both header selection and
		// the variable resolution of Url.
		Hashtable<String, String> params = UIFunInputStructure.buildParamVarsList(msgoutDefinitionValue);
		
		// An absent PAYLOAD becomes "", as does an absent MD5 on the next line, so the MD5 check
		// is skipped when none is supplied.
		String payloadEncoded = funInputStructure.getInputValue("PAYLOAD", "");
		boolean md5IsValid = true;													
		String payloadEncodedMd5 = funInputStructure.getInputValue("MD5", "");//MD5: opzionale
		/*
		 * Se ho il valore lo utilizzo per verificare che quanto inviato sia corretto
		 */
		LogManager.debug(LogManager.LOGGER.SERVER, "Chiamata con PAYLOAD " + payloadEncoded);
		//decodifica del payload Base64
		String payload = Base64Decoder.decode(payloadEncoded, "UTF-8");
		String calculatedEncodedMd5 = null;
		// The digest is computed on the decoded payload and compared ignoring case. If
		// md5DigestNative returns null, the check counts as passed.
		if (StringUtility.isNotEmptyString(payloadEncodedMd5)) {
			calculatedEncodedMd5 = StringUtility.md5DigestNative(payload);
			if (calculatedEncodedMd5 != null && !(calculatedEncodedMd5.equalsIgnoreCase(payloadEncodedMd5))) {
				LogManager.info(LogManager.LOGGER.SERVER, "MD5 calcolato: " + calculatedEncodedMd5); 
				md5IsValid = false;
			} else {
				md5IsValid = true;
			}
		}
		
		// On mismatch, Status is *ERROR with priority 90, and the computed digest is reported both
		// in ResponseCode and in the Contenuto element.
		if (!md5IsValid) {//se il controllo è stato effettuato controllo anche che sia andato a buon fine
			LogManager.info(LogManager.LOGGER.SERVER, "Verifica MD5 del PAYLOAD fallita");
			Document elabXmlDocument = UIXmlUtilities.buildLoocupDocument("UiForm", funInputStructure);
			UIXmlUtilities.addMessage(
					elabXmlDocument, 
					"Status",
					"*ERROR", 
					90, 
					UIMessageObject.TYPE.INFORMATION);
			UIXmlUtilities.addMessage(
					elabXmlDocument, 
					"ResponseCode",
					"Verifica MD5 del PAYLOAD fallita: "+calculatedEncodedMd5, 
					0, 
					UIMessageObject.TYPE.INFORMATION);
			
			Element responseElement = elabXmlDocument.getRootElement().addElement("Contenuto");
			responseElement.addCDATA("Verifica MD5 del PAYLOAD fallita: "+calculatedEncodedMd5);
			
			ret = elabXmlDocument.asXML();
			
		} else {
			//il payload è stato decodificato: settare in params la chiave personalizzata e con valorre il PAYLOAD DECODIFICATO
			LogManager.debug(LogManager.LOGGER.SERVER, "PAYLOAD decodificato " + payload);
			// The decoded body is added after MSGOUT parsing, so it replaces any Payload entry
			// from MSGOUT and can be referenced as a variable inside Url.
			params.put("Payload", payload); // valore pulito		
			
			if (debug) {//dump del payload codificato e di quello decodificato in file temporanei della sessione
				String sessionId = null;
				// The dump folder is keyed by the server session ID of the current transaction, or
				// by the current time in milliseconds when there is none. Files are named with
				// getCodiceOggetto6 and overwritten on each call.
				if (SessionManager.getInstance() != null && SessionManager.getInstance().getTransaction() != null && SessionManager.getInstance().getTransaction().getServerSessionID() != null)
					sessionId = SessionManager.getInstance().getTransaction().getServerSessionID();
				else sessionId = System.currentTimeMillis()+"";
	
				File outputFile = FileUtility.getLoocupTempFile(sessionId, "WSCSPI", "encoded_payload_" + funInputStructure.getCodiceOggetto6() + ".txt");
				FileUtility.write(payloadEncoded, outputFile, false);
				File outputFileDecoded = FileUtility.getLoocupTempFile(sessionId, "WSCSPI", "decoded_payload_" + funInputStructure.getCodiceOggetto6() + ".txt");
				FileUtility.write(payload, outputFileDecoded, false);
				LogManager.info(LogManager.LOGGER.SERVER, "Abilitata modalità *DEBUG sulla chiamata, creati file di dump del PAYLOAD: " + outputFile.getAbsolutePath());
				LogManager.info(LogManager.LOGGER.SERVER, "Abilitata modalità *DEBUG sulla chiamata, creati file di dump del PAYLOAD decodificato: " + outputFileDecoded.getAbsolutePath());
			}
			
			//sostituisco le variabili
			TreeMap<String, String> paramMap = new TreeMap<String, String>();
			paramMap.putAll(params);
			endpointUrl = UIVariableManager.resolveVariablesSimple(urlValue, false, "", "", paramMap);
			String metodo = funInputStructure.getMetodo();
			
			// Set their content-type and accept properties
			HashMap<String, String> headers = new HashMap<String, String>();
			HttpDelegateClient.Method method;
			// AUTH and UPLOAD use POST and AOOID uses GET; any other method falls back to POST
			// with no headers. AUTH sends only Content-Type and Accept, while UPLOAD and AOOID add
			// X-Authorization. Blank or whitespace-only values are skipped.
			if ("AUTH".equalsIgnoreCase(funInputStructure.getMetodo())) {
				method = HttpDelegateClient.Method.POST;
				
				String contentTypeValue = params.get("Content-Type");
				String acceptValue = params.get("Accept");
	
				if (contentTypeValue!=null && ! "".equalsIgnoreCase(contentTypeValue.trim())) headers.put("Content-Type", contentTypeValue);
				if (acceptValue!=null && ! "".equalsIgnoreCase(acceptValue.trim())) headers.put("Accept", acceptValue);
			} else if ("UPLOAD".equalsIgnoreCase(funInputStructure.getMetodo())) {
				method = HttpDelegateClient.Method.POST;
				
				String xAuthorization = params.get("X-Authorization");
				String xAoodId = params.get("AooID");
				String contentTypeValue = params.get("Content-Type");
				String acceptValue = params.get("Accept");
	
				//using the HTTP Delegate Client spi
				if (contentTypeValue!=null && ! "".equalsIgnoreCase(contentTypeValue.trim())) headers.put("Content-Type", contentTypeValue);
				if (acceptValue!=null && ! "".equalsIgnoreCase(acceptValue.trim())) headers.put("Accept", acceptValue);
	
				if (xAuthorization!=null && ! "".equalsIgnoreCase(xAuthorization.trim())) headers.put("X-Authorization", xAuthorization);
				
			} else if ("AOOID".equalsIgnoreCase(funInputStructure.getMetodo())) {
				method = HttpDelegateClient.Method.GET;
				
				String xAuthorization = params.get("X-Authorization");
				String contentTypeValue = params.get("Content-Type");
				String acceptValue = params.get("Accept");
				
				if (contentTypeValue!=null && ! "".equalsIgnoreCase(contentTypeValue.trim())) headers.put("Content-Type", contentTypeValue);
				if (acceptValue!=null && ! "".equalsIgnoreCase(acceptValue.trim())) headers.put("Accept", acceptValue);
	
				if (xAuthorization!=null && ! "".equalsIgnoreCase(xAuthorization.trim())) headers.put("X-Authorization", xAuthorization);
			} else {
				method = HttpDelegateClient.Method.POST;
			}
			
			HttpDelegateClient receiver = new HttpDelegateClient();
			long startTime = System.currentTimeMillis();
			String statusCode = "*ERROR"; 
			String responseCode = "";
			String responseText = "";
			String[] call;
			try {
				
				LogManager.info(LogManager.LOGGER.SERVER, "Chiamata "+metodo+": "+method.name()+" a "+endpointUrl);
				// The decoded payload is passed as the raw body for every verb, GET included.
				call = receiver.call(
						method,
						"none", 
						"", 
						"", 
						endpointUrl, 
						payload, //raw body
						null, 
						headers);
			} catch (SecurityException e) {
				LogManager.info(LogManager.LOGGER.SERVER, e.getLocalizedMessage());
				e.printStackTrace();
				// A failed call is turned into a synthetic response with code "99" and the
				// exception message as its body, so the document is still built and Status becomes
				// *ERROR.
				call = new String[]{"99", e.getLocalizedMessage()};
			} catch (Exception e) {
				LogManager.info(LogManager.LOGGER.SERVER, e.getLocalizedMessage());
				e.printStackTrace(); 
				call = new String[]{"99", e.getLocalizedMessage()};
			}
			
			
			//valorizzazione dei parametri di ritorno
			statusCode = call!=null && call.length>0 && call[0]!=null ? ("200".equalsIgnoreCase(call[0].trim()) ? "*OK" : "*ERROR") : "*ERROR";
			responseCode = call!=null && call.length>0 ? call[0] : "";
			responseText = call!=null && call.length>1 ? call[1] : "";
			
			
			long currentTimestamp = System.currentTimeMillis();
			
			// The logged time covers the HTTP call and its exception handling, measured from just
			// before the call.
			LogManager.info(LogManager.LOGGER.SERVER, (currentTimestamp - startTime) +" ms. per esecuzione chiamata ");
	
			Document elabXmlDocument =
					UIXmlUtilities.buildLoocupDocument("UiForm", funInputStructure);
			
			// Priority 90 marks an error and 30 marks success, matching the 90 used on the MD5
			// failure path.
			UIXmlUtilities.addMessage(
					elabXmlDocument, 
					"Status",
					statusCode, 
					"*ERROR".equalsIgnoreCase(statusCode) ? 90 : 30,
					UIMessageObject.TYPE.INFORMATION);
	
			UIXmlUtilities.addMessage(
					elabXmlDocument, 
					"ResponseCode",
					responseCode, 
					0, 
					UIMessageObject.TYPE.INFORMATION);
	
			Element responseElement = elabXmlDocument.getRootElement().addElement("Contenuto");  
			// The body goes into CDATA so that JSON or XML content is carried as is inside the
			// document.
			responseElement.addCDATA(responseText);
				
			ret = elabXmlDocument.asXML();
			
		}
		return ret;
	} 
	
	/**
	 * Runs an AUTH call, extracts its access token and, only if one is found, sends the AOOID
	 * request with that token.
	 */
	public static void main(String[] args) {
		// Two fun strings in the F(...) INPUT(...) syntax: the first is an AUTH call with MD5 and
		// PAYLOAD, the second an AOOID call whose X-Authorization value is replaced below.
		String[] msgs = new String[] { 
			"F(XML;JA_£31_00;AUTH) INPUT(Url(https://ixapidemo.arxivar.it/Auth/api/v1/account/token) MSGOUT( Content-Type(application/json) Accept(application/json)) DEBUG(1) MD5(5bfce2c6c55bbf664832a4ba7a821804)  PAYLOAD(eyJncmFudF90eXBlIjogInBhc3N3b3JkIiwgInVzZXJuYW1lIjogIm9saXZpZXJvLm1hZXN0cmVsbGlAc21ldXAuY29tIiwgInBhc3N3b3JkIjoibVQ2dEN1WGIiLCAic2NvcGUiOiAiIiwgInJlZnJlc2hfdG9rZW4iOiAiIiwgImNvbnN1bWVydXNlcm5hbWUiOiAiIn0=))"
			, "F(XML;JA_31_00;AOOID) 6(;;003194142544049) SERVER(031) INPUT(Url(https://ixapidemo.arxivar.it/Invoice/api/v2/aoo/aoos) MSGOUT(Content-Type(application/json) Accept(application/json) X-Authorization(77u/PD94bWwgdmVyc2lvbj0iMS4wIiBlbmNvZGluZz0idXRmLTgiPz48U2VjdXJpdHlDb250ZXh0VG9rZW4gcDE6SWQ9Il81MmE5YjMyYS1kOTM2LTQ3NzUtYTZmNy1hMDdlN2JiYjFjYWEtNzYyMzQ1RTQzQzI4NzYxMDk4MUIyRTI5QTgxOTREMUEiIHhtbG5zOnAxPSJodHRwOi8vZG9jcy5vYXNpcy1vcGVuLm9yZy93c3MvMjAwNC8wMS9vYXNpcy0yMDA0MDEtd3NzLXdzc2VjdXJpdHktdXRpbGl0eS0xLjAueHNkIiB4bWxucz0iaHR0cDovL2RvY3Mub2FzaXMtb3Blbi5vcmcvd3Mtc3gvd3Mtc2VjdXJlY29udmVyc2F0aW9uLzIwMDUxMiI+PElkZW50aWZpZXI+dXJuOnV1aWQ6NGI2NzYxMGMtNGM4ZC00YTcwLWEwNzEtMzJjOTU4NTgxMDA0PC9JZGVudGlmaWVyPjwvU2VjdXJpdHlDb250ZXh0VG9rZW4+)))"
		};
		
		IXWebserviceJavaExternalService ixWebserviceJavaExternalService = new IXWebserviceJavaExternalService();
		// Passing nulls makes initialize return false, but readServiceXml does not depend on the
		// session, so both calls still run.
		ixWebserviceJavaExternalService.initialize(null, null);
		
		String authResponseXmlText = ixWebserviceJavaExternalService.readServiceXml(UIFunInputStructure.getFunInputStructure(msgs[0]));
		System.out.println(authResponseXmlText);
		// estrae il valore di access_token dalla risposta
		String x_authToken = null;
		// The lookup matches the literal {"access_token":" and so finds the token only when
		// access_token is the first key of the JSON. For example, a body of
		// {"access_token":"abc","x":1} yields abc, ending at the next quote.
		if (authResponseXmlText!=null && authResponseXmlText.indexOf("{\"access_token\":\"")>-1) {
			String tmp = authResponseXmlText.substring(authResponseXmlText.indexOf("{\"access_token\":\"")+"{\"access_token\":\"".length());
			int indexOf = tmp.indexOf("\"");
			x_authToken = tmp.substring(0,indexOf);
		}
		
		if (x_authToken!=null) {
			// The pattern stops at the first ')' and so replaces only the X-Authorization(...)
			// group. quoteReplacement keeps any '$' or '\' in the token literal.
			String msg2 = msgs[1].replaceFirst("X-Authorization\\([^)]*\\)", Matcher.quoteReplacement("X-Authorization(" + x_authToken + ")"));
			
			System.out.println("Richiedo: "+msg2);
			String aooResponseXmlText = ixWebserviceJavaExternalService.readServiceXml(UIFunInputStructure.getFunInputStructure(msg2));
			
			System.out.println(aooResponseXmlText);
		} else {
			// Reached when the AUTH response carries no recognisable token, in which case the
			// second request is never sent.
			System.err.println("Autenticazione non riuscita");
		}
		
	}
	
}
