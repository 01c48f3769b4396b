package Telbetix.smedg;

import java.lang.reflect.Method;
import java.util.StringTokenizer;

/**
 * PDFGenerator used from inside the Loocup client.
 */
public class UIPDFGenerator extends PDFGenerator
{
    public UIPDFGenerator()
    {
        super();
    }

    public UIPDFGenerator(String aOrientamento, String aFormato)
    {
        super(aOrientamento, aFormato);
    }

    /**
     * Reads the first four comma separated numbers of aContent ("x1,y1,x2,y2,...") into aArr;
     * a missing or unreadable coordinate is -1.
     */
    public static void parseCoordinates(String aContent, float[] aArr, UIContinuousPDFGenerator aGenerator)
    {
        StringTokenizer vTok = new StringTokenizer(aContent == null ? "" : aContent, ",");
        for (int i = 0; i < 4 && i < aArr.length; i++)
        {
            aArr[i] = -1;
            if (vTok.hasMoreTokens())
            {
                try
                {
                    aArr[i] = Float.parseFloat(vTok.nextToken().trim());
                }
                catch (NumberFormatException e)
                {
                    aArr[i] = -1;
                }
            }
        }
    }

    /**
     * True when the Loocup client's main frame is up in this JVM.
     */
    public static boolean isLoocupRunning()
    {
        try
        {
            Class vFrameClass = Class.forName("Telbetix.smeui.uimainmodule.MainGuiFrame");
            Method vGetter = vFrameClass.getMethod("getFramePrincipale", new Class[0]);
            return vGetter.invoke(null, new Object[0]) != null;
        }
        catch (Throwable e)
        {
            return false;
        }
    }
}
