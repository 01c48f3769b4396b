package Telbetix.smeui.uimainmodule;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.TreePath;

import org.dom4j.Element;

/**
 *  Trasferable per DOM4J Elements
 */

class TransferableElement implements Transferable {
  /**
   * Built from a class and a name, so its MIME type is the Java serialized-object type with
   * TransferableElement as representation class.
   */
  public static DataFlavor DOM4J_ELEMENT_FLAVOR =
      new DataFlavor(TransferableElement.class, "Element");

  Element  iElement  = null;
  DataFlavor[]  iFlavors  = {DOM4J_ELEMENT_FLAVOR};

  /**
   *  Costruttore
   *
   *@param  aElement  Element da trasferire
   */
  TransferableElement(Element aElement) {
    iElement = aElement;

  }

  /**
   *  Ritorna l'Element
   *
   *@return    Element
   */
  public Element getElement() {
    return iElement;
  }


  /**
   *  Ritorna le versioni supportate
   *
   *@return    DataFlavor[]
   */
  public DataFlavor[] getTransferDataFlavors() {
    // Returns the same array on every call, not a copy, so changes made by a caller are seen by
    // later calls.
    return iFlavors;
  }


  /**
   *  Verifica se un data flavor è supportato
   *
   *@param  aFlavor  DataFlavor
   *@return          boolean
   */
  public boolean isDataFlavorSupported(DataFlavor aFlavor) {
    // Support depends only on the representation class: only flavors that represent
    // TransferableElement are accepted.
    return aFlavor.getRepresentationClass() == TransferableElement.class;
  }


  /**
   *  Ritorna il dato
   *
   *@param  aFlavor                           DataFlavor
   *@return                                   Element
   *@exception  UnsupportedFlavorException    eccezione
   *@exception  IOException                   eccezione
   */
  public Object getTransferData(DataFlavor aFlavor)
      throws UnsupportedFlavorException, IOException {
    // For any accepted flavor, returns the stored element itself, which may be null.
    if (isDataFlavorSupported(aFlavor))
      return iElement;
    else
      throw new UnsupportedFlavorException(aFlavor);
  }
}
