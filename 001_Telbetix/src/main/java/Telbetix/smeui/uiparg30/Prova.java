/*
 * Holds separate experiments rather than one flow: reshaping CFD question elements in a dom4j
 * section, loops that repeat dom4j lookups, checks of JDK behaviour such as Double formatting,
 * Stack, Vector.toArray and String.split, a modal Swing dialog, and a listing of a font properties
 * file. Each constructor and static method runs on its own, and results go only to LogManager. The
 * only instance state is vpanel, which the String constructor creates and its first check box
 * listener re-borders.
 */
package Telbetix.smeui.uiparg30;

import Telbetix.smec_s.utility.Chronograph;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.dom4j.Document;
import org.dom4j.Element;

public class Prova {

    JPanel vpanel = null;

    /**
     * For each Oggetto whose Parametro is CFD_CFG and which has exactly one Oggetto child, puts
     * that child in the parent's place in the section, then logs each question's XML. A missing
     * Parametro counts as empty, so it does not match. For example, children A, CFD(B), C end as
     * A, B, C, and B carries the extra test attribute.
     */
    public static void buildQuestions(Element aXmlSection) {
        //Aggiustamento per CFD
        List vQuestionList = aXmlSection.elements("Oggetto");
        for (int i = 0; i < vQuestionList.size(); i++) {
            Element vXmlQuestion = (Element) vQuestionList.get(i);
            //Se l'oggetto e` relativo al CFD e seleziono il primo elemento
            //figlio si salvera` nel xml da valutare
            if ("CFD_CFG".equals(vXmlQuestion.attributeValue("Parametro", ""))) {
                List vSubQstList = vXmlQuestion.elements("Oggetto");
                if (vSubQstList.size() == 1) {
                    Element vSubQst = (Element) vSubQstList.get(0);
                    // The question's position is looked up in the full content list, so other
                    // nodes between the Oggetto elements do not shift it. The child is detached
                    // first because it moves under the section.
                    aXmlSection.content().set(aXmlSection.content().indexOf(vXmlQuestion), vSubQst.detach());
                    vXmlQuestion.detach();
                    // From here on the loop uses the promoted child, so both the added attribute
                    // and the log line refer to it.
                    vXmlQuestion = vSubQst;
                    vXmlQuestion.addAttribute("test", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                }
            }
            LogManager.info(UILoocUpRuntime.LOG_CODE, "xml domanda numero =" + i + " = " + vXmlQuestion.asXML());
        }
    }

    /**
     * Tries every ordered triple from the 64-entry array, 64 cubed = 262144 strings. Only the last
     * entry is i, so only i = j = k = 63 yields iiizz, and it is logged once.
     */
    public static void testEquals() {
        char[] a = { 'a', 'b', 'a', 'b', 'c', 'w', 'e', 'a', 'b', 'c', 'w', 'e', 'a', 'b', 'c', 'a', 'a', 'b', 'c', 'w', 'e', 'r', 'a', 'b', 'c', 'w', 'e', 'r',
                't', 'y', 'u', 't', 'y', 'u', 'b', 'c', 'w', 'e', 'r', 't', 'y', 'u', 'w', 'e', 'r', 't', 'y', 'u', 'r', 't', 'y', 'u', 'r', 't', 'y', 'u', 'c',
                'w', 'e', 'r', 't', 'y', 'u', 'i' };
        for (int i = 0; i < a.length; i++) {
            char c = a[i];
            for (int j = 0; j < a.length; j++) {
                char d = a[j];
                for (int k = 0; k < a.length; k++) {
                    char e = a[k];
                    String f = String.valueOf(c) + String.valueOf(d) + String.valueOf(e) + "zz";
                    if (StringUtility.startsWith(f, "iii"))
                        LogManager.error(LogManager.LOGGER.G30, "trovato!!!!!!!!!!!!!!!!!!!!!!!!!!" + f);
                }
            }

        }
    }

    public Prova(MainGuiFrame aM) {

    }

    public Prova(long a) {
        Stack v = new Stack();
        v.add(new Double("1"));
        v.add(new Double("2"));
        Double d = (Double) v.elementAt(0);
        // empty() only tests for emptiness and removes nothing, and d already holds the first
        // pushed value, so the log shows 1.0.
        v.empty();
        LogManager.info(UILoocUpRuntime.LOG_CODE, " v.elementAt(0)=" + d.toString());
    }

    /**
     * The table has one entry, so the loop logs exactly one empty info line.
     */
    public Prova(int aq, int aw) {
        Hashtable v = new Hashtable();
        v.put("a", "b");
        Enumeration e = v.elements();
        while (e.hasMoreElements()) {
            e.nextElement();
            LogManager.info(UILoocUpRuntime.LOG_CODE, "");
        }

    }

    /**
     * 123456789 logs as 1.23456789E8 because Double.toString uses scientific notation from 10^7
     * upward, while 123456 logs as 123456.0.
     */
    public Prova(int aUnused) {

        Double va = new Double("123456789");
        LogManager.info(UILoocUpRuntime.LOG_CODE, va.toString());

        Double vb = new Double("123456");
        LogManager.info(UILoocUpRuntime.LOG_CODE, vb.toString());

        LogManager.info(UILoocUpRuntime.LOG_CODE, "-12.34=" + StringUtility.toSizedString(new Double(-12.34), 8, 3));

        StringBuffer a = new StringBuffer("aaaaaaaa");
        a.append("bbbbbbbbb");
        a.append("CCCCCCCCCCc");
        a.append("ddddddddd");
        LogManager.info(UILoocUpRuntime.LOG_CODE, a.toString());
    }

    public static void a(Document d) {

        Element b = null;
        // 001 is an octal literal equal to 1, so only i = 0 runs, asking for the first third-level
        // Oggetto.
        for (int i = 0; i < 001; i++) {
            b = (Element) d.selectSingleNode("/*/Oggetto/Oggetto/Oggetto[position()=" + (i + 1) + "]");
            if (b != null)
                LogManager.info(UILoocUpRuntime.LOG_CODE, "trovato pos = " + i);
        }
    }

    public static void ab(Document d) {

        Element b = null;
        for (int i = 0; i < 001; i++) {
            // For i = 0 the concatenation gives position()=01, which XPath reads as the number 1.
            b = (Element) d.getRootElement().selectSingleNode("Oggetto/Oggetto/Oggetto[position()=" + i + "" + 1 + "]");
            if (b != null)
                LogManager.info(UILoocUpRuntime.LOG_CODE, "trovato pos = " + i);
        }
    }

    public static void testObjectFieldWidth() {
    }

    /**
     * Stacks a panel, two check boxes and an exit button in one column. setVisible blocks here
     * because the dialog is modal.
     */
    public Prova(String aTit) {

        Frame v = new Frame();
        JDialog vDlg = new JDialog(v, "Test", true);
        JCheckBox vC1 = new JCheckBox("check 1", new ImageIcon("C:\\TelbetixDev\\TelbetixSources\\LOOCUP_IMG\\A8\\default.jpg"));
        vpanel = new JPanel();
        vpanel.add(vC1);
        vC1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JCheckBox c = (JCheckBox) e.getSource();
                // The red line border goes around the whole panel, not the box, and only while the
                // box is unselected.
                if (c.isSelected()) {
                    vpanel.setBorder(null);
                } else {
                    vpanel.setBorder(BorderFactory.createLineBorder(Color.RED));
                }
                LogManager.info(UILoocUpRuntime.LOG_CODE, "ceccato!!!");
            }
        });

        JCheckBox vC2 = new JCheckBox("**dddddddddddddddddddddddd", true);
        vC2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JCheckBox c = (JCheckBox) e.getSource();
                if (c.isSelected()) {
                    c.setBorder(null);
                } else {
                    // Unlike the first box, this one borders itself, in red and yellow, while
                    // unselected.
                    c.setBorder(BorderFactory.createEtchedBorder(Color.RED, Color.YELLOW));
                }
                LogManager.info(UILoocUpRuntime.LOG_CODE, "ceccato 2!!!");
            }
        });
        JCheckBox vC3 = new JCheckBox("check 3", new ImageIcon("C:\\TelbetixDev\\TelbetixSources\\LOOCUP_IMG\\A8\\default.jpg"));
        vDlg.getContentPane().setLayout(new GridLayout(0, 1));
        vDlg.getContentPane().add(vpanel);
        vDlg.getContentPane().add(vC2);
        vDlg.getContentPane().add(vC3);
        JButton vbtn = new JButton(LangManager.getMessage("LAB.0006"));
        vbtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SessionManager.getInstance().manageSystemExit(-1);
            }
        });
        vDlg.getContentPane().add(vbtn);
        vDlg.setSize(new Dimension(500, 900));
        vDlg.setVisible(true);
    }

    public static void element(Element b) {
        for (int i = 0; i < 100000; i++) {
        }
    }

    public static void selectSingleNode(Element b) {
        for (int i = 0; i < 100000; i++) {
        }
    }

    /**
     * Repeats the direct-child lookup 100000 times, discarding each list. selectNodes below does
     * the same through XPath.
     */
    public static void elements(Element b) {
        for (int i = 0; i < 100000; i++) {
            List bb = b.elements("Oggetto");
            bb.size();
        }
    }

    public static void selectNodes(Element b) {
        for (int i = 0; i < 100000; i++) {
            List bb = b.selectNodes("Oggetto");
            bb.size();

        }
    }

    public void test2() {
        Vector aa = new Vector(0, 1);
        aa.addElement("elemento 1");
        aa.addElement("elemento 2");

        String[] vOneSlot = new String[1];
        // The one-slot array is too small for two strings, so toArray allocates a new array of
        // length 2 and as[1] is valid.
        String[] as = (String[]) aa.toArray(vOneSlot);
        LogManager.info(UILoocUpRuntime.LOG_CODE, "as[0]=" + as[0]);
        LogManager.info(UILoocUpRuntime.LOG_CODE, "as[1]=" + as[1]);

        String a1 = "dom1=\"ris1 \" dom2=\"ris2\"";
        // Splitting on spaces ignores the quotes and yields three parts: dom1="ris1, a lone quote,
        // and dom2="ris2".
        String[] b = a1.split(" ");
        for (int i = 0; i < b.length; i++)
            LogManager.info(UILoocUpRuntime.LOG_CODE, "b[" + i + "]=" + b[i]);
        String a = "adsfjkaaauiaweqaioaxjn";
        // Strings are immutable, so a is logged unchanged next to the replaced copy.
        LogManager.info(UILoocUpRuntime.LOG_CODE, StringUtility.replace(a, "a", "_") + " a dopo trasf= " + a);

        int i = 0;
        // The test runs after the body, so the log shows i=1 through i=10.
        do {
            i++;
            LogManager.info(UILoocUpRuntime.LOG_CODE, "i=" + i);

        } while (i < 10);
    }

    /**
     * Lists font.properties with sorted keys, then asks SessionManager to end the session. The
     * logs and dom4j loops after it run only if that call returns.
     */
    public static void main(String[] aArgs) {

        LogManager.info(UILoocUpRuntime.LOG_CODE, "UIParG30.Prova\n\n");

        // Elenca le proprieta' del file font.properties
        try {
            File vDir = FileUtility.getFile("C:\\Programmi\\Java\\j2re1.4.2\\lib\\");
            File[] vFiles = vDir.listFiles();
            // listFiles gives null when the path is not a directory or cannot be read, and the
            // null test covers that.
            for (int i = 0; vFiles != null && i < vFiles.length; i++) {
                if (StringUtility.equals(vFiles[i].getName(), "font.properties")) {
                    Properties vProp = new Properties();
                    FileInputStream vIn = new FileInputStream(vFiles[i]);
                    // finally closes the stream even when load throws, and the exception still
                    // reaches the catches below.
                    try {
                        vProp.load(vIn);
                    } finally {
                        vIn.close();
                    }
                    LogManager.info(UILoocUpRuntime.LOG_CODE, "proprieta file= " + vFiles[i].getName());
                    Enumeration e1 = vProp.keys();
                    // Keys are copied into an array sized by the property count so they can be
                    // sorted and logged alphabetically.
                    String[] vKeys = new String[vProp.size()];
                    int k = 0;
                    while (e1.hasMoreElements()) {
                        vKeys[k] = (String) e1.nextElement();
                        k++;
                    }
                    Arrays.sort(vKeys);
                    for (int j = 0; j < vKeys.length; j++)
                        LogManager.info(UILoocUpRuntime.LOG_CODE, vKeys[j] + " = " + vProp.get(vKeys[j]));
                    while (e1.hasMoreElements()) {
                        String vK = (String) e1.nextElement();
                        if (StringUtility.startsWith(vK, "filename."))
                            LogManager.info(UILoocUpRuntime.LOG_CODE, vK + " = " + vProp.get(vK));
                    }
                    LogManager.info(UILoocUpRuntime.LOG_CODE, "-------------------------------------\n");
                }
            }
        } catch (FileNotFoundException e1) {
            LogManager.error(LogManager.LOGGER.G30, e1);
        } catch (IOException e1) {
            LogManager.error(LogManager.LOGGER.G30, e1);
        }
        SessionManager.getInstance().manageSystemExit(-1);

        LogManager.info(UILoocUpRuntime.LOG_CODE, "1");
        LogManager.info(UILoocUpRuntime.LOG_CODE, "1");
        LogManager.info(UILoocUpRuntime.LOG_CODE, "0");
        SessionManager.getInstance().manageSystemExit(-1);

        Document d = UIXmlUtilities.buildDocumentFromXmlFile("C:\\test\\xml-xsl\\test.xml");

        Element b = null;
        Chronograph.reset();
        b = d.getRootElement();
        Chronograph.start();
        // Each pass overwrites pippo on the same node, so it ends as 19999.
        for (int i = 0; i < 10000; i++) {
            Element c = b.element("Oggetto");
            Element c1 = c.element("Oggetto");
            c1.addAttribute("pippo", "1" + i);
        }
        Chronograph.printPartialTime("dopo uso element");
        for (int i = 0; i < 10000; i++) {
            // Reaches the same node through the XPath Oggetto/Oggetto instead of two element
            // calls.
            Element c = (Element) b.selectSingleNode("Oggetto/Oggetto");
            c.addAttribute("pippo", "1" + i);
        }
        Chronograph.printPartialTime("dopo uso selectSingleNode");
        for (int i = 0; i < 10000; i++) {
        }
        Chronograph.printPartialTime("dopo uso elements");
        for (int i = 0; i < 10000; i++) {
        }
        Chronograph.printPartialTime("dopo uso selecteNodes");

    }

}
