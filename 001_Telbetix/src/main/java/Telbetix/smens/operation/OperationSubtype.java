package Telbetix.smens.operation;

/**
 * Operazioni che, oltre al tipo, hanno un sottotipo.
 */
public interface OperationSubtype
{
  public int getSubtype();
}
