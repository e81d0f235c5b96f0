/*
 * Declares an empty public interface. CalculatorScreenFragment holds one as its listener field.
 */
package app.calculator;

public interface ScreenCallback {
}
