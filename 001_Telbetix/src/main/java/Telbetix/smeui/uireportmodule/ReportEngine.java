/*
 * Empty public class with no fields, methods or constructors declared.
 */
package Telbetix.smeui.uireportmodule;

public class ReportEngine{};
