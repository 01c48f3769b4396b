/*
 * Builds a Gantt sheet for a bill of materials rooted at one assembly code. Each constructor
 * passes its query parameters to GestoreDistintaTemp and reads every row with readAll. When a
 * Vector comes back, CreaHeaderTabella defines the columns and CaricaDati turns each row into a
 * RigaDistinta. CaricaDati expects rows in depth-first order with level numbers, linking each row
 * to the latest row one level up. The header is built first so its fourteen columns line up with
 * the fourteen values each row sets by index.
 */
package Telbetix.smec_s.ganttDistinta;

import Telbetix.smec_s.businnesObj.ganttDistinta.DistintaTemp;
import Telbetix.smec_s.businnesObj.ganttDistinta.GestoreDistintaTemp;
import Telbetix.smec_s.utility.LogManager;

import com.dlsc.djt.gantt.DjtRelation;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.table.DjtCategory;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Calendar;
import java.util.Vector;

public class GanttDistinta extends DjtSheet
{
	/**
	 * Set only by the Vector constructor; the extended constructor leaves it false even when data
	 * loads.
	 */
	private boolean iDatiValidi=false;
	private boolean invokedStandalone=false;
	
	public GanttDistinta(String aTipoDistinta, String aCodiceAssieme, String aConfigurazione,
			String aDirezioneScansione, String aMetodoEsplosione, String aLivelloMax, String aSceltaComponenti,
			String aStatoScansione, String aQuantita, String aData)
	{
		super("Codice Assieme "+aCodiceAssieme);
		
		LogManager.logSYSOUT("TipoDistinta: "+aTipoDistinta);
		LogManager.logSYSOUT("CodiceAssieme: "+aCodiceAssieme);
		LogManager.logSYSOUT("Configurazione: "+aConfigurazione);
		LogManager.logSYSOUT("DirezioneScansione: "+aDirezioneScansione);
		LogManager.logSYSOUT("MetodoEsplosione: "+aMetodoEsplosione);
		LogManager.logSYSOUT("LivelloMax: "+aLivelloMax);
		LogManager.logSYSOUT("SceltaComponenti: "+aSceltaComponenti);
		LogManager.logSYSOUT("StatoScansione: "+aStatoScansione);
		LogManager.logSYSOUT("Quantit\u00e0: "+aQuantita);
		LogManager.logSYSOUT("Data: "+aData);
		
		// The first argument is a fixed application code, and scan direction goes ahead of the
		// bill type.
		GestoreDistintaTemp vGestoreDistinta = new GestoreDistintaTemp("SMEC_S",aDirezioneScansione,aTipoDistinta,aCodiceAssieme,aConfigurazione,aMetodoEsplosione,aLivelloMax,aSceltaComponenti,aStatoScansione,aQuantita,aData);
	
		// On a null result the sheet stays empty, without columns or rows.
		Vector vVectorDist =vGestoreDistinta.readAll();
		if (vVectorDist!=null)
		{
			CreaHeaderTabella();
			CaricaDati(vVectorDist);
		}
	}
	/*
	 * Costruttore con i parametri in un vettore; l'ordine differisce
	 * da quello del costruttore esteso.
	 */
	public GanttDistinta(Vector aParams)
	{
		super("Codice Assieme "+(String)aParams.elementAt(1));

		// Expected positions: 0 bill type, 1 assembly code, 2 configuration, 3 explosion method, 4
		// scan direction, 5 max level, 6 component choice, 7 scan state, 8 quantity, 9 date. Each
		// element must be a String, and fewer than ten elements makes elementAt throw.
		GestoreDistintaTemp vGestoreDistinta = new GestoreDistintaTemp("SMEC_S",(String)aParams.elementAt(4),(String)aParams.elementAt(0),(String)aParams.elementAt(1),(String)aParams.elementAt(2),(String)aParams.elementAt(3),(String)aParams.elementAt(5),(String)aParams.elementAt(6),(String)aParams.elementAt(7),(String)aParams.elementAt(8),(String)aParams.elementAt(9));
		Vector vVectorDist =vGestoreDistinta.readAll();
		if (vVectorDist==null) {
			iDatiValidi=false;
			return;
		}
		else iDatiValidi=true;			
		
		if (vVectorDist!=null)
		{
			CreaHeaderTabella();
			CaricaDati(vVectorDist);
		}
	}
	public boolean isDatiValidi()
	{
		return iDatiValidi;
	}
	public void CaricaDati(Vector aDistTemp)
	{
		DistintaTemp vDistintaTemp=null;
		RigaDistinta vNewRiga=null;
		// Used as a stack of ancestors: index k holds the latest row seen at level k. Example with
		// levels 0,1,2,1 (rows A,B,C,D): [A], then [A,B] with parent A, then [A,B,C] with parent
		// B. D removes indexes 2 and 1, giving [A,D] with parent A. Each row is expected to be at
		// most one level deeper than the row before it.
		Vector vFatherVector= new Vector();
		Calendar vFirstTime=null;
		int vLivello=-1;
		DjtRelation vRelation=null;;
		int i=0;
		
		for (i=0;i<aDistTemp.size();i++)
		{
			vDistintaTemp=(DistintaTemp)aDistTemp.elementAt(i);;
			vLivello=vDistintaTemp.getLivello();
			vNewRiga=new RigaDistinta(vDistintaTemp);
			// The root row becomes a top-level diagram and sets the timeline's now and current
			// times from its start and its latest time from its availability date.
			if (vLivello==0)
			{
				vFatherVector.addElement(vNewRiga);
				addDiagram(vNewRiga);
				getTimeLine().setTimeNow(vNewRiga.getInizioData());
				getTimeLine().setCurrentTime(vNewRiga.getInizioData());
				getTimeLine().setLatestTime(vNewRiga.getDisponibilitaData());
				
			}
			else
			{
				
				if (vLivello==vFatherVector.size())
				{
					vFatherVector.addElement(vNewRiga);
				}
				else if (vLivello<vFatherVector.size())
				{
					for(int j=vFatherVector.size()-1;j>=vLivello;j--)
					{
						vFatherVector.removeElementAt(j);
					}
					vFatherVector.addElement(vNewRiga);
				}
				((RigaDistinta)vFatherVector.elementAt(vLivello-1)).addChild(vNewRiga);
				// Builds a dark gray relation from the child's availability entry to the parent's
				// work entry.
				vRelation = new DjtRelation(vNewRiga.getExtraTimeEntry(), ((RigaDistinta)vFatherVector.elementAt(vLivello-1)).getWorkEntry(), 16, 4, 1, Color.darkGray);
				vNewRiga.setDiagramFather(((RigaDistinta)vFatherVector.elementAt(vLivello-1)).getWorkEntry());
				vNewRiga.setFatherName(((RigaDistinta)vFatherVector.elementAt(vLivello-1)).getCodiceArticolo());
				
				// Tracks the earliest start among non-root rows; the root's own start is not
				// included.
				if (vFirstTime==null)
					vFirstTime=vNewRiga.getInizioData();
				else
				{
					
					if (vFirstTime.after(vNewRiga.getInizioData()))
						vFirstTime=vNewRiga.getInizioData();
				}
				
			}
		}
		// Expands the tree from stack index 0, the root when the first row is level 0, then moves
		// the timeline's earliest time back to the earliest child start.
		if (vFatherVector.size()>0)
		{
			getTable().openRecursively((DjtTableEntry)vFatherVector.elementAt(0));
			if (vFirstTime!=null)
			{
				LogManager.logSYSOUT("data pi\u00f9 recente"+vFirstTime.getTime());
				getTimeLine().setEarliestTime(vFirstTime);
			}
			showFirstEntry(false);
		}
		// Applied even when the input Vector is empty.
		setAlternatingRowColors(new Color(150, 240, 240),Color.white);
		
	}
	public void CreaHeaderTabella()
	{
		getTable().setKeyName("Codice");
		DjtCategory vDescCateg=new DjtCategory("Descrizione");
		
		Dimension vScreenSize;
		vScreenSize = getToolkit().getScreenSize();  
		
		// Width scales with the screen: a 1280-pixel-wide screen gives 1280*70/640 = 140 pixels.
		vDescCateg.setPreferredWidth((int)(vScreenSize.getWidth()*70/640));
		getTable().addCategory(vDescCateg);
		// Order must match the value indexes RigaDistinta sets, from Descrizione at 0 to Disp. at
		// 13. The last ten columns are created with the false flag.
		getTable().addCategory(new DjtCategory("Um"));
		getTable().addCategory(new DjtCategory("Qt."));
		getTable().addCategory(new DjtCategory("TO"));
		getTable().addCategory(new DjtCategory("TASV",false));
		getTable().addCategory(new DjtCategory("TAA",false));
		getTable().addCategory(new DjtCategory("TAR",false));
		getTable().addCategory(new DjtCategory("TDaIDa",false));
		getTable().addCategory(new DjtCategory("TDaIA",false));
		getTable().addCategory(new DjtCategory("TDaFDa",false));
		getTable().addCategory(new DjtCategory("TDaFA",false));
		getTable().addCategory(new DjtCategory("Inizio",false));
		getTable().addCategory(new DjtCategory("Fine",false));
		getTable().addCategory(new DjtCategory("Disp.",false));
	}
	/**
	 * Levels 1 to 4 map to fixed colors, and any other level, including 0, maps to a green; each
	 * call returns a new Color.
	 */
	public Color getRelationColor(int aLivello)
	{
		switch (aLivello)
		{
		
			case 1:
				return new Color(240, 240, 0);
			case 2:
				return new Color(240, 0, 240);
			case 3:
				return new Color(120, 120, 240);
			case 4:
				return new Color(100, 100, 0);
		}	
		return new Color(0, 250, 100);
	}
}
