/*
 * Contract for GUI output generators: callers set the triggering event and whether output is
 * opened, call run, then read the produced file; manageSetup and isNewSetup handle setup requests.
 */
package Telbetix.smeui.uiform;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.Element;

public interface UIGeneratorInterface {
  public final static boolean NEW_SETUP_ACTIVATION = true;
  public void setGuiEvent(GenericGuiEvent aGuiEvent);
  public void setOpenProduced(boolean aOpenProduced);
  public File getOutputFile();
  public boolean isOpenProduced();
  public void run();
  public Element manageSetup(MainGuiFrame aGuiFrame, Document aGuiReqResp);
  public boolean isNewSetup();
}
