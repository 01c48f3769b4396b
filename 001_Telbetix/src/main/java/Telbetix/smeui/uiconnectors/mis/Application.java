/*
 * Spooler application hook whose constructor, work and closeAll have empty bodies.
 */
package Telbetix.smeui.uiconnectors.mis;

public class Application
{
  public Application(String[] args, TrayIconManager icon)
  {
  }

  public void work()
  {
  }

  public void closeAll()
  {
  }

}
