package Telbetix.smec_s.datiBase;

import Telbetix.smec_s.utility.StringUtility;

import java.util.Vector;

/**
 * Questa č la classe contenente i metodi e le definizioni di base per la
 * visualizzazione e il controllo dei vari oggetti tipizzati.
 */

public abstract class GestoreOggettiGenerici
{
	public static final int GESTORE_GENERICO = 0;
	public static final int GESTORE_OGGETTO_TELBETIX = 1;
	public static final int GESTORE_OGGETTO_TELBETIX_LISTABILE = 2;
	public static final int GESTORE_OGGETTO_NON_TIPIZZATO = 3;
	public static final int GESTORE_OGGETTO_NON_TIPIZZATO_LISTABILE = 4;
	public static final int GESTORE_OGGETTO_LOCALE = 5;		//per gestione elenchi statici
	/**
	 * These direction values differ from GestioneListaOrdinataOggetti's ASCENDENTE (2) and
	 * DISCENDENTE (3), so the read methods translate them before delegating.
	 */
	public static final int ASCENDENTE = 0;
	public static final int DISCENDENTE = 1;
	public static final int CODICE = 0;
	public static final int DESCRIZIONE = 1;

	/**
	 * Loaded lazily, once. Later changes to the source are not seen, because loading happens only
	 * while this or the sorted list is null.
	 */
	Vector iAllObj = null;
	
	String iLimiteInferioreRicerca = "";
	String iLimiteSuperioreRicerca = "";
	int iDirezioneRicerca = 0;
	int iTipoRicerca = 0;
	int iFormatoDati = GestioneTipoDati.STRINGA;
	
	GestioneListaOrdinataOggetti iGestioneListaOrdinata = null;
	public String iConnectionKey = null;
	
	boolean iListaOrdinata = true; //Variabile che indica se l'oggetto possiede una lista interna
									// ordinata della lista degli oggetti da visualizzare
									//  true == č ordinata
									//  false == non ě ordinata 
	
	/**
	 * Costruttore che memorizza la chiave di connessione
	 */
	public GestoreOggettiGenerici(String aConnectionKey)
	{
		iConnectionKey = aConnectionKey;
	}
	
	
	/**
	 * Calls the subclass readAll(). With the sorted option on, the result must be a non-null
	 * Vector of OggettoGenerico.
	 */
	private void loadDati()
	{

		iAllObj = readAll();		
		
		if (iListaOrdinata)
			iGestioneListaOrdinata = new GestioneListaOrdinataOggetti(iAllObj);
	}
		
