/*
 * Models one fixed-width request record as an ordered table of thirty-six string fields and
 * converts between a flat String and named field values. A request is parsed from an incoming
 * buffer, built from a UIFunInputStructure by copying its values through the named setters, or
 * created empty for the caller to fill. Every setter and getter reaches its field by passing a
 * name to the inherited getInputDataField, so the names in iInputFields are the keys every
 * accessor depends on. toString writes the fields back out in array order, which makes that order
 * the record layout.
 */
package Telbetix.smeui.uiserverside;

import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

/**
 * Supplies the field table through getInputFields; toDataField, getInputDataField and size() are
 * not defined here and come from UIAbstractData or above.
 */
public class UIServerRequest extends UIAbstractData
{
  /**
   * Field table in record order; the numbered tags count positions from 1. Declared widths add up
   * to 1000 for the first 35 fields and 26000 with Input, e.g. the five 10-wide header fields give
   * 50 and each Tipo/Parametro/Codice group gives 2 + 10 + 15 = 27. The initializer runs for each
   * new instance, so no two requests share an array or its field objects. Adding, removing,
   * reordering or resizing an entry moves every later field in the output of toString.
   */
  public NetDataField [] iInputFields =
  {
   /* 1*/  new NetDataField("TipoMessaggio",NetDataField.TYPE_STRING, 10, 0),
   /* 2*/  new NetDataField("Messaggio",NetDataField.TYPE_STRING, 10, 0),
   /* 3*/  new NetDataField("Programma",NetDataField.TYPE_STRING, 10, 0),
   /* 4*/  new NetDataField("Funzione",NetDataField.TYPE_STRING, 10, 0),
   /* 5*/  new NetDataField("Metodo",NetDataField.TYPE_STRING, 10, 0),
   /* 6*/  new NetDataField("Tipo1",NetDataField.TYPE_STRING, 2, 0),
   /* 7*/  new NetDataField("Parametro1",NetDataField.TYPE_STRING, 10, 0),
   /* 8*/  new NetDataField("Codice1",NetDataField.TYPE_STRING, 15, 0),
   /* 9*/  new NetDataField("Tipo2",NetDataField.TYPE_STRING, 2, 0),
   /*10*/  new NetDataField("Parametro2",NetDataField.TYPE_STRING, 10, 0),
   /*11*/  new NetDataField("Codice2",NetDataField.TYPE_STRING, 15, 0),
   /*12*/  new NetDataField("Tipo3",NetDataField.TYPE_STRING, 2, 0),
   /*13*/  new NetDataField("Parametro3",NetDataField.TYPE_STRING, 10, 0),
   /*14*/  new NetDataField("Codice3",NetDataField.TYPE_STRING, 15, 0),
   /*15*/  new NetDataField("Parametro",NetDataField.TYPE_STRING, 256, 0),
   /*16*/  new NetDataField("Errore",NetDataField.TYPE_STRING, 1, 0),
   /*17*/  new NetDataField("Ricerca",NetDataField.TYPE_STRING, 1, 0),
   /*18*/  new NetDataField("MsgCont",NetDataField.TYPE_STRING, 7, 0),
   /*19*/  new NetDataField("Vuoto_IBFM",NetDataField.TYPE_STRING, 10, 0),
   /*20*/  new NetDataField("Vuoto_IBSC",NetDataField.TYPE_STRING, 10, 0),
   /*21*/  new NetDataField("Tipo4",NetDataField.TYPE_STRING, 2, 0),
   /*22*/  new NetDataField("Parametro4",NetDataField.TYPE_STRING, 10, 0),
   /*23*/  new NetDataField("Codice4",NetDataField.TYPE_STRING, 15, 0),
   /*24*/  new NetDataField("Tipo5",NetDataField.TYPE_STRING, 2, 0),
   /*25*/  new NetDataField("Parametro5",NetDataField.TYPE_STRING, 10, 0),
   /*26*/  new NetDataField("Codice5",NetDataField.TYPE_STRING, 15, 0),
   /*27*/  new NetDataField("Tipo6",NetDataField.TYPE_STRING, 2, 0),
   /*28*/  new NetDataField("Parametro6",NetDataField.TYPE_STRING, 10, 0),
   /*29*/  new NetDataField("Codice6",NetDataField.TYPE_STRING, 15, 0),
   /*30*/  new NetDataField("Server",NetDataField.TYPE_STRING, 15, 0),
   /*31*/  new NetDataField("Client",NetDataField.TYPE_STRING, 15, 0),
   /*32*/  new NetDataField("SetupRichiesto",NetDataField.TYPE_STRING, 58, 0),
   /*33*/  new NetDataField("ModoGrafico",NetDataField.TYPE_STRING, 4, 0),
   /*34*/  new NetDataField("SetupSetup",NetDataField.TYPE_STRING, 256, 0),
   /*35*/  new NetDataField("Vuoto",NetDataField.TYPE_STRING, 155, 0),
   /*36*/  new NetDataField("Input",NetDataField.TYPE_STRING, 25000, 0)
  };

