/*
 * Feeds the rows of a UIGridXmlObject to a Handler. run opens the handler, passes each row as a
 * map from column text to cell value, then closes it. Both the grid and the handler must be set
 * before run, since run uses them without checks.
 */
package Telbetix.smeui.uiutilities.contacts;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.HashMap;
import java.util.Map;

public class GridProcessor implements Processor {

  /**
   * Handler dei dati associato al processor
   */
  private Handler handler;

    private UIGridXmlObject gridXmlObject;

    public void run() throws ProcessException {
        UIGridXmlObject grid = getGridXmlObject();
        UIGridRow[] rows = grid.getRows();
        UIGridColumn[] cols = grid.getColumns();
        Handler handler = getHandler();
        handler.open();
        for (UIGridRow row : rows) {
            handler.process(createMap(cols, row));
        }
        handler.close();
    }

    /**
     * @param cols
     * @param row
     * @return
     */
    private Map<String, String> createMap(UIGridColumn[] cols, UIGridRow row) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < cols.length; i++) {
            // Values are matched to columns by index, so each row needs at least as many values as
            // there are columns. Columns sharing the same text keep only the last value.
            m.put(cols[i].getTxt(), row.getValues()[i]);
        }
        return m;
    }

    /**
     * Prendo il valore dell'UIGridXmlObject
     * @return gridXmlObject
     */
    public UIGridXmlObject getGridXmlObject() {
        return gridXmlObject;
    }

  /**
   * Imposta il valore del UIGridXmlObject
   * @param gridXmlObject
   */
  public void setGridXmlObject(UIGridXmlObject gridXmlObject) {
    this.gridXmlObject = gridXmlObject;
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public Handler getHandler() {
    return handler;
  }

}
