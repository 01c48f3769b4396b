/*
 * Swing table cell editor for numeric answers that converts between an Oggetto's code string and a
 * double shown in a JFormattedTextField. setValue decodes the code with codeToDouble, using the
 * question's length and decimals. getCellEditorValue parses the typed text with the given
 * NumberFormat. It then encodes the number back with doubleToCode into a new Oggetto of the
 * question's response type. Both directions pass the same length, decimals and format flag, so a
 * value read in and written back uses one encoding.
 */
package Telbetix.smeui.uiparg30.guiPanel;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.TelbetixUtility;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;

/*********************************************************************************************************************
* Gestisce i dati numerici 
**********************************************************************************************************************/
public class NumberCellEditor extends DefaultCellEditor {

    private NumberFormat currencyFormat;

    private UIQuestionObject questionObject;
    //-------------------------------------------------------------------------------------------------------------------

    public NumberCellEditor(final JFormattedTextField tf, NumberFormat nf, UIQuestionObject qo) 
    {
        super(tf);

        currencyFormat = nf;
        this.questionObject = qo;

        // COMMIT makes text typed before focus leaves the field become its value, instead of being
        // discarded.
        tf.setFocusLostBehavior(JFormattedTextField.COMMIT);
        tf.setHorizontalAlignment(JFormattedTextField.RIGHT);
        tf.setBorder(null);
        
        // Replacing DefaultCellEditor's delegate routes both reading and writing the cell value
        // through the Oggetto code conversions below.
        delegate = new EditorDelegate() {
			// Never changed, so both conversions always run with the same format setting.
			boolean isInAS400Format = true;
            @Override
            public void setValue(Object value) {
                String _value = ((Oggetto)value).getCodice();
                // A null code shows an empty field rather than being converted.
                if (_value == null) {
                    tf.setValue("");
                } 
                else {
                    double _d = TelbetixUtility.codeToDouble(((Oggetto)value).getCodice(), NumberCellEditor.this.questionObject.getLunghezza(), NumberCellEditor.this.questionObject.getDecimali(),isInAS400Format);
                    tf.setValue(_d);
                }
            }

            @Override
            public Object getCellEditorValue() {
                try{
                	String _field = tf.getText();
                	// NumberFormat.parse reads a number from the start of the text and throws
                	// ParseException when the text does not begin with one.
                	Number _number = currencyFormat.parse(_field);
                	double _parsed = _number.doubleValue();
                    Oggetto d = new Oggetto(questionObject.getTipoOggettoRisposta(),"",TelbetixUtility.doubleToCode(_parsed,questionObject.getLunghezza(), questionObject.getDecimali(),isInAS400Format),"");
                    return d;
                }
                catch (ParseException e) {
                    // Non-numeric text still yields an answer, encoded as zero with the question's
                    // length and decimals.
                    e.printStackTrace();
                    // in caso di testo non numerico si restituisce zero
                    Oggetto d = new Oggetto(questionObject.getTipoOggettoRisposta(),"",TelbetixUtility.doubleToCode(new Double(0),questionObject.getLunghezza(), questionObject.getDecimali(),isInAS400Format),"");
                    return d;
                }
            }
        };
    }

    
}
