/*
 * Polls a remote service in an endless loop for XML replies and turns each Operazione element into
 * a fixed-width text record written to its own file. run sends the same JS request on every cycle
 * and keeps a copy of the raw reply. It then hands each Operazione to parseInputDataFromTelbetix,
 * which returns the record as a list of padded strings; forwardToProfile joins that list and
 * getFileNameFromData picks the file name from its first two entries. Header widths and file name
 * prefixes come from the configuration document read in the constructor, and between cycles the
 * thread sleeps for the configured number of seconds.
 */
package Telbetix.smeui.uiconnectors.profile;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * run loops with no exit condition, so stopIt is the shown way to end this thread.
 */
public class SpoolerFromTelbetix extends Thread {
    
     File iOut = null;
     long iSleep = 30000;
     Application iAppl = null;
     ArrayList iParsedStringForTelbetix = new ArrayList();
     ArrayList iParsedStringForProfile = new ArrayList();
     UIXmlService iService = null;
     Element iConfRoot = null;
     String iNomeCoda="SM2PF";
     /**
      * Millisecond stamp of the last generated file name; getFileNameFromData keeps each new stamp
      * strictly greater than it.
      */
     long iLastStamp = 0;
    
    /** Creates a new instance of SpoolerFromTelbetix */
    public SpoolerFromTelbetix(File aOut,int aSleep,Application aAppl) {
              
        iOut=aOut;
        // The caller passes seconds and sleep needs milliseconds, so 30 becomes 30000.
        iSleep=aSleep*1000;
        iAppl=aAppl;
        // Read once here. Later methods assume NOMI/DA-TELBETIX and CONTENUTO-TELBETIX/AMMINISTRATIVA
        // exist under this root; if either is absent they throw NullPointerException.
        iConfRoot=Application.CONF_DOC.getRootElement();
        iService=iAppl.getService();
       
    }
	
	public String processPPSTS(Element aEl) {
		return "";
	}
	
	public String processPPSSTK(Element aEl) {
		return "";
	}
    
    	public String processPPSRF(Element aEl) {
    		return "";
    	}
    
	public String processPPSRO(Element aEl)	{
	    return "";
    }

    public void run(){
        // The thread was built without a Runnable, so super.run() does nothing and the work is the
        // polling loop below.
        super.run();
         
        //Connettersi al Service SMEC_S chiedendo al servizio JS *PDM SND e leggere la XML ricevuta
        
        String vContent = "";
        // The request is built once and reused for every poll; only the message type, message,
        // program, function *PDM and method SND carry values, and every other parameter is blank.
        UIXmlService vXmlService = new UIXmlService();

        //Construzione del UIXMLService
        vXmlService.setTipoMessaggio("JS");
        vXmlService.setMessaggio("FUN");
        vXmlService.setProgramma("TRE");
        vXmlService.setFunzione("*PDM");
        vXmlService.setMetodo("SND");
        vXmlService.setTipo1("");
        vXmlService.setParametro1("");
        vXmlService.setCodice1("");
        vXmlService.setTipo2("");
        vXmlService.setParametro2("");
        vXmlService.setCodice2("");
        vXmlService.setTipo3("");
        vXmlService.setParametro3("");
        vXmlService.setCodice3("");
        vXmlService.setInput("");

        String vXmlString="";
        int vCodeCount=0;
         // One pass per poll: fetch the reply, save a raw copy, write one file per Operazione,
         // then sleep.
         while(true) {

            LogManager.logSYSOUT("Controllo code "+(vCodeCount++));
       
            // Each poll sends the same request with the default session id and the application
            // session id, and gets the reply back as an XML string.
            vXmlString=vXmlService.requestXML(SessionManager.getInstance().getDefaultSessionID(), Application.getSessionID());
        
                // The reply is parsed before the raw copy is written, so a reply that yields no
                // document still gets saved, while the file loop below is skipped.
                Document             vReadDoc               = UIXmlUtilities.buildDocumentFromXmlString(vXmlString);
                
                Date currentTime=Calendar.getInstance().getTime();
              // The current time in milliseconds makes the raw-copy file name differ from one poll
              // to the next.
              long vCoda=currentTime.getTime();
              FileWriter vStringOut=null;
              try{
              vStringOut=new FileWriter("c:/Telbetix-profile/test/StringdaAS"+vCoda+".xml");
                    vStringOut.write(vXmlString);
                    vStringOut.flush();
                }
                catch(Exception ex){
                    // A failure to save the raw copy is only logged and does not stop processing
                    // of the reply.
                    LogManager.error(ex);
                }
                finally{
                    // The writer is null only when its creation threw, so close runs whenever a
                    // file was opened, whether or not the write succeeded.
                    if(vStringOut!=null){
                        try{ vStringOut.close(); }
                        catch(IOException ex){ LogManager.error(ex); }
                    }
                }
                
                if(vReadDoc != null){
                Element vRoot=null;
                    if((vRoot=vReadDoc.getRootElement())!=null){
                    // Only direct children named Operazione are processed; an empty list writes no
                    // files for this poll.
                    List vOperList=vRoot.elements("Operazione");
                        for(int i=0;i<vOperList.size();i++){
                        Element vSingleOper=(Element)vOperList.get(i);
                        ArrayList vList=parseInputDataFromTelbetix(vSingleOper);
                        String vStringForFile="";
                        String vFileName="";
                        // parseInputDataFromTelbetix adds six header entries before any branch, so
                        // the list is never empty here and both the content and the name are
                        // computed.
                        if(vList.size()>0){
                            vStringForFile=forwardToProfile(vList);
                            vFileName=getFileNameFromData(vList);
                        }
                        FileWriter vWriter=null;
                        try{
                        // Each operation goes to its own file in the application's output
                        // directory; a write error is logged and the next operation still runs.
                        File vDestFile=FileUtility.getFile(iAppl.iOutDir,vFileName);
                        vWriter=new FileWriter(vDestFile);
                        vWriter.write(vStringForFile);
                        vWriter.flush();
                        }
                        catch(IOException ex){
                            LogManager.error(ex);
                        }   
                        finally{
                            if(vWriter!=null){
                                try{ vWriter.close(); }
                                catch(IOException ex){ LogManager.error(ex); }
                            }
                        }
                    }
                    }
                }
            
                
            try{
                // An interrupt is only logged and the loop resumes, so interrupting the thread
                // does not end it.
                sleep(iSleep);
            }
            catch(InterruptedException ex){
                LogManager.error(ex);
            }
          }  
    }

