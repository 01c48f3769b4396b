/*
 * Table model that lists message objects in six fixed, read-only text columns: level, arrival
 * time, source, text, answer and key. Cell values are not taken from the model's own stored rows
 * but read live from a message array, either the viewer panel's last batch or the manager's full
 * list depending on the panel's flag.
 */
package Telbetix.smeui.uicommand.uimessage;

import javax.swing.table.DefaultTableModel;

public class UIMessageDefaultTableModel
    extends DefaultTableModel
{
	private static final long serialVersionUID = -2226904963539157441L;

	static final String LIVELLO     = "LIVELLO";
    static final String TIMESTAMP   = "ARRIVO";
    static final String SOURCE    = "SORGENTE";
    static final String MESSAGGIO   = "MESSAGGIO";
    static final String RISPOSTA   = "RISPOSTA";

    static final String KEY  = "CHIAVE";
    static final int COLUMN_COUNT = 6;

    /**
     * Each addColumn gives one placeholder value, so DefaultTableModel starts with one row; those
     * stored values are never returned by getValueAt.
     */
    public UIMessageDefaultTableModel()
    {
        addColumn(LIVELLO, new Integer[] {new Integer(0)});
        
        addColumn(TIMESTAMP, new String[] {new String()});
        addColumn(SOURCE, new Class[] {(new Object()).getClass()});
        addColumn(MESSAGGIO, new UIMessageLabelRenderer[] {new UIMessageLabelRenderer()});
        addColumn(RISPOSTA, new String[] {new String()});
        addColumn(KEY, new Long[] {new Long(0)});
    }

    /**
     * Every column, including the numeric level, is reported as String.
     */
    public Class getColumnClass(int columnIndex)
    {
        return String.class;
    }

    public boolean isCellEditable(int aRow, int aColumn)
    {
        return false;
    }

    /**
     * Column names in index order 0 to 5.
     */
    public String[] getColumns()
    {
        String[] vColumns = new String[COLUMN_COUNT];
        for (int i = 0; i < COLUMN_COUNT; i++)
            vColumns[i] = getColumnName(i);

        return vColumns;
    }

    public String getColumnName(int aC)
    {
        switch(aC)
        {
            case 0:
                return LIVELLO;
            case 1:
                return TIMESTAMP;
            case 2:
                return SOURCE;
            case 3:
                return MESSAGGIO;
            case 4:
                return RISPOSTA;
            case 5:
                return KEY;

            default:
                throw new ArrayIndexOutOfBoundsException();
        }
    }

    public int getColumnCount()
    {
        return COLUMN_COUNT;
    }



    /**
     * The row index addresses the chosen array directly, so the superclass row count must not
     * exceed that array's length.
     */
    public Object getValueAt(int aR, int aC)
    {
    	UIMessageObject[] vToEdit;
    	
    	if(!UIMessageViewerPanel.iShowAllMessages)
    	{
    		vToEdit = UIMessageViewerPanel.iLastMsg;
    	}
    	else
    	{
    		vToEdit = UIMessageManager.iMessages;
    	}
    		
        switch(aC)
        {
            case 0:
                return new Integer( vToEdit[aR].getLevel() );
            case 1:
                return String.valueOf( vToEdit[aR].getTimeStamp() );
            case 2:
                return vToEdit[aR].getSource();
            case 3:
                return vToEdit[aR].getMessageS();
            case 4:
                return vToEdit[aR].getAnswer();
            case 5:
                return String.valueOf( vToEdit[aR].getKey() );

            default:
                throw new ArrayIndexOutOfBoundsException();
        }
    }
}
