/*
 * Wraps one function definition element from a built-in XML catalogue and exposes its numeric id,
 * code, operand count and a display string. The catalogue text iFunctionDef is parsed once in the
 * static initializer, and getFunctionList wraps each child of the root in a FunctionInfo and
 * caches that list for later callers. ExpressionComposerDialog fills its function combo from the
 * list; the combo displays toString, while a selection uses getFunId, getFunCode and getOpCount.
 * Each accessor catches exceptions and returns a fallback, which is how a FunctionInfo built on
 * null works as the blank combo entry.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class FunctionInfo
{
	/**
	 * Catalogue element this instance reads; null for the blank combo entry, which sends every
	 * accessor to its fallback.
	 */
	private Element iElemFunc = null;
	public FunctionInfo( Element aElemFunc )
	{
		iElemFunc = aElemFunc;
	}
	
	/**
	 * Parses the id attribute, defaulting to 0 when it is absent; '01' gives 1. A null element or
	 * a non-numeric id throws inside the try and yields -1, which the dialog treats as no
	 * function.
	 */
	public int getFunId()
	{
		try
		{
			return Integer.parseInt( iElemFunc.attributeValue("id","0") );
		}
		catch (Exception ex) 
		{}
		return -1;
	}
	
	/**
	 * The code attribute is the text inserted before the opening parenthesis; a missing attribute
	 * or a null element gives an empty string.
	 */
	public String getFunCode()
	{
		try
		{
			return iElemFunc.attributeValue("code","");
		}
		catch (Exception ex) 
		{}
		return "";
	}
	
	/**
	 * Counts attributes whose names start with op, tested with StringUtility.startsWith, whatever
	 * their order or value. For concat the attributes are id, code, op1, top1, op2 and top2, so
	 * the count is 2; random's empty op1 still counts as 1; a null element gives 0.
	 */
	public int getOpCount()
	{
		try
		{
			List vAttributeList = iElemFunc.attributes();
			int vOpCount = 0;
			for( int i=0; i<vAttributeList.size(); i++ )
			{
				Attribute vAtr = (Attribute)vAttributeList.get(i);
				if( StringUtility.startsWith(vAtr.getName(),"op") )
					vOpCount++;
			}
			return vOpCount;
		}
		catch (Exception ex) 
		{}
		return 0;
	}
	
	/**
	 * Combo display text: the code, then the op1 to opN values in order, comma separated, so pow
	 * gives "pow(base, esp.)". For the null element the first access throws and the text is "...",
	 * which is what the blank entry shows.
	 */
	public String toString()
	{
		try
		{
			String vToString = iElemFunc.attributeValue("code")+"(";
			for( int i=0, vOpCount=getOpCount(); i<vOpCount; i++ )
			{
				vToString += iElemFunc.attributeValue("op" + (i+1));
				if ( i+1<vOpCount )
					vToString += ", ";
			}
			vToString += ")";
			return vToString;
		}
		catch (Exception ex) 
		{}
		return "...";
	}
	
	/**
	 * Function catalogue as XML: each child of the root f is one function with an id, a code and
	 * op1, op2 and further attributes naming its operands; MathFunc and StringFunc elements are
	 * handled alike. The \t sequences are tab characters acting as whitespace between attributes,
	 * and the prolog's encoding comes from MainApplication.ENCODING.
	 */
	static public String iFunctionDef = 
		"<?xml version='1.0' encoding='"+MainApplication.ENCODING+"'?>" +
		"<f>" +
			 "<MathFunc id='01' code='abs'      op1='var'/>"    +
			 "<MathFunc id='02' code='acos'     op1='var'/>"    +
			 "<MathFunc id='03' code='asin'     op1='var'/>"    +
			 "<MathFunc id='04' code='atan'     op1='var'/>"    +
			 "<MathFunc id='05' code='ceil'     op1='var'/>"    +
			 "<MathFunc id='06' code='cos'      op1='var'/>"    +
			 "<MathFunc id='07' code='exp'      op1='var'/>"    +
			 "<MathFunc id='08' code='floor'    op1='var'/>"    +
			 "<MathFunc id='09' code='log'      op1='var1' op2='var2'/>"    +
			 "<MathFunc id='10' code='max'      op1='var1' op2='var2'/>"  +
			 "<MathFunc id='11' code='min'      op1='var1' op2='var2'/>"  +
			 "<MathFunc id='12' code='pow'      op1='base' op2='esp.'/>"  +
			 "<MathFunc id='13' code='random'   op1=''/>"   +
			 "<MathFunc id='14' code='rint'     op1='var'/>"    +
			 "<MathFunc id='15' code='round'    op1='var'/>"    +
			 "<MathFunc id='16' code='sin'      op1='var'/>"    +
			 "<MathFunc id='17' code='sqrt'     op1='var'/>"    +
			 "<MathFunc id='18' code='tan'      op1='var'/>"    +
			 "<MathFunc id='19' code='toDegrees'            \top1='var'/>"    +
			 "<MathFunc id='20' code='toRadians'            \top1='var'/>"    +
			 "<StringFunc id='40' code='concat'             \top1='var1' top1='**' op2='var2' top2='**'/>"    +
			 "<StringFunc id='41' code='substringFrom'      \top1='var'              op2='da'/>"    +
			 "<StringFunc id='42' code='substring'          \top1='var'              op2='da'     op3='a'/>"    +
			 "<StringFunc id='43' code='number2string'      \top1='var'              op2='num. dec.'/>"   +
			 "<StringFunc id='44' code='as400Code2Number'   \top1='var1'             op2='lungh.' op3='num. dec.'/>"    +
			 "<StringFunc id='45' code='number2AS400Code'   \top1='var'              op2='lungh.' op3='num. dec.'/>"    +
			 "<StringFunc id='46' code='ceilAsString'       \top1='var'                                          />"    +
			 "<StringFunc id='47' code='floorAsString'      \top1='var'                                          />"    +
			 "<StringFunc id='48' code='roundAsString'      \top1='var'                                          />"    +
			 "<StringFunc id='49' code='getResponseAtIndex' \top1='var'              op2='indice'                />"    +
			 "<StringFunc id='50' code='getRespAt'          \top1='var'              op2='indice'                />"   +
			 "<StringFunc id='51' code='getAuxResp'  \t\t  \top1='var'/>"      +
			 "<StringFunc id='52' code='getNrResponseAtIndex' \top1='var'              op2='indice' op3='lungh.' op4='num. dec.'/>"   +
			 "<StringFunc id='53' code='getNrRespAt'   \t\t\top1='var'              op2='indice' op3='lungh.' op4='num. dec.'/>"   +
			 "<StringFunc id='54' code='getDescResp' \t\t\top1='var'              />"   +
			 "<StringFunc id='55' code='getDescRespAt' \t\t\top1='var'              op2='indice'/>"   +
			 "<StringFunc id='56' code='getLoocupVarValue'  \top1='variabile'/>"   +
			 "<StringFunc id='57' code='getObjDesc'  \t\t\top1='Tipo' op2='Parametro' op3='Codice'/>"   +
			 "<StringFunc id='58' code='trim'      \t\t\t\top1='var'                                          />"    +
			 "<StringFunc id='59' code='ltrim'  \t\t\t\top1='var'                                          />"    +
			 "<StringFunc id='60' code='rtrim'           \t  \top1='var'                                          />"    +
			 "<StringFunc id='61' code='length'\t\t  \t\t  \top1='var'/>"    +
			 "<StringFunc id='62' code='charAt' \t\t\t \top1='var'              op2='indice' />"    +
		"</f>";
	private static Document iDocFunctions = null;
	/**
	 * Parses the catalogue once at class load; a parse error is only logged and iDocFunctions
	 * stays null, which getFunctionList then relies on.
	 */
	static
	{
		try
		{ 
			iDocFunctions = DocumentHelper.parseText( iFunctionDef );
		}
		catch( Exception ex ) 
		{
			LogManager.error(ex);
		}
	}
	private static ArrayList<FunctionInfo> iFunInfoList = null;
	public static ArrayList<FunctionInfo> getFunctionList()
	{
		if( iFunInfoList == null )
		{
			iFunInfoList= new ArrayList<>(); 
			List vNodes = iDocFunctions.selectNodes("/f/*");
			for( Iterator i=vNodes.iterator(); i.hasNext(); )
			{
				Element vFunInfo = (Element)i.next();
				if( vFunInfo != null )
					iFunInfoList.add( new FunctionInfo(vFunInfo) );
			}
		}
		return iFunInfoList;
	}
}
