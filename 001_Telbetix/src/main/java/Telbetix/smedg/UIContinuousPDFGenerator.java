package Telbetix.smedg;

/**
 * UIPDFGenerator that keeps the vertical bounds of the body between header and footer and the Y
 * pointer where the body continues on the page (set by ComposedHeadersManager).
 */
public class UIContinuousPDFGenerator extends UIPDFGenerator
{
    protected float iBodyYBase = 10f;
    protected float iBodyYTop = 0f;
    protected float iYPointer = 0f;

    public UIContinuousPDFGenerator()
    {
        super();
    }

    public UIContinuousPDFGenerator(String aOrientamento, String aFormato)
    {
        super(aOrientamento, aFormato);
    }

    public float getBodyYBase()
    {
        return iBodyYBase;
    }

    public void setBodyYBase(float aBase)
    {
        iBodyYBase = aBase;
    }

    public float getBodyYTop()
    {
        return iBodyYTop;
    }

    public void setBodyYTop(float aTop)
    {
        iBodyYTop = aTop;
    }

    public void setYPointer(float aPointer)
    {
        iYPointer = aPointer;
    }
}
