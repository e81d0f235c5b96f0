/*
 * Callback the host activity implements to receive each FuncKeyEvent from the function bar.
 */
package app.calculator;

public interface FuncBarMenuListener
{
  void onFuncEvent(FuncKeyEvent event);
}
