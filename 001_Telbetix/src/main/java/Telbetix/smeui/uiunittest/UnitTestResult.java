package Telbetix.smeui.uiunittest;

import Telbetix.smec_s.utility.LogManager;

import java.text.DecimalFormat;

/**
 * Collects a test's outcome, printed output and optional XML. The outcome starts false, and the
 * timer and memory baselines are taken at construction.
 */
public class UnitTestResult {
	// il messaggio da inviare all'utente
	private String message;
	
	private long executionTime;
	
	// cronometro
	private long timer = System.currentTimeMillis();
	
	private long memory = Runtime.getRuntime().freeMemory();
	
	private StringBuilder messageBuilder = new StringBuilder();
	
	// risultato in XML
	private String xml;

	// esito dell'esecuzione positivo o negativo
	private boolean result = false;

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
	
	public String getMessage() {
		// Each call rebuilds the text, wrapped in pre tags, from everything printed so far.
		this.message = "<pre>" + messageBuilder.toString() + "</pre>";
		return message;
	}

	public long getTotalExecutionTime() {
		return this.executionTime;
	}
	
	public void setTotalExectionTime(long executionTime){
		this.executionTime = executionTime;
	}
	
	/**
	 * Stampa il messaggio a video e lo tiene in memoria
	 * @param o
	 */
	public void println(Object o) {
		// A null is still logged but adds nothing to the message.
		LogManager.logSYSOUT(o);
		if(o!=null){
			// Newlines become <br/> and each call ends with one, so the text reads as HTML; print
			// appends without this conversion.
			messageBuilder.append(o.toString().replaceAll("\n", "<br/>"));
			messageBuilder.append("<br/>");
		}
	}
	
	/**
	 * resetta il timer
	 */
	public void resetTimer(){
		this.timer = System.currentTimeMillis();
	}
	
	/**
	 * 
	 * @return Il tempo trascorso dall'ultimo resetTimer
	 */
	public long getTimer(){
		return System.currentTimeMillis() - this.timer;		
	}
	
	/**
	 * resetta il contatore della memoria disponibile.
	 */
	public void resetMemoryCounter(){
		this.memory = Runtime.getRuntime().freeMemory();
	}
	
	/**
	 * 
	 * @return Ritorna il valore indicante la differenza di memoria in Kbyte emessa dall'ultimo resetMemoryCounter()
	 */
	public String getMemoryCounterAsString(){
		return asMemoryString(this.getMemoryCounter());
	}

	/**
	 * Ritorna il valore indicante la differenza di memoria in byte emessa dall'ultimo resetMemoryCounter()
	 */
	public long getMemoryCounter(){
		// Positive when free memory grew since the baseline, for example after a garbage
		// collection; negative when it shrank.
		return Runtime.getRuntime().freeMemory() -  this.memory;
	}

	/**
	 * 
	 * @return Ritorna la memoria libera in byte
	 */
	public long getFreeMemory(){
		return Runtime.getRuntime().freeMemory();
	}
	
	public String getFreeMemoryAsString(){
		return asMemoryString(Runtime.getRuntime().freeMemory()); 
	}
	
	private String asMemoryString(long mem){
		// Divides by 1000, not 1024, and truncates, so 2,500,999 bytes shows as 2,500 Kb with the
		// locale's grouping separator.
		return new DecimalFormat("###,### Kb").format(mem/1000L);
	}
	
	/**
	 * Stampa il messaggio a video e lo tiene in memoria
	 * @param o
	 */
	public void print(Object o) {
		LogManager.logSYSOUT(o);
		if(o!=null){
			messageBuilder.append(o.toString());
		}
	}
}
