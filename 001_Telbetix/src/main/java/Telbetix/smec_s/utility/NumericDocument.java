/*
 * Text document that keeps only digits and minus signs from inserted text and, when length is
 * positive, caps the total length of the document.
 */
package Telbetix.smec_s.utility;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class NumericDocument extends PlainDocument {
		private static final long serialVersionUID = 1L;
		int length = 0;

		public NumericDocument(int length) {
			this.length = length;
		}

		public void insertString(int offs, String str, 
			      AttributeSet aAttributes) throws BadLocationException {

	       
			if (str == null){
				return;
			}

			// Truncation runs before filtering. With length 5, three characters already present
			// and "a12" inserted, "a1" survives the cut and only "1" is added.
			if (length > 0 && (str.length() + this.getLength()) > length){
			str = str.substring(0, length - this.getLength());
			}
  		
			char [] numeric = str.toCharArray(); 
			
			int index=0;
			for (int i = 0; i < numeric.length; i++){
				if (Character.isDigit(numeric[i]) || numeric[i] == '-'){
					numeric[index++] = numeric[i];	
				}
			}
			
			super.insertString(offs, new String(numeric,0, index), aAttributes); 
			
		}

			
}
