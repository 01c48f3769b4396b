/*
 * Sends an attribute-value query through ValoriAttributoBO and gathers the returned
 * code/description pairs into a Vector of ValoreAttributo. Each of the three query methods builds
 * a fresh request object in the shared field iBO and fills its message, function and key fields.
 * It then calls readAll, which sends the first request and keeps requesting until the receipt
 * reads FINE, copying the non-empty slots of each response in slot order. The three queries differ
 * only in the function code and in whether Codice2 is set.
 */
package Telbetix.smec_s.businnesObj.attributi;

import Telbetix.smec_s.datiBase.GestoreOggettiNonTipizzati;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.StringUtility;

import java.util.Vector;

/**
 * Results come back in raw Vectors, one ValoreAttributo per non-empty response slot, with no
 * deduplication: a code returned twice is added twice.
 */
public class GestoreValoriAttributo extends GestoreOggettiNonTipizzati
{
	/**
	 * Holds the request of the latest query and is null until a leggi method runs. Each such call
	 * replaces it, so readAll always works on the most recent request.
	 */
	ValoriAttributoBO iBO = null;

	/**
	 * readAll passes the key kept by the superclass as iConnectionKey to each execute call.
	 */
	public GestoreValoriAttributo(String aConnectionKey)
	{
		super(aConnectionKey);
	}
	
	/**
	 * Besides the fields set by the other two queries, this one also puts the object code in
	 * Codice2. Parametro1 joins the upper-cased object type and parameter, so type "ab" and
	 * parameter "x1" give "ABX1". A null in either one makes toUpperCase throw
	 * NullPointerException before anything is sent. The second object's values go out with their
	 * case unchanged.
	 */
	public Vector leggiValoriAttributo(String aTipoObj, String aParametroObj, String aCodiceObj, String aTipoObj2, String aParametroObj2, String aCodiceObj2, String aCodiceAttributo)
	{
		// A new object per call, so no field value set for an earlier query carries over into this
		// one.
		iBO = new ValoriAttributoBO();
		iBO.setTipoMessaggio("JA");							// Tipo messaggio
		iBO.setMessaggio("VALATT");						// Codice messaggio
		iBO.setFunzione("SCAOGG");							// Funzione
		iBO.setTipo1("OA");									// Tipo 1
		iBO.setParametro1(aTipoObj.toUpperCase() + aParametroObj.toUpperCase());				// Parametro 1
		iBO.setCodice1(aCodiceAttributo);						// Codice 1
		// Only this query sets Codice2; Codice1 carries the attribute code.
		iBO.setCodice2(aCodiceObj);						// Codice 2
		iBO.setTipo3(aTipoObj2);							// Tipo 3
		iBO.setParametro3(aParametroObj2);					// Parametro 3
		iBO.setCodice3(aCodiceObj2);						// Codice 3
		// The result is null if the exchange raises NetDataFieldException, otherwise a Vector that
		// may be empty.
		return readAll();
	}
	
	/**
	 * Same request as leggiValoriAttributo but without Codice2 and with its own function code.
	 */
	public Vector leggiValoriUtilizzati(String aTipoObj, String aParametroObj, String aCodiceAttributo, String aTipoObj2, String aParametroObj2, String aCodiceObj2)
	{
		iBO = new ValoriAttributoBO();
		iBO.setTipoMessaggio("JA");							// Tipo messaggio
		iBO.setMessaggio("VALATT");							// Codice messaggio
		iBO.setFunzione("SCAUTI");							// Funzione
		iBO.setTipo1("OA");									// Tipo 1
		iBO.setParametro1(aTipoObj.toUpperCase() + aParametroObj.toUpperCase());						// Parametro 1
		iBO.setCodice1(aCodiceAttributo);					// Codice 1
		iBO.setTipo3(aTipoObj2);							// Tipo 3
		iBO.setParametro3(aParametroObj2);					// Parametro 3
		iBO.setCodice3(aCodiceObj2);						// Codice 3
		return readAll();
	}
	
	/**
	 * Identical to leggiValoriUtilizzati except for the function code, so a change to the shared
	 * fields must be made in both.
	 */
	public Vector leggiValoriPossibili(String aTipoObj, String aParametroObj, String aCodiceAttributo, String aTipoObj2, String aParametroObj2, String aCodiceObj2)
	{
		iBO = new ValoriAttributoBO();
		iBO.setTipoMessaggio("JA");							// Tipo messaggio
		iBO.setMessaggio("VALATT");							// Codice messaggio
		iBO.setFunzione("SCATUT");							// Funzione
		iBO.setTipo1("OA");									// Tipo 1
		iBO.setParametro1(aTipoObj.toUpperCase() + aParametroObj.toUpperCase());						// Parametro 1
		iBO.setCodice1(aCodiceAttributo);					// Codice 1
		iBO.setTipo3(aTipoObj2);							// Tipo 3
		iBO.setParametro3(aParametroObj2);					// Parametro 3
		iBO.setCodice3(aCodiceObj2);						// Codice 3
		return readAll();
	}
	
