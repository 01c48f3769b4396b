/*
 * Contract for a form panel of questions: refreshing at a level, reporting and showing error or
 * warning messages, enabling its question panel, focusing a question by tag, clearing object
 * fields, and reporting which question codes gained, lost or were opposite to focus.
 */
package Telbetix.smeui.uiparg30;

public interface UIAbstractFormPanelInterface {

    public void refresh(int aLiv);

    public String getMessageAfterControl();
    public String getTitleAfterControl();

    public void setEnabledQuestionPanel(boolean aEnable);

    public void setErrorMessage(String aErrMsg, String aTitleMsg);
    public void clearErrorMessage();

    public void addWarningMessage(String aMessage, String aTitle,int aFrom);

    public void setFocusableQuestion(String aTag);

    public abstract String getQuestionCodeGotFocus();

    public abstract String getQuestionCodeOpposite();

    public String getQuestionCodeLostFocus();

    public void cleanObjectField(String aBasePart);

    public void showWarningMessage(String string, String aMsgId);

    public void showErrorMessage(String aConteinerMsg, String aMsgId);

}
