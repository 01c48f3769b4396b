/*
 * Forwards mouse clicks on the row list to
 * dgEditorDocumentStructViewer.iDocumentRowList_mouseClicked, which handles them.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class dgEditorDocumentStructViewer_iDocumentRowList_mouseAdapter extends MouseAdapter
{
  dgEditorDocumentStructViewer adaptee;

  dgEditorDocumentStructViewer_iDocumentRowList_mouseAdapter(dgEditorDocumentStructViewer adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    adaptee.iDocumentRowList_mouseClicked(e);
  }
}
