/*
 * Does all its work in the constructor. It logs whether each number from 0 to 9 is even or odd,
 * calls the session manager's exit routine with 1, then writes an empty Prova.html and starts a
 * fixed path through the Windows command shell.
 */
package Telbetix.smeww.TableParser;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

public class ProvaTxt
{
  Vector elementi=new Vector(0,1);

  public ProvaTxt()
  {
    int modo=1;

    if(modo==1)
    {
      int vNumeroRiga=0;
      while(vNumeroRiga<10)
      {
        // Integer division drops the remainder while double division keeps it, so 3 gives 1
        // against 1.5, and only even numbers compare equal.
        if(vNumeroRiga/2==vNumeroRiga/2.00000)
        {
          LogManager.logSYSOUT(vNumeroRiga+" è pari");
        }
        else
        {
          LogManager.logSYSOUT(vNumeroRiga+" è dispari");
        }
        vNumeroRiga++;
      }
      LogManager.logSYSOUT("23 ="+new Integer(23).toString());
      SessionManager.getInstance().manageSystemExit(1);
    }

    try
    {
      File vHtmlFile = new File("Prova.html");
      FileWriter vWriter = new FileWriter(vHtmlFile);
      vWriter.flush();
      vWriter.close();

      Runtime.getRuntime().exec("cmd /c start c:\\Telbetix\\smeww\\TableParser\\Prova.html");
    }
    catch(Exception exc)
    {
      LogManager.error(exc);
    }

  }
  public static void main(String[] args)
  {
    ProvaTxt prova = new ProvaTxt();
    prova.invokedStandalone = true;
  }
  private boolean invokedStandalone=false;
}
