/*
 * Indexes a list of OggettoGenerico objects twice, in two JGL ordered maps: one keyed by
 * upper-cased, trimmed code and one by upper-cased, trimmed description. Both maps sort ascending
 * by string and accept duplicate keys. Range reads walk the chosen map between iterator bounds in
 * either direction, either all at once or capped at one block. The single-object lookups use only
 * the code map, which is filled once in the constructor.
 */
package Telbetix.smec_s.datiBase;

import Telbetix.smec_s.utility.LogManager;

import com.objectspace.jgl.OrderedMap;
import com.objectspace.jgl.OrderedMapIterator;
import com.objectspace.jgl.predicates.GreaterEqualString;
import com.objectspace.jgl.predicates.LessEqualString;

import java.util.Enumeration;
import java.util.Vector;

public class GestioneListaOrdinataOggetti
{

	/**
	 * Both maps hold the same objects, and their keys are upper-cased and trimmed, so a lookup key
	 * must be normalised the same way to match.
	 */
	OrderedMap iListaOggettiPerCodice = null;
	OrderedMap iListaOggettiPerDescrizione = null;
	LessEqualString iOrdinatoreCrescente = null;
	GreaterEqualString iOrdinatoreDecrescente = null;
	/**
	 * CODICE and DESCRIZIONE choose the map, and ASCENDENTE and DISCENDENTE the direction. These
	 * values differ from those in GestoreOggettiGenerici, whose range readers translate them
	 * before calling.
	 */
	public static final int CODICE = 0;
	public static final int DESCRIZIONE = 1;
	public static final int ASCENDENTE = 2;
	public static final int DISCENDENTE = 3;
	public static final int NUMERO_OGGETTI_PER_BLOCCO = 20;

	public GestioneListaOrdinataOggetti(Vector aListaOggetti)
	{
		iOrdinatoreCrescente = new LessEqualString();
		iOrdinatoreDecrescente = new GreaterEqualString();
		iListaOggettiPerCodice = new OrderedMap(iOrdinatoreCrescente, true);
		iListaOggettiPerDescrizione = new OrderedMap(iOrdinatoreCrescente, true);
		
		for (int i = 0; i < aListaOggetti.size(); i++)
		{
			OggettoGenerico vTempObj = (OggettoGenerico) aListaOggetti.elementAt(i);
			iListaOggettiPerCodice.add(vTempObj.getCodice().toUpperCase().trim(), vTempObj);
			iListaOggettiPerDescrizione.add(vTempObj.getDescrizione().toUpperCase().trim(), vTempObj);
		}
	}
	
	/**
	 * Returns every object whose key lies in the range. An empty bound leaves that side open, and
	 * the bounds are compared as given, without upper-casing.
	 */
	public Vector leggiTutto(String aCodiceInizio, String aCodiceFine, int aDirezione, int aTipoLettura)
	{
		OrderedMap vTempMap = null;
		switch(aTipoLettura)
		{
			case CODICE:
				vTempMap = iListaOggettiPerCodice;
				break;
			case DESCRIZIONE:
				vTempMap = iListaOggettiPerDescrizione;
				break;
			default:
				break;
		}
				
		Vector vResult = new Vector();
		OrderedMapIterator vInizio = null;
		OrderedMapIterator vFine = null;
		int vNumLetture = 0;
		int i;
		
		switch(aDirezione)
		{
			case ASCENDENTE:
				if (aCodiceInizio.length() == 0)
					vInizio = vTempMap.begin();
				else
					vInizio = vTempMap.lowerBound(aCodiceInizio);
				
				if (aCodiceFine.length() == 0)
					vFine = vTempMap.end();
				else
					vFine = vTempMap.upperBound(aCodiceFine);
				
				// A start after the end, e.g. start "M" and end "C", is logged and gives an empty
				// result. When the end is empty the check is skipped.
				if ((aCodiceInizio.compareTo(aCodiceFine) > 0) && (aCodiceFine.length() > 0))
				{
					LogManager.logSYSOUT("Errore logico: in una ricerca ascendente l'indice di partenza deve precedere quello di fine");
					return vResult;
				}
				// lowerBound points at the first key not below the start and upperBound just past
				// the last key equal to the end, so the distance counts both bounds inclusively.
				vNumLetture = vInizio.distance(vFine);
								
				for(i=0;i<vNumLetture;i++)
				{
					vResult.addElement(vInizio.value());
					vInizio.advance();
				}
				
				break;

			case DISCENDENTE:
				if (aCodiceInizio.length() == 0)
					vInizio = vTempMap.end();
				else
					vInizio = vTempMap.upperBound(aCodiceInizio);
					
				if (aCodiceFine.length() == 0)
					vFine = vTempMap.begin();
				else
					vFine = vTempMap.lowerBound(aCodiceFine);
					
				// Descending needs the start at or after the end; the check applies only when both
				// bounds are non-empty.
				if ((aCodiceInizio.compareTo(aCodiceFine) < 0) && (aCodiceFine.length() > 0) && (aCodiceInizio.length() > 0))
				{
					LogManager.logSYSOUT("Errore logico: in una ricerca discendente l'indice di partenza deve seguire quello di fine");
					return vResult;
				}				
					
				vNumLetture = vFine.distance(vInizio);
				
				for(i=0;i<vNumLetture;i++)
				{
					vInizio.retreat();
					vResult.addElement(vInizio.value());
				}				
				break;
			
			default:
				break;
		}	
		return vResult;
	}
	
