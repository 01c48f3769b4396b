package Telbetix.smens.manager;

import Telbetix.smens.ExitCode;
import Telbetix.smens.SystemManager;
import Telbetix.smens.manager.mail.SimpleBatchAuthenticator;
import Telbetix.smens.utility.FileUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.AuthenticationFailedException;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Invio di posta SMTP (javax.mail). Il risultato va in SystemManager.EXIT_CODE: 90 inviata,
 * 91 NOTIFY, 92 CC, 93 BCC, 94 FROM, 95 ATTACH, 96 PWDAUTH, 97 USERAUTH, 98 server SMTP,
 * 99 errore generico. Il valore "NONE" (o vuoto, o null) vale come campo assente; il server
 * puo' essere "host" o "host:porta".
 */
public class MailManager {

	public MailManager() {
	}

	private static boolean isEmpty(String aValue) {
		return aValue == null || "".equals(aValue.trim()) || "NONE".equalsIgnoreCase(aValue.trim());
	}

	/**
	 * @param aTo           destinatari (separati da virgola)
	 * @param aFrom         mittente
	 * @param aServer       server SMTP, "host" o "host:porta"
	 * @param aAttach       file da allegare
	 * @param aText         testo
	 * @param aSubject      oggetto
	 * @param aDebug        debug di javax.mail
	 * @param aHtml         testo in HTML
	 * @param aSaveMsgPath  cartella in cui salvare il messaggio inviato (.eml)
	 * @param aCc           destinatari in copia
	 * @param aDeliveryRcpt indirizzo per la ricevuta di consegna (Return-Receipt-To)
	 * @param aBcc          destinatari in copia nascosta
	 * @param aNotifyTo     indirizzo per la notifica di lettura
	 * @param aPriority     priorita' (X-Priority), -1 nessuna
	 * @param aESMTP        usa EHLO
	 * @param aDomain       dominio con cui presentarsi al server
	 * @param aAuth         autenticazione SMTP
	 * @param aUser         utente per l'autenticazione
	 * @param aPwd          password per l'autenticazione
	 */
	public void sendMail(String aTo, String aFrom, String aServer, String aAttach, String aText, String aSubject,
			boolean aDebug, boolean aHtml, String aSaveMsgPath, String aCc, String aDeliveryRcpt, String aBcc,
			String aNotifyTo, int aPriority, boolean aESMTP, String aDomain, boolean aAuth, String aUser, String aPwd) {
		SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_ERROR;
		if (isEmpty(aServer)) {
			SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_SERVER;
			return;
		}
		if (aAuth && isEmpty(aUser)) {
			SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_USER;
			return;
		}
		if (aAuth && isEmpty(aPwd)) {
			SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_PASS;
			return;
		}
		Session vSession = getSession(aServer, aDebug, aESMTP, aDomain, aAuth, aUser, aPwd);
		MimeMessage vMsg = new MimeMessage(vSession);
		try {
			try {
				vMsg.setFrom(new InternetAddress(aFrom));
			} catch (AddressException e) {
				SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_FROM;
				return;
			}
			vMsg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(aTo));
			try {
				if (!isEmpty(aCc)) vMsg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(aCc));
			} catch (AddressException e) {
				SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_CC;
				return;
			}
			try {
				if (!isEmpty(aBcc)) vMsg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(aBcc));
			} catch (AddressException e) {
				SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_BCC;
				return;
			}
			try {
				if (!isEmpty(aNotifyTo)) vMsg.setHeader("Disposition-Notification-To", new InternetAddress(aNotifyTo).toString());
				if (!isEmpty(aDeliveryRcpt)) vMsg.setHeader("Return-Receipt-To", new InternetAddress(aDeliveryRcpt).toString());
			} catch (AddressException e) {
				SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_NOTIFY;
				return;
			}
			if (aPriority > 0) vMsg.setHeader("X-Priority", "" + aPriority);
			vMsg.setSubject(aSubject == null ? "" : aSubject);
			vMsg.setSentDate(new Date());
			String vText = aText == null ? "" : aText;
			String vType = aHtml ? "text/html" : "text/plain";
			if (isEmpty(aAttach)) {
				vMsg.setContent(vText, vType);
			} else {
				File vAttach = FileUtility.getFile(aAttach.trim());
				if (!vAttach.exists()) {
					SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_ATTACH;
					return;
				}
				MimeBodyPart vTextPart = new MimeBodyPart();
				vTextPart.setContent(vText, vType);
				MimeBodyPart vFilePart = new MimeBodyPart();
				vFilePart.setDataHandler(new DataHandler(new FileDataSource(vAttach)));
				vFilePart.setFileName(vAttach.getName());
				Multipart vMulti = new MimeMultipart();
				vMulti.addBodyPart(vTextPart);
				vMulti.addBodyPart(vFilePart);
				vMsg.setContent(vMulti);
			}
			vMsg.saveChanges();
			send(vMsg, aSaveMsgPath);
		} catch (MessagingException e) {
			SystemManager.println("Errore nell'invio della mail: " + e.toString());
		}
	}

	/**
	 * Invia un messaggio gia' composto in un file .eml (allegati compresi).
	 */
	public void sendMail(File aMsgFile, String aServer, String aSaveMsgPath) {
		SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_ERROR;
		if (isEmpty(aServer)) {
			SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_SERVER;
			return;
		}
		try {
			java.io.InputStream vIn = new java.io.FileInputStream(aMsgFile);
			MimeMessage vMsg;
			try {
				vMsg = new MimeMessage(getSession(aServer, false, true, null, false, null, null), vIn);
			} finally {
				vIn.close();
			}
			send(vMsg, aSaveMsgPath);
		} catch (IOException e) {
			SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_ATTACH;
			SystemManager.println(e.toString());
		} catch (MessagingException e) {
			SystemManager.println("Errore nell'invio della mail: " + e.toString());
		}
	}

	private void send(MimeMessage aMsg, String aSaveMsgPath) throws MessagingException {
		try {
			Transport.send(aMsg);
		} catch (SendFailedException e) {
			SystemManager.println("Destinatari non validi: " + e.toString());
			return;
		} catch (AuthenticationFailedException e) {
			SystemManager.println("Autenticazione SMTP rifiutata: " + e.toString());
			return;
		} catch (MessagingException e) {
			// connessione al server fallita
			SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_NO_SERVER;
			SystemManager.println("Server di posta non raggiungibile: " + e.toString());
			return;
		}
		SystemManager.EXIT_CODE = ExitCode.E_MAIL_TO_OK;
		if (!isEmpty(aSaveMsgPath)) {
			try {
				File vDir = FileUtility.getFile(aSaveMsgPath.trim());
				vDir.mkdirs();
				File vFile = new File(vDir, "MAIL_" + System.currentTimeMillis() + ".eml");
				OutputStream vOut = new FileOutputStream(vFile);
				boolean vSaved = false;
				try {
					aMsg.writeTo(vOut);
					vSaved = true;
				} finally {
					vOut.close();
					if (!vSaved) vFile.delete();
				}
			} catch (IOException e) {
				SystemManager.println("Mail inviata ma non salvata: " + e.toString());
			}
		}
	}

	private Session getSession(String aServer, boolean aDebug, boolean aESMTP, String aDomain, boolean aAuth,
			String aUser, String aPwd) {
		Properties vProps = new Properties();
		String vHost = aServer.trim();
		int vColon = vHost.lastIndexOf(':');
		if (vColon > 0) {
			vProps.put("mail.smtp.port", vHost.substring(vColon + 1));
			vHost = vHost.substring(0, vColon);
		}
		vProps.put("mail.smtp.host", vHost);
		vProps.put("mail.smtp.ehlo", aESMTP ? "true" : "false");
		if (!isEmpty(aDomain)) vProps.put("mail.smtp.localhost", aDomain);
		Authenticator vAuth = null;
		if (aAuth) {
			vProps.put("mail.smtp.auth", "true");
			vAuth = new SimpleBatchAuthenticator(aUser, aPwd);
		}
		Session vSession = Session.getInstance(vProps, vAuth);
		vSession.setDebug(aDebug);
		return vSession;
	}
}
