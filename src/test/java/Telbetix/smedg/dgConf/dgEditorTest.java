package Telbetix.smedg.dgConf;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Needs a display (xvfb-run). */
public class dgEditorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rebuiltBoxPanelHoldsOnlyItsNewWidgets() {
        String vRow = "BOXBCBCE?CJ              100,600,400,700,Box";
        dgEditorBoxOperPanel vPanel = new dgEditorBoxOperPanel(vRow);
        int vCount = vPanel.getComponentCount();
        vPanel.updatePanel(vRow);
        assertEquals(vCount, vPanel.getComponentCount());
    }

    @Test
    public void saveThatCannotWriteKeepsTheEditsMarkedUnsaved() {
        dgEditorMainFrame.setModified(true);
        try {
            new dgEditorWarningMessage(null, new dgEditorDocumentStructViewer(null, new java.util.Vector()), tmp.getRoot(),
                    dgEditorWarningMessage.SAVE_MODE).iYesButton_actionPerformed(null);
            assertTrue(dgEditorMainFrame.isModified());
        } finally {
            dgEditorMainFrame.setModified(false);
        }
    }

    @Test
    public void editorOpensSkFileKeepsAnEditedRowAndItsTestWritesThePdf() throws Exception {
        File vSk = new File(tmp.getRoot(), "layout.sk");
        PrintWriter vOut = new PrintWriter(new FileWriter(vSk));
        vOut.println("ROWACB-G?--.............Editor row");
        vOut.println("BOXBCBCE?CJ              100,600,400,700,Editor box");
        vOut.close();

        dgEditorMainFrame vFrame = new dgEditorMainFrame(vSk.getPath());
        File vDir = new File("tmp");
        boolean vDirExisted = vDir.exists();
        try {
            dgEditorMainPanel vPanel = (dgEditorMainPanel) vFrame.getContentPane().getComponent(0);
            dgEditorDocumentStructViewer vViewer = vPanel.iDocStructViewer;
            assertEquals(2, vViewer.getSpecs().size());

            JList vList = vViewer.getList();
            vList.setSelectedIndex(1);
            String vRow = (String) vList.getSelectedValue();
            new dgEditorSpecificsPanel(vRow, vViewer).iOkButton_actionPerformed(null);
            assertEquals(2, vViewer.getSpecs().size());
            assertEquals(vRow, vViewer.getSpecs().get(1));
            assertTrue(dgEditorMainFrame.isModified());

            for (int i = 0; i < 2; i++) {
                vList.setSelectedIndex(0);
                new dgEditorSpecificsPanel((String) vList.getSelectedValue(), vViewer).iOkButton_actionPerformed(null);
            }
            assertEquals("Editor row", ((String) vViewer.getSpecs().get(0)).substring(24));

            vPanel.iTestButton_actionPerformed(null);

            File vPdf = new File(vDir, "tmp.pdf");
            try (PDDocument vDoc = PDDocument.load(vPdf)) {
                String vText = new PDFTextStripper().getText(vDoc);
                assertTrue(vText, vText.contains("Editor row"));
                assertTrue(vText, vText.contains("Editor box"));
            }
        } finally {
            vFrame.dispose();
            dgEditorMainFrame.setModified(false);
            new File(vDir, "tmp.pdf").delete();
            new File(vDir, "tmp.sk").delete();
            if (!vDirExisted)
                vDir.delete();
        }
    }
}
