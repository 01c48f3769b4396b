/*
 * Bundles several function calls into one event by expanding them into an array of single events
 * built by FunctionToGuiEventDecoder. The constructors store the function list plus business
 * objects, pipe-separated value rows or nothing, then call buildEventsList in the matching mode.
 * Callers read the result through getEventsList. The bundle itself has no input structure, so
 * key-based flags stay off, and it never asks for a popup.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MultipleEvent extends GenericGuiEvent
{
	/**
	 * Codes returned by getFunctionType; -1 comes back when either count is zero.
	 */
	public static final int SINGLEFUN_SINGLEOBJ   = 0;
	public static final int SINGLEFUN_MULTIPLEOBJ = 1;
	public static final int MULTIPLEFUN_SINGLEOBJ = 2;
	public static final int MULTIPLEFUN_MULTIPLEOBJ = 3;

	private String[] iFunctionsList = null;
	private Oggetto[] iObjectsList  = null;
	private String[] iArrayValueList = null;
	private GenericGuiEvent[] iEventsList = null;
	/**
	 * Modes for buildEventsList, choosing where each function's values come from.
	 */
	public static final int OBJECT_MODE = 0;
	public static final int ARRAY_MODE  = 1;
	public static final int FUN_MODE    = 2;		
	
	/**
	 * Wraps an existing structure without expanding anything, so getEventsList stays null.
	 */
	public MultipleEvent( Object aSource, UIFunInputStructure aStruct )
	{
		super( aSource, aStruct, null );
	}
	
	/**
	 * Elements must be Strings and Oggetto objects respectively, since toArray stores them into
	 * typed arrays.
	 */
	public MultipleEvent( Object aSource, ArrayList aFunList, ArrayList aObjList )
	{
		this( aSource, 
			  (String[]) aFunList.toArray( new String[aFunList.size()] ),
			  (Oggetto[]) aObjList.toArray( new Oggetto[aObjList.size()] ) );
	}
	public MultipleEvent( ArrayList aFunList, ArrayList aValuesPipeSeparatedList, Object aSource, int aTimeout )
	{
		this( aSource, 
			  (String[]) aFunList.toArray( new String[aFunList.size()] ),
			  (String[]) aValuesPipeSeparatedList.toArray( new String[aValuesPipeSeparatedList.size()] ) );
	}
	/**
	 * Requires a non-null function list; yields one event per function name, with no values.
	 */
	public MultipleEvent( Object aSource, String[] aFunList )
	{
		super( aSource, null, null );

		iFunctionsList   = aFunList;
		
		buildEventsList(FUN_MODE);
	}	
	public MultipleEvent( Object aSource, String[] aFunList, Oggetto [] aObjList )
	{
		super( aSource, null, null );

		iFunctionsList   = aFunList;
		iObjectsList     = aObjList;
		
		buildEventsList(OBJECT_MODE);
	}	
	public MultipleEvent( Object aSource, String[] aFunList, String [] aValuesPipeSeparatedList )
	{
		super( aSource, null, null );

		iFunctionsList   = aFunList;
		iArrayValueList  = aValuesPipeSeparatedList;

		buildEventsList(ARRAY_MODE );
	}
	
	public GenericGuiEvent[] getEventsList()
	{
		return iEventsList;
	}	
	/**
	 * Defaults to object mode.
	 */
	private void buildEventsList()
	{
		buildEventsList( OBJECT_MODE );
	}
	/**
	 * Needs a non-null function list, and in array or object mode the matching list too.
	 */
	private void buildEventsList(int aMultipleEventMode)
	{
		// crea un evento per ogni combinazione di funzione e riga di valori / oggetto
		int vFunNum = iFunctionsList.length;
		if(ARRAY_MODE == aMultipleEventMode){			
			int vArrNum = iArrayValueList.length;
			// If either list is empty, iEventsList stays null rather than becoming an empty array.
			if( vFunNum>0   &&   vArrNum>0 )
			{
				iEventsList = new GenericGuiEvent[vFunNum*vArrNum];
				FunctionToGuiEventDecoder vDecoder = new FunctionToGuiEventDecoder( getSource() );
				
				GenericGuiEvent vTmpEvt = null;
				String vFunction = null;
				String[] vValues = null;
				for( int i=0; i<vArrNum; i++ )
				{
					String vRowValue = iArrayValueList[i];
					// i valori vuoti fra due separatori vengono resi come spazio per non perderli nel tokenizer
					vRowValue = StringUtility.replace(vRowValue, "||", "| |");
					// Second pass for runs of separators: with non-overlapping replacement "A|||D"
					// first becomes "A| ||D", and only this pass yields "A| | |D".
					vRowValue = StringUtility.replace(vRowValue, "||", "| |");
					StringTokenizer vTokenizer = new StringTokenizer(vRowValue, "|");
					ArrayList vList = new ArrayList();
					while(vTokenizer.hasMoreTokens())
					{
						 vList.add(vTokenizer.nextToken());
					}
					vValues = (String[]) vList.toArray(new String[vList.size()]);

					for( int j=0; j<iFunctionsList.length; j++ )
					{
						vFunction = iFunctionsList[j];
						// Events are grouped by row: with 2 functions and 3 rows, row i=1 and
						// function j=0 land at index 2*1+0=2, in an array of 6.
						iEventsList[iFunctionsList.length*i+j] = vDecoder.getGuiEvent( vFunction, vValues );
					}
				}
			}
		}
		else if( OBJECT_MODE == aMultipleEventMode )
		{
			int vObjNum = iObjectsList.length;
			if( vFunNum>0   &&   vObjNum>0 )
			{
				iEventsList = new GenericGuiEvent[vFunNum*vObjNum];
				FunctionToGuiEventDecoder vDecoder = new FunctionToGuiEventDecoder( getSource() );
				
				GenericGuiEvent vTmpEvt = null;
				String vFunction = null;
				for( int i=0; i<vObjNum; i++ )
				{
					// Twenty values start empty; only the first two are filled from the object.
					String [] vValues = new String[] { "", "", "", "", "", "", "", "", "", 
													   "", "", "", "", "", "", "", "", "",
													   "", "" };

					// leggo tipo/parametro e codice dell'oggetto
					vValues[0] = iObjectsList[i].getTipo() + iObjectsList[i].getParametro();
					// The first value joins type and parameter with no separator, so type "X" and
					// parameter "Y" give "XY"; the second is the code.
					vValues[1] = iObjectsList[i].getCodice();				
					
					for( int j=0; j<iFunctionsList.length; j++ )
					{
						vFunction = iFunctionsList[j];
						// Same row-major layout as array mode, one row per object.
						iEventsList[iFunctionsList.length*i+j] = vDecoder.getGuiEvent( vFunction, vValues );
					}
				}
			}
		}
		else
		{
			// Any other mode lands here: one event per function built from its name alone, and an
			// empty function list gives an empty array, not null.
			iEventsList = new GenericGuiEvent[vFunNum];
			FunctionToGuiEventDecoder vDecoder = new FunctionToGuiEventDecoder( getSource() );

			for( int j=0; j<iFunctionsList.length; j++ )
			{
				String vFunction = iFunctionsList[j];
				iEventsList[j] = vDecoder.getGuiEvent( vFunction );
			}
		}		
	}

	@Override
	public boolean isPopupRequested()
	{
		// Always false, regardless of Shift or setPopupRequested.
		return false;		
	}
	
	public int getFunctionType()
	{
		// Reads the object list, so it needs an event built from objects; e.g. 2 functions and 1
		// object give MULTIPLEFUN_SINGLEOBJ.
		int vFunNum = iFunctionsList.length;
		int vObjNum = iObjectsList.length;
		if( vFunNum==1   &&   vObjNum==1 )
		{
			return MultipleEvent.SINGLEFUN_SINGLEOBJ;		
		}
		else if( vFunNum==1   &&   vObjNum>1 )
		{
			return MultipleEvent.SINGLEFUN_MULTIPLEOBJ;		
		}
		else if( vFunNum>1   &&   vObjNum==1 )
		{
			return MultipleEvent.MULTIPLEFUN_SINGLEOBJ;		
		}
		else if( vFunNum>1   &&   vObjNum>1 )
		{
			return MultipleEvent.MULTIPLEFUN_MULTIPLEOBJ;		
		}
		
		return -1;
	}
	
	@Override
	public String getEventType()
	{
		return MULTIPLE_EVENT;
	}
}
