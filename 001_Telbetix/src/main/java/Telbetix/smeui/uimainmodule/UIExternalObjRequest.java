package Telbetix.smeui.uimainmodule;

import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uiprogramcall.UIProgramCallListener;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;

/**
 * Oggetto di stack che rappresenta una richiesta inviata a un modulo esterno.
 */
public class UIExternalObjRequest implements UIStackableObject, UIProgramCallListener
{
  //Tutti gli stack objects conservano una referenza al padre
  MainGuiFrame iMainFrame = null;
  
  //Evento che ha aperto il modulo esterno
  private GenericGuiEvent iGuiEvent = null;
  
  //Richiesta effettuata al modulo esterno
  String iFunInput = null;
  
  //Codice finestra associato allo stack
  String iStackCode = null;
  
  //Porta del modulo
  int iExternalModulePort = 0;
  
  //Document XML inviato al modulo esterno
  Document iXmlDocument = null;
  
  /**
   * Costruttore
   * @param aFather
   * @param aFunInput
   * @param aExternalModulePort
   * @param aXml
   */
  public UIExternalObjRequest(MainGuiFrame aFather, String aFunInput, int aExternalModulePort, String aXml)
  {
    iMainFrame = aFather;
    iFunInput = aFunInput;
    iExternalModulePort = aExternalModulePort;
    
    try
    {
      // Null or unparseable XML leaves iXmlDocument null, and getXMLDocument then returns null.
      if (aXml != null) iXmlDocument = UIXmlUtilities.parseText(aXml);
    }
    catch (Exception exc)
    {
      iXmlDocument = null;
    }
  }
  
  /**
   * Imposta l'evento che ha aperto il modulo esterno, per poterlo identificare in seguito.
   * @param aEvt
   */
  public void setGuiEvent(GenericGuiEvent aEvt)
  {
    iGuiEvent = aEvt;
  }
  
  /**
   * Restituisce l'oggetto evento che ha aperto il modulo esterno.
   */
  @Override
  public GenericGuiEvent getGuiEvent()
  {
    return iGuiEvent;
  }
  
    /**
   * Restituisce il main frame padre della classe 
   */
  @Override
  public MainGuiFrame getFather()
  {
    return iMainFrame;
  }

  /**
     * Imposta il main frame padre della classe 
     */
    public void setFather(MainGuiFrame aMainFrame)
    {
      iMainFrame = aMainFrame;
    }

  /**
   * Ritorna la richiesta inviata al modulo esterno 
   */
  public String getFunInput()
  {
    return iFunInput;
  }

  /**
   * Ritorna la struttura della richiesta nel suo formato.
   * @return risultato
   */
  @Override
  public UIFunInputStructure getFunInputStructure()
  {
    // Decoded again from the stored string on every call, so values set with setFunInput are
    // reflected.
    return (new UIFunctionDecoder(getFunInput())).getFunInput();
  }

  /**
   * Setto la richiesta inviata al modulo esterno 
   * @param aFunInput
   */
  public void setFunInput(String aFunInput)
  {
    iFunInput = aFunInput;
  }
  
  /**
   * Imposto il codice dello stack (generato dal main frame) associato al modulo esterno 
   */
  @Override
  public void setStackCode(String aStackCode)
  {
    iStackCode = aStackCode;
  }

  /**
   * Ritorno il codice dello stack (generato dal main frame) associato al modulo esterno 
   */
  @Override
  public String getStackCode()
  {
    return iStackCode;
  }

  /**
   * Ritorno il tipo dell'oggetto contenuto nello stack relativo al modulo esterno 
   */
  @Override
  public String getObjectType()
  {
    // Fixed type code for this kind of stack entry.
    return "EXTERNAL_REQUEST";
  }
  
  /**
   * Imposto la porta su cui comunicare con il modulo esterno impostata 
   */
  public void setExternalModulePort(int aExternalModulePort)
  {
    // Changing the port affects only this object. The invoker keeps its own port.
    iExternalModulePort = aExternalModulePort;
  }
  
  
  /**
   * Ritorno la porta su cui comunicare con il modulo esterno impostata 
   */
  public int getExternalModulePort()
  {
    return iExternalModulePort;
  }
  
  /**
   * Funzione di interfaccia con UIStackableObject 
   */
  @Override
  public Document getXMLDocument()
  {
    return iXmlDocument;
  }
  
  /**
   * Interfaccia di UIProgramCallListener.
   * @param aAnswer
   */
  @Override
  public void returnedAnswerFromProgramCall(String aAnswer)
  {
  }
}
