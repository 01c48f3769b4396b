package Telbetix.smeui.uiparg30;

/**
 *
 * FILE : G30Const.java
 *
 * DESC :
 *
 * Classe costanti globali livello G30
 *
 */
public class G30Const {

    /**
     * Shared empty string used as the default for missing titles and for form, section and
     * question codes.
     */
    public static final String EMPTY = "";

}
