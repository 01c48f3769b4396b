/*
 * Holds an array of polyline shapes and reports which shape contains a point, using findArea to
 * choose when several overlap. setPerc stores scale factors taken from panel and module sizes.
 */
package Telbetix.smeui.uimap;

import Telbetix.smec_s.utility.LogManager;

public class UIMapGrill {

	private UIMapPolyLine[] iShapes;
	float iXPercPanel, iYPercPanel;
	float iXPercModule, iYPercModule;


  /**
   * Restituisce l'indice della forma che contiene le coordinate indicate, -1 se nessuna forma le contiene
   */
  int contains(double x, double y){
    // Collects the index of every shape that contains the point; with no array, or no hit, the
    // result is -1.
    if(iShapes != null){
      int vAree[]=new int[iShapes.length];
      int i=0;
      for(int k=0; k<iShapes.length; k++){
        if(iShapes[k].contains(x,y)){
          vAree[i]=k;
          i++;
        }
      }
      if(i==0)
        return -1;
      if(i==1)
        return vAree[0];
      else
        return findArea(vAree,i);
    }
    return -1;
  }

  /**
   * Returns the first hit k whose polyline bounds lie inside another hit's polyline, meaning the
   * nested inner area. For example, if hits 0 and 2 overlap and shape 0 encloses shape 2, the
   * result is 2; when no hit nests in another, it logs a line and returns -1.
   */
  int findArea(int[] aAree, int numAree){
    for(int j=0; j<numAree;j++){
      for(int k=0;k<numAree;k++){
        if(k!=j)
          if(iShapes[aAree[j]].iPolyLine.contains(iShapes[aAree[k]].iPolyLine.getBounds()))
            return aAree[k];
      }
    }
    LogManager.logSYSOUT("Area non trovata");
    return -1;

  }

  void refreshShapes(){
    if(iShapes != null){
      UIMapPolyLine[] vShapes = new UIMapPolyLine[iShapes.length];
    }
    return ;
  }

  public void setPerc(float aX, float aY, float aXMod, float aYMod){
    if(aX>0 && aY>0){
      // The panel factor is 1000 divided by the size, so aX = 500 gives 2.0; zero or negative
      // sizes leave every stored value unchanged.
      iXPercPanel = 1000/aX;
      iYPercPanel = 1000/aY;
      iXPercModule = aXMod;
      iYPercModule = aYMod;
      refreshShapes();
    }
  }

  public UIMapPolyLine[] getIShapes() {
    return iShapes;
  }

  public void setIShapes(UIMapPolyLine[] shapes) {
    iShapes = shapes;
  }
}
