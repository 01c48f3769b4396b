package Telbetix.djava.utility;

/**
 * Il tracciato a colonne fisse delle righe di sezione (LIM_SEZ_*) e di domanda (LIM_DOM_*) di un
 * modulo di domande in testo, letto da SezRow e QstRow per costruirne l'XML G30. Le posizioni
 * partono da 0.
 * <pre>
 * sezione: 0-49 codice e descrizione, 50 dinamica, 51 ripetibile, 52-54 numero ripetizioni,
 *          55-64 domanda di ripetizione, 65 'H' nascosta
 * domanda: 0-49 codice (i punti iniziali danno il livello) e descrizione, 50-61 oggetto della
 *          risposta, 62-64 lunghezza, 65 decimali, 66 'O' obbligatoria, 67 'M' multipla,
 *          68 controllo del campo, 69 'H' o '1' nascosta
 * </pre>
 */
public class GenericXmlToG30Xml
{
	static final StrLimit LIM_SEZ_NAME = new StrLimit(0, 50);
	static final StrLimit LIM_SEZ_DIN = new StrLimit(50);
	static final StrLimit LIM_SEZ_RIP = new StrLimit(51);
	static final StrLimit LIM_SEZ_NRIP = new StrLimit(52, 3);
	static final StrLimit LIM_SEZ_QST = new StrLimit(55, 10);
	static final StrLimit LIM_SEZ_HIDDEN = new StrLimit(65);

	static final StrLimit LIM_DOM_NAME = new StrLimit(0, 50);
	static final StrLimit LIM_DOM_OGG = new StrLimit(50, 12);
	static final StrLimit LIM_DOM_RISP_LUNG = new StrLimit(62, 3);
	static final StrLimit LIM_DOM_NUM_DEC = new StrLimit(65, 1);
	static final StrLimit LIM_DOM_OBB = new StrLimit(66);
	static final StrLimit LIM_DOM_MULT = new StrLimit(67);
	static final StrLimit LIM_DOM_ALTRO = new StrLimit(68);
	static final StrLimit LIM_DOM_HIDDEN = new StrLimit(69);
}
