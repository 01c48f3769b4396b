/*
 * Turns a composed document string, made of recognized tags and loose text, into an HTML preview
 * page. buildDocument loads every tag definition file into iDocTagTable through start. It then
 * rewrites the text in iContent with insertNullTag so that all loose text sits in EMP elements,
 * and parses the result under a BASE root. buildHtml turns each top-level element into a paragraph
 * through buildHtmlRow, which reads its tag's definition from iDocTagTable, so start must have run
 * first. transformContent and manageTagInTag call buildHtmlRow back for one nested TIT, PAR or FUN
 * tag, and all working state lives in static fields shared by every caller.
 */
package Telbetix.smeui.uidoc.docsbuild;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidoc.UIDocEditMouseListener;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class Xml2Html
{	
	/**
	 * Text being normalized: buildDocument sets it, insertNullTag rewrites it in place, and the
	 * character scans of indexesOf, isInTag and increaseIndexTag read it.
	 */
	public static String iContent = "";
	/**
	 * Builder holding the rewritten text during insertNullTag; after every insertion it holds the
	 * same text as iContent, which lets the final "</EMP>" be appended to it before it is copied
	 * back.
	 */
	public static StringBuffer iNewContent = new StringBuffer("");
	
	/** Hashtable<String, Document>.
	* <p>
	* key = DocTag type 
	* value = Xml Document G30 del tipo del tag (DocTag) 
	*/
	public static Hashtable iDocTagTable = new Hashtable();
	
	public Xml2Html()
	{
		super();
	}
	
	/**
	 * Parses and renders in one step; the G30 files are read again on each call through start.
	 */
	public static String convert(String aComposed)
	{
		return buildHtml( buildDocument(aComposed) );
	}
	
	public static Document buildDocument(String aContent)
	{	
		// Refills iDocTagTable before parsing; put replaces the entry for a key already present,
		// so repeated calls keep one document per prefix.
		start();
		
		iContent = aContent;
		
		String vProlog = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>";				//$NON-NLS-1$ //$NON-NLS-2$
		String vRootOpen = "<BASE Testo=\"UIDOC\">";														//$NON-NLS-1$
		String vRootClose = "</BASE>";																		//$NON-NLS-1$
					
		// Must run before the root is added: a bare '&' would not parse as XML, and loose text
		// would become text nodes of BASE, which buildHtml skips because it walks child elements
		// only.
		insertNullTag();
								
		String vContent = vProlog + vRootOpen + iContent + vRootClose;
				
		return UIXmlUtilities.buildDocumentFromXmlString(vContent);
	}
   
	public static String getComposedText()
	{
		insertNullTag();
		
		return iContent;
	}
  
	/**
	 * Returns, as decimal strings, each start position of aSearch in iContent, overlapping ones
	 * included: in "aaa", "aa" gives "0" and "1". An empty aSearch matches at every position.
	 */
	public static Vector indexesOf(String aSearch)
	{  			
		Vector vIndexes = new Vector();
		
		for(int i=0; i<iContent.length(); i++)
	    {    
		  if(iContent.substring(i).startsWith(aSearch))
		  {
			vIndexes.addElement(String.valueOf(i));
		  }
	    }  
		
		return vIndexes;
	}
  
  	/**
  	 * Escapes '&', then wraps each run of untagged text in <EMP>...</EMP> so every top-level piece
  	 * of iContent is a tag. An "&amp;" already produced by an earlier call is left as it is.
  	 */
  	public static void insertNullTag()
	{
  		// vFlagOpen is true while the scan is inside an EMP run or a recognized tag; vDepth counts
  		// recognized tags opened and not yet closed, and an EMP run counts as open when the flag
  		// is set at depth zero.
  		boolean vFlagOpen = false;
  		int vDepth = 0;
  		
  		String vAfterText = "";
  		
  		// For example "a&b&amp;c" becomes "a&amp;b&amp;c", so calling this again on its own output
  		// adds no second escape.
  		iContent = iContent.replaceAll("&(?!amp;)", "&amp;");			//$NON-NLS-1$ //$NON-NLS-2$
  		  			
  		// Blank text keeps its escaping but gets no EMP wrapper, and iNewContent keeps whatever
  		// the previous call left there.
  		if (iContent.trim().equalsIgnoreCase("")) return;		//$NON-NLS-1$
  		
  		// Starts as a copy so that, when the scan inserts nothing, the final copy back at the end
  		// still yields the escaped text.
  		iNewContent = new StringBuffer(iContent);
  		
  		String vAfterClearText = "";
  		for(int i=0; i<iContent.length(); i++)
	    {
  				vAfterText = iContent.substring(i); 
  				
  				// Spaces and newlines are removed from the whole remainder, not just its start, so
  				// a tag that follows whitespace is recognized at the whitespace; at top level, in
  				// "</T> <U>" with T and U listed in iDocTags, the space is never wrapped in EMP.
  				if ( vAfterText.startsWith("\n") || vAfterText.startsWith(" ") )			//$NON-NLS-1$ //$NON-NLS-2$
  				{
  					vAfterClearText = StringUtility.replaceString(StringUtility.replaceString(vAfterText, " ", ""), "\n", "");			//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  				}
  				else vAfterClearText = vAfterText;
  				
  				if(startWithTag(vAfterClearText))
				{
					if(startWithOpenTag(vAfterClearText))
					{
						// A new open tag at top level while a run is open gets "</EMP>" inserted
						// just before it.
						if (vFlagOpen && vDepth == 0)
						{
							iNewContent = new StringBuffer(iContent.substring(0,i));
							iContent = iNewContent.append("</EMP>").append(vAfterText).toString(); //$NON-NLS-1$
							// The scan goes on from the tag itself, now six characters further on.
							i += 6;
						}
						vFlagOpen = true;
						vDepth++;
					}
					else 
					if(startWithCloseTag(vAfterClearText)) 
					{ 
						vDepth--;
						vFlagOpen = vDepth > 0;
					}
					// vAfterText is the remainder from before any insertion, so its first '>'
					// lands i on the end of the current tag and the loop's i++ moves past it;
					// whitespace skipped with the tag is counted in that offset. Traced through,
					// "ab<T>c</T>" with T in iDocTags gives "<EMP>ab</EMP><T>c</T>".
					i += vAfterText.indexOf(">"); //$NON-NLS-1$ 
				}
				else
				if( (!vFlagOpen) && (!isInTag(i)))
				{
						// Opens a run at the first loose character outside any tag; iContent and
						// iNewContent both become the text with "<EMP>" inserted at i, and the
						// next passes read the inserted tag's letters as loose text inside the
						// open run.
						iNewContent = new StringBuffer(iContent.substring(0,i));
						iContent = iNewContent.append("<EMP>").append(vAfterText).toString(); //$NON-NLS-1$
						vFlagOpen = true;
				}				
	    }  
		
		// A run opened after the last recognized tag has no following open tag to close it, as in
		// "<T>c</T>xy", so "</EMP>" goes at the end; text ending in "]]>" is left as it is.
		if (!endWithCloseTag(iContent))
		{
			iNewContent.append("</EMP>");   			 //$NON-NLS-1$
		}
  		
   		iContent = iNewContent.toString();
	}
  	
  	/**
  	 * True when aPosition lies between a '<' and the next '>': in "a<b>c", position 2 finds '>'
  	 * forward and '<' backward. Both scans include aPosition itself, and the backward scan stops
  	 * before index 0, so a '<' at the very start is never found.
  	 */
  	public static boolean isInTag(int aPosition)
	{
  		//Controllo aposition e' incluso in un documentTag
  		
  		boolean iPostFlag = false;
  		boolean iPreFlag = false;
  		
  		//aposition < del il > del tag 
  		
  		for(int i=aPosition; i<iContent.length(); i++)
  			if(iContent.charAt(i) == '>')
  			{
  				iPostFlag = true;
  				break;
  			}
  			else 
  			if(iContent.charAt(i) == '<') { iPostFlag = false; break; }
  		
  		//aposition > dell' < del tag
  		
  		for(int i=aPosition; i>0; i--)
  			if(iContent.charAt(i) == '<')
  			{
  				iPreFlag = true;
  				break;
  			}
  			else 
  			if(iContent.charAt(i) == '>') { iPreFlag = false; break; }


  		return ((iPreFlag) && (iPostFlag)) ;	
	}
  	
  	/**
  	 * Gives the offset from aStartPosition to the next '>' in iContent; it returns 0 both when
  	 * that position holds a '>' and when no '>' follows.
  	 */
  	public static int increaseIndexTag(int aStartPosition)
	{
  		//restituisce la distanza dal primo '>' successivo
  		
  		for(int i=aStartPosition; i<iContent.length(); i++)
  			if( iContent.charAt(i) == '>' )
  			{
  				return (i-aStartPosition);
  			}
  			
  		return 0;
	}
  	
    public static boolean startWithTag(String aText)
	{
    	return (startWithOpenTag(aText) || startWithCloseTag(aText));
	}
    
    /**
     * Matches on the prefix "<" plus a name from UIDocEditMouseListener.iDocTags, so attributes or
     * a self-closing "/>" may follow, and any longer name beginning with a listed one also
     * matches.
     */
    public static boolean startWithOpenTag(String aText)
	{
  		String [] vDocTags = UIDocEditMouseListener.iDocTags;
  		
  		for (int i=0; i<vDocTags.length; i++)
  		{
  			if( aText.startsWith("<" + vDocTags[i]) ) //$NON-NLS-1$
  				return true;
  		}
   		
  		return false;
	}
    
    /**
     * Unlike the open test, a close tag must be exactly "</" plus a listed name plus ">", with no
     * space before the '>'.
     */
    public static boolean startWithCloseTag(String aText)
  	{
      	String [] vDocTags = UIDocEditMouseListener.iDocTags;
      		
      	for (int i=0; i<vDocTags.length; i++)
      	{
      		if( aText.startsWith( "</" + vDocTags[i] + ">") ) //$NON-NLS-1$ //$NON-NLS-2$
      			return true;
      	}
       		
      	return false;
  	}
  	
  	/**
  	 * The "]]>" test sits inside the loop, so it only counts when iDocTags has at least one entry.
  	 */
  	public static boolean endWithCloseTag(String aText)
  	{
      	String [] vDocTags = UIDocEditMouseListener.iDocTags;
      		
      	for (int i=0; i<vDocTags.length; i++)
      	{
      		if( aText.endsWith("</" + vDocTags[i] + ">") || aText.endsWith("]]>")  ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      			return true;
      	}
       		
      	return false;
  	}
    	
  	/**
  	 * One <p> per child element of the root, in document order; text placed directly under the
  	 * root is not rendered.
  	 */
  	public static String buildHtml(Document aDoc)
	{
  		String vHtml = "<html><head><title>Doc Preview</title></head><body>"; //$NON-NLS-1$
		
  		String vTagName = ""; //$NON-NLS-1$
  		String vTagContent = ""; //$NON-NLS-1$
  		
  		Element vCurrentNodeTag;
		Iterator vTagIterator = ((List) aDoc.getRootElement().elements()).iterator();
		
		while(vTagIterator.hasNext())
		{
			vCurrentNodeTag = (Element) vTagIterator.next();
			
			vTagName = vCurrentNodeTag.getName();
			
			// The inner markup is the serialized element between the end of its start tag and the
			// start of its end tag: "<PAR A=\"1\">hi <b/></PAR>" gives "hi <b/>". For a
			// self-closing element the first '>' comes after the last '<', so the element text is
			// used instead.
			int vFirstOccourenceMag = vCurrentNodeTag.asXML().indexOf(">"); //$NON-NLS-1$
			int vLastOccourenceMin = vCurrentNodeTag.asXML().lastIndexOf("<"); //$NON-NLS-1$
			
			if (vFirstOccourenceMag != -1 && vLastOccourenceMin != -1 && vFirstOccourenceMag < vLastOccourenceMin)
				vTagContent = vCurrentNodeTag.asXML().substring(vFirstOccourenceMag+1, vLastOccourenceMin);
			else
				vTagContent = vCurrentNodeTag.getText();
			
			List vCodeNameAttributes =  vCurrentNodeTag.attributes();
			
			vHtml += "<p>" + buildHtmlRow(vTagName, vCodeNameAttributes, vTagContent) + "</p>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		vHtml += "</body></html>"; //$NON-NLS-1$
		
		return vHtml;
	}  	

  			
	/**
	 * Returns four strings: the trimmed attribute name, its trimmed value, the Testo attribute of
	 * the entry in the tag's G30 document whose Codice equals that name, and the untrimmed value.
	 * The lookup result is dereferenced, so each attribute name needs such an entry and aDocXml
	 * must not be null.
	 */
	private static String[] extract(Document aDocXml, Attribute aTagAttribute)
	{
		String[] vValues = {"", "" , "", ""};				//$NON-NLS-1$
  		String vCodeNameAttribute;
  		String vCodeValueAttribute;
  		String vNameAttribute;
  		String vValueAttributeInsert;
  		
  		//codice tipo attributo
		vCodeNameAttribute = aTagAttribute.getName().trim();
		
		//codice valore attributo
  		vCodeValueAttribute = aTagAttribute.getValue().trim(); 
  		
		//tipo attributo
		vNameAttribute = ((Element)aDocXml.selectSingleNode("Base/Oggetto/Oggetto/Oggetto[@Codice=" + "\"" + vCodeNameAttribute + "\"" + "]") ).attributeValue("Testo"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		vValueAttributeInsert = aTagAttribute.getValue();
        vValues[0] = vCodeNameAttribute;
        vValues[1] = vCodeValueAttribute;
        vValues[2] = vNameAttribute;
        vValues[3] = vValueAttributeInsert;
        
        return vValues;
	}
   	
	/**
	 * Each file in the G30 directory is keyed by the first three characters of its name, so file
	 * names need at least three characters; of two files sharing a prefix only the one listed
	 * later stays, and File.listFiles gives no fixed order. The directory must exist, since the
	 * returned array is read directly.
	 */
	public static void start()
	{ 	 
	  	/**
  		* Esegue il parse dei documenti Xml dei tag presenti
  		* nella cartella G30.
  		*/
	  	File vPathDirG30Xml = FileUtility.getFile(TagsListTree.PATH_G30_XML);
		
		File vListFilesG30[] = vPathDirG30Xml.listFiles();
		File vDocTagFile = null;
		
		String vDocTagFileName = ""; //$NON-NLS-1$
		String vDocTagFilePath = ""; //$NON-NLS-1$
		Document vDocXml;
		
		for (int i=0; i < vListFilesG30.length; i++)
		{
			vDocTagFile = vListFilesG30[i];
			vDocTagFileName = vDocTagFile.getName();
			// Forward slashes become backslashes before the path goes to the XML loader.
			vDocTagFilePath = vDocTagFile.getAbsolutePath().replace('/', '\\');
			vDocXml = UIXmlUtilities.buildDocumentFromXmlFile(vDocTagFilePath);
			iDocTagTable.put(vDocTagFileName.substring(0,3),vDocXml);
		}
	}
	
   	/**
   	 * Wrappers are built as a pair: each opening markup is appended to aHtmlRowOpen and, for TIT,
   	 * DOC and PAR, its closing markup is put in front of aHtmlRowClose, so the tags close in
   	 * reverse order. The tag name is matched ignoring case, and a name with no branch gets no
   	 * wrapper.
   	 */
   	public static String buildHtmlRow(String aTagName, List aCodeNameElementAttributes, String aTagContent)
  	{
   		// One nested TIT, PAR or FUN tag in the content is rendered first, through a recursive
   		// call back into this method.
   		aTagContent = transformContent(aTagContent);
   		String aHtmlRow = "";																//$NON-NLS-1$
   		
   		String aHtmlRowOpen = "";															//$NON-NLS-1$
   		String aHtmlRowClose = "";															//$NON-NLS-1$
   		
   		// Null when start has loaded no file for this tag name; only extract reads it, so a tag
   		// with no attributes, such as a plain EMP, needs no entry.
   		Document vDocXml = (Document) iDocTagTable.get(aTagName);
   		Attribute vAttribute = null;
  		String vCodeNameAttribute = "";														//$NON-NLS-1$
  		String vNameAttribute="";															//$NON-NLS-1$
  		String vCodeValueAttribute = "";													//$NON-NLS-1$
  		String vValueAttributeInsert = "";													//$NON-NLS-1$

   		// Only the attribute values count here: each value 1, 2 or 3 adds its font style, so one
   		// attribute with value "2" wraps the content in a blue monospace italic bold font; other
   		// values add nothing.
   		if (aTagName.equalsIgnoreCase("TIT"))												//$NON-NLS-1$
		{		
			for (int i=0; i < aCodeNameElementAttributes.size(); i++)
			{
				vAttribute = ((Attribute) aCodeNameElementAttributes.get(i)); 
		 		String vValues[] = extract(vDocXml, vAttribute);
		 		vCodeNameAttribute = vValues[0];	
		 		vCodeValueAttribute = vValues[1];
		 		vNameAttribute = vValues[2];
	 			vValueAttributeInsert = vValues[3];
	 			
	 			if (vCodeValueAttribute.equalsIgnoreCase("1"))					//$NON-NLS-1$
	 			{
	 				aHtmlRowOpen = aHtmlRowOpen + "<font face=\"Arial, Helvetica, sans-serif\" size=\"6\" color=\"#FF0000\"><b>";	//$NON-NLS-1$
	 				aHtmlRowClose = "</b></font>" + aHtmlRowClose;			//$NON-NLS-1$
	 			}
	 			else
	 			if (vCodeValueAttribute.equalsIgnoreCase("2"))					//$NON-NLS-1$
	 			{
	 				aHtmlRowOpen = aHtmlRowOpen + "<font color=\"#0000FF\" face=\"Courier New, Courier, mono\" size=\"3\"><i><b>";			//$NON-NLS-1$
	 				aHtmlRowClose = "</b></i></font>" + aHtmlRowClose;		//$NON-NLS-1$
	 			}
	 			else
	 			if (vCodeValueAttribute.equalsIgnoreCase("3"))					//$NON-NLS-1$
	 			{
	 				aHtmlRowOpen = aHtmlRowOpen + "<font size=\"2\" color=\"#008000\" face=\"Verdana, Arial, Helvetica, sans-serif\"><u><b><i>";		//$NON-NLS-1$
	 				aHtmlRowClose = "</i></b></u></font>" + aHtmlRowClose;	//$NON-NLS-1$
	 			}
			}
		}
   		
   		// C gives a font color with "#" before the value, F a font style, N with 0, 1 or 2 that
   		// many blockquotes, and a non-blank P a link.
   		if (aTagName.equalsIgnoreCase("DOC"))				//$NON-NLS-1$
		{		
	 		for (int i=0; i < aCodeNameElementAttributes.size(); i++)
 			{
	 			vAttribute = ((Attribute) aCodeNameElementAttributes.get(i)); 
	 	 		String vValues[] = extract(vDocXml, vAttribute);
	 	 		vCodeNameAttribute = vValues[0];	
	 	 		vCodeValueAttribute = vValues[1];
	 	 		vNameAttribute = vValues[2];
	     		vValueAttributeInsert = vValues[3];
	    		
	     		if (vCodeNameAttribute.equalsIgnoreCase("C"))				//$NON-NLS-1$
	     		{
	     			aHtmlRowOpen += "<font color=\"#" + vCodeValueAttribute + "\">";				//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	     			aHtmlRowClose = "</font>" + aHtmlRowClose;					//$NON-NLS-1$
	     		}
	     		
	      		if (vCodeNameAttribute.equalsIgnoreCase("F"))				//$NON-NLS-1$
	     		{
	     			aHtmlRowOpen += "<font style=" + "\"" + vCodeValueAttribute + "\"" + ">";				//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	     			aHtmlRowClose = "</font>" + aHtmlRowClose;					//$NON-NLS-1$
	     		}
	     		
	      		// Only the three listed values reach parseInt, so it always gets a number; "0"
	      		// adds no blockquote.
	      		if (vCodeNameAttribute.equalsIgnoreCase("N") && (vCodeValueAttribute.equalsIgnoreCase("0") || vCodeValueAttribute.equalsIgnoreCase("1") || vCodeValueAttribute.equalsIgnoreCase("2")) )	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	     		{
	     			int vNumTab = Integer.parseInt(vCodeValueAttribute);
	     			
	     			for (int j=0; j< vNumTab; j++)
	     			{
	     				aHtmlRowOpen += "<blockquote>";				//$NON-NLS-1$
	     				aHtmlRowClose = "</blockquote>" + aHtmlRowClose;					//$NON-NLS-1$
	     			}	
	     		}
	     		
	      		if (vCodeNameAttribute.equalsIgnoreCase("P") && (!vCodeValueAttribute.trim().equalsIgnoreCase("") ))	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	      		{
	      			aHtmlRowOpen += "<a href=" + "\"" + "http://"  + vCodeValueAttribute.replace('\\','/') + "\"" + ">";		//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	      			aHtmlRowClose = "</a>" + aHtmlRowClose;					//$NON-NLS-1$
	      		}
	      	}
		}
   		
   		
    	// With no attributes vOggetto stays null and the href holds the text "null".
    	if (aTagName.equalsIgnoreCase("DEC"))			//$NON-NLS-1$
		{		
    		String vOggetto = null;
    		
     		for (int i=0; i < aCodeNameElementAttributes.size(); i++)
    		{
     			vAttribute = ((Attribute) aCodeNameElementAttributes.get(i)); 
     				 
     	 		String vValues[] = extract(vDocXml, vAttribute);
     	 		vCodeNameAttribute = vValues[0];	
     	 		vCodeValueAttribute = vValues[1];
     	 		vNameAttribute = vValues[2];
     			vValueAttributeInsert = vValues[3];
	   			
     			// Set on the first attribute only, so each one adds its part: T=X then K=Y gives
     			// "1(X;Y)".
     			if (vOggetto == null) vOggetto = "1(";				//$NON-NLS-1$
    			
     			if (vCodeNameAttribute.equalsIgnoreCase("T") || vCodeNameAttribute.equalsIgnoreCase("P"))			//$NON-NLS-1$ //$NON-NLS-2$
     			{
     				vOggetto += vCodeValueAttribute + ";";		//$NON-NLS-1$
     			}
     			else
     			if (vCodeNameAttribute.equalsIgnoreCase("K"))			//$NON-NLS-1$
     			{
     				vOggetto += vCodeValueAttribute + ")";		//$NON-NLS-1$
     			}
     		}
    					
    		// The built object follows the fixed prefix and its trailing space inside the href,
    		// without URL encoding.
    		aHtmlRowOpen += "<a href=" + "\"" + "http://F(EXD;*SCO;) " +  vOggetto + "\"" + ">";		//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    		aHtmlRowClose += "</a>";				//$NON-NLS-1$
 		}
    
    	// As for TIT, the attribute value alone picks the style, 1 to 4; each added font closes in
    	// reverse order through the prepended closing markup.
    	if (aTagName.equalsIgnoreCase("PAR"))									//$NON-NLS-1$
		{		
    		for (int i=0; i < aCodeNameElementAttributes.size(); i++)
    		{
    			vAttribute = ((Attribute) aCodeNameElementAttributes.get(i)); 
 				String vValues[] = extract(vDocXml, vAttribute);
	 	 		vCodeNameAttribute = vValues[0];	
	 	 		vCodeValueAttribute = vValues[1];
	 	 		vNameAttribute = vValues[2];
    			vValueAttributeInsert = vValues[3];
    			
    			if (vCodeValueAttribute.equalsIgnoreCase("1"))					//$NON-NLS-1$
    			{
    				aHtmlRowOpen += "<font size=\"2\">";						//$NON-NLS-1$
    				aHtmlRowClose = "</font>" + aHtmlRowClose;									//$NON-NLS-1$
    			}
    			else
    			if (vCodeValueAttribute.equalsIgnoreCase("2"))					//$NON-NLS-1$
    			{
    				aHtmlRowOpen += "<font size=\"2\" face=\"Times New Roman, Times, serif\" color=\"blue\">";	//$NON-NLS-1$
    				aHtmlRowClose = "</font>" + aHtmlRowClose;									//$NON-NLS-1$
    			}
    			else
    			if (vCodeValueAttribute.equalsIgnoreCase("3"))					//$NON-NLS-1$
    			{
    				aHtmlRowOpen += "<font size=\"1\" face=\"Times New Roman, Times, serif\">";		//$NON-NLS-1$
    				aHtmlRowClose = "</font>" + aHtmlRowClose;									//$NON-NLS-1$
    			}
    			else
    			if (vCodeValueAttribute.equalsIgnoreCase("4"))					//$NON-NLS-1$
    			{
    				aHtmlRowOpen += "<font size=\"1\" face=\"Times New Roman, Times, serif\"><cite><span style=\"background-color: Red; color: White; padding-left: 4px; padding-right: 4px; text-decoration: none;\">";		//$NON-NLS-1$
    				aHtmlRowClose = "</span></cite></font>" + aHtmlRowClose;					//$NON-NLS-1$
    			}
    		}
  		}
   		
    	if (aTagName.equalsIgnoreCase("FUN"))									//$NON-NLS-1$
		{		
    		for (int i=0; i < aCodeNameElementAttributes.size(); i++)
    		{
    			vAttribute = ((Attribute) aCodeNameElementAttributes.get(i)); 
  				String vValues[] = extract(vDocXml, vAttribute);
	 	 		vCodeNameAttribute = vValues[0];	
	 	 		vCodeValueAttribute = vValues[1];
	 	 		vNameAttribute = vValues[2];
     			vValueAttributeInsert = vValues[3];
   			}
   			
    		aHtmlRowOpen += "<a href=" + "\"" + "http://" +  vValueAttributeInsert.replace('\\','/') + "\"" + ">";		//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    		aHtmlRowClose += "</a>";						//$NON-NLS-1$	
 		}
   		   		
    	// EMP, the wrapper insertNullTag puts around loose text, gets no markup, so its text
    	// passes through with only line breaks converted.
    	if (aTagName.equalsIgnoreCase("EMP"))					//$NON-NLS-1$
		{
		}
   		
    	if (aTagName.equalsIgnoreCase("EMA"))					//$NON-NLS-1$
		{
    			String vFrom="";								//$NON-NLS-1$
    			String vTo="";									//$NON-NLS-1$
    			String vCc="";									//$NON-NLS-1$
    			String vCn="";									//$NON-NLS-1$
    			String vOg="";									//$NON-NLS-1$
    			String vTx="";									//$NON-NLS-1$	
    			String vAl="";									//$NON-NLS-1$
    			
    			for (int i=0; i < aCodeNameElementAttributes.size(); i++)
        		{	
    				vAttribute = ((Attribute) aCodeNameElementAttributes.get(i)); 
    				String vValues[] = extract(vDocXml, vAttribute);
    	 	 		vCodeNameAttribute = vValues[0];	
    	 	 		vCodeValueAttribute = vValues[1];
    	 	 		vNameAttribute = vValues[2];
        			vValueAttributeInsert = vValues[3];
       				
    	 			if (vCodeNameAttribute.equalsIgnoreCase("DA"))		//$NON-NLS-1$
        			{
    	 				vFrom = vCodeValueAttribute;
        			}
    	 			
    	 			if (vCodeNameAttribute.equalsIgnoreCase("A"))		//$NON-NLS-1$
        			{
    	 				vTo = vCodeValueAttribute;
        			}
    	 			
    	 			if (vCodeNameAttribute.equalsIgnoreCase("CC"))		//$NON-NLS-1$
        			{
    	 				vCc = vCodeValueAttribute;
        			}
    	 			
    	 			if (vCodeNameAttribute.equalsIgnoreCase("CN"))		//$NON-NLS-1$
        			{
    	 				vCn = vCodeValueAttribute;
        			}
    	 			
    	 			if (vCodeNameAttribute.equalsIgnoreCase("OG"))		//$NON-NLS-1$
        			{
    	 				vOg = vCodeValueAttribute;
        			}
    	 			
    	 			if (vCodeNameAttribute.equalsIgnoreCase("TX"))		//$NON-NLS-1$
        			{
    	 				vTx = vCodeValueAttribute;
        			}
    	 			
    	 			if (vCodeNameAttribute.equalsIgnoreCase("AL"))		//$NON-NLS-1$
        			{
    	 				vAl = vCodeValueAttribute;
        			}
    	 				
        		}
    			
    			aHtmlRowOpen += "<a href=" + "\"" + "http://"+ "mailto:" + vTo + "?" + "From=" + vFrom + "&Cc=" + vCc + "&Ccn=" + vCn + "&Subject=" + vOg + "&Body=" + vTx +  "\"" + ">";		//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$
    			aHtmlRowClose += "</a>";						//$NON-NLS-1$	
    					
		}
   		
    	
  		// Content is placed between the wrappers with each newline turned into "<br>".
  		aHtmlRow = aHtmlRowOpen + replaceReturn(aTagContent) + aHtmlRowClose;
  		
  		return aHtmlRow;
 	}
  	
  	public static String replaceReturn(String aTagContent)
  	{
  		String vNewContent = ""; //$NON-NLS-1$
  		
  		for (int i=0; i < aTagContent.length(); i++)
  		{
  			// getNumericValue returns -1 for '\n', so only the newline test decides; "\r" and all
  			// other characters are copied unchanged.
  			if(Character.getNumericValue(aTagContent.charAt(i)) == -1 && aTagContent.charAt(i)=='\n')
  				vNewContent += "<br>";													//$NON-NLS-1$
  			else
  				vNewContent += aTagContent.charAt(i);
  		}
  		
  		return vNewContent;
  	}
  
  	/**
  	 * Only the first of TIT, PAR and FUN found, tested in that order, is handled, and only its
  	 * first occurrence; a tag nested inside that one is reached when buildHtmlRow calls this again
  	 * on its text, but the text around it is kept as it is.
  	 */
  	static String transformContent(String aTagContent)
  	{
  		if(aTagContent.indexOf("<TIT")!=-1) return manageTagInTag(aTagContent,"TIT"); //$NON-NLS-1$
  		if(aTagContent.indexOf("<PAR")!=-1) return manageTagInTag(aTagContent,"PAR"); //$NON-NLS-1$
  		if(aTagContent.indexOf("<FUN")!=-1) return manageTagInTag(aTagContent,"FUN"); //$NON-NLS-1$
  		
  		return aTagContent;
  	}
  	
  	/**
  	 * Replaces the first "<" plus aTypeTag tag in aContentTag with its rendered HTML, keeping the
  	 * text before and after it.
  	 */
  	static String manageTagInTag(String aContentTag, String aTypeTag)
  	{
  		Vector vCodeNameAttributesElement = new Vector();
  		
	    if(aTypeTag.equalsIgnoreCase("FUN")) vCodeNameAttributesElement.addElement("F");  //$NON-NLS-1$ //$NON-NLS-2$
	    else vCodeNameAttributesElement.addElement("L");  //$NON-NLS-1$
  		
  		// The content is wrapped in a ROOT element so loose text around the tag still parses; the
  		// first ROOT child named aTypeTag supplies the text and attributes.
  		Document vDocument = UIXmlUtilities.buildDocumentFromXmlString("<ROOT>" + aContentTag + "</ROOT>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  		String vText = vDocument.getRootElement().element(aTypeTag).getText();
  		List vList = vDocument.getRootElement().element(aTypeTag).attributes();
  	
  		// For a self-closing tag, found by a '/' just before its first '>', the rest starts after
  		// that '>'; otherwise it starts after the first closing tag, whose length is 6 for each of
  		// TIT, PAR and FUN. For example, "x<PAR A=\"1\">y</PAR>z" keeps "x" and "z" around the
  		// rendered "y".
  		return aContentTag.substring(0, aContentTag.indexOf("<" + aTypeTag)) +  //$NON-NLS-1$ //$NON-NLS-2$
	  		buildHtmlRow(aTypeTag, vList, vText) +                        
	   		(aContentTag.charAt(aContentTag.indexOf(">", aContentTag.indexOf("<" + aTypeTag)) - 1) == '/' //$NON-NLS-1$ //$NON-NLS-2$
	   			? aContentTag.substring(aContentTag.indexOf(">", aContentTag.indexOf("<" + aTypeTag)) + 1) //$NON-NLS-1$ //$NON-NLS-2$
	   			: aContentTag.substring(aContentTag.indexOf("</" + aTypeTag + ">") + 6)); //$NON-NLS-1$ //$NON-NLS-2$
  	}	
}
