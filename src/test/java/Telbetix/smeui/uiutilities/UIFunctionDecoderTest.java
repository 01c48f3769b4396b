package Telbetix.smeui.uiutilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

/**
 * The function text every request is written in: how it is read into a UIFunInputStructure and
 * written back.
 */
public class UIFunctionDecoderTest
{
  @Test
  public void readsAllBlocksAndWritesThemBack()
  {
    String vFun = "F(EXB;LOSER_51;INF.SPR) 1(V3;LSE;SRV01) 3(CN;CLI;000123) P(Opn(Yes) CodCli(00000470)) SG(SlowF(Yes))"
        + " SERVER(S1) G(NFIR) INPUT(ROW(F(A;B)) X(1))";
    UIFunInputStructure vStr = new UIFunctionDecoder(vFun, false).getFunInput();
    assertEquals("FUN", vStr.getMessaggio());
    assertEquals("EXB", vStr.getProgramma());
    assertEquals("LOSER_51", vStr.getFunzione());
    assertEquals("INF.SPR", vStr.getMetodo());
    assertEquals("SRV01", vStr.getCodiceOggetto1());
    assertEquals("", vStr.getTipoOggetto2());
    assertEquals("CLI", vStr.getParametroOggetto3());
    assertEquals("00000470", vStr.getParamValue("CodCli"));
    assertEquals("Yes", vStr.getSGValue("SlowF"));
    assertEquals("S1", vStr.getServer());
    assertEquals(UIFunInputStructure.GRAPH_MODE_NFIR, vStr.getModoGrafico());
    // nested parentheses stay inside the value
    assertEquals("F(A;B)", vStr.getInputValue("ROW"));
    assertEquals(vStr.toString(), new UIFunctionDecoder(vStr.toString(), false).getFunInput().toString());
    assertEquals(vFun, vStr.toString());
  }

  @Test
  public void leadingBlockGivesTheMessage()
  {
    assertEquals("AZI", new UIFunctionDecoder("A(PGM;FUN;MET)", false).getFunInput().getMessaggio());
    assertEquals("MNU", new UIFunctionDecoder("M(;;)", false).getFunInput().getMessaggio());
    UIFunInputStructure vWrite = new UIFunctionDecoder("W(EDT;*EDTLET;) W(5)", false).getFunInput();
    assertEquals("WRI", vWrite.getMessaggio());
    assertEquals("5", vWrite.getWaitParameter());
  }

  @Test
  public void emptyObjectsTakeTheValuesOfTheCaller()
  {
    String[] vValori = new String[UIFunctionDecoder.MAX_INPUT_VALUE];
    vValori[0] = "CNCLI";
    vValori[1] = "000123";
    UIFunInputStructure vStr = new UIFunctionDecoder("F(EXB;X;Y) 1(;;) 2(AR;;A1)", vValori).getFunInput();
    assertEquals("CN", vStr.getTipoOggetto1());
    assertEquals("CLI", vStr.getParametroOggetto1());
    assertEquals("000123", vStr.getCodiceOggetto1());
    assertEquals("A1", vStr.getCodiceOggetto2());
  }

  @Test
  public void syntaxCheck()
  {
    assertTrue(UIFunctionDecoder.isValidSyntaxFormat("F(INT;JA_00_46;PING.SES) P(CodCon(X))"));
    assertFalse(UIFunctionDecoder.isValidSyntaxFormat("PING"));
    assertFalse(UIFunctionDecoder.isValidSyntaxFormat("F(INT;JA_00_46;PING.SES"));
    assertFalse(UIFunctionDecoder.isValidSyntaxFormat(null));
  }
}
