/*
 * Writes a text file of BOX records that tiles a page with 5 x 5 cells, to serve as a coordinate
 * grid. Every 50th and 100th row and column gets its own colours, and the top row and left column
 * are labelled at each multiple of 100. The constructor only stores the path, orientation and
 * format. create() then derives the page size from the iText PageSize for the format, swaps the
 * sides for orientation 1, adds the step sizes to the file name, writes the grid and returns the
 * final path.
 */
package Telbetix.smedg;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Shiryu, Class: SKCreator
 * 
 * Classe per la creazione di modelli di PDF tipo K (Skeletron)
 *
 *
 */
public class SKCreator{
    /**
     * Path del file di testo contenente il file di personalizzazione 
     */
    String iPath = null;
    
    /**
     * Formato del foglio (A0, A1, A2, A3, A4, LT)
     */
    String iFormat = "A4";
    
    /**
     * Orientamento del foglio (0 Verticale, 1 Orizzontale)
     */
    int iOrient = 0;
    
    /**
     * Costruttore che inizializza gli attributi della classe
     * @param aPath Path del file di testo
     * @param aOrient Orientamento del foglio
     * @param aFormat Formato del foglio
     */
    public SKCreator(String aPath, int aOrient, String aFormat){
        iPath = aPath;
        iOrient = aOrient; //0 Verticale; 1 Orizzontale
        iFormat = aFormat;
    }
    
    /**
     * Metodo principale per la creazione del file di testo
     * @return Path del file di testo
     */
    public String create(){
        // The empty-string test comes first, so a null path does not throw; both null and empty
        // fall back to ./SKDEFAULT.SK.
        if("".equalsIgnoreCase(iPath) || iPath == null) iPath = "./SKDEFAULT.SK";
        try{            
            // Fallback size kept when the format matches none of A0 to A4 or LT; a matched format
            // replaces it with the page size truncated to int, e.g. A4 gives 595 x 842.
            int vMaxY = 850;
            int vMaxX = 600;
            
            if("A0".equalsIgnoreCase(iFormat)){
                Document vDoc = new Document(PageSize.A0);
                vMaxX = (int)vDoc.getPageSize().width();
                vMaxY = (int)vDoc.getPageSize().height();
            }else if("A1".equalsIgnoreCase(iFormat)){
                Document vDoc = new Document(PageSize.A1);
                vMaxX = (int)vDoc.getPageSize().width();
                vMaxY = (int)vDoc.getPageSize().height();
            }else if("A2".equalsIgnoreCase(iFormat)){
                Document vDoc = new Document(PageSize.A2);
                vMaxX = (int)vDoc.getPageSize().width();
                vMaxY = (int)vDoc.getPageSize().height();
            }else if("A3".equalsIgnoreCase(iFormat)){
                Document vDoc = new Document(PageSize.A3);
                vMaxX = (int)vDoc.getPageSize().width();
                vMaxY = (int)vDoc.getPageSize().height();
            }else if("A4".equalsIgnoreCase(iFormat)){
                Document vDoc = new Document(PageSize.A4);
                vMaxX = (int)vDoc.getPageSize().width();
                vMaxY = (int)vDoc.getPageSize().height();                
            }else if("LT".equalsIgnoreCase(iFormat)){
                Document vDoc = new Document(PageSize.LETTER);
                vMaxX = (int)vDoc.getPageSize().width();
                vMaxY = (int)vDoc.getPageSize().height();
            }            
            
            // Only orientation 1 swaps the sides, so A4 becomes 842 wide and 595 tall.
            if(iOrient == 1){
                int vOrigX = vMaxX;
                vMaxX = vMaxY;
                vMaxY = vOrigX;
            }
            
            int vIncrY = 5;
            int vIncrX = 5;
            
            int vStartX = 0;
            int vStartY = 0;
            
            // Inserts the step sizes before the last dot, so ./SKDEFAULT.SK becomes
            // ./SKDEFAULT_5_5.SK.
            if(iPath != null && iPath.lastIndexOf(".") > -1){
                iPath = iPath.substring(0, iPath.lastIndexOf(".")) + "_"+vIncrX+"_"+vIncrY + iPath.substring(iPath.lastIndexOf("."));
            }
            
            PrintWriter vWriter = new PrintWriter(new FileWriter(iPath));
            // Rows run over y and columns over x, from 0 in steps of 5 while below the maximum, so
            // landscape A4 gives 119 rows of 169 cells, and the last column ends at 845, past the
            // 842 edge.
            for(int i=vStartY; i<vMaxY; i+=vIncrY){
                for(int j=vStartX; j<vMaxX; j+=vIncrX){
                    String vBorderColor = "I";
                    String vFontColor = "A";
                    if(j % 50 == 0){
                        if(j % 100 == 0){
                            vFontColor = "D";
                            vBorderColor = "C";
                        }else{
                            vFontColor = "H";
                            vBorderColor = "A";
                        }
                    }
                    // Row rules run after column rules, so where a marked row crosses a marked
                    // column the row colours win; at x=100, y=150 the record gets E and A.
                    if(i % 50 == 0){
                        if(i % 100 == 0){
                            vFontColor = "J";
                            vBorderColor = "C";
                        }else{
                            vFontColor = "E";
                            vBorderColor = "A";
                        }
                    }
                    String vAppend = "";
                    // The left column (x=0) is labelled with its y and the top row (y=0) with its
                    // x; the cell at 0,0 takes the y branch and gets 0.
                    if(j == vStartY){                        
                        vAppend = Integer.toString(i);
                    }else if(i == vStartX){
                        vAppend = Integer.toString(j);
                    }
                    
                    if(!"".equalsIgnoreCase(vAppend)){
                        int vValue = Integer.parseInt(vAppend);
                        // Only labels that are multiples of 100 survive, so y=100 keeps 100 and
                        // y=105 gets an empty label.
                        if(vValue % 100 != 0){
                            vAppend = "";
                        }
                    }
                    
                    // The font and border codes sit at fixed offsets, followed by the cell corners
                    // and the label; at x=100, y=0 the record is BOXB4BJ4?CB, the spaces, then
                    // 100,0,105,5,100.
                    String vString = "BOXB4B"
                            +vFontColor
                            +"4?"
                            +vBorderColor
                            +"B              "
                            +j+","+i+","+(j+vIncrX)+","+(i+vIncrY)+","+vAppend
                            ;                    
                    
                    vWriter.println(vString);
                }
            }
            
            int vCenterX = (vMaxX/2)%2 == 0 ? vMaxX/2 : (vMaxX+1)/2; 
            int vCenterY = (vMaxY/2)%2 == 0 ? vMaxY/2 : (vMaxY+1)/2;
            
            vWriter.flush();
            vWriter.close();
            
            // Returns the suffixed path; an IOException prints its trace and yields null.
            return iPath;
            
        }catch(IOException ex){
            ex.printStackTrace();
        }
        return null;
    }    
    
    /**
     * Metodo statico per testare la classe SKCreator
     * @param args Path del file di testo da generare
     */
    public static void main(String[] args){
        // Builds a landscape A4 grid at the first argument's path.
        SKCreator vCreator = new SKCreator(args[0], 1, "A4");
        vCreator.create();
    }
}
