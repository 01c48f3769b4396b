package Telbetix.smens.manager.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * SimpleBatchAuthenticator: Utility classe per la gestione dell'authenticazione in operazioni del package
 * javax.mail, contenente un set statico di informazioni di autenticazione
 * specificate nel metodo costruttore.
 */
public class SimpleBatchAuthenticator extends Authenticator
{
  /**
   * The same credentials are returned for every request, whatever host, protocol or prompt the
   * request concerns.
   */
  private PasswordAuthentication iAuth = null;

  public SimpleBatchAuthenticator(String user, String password)
  {
    this(new PasswordAuthentication(user, password));
  }

  public SimpleBatchAuthenticator(PasswordAuthentication aAuth)
  {
    iAuth = aAuth;
  }

  /**
   * @return Tha static PasswordAuthentication object passed to constructor.
   */
  public PasswordAuthentication getPasswordAuthentication()
  {
    return iAuth;
  }
}
