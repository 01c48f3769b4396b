/*
 * Wraps an .eml file as a MimeMessage and pulls its body text and parts out of it. The constructor
 * parses the same file bytes twice, once into the superclass and once into iMsgFile. The
 * overridden getters and setters forward to iMsgFile, so a change made through them is not seen by
 * inherited methods that read the superclass copy. The static helpers walk a message's content:
 * getMessageContent picks a text body, and getAttachments sends each part through handlePart.
 * handlePart writes attachment and inline parts to files via saveFile and prints other parts to
 * the console.
 */
package Telbetix.smens.manager.mail;

import Telbetix.smens.SystemManager;
import Telbetix.smens.utility.FileUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class FileSystemMessage extends MimeMessage
{
  File iEmlFile = null;
  /**
   * Second parse of the file, and the state that every forwarding method reads and writes; it
   * stays null if that parse fails, since the constructor only prints the error.
   */
  MimeMessage iMsgFile = null;
  
  /**
   * Resolves the path through FileUtility, then opens the file; a file that cannot be opened
   * raises FileNotFoundException before any parsing.
   */
  public FileSystemMessage(String aMessageFilePath) throws FileNotFoundException, MessagingException
  {
    this(FileUtility.getFile(aMessageFilePath));
  }
  public FileSystemMessage(File aMessageFile) throws FileNotFoundException, MessagingException
  {
    this(new FileInputStream(aMessageFile));
  }
  /**
   * The superclass constructor reads the stream to its end first, so a second MimeMessage can only
   * be built after the file position is moved back. The stream is closed whatever happens, and a
   * failure in the second parse is printed rather than thrown.
   */
  private FileSystemMessage(FileInputStream aMessageStream) throws FileNotFoundException, MessagingException
  {
    super((Session)null, aMessageStream);
    // the wrapped message receives all delegated calls
    try {
      // Changing a FileInputStream's channel position also moves the stream's own read position,
      // so the second parse starts again from byte zero instead of at end of file.
      aMessageStream.getChannel().position(0);
      iMsgFile = new MimeMessage((Session)null, aMessageStream);
    } catch (MessagingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        // Closed in finally so the file handle is released even when the second parse throws.
        aMessageStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Each override from here on forwards to iMsgFile, so setSubject followed by getSubject reads
   * back the new value, while an inherited method such as getMessageID still reads the superclass
   * copy.
   */
  public void addFrom(Address[] addresses) throws MessagingException {
    iMsgFile.addFrom(addresses);
  }
  public void addHeader(String name, String value) throws MessagingException {
    iMsgFile.addHeader(name, value);
  }
  public void addRecipients(RecipientType type, Address[] addresses) throws MessagingException {
    iMsgFile.addRecipients(type, addresses);
  }
  public Enumeration getAllHeaders() throws MessagingException {
    return iMsgFile.getAllHeaders();
  }
  public Object getContent() throws IOException, MessagingException {
    return iMsgFile.getContent();
  }
  public String getContentType() throws MessagingException {
    return iMsgFile.getContentType();
  }
  public DataHandler getDataHandler() throws MessagingException {
    return iMsgFile.getDataHandler();
  }
  public String getDescription() throws MessagingException {
    return iMsgFile.getDescription();
  }
  public String getDisposition() throws MessagingException {
    return iMsgFile.getDisposition();
  }
  public String getFileName() throws MessagingException {
    return iMsgFile.getFileName();
  }
  public Flags getFlags() throws MessagingException {
    return iMsgFile.getFlags();
  }
  public Address[] getFrom() throws MessagingException {
    return iMsgFile.getFrom();
  }
  public String[] getHeader(String name) throws MessagingException {
    return iMsgFile.getHeader(name);
  }
  public InputStream getInputStream() throws IOException, MessagingException {
    return iMsgFile.getInputStream();
  }
  public int getLineCount() throws MessagingException {
    return iMsgFile.getLineCount();
  }
  public Enumeration getMatchingHeaders(String[] names) throws MessagingException {
    return iMsgFile.getMatchingHeaders(names);
  }
  public Enumeration getNonMatchingHeaders(String[] names) throws MessagingException {
    return iMsgFile.getNonMatchingHeaders(names);
  }
  public Date getReceivedDate() throws MessagingException {
    return iMsgFile.getReceivedDate();
  }
  public Address[] getRecipients(RecipientType type) throws MessagingException {
    return iMsgFile.getRecipients(type);
  }
  public Date getSentDate() throws MessagingException {
    return iMsgFile.getSentDate();
  }
  public int getSize() throws MessagingException {
    return iMsgFile.getSize();
  }
  public String getSubject() throws MessagingException {
    return iMsgFile.getSubject();
  }
  public boolean isMimeType(String mimeType) throws MessagingException {
    return iMsgFile.isMimeType(mimeType);
  }
  public void removeHeader(String name) throws MessagingException {
    iMsgFile.removeHeader(name);
  }
  public Message reply(boolean replyToAll) throws MessagingException {
    return null;
  }
  public void saveChanges() throws MessagingException {
    iMsgFile.saveChanges();
  }
  public void setContent(Multipart content) throws MessagingException {
    iMsgFile.setContent(content);
  }
  public void setContent(Object content, String type) throws MessagingException {
    iMsgFile.setContent(content, type);
  }
  public void setDataHandler(DataHandler handler) throws MessagingException {
    iMsgFile.setDataHandler(handler);
  }
  public void setDescription(String description) throws MessagingException {
    iMsgFile.setDescription(description);
  }
  public void setDisposition(String disposition) throws MessagingException {
    iMsgFile.setDisposition(disposition);
  }
  public void setFileName(String fileName) throws MessagingException {
    iMsgFile.setFileName(fileName);
  }
  public void setFlags(Flags flags, boolean set) throws MessagingException {
    iMsgFile.setFlags(flags, set);
  }
  public void setFrom() throws MessagingException {
    iMsgFile.setFrom();
  }
  public void setFrom(Address address) throws MessagingException {
    iMsgFile.setFrom(address);
  }
  public void setHeader(String name, String value) throws MessagingException {
    iMsgFile.setHeader(name, value);
  }
  public void setRecipients(RecipientType type, Address[] addresses) throws MessagingException {
    iMsgFile.setRecipients(type, addresses);
  }
  public void setSentDate(Date date) throws MessagingException {
    iMsgFile.setSentDate(date);
  }
  public void setSubject(String subject) throws MessagingException {
    iMsgFile.setSubject(subject);
  }
  public void setText(String text) throws MessagingException {
    iMsgFile.setText(text);
  }
  public void writeTo(OutputStream out) throws IOException, MessagingException {
    iMsgFile.writeTo(out);
  }

  /**
   * For a MimeMultipart, returns the content of the last top-level part whose content is a String,
   * or "" if none is; for String content, returns that string. Any other content type, or any
   * exception (printed), gives null. Example: parts [text/plain, text/html, pdf] return the HTML
   * string because it comes later, and a nested multipart part is skipped rather than searched.
   */
  public static String getMessageContent(Message aMessage)
  {
    String vContent = null;
    try
    {
      Object vContentObj = aMessage.getContent();
      if(vContentObj instanceof MimeMultipart)
      {
        MimeMultipart vMPart = (MimeMultipart)vContentObj;
        int vCount = vMPart.getCount();
        for(int i = 0; i < vCount; i++)
        {
          BodyPart vSinglePart = vMPart.getBodyPart(i);
          Object vPartObj = vSinglePart.getContent();
          if(vPartObj instanceof String)
          {
            vContent = vPartObj.toString();
          }
        }
        if(vContent == null)
        {
          vContent = "";
        }
      }
      else
        if(vContentObj instanceof String)
        {
          vContent = vContentObj.toString();
        }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return vContent;
  }

  /**
   * Reads from iMsgFile, so content replaced through setContent is what gets extracted.
   */
  public File[] getAttachments()
  {
    return getAttachments(iMsgFile);
  }

  /**
   * metodo che recupera dal messaggio eml gli allegati e li scrive su disco
   */
  public static File[] getAttachments(MimeMessage aMessage)
  {
    // Starts as an empty array so a read failure, which is printed and not thrown, returns zero
    // entries instead of null. A multipart message gives one entry per top-level part; any other
    // message is handled as a single part, giving a one-element array that may hold null.
    File[] vRet = new File[0];
    Object vContent = null;

    try
    {
      vContent = aMessage.getContent();
      if (vContent instanceof Multipart)
      {
        vRet = handleMultipart((Multipart) vContent);
      }
      else
      {
        vRet = new File[] { handlePart(aMessage) };
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (MessagingException e)
    {
      e.printStackTrace();
    }

    return vRet;
  }

  /**
   * Entry i matches body part i and stays null for parts that handlePart does not save, so callers
   * must skip nulls. Only top-level parts are visited; a nested multipart is passed to handlePart
   * as one part.
   */
  public static File[] handleMultipart(Multipart multipart)
      throws MessagingException, IOException
  {
    File[] vRet = new File[multipart.getCount()];
    // scorro tutte le parti
    int n = multipart.getCount();
    for (int i = 0; i < n; i++)
    {
      vRet[i] = handlePart(multipart.getBodyPart(i));
    }
    return vRet;
  }

  /**
   * Chooses by Content-Disposition. With none, the part is printed; with attachment or inline
   * (case-insensitive), it is saved under a cleaned name; anything else is only logged. Only the
   * two saving branches return a File, the others return null.
   */
  public static File handlePart(Part part) throws MessagingException,
      IOException
  {
    File vRet = null;
    String disposition = part.getDisposition();
    String contentType = part.getContentType();

    // Both branches write the raw part to standard output and differ only in the label. The
    // plain-text test compares the first ten characters case-insensitively, so "TEXT/PLAIN;
    // charset=UTF-8" matches, and a content type shorter than ten characters falls to the other
    // branch.
    if (disposition == null)
    {
      SystemManager.println("Null: " + contentType);
      // Check if plain
      if (contentType.length() >= 10
          && contentType.toLowerCase().substring(0, 10)
              .equals("text/plain"))
      {
        part.writeTo(System.out);
      }
      else
      {
        System.out.println("Other body: " + contentType);
        part.writeTo(System.out);
      }
    }
    else if ((disposition != null)
        && disposition.equalsIgnoreCase(Part.ATTACHMENT))
    {
      SystemManager.println("Attachment: " + part.getFileName() + " : "
          + contentType);
      // An attachment named "../x.pdf" is saved as "x.pdf", and one with no usable name is saved
      // under a generated name.
      vRet = saveFile(attachmentName(part.getFileName()), part.getInputStream());
    }
    else if (disposition.equalsIgnoreCase(Part.INLINE))
    {
      SystemManager.println("Inline: " + part.getFileName() + " : "
          + contentType);
      vRet = saveFile(attachmentName(part.getFileName()), part.getInputStream());
    }
    else
    {
      SystemManager.println("Other: " + disposition);
    }
    return vRet;
  }

  /**
   * Keeps only the last path component of a name taken from the message, treating backslash and
   * slash alike: "C:\docs\a.pdf" becomes "C:/docs/a.pdf" and then "a.pdf". Null, empty, "." and
   * ".." return null, which saveFile replaces with a generated name.
   */
  private static String attachmentName(String aFileName)
  {
    if (aFileName == null)
    {
      return null;
    }
    String vName = new File(aFileName.replace('\\', '/')).getName();
    if (vName.length() == 0 || vName.equals(".") || vName.equals(".."))
    {
      return null;
    }
    return vName;
  }

  /**
   * Copies the whole stream into the File that FileUtility.getFile returns for the name, replacing
   * any existing content, and returns that File.
   */
  public static File saveFile(String filename, InputStream input)
      throws IOException
  {
    File vRet = null;
    if (filename == null)
    {
      // createTempFile creates an empty file in the default temporary directory, but only its
      // generated name (prefix xx, suffix .out) is kept, and the data goes wherever
      // FileUtility.getFile resolves that name.
      filename = java.io.File.createTempFile("xx", ".out").getName();
    }
    vRet = FileUtility.getFile(filename);

    FileOutputStream fos = new FileOutputStream(vRet);
    BufferedOutputStream bos = new BufferedOutputStream(fos);

    BufferedInputStream bis = new BufferedInputStream(input);
    int aByte;
    // Moves one byte per call through the buffered wrappers until read returns -1 at end of
    // stream.
    while ((aByte = bis.read()) != -1)
    {
      bos.write(aByte);
    }
    bos.flush();
    // Closing the buffered input also closes the part stream that was passed in.
    bos.close();
    bis.close();
    return vRet;
  }
}
