package Telbetix.smeui.uicomm.mail;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Invio per posta (SMTP) del documento di una funzione di invio (modo MAIL).
 *
 * I campi del messaggio (DA mittente, A destinatari, CC, CN copia nascosta, OG oggetto, TX testo,
 * AL file allegato) si leggono dall'INPUT o dai parametri della funzione, altrimenti dagli
 * attributi di Setup/Program/SND del documento. Il server SMTP si legge dagli attributi Server,
 * Port, User e Password di SND o dalle variabili SMTP_SERVER, SMTP_PORT, SMTP_USER, SMTP_PASSWORD.
 * Il documento stesso è allegato in XML.
 */
public class UIMailModule {

	private GenericGuiEvent iEvent;
	private MainGuiFrame iMainFrame;
	private UIFunInputStructure iFunInputStructure;
	private Document iXmlDocument;

	public UIMailModule(GenericGuiEvent aEvent, MainGuiFrame aFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		iEvent = aEvent;
		iMainFrame = aFrame;
		iFunInputStructure = aFunInputStructure;
		iXmlDocument = aXmlDocument;
	}

	/**
	 * Compone e invia il messaggio; true se il server lo ha accettato
	 */
	public boolean work() {
		String vTo = getField("A", null);
		if (StringUtility.isEmpty(vTo)) {
			LogManager.warn(LogManager.LOGGER.ALL, "UIMailModule: destinatario (A) non indicato, messaggio non inviato");
			return false;
		}
		String vServer = getField("Server", "SMTP_SERVER");
		String vPort = getField("Port", "SMTP_PORT");
		final String vUser = getField("User", "SMTP_USER");
		final String vPassword = getField("Password", "SMTP_PASSWORD");

		Properties vProps = new Properties();
		vProps.put("mail.smtp.host", StringUtility.isEmpty(vServer) ? "localhost" : vServer);
		if (StringUtility.isNotEmpty(vPort)) {
			vProps.put("mail.smtp.port", vPort);
		}
		Authenticator vAuth = null;
		if (StringUtility.isNotEmpty(vUser)) {
			vProps.put("mail.smtp.auth", "true");
			vAuth = new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(vUser, vPassword);
				}
			};
		}
		try {
			Session vSession = Session.getInstance(vProps, vAuth);
			MimeMessage vMessage = new MimeMessage(vSession);
			String vFrom = getField("DA", null);
			if (StringUtility.isNotEmpty(vFrom)) {
				vMessage.setFrom(new InternetAddress(vFrom));
			} else {
				vMessage.setFrom();
			}
			vMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(vTo.replace(';', ',')));
			String vCc = getField("CC", null);
			if (StringUtility.isNotEmpty(vCc)) {
				vMessage.setRecipients(Message.RecipientType.CC, InternetAddress.parse(vCc.replace(';', ',')));
			}
			String vCn = getField("CN", null);
			if (StringUtility.isNotEmpty(vCn)) {
				vMessage.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(vCn.replace(';', ',')));
			}
			String vSubject = getField("OG", null);
			vMessage.setSubject(vSubject == null ? "" : vSubject);

			MimeMultipart vMultipart = new MimeMultipart();
			MimeBodyPart vText = new MimeBodyPart();
			String vBody = getField("TX", null);
			vText.setText(vBody == null ? "" : vBody);
			vMultipart.addBodyPart(vText);
			String vAttachment = getField("AL", null);
			if (StringUtility.isNotEmpty(vAttachment) && new File(vAttachment).isFile()) {
				MimeBodyPart vFilePart = new MimeBodyPart();
				vFilePart.setDataHandler(new DataHandler(new FileDataSource(vAttachment)));
				vFilePart.setFileName(new File(vAttachment).getName());
				vMultipart.addBodyPart(vFilePart);
			}
			if (iXmlDocument != null) {
				MimeBodyPart vXmlPart = new MimeBodyPart();
				vXmlPart.setDataHandler(new DataHandler(new ByteArrayDataSource(iXmlDocument.asXML(), "text/xml")));
				vXmlPart.setFileName("document.xml");
				vMultipart.addBodyPart(vXmlPart);
			}
			vMessage.setContent(vMultipart);
			Transport.send(vMessage);
			LogManager.info(LogManager.LOGGER.ALL, "UIMailModule: messaggio inviato a " + vTo);
			return true;
		} catch (Exception e) {
			LogManager.error("UIMailModule: invio del messaggio a " + vTo + " fallito", e);
			return false;
		}
	}

	/**
	 * Valore di un campo: INPUT o parametri della funzione, poi attributo di SND, poi variabile
	 */
	private String getField(String aName, String aVariable) {
		String vRet = null;
		if (iFunInputStructure != null) {
			vRet = iFunInputStructure.getInputValue(aName);
			if (StringUtility.isEmpty(vRet)) {
				vRet = iFunInputStructure.getParamValue(aName);
			}
		}
		if (StringUtility.isEmpty(vRet) && iXmlDocument != null && iXmlDocument.getRootElement() != null) {
			Element vSnd = (Element) iXmlDocument.getRootElement().selectSingleNode("Setup/Program/SND");
			if (vSnd != null) {
				vRet = vSnd.attributeValue(aName);
			}
		}
		if (StringUtility.isEmpty(vRet) && aVariable != null) {
			vRet = UIVariableManager.getVarValue(aVariable);
		}
		return vRet;
	}
}
