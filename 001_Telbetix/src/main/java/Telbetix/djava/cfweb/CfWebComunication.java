package Telbetix.djava.cfweb;

/**
 * Canale di comunicazione tra le sezioni del configuratore e il runtime che le gestisce.
 */
public interface CfWebComunication {
}
