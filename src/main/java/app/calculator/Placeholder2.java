/*
 * Declares an empty package-private class with no fields or methods.
 */
package app.calculator;

class Placeholder2 {
}