	public Vector leggiBlocco(String aCodiceInizio, String aCodiceFine, int aDirezione, int aTipoLettura)
	{
		OrderedMap vTempMap = null;
		switch(aTipoLettura)
		{
			case CODICE:
				vTempMap = iListaOggettiPerCodice;
				break;
			case DESCRIZIONE:
				vTempMap = iListaOggettiPerDescrizione;
				break;
			default:
				break;
		}
				
		Vector vResult = new Vector();
		OrderedMapIterator vInizio = null;
		OrderedMapIterator vFine = null;
		int vNumLetture = 0;
		int i;
		
		switch(aDirezione)
		{
			case ASCENDENTE:
				if (aCodiceInizio.length() == 0)
					vInizio = vTempMap.begin();
				else
					vInizio = vTempMap.lowerBound(aCodiceInizio);
				
				if (aCodiceFine.length() == 0)
					vFine = vTempMap.end();
				else
					vFine = vTempMap.upperBound(aCodiceFine);
				
				if ((aCodiceInizio.compareTo(aCodiceFine) > 0) && (aCodiceFine.length() > 0))
				{
					LogManager.logSYSOUT("Errore logico: in una ricerca ascendente l'indice di partenza deve precedere quello di fine");
					return vResult;
				}
				
				// Same walk as leggiTutto but capped at NUMERO_OGGETTI_PER_BLOCCO, so 35 keys in
				// range yield the first 20.
				if (vInizio.distance(vFine) > NUMERO_OGGETTI_PER_BLOCCO)
					vNumLetture = NUMERO_OGGETTI_PER_BLOCCO;
				else
					vNumLetture = vInizio.distance(vFine);
								
				for(i=0;i<vNumLetture;i++)
				{
					vResult.addElement(vInizio.value());
					vInizio.advance();
				}
				
				break;

			case DISCENDENTE:
				if (aCodiceInizio.length() == 0)
					vInizio = vTempMap.end();
				else
					vInizio = vTempMap.upperBound(aCodiceInizio);
					
				if (aCodiceFine.length() == 0)
					vFine = vTempMap.begin();
				else
					vFine = vTempMap.lowerBound(aCodiceFine);
					
				if ((aCodiceInizio.compareTo(aCodiceFine) < 0) && (aCodiceFine.length() > 0) && (aCodiceInizio.length() > 0))
				{
					LogManager.logSYSOUT("Errore logico: in una ricerca discendente l'indice di partenza deve seguire quello di fine");
					return vResult;
				}				
					
				if (vFine.distance(vInizio) > NUMERO_OGGETTI_PER_BLOCCO)
					vNumLetture = NUMERO_OGGETTI_PER_BLOCCO;
				else
					vNumLetture = vFine.distance(vInizio);
				
				for(i=0;i<vNumLetture;i++)
				{
					vInizio.retreat();
					vResult.addElement(vInizio.value());
				}				
				break;
			
			default:
				break;
		}	
		return vResult;
	}
	

	public boolean isValidObj(String aCode)
	{
		
		// Duplicate keys are allowed, so the count can exceed one; any positive count means the
		// code exists.
		int vCounter = iListaOggettiPerCodice.count(aCode.toUpperCase().trim());
		if (vCounter > 0)
			return true;
		else
			return false;
	}
	
	public String decodeObj(String aCode)
	{
		OggettoGenerico vObj = getObjectByCode(aCode);
		if (vObj == null)
			return null;
		
		return vObj.getDescrizione();
	}

	public OggettoGenerico getObjectByCode(String aCode)
	{
		OggettoGenerico vTemp = null;
		OggettoGenerico vDaRestituire = null;						
		// Scans the values in key order, compares each stored code exactly with aCode (no
		// upper-casing or trimming), and returns the first match or null.
		Enumeration e = iListaOggettiPerCodice.elements();
		while(e.hasMoreElements())
		{
			vTemp = (OggettoGenerico) e.nextElement();
			if (vTemp.getCodice().equals(aCode))
			{
				vDaRestituire = vTemp;
				break;
			}
		}		
		return vDaRestituire;
	}
	
}