	/**
	 * Sends iBO with method POS, then resends it with method LET while the last response's receipt
	 * is not FINE. After each response it appends, in slot order, slots 1 to 20 whose code
	 * isEmptyString reports non-empty. Example: a POS response with codes in slots 1 to 3 and
	 * receipt FINE yields three elements and no LET request. With any other receipt, a LET
	 * response with codes in slots 1 and 2 would add two more, giving five.
	 */
	public Vector readAll() 
	{
		// Without a prior leggi call there is no request, so null is returned and nothing is sent.
		if (iBO == null) return null;
		Vector vResult = new Vector();

		try
		{
			// The method must be set before execute is called; POS is used only for the first
			// request.
			iBO.setMetodo("POS");								// Metodo
			iBO.execute(iConnectionKey);
			// An empty code marks an unused slot, and its description is skipped even if filled.
			// Each slot is checked on its own, so an empty slot 2 does not stop slot 3 from being
			// read.
			if (StringUtility.isEmptyString(iBO.getCodOgg1()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg1(), iBO.getDescOgg1()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg2()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg2(), iBO.getDescOgg2()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg3()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg3(), iBO.getDescOgg3()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg4()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg4(), iBO.getDescOgg4()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg5()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg5(), iBO.getDescOgg5()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg6()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg6(), iBO.getDescOgg6()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg7()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg7(), iBO.getDescOgg7()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg8()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg8(), iBO.getDescOgg8()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg9()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg9(), iBO.getDescOgg9()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg10()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg10(), iBO.getDescOgg10()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg11()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg11(), iBO.getDescOgg11()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg12()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg12(), iBO.getDescOgg12()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg13()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg13(), iBO.getDescOgg13()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg14()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg14(), iBO.getDescOgg14()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg15()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg15(), iBO.getDescOgg15()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg16()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg16(), iBO.getDescOgg16()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg17()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg17(), iBO.getDescOgg17()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg18()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg18(), iBO.getDescOgg18()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg19()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg19(), iBO.getDescOgg19()));
			}
			if (StringUtility.isEmptyString(iBO.getCodOgg20()) == false)
			{
				vResult.addElement(new ValoreAttributo(iBO.getCodOgg20(), iBO.getDescOgg20()));
			}
			
			// The receipt is checked after each response and before any further request, so a
			// first response already carrying FINE triggers no LET request.
			while (iBO.getRicevutaRitorno().equals("FINE") == false)
			{
				// Same iBO with the same key fields as the first request; only the method changes.
				iBO.setMetodo("LET");								// Metodo
				iBO.execute(iConnectionKey);
				if (StringUtility.isEmptyString(iBO.getCodOgg1()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg1(), iBO.getDescOgg1()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg2()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg2(), iBO.getDescOgg2()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg3()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg3(), iBO.getDescOgg3()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg4()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg4(), iBO.getDescOgg4()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg5()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg5(), iBO.getDescOgg5()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg6()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg6(), iBO.getDescOgg6()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg7()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg7(), iBO.getDescOgg7()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg8()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg8(), iBO.getDescOgg8()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg9()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg9(), iBO.getDescOgg9()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg10()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg10(), iBO.getDescOgg10()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg11()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg11(), iBO.getDescOgg11()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg12()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg12(), iBO.getDescOgg12()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg13()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg13(), iBO.getDescOgg13()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg14()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg14(), iBO.getDescOgg14()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg15()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg15(), iBO.getDescOgg15()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg16()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg16(), iBO.getDescOgg16()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg17()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg17(), iBO.getDescOgg17()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg18()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg18(), iBO.getDescOgg18()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg19()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg19(), iBO.getDescOgg19()));
				}
				if (StringUtility.isEmptyString(iBO.getCodOgg20()) == false)
				{
					vResult.addElement(new ValoreAttributo(iBO.getCodOgg20(), iBO.getDescOgg20()));
				}
			}
			
			return vResult;
		}
		catch (NetDataFieldException exc)
		{
			// A NetDataFieldException anywhere in the try block discards the elements gathered so
			// far, so the caller gets null rather than a partial list.
			return null;
		}
	}
	
	public OggettoGenerico readFirst()
	{
		return null;
	}
	
	public OggettoGenerico readNext()
	{
		return null;
	}
}
