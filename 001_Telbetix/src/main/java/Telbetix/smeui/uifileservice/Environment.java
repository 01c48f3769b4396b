/*
 * Declares an empty public class with no fields or methods.
 */
package Telbetix.smeui.uifileservice;

public class Environment {
}
