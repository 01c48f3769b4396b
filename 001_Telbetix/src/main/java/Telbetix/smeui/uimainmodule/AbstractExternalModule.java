package Telbetix.smeui.uimainmodule;

import org.dom4j.Document;

/**
 * Base dei moduli esterni (programmi che dialogano con il client sul socket locale): tiene il
 * documento XML scambiato con il modulo.
 */
public abstract class AbstractExternalModule
{
  /** Documento XML inviato al modulo o ricevuto da esso. */
  protected Document iXmlDocument = null;

  public AbstractExternalModule(Document aXmlDocument)
  {
    iXmlDocument = aXmlDocument;
  }

  /** Vero se il documento e' gia' dato (non va richiesto). */
  public boolean hasStaticXML()
  {
    return iXmlDocument != null;
  }

  public Document getXmlDocument()
  {
    return iXmlDocument;
  }
}
