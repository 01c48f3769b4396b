package Telbetix.smeui.uitree.chrontree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import Telbetix.smeui.uimainmodule.MainGuiFrame;

import org.dom4j.Element;
import org.junit.Test;

/**
 * The functions the main window records in its history show in the history tab, under today.
 */
public class UIChronologyPanelTest {

  @Test
  public void recordedFunctionShowsUnderToday() {
    MainGuiFrame.updateChronology("F(GRI;ART;LST)", "Articoli");
    UIChronologyPanel vPanel = new UIChronologyPanel(null, MainGuiFrame.CHRONOLOGY_DOCUMENT.getRootElement(), "A01");
    Element vToday = vPanel.getCurrentChronologyAsTreeXML().getRootElement().elements("Oggetto").get(0);
    Element vLeaf = (Element) vToday.selectSingleNode("Oggetto[@Exec='F(GRI;ART;LST)']");
    assertNotNull(vToday.asXML(), vLeaf);
    assertEquals("Articoli", vLeaf.attributeValue("Testo"));
  }
}