   /**
    * Builds the name as a prefix from NOMI/DA-TELBETIX plus a dot and a five-character clock
    * suffix. Tests run in order: RO with a record type other than DO gives OK, then RF gives ERR,
    * then TS gives Articolo, ST gives Distinta, DO gives DocumentoOK, and anything else gives the
    * literal PPSTS. For example, RO with DO falls past the first test and gets DocumentoOK, while
    * SP with ST gets Distinta.
    */
   public String getFileNameFromData(ArrayList aData){
       String vFileName="PPSTS";
       // Index 0 is the message id and index 1 the TipoRecord, in the order
       // parseInputDataFromTelbetix adds them.
       String vMessaggio=(String)aData.get(0);
       String vTipoRecord=(String)aData.get(1);
       Element vNomiEl=iConfRoot.element("NOMI").element("DA-TELBETIX");
       
       Date currentTime=Calendar.getInstance().getTime();
              long vLong=currentTime.getTime();
       // A stamp not later than the previous one is moved one past it, so names differ.
       if(vLong<=iLastStamp){
           vLong=iLastStamp+1;
       }
       iLastStamp=vLong;
       // Only the last four digits are kept, so a stamp ending in 1234 gives "1234", which is then
       // sized to five characters with '0' as filler; the suffix repeats every 10000 milliseconds.
       String vAppend = Long.toString(vLong%10000);
       String vQueue = "."+StringUtility.toSizedString(vAppend,5,false,'0');
       
      if("RO".equalsIgnoreCase(vMessaggio) && !"DO".equalsIgnoreCase(vTipoRecord)){
           // Each prefix is the text of a child element, so a missing child throws
           // NullPointerException.
           vFileName=vNomiEl.element("OK").getText();    
      }
      else
          if("RF".equalsIgnoreCase(vMessaggio)){ 
              vFileName=vNomiEl.element("ERR").getText();    
          }
          else
               if("TS".equalsIgnoreCase(vTipoRecord)){
                    vFileName=vNomiEl.element("Articolo").getText();
               }
               else
                    if("ST".equalsIgnoreCase(vTipoRecord)){
                        vFileName=vNomiEl.element("Distinta").getText();
                    }
                    else
                        if("DO".equalsIgnoreCase(vTipoRecord)){
									vFileName=vNomiEl.element("DocumentoOK").getText();
                                }
       else
           vFileName="PPSTS";
       
       
     return vFileName+vQueue;    
   }

