/*
 * Runs a function input as a GUI event and turns its outcome into an XML string. In batch mode the
 * event is dispatched and a "batch function executed" message document is returned at once.
 * Otherwise it registers itself as a finished listener and sets a lock keyed by the function input
 * and connection code, then dispatches the event. With a main frame the event goes through the
 * transaction; without one it runs on a new thread. The caller waits until onFinishedGuiEvent
 * stores the finished event and response, then builds XML according to that event's type.
 */
package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LEVEL;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uiflow.UIFlowManager;
import Telbetix.smeui.uig53.UIG53Module;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.ErrorEvent;
import Telbetix.smeui.uimainmodule.events.ExternalEvent;
import Telbetix.smeui.uimainmodule.events.FlowEvent;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.G53Event;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;
import Telbetix.smeui.uimainmodule.events.PdfFormEvent;
import Telbetix.smeui.uimainmodule.events.ReportEvent;
import Telbetix.smeui.uimainmodule.internalappserver.ServletLockController;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uireportmodule.UIReportModule;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.Element;

public class ExecGuiEvent implements GuiEventFinishedListener
{
	/**
	 * Used only as a prefix in log messages.
	 */
	private String parentName;
	/**
	 * Response text stored by onFinishedGuiEvent under the lock object and read after the wait
	 * ends.
	 */
	private String iResponse;
	/**
	 * The event reported as finished; on the thread path this can be an ErrorEvent standing in for
	 * the original.
	 */
	private GenericGuiEvent iFinishedEvent;

	public ExecGuiEvent(String parentName)
	{
		 this.parentName = parentName;
	}

