package app.calculator;

/**
 * Implemented by the host activity of KeyboardFragment to receive key actions.
 */
public abstract interface KeyboardActionListener
{
  public abstract void onKeyboardAction(KeyboardAction paramKeyboardAction);
}
