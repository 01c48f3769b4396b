package Telbetix.smeui.uireportmodule;

import static org.junit.Assert.*;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.ReportEvent;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import asupstandin.AsupStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import net.sf.jasperreports.engine.design.JRDesignField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A REP function run by the client in server mode: its report script and the EXB grid of its
 * table come from the ASUP stand-in (fixtures written here), the report is compiled, filled and
 * exported to PDF.
 */
public class UIReportModuleTest {

    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();

    private static AsupStandIn iStandIn;
    private static LoocupSession iSession;

    private static void fixture(File aDir, String aName, String aXml) throws Exception {
        Writer vOut = new OutputStreamWriter(new FileOutputStream(new File(aDir, aName)), StandardCharsets.UTF_8);
        vOut.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + aXml);
        vOut.close();
    }

    @BeforeClass
    public static void login() throws Exception {
        File vFixtures = tmp.newFolder("fixtures");
        fixture(vFixtures, "REP.TST.LST.xml", "<UiTelbetix Testo=\"Report\">"
                + "<Service Titolo1=\"Articoli\" Titolo2=\"Giacenze\" Funzione=\"F(REP;TST;LST)\" Servizio=\"\"/>"
                + "<Setup Output=\"pdf\"><Variables><SetVar Sch.Var=\"TITOLO(Report articoli)\"/></Variables><Program/></Setup>"
                + "<Sez Name=\"SA\" Type=\"\"><Sub Tit=\"Table\"><MAT><UserSetups/>"
                + "<Setup Type=\"Master\" Style=\"\" _Type=\"REP\" Tit=\"Elenco articoli\"/>"
                + "<Dati Funzione=\"F(EXB;TST;GRD)\"/></MAT></Sub></Sez>"
                + "<Layout Scheda=\"\"><Sez Name=\"SA\"/></Layout></UiTelbetix>");
        fixture(vFixtures, "REP.TST.TWO.xml", "<UiTelbetix Testo=\"Report\">"
                + "<Service Titolo1=\"Articoli\" Titolo2=\"Due tabelle\" Funzione=\"F(REP;TST;TWO)\" Servizio=\"\"/>"
                + "<Setup Output=\"pdf\"/>"
                + "<Sez Name=\"SA\" Type=\"\">"
                + "<Sub Tit=\"Uno\"><MAT><Setup Type=\"Master\" _Type=\"REP\" Tit=\"Primo elenco\"/><Dati Funzione=\"F(EXB;TST;GRD)\"/></MAT></Sub>"
                + "<Sub Tit=\"Due\"><MAT><Setup Type=\"Master\" _Type=\"REP\" Tit=\"Secondo elenco\"/><Dati Funzione=\"F(EXB;TST;GRD)\"/></MAT></Sub></Sez>"
                + "<Layout Scheda=\"\"><Sez Name=\"SA\"/></Layout></UiTelbetix>");
        fixture(vFixtures, "EXB.TST.GRD.xml", "<UiTelbetix><Service Titolo1=\"Articoli\" Funzione=\"F(EXB;TST;GRD)\"/>"
                + "<Griglia><Colonna Cod=\"COD\" Txt=\"Codice\" Tip=\"\" Lun=\"10\" IO=\"O\" Ogg=\"\" Dpy=\"\" Fill=\"\"/>"
                + "<Colonna Cod=\"DES\" Txt=\"Descrizione\" Tip=\"\" Lun=\"30\" IO=\"O\" Ogg=\"\" Dpy=\"\" Fill=\"\"/>"
                + "<Colonna Cod=\"QTA\" Txt=\"Quantita\" Tip=\"\" Lun=\"7;0\" IO=\"O\" Ogg=\"NR\" Dpy=\"\" Fill=\"\"/></Griglia>"
                + "<Righe><Riga Tipo=\"\" Parametro=\"\" Codice=\"\" Fld=\"A01|Vite M6|12\"/>"
                + "<Riga Tipo=\"\" Parametro=\"\" Codice=\"\" Fld=\"A02|Dado M6|3\"/>"
                + "<Riga Tipo=\"\" Parametro=\"\" Codice=\"\" Fld=\"A03|Rondella|40\"/></Righe></UiTelbetix>");
        iStandIn = AsupStandIn.start("TESTUSR", "secret", vFixtures, AsupStandIn.DEFAULT_PORT);
        System.setProperty("Telbetix.smec_s.net.server", "ASUP");
        iSession = SessionManager.getInstance().createSession("localhost", "testusr", "secret", "ENV01", false, null);
        SessionManager.getInstance().openTransaction(iSession.getClientSessionID());
        iSession.connect(false);
    }

    @AfterClass
    public static void logout() {
        if (iSession != null) iSession.disconnect();
        SessionManager.getInstance().closeTransaction();
        if (iStandIn != null) iStandIn.stop();
    }

    @Test
    public void aSecondTablePrintsBelowTheFirst() throws Exception {
        UIFunInputStructure vFun = new UIFunctionDecoder("F(REP;TST;TWO)").getFunInput();
        UIReportModule vModule = new UIReportModule(null, vFun, null, true);
        vModule.setGuiEvent(new ReportEvent(this, vFun, false, null));

        vModule.work();

        PDDocument vPdf = PDDocument.load(vModule.getOutputFile());
        PDFTextStripper vStripper = new PDFTextStripper();
        vStripper.setSortByPosition(true);
        String vText = vStripper.getText(vPdf);
        vPdf.close();
        assertTrue(vText, vText.indexOf("Rondella") < vText.indexOf("Secondo elenco"));
    }

    @Test
    public void aRewoundGridSourceStartsAgainFromTheFirstRow() throws Exception {
        ExbDataSource vSource = ExbDataSourceProvider.getDataSourceInstance("F(EXB;TST;GRD)");
        JRDesignField vField = new JRDesignField();
        vField.setName("DES");
        while (vSource.next());
        vSource.moveFirst();
        assertTrue(vSource.next());
        assertEquals("Vite M6", vSource.getFieldValue(vField));
    }

    @Test
    public void repFunctionExportsItsGridAsATablePdf() throws Exception {
        UIFunInputStructure vFun = new UIFunctionDecoder("F(REP;TST;LST)").getFunInput();
        ReportEvent vEvent = new ReportEvent(this, vFun, false, null);
        UIReportModule vModule = new UIReportModule(null, vFun, null, true);
        vModule.setGuiEvent(vEvent);

        vModule.work();

        File vOut = vModule.getOutputFile();
        assertNotNull(vOut);
        assertTrue(vEvent.getGeneratedFiles().contains(vOut));
        assertTrue(vOut.getName().endsWith(".pdf"));
        PDDocument vPdf = PDDocument.load(vOut);
        String vText = new PDFTextStripper().getText(vPdf);
        vPdf.close();
        assertTrue(vText, vText.contains("Report articoli"));
        assertTrue(vText, vText.contains("Elenco articoli"));
        assertTrue(vText, vText.contains("Descrizione"));
        assertTrue(vText, vText.contains("Vite M6"));
        assertTrue(vText, vText.contains("Rondella"));
        // the total of the numeric column
        assertTrue(vText, vText.contains("55"));
    }
}
