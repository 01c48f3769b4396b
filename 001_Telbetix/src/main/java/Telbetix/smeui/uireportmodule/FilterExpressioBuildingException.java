/*
 * Checked exception with no message or cause, built by its one no-argument constructor.
 */
package Telbetix.smeui.uireportmodule;

public class FilterExpressioBuildingException extends Exception{

    public  FilterExpressioBuildingException(){
     super();
    }

}
