package Telbetix.smeui.uiimage.producer;

import static org.junit.Assert.assertEquals;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uidynamicimage.graphiccell.GraphicCellProducer;

import javax.swing.ImageIcon;

import org.junit.Test;

public class BarCellImageProducerTest {

  /** A J4 BAR cell object is drawn into a file of the session and read back as its image, 100x70 units of ten pixels. */
  @Test
  public void barCellObjectBecomesItsDrawnImage() {
    ImageProducer vProducer = new BarCellImageProducer();
    vProducer.setOggetto(new Oggetto("J4", "BAR", GraphicCellProducer.TESTS[0], ""));
    ImageIcon vIcon = new ImageIcon(vProducer.getImage());
    assertEquals(1000, vIcon.getIconWidth());
    assertEquals(700, vIcon.getIconHeight());
  }
}
