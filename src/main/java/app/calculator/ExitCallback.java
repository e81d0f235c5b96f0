/*
 * Implemented by the activity passed to show; it is told when the countdown expires.
 */
package app.calculator;

public interface ExitCallback {
    void onCountdownEnd();
}
