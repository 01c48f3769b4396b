package Telbetix.smedg;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Tester window of SmeDG: picks an SK/INV file and writes its PDF with PDFGenerator.
 */
public class PDFTestFrame extends JFrame
{
    JTextField iSourceTxt = new JTextField();
    JTextField iDestTxt = new JTextField();
    JComboBox iOrientCombo = new JComboBox(new String[] {"V", "O"});
    JComboBox iFormatCombo = new JComboBox(new String[] {"A4", "A3", "A2", "A1", "A0", "LT"});
    JButton iSourceButton = new JButton("...");
    JButton iGenerateButton = new JButton("Genera PDF");
    JLabel iStatusLab = new JLabel(" ");

    /**
     * aSourcePath: the file shown at start (may be null); aExitOnClose: closing the window ends
     * the JVM.
     */
    public PDFTestFrame(String aSourcePath, boolean aExitOnClose)
    {
        super("SmeDG Tester");
        setDefaultCloseOperation(aExitOnClose ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
        if (aSourcePath != null)
            setSource(new File(aSourcePath));
        JPanel vFields = new JPanel(new GridLayout(4, 2));
        JPanel vSourcePanel = new JPanel(new BorderLayout());
        vSourcePanel.add(iSourceTxt, BorderLayout.CENTER);
        vSourcePanel.add(iSourceButton, BorderLayout.EAST);
        vFields.add(new JLabel("File sorgente: "));
        vFields.add(vSourcePanel);
        vFields.add(new JLabel("File PDF: "));
        vFields.add(iDestTxt);
        vFields.add(new JLabel("Orientamento: "));
        vFields.add(iOrientCombo);
        vFields.add(new JLabel("Formato: "));
        vFields.add(iFormatCombo);
        JPanel vButtons = new JPanel();
        vButtons.add(iGenerateButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(vFields, BorderLayout.NORTH);
        getContentPane().add(vButtons, BorderLayout.CENTER);
        getContentPane().add(iStatusLab, BorderLayout.SOUTH);
        iSourceButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser vChooser = new JFileChooser(".");
                if (vChooser.showOpenDialog(PDFTestFrame.this) == JFileChooser.APPROVE_OPTION)
                    setSource(vChooser.getSelectedFile());
            }
        });
        iGenerateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                generate();
            }
        });
    }

    /**
     * The PDF is proposed beside the source, with the extension .pdf.
     */
    void setSource(File aFile)
    {
        iSourceTxt.setText(aFile.getAbsolutePath());
        String vName = aFile.getAbsolutePath();
        int vDot = vName.lastIndexOf('.');
        iDestTxt.setText((vDot > vName.lastIndexOf(File.separatorChar) ? vName.substring(0, vDot) : vName) + ".pdf");
    }

    void generate()
    {
        PDFGenerator vGenerator = new PDFGenerator((String) iOrientCombo.getSelectedItem(),
                                                   (String) iFormatCombo.getSelectedItem());
        File vDest = new File(iDestTxt.getText());
        if (vGenerator.pdfIt(new File(iSourceTxt.getText()), vDest))
            iStatusLab.setText("Generato: " + vDest.getAbsolutePath());
        else
            iStatusLab.setText("Generazione non riuscita (vedi log)");
    }
}