	public void setFormatoDati(int aFormato)
	{
		iFormatoDati = aFormato;
	}
	
	
	/**
	 * Takes effect on the next read. Switching to true after an unsorted load triggers a fresh
	 * readAll(), since the sorted list is still null.
	 */
	public void setGestoreConListaOrdinata(boolean aState)
	{
		iListaOrdinata = aState;
	}
	
	
	public boolean isGestoreConListaOrdinata()
	{
		return iListaOrdinata;
	}
	
	
	/**
	 * STRINGA looks the code up among the loaded objects. NUMERO and DATA only check the format.
	 * ORA and any other format always give false.
	 */
	public boolean isValidObject(String aCode)
	{
		String vCode = StringUtility.compattaStringa(aCode);
		boolean vIsValid = false;
		
		switch(iFormatoDati)
		{
			case GestioneTipoDati.STRINGA:
				vCode = vCode.toUpperCase();

				if (iListaOrdinata)
				{
					//se non č gia stata caricata lo faccio ora
					if (iGestioneListaOrdinata == null)
						loadDati();
					vIsValid = iGestioneListaOrdinata.isValidObj(vCode);
				}
				else
				{
					//Effettuo la verific sulla vettore non ordinato
					if (iAllObj == null)
						loadDati();
					
					OggettoGenerico vTemp = null;
					for (int i=0; i<iAllObj.size(); i++)
					{
						vTemp = (OggettoGenerico) iAllObj.elementAt(i);
						if (vTemp.getCodice().equals(vCode))
						{
							vIsValid = true;
							break;
						}
					}
				}				
				break;
			
			case GestioneTipoDati.NUMERO:
				vIsValid = new GestioneTipoDati().isValidAsNumber(vCode);
				break;
				
			case GestioneTipoDati.DATA:
				vIsValid = new  GestioneTipoDati().isValidAsDate(vCode);
				break;
		}		
		
		return vIsValid;
	}
	
	
	public String decodeObject(String aCode)
	{
		String vCode = StringUtility.compattaStringa(aCode);
		String vDecodifica = null;
		
		
		switch(iFormatoDati)
		{
			case GestioneTipoDati.STRINGA:
				vCode = vCode.toUpperCase();
				
				if (iListaOrdinata)
				{
					//se non č gia stata caricata lo faccio ora
					if (iGestioneListaOrdinata == null)
						loadDati();

					return iGestioneListaOrdinata.decodeObj(vCode);
				}
				else
				{
					//Effettuo la decodifica sul vettore non ordinato
					if (iAllObj == null)
						loadDati();
				
					OggettoGenerico vTemp = null;
					for (int i=0; i<iAllObj.size(); i++)
					{
						vTemp = (OggettoGenerico) iAllObj.elementAt(i);
						// Every match is visited, so the last object with that code supplies the
						// description.
						if (vTemp.getCodice().equals(vCode))
						{
							vDecodifica = vTemp.getDescrizione();
						}
					}
				}
				break;
			
			// NUMERO and ORA decode to an empty string, and formats not listed decode to null.
			case GestioneTipoDati.NUMERO:
			case GestioneTipoDati.ORA:
				vDecodifica = new String();
				break;
				
			case GestioneTipoDati.DATA:
				vDecodifica = new GestioneTipoDati().decodificaData(aCode);
				break;
		}		
		
		return vDecodifica;	
	}
	
	
	public OggettoGenerico getObjectByCode(String aCode)
	{
		aCode = aCode.trim().toUpperCase();
		if (iListaOrdinata)
		{
			//se non č gia stata caricata lo faccio ora
			if (iGestioneListaOrdinata == null)
				loadDati();

			return iGestioneListaOrdinata.getObjectByCode(aCode);
		}
		else
		{			
			OggettoGenerico vTemp = null;

			if (iAllObj == null)
				loadDati();
				
			for (int i=0; i<iAllObj.size(); i++)
			{
				vTemp = (OggettoGenerico) iAllObj.elementAt(i);
				if (vTemp.getCodice().equals(aCode))
				{
					return vTemp;
				}
			}		
		}
		return null;
	}


	/**
	 * Metodo che legge tutti gli oggetti compresi tra due indici dati
	 * e li restituisce in un vettore 
	 * @return Vector contenente tutti gli oggetti
	 */
	public Vector readAll(String aLimInferiore, String aLimSuperiore, int aDirezioneRicerca, int aTipoRicerca)
	{
		if (iListaOrdinata)
		{
			if (iGestioneListaOrdinata == null)
				loadDati();			

			int vDirezione = 0;
			int vTipoRic = 0;
			
			// Any value other than ASCENDENTE reads descending, and any type other than CODICE
			// reads by description.
			if (aDirezioneRicerca == ASCENDENTE)
				vDirezione = GestioneListaOrdinataOggetti.ASCENDENTE;
			else
				vDirezione = GestioneListaOrdinataOggetti.DISCENDENTE;
			
			if (aTipoRicerca == CODICE)
				vTipoRic = GestioneListaOrdinataOggetti.CODICE;
			else
				vTipoRic = GestioneListaOrdinataOggetti.DESCRIZIONE;
				
			return iGestioneListaOrdinata.leggiTutto(aLimInferiore,aLimSuperiore,vDirezione,vTipoRic);
		}
		else
		{
			// Without the sorted list, bounds, direction and type are ignored and the loaded
			// Vector itself is returned.
			if (iAllObj == null)
				loadDati();

			return iAllObj;
		}
	}
	
