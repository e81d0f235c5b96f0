/*
 * Callback the host activity implements to receive long-press key actions from the keyboard.
 */
package app.calculator;

public interface KeyboardLongPressListener {
    void onKeyboardLongPress(KeyboardAction action);
}
