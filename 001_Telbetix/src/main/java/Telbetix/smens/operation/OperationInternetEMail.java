package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.io.File;
import java.util.Vector;

//Classe che rappresenta un'operazione di Invio E-Mail ( EMAIL );
public class OperationInternetEMail extends OperationInternet
{


  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail )
   *
   * @param address       destinatario
   * @param object        oggetto del messaggio
   * @param text          stringa di testo da trasferire
   * @param origin        file di cui trasferire il contenuto
   * @param from          utente che invia
   * @param server        server-mail
   */
  public OperationInternetEMail( String address,
                                 String object,
                                 String text,
                                 String origin,
                                 String from,
                                 String server) throws UnallowedOperationException
  {
    // Start of a delegation chain. Each shorter constructor fills its missing trailing argument
    // with "NONE" (or -1 for priority) and passes on, until the twelve-argument constructor stores
    // everything.
    this(address, object, text, origin, from, server, "NONE");
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail )
   *
   * @param address       destinatario
   * @param object        oggetto del messaggio
   * @param text          stringa di testo da trasferire
   * @param origin        file di cui trasferire il contenuto
   * @param from          utente che invia
   * @param server        server-mail
   * @param Bcc           copia nascosta
   */
  public OperationInternetEMail( String address,
                                 String object,
                                 String text,
                                 String origin,
                                 String from,
                                 String server,
                                 String Bcc) throws UnallowedOperationException
  {
    // Cc defaults to "NONE" here, while the given Bcc is kept.
    this(address, object, text, origin, from, server, Bcc, "NONE");
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail )
   *
   * @param address       destinatario
   * @param object        oggetto del messaggio
   * @param text          stringa di testo da trasferire
   * @param origin        file di cui trasferire il contenuto
   * @param from          utente che invia
   * @param server        server-mail
   * @param Bcc           copia nascosta
   * @param Cc            copia
   */
  public OperationInternetEMail( String address,
                                 String object,
                                 String text,
                                 String origin,
                                 String from,
                                 String server,
                                 String Bcc,
                                 String Cc) throws UnallowedOperationException
  {
    // Supplies notification "NONE" and priority -1 together and goes straight to the ten-argument
    // form, skipping the priority-only overload.
    this(address, object, text, origin, from, server, Bcc, Cc, "NONE", -1);
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail )
   *
   * @param address       destinatario
   * @param object        oggetto del messaggio
   * @param text          stringa di testo da trasferire
   * @param origin        file di cui trasferire il contenuto
   * @param from          utente che invia
   * @param server        server-mail
   * @param Bcc           copia nascosta
   * @param Cc            copia
   * @param priority      priorità dell'e-mail
   */
  public OperationInternetEMail( String address,
                                 String object,
                                 String text,
                                 String origin,
                                 String from,
                                 String server,
                                 String Bcc,
                                 String Cc,
                                 int priority) throws UnallowedOperationException
  {
    // Notification defaults to "NONE", and the given priority is kept.
    this(address, object, text, origin, from, server, Bcc, Cc, "NONE", priority);
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail )
   *
   * @param address       destinatario
   * @param object        oggetto del messaggio
   * @param text          stringa di testo da trasferire
   * @param origin        file di cui trasferire il contenuto
   * @param from          utente che invia
   * @param server        server-mail
   * @param Bcc           copia nascosta
   * @param Cc            copia
   * @param notification  notifica
   */
  public OperationInternetEMail( String address,
                                 String object,
                                 String text,
                                 String origin,
                                 String from,
                                 String server,
                                 String Bcc,
                                 String Cc,
                                 String notification) throws UnallowedOperationException
  {
    // When only a notification is given, the priority defaults to -1.
    this(address, object, text, origin, from, server, Bcc, Cc, notification, -1);
  }
  //----------------------------------------------------------------




  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail )
   *
   * @param address       destinatario
   * @param object        oggetto del messaggio
   * @param text          stringa di testo da trasferire
   * @param origin        file di cui trasferire il contenuto
   * @param from          utente che invia
   * @param server        server-mail
   * @param Bcc           copia nascosta
   * @param Cc            copia
   * @param notification  notifica
   * @param priority      priorità dell'e-mail
   */
  public OperationInternetEMail( String address,
                                 String object,
                                 String text,
                                 String origin,
                                 String from,
                                 String server,
                                 String Bcc,
                                 String Cc,
                                 String notification,
                                 int priority) throws UnallowedOperationException
  {
    // The delivery receipt recipient defaults to "NONE".
    this(address, object, text, origin, from, server, Bcc, Cc, notification, priority, "NONE");
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail )
   *
   * @param address       destinatario
   * @param object        oggetto del messaggio
   * @param text          stringa di testo da trasferire
   * @param origin        file di cui trasferire il contenuto
   * @param from          utente che invia
   * @param server        server-mail
   * @param Bcc           copia nascosta
   * @param Cc            copia
   * @param notification  notifica
   * @param priority      priorità dell'e-mail
   * @param deliveryRcpt      recipiente per l'avviso di ricezione
   */
  public OperationInternetEMail( String address,
                                 String object,
                                 String text,
                                 String origin,
                                 String from,
                                 String server,
                                 String Bcc,
                                 String Cc,
                                 String notification,
                                 int priority,
                                 String deliveryRcpt) throws UnallowedOperationException
  {
    // saveMsgPath defaults to "NONE". For example, the six-argument form ends with Bcc, Cc,
    // notification, deliveryRcpt and saveMsgPath all "NONE", and priority stored as "-1".
    this(address, object, text, origin, from, server, Bcc, Cc, notification, priority, deliveryRcpt, "NONE");
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail )
   *
   * @param address       destinatario
   * @param object        oggetto del messaggio
   * @param text          stringa di testo da trasferire
   * @param origin        file di cui trasferire il contenuto
   * @param from          utente che invia
   * @param server        server-mail
   * @param Bcc           copia nascosta
   * @param Cc            copia
   * @param notification  notifica
   * @param priority      priorità dell'e-mail
   * @param deliveryRcpt      recipiente per l'avviso di ricezione
   * @param saveMsgPath       path di salvataggio dell'e-mail inviata
   */
  public OperationInternetEMail( String address,
                                 String object,
                                 String text,
                                 String origin,
                                 String from,
                                 String server,
                                 String Bcc,
                                 String Cc,
                                 String notification,
                                 int priority,
                                 String deliveryRcpt,
                                 String saveMsgPath) throws UnallowedOperationException
  {
    // The superclass constructors check the type INTERNET and the subtype E_MAIL and can throw
    // before any data is built.
    super( OperationInternet.E_MAIL );

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader   = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    //Crea i dati per l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    vHeader.addElement( "Indirizzo" );
    // This layout has 14 keys. It matches the message-file constructor, so both forms expose the
    // same set of names. Only the message-file constructor fills "MsgDataPath".
    vHeader.addElement( "Orig_File_Path" );
    vHeader.addElement( "Testo" );
    vHeader.addElement( "Oggetto" );
    vHeader.addElement( "Tipo_Operazione" );
    vHeader.addElement( "Internet_Server" );
    vHeader.addElement( "Utente" );
    vHeader.addElement( "Cc" );
    vHeader.addElement( "Bcc" );
    vHeader.addElement( "Notification" );
    vHeader.addElement( "Priority" );
    vHeader.addElement( "Delivery" );
    vHeader.addElement( "SaveMsgPath" );
    vHeader.addElement( "MsgDataPath" );
    //--------------------------------------------------------------------

    super.setCommunicationData(
       new CommunicationData( vHeader ) );

    // setCommunicationData ran just above, so every value goes into the new 14-key object.
    // Arguments are stored as passed, with no check for null or empty.
    iCommunicationData.setValue( "Indirizzo", address );
    // Always E_MAIL_TO, whatever the Cc or Bcc recipients are.
    iCommunicationData.setValue( "Tipo_Operazione", OperationGeneric.E_MAIL_TO );
    iCommunicationData.setValue( "Orig_File_Path", origin );
    iCommunicationData.setValue( "Oggetto", object );
    iCommunicationData.setValue( "Testo", text );
    iCommunicationData.setValue( "Internet_Server", server );
    iCommunicationData.setValue( "Utente", from );
    iCommunicationData.setValue( "Cc", Cc );
    iCommunicationData.setValue( "Bcc", Bcc );
    iCommunicationData.setValue( "Notification", notification );
    // Priority is stored as text, so -1 becomes "-1" and 3 becomes "3".
    iCommunicationData.setValue( "Priority", "" + priority );
    iCommunicationData.setValue( "Delivery", deliveryRcpt );
    iCommunicationData.setValue( "SaveMsgPath", saveMsgPath );
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail )
   *
   * @param aMsgFile   messaggio da inviare
   */
  public OperationInternetEMail( File aMsgFile,
                                 String server,
                                 String saveMsgPath) throws UnallowedOperationException
  {
    // Message-file form: the message comes from a file, so the address, subject, text and
    // recipient fields are left empty.
    super( OperationInternet.E_MAIL );

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader   = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    //Crea i dati per l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    vHeader.addElement( "Indirizzo" );
    // These are the same 14 keys as the detailed constructor, so anything reading the data sees
    // one layout for both forms.
    vHeader.addElement( "Orig_File_Path" );
    vHeader.addElement( "Testo" );
    vHeader.addElement( "Oggetto" );
    vHeader.addElement( "Tipo_Operazione" );
    vHeader.addElement( "Internet_Server" );
    vHeader.addElement( "Utente" );
    vHeader.addElement( "Cc" );
    vHeader.addElement( "Bcc" );
    vHeader.addElement( "Notification" );
    vHeader.addElement( "Priority" );
    vHeader.addElement( "Delivery" );
    vHeader.addElement( "SaveMsgPath" );
    vHeader.addElement( "MsgDataPath" );
    //--------------------------------------------------------------------

    super.setCommunicationData(
       new CommunicationData( vHeader ) );

    // The unused fields are empty strings here, not the "NONE" that the delegating constructors
    // supply.
    iCommunicationData.setValue( "Indirizzo", "" );
    iCommunicationData.setValue( "Tipo_Operazione", OperationGeneric.E_MAIL_TO );
    iCommunicationData.setValue( "Orig_File_Path", "" );
    iCommunicationData.setValue( "Oggetto", "" );
    iCommunicationData.setValue( "Testo", "" );
    iCommunicationData.setValue( "Internet_Server", server );
    iCommunicationData.setValue( "Utente", "" );
    iCommunicationData.setValue( "Cc", "" );
    iCommunicationData.setValue( "Bcc", "" );
    iCommunicationData.setValue( "Notification", "" );
    // Priority is "" in this form, unlike the "-1" default of the delegating constructors.
    iCommunicationData.setValue( "Priority", "" );
    iCommunicationData.setValue( "Delivery", "" );
    iCommunicationData.setValue( "SaveMsgPath", saveMsgPath );
    // The path is resolved to an absolute path now, against the current working directory. A null
    // file throws here.
    iCommunicationData.setValue( "MsgDataPath", aMsgFile.getAbsolutePath() );
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail contenete solo testo )
   *
   * @param address       destinatario
   * @param object        oggetto del messaggio
   * @param text          testo della comunicazione
   * @param from          utente che invia
   * @param mailServer    server-mail
   */
  public OperationInternetEMail( String address,
                                 String object,
                                 String text,
                                 String from,
                                 String mailServer) throws UnallowedOperationException
  {
    // Text-only form. There is no attachment, and the layout is a smaller 7-key one.
    super( OperationInternet.E_MAIL );

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader   = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    //Crea i dati per l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    vHeader.addElement( "Indirizzo" );
    // Only 7 keys. Cc, Bcc, Notification, Priority, Delivery, SaveMsgPath and MsgDataPath are not
    // part of this layout.
    vHeader.addElement( "Orig_File_Path" );
    vHeader.addElement( "Oggetto" );
    vHeader.addElement( "Testo" );
    vHeader.addElement( "Tipo_Operazione" );
    vHeader.addElement( "Internet_Server" );
    vHeader.addElement( "Utente" );
    //--------------------------------------------------------------------

    super.setCommunicationData(
       new CommunicationData( vHeader ) );

    iCommunicationData.setValue( "Indirizzo", address );
    iCommunicationData.setValue( "Tipo_Operazione", OperationGeneric.E_MAIL_TO );
    // The attachment path is an empty string, not null.
    iCommunicationData.setValue( "Orig_File_Path", "" );
    iCommunicationData.setValue( "Oggetto", object );
    iCommunicationData.setValue( "Testo", text );
    iCommunicationData.setValue( "Internet_Server", mailServer );
    iCommunicationData.setValue( "Utente", from );
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail contenete solo l'oggetto )
   *
   * @param address       destinatario
   * @param object        oggetto del messaggio
   * @param from          utente che invia
   * @param mailServer    server-mail
   */
  public OperationInternetEMail( String address,
                                 String object,
                                 String from,
                                 String mailServer) throws UnallowedOperationException
  {
    // Subject-only form with the same 7-key layout as the text-only constructor.
    super( OperationInternet.E_MAIL );

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader   = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    //Crea i dati per l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    vHeader.addElement( "Indirizzo" );
    // Only 7 keys, with no Cc, Bcc, priority, receipt or save path entries.
    vHeader.addElement( "Orig_File_Path" );
    vHeader.addElement( "Oggetto" );
    vHeader.addElement( "Testo" );
    vHeader.addElement( "Tipo_Operazione" );
    vHeader.addElement( "Internet_Server" );
    vHeader.addElement( "Utente" );
    //--------------------------------------------------------------------

    super.setCommunicationData(
       new CommunicationData( vHeader ) );

    iCommunicationData.setValue( "Indirizzo", address );
    iCommunicationData.setValue( "Tipo_Operazione", OperationGeneric.E_MAIL_TO );
    iCommunicationData.setValue( "Orig_File_Path", "" );
    iCommunicationData.setValue( "Oggetto", object );
    // The body is an empty string, not null.
    iCommunicationData.setValue( "Testo", "" );
    iCommunicationData.setValue( "Internet_Server", mailServer );
    iCommunicationData.setValue( "Utente", from );
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetMail. ( per invio di una
   * comunicazione per e-mail contenete solo l'indirizzo )
   *
   * @param address       destinatario
   * @param from          utente che invia
   * @param mailServer    server-mail
   */
  public OperationInternetEMail( String address,
                                 String from,
                                 String mailServer ) throws UnallowedOperationException
  {
    // Address-only form. Subject, text and attachment are all stored as empty strings.
    super( OperationInternet.E_MAIL );

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader   = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    //Crea i dati per l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    vHeader.addElement( "Indirizzo" );
    // Only 7 keys, the same layout as the other short constructors.
    vHeader.addElement( "Orig_File_Path" );
    vHeader.addElement( "Oggetto" );
    vHeader.addElement( "Testo" );
    vHeader.addElement( "Tipo_Operazione" );
    vHeader.addElement( "Internet_Server" );
    vHeader.addElement( "Utente" );
    //--------------------------------------------------------------------

    super.setCommunicationData(
       new CommunicationData( vHeader ) );

    iCommunicationData.setValue( "Indirizzo", address );
    iCommunicationData.setValue( "Tipo_Operazione", OperationGeneric.E_MAIL_TO );
    iCommunicationData.setValue( "Orig_File_Path", "" );
    iCommunicationData.setValue( "Oggetto", "" );
    iCommunicationData.setValue( "Testo", "" );
    iCommunicationData.setValue( "Internet_Server", mailServer );
    iCommunicationData.setValue( "Utente", from );
  }
  //----------------------------------------------------------------


  //----------------------------------------------------------------
  /**
   * <DOC>
   * Esegui le istruzioni demandate alla classe.
   * </DOC>
   */
  public void doIt()
  {
  }

  public int getSubtype()
  {
    // This is the same E_MAIL code passed to the superclass constructor.
    return OperationInternet.E_MAIL;
  }
  //----------------------------------------------------------------

}
