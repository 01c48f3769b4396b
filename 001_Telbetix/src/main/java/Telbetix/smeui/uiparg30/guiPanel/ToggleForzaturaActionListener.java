/*
 * Handles the "non controllare" toggle of a question GUI. It copies the toggle state to the
 * question object and switches the object field's control mode. It then republishes the field's
 * current answer to the runtime. Object questions use the GUI's own field. Single configuration
 * questions use the field of their first question and are skipped when they are sub-questions. Any
 * other GUI type, or a missing field, ends the handler without changes.
 */
package Telbetix.smeui.uiparg30.guiPanel;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uiobjectfield.UIObjectField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleForzaturaActionListener implements ActionListener 
{
    UIAbstractQuestionGUI iGui= null;
    
    ToggleForzaturaActionListener(UIAbstractQuestionGUI aGui)
    {
        iGui= aGui;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        UIObjectField vObjectField= null;
        boolean       vNonCtrl= false;
        if (iGui instanceof UIObjectQuestionGUI)
        {
            vObjectField= ((UIObjectQuestionGUI)iGui).iObjectField;
            // The toggle state is stored on the question so it matches the field mode set below.
            vNonCtrl = iGui.iUIToggleNonCtrl.isSelected();
            iGui.iQuestionObj.setValueCheckNonControllare(vNonCtrl);
            
        } else
        if (iGui instanceof UISingleCfgQuestionGUI)
        { 
            // IMPOSTO SOLO NEL CASO GENERALE NON SONO IN SOTTODOMANDA
            if (((UICfgQuestionObject)iGui.getQuestionObj()).isSubQuestion()) return;
            // The toggle state is stored only when a first field exists.
            vObjectField= ((UISingleCfgQuestionGUI)iGui).getFirstQuestionAsObjectField();
            if (vObjectField != null)
            {
                vNonCtrl= iGui.iUIToggleNonCtrl.isSelected();
                iGui.iQuestionObj.setValueCheckNonControllare(vNonCtrl);
            }
        }
        // Without a field nothing is switched or published.
        if (vObjectField == null)
            return;
        // "1" marks the field as non-controlled, and a blank restores normal control.
        vObjectField.setTypeControlMode(vNonCtrl ? "1" : " ");
        // Pubblicazione della risposta al RunTime
        Oggetto vResponse= vObjectField.getOggetto(true); 
        if (vResponse != null)
        {
            // Imposto descrizione solo se sono in modalita' controllo normale, in caso di 
            // non controllo il testo in toptext non rappresenta propriamente la descrizione... 
            String vDec= "";
            // The description is read from the question label only in normal mode. In non-control
            // mode it stays empty.
            if (!vNonCtrl)
            {
                try
                {
                    vDec= iGui.iQuestionTextLabel.getText();
                }
                catch (Exception exc)
                {
                    // Any failure while reading the label, such as a null label, publishes a null
                    // description instead of aborting.
                    vDec= null;
                }
            }
            // The response is republished with the field's type, parameter and code, and with the
            // description chosen above.
            iGui.iQuestionObj.iRuntime.setResponse(iGui.iQuestionObj,
                                                   vResponse.getTipo(),
                                                   vResponse.getParametro(),
                                                   vResponse.getCodice(),
                                                   vDec,
                                                   false);
        }  
    }
  
}
