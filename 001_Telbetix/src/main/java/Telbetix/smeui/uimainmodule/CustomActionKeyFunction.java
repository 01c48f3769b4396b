package Telbetix.smeui.uimainmodule;

import javax.swing.KeyStroke;

import Telbetix.smeui.uicommand.UIAbstractAction;

/**
 * Azione aggiunta da un modulo alla barra dei tasti: il pulsante (chiave e descrizione), il tasto
 * fisico che la attiva e l'azione da eseguire.
 */
public class CustomActionKeyFunction
{
  private UIAbstractAction iAction = null;
  private FunctionKeyObject iButtonKey = null;
  private KeyStroke iKeyStroke = null;

  public CustomActionKeyFunction()
  {
  }

  public UIAbstractAction getAction() { return iAction; }
  public void setAction(UIAbstractAction aAction) { iAction = aAction; }
  public FunctionKeyObject getButtonKey() { return iButtonKey; }
  public void setButtonKey(FunctionKeyObject aButtonKey) { iButtonKey = aButtonKey; }
  public KeyStroke getKeyStroke() { return iKeyStroke; }
  public void setKeyStroke(KeyStroke aKeyStroke) { iKeyStroke = aKeyStroke; }
}
