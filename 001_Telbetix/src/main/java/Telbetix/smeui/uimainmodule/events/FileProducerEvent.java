/*
 * An event typed "FILE_PRODUCER_EVENT" that collects the files an operation produced and a flag
 * for whether they are in a volume. Its constructors forward to GenericGuiEvent, and its clone
 * override carries the flag over to the copy.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;

import org.dom4j.Document;

/**
 * Evento contenente la lista dei file generati.
 */
public class FileProducerEvent extends GenericGuiEvent {
	
	private ArrayList iGeneratedFiles = new ArrayList();
	private boolean iIsInVolume = false;
	
	public FileProducerEvent(Object source, UIFunInputStructure funInputStructure, Document aXmlDocument) {
	    super(source, funInputStructure, aXmlDocument);
	    }
	
	public FileProducerEvent(Object source, UIFunInputStructure funInputStructure, boolean popup, Document aXmlDocument) {
	    super(source, funInputStructure, popup, aXmlDocument);
	    }
	
	public FileProducerEvent(Object source, UIFunInputStructure funInputStructure, boolean popup, Dimension dim, Document aXmlDocument) {
		super(source, funInputStructure, popup, dim, aXmlDocument);
		}
	
	@Override
	public String getEventType() {
		return "FILE_PRODUCER_EVENT";
		}
	
	public ArrayList getGeneratedFiles(){
		return iGeneratedFiles;
	}
	
	public void addGeneratedFiles(ArrayList aList){
		// A null list throws a NullPointerException; duplicates are kept.
		iGeneratedFiles.addAll(aList);
	}
	
	public void addGeneratedFile(File aFile){
		iGeneratedFiles.add(aFile);
	}
	
	public boolean isInVolume() {
		return iIsInVolume;
	}
	
	public void setIsInVolume(boolean aFlag){
		iIsInVolume = aFlag;
	}
	
	@Override
	public GenericGuiEvent clone() {
		// Only the volume flag is set again on the copy; the file list gets no separate handling
		// here.
		FileProducerEvent vEvt = (FileProducerEvent) super.clone();
		vEvt.setIsInVolume(isInVolume());
		return vEvt;
	}

	
}
