/*
 * Extends iText's Chapter with three constructors that pass the title or attributes and the
 * chapter number straight to the superclass; title() and main add no behaviour of their own.
 */
package Telbetix.smeui.uiform.sch;

import com.lowagie.text.Chapter;
import com.lowagie.text.Paragraph;

import java.util.Properties;


public class UIPdfSchChapter extends Chapter{

  
  public UIPdfSchChapter(Paragraph aTitle, int aNumber) {
    super(aTitle, aNumber);
  }

  public UIPdfSchChapter(Properties aAttributes, int aNumber) {
    super(aAttributes, aNumber);
  }

  public UIPdfSchChapter(String aTitle, int aNumber) {
    super(aTitle, aNumber);
  }

  @Override
  public Paragraph title(){
    return super.title();
  }

  public static void main( String[] args ) {

  }
  
  
}