	/**
	 * Runs the event on a new thread with its own transaction for codCon_final, so the listener
	 * finds the same connection code. G53, report and flow events run their modules. External
	 * events raise HeadlessException, and any other type does nothing before listeners are
	 * notified.
	 */
	private void execGuiEventAsFun(final GenericGuiEvent genericGuiEvent, final String codCon_final)
	{
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				ErrorEvent errorEvent = null;
				try
				{
					SessionManager.getInstance().openTransaction(codCon_final);
					UIFunInputStructure vFun = genericGuiEvent.getFunInputStructure();
					
					if (genericGuiEvent instanceof G53Event)
					{
						UIG53Module vModule = new UIG53Module(null,vFun,SessionManager.getInstance().getTransaction().getServerSessionID(),null,false, true);
						vModule.setSerialExecution(true);
						vModule.setGuiEvent((G53Event) genericGuiEvent);
						vModule.work();
					}
					else if (genericGuiEvent instanceof ReportEvent)
					{
						UIReportModule vModule = new UIReportModule(null, vFun,null, true);
						vModule.setGuiEvent((ReportEvent) genericGuiEvent);
						vModule.work();
					}
					else if (genericGuiEvent instanceof FlowEvent)
					{
						UIFlowManager vFlowManager = new UIFlowManager(null, vFun, null);
						vFlowManager.setGuiEvent((FlowEvent) genericGuiEvent);
						vFlowManager.startFlow();
					}
					else if (genericGuiEvent instanceof ExternalEvent)
					{
						throw new HeadlessException("Unsopported Function : " + vFun.toString());
					}
				}
				catch (Throwable t)
				{
					// The ErrorEvent takes the original function input so listeners can find the
					// lock keyed by it.
					if (!genericGuiEvent.getGuiEventFinishedListenerList().isEmpty())
					{
						String errorMessage = t.getMessage();
						errorEvent = new ErrorEvent(genericGuiEvent.getSource(), errorMessage, null, t);
						errorEvent.setFunInput(genericGuiEvent.getFunInputStructure());
					}
					LogManager.error(t);
				}
				finally
				{
					// Every listener is notified, with a null response, whether the run succeeded
					// or failed; this is what releases the waiting caller.
					if (!genericGuiEvent.getGuiEventFinishedListenerList().isEmpty())
					{
						for (GuiEventFinishedListener finischedListener : genericGuiEvent.getGuiEventFinishedListenerList())
						{
							if (errorEvent != null)
								finischedListener.onFinishedGuiEvent(errorEvent, null);
							else
								finischedListener.onFinishedGuiEvent(genericGuiEvent, null);
						}
					}
					SessionManager.getInstance().closeTransaction();
				}
			}
		};
		t.start();
	}
	
	public String execGuiEvent(UIFunInputStructure aFun,String codConn) throws IOException
	{
		String vXml = null;
		// Without a main frame this instance becomes the event source.
		Object source = MainGuiFrame.getFramePrincipale() == null ? this :  MainGuiFrame.getFramePrincipale();
		FunctionToGuiEventDecoder vDecoder = new FunctionToGuiEventDecoder(source);
		GenericGuiEvent vEvt = null;
		
		//--Se è richiesta l'esecuzione come funzione batch la eseguo senza attesa del risultato
		if(UIFunInputStructure.GRAPH_MODE_BCH.equalsIgnoreCase(aFun.getModoGrafico()))
		{
			// Batch path: no listener or lock is set, so the result is not awaited.
			vEvt = vDecoder.getGuiEvent(aFun);
			if(MainGuiFrame.getFramePrincipale() != null)
			{
				SessionManager.getInstance().getTransaction().guiActionRequested(vEvt);
			}
			else
			{
				execGuiEventAsFun(vEvt, codConn);
			}
			 // The reply is a message of level 20 naming the function. If writing the document
			 // fails, the method returns null.
			 Document vDoc = UIXmlUtilities.buildLoocupDocument("UITelbetix", aFun);
			 UIXmlUtilities.addMessage(20, LangManager.getMsgDef("MSG.1046","Eseguita funzione batch %0", aFun.toString()), vDoc);
			try
			{
				
				vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
			}
			catch (Exception exc)
			{
				vXml = null;
			}
		}
		else
		{			
			//--Per l'oggetto EXC forzo la modalità grafica batch
			if("EXC".equals(aFun.getProgramma()))
			{
				// The batch mode is set before decoding, so the decoded event sees it, yet this
				// branch still waits for it to finish.
				aFun.setModoGrafico(UIFunInputStructure.GRAPH_MODE_BCH);
			}

			vEvt = vDecoder.getGuiEvent(aFun);
			// Listener and lock are both set before dispatch, so a fast finish cannot be missed.
			vEvt.addGuiEventFinishedListener(this);
			//--lock prima di eseguire: l'evento puo' terminare prima del ritorno
			ServletLockController.setLocked(aFun, codConn, true);
			
			//---inibisco come default la visualizzazione del common dialog dell'evento esterno
			if(vEvt instanceof ExternalEvent)
			{
				// External events are decoded with their popup turned off.
				vEvt.setPopupRequested(false);
			}
			if(MainGuiFrame.getFramePrincipale() != null)
			{
				SessionManager.getInstance().getTransaction().guiActionRequested(vEvt);
			}
			else
			{
				execGuiEventAsFun(vEvt, codConn);
			}
			//--lock sull'oggetto  che viene notificato al termine dell'azione
			try
			{	
				// The flag is rechecked after every wakeup. If the listener already cleared it, no
				// wait happens.
				synchronized (ServletLockController.getLockObj(aFun,codConn))
				{ 	
					while(ServletLockController.isLocked(aFun, codConn))
					{
						log(LEVEL.INFO,"********* Locked in " + parentName + " ******** ");
						ServletLockController.getLockObj(aFun,codConn).wait();
					}	
				}
			}
			catch (InterruptedException vExc)
			{
				
			}
			
			
			// The result is built on a document made from the function input.
			Document vDoc = UIXmlUtilities.buildLoocupDocument(aFun);

		   //-------aggiungo il link del primo file generato
			if (iFinishedEvent instanceof G53Event)
			{					
				// Only the first generated file becomes a Link, because the loop breaks after one
				// entry.
				ArrayList<File> generatedFileList = ((G53Event) iFinishedEvent).getGeneratedFiles();
				Element vLinks = vDoc.getRootElement().addElement("Links");
				for(File file:generatedFileList)
				{
					vLinks.addElement("Link").addAttribute("URL", file.getAbsolutePath());
					break;
				}
				vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
			}
			else if (iFinishedEvent instanceof ReportEvent)
			{
				// A null file list gives a RESPONSE element holding the response text. An empty
				// list gives an empty Links element.
				LogManager.info(LOGGER.SERVICEPROVIDER,"Report Event - " + (iResponse == null ?  "" : iResponse));
				ArrayList<File> generatedFileList = ((ReportEvent)iFinishedEvent).getGeneratedFiles();
				if(generatedFileList != null)
				{
					Element vLinks = vDoc.getRootElement().addElement("Links");
					for(File file:generatedFileList)
					{
						vLinks.addElement("Link").addAttribute("URL", file.getAbsolutePath());
						break;
					}
				}
				else
				{
					vDoc.getRootElement().addElement(
							"RESPONSE").setText(iResponse);
				}
				vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
			}
			else if (iFinishedEvent instanceof ExternalEvent)
			{
				// The external event's response text is placed in a RESPONSE element.
				LogManager.info(LOGGER.SERVICEPROVIDER,"External Event - " + (iResponse == null ?  "" : iResponse));
				vDoc.getRootElement().addElement(
						"RESPONSE").setText(iResponse);

				vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
			}
			else if(iFinishedEvent instanceof PdfFormEvent)
			{
				// Handled like a report: the first file link if there is a list, otherwise
				// RESPONSE.
				LogManager.info(LOGGER.SERVICEPROVIDER,"PdfForm Event - " + (iResponse == null ?  "" : iResponse));
				ArrayList<File> generatedFileList = ((PdfFormEvent)iFinishedEvent).getGeneratedFiles();
				if(generatedFileList != null)
				{
					Element vLinks = vDoc.getRootElement().addElement("Links");
					for(File file:generatedFileList)
					{
						vLinks.addElement("Link").addAttribute("URL", file.getAbsolutePath());
						break;
					}
				}
				else
				{
					vDoc.getRootElement().addElement(
						"RESPONSE").setText(iResponse);
				}
				
				vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);			
			}
			else if(iFinishedEvent instanceof ErrorEvent)
			{
				// Errors produce no XML. They raise a RuntimeException, chained to the original
				// exception when there is one.
				ErrorEvent errorEvent = (ErrorEvent) iFinishedEvent;
				LogManager.error(LOGGER.SERVICEPROVIDER,"Errore: " + errorEvent.getErrorMessage() + " Respone: " + (iResponse == null ?  "" : iResponse));
				if(errorEvent.getException() == null)
				{
					throw new RuntimeException(errorEvent.getErrorMessage());
				}
				else
				{
					throw new RuntimeException(errorEvent.getErrorMessage(), errorEvent.getException());
				}
			}		
			else
			{
				// For any other event type, the event's own result string is returned as the XML.
				vXml = iFinishedEvent.getOriginatedResult();
			}

			log(LEVEL.INFO,parentName + " - SUPERATO LOCK");
		}
		return vXml;
	}

	@Override
	public void onFinishedGuiEvent(GenericGuiEvent aFinishedEvent, String aResponse)
	{
		 // The connection code comes from the current transaction. On the thread path that is the
		 // one opened for codCon_final.
		 LogManager.log(LOGGER.SERVICEPROVIDER, LogManager.T_INFO, parentName + " - onFinishedGuiEvent. finischedEvent.getFunInput():" + aFinishedEvent.getFunInputStructure().toString());
		 LogManager.log(LOGGER.SERVICEPROVIDER, LogManager.T_INFO, parentName + " - onFinishedGuiEvent. restituito:" + aResponse);

		 String codConn = SessionManager.getInstance().getTransaction().getClientSessionID();
		 
		 if (ServletLockController.isLocked(aFinishedEvent.getFunInputStructure(), codConn))
		 {
			 // The fields are written while holding the same monitor the waiter holds, so they are
			 // visible to it once its wait returns.
			 synchronized (ServletLockController.getLockObj(aFinishedEvent.getFunInputStructure(), codConn))
			 {
				 iFinishedEvent = aFinishedEvent;
				 iResponse = aResponse;
				 ServletLockController.setLocked(aFinishedEvent.getFunInputStructure(), codConn, false);
				 ServletLockController.getLockObj(aFinishedEvent.getFunInputStructure(), codConn).notifyAll();
				 LogManager.log(LOGGER.SERVICEPROVIDER, LogManager.T_INFO, "---------- UNLOCKED  " + parentName + " ---------");
			 }
		 }
	}
	
	protected void log(LogManager.LEVEL level, String message)
	{
		// Logs with no throwable.
		log(level, message, null);
	}
	
	protected void log(LogManager.LEVEL level, String message,Throwable t)
	{
		// Messages look like "class.simpleName: ExecGuiEvent; message:text;".
		StringBuilder b = new StringBuilder("class.simpleName: ").append(getClass().getSimpleName()).append(";");
		b.append(" message:").append(message).append(";");
		LogManager.log(LOGGER.SERVICEPROVIDER, level,b.toString(),t,-1);	
	}
}
