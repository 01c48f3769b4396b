package Telbetix.smeui.uiutilities.contacts;

/**
 * Classe di avvio delle funzionalità del modulo.
 * 
 */
public class Main {

  /**
   * Classe di avvio delle funzionalità del modulo
   * 
   * @param args
   */
  public static void main(String[] args) throws ProcessException {
    // Parses the command line, builds a CSV processor with its output handler, and runs it.
    new ProcessorFactory().csvFileProcessorFromCommandLine(args).run();
  }

}
