package Telbetix.smeww.servlets;

/**
 * Servlet base della gestione ordini
 */
public abstract class OrderManagementServlet extends GenericFunctionServlet
{
    private static final long serialVersionUID = 1L;

    public String getFunctionCode()
    {
        return ORDER_MANAGEMENT;
    }
}
