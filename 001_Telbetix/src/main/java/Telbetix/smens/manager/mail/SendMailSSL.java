/*
 * Sends mail through an SMTP server over an SSL socket, logging in with a username and password.
 * The constructor builds the Properties and a Session whose authenticator supplies iUser and
 * iPassword. getMessage builds a fixed test message on a given session, and send hands a message
 * to the SMTP transport. main runs that sequence: construct, getSession, getMessage with that
 * session, then send.
 */
package Telbetix.smens.manager.mail;

import com.sun.mail.smtp.SMTPMessage;
import com.sun.mail.smtp.SMTPTransport;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendMailSSL
{
  /**
   * The authenticator reads these fields when credentials are requested rather than copying them
   * at construction.
   */
  public String iUser = null;
  public String iPassword = null;
  public String iHost = null;
  public String iPort = null;
  private Session iSession = null;
  Properties iProperties = new Properties();

  public SendMailSSL(String aHost, String aPort, String aUser, String aPassword)
  {
    iHost = aHost;
    iPort = aPort;
    iUser = aUser;
    iPassword = aPassword;

    // Because the socketFactory class is SSLSocketFactory and fallback is false, the connection to
    // iPort starts with SSL, and a failed SSL connect is not retried on a plain socket.
    iProperties.put("mail.transport.protocol", "smtps");
    iProperties.put("mail.smtp.auth.ssl.enable", "true");
    iProperties.put("mail.smtp.host", iHost);
    iProperties.put("mail.smtp.socketFactory.port", iPort);
    iProperties.put("mail.smtp.socketFactory.class",
        "javax.net.ssl.SSLSocketFactory");
    iProperties.setProperty("mail.smtp.socketFactory.fallback", "false");
    iProperties.put("mail.smtp.auth", "true");
    iProperties.put("mail.smtp.port", iPort);
    iProperties.put("mail.smtp.ssl.checkserveridentity", "true");
    iProperties.put("mail.smtp.starttls.enable", "true");

    // getInstance returns a new session that uses this instance's properties and authenticator.
    iSession = Session.getInstance(iProperties,
        new javax.mail.Authenticator()
        {
          protected PasswordAuthentication getPasswordAuthentication()
          {
            return new PasswordAuthentication(iUser, iPassword);
          }
        });

  }

  public Session getSession()
  {
    return iSession;
  }

  /**
   * Builds a fixed test message on aSession, from iUser to a fixed recipient, so iUser must parse
   * as an email address. Any MessagingException, including a bad address, is rethrown unchecked,
   * so the method never returns null.
   */
  public Message getMessage(Session aSession)
  {
    SMTPMessage message = null;
    try
    {
      message = new SMTPMessage(aSession);
      message.setFrom(new InternetAddress(iUser));
      message.setRecipients(Message.RecipientType.TO,
          InternetAddress.parse("recipient@mail.example"));
      message.setSubject("Testing Subject");
      message.setText("Ciao,\n\n a domaniiiiiiiii!!");
      return message;
    }
    catch (MessagingException e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * The static SMTPTransport.send uses the session attached to aMessage rather than iSession. The
   * message must therefore be built on getSession() for these properties and credentials to apply,
   * as main does.
   */
  public void send(Message aMessage) throws MessagingException
  {
    SMTPTransport vTransport = (SMTPTransport) iSession
        .getTransport("smtp");
    SMTPTransport.send(aMessage);

    System.out.println("Done");
  }

  public static void main(String[] args)
  {
    SendMailSSL vSender = new SendMailSSL("server.pec-email.com",
        "465", "UTENTE", "PASSWORD");
    Session vSession = vSender.getSession();
    // Debug makes the library print the SMTP exchange to the console.
    vSession.setDebug(true);
    Message vMsg = vSender.getMessage(vSession);
    try
    {
      vSender.send(vMsg);
    }
    catch (MessagingException e)
    {
      e.printStackTrace();
    }
  }

  public static void main_old(String[] args)
  {

    Properties props = new Properties();
    props.put("mail.smtp.host", "server.pec-email.com");
    props.put("mail.smtp.socketFactory.port", "465");
    props.put("mail.smtp.socketFactory.class",
        "javax.net.ssl.SSLSocketFactory");
    props.put("mail.smtp.auth", "true");
    props.put("mail.smtp.port", "465");
    props.put("mail.smtp.debug", "true");

    // getDefaultInstance returns the JVM-wide default session, so the properties and authenticator
    // from the first call stay in effect for later calls, unlike the per-instance getInstance used
    // by the constructor.
    Session session = Session.getDefaultInstance(props,
        new javax.mail.Authenticator()
        {
          protected PasswordAuthentication getPasswordAuthentication()
          {
            return new PasswordAuthentication("fatture@indirizzopec",
                "***************");
          }
        });

    session.setDebug(true);

    try
    {

      Message message = new MimeMessage(session);
      message.setFrom(new InternetAddress("test@gmail.com"));
      message.setRecipients(Message.RecipientType.TO,
          InternetAddress.parse("recipient2@mail.example"));
      message.setSubject("Testing Subject");
      message.setText("Ciao,\n\n a domaniiiiiiiii!!");

      // Transport.send connects with the message's session, sends to all of its recipients and
      // closes the connection.
      Transport.send(message);

      System.out.println("Done");

    }
    catch (MessagingException e)
    {
      throw new RuntimeException(e);
    }
  }
}
