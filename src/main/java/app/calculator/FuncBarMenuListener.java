package app.calculator;

/**
 * Implemented by the host activity of FuncBarFragment to receive function key events.
 */
public abstract interface FuncBarMenuListener
{
  public abstract void onFuncEvent(FuncKeyEvent paramFuncKeyEvent);
}
