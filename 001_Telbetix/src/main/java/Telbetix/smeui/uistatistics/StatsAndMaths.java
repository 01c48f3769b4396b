/*
 * Implements the calculator operations by delegating to Colt's Arithmetic and Descriptive and to
 * java.lang.Math, truncating the input to int where the function needs an integer. The int
 * constants are function codes: the statistics manager finds one by uppercasing the requested
 * method name and reading the field of that name, so these field names are the request vocabulary.
 * The constructor fills a static table from code to message key, method name and short code, which
 * the manager reads through getFunctions to label results; an instance must therefore be built
 * before any lookup.
 */
package Telbetix.smeui.uistatistics;

import cern.colt.list.DoubleArrayList;
import cern.colt.list.IntArrayList;
import cern.jet.math.Arithmetic;
import cern.jet.stat.Descriptive;

import java.util.HashMap;

public class StatsAndMaths implements IStatsAndMaths{
	private static final String INPUT_ERR_MSG = "MSG.0249";
    // Messaggio statico presente nella scheda praterie
    public static final String TITSCHEDA="TIT.0062";
    // Messaggio statico presente nella scheda praterie
    public static final String TITSCHEDA2="TIT.0063";
 	// 	/////////////    	/////////////
    // 	COSTANTI	By KEY
 	// 	/////////////    	/////////////
	public static final int ALM = 0;	// ALGEBRA MATRIOSCA
	/**
	 * Renaming a constant changes which request names resolve; ALM and AL1 select batch runs
	 * rather than one method and have no entry in the function table.
	 */
	public static final int FAT = 1;	// FATTORIALE
	public static final int BAS = 2; 	// FLOOR
	public static final int TET = 3; 	// CEIL
	public static final int L10 = 4; 	// LOG BASE 10
	public static final int L2 = 5; 	// LOG BASE 2
	public static final int LN = 6; 	// LOG BASE n
	public static final int STR = 7; 	// STIRLING
	public static final int ASS = 8; 	// ABS
	public static final int SEN = 9; 	// SIN
	public static final int COS = 10; 	// COS
	public static final int POT = 11; 	// POW
	public static final int TAN = 12; 	// TAN
	public static final int ATA = 13; 	// ATAN
	public static final int PRI = 14; 	// IsNumeroPrimo
	public static final int SCO = 15; 	// getScomposizioneNumeriPrimi
	public static final int DST = 16; 	// getFrequenza
	public static final int MAX = 17; 	// getMassimo
	public static final int MIN = 18; 	// getMinimo
	public static final int MEG = 19; 	// getMediaGeometrica
	public static final int AL1 = 20; 	// ALGEBRA MATRIOSCA
	
 	// 	/////////////    	/////////////
    // 	COSTANTI TABELLA_FUNZIONI
 	// 	/////////////    	/////////////	 
 	private static HashMap functionsMsg = null;
 	/**
 	 * Returns null until the first constructor call; the one table is shared by every instance.
 	 */
 	public static HashMap getFunctions(){ return functionsMsg; }
 	/**
 	 * Each construction replaces the static table with a fresh one holding the same entries, each
 	 * {message key, method name, short code}; the method name must match the real method, because
 	 * the manager maps reflected methods back to codes through it.
 	 */
 	public StatsAndMaths()																						{ 
 		functionsMsg = new HashMap();
 		functionsMsg.put(new Integer(FAT),new String[] {"MSG.0250","getFattoriale","FAT"});
 		functionsMsg.put(new Integer(BAS),new String[] {"MSG.0251","getBaseDelNumero","BAS"});
 		functionsMsg.put(new Integer(TET),new String[] {"MSG.0252","getTettoDelNumero","TET"});
 		functionsMsg.put(new Integer(L10),new String[] {"MSG.0253","getLogaritmoBase10","L10"});
 		functionsMsg.put(new Integer(L2),new String[] {"MSG.0254","getLogaritmoBase2","L2"});
 		functionsMsg.put(new Integer(LN),new String[] {"MSG.0255","getLogaritmo","LN"});
 		functionsMsg.put(new Integer(STR),new String[] {"MSG.0256","getFormulaStirling","STR"});
 		functionsMsg.put(new Integer(ASS),new String[] {"MSG.0257","getValoreAssoluto","ASS"});
 		functionsMsg.put(new Integer(SEN),new String[] {"MSG.0258","getSeno","SEN"});
 		functionsMsg.put(new Integer(COS),new String[] {"MSG.0259","getCoseno","COS"});
 		functionsMsg.put(new Integer(POT),new String[] {"MSG.0260","getPotenza","POT"});
 		functionsMsg.put(new Integer(TAN),new String[] {"MSG.0261","getTangente","TAN"});
 		functionsMsg.put(new Integer(ATA),new String[] {"MSG.0262","getArcoTangente","ATA"});
 		functionsMsg.put(new Integer(MEG),new String[] {"MSG.0263","getMediaGeometrica","MEG"});
 		functionsMsg.put(new Integer(PRI),new String[] {"MSG.0090","isNumeroPrimo","PRI"});
  		functionsMsg.put(new Integer(SCO),new String[] {"MSG.0091","getScomposizioneNumeriPrimi","SCO"});
  		functionsMsg.put(new Integer(DST),new String[] {"MSG.0092","getFrequenza","DST"});
  		functionsMsg.put(new Integer(MAX),new String[] {"MSG.0093","getMassimo","MAX"});
  		functionsMsg.put(new Integer(MIN),new String[] {"MSG.0094","getMinimo","MIN"});
  				    
 	}
	
	
	// //////////////////////////
	//	ANALISI / ALG. MATROSA
	// //////////////////////////    
    public IntArrayList getScomposizioneNumeriPrimi(double value) throws Exception {
    	
    	IntArrayList results = new IntArrayList();
    	Double doubleNumber =  new Double(value);
   		// Truncates toward zero before factoring, so 12.9 is factored as 12.
   		int intValue = doubleNumber.intValue();
   		int ciclo = 0;
   		
      	// 0 and 1 are answered directly as one-element lists, without asking FactorGenerator.
      	if (intValue == 0) { results.add(0); return results; }
      	if (intValue == 1) { results.add(intValue); return results; }
      	FactorGenerator f = new FactorGenerator(intValue);
      	// Collects each value nextFactor returns while hasMoreFactors holds, in the order
      	// produced.
      	while (f.hasMoreFactors()) {
        	intValue = f.nextFactor();
        	ciclo++;
        	results.add(intValue);
      	}

    	return results;
    }

