package Telbetix.smedg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Shiryu, Class: PDFTesterThread
 * 
 * Applicazione per testare la classe di conversione diretta da TESTO a PDF
 *
 * @file        PDFTesterThread.java
 *
*/
public class PDFTesterThread extends Thread {
    /**
    * Puntatore all'oggetto java.io.PipedOutputStream utilizzato per la creazione delle PipeBufferOut per veicolare il bytecode del PDF.
    */
    static PipedOutputStream vPipeOut   = null;
    
    /**
    * Puntatore all'oggetto java.io.BufferedOutputStream utilizzato per la creazione delle PipeBufferOut per veicolare il bytecode del PDF.
    */
    static BufferedOutputStream vByteOut    = null;
    
    /**
    * Puntatore all'oggetto java.io.PipedInputStream utilizzato per la creazione delle PipeBufferOut per veicolare il bytecode del PDF.
    */
    static PipedInputStream vPipeIn     = null;
    
    /**
    * Puntatore all'oggetto java.io.BufferedInputStream utilizzato per la creazione delle PipeBufferOut per veicolare il bytecode del PDF.
    */
    static BufferedInputStream vDataIn      = null;
    
    /**
     * Boolean di controllo, attualmente non utilizzato
     */
    private boolean invokedStandalone = false;
    
    /**
     * Costruttore che istanzia i parametri di comunicazione
     * @throws IOException eccezione
     */
    public PDFTesterThread() throws IOException{
        // The four streams are static, so each new instance replaces the ones main reads. The pipe
        // input is connected to the pipe output, so bytes written to vByteOut become readable from
        // vDataIn once they are flushed.
        this.vPipeOut = new PipedOutputStream();              
        this.vByteOut = new BufferedOutputStream(this.vPipeOut);   
        this.vPipeIn = new PipedInputStream(this.vPipeOut);
        this.vDataIn = new BufferedInputStream(this.vPipeIn);
    }
    
    /**
     * Punto di ingresso: genera il PDF (in modalità BATCH tramite pipe, altrimenti su file) e lo apre su Windows
     */
    public static void main(String[] aArgs) {
        try {
            PDFTesterThread vTester = new PDFTesterThread();
            vTester.start();
            // At least five arguments are required, but only args[0], args[1] and args[4] are
            // read. BATCH in args[4], in any case, sends the PDF through the pipe. Any other value
            // writes it to the file named by args[1].
            if(aArgs.length > 4){
                if(aArgs[4].equalsIgnoreCase("BATCH")) {
                    try{
                        final PDFGenerator vPDFGenerator = new PDFGenerator("V");
                        final File vInputFile = new File(aArgs[0]);
                        Thread vWriter = new Thread() {
                            public void run() {
                                try {
                                    vPDFGenerator.pdfIt(vInputFile, vByteOut);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        vByteOut.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        vWriter.start();
                        
                        byte[] vBuff = new byte[4096];
                        int vReadCond = 0;
                        int i = 1;
                        System.out.println("In qualche modo sono uscito dal PDFGenerator.");
                        System.out.println("Inizializzato il ciclo di lettura del prodotto");
                        // Each pass prints the chunk read by the previous pass and then reads up
                        // to 4096 more bytes. The first pass prints an empty string because
                        // vReadCond starts at 0. When read returns -1 at end of stream, the loop
                        // ends.
                        while(vReadCond > -1){
                            System.out.println("Ciclo " + i + ": vReadCond= " + vReadCond);
                            System.out.println(new String(vBuff, 0, vReadCond));
                            vReadCond = vDataIn.read(vBuff);                        
                            i++;
                        }
                        
                        vByteOut.close();
                        vPipeOut.close();
                        vDataIn.close();                   
                        vTester.stop();
                        
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                    
                    //RUNTIME > APERTURA DEL FILE
                    String vSys = System.getProperty("os.name");
                    System.out.println(vSys);
                    // The file is opened only when os.name begins with "Win". On other systems
                    // generation still happens but nothing is launched.
                    if(vSys.startsWith("Win")){
                        try{
                            Runtime.getRuntime().exec("start /m " + aArgs[0]);
                        }catch(IOException ex){
                            ex.printStackTrace();
                        }
                    }       
                }else{                    
                    PDFGenerator vPDFGenerator = new PDFGenerator("V");
                    vPDFGenerator.pdfIt(new File(aArgs[0]), new File(aArgs[1]));
                
                    //RUNTIME > APERTURA DEL FILE
                    String vSys = System.getProperty("os.name");
                    System.out.println(vSys);
                    if(vSys.startsWith("Win")){
                        try{
                            Runtime.getRuntime().exec("start /m " + new File(aArgs[0]));
                        }catch(IOException ex){
                            ex.printStackTrace();
                        }
                    }     
                }
            }else{
                // Reached whenever fewer than five arguments are given, whatever the mode.
                System.out.println("Parametri errati.");
                System.out.println("Sintassi parametri corretta: <Path completo file da produrre> <Path completo file dati>");
            }            
        }catch(IOException ex){
            ex.printStackTrace();
        }
    }
}