	/**
	 * Metodo che legge il primo blocco di oggetti compreso tra due
	 * indici dati e in ordine ascendente o discendente a partire dal primo elemento
	 */
	public Vector readFirst(String aLimInferiore, String aLimSuperiore, int aDirezioneRicerca, int aTipoRicerca)
	{
		if (iListaOrdinata)
		{
			if (iGestioneListaOrdinata == null)
				loadDati();			
			
			int vDirezione = 0;
			int vTipoRic = 0;
			
			if (aDirezioneRicerca == ASCENDENTE)
				vDirezione = GestioneListaOrdinataOggetti.ASCENDENTE;
			else
				vDirezione = GestioneListaOrdinataOggetti.DISCENDENTE;
			
			if (aTipoRicerca == CODICE)
				vTipoRic = GestioneListaOrdinataOggetti.CODICE;
			else
				vTipoRic = GestioneListaOrdinataOggetti.DESCRIZIONE;
			
			// readNext makes this same call, so with unchanged bounds both return the same first
			// block. Paging requires moving aLimInferiore.
			return iGestioneListaOrdinata.leggiBlocco(aLimInferiore,aLimSuperiore,vDirezione,vTipoRic);
		}
		else
		{
			// Without the sorted list there is no block reading: data are loaded and null is
			// returned.
			if (iAllObj == null)
				loadDati();
			
			return null;
		}		
	}

	/**
	 * Metodo che legge un blocco di oggetti compreso tra due
	 * indici dati e in ordine ascendente o discendente
	 */
	public Vector readNext(String aLimInferiore, String aLimSuperiore, int aDirezioneRicerca, int aTipoRicerca)
	{
		if (iListaOrdinata)
		{
			if (iGestioneListaOrdinata == null)
				loadDati();			
			
			int vDirezione = 0;
			int vTipoRic = 0;
			
			if (aDirezioneRicerca == ASCENDENTE)
				vDirezione = GestioneListaOrdinataOggetti.ASCENDENTE;
			else
				vDirezione = GestioneListaOrdinataOggetti.DISCENDENTE;
			
			if (aTipoRicerca == CODICE)
				vTipoRic = GestioneListaOrdinataOggetti.CODICE;
			else
				vTipoRic = GestioneListaOrdinataOggetti.DESCRIZIONE;
			
			return iGestioneListaOrdinata.leggiBlocco(aLimInferiore,aLimSuperiore,vDirezione,vTipoRic);
		}
		else
		{
			if (iAllObj == null)
				loadDati();
			
			return null;
		}		
	}
	
	
	/**
	 * Metodo che restituisce il tipo di gestore; per questa classe
	 * il tipo di gestore č GESTORE_GENERICO 
	 * @return int Tipo di gestore
	 */
	public int getTipoGestore()
	{
		return GESTORE_GENERICO;
	}



	/**
	 * Metodo che restituisce un vettore contenente tutti gli oggetti
	 * o null se non č riuscito a ritornare il vettore di oggetti
	 * @return Vector Contenente tutti gli objetti (sono istanze della classe OggettoGenerico)
	 */
	public abstract Vector readAll();
	

	/**
	 * Metodo che ricerca il primo oggetto secondo i parametri di ricerca, o null se non c'č piů nulla
	 */
	public abstract OggettoGenerico readFirst();

	/**
	 * Metodo che ricerca l'oggetto successivo a quello precedentemente letto, o null se 
	 * Ha ormai letto tutto (in base ai parametri di ricerca e di inizio/fine indici)
	 */
	public abstract OggettoGenerico readNext();

	
	/**
	 * Metodo che dice al gestore che gli oggetti letti sono tipizzati
	 * @return boolean indicante se gli oggetti sono tipizzati (true) oppure no (false)
	 */
	public abstract boolean hasOggettoTipizzato();

}
