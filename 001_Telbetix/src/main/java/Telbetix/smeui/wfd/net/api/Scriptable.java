package Telbetix.smeui.wfd.net.api;

/**
 * Elemento del disegno di un workflow (la rete o una sua figura) a cui si può associare uno script
 */
public interface Scriptable {
}