    public int isNumeroPrimo(double value) throws Exception {
    	Double doubleNumber =  new Double(value);
    	int intValue = doubleNumber.intValue();
    	boolean isPrime = false;
    	
    	// 0 is answered 0 and 1 is answered 1 before any factoring.
    	if(intValue == 0){ return 0; }
    	if(intValue==1){ isPrime = true; }
      	else {
     		FactorGenerator f = new FactorGenerator(intValue);
      		// For any other value the number counts as prime when its first factor is the number
      		// itself and no further factor follows.
      		if(f.nextFactor() != intValue){ isPrime = false; } 
      		else if(f.hasMoreFactors()){ isPrime = false; }
      		else{ isPrime = true; }
    	}
      	if(isPrime) { return 1; }
      	else {return 0; }
    }

	public double getFattoriale(double k) throws Exception{ 
		Double doubleNumber =  new Double(k);
		// Truncates first: 5.9 becomes 5, and factorial(5) gives 120.
		int intNumber = doubleNumber.intValue();
		return Arithmetic.factorial(intNumber); 
	}
   	
	// //////////////////////////
	//	MATEMATICA / ALG. MATROSA
	// //////////////////////////
	public double getBaseDelNumero(double value) throws Exception { return Arithmetic.floor(value); }
	public double getTettoDelNumero(double value) throws Exception { return Arithmetic.ceil(value); }
	public double getLogaritmoBase10(double value) throws Exception { return Arithmetic.log10(value); }
	public double getLogaritmoBase2(double value) throws Exception { return Arithmetic.log2(value); }
	public double getFormulaStirling(double k) throws Exception{
		Double doubleNumber =  new Double(k);
		// Truncates to int and returns Colt's correction term for the Stirling approximation of
		// log(k!), not an approximation of the factorial itself.
		return Arithmetic.stirlingCorrection(doubleNumber.intValue()); }
	public double getValoreAssoluto(double value) throws Exception { return Math.abs(value); }
	/**
	 * The argument is in degrees: 30 is converted to pi/6 and the result is about 0.5; getCoseno
	 * and getTangente convert the same way.
	 */
	public double getSeno(double value) throws Exception { return Math.sin(Math.toRadians(value)); }
	public double getCoseno(double value) throws Exception { 
		return Math.cos(Math.toRadians(value));
	}
	public double getTangente(double value) throws Exception { return Math.tan(Math.toRadians(value)); }
	/**
	 * The argument is a ratio, not an angle, so it is not converted from degrees; the result is in
	 * radians: 1 gives pi/4.
	 */
	public double getArcoTangente(double value) throws Exception { return Math.atan(value); }
	public double getCoefficienteBinomiale(double valore1 , double valore2) throws Exception { 
		StringBuffer messageKey = new StringBuffer();
		Double valore2Double = new Double(valore2);
		// Only the second argument is truncated: (5, 2.7) calls binomial(5.0, 2) and gives 10.
		return Arithmetic.binomial(valore1, valore2Double.longValue());	}
	/**
	 * The base comes first: getLogaritmo(2, 8) gives 3.
	 */
	public double getLogaritmo(double base , double value ) throws Exception { return Arithmetic.log(base, value); }
	public double getPotenza(double value , double value2 ) throws Exception { return Math.pow( value, value2); }
		
	// //////////////////////////
	//	STATISTICA / ALG. MATROSA
	// //////////////////////////
	public double getMediaGeometrica(DoubleArrayList data)	throws Exception {  return Descriptive.geometricMean(data); }
	public double getMinimo(DoubleArrayList data) throws Exception {  return Descriptive.min(data); }
	public double getMassimo(DoubleArrayList data) throws Exception {  return Descriptive.max(data); }
	public IntArrayList getFrequenza(DoubleArrayList data) throws Exception { 
		StringBuffer messageKey = new StringBuffer();
		messageKey = new StringBuffer();
		DoubleArrayList distinctArrayList = new DoubleArrayList();
		IntArrayList frequenciesArrayList = new IntArrayList();
		// Sorts the caller's list in place, since Descriptive.frequencies expects sorted input:
		// [3, 1, 3, 2] becomes [1, 2, 3, 3] and yields counts [1, 1, 2].
		data.sort();
		Descriptive.frequencies(data, distinctArrayList, frequenciesArrayList);
		frequenciesArrayList.trimToSize();
		return frequenciesArrayList;	
	}
	
}
