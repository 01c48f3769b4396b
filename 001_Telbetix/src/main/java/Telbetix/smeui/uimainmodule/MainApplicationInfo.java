package Telbetix.smeui.uimainmodule;

/**
 * Versione del client Java.
 */
public class MainApplicationInfo
{
  public static final String VERSION = "V5R1";

  private MainApplicationInfo()
  {
  }

  /** Versione del modulo Java comunicata ai programmi locali (SmeTray, moduli esterni). */
  public static String getJavaModuleVersion()
  {
    return VERSION;
  }
}
