/*
 * Adapts colors for PDF output: when the attached generator reports black-and-white mode, each
 * color is passed through GreyFilter; otherwise, or with no generator, it is returned unchanged.
 */
package Telbetix.smeui.uiform;

import Telbetix.smedg.utility.GreyFilter;

import java.awt.Color;

public class UIPdfColor {

  UIDocGenerator iGenerator = null;
  GreyFilter iFilter = new GreyFilter();
  
  public UIPdfColor(UIDocGenerator aGenerator){
    iGenerator = aGenerator;
  }
  
  public Color getColor(Color aProposedColor) {
    Color iRetColor = aProposedColor;
    if (iGenerator != null )
      if (iGenerator.isBlackAndWhite())
        iRetColor = new Color(iFilter.filterRGB(0, 0, aProposedColor.getRGB())) ;
    
    return iRetColor;   
  }
}