  /**
   * Parses a raw buffer into the fields. The body can use iInputFields because instance field
   * initializers run after super() and before this body. A null buffer throws NullPointerException
   * at the length check.
   */
  public UIServerRequest(String aBuffer)
  {
    // Only a buffer shorter than size() is resized with toSizedString before parsing; one that is
    // equal or longer goes to toDataField unchanged.
    if (aBuffer.length() < size())
      aBuffer = StringUtility.toSizedString(aBuffer, size(), true);

    // toDataField takes a StringBuffer, so the String is wrapped here.
    this.toDataField(new StringBuffer(aBuffer));
  }

  /**
   * Builds an outgoing request from a function input structure. Object slots 1 to 6 take the
   * structure's TipoOggetto, ParametroOggetto and CodiceOggetto values in turn. Errore, Ricerca,
   * MsgCont, SetupRichiesto, SetupSetup and the three Vuoto fields are not written here and keep
   * the values their NetDataField objects were created with. Because each setter logs and swallows
   * its own failure, one rejected value does not stop the copies after it.
   */
  public UIServerRequest(UIFunInputStructure aFunInpStr)
  {
    // The message type is the constant "JS" for every request built this way, whatever the
    // structure holds.
    this.setTipoMessaggio("JS");
    // Messaggio through Metodo copy across one to one, each into a 10-character field.
    this.setMessaggio(aFunInpStr.getMessaggio());
    this.setProgramma(aFunInpStr.getProgramma());
    this.setFunzione(aFunInpStr.getFunzione());
    this.setMetodo(aFunInpStr.getMetodo());
    this.setTipo1(aFunInpStr.getTipoOggetto1());
    this.setParametro1(aFunInpStr.getParametroOggetto1());
    this.setCodice1(aFunInpStr.getCodiceOggetto1());
    this.setTipo2(aFunInpStr.getTipoOggetto2());
    this.setParametro2(aFunInpStr.getParametroOggetto2());
    this.setCodice2(aFunInpStr.getCodiceOggetto2());
    this.setTipo3(aFunInpStr.getTipoOggetto3());
    this.setParametro3(aFunInpStr.getParametroOggetto3());
    this.setCodice3(aFunInpStr.getCodiceOggetto3());
    this.setTipo4(aFunInpStr.getTipoOggetto4());
    this.setParametro4(aFunInpStr.getParametroOggetto4());
    this.setCodice4(aFunInpStr.getCodiceOggetto4());
    this.setTipo5(aFunInpStr.getTipoOggetto5());
    this.setParametro5(aFunInpStr.getParametroOggetto5());
    this.setCodice5(aFunInpStr.getCodiceOggetto5());
    this.setTipo6(aFunInpStr.getTipoOggetto6());
    this.setParametro6(aFunInpStr.getParametroOggetto6());
    this.setCodice6(aFunInpStr.getCodiceOggetto6());
    this.setServer(aFunInpStr.getServer());
    this.setParametro(aFunInpStr.getParametro());
    this.setClient(aFunInpStr.getClient());
    this.setModoGrafico(aFunInpStr.getModoGrafico());
    // Input is set last, but each setter writes only its own named field, so the order of these
    // calls does not shape the layout; toString takes that from the table.
    this.setInput(aFunInpStr.getInput());
  }

  /**
   * Leaves every field as created; callers fill it through the setters or through the array from
   * getInputFields.
   */
  public UIServerRequest()
  {
    super();
  }