    public ArrayList controlLoadedData(String aData){
        return null;
    }

    /**
     * Turns one Operazione into a list of padded strings in output order: six header fields, then
     * a body chosen by TipoRecord (ST, DO, or any other value). Header widths come from the Lung
     * attribute of the matching configuration element, while body widths are fixed in code.
     */
    public ArrayList parseInputDataFromTelbetix(Element aReceivedEl){
        
        String vCod_Telbetix_Padre_String="";
        String vID_Profile_Padre_String="";
        String vCod_Telbetix_Figlio_String="";
        String vID_Profile_Figlio_String="";
        String vPosizione_String="";
        String vQuant_String="";
       
        Element vCod_Telbetix_Padre_El;
        Element vID_Profile_Padre_El;
        Element vCod_Telbetix_Figlio_El;
        Element vID_Profile_Figlio_El;
        Element vPosizione_El;
        Element vQuant_El;

		ArrayList vParsedStringForProfile=new ArrayList();

        String vMessaggioString=aReceivedEl.attributeValue("Msg","");
        String vFunzioneString=aReceivedEl.attributeValue("Funz","");
        String vTipoRecordString=aReceivedEl.attributeValue("TipoRecord","");
        
        Element vAmminEl=iConfRoot.element("CONTENUTO-TELBETIX").element("AMMINISTRATIVA");
        
        
        // Any message id other than RO or RF, including a missing Msg attribute, is sent as SP.
        if(!"RO".equalsIgnoreCase(vMessaggioString)&& !"RF".equalsIgnoreCase(vMessaggioString)){
            vMessaggioString="SP";
        }
        
        // Lung is trimmed and parsed as an int, so a missing or non-numeric value throws. This
        // entry and the next are indexes 0 and 1, which getFileNameFromData reads back.
        vParsedStringForProfile.add(StringUtility.toSizedString(vMessaggioString,Integer.parseInt(vAmminEl.element("IDMessaggio").attributeValue("Lung").trim()),true));
        vParsedStringForProfile.add(StringUtility.toSizedString(vTipoRecordString,Integer.parseInt(vAmminEl.element("Funzione").attributeValue("Lung").trim()),true));
        vParsedStringForProfile.add(StringUtility.toSizedString(vFunzioneString,Integer.parseInt(vAmminEl.element("TipoRecord").attributeValue("Lung").trim()),true));
        // Error code, sender and receiver are constants and are not taken from the element.
        vParsedStringForProfile.add(StringUtility.toSizedString("0000",Integer.parseInt(vAmminEl.element("CodErrore").attributeValue("Lung").trim()),true));
        vParsedStringForProfile.add(StringUtility.toSizedString("procad",Integer.parseInt(vAmminEl.element("Sender").attributeValue("Lung").trim()),true));
        vParsedStringForProfile.add(StringUtility.toSizedString("PPSUSER",Integer.parseInt(vAmminEl.element("Receiver").attributeValue("Lung").trim()),true));
          if("ST".equalsIgnoreCase(vTipoRecordString)){
            
            // Each value is looked up by the Nome attribute of a PARAM child, and the first match
            // is used.
            vCod_Telbetix_Padre_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Codice_Telbetix_padre']");
            vID_Profile_Padre_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='ID_Profile_padre']");
            vCod_Telbetix_Figlio_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Codice_Telbetix_figlio']");
            vID_Profile_Figlio_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='ID_Profile_figlio']");
            vPosizione_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Posizione']");
            vQuant_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Quantità']");
        
