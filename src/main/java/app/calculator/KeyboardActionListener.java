/*
 * Callback the host activity implements to receive each KeyboardAction from a key click.
 */
package app.calculator;

public interface KeyboardActionListener
{
  void onKeyboardAction(KeyboardAction action);
}
