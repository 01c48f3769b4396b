package Telbetix.smeui.uiform.epub;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;

import java.io.File;
import java.text.MessageFormat;

public class EPubGenerator {

    /**
     * Placeholders are source, output and cover, filled in that order. +RTS ... -RTS hands options
     * to pandoc's Haskell runtime, where -K raises its stack limit to 100000000 bytes.
     */
    private static final String COMMAND="pandoc +RTS -K100000000 -RTS -s {0} -o {1} --epub-cover-image={2}";
    
    /**
     * Genera un file epub partendo da un html
     * @param html Contenuto html
     * @param epub File all'interno del quale mettere l'epub
     * @param cover File da mettere come copertina
     */
    public void generateEpubFromHtml(String html, File epub, File cover) {
        
        // All three arguments are required, and a null one fails before any temp file is written.
        if (html == null) {
            throw new IllegalArgumentException("HTML file is null");            
        }
        
        if (epub == null) {
            throw new IllegalArgumentException("epub file is null");            
        }
        
        if (cover == null) {
            throw new IllegalArgumentException("cover file is null");            
        }
        
        // No input format is passed to pandoc, so the .html suffix of the temp file is what
        // selects its reader.
        File src = FileUtility.createTempFile("000000", "FRM", "epub.html");
        String newHtml = prepareHTML(html);
        
        FileUtility.write(newHtml, src);
        
        // Each path is wrapped in double quotes so that a path with spaces stays a single
        // argument.
        String comando = MessageFormat.format(COMMAND, "\""+src.getAbsolutePath()+"\"", "\""+epub.getAbsolutePath()+"\"", "\""+cover.getAbsolutePath()+"\"");
        int esito = FileOpener.executePCCommand(comando, true, 1000*60*2, true);
        
        // A non-zero exit code becomes a RuntimeException carrying the whole command line.
        if (esito != 0) {
            throw new RuntimeException("Errore nell'esecuzione di " + comando);
        }
    }
    
    
    /**
     * Sistema l'html in modo che Pandoc lo elabori correttemente
     */
    private String prepareHTML(String html) {
                
        html = html.replaceAll("file://", "\\\\\\\\");
        html = html.replaceAll("à", "&agrave;"); 
        html = html.replaceAll("è", "&egrave;"); 
        html = html.replaceAll("ù", "&ugrave;"); 
        html = html.replaceAll("ò", "&ograve;"); 
        html = html.replaceAll("ì", "&igrave;"); 
        // Pound and section signs become their Latin-1 codes in percent form, A3 and A7.
        html = html.replaceAll("£", "%A3");
        html = html.replaceAll("§", "%A7");
        
        return html;
    }

    /**
     * Test prepareHTML()
     */
    public String testPrepareHTML(String html) {
        return prepareHTML(html);
    }
    
    
    /**
     * Genera un file epub oartendo da un tex
     * @param tex Contenuto tex
     * @param epub File all'interno del quale mettere l'epub
     * @param cover File da mettere come copertina
     */
    public void generateEpubFromTex(String tex, File epub, File cover) {
        
        if (tex == null) {
            throw new IllegalArgumentException("TEX file is null");            
        }
        
        if (epub == null) {
            throw new IllegalArgumentException("epub file is null");            
        }
        
        if (cover == null) {
            throw new IllegalArgumentException("cover file is null");            
        }
        
        // The .tex suffix selects pandoc's LaTeX reader. Unlike the HTML path, this file is
        // written explicitly as UTF-8.
        File src = FileUtility.createTempFile("000000", "FRM", "epub.tex");
        
        String newTex = prepareTex(tex);
        
        FileUtility.write(newTex, src, "UTF-8", false);
        
        String comando = MessageFormat.format(COMMAND, "\""+src.getAbsolutePath()+"\"", "\""+epub.getAbsolutePath()+"\"", "\""+cover.getAbsolutePath()+"\"");
        
        LogManager.logSYSOUT("Comando Eseguito: " + comando);
        
        int esito = FileOpener.executePCCommand(comando, true, 1000*60*2, true);
        
        if (esito != 0) {
            throw new RuntimeException("Errore nell'esecuzione di " + comando);
        } 
    }
    
    /**
     * Prepara il TEX affinchè pandoc lo possa elaborare
     */
    private String prepareTex(String tex) {

        // Strips the \string" wrappers around file names and appends an extension, so
        // {\string"img/a\string"} becomes {img/a.png}.
        tex = tex.replaceAll("\\{\\\\string\"", "\\{");
        tex = tex.replaceAll("\\\\string\"\\}", ".png\\}");
        
        return tex;
    }

    
    /**
     * Test prepareTex()
     */
    public String testPrepareTex(String tex) {
        return prepareTex(tex);
    }
}
