package Telbetix.smens.manager.mail;

import com.sun.mail.smtp.SMTPMessage;
import com.sun.mail.smtp.SMTPTransport;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.URLName;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * Manual test. args[0] selects the server and account: OMB, GMAIL, or anything else for the
 * default. args[1] "TLS" selects STARTTLS on port 587; any other value selects SSL on port 465.
 */
public class TestSecureSMTP
{
  public static void main(String[] args)
  {
    String vWho = "SMEA";
    int vPort = 465;
    if (args.length > 0)
      vWho = args[0];

    String vType = "S";
    if (args.length > 1)
      vType = args[1];

    Session session = null;

    // These are the JVM's system properties, so the settings stay in force for the rest of the
    // process.
    Properties props = System.getProperties();
    if ("TLS".equalsIgnoreCase(vType))
    {
      System.out.println("Connessione tramite STARTTLS");
      vPort = 587;
      props.put("mail.smtp.starttls.enable", "true");
    }
    else
    {
      System.out.println("Connessione via SSL");
      props.setProperty("mail.smtp.socketFactory.class",
          "javax.net.ssl.SSLSocketFactory");
    }

    props.put("mail.smtp.auth", "true");

    InternetAddress vSender = null;
    String vServerName = null;
    if ("OMB".equalsIgnoreCase(vWho))
    {
      vServerName = "sendm.cert.legalmail.it";
      try
      {
        vSender = new InternetAddress("mailbox@certmail.example");
      }
      catch (AddressException e1)
      {
        e1.printStackTrace();
      }
        try
        {
          Authenticator aut = new SimpleBatchAuthenticator("USER", "PASSWORD");
          session = Session.getDefaultInstance(props, aut);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    } 
    else if ("GMAIL".equalsIgnoreCase(vWho))
    {
      vServerName = "smtp.gmail.com";
      try
      {
        vSender = new InternetAddress("test@gmail.com");
      }
      catch (AddressException e1)
      {
        e1.printStackTrace();
      }
      try
      {
        Authenticator aut = new SimpleBatchAuthenticator("test@gmail.com", "****************");
        session = Session.getDefaultInstance(props, aut);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      vServerName = "smtps.pec.aruba.it";
      try
      {
        vSender = new InternetAddress("sender@pec.example");
      }
      catch (AddressException e1)
      {
        e1.printStackTrace();
      }
      try
      {
        Authenticator aut = new SimpleBatchAuthenticator("sender@pec.example", "PASSWORD");
        session = Session.getDefaultInstance(props, aut);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    session.setDebug(true);

    try
    {
      SMTPMessage m_msg = new SMTPMessage(session);
      
      m_msg.setFrom(vSender);
      m_msg.setRecipient(Message.RecipientType.TO, new InternetAddress(
          "recipient3@mail.example"));
      m_msg.setHeader("X-TipoRicevuta", "completa");
      // allow 8bit MIME transport when the server supports it
      m_msg.setAllow8bitMIME(true);

      /*
       * This method allows you to select the valid notifications options
       * specified in section 6.1 of RFC 3461. No options are set or unset if
       * only the NOTIFY keyword is specified. "NOTIFY=SUCCESS" is sent if
       * only the SUCCESS option is set to true. "NOTIFY=NEVER" is sent if the
       * NEVER option is set. Otherwise "NOTIFY=FAILURE,DELAY" or some
       * combination of the three options is sent if they are set. If a server
       * does not support notifications, these options are likely to be
       * ignored by the server.
       */
      m_msg.setNotifyOptions(SMTPMessage.NOTIFY_FAILURE);

      /*
       * This method allows you to set the RETURN option specified in section
       * 4.3 of RFC 1891. RETURN=HDRS is sent if set to RET_HDRS. RETURN=FULL
       * is sent if set to RET_FULL. Otherwise, no RETURN option is sent. If
       * a server does not support notifications, these options are likely to
       * be ignored by the server.
       */
      m_msg.setReturnOption(SMTPMessage.RETURN_HDRS);
      m_msg.setSubject("Oggetto mail da Java");
      m_msg.setText("messaggio di prova da client Java SMTP/S");

      // saveChanges fills in the Message-ID header that is printed after sending.
      m_msg.saveChanges();

      // Opens a TLS socket to the same host and port first, so an unreachable server fails here
      // before any SMTP exchange. This socket is not used afterwards.
      SocketFactory socketFactory = SSLSocketFactory.getDefault();
      socketFactory.createSocket(vServerName, vPort).close();

      System.out
          .println("Creato socket SSL su " + vServerName + " porta " + vPort);
      // The socket factory property set earlier decides whether this transport connects over SSL
      // or over plain SMTP upgraded with STARTTLS.
      URLName urln = new URLName("smtp", vServerName, vPort, null, null,null);
      SMTPTransport t=new SMTPTransport(session, urln);      
      try
      {
        t.connect();
        // getAllRecipients holds only the single TO address set above.
        t.sendMessage(m_msg, m_msg.getAllRecipients());
        System.out.println("send - OK - MessageID=" + m_msg.getMessageID());
      }
      finally
      {
        t.close();
      }
    }
    catch (Exception me)
    {
      me.printStackTrace();
    }
  }
}