  /**
   * Every setter in this class follows this pattern: the named field's setValue receives the
   * value, and a NetDataFieldException it throws is logged with LogManager.error and not rethrown,
   * so the caller gets no sign that the write failed. Read the value back with the matching getter
   * when a write must be confirmed.
   */
  public void setTipoMessaggio(String aValue)
  {
    try
    {
      this.getInputDataField("TipoMessaggio").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setMessaggio(String aValue)
  {
    try
    {
      this.getInputDataField("Messaggio").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setProgramma(String aValue)
  {
    try
    {
      this.getInputDataField("Programma").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setFunzione(String aValue)
  {
    try
    {
      this.getInputDataField("Funzione").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setMetodo(String aValue)
  {
    try
    {
      this.getInputDataField("Metodo").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  /**
   * setTipoN, setParametroN and setCodiceN fill the three fields of object slot N, 2, 10 and 15
   * characters wide respectively.
   */
  public void setTipo1(String aValue)
  {
    try
    {
      this.getInputDataField("Tipo1").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setParametro1(String aValue)
  {
    try
    {
      this.getInputDataField("Parametro1").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setCodice1(String aValue)
  {
    try
    {
      this.getInputDataField("Codice1").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setTipo2(String aValue)
  {
    try
    {
      this.getInputDataField("Tipo2").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setParametro2(String aValue)
  {
    try
    {
      this.getInputDataField("Parametro2").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setCodice2(String aValue)
  {
    try
    {
      this.getInputDataField("Codice2").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setTipo3(String aValue)
  {
    try
    {
      this.getInputDataField("Tipo3").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setParametro3(String aValue)
  {
    try
    {
      this.getInputDataField("Parametro3").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setCodice3(String aValue)
  {
    try
    {
      this.getInputDataField("Codice3").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setTipo4(String aValue)
  {
    try
    {
      this.getInputDataField("Tipo4").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setParametro4(String aValue)
  {
    try
    {
      this.getInputDataField("Parametro4").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setCodice4(String aValue)
  {
    try
    {
      this.getInputDataField("Codice4").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setTipo5(String aValue)
  {
    try
    {
      this.getInputDataField("Tipo5").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setParametro5(String aValue)
  {
    try
    {
      this.getInputDataField("Parametro5").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setCodice5(String aValue)
  {
    try
    {
      this.getInputDataField("Codice5").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setTipo6(String aValue)
  {
    try
    {
      this.getInputDataField("Tipo6").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setParametro6(String aValue)
  {
    try
    {
      this.getInputDataField("Parametro6").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setCodice6(String aValue)
  {
    try
    {
      this.getInputDataField("Codice6").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  /**
   * Parametro, 256 characters wide, is a separate field from the numbered ParametroN ones, which
   * are 10 wide.
   */
  public void setParametro(String aValue)
  {
    try
    {
      this.getInputDataField("Parametro").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  /**
   * Errore, Ricerca, MsgCont and SetupRichiesto have setters but the structure-based constructor
   * does not call them, so they must be set explicitly when a request needs them.
   */
  public void setErrore(String aValue)
  {
    try
    {
      this.getInputDataField("Errore").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setRicerca(String aValue)
  {
    try
    {
      this.getInputDataField("Ricerca").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setMsgCont(String aValue)
  {
    try
    {
      this.getInputDataField("MsgCont").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  /**
   * Server and Client are each 15 characters wide.
   */
  public void setServer(String aValue)
  {
    try
    {
      this.getInputDataField("Server").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setClient(String aValue)
  {
    try
    {
      this.getInputDataField("Client").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  public void setSetupRichiesto(String aValue)
  {
    try
    {
      this.getInputDataField("SetupRichiesto").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  /**
   * ModoGrafico is 4 characters wide; the structure-based constructor fills it from the
   * structure's getModoGrafico.
   */
  public void setModoGrafico(String aValue)
  {
    try
    {
      this.getInputDataField("ModoGrafico").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  /**
   * Input is the last and widest field, 25000 characters, so its value closes the record that
   * toString builds.
   */
  public void setInput(String aValue)
  {
    try
    {
      this.getInputDataField("Input").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  /**
   * Reads the TipoMessaggio field, the one setTipoMessaggio writes. Each getter casts getValue()
   * to String, which matches the TYPE_STRING declared for every field in the table.
   */
  public String getTipoCoda()
  {
    return (String)this.getInputDataField("TipoMessaggio").getValue();
  }

  public String getMessaggio()
  {
    return (String)this.getInputDataField("Messaggio").getValue();
  }

  public String getProgramma()
  {
    return (String)this.getInputDataField("Programma").getValue();
  }

  public String getFunzione()
  {
    return (String)this.getInputDataField("Funzione").getValue();
  }

  public String getMetodo()
  {
    return (String)this.getInputDataField("Metodo").getValue();
  }

  public String getTipo1()
  {
    return (String)this.getInputDataField("Tipo1").getValue();
  }

  public String getParametro1()
  {
    return (String)this.getInputDataField("Parametro1").getValue();
  }

  public String getCodice1()
  {
    return (String)this.getInputDataField("Codice1").getValue();
  }

  public String getTipo2()
  {
    return (String)this.getInputDataField("Tipo2").getValue();
  }

  public String getParametro2()
  {
    return (String)this.getInputDataField("Parametro2").getValue();
  }

  public String getCodice2()
  {
    return (String)this.getInputDataField("Codice2").getValue();
  }

  public String getTipo3()
  {
    return (String)this.getInputDataField("Tipo3").getValue();
  }

  public String getParametro3()
  {
    return (String)this.getInputDataField("Parametro3").getValue();
  }

  public String getCodice3()
  {
    return (String)this.getInputDataField("Codice3").getValue();
  }

  public String getTipo4()
  {
    return (String)this.getInputDataField("Tipo4").getValue();
  }

  public String getParametro4()
  {
    return (String)this.getInputDataField("Parametro4").getValue();
  }

  public String getCodice4()
  {
    return (String)this.getInputDataField("Codice4").getValue();
  }

  public String getTipo5()
  {
    return (String)this.getInputDataField("Tipo5").getValue();
  }

  public String getParametro5()
  {
    return (String)this.getInputDataField("Parametro5").getValue();
  }

  public String getCodice5()
  {
    return (String)this.getInputDataField("Codice5").getValue();
  }

  public String getTipo6()
  {
    return (String)this.getInputDataField("Tipo6").getValue();
  }

  public String getParametro6()
  {
    return (String)this.getInputDataField("Parametro6").getValue();
  }

  public String getCodice6()
  {
    return (String)this.getInputDataField("Codice6").getValue();
  }

  public String getParametro()
  {
    return (String)this.getInputDataField("Parametro").getValue();
  }

  /**
   * Errore and Ricerca are one character wide each, MsgCont seven.
   */
  public String getErrore()
  {
    return (String)this.getInputDataField("Errore").getValue();
  }

  public String getRicerca()
  {
    return (String)this.getInputDataField("Ricerca").getValue();
  }

  public String getMsgCont()
  {
    return (String)this.getInputDataField("MsgCont").getValue();
  }

  public String getServer()
  {
    return (String)this.getInputDataField("Server").getValue();
  }

  public String getClient()
  {
    return (String)this.getInputDataField("Client").getValue();
  }

  /**
   * SetupRichiesto is 58 characters wide; it is set only through setSetupRichiesto or by the
   * buffer constructor.
   */
  public String getSetupRichiesto()
  {
    return (String)this.getInputDataField("SetupRichiesto").getValue();
  }

  public String getModoGrafico()
  {
    return (String)this.getInputDataField("ModoGrafico").getValue();
  }

  /**
   * SetupSetup has a getter but no setter in this class, so within it the field is filled only by
   * the buffer constructor.
   */
  public String getSetupSetup()
  {
    return (String)this.getInputDataField("SetupSetup").getValue();
  }

  /**
   * Returns the payload field as stored, whatever setInput or the buffer constructor put there.
   */
  public String getInput()
  {
    return (String)this.getInputDataField("Input").getValue();
  }

  /**
   * Builds the outgoing record by appending each field's toSizedString in array order; nothing
   * separates the fields, so a reader finds each one only by its position and width.
   */
  public String toString()
  {
    String vResult = "";

    for (int vI = 0; vI < iInputFields.length; vI++)
      vResult += iInputFields[vI].toSizedString();

    return vResult;
  }

  /**
   * Returns the live array rather than a copy, so changing its elements changes this request and
   * what toString produces.
   */
  public NetDataField[] getInputFields()
  {
    return iInputFields;
  }

}
