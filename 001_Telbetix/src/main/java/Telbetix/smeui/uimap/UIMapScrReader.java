/*
 * Turns a parsed map script into the module's section panels. Each D.SEZ child of the root becomes
 * a background panel with position, size, name and image, paired by index with the G.SEZ entry
 * whose G.SUB shape iterator it keeps; an optional G.TIM sets the refresh interval. analyze must
 * run before setShapes, which consumes those iterators. Problems go to a text list read through
 * getErrors, and section failures are also rethrown.
 */
package Telbetix.smeui.uimap;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.TelbetixImageUtility;

import java.awt.Dimension;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class UIMapScrReader {
	
	static final StringBuffer HEADXML = new StringBuffer("<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>");
	
	static final int CRD_ABSOLUTE = 0;
	static final int CRD_RELATIVE = 1;
		
	private Document iInput; 
    
    /**
     * Filled by analyze and setShapes; nothing in this class clears it.
     */
    List<String> error = new LinkedList<String>();
    /**
     * D.SEZ elements in document order; index i matches panel slot i and G.SEZ entry i.
     */
    private Element [] iUISectionDef;
    private Element [] iUISectionData;
    
    UIMapModule iUImm;
    
    public UIMapScrReader(UIMapModule aUImm){
    	iUImm = aUImm;
    }
    
    public void analyze(Document aXmlScript) throws Exception {
		iInput = aXmlScript;
		
		//Analisi dello script:
		//<G.MAP>
		//	<D.SEZ>  <Elementi definizione sezioni . . . > </D.SEZ>
		//	<G.SEZ> <Elementi grafici delle sezioni . .. > </G.SEZ>
		//	<G.TIM Ref= />  ->refresh
		//</G.MAP>
		if(iInput.getRootElement().content().isEmpty()){
			// A root with no child nodes at all, text included, is rejected before any lookup.
			error.add("Script vuoto!");
			throw new Exception("Script vuoto!");
		}
		
		List vListFormat = iInput.getRootElement().elements("D.SEZ");
		if(vListFormat==null||vListFormat.isEmpty()){
			error.add("::D.SEZ non trovato");
			throw new Exception("::D.SEZ non trovato");
		}
		
		iUISectionDef = new Element[vListFormat.size()];
		for (int y=0; y < vListFormat.size(); y++)
		    iUISectionDef[y] = (Element) vListFormat.get(y);
		
		// No check on G.SEZ here: an empty list gives a zero-length array.
		List vListData = iInput.getRootElement().elements("G.SEZ");
		
		iUISectionData = new Element[vListData.size()];
		for (int y=0; y < vListData.size(); y++)
			iUISectionData[y] = (Element) vListData.get(y);
			
		iUImm.setIPanelBackground(new UIMapPanelBackground[iUISectionDef.length]); 
		for(int i = 0; i<iUISectionDef.length;i++){
			try{
				// Crd is 'x,y,w,h'; an 'x' after the first number selects absolute mode.
				// '10x,20y,300,200' gives x=10, y=20, w=300, h=200, CRD_ABSOLUTE; '10,20,300,200'
				// gives the same numbers with CRD_RELATIVE. The 'y' suffix never changes the mode.
				// Fewer than four tokens or non-numeric parts throw to the outer catch.
				String vTemps = iUISectionDef[i].attributeValue("Crd");
				if(vTemps != null) {
					String[] vTemp = vTemps.split(",");
					int x=0;
					int y=0;
					int w=0;
					int h=0;
					int vTypeCrd=0;
				
					if(vTemp[0].indexOf('x') !=-1) {
						String vTemps1 = vTemp[0].substring(0,vTemp[0].indexOf('x')).trim();
						x = Integer.parseInt(vTemps1);
						vTypeCrd = CRD_ABSOLUTE;
					}else{
						String vTemps1 = vTemp[0].trim();
						x = Integer.parseInt(vTemps1);
						vTypeCrd = CRD_RELATIVE;
					}
					
					if(vTemp[1].indexOf('y') !=-1) {
						String vTemps1 = vTemp[1].substring(0,vTemp[1].indexOf('y')).trim();
						y = Integer.parseInt(vTemps1);
					}else{
						String vTemps1 = vTemp[1].trim();
						y = Integer.parseInt(vTemps1);
					}
					
					String vTemps1 = vTemp[2].trim();
					w = Integer.parseInt(vTemps1);
					
					vTemps1 = vTemp[3].trim();
					h = Integer.parseInt(vTemps1);
					
					String vName = iUISectionDef[i].attributeValue("Nam");
					if(vName== null) vName = "";				
			
					String vPath = "";			
					String vBgd = iUISectionDef[i].attributeValue("Bgd");
					if(vBgd == null) {
						vPath = "";
					}else{
						try{
							// Bgd is split into three ';'-separated parts for getImageUrl; if that
							// throws, the raw attribute becomes the path.
							String[] vTempS = vBgd.split(";");
							vPath = TelbetixImageUtility.getImageUrl(vTempS[0],vTempS[1],vTempS[2],"");
						}catch(Exception necceErrore){
							LogManager.logSYSOUT("Attributo Bgd non nel formato [T;P;K]: uso valore passato "+vBgd);
							vPath = vBgd;
						}
					}
					if(MainApplication.DEBUG) LogManager.logSYSOUT(vPath);
					 
					UIMapLabelImage vTempLabelImage = new UIMapLabelImage(iUImm,i,vPath,w,h);
					
					// A D.SEZ/G.SEZ count mismatch is recorded, once per section, without stopping
					// the run.
					if(iUISectionData.length != iUISectionDef.length)
						error.add("D.SEZ --> G.SEZ  (manca la definizione di alcune sezioni)");
						
					iUImm.addIPanelBackgroundElem(new UIMapPanelBackground(vName,iUImm,new int[]{x,y,vTypeCrd},new Dimension(w,h),vTempLabelImage),i);
				}else{
					// Without Crd the section gets coordinates {0,0,0} and size -1 by -1, and a
					// Bgd that cannot be resolved is rethrown instead of used as is.
					String vName = iUISectionDef[i].attributeValue("Nam");
					if(vName== null) vName = "";				
			
					String vBgd = iUISectionDef[i].attributeValue("Bgd");
					if(vBgd == null){
						vBgd = "";
					}else{
						try{
						String[] vTempS = vBgd.split(";");
						String vPath = TelbetixImageUtility.getImageUrl(vTempS[0],vTempS[1],vTempS[2],"");
						vBgd = vPath;
						}catch(Exception vEx){
							error.add(vEx.getMessage());
							LogManager.error(vEx);
							throw vEx;
						}
					}
					LogManager.logSYSOUT(vBgd);
					UIMapLabelImage vTempLabelImage = new UIMapLabelImage(iUImm,i,vBgd,-1,-1);
					
					if(iUISectionData.length != iUISectionDef.length)
						error.add("D.SEZ --> G.SEZ  (manca la definizione di alcune sezioni)");
					
					iUImm.addIPanelBackgroundElem(new UIMapPanelBackground(vName,iUImm,new int[]{0,0,0},new Dimension(-1,-1),vTempLabelImage),i);	
				}
			}catch(Exception ex){
				LogManager.error(ex);
				iUImm.addIPanelBackgroundElem(new UIMapPanelBackground("",iUImm,new int[]{0,0,0},new Dimension(-1,-1),new UIMapLabelImage(iUImm,i,"",1,1)),i);
				error.add(ex.getMessage());
				throw ex;
			}
			try{
				UIMapPanelBackground vPanelBck = iUImm.getIPanelBackgroundElem(i);
				// Only stores the iterator; the shapes are built later by setShapes.
				vPanelBck.setIShapes(iUISectionData[i].elementIterator("G.SUB"));
				
			}catch(Exception ex){
				LogManager.error(ex);
				throw ex;
				
			}
			
			
		}
		
		
		Element vRefresh = iInput.getRootElement().element("G.TIM");
		
		if(vRefresh != null){
			long vTime = 0;
			try{
				// A missing Ref attribute or a non-numeric value falls back to 10000.
				vTime = Long.parseLong(vRefresh.attribute("Ref").getStringValue());
			}catch(Exception nFE){
				vTime = 10000;
			}
			iUImm.setRefresh(vTime);
		}
	}
		
	/**
	 * Drains each panel's stored iterator, passing every element to its label background's
	 * setShape; a -1 result records the element's XML followed by a blank line.
	 */
	void setShapes(){
		for(int i=0;i<iUImm.getIPanelBackground().length;i++) {
			if(iUImm.getIPanelBackgroundElem(i).getIShapes() != null){
				while(iUImm.getIPanelBackgroundElem(i).getIShapes().hasNext()) {
					Element vTemp = (Element) iUImm.getIPanelBackgroundElem(i).getIShapes().next();
						
					int result = iUImm.getIPanelBackgroundElem(i).getILabelBackground().setShape(vTemp);
					if(result == -1){
						error.add(vTemp.asXML());
						error.add("  ");
					}		
				}
			}
		}
	}
	/**
	 * Returns the field itself, not a copy.
	 */
	List<String> getErrors(){
		return error;
	}
	
}
