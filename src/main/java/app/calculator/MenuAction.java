/*
 * Lists the history menu actions passed to the host through notifyMenuAction.
 */
package app.calculator;

public enum MenuAction {
    About,
    Pay,
    ClearHistory,
    Skin,
    BackTop
}
