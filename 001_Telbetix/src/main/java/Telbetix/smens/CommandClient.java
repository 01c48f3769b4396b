/*
 * Declares an empty public class with no fields or methods.
 */
package Telbetix.smens;


public class CommandClient   {


}