            // A missing PARAM gives a single space and a PARAM without Valore gives an empty
            // string; both are then padded to their width.
            vCod_Telbetix_Padre_String=vCod_Telbetix_Padre_El!=null?vCod_Telbetix_Padre_El.attributeValue("Valore",""):" ";
            vID_Profile_Padre_String=vID_Profile_Padre_El!=null?vID_Profile_Padre_El.attributeValue("Valore",""):" ";
            vCod_Telbetix_Figlio_String=vCod_Telbetix_Figlio_El!=null?vCod_Telbetix_Figlio_El.attributeValue("Valore",""):" ";
            vID_Profile_Figlio_String=vID_Profile_Figlio_El!=null?vID_Profile_Figlio_El.attributeValue("Valore",""):" ";
            vPosizione_String=vPosizione_El!=null?vPosizione_El.attributeValue("Valore",""):" ";
            vQuant_String=vQuant_El!=null?vQuant_El.attributeValue("Valore",""):" ";
           
        
            // Widths 40, 10, 40, 10, 4 and 10 add up to a 114-character body.
            vParsedStringForProfile.add(StringUtility.toSizedString(vCod_Telbetix_Padre_String,40,true));
            vParsedStringForProfile.add(StringUtility.toSizedString(vID_Profile_Padre_String,10,true));
            vParsedStringForProfile.add(StringUtility.toSizedString(vCod_Telbetix_Figlio_String,40,true));
            vParsedStringForProfile.add(StringUtility.toSizedString(vID_Profile_Figlio_String,10,true));
            vParsedStringForProfile.add(StringUtility.toSizedString(vPosizione_String,4,true));
            // Quantity is the only field here sized with false, unlike the text fields above it.
            vParsedStringForProfile.add(StringUtility.toSizedString(vQuant_String,10,false));
              
          }
          else if("DO".equalsIgnoreCase(vTipoRecordString)){
          
              Element vProfile_DOC_ID_El;
              Element vClasse_Documento_El;
              Element vNome_File_El;
              Element vRevisione_El;
              Element vVersione_El;
              Element vAttr_float_El;
              Element vAttr_string_El;
              Element vPPS_Status_El;
              Element vPPS_Error_El;
              Element vID_Articolo_El;
              
              String vProfile_DOC_ID_String="";
              String vClasse_Documento_String="";
              String vNome_File_String="";
              String vRevisione_String="";
              String vVersione_String="";
              String vAttr_float_String="";
              String vAttr_string_String="";
              String vPPS_Status_String="";
              String vPPS_Error_String="";
              String vID_Articolo_String="";
              
             
              // Same lookup as the ST branch but over ten PARAM names; missing ones become a
              // single space.
              vProfile_DOC_ID_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Profile_DOC_ID']");
              vClasse_Documento_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Classe_Documento']");
              vNome_File_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Nome_File']");
              vRevisione_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Revisione']");
              vVersione_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Versione']");
              vAttr_float_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Attr_float']");
              vAttr_string_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Attr_string']");
              vPPS_Status_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='PPS_Status']");
              vPPS_Error_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='PPS_Error']");
              vID_Articolo_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='ID_Articolo']");
              
              
              
              vProfile_DOC_ID_String=vProfile_DOC_ID_El!=null?vProfile_DOC_ID_El.attributeValue("Valore",""):" ";
              vClasse_Documento_String=vClasse_Documento_El!=null?vClasse_Documento_El.attributeValue("Valore",""):" ";
              vNome_File_String=vNome_File_El!=null?vNome_File_El.attributeValue("Valore",""):" ";
              vRevisione_String=vRevisione_El!=null?vRevisione_El.attributeValue("Valore",""):" ";
              vVersione_String=vVersione_El!=null?vVersione_El.attributeValue("Valore",""):" ";
              vAttr_float_String=vAttr_float_El!=null?vAttr_float_El.attributeValue("Valore",""):" ";
              vAttr_string_String=vAttr_string_El!=null?vAttr_string_El.attributeValue("Valore",""):" ";
              vPPS_Status_String=vPPS_Status_El!=null?vPPS_Status_El.attributeValue("Valore",""):" ";
              vPPS_Error_String=vPPS_Error_El!=null?vPPS_Error_El.attributeValue("Valore",""):" ";
              vID_Articolo_String=vID_Articolo_El!=null?vID_Articolo_El.attributeValue("Valore",""):" ";

              // Widths 10, 4, 100, 3, 3, 50, 400, 10, 10 and 10 add up to a 600-character body.
              vParsedStringForProfile.add(StringUtility.toSizedString(vProfile_DOC_ID_String,10,true));
              vParsedStringForProfile.add(StringUtility.toSizedString(vClasse_Documento_String,4,true));
              vParsedStringForProfile.add(StringUtility.toSizedString(vNome_File_String,100,true));
              vParsedStringForProfile.add(StringUtility.toSizedString(vRevisione_String,3,true));
              vParsedStringForProfile.add(StringUtility.toSizedString(vVersione_String,3,true));
              vParsedStringForProfile.add(StringUtility.toSizedString(vAttr_float_String,50,true));
              vParsedStringForProfile.add(StringUtility.toSizedString(vAttr_string_String,400,true));
              vParsedStringForProfile.add(StringUtility.toSizedString(vPPS_Status_String,10,true));
              vParsedStringForProfile.add(StringUtility.toSizedString(vPPS_Error_String,10,true));
              vParsedStringForProfile.add(StringUtility.toSizedString(vID_Articolo_String,10,true));
        }
        else{    
            
            // Reached for any TipoRecord other than ST or DO, TS included; here a missing PARAM
            // becomes an empty string rather than a space.
            Element vDescr_Art_El;
            Element vTipo_Art_El;
            Element vTipo_Part_El;
            Element vEsp_Modi_El;
            Element vU_M_El;
            Element vID_PROF_El;
            Element vCodice_Art_El;
            
            
            String vID_PROF_String = "";
			String vU_M_String = "";
			String vTipo_Part_String = "";
			String vEsp_Modi_String = "";
			String vTipo_Art_String = "";
			String vDescr_Art_String = "";
			String vCodice_Art_String = "";
          
            vDescr_Art_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Descrizione_Articolo']");
            vTipo_Art_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Tipo_Articolo']");
            vTipo_Part_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Tipo_Parte']");
            vEsp_Modi_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Esponente_Modifica']");
            vU_M_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='U_M']");
            vID_PROF_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='ID_Profile']");
            vCodice_Art_El=(Element)aReceivedEl.selectSingleNode("PARAM[@Nome='Codice_Articolo']");
          
			vID_PROF_String=vID_PROF_El!=null?vID_PROF_El.attributeValue("Valore",""):"";
            vU_M_String=vU_M_El!=null?vU_M_El.attributeValue("Valore",""):"";
            vTipo_Part_String=vTipo_Part_El!=null?vTipo_Part_El.attributeValue("Valore",""):"";
            vEsp_Modi_String=vEsp_Modi_El!=null?vEsp_Modi_El.attributeValue("Valore",""):"";
            vTipo_Art_String=vTipo_Art_El!=null?vTipo_Art_El.attributeValue("Valore",""):"";
            vDescr_Art_String=vDescr_Art_El!=null?vDescr_Art_El.attributeValue("Valore",""):"";
			vCodice_Art_String=vCodice_Art_El!=null?vCodice_Art_El.attributeValue("Valore",""):"";
		
							
			// Blank blocks of 406, 30 and 350 characters sit between the values, giving
			// 10+406+10+10+10+30+10+350+40+40 = 916 characters, so resizing or moving one field
			// shifts every later one.
			vParsedStringForProfile.add(StringUtility.toSizedString(vID_PROF_String,10,true));
			vParsedStringForProfile.add(StringUtility.toSizedString(" ",406,true));
          
			vParsedStringForProfile.add(StringUtility.toSizedString(vU_M_String,10,true));
			vParsedStringForProfile.add(StringUtility.toSizedString(vTipo_Part_String,10,true));
			vParsedStringForProfile.add(StringUtility.toSizedString(vEsp_Modi_String,10,true));
			vParsedStringForProfile.add(StringUtility.toSizedString(" ",30,true));
			vParsedStringForProfile.add(StringUtility.toSizedString(vTipo_Art_String,10,true));

			vParsedStringForProfile.add(StringUtility.toSizedString(" ",350,true));

            vParsedStringForProfile.add(StringUtility.toSizedString(vDescr_Art_String,40,true));
            vParsedStringForProfile.add(StringUtility.toSizedString(vCodice_Art_String,40,true));

        }
        return vParsedStringForProfile;    
  }
    
    /**
     * Joins the entries in list order with no separator, so each field starts at the sum of the
     * widths before it; the six header fields come first, then the body.
     */
    public String forwardToProfile(ArrayList aProfileData){
        
        String vAnswerString="";
        
        Iterator vIter=aProfileData.listIterator();
        
        while(vIter.hasNext()){
            String vItem=(String)vIter.next();
            vAnswerString=vAnswerString.concat(vItem);
        }
        return vAnswerString;
    } 

    /**
     * Logs and then ends the spooler thread from outside through Thread.stop, since the loop in
     * run has no other exit.
     */
    public void stopIt(){
        LogManager.logSYSOUT("Fermo lo spooler delle code.");
        super.stop();
    }
}
