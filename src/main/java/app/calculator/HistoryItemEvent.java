/*
 * Carries a history entry's text and key stack, plus the source fragment, to the host's
 * HistoryItemCallback.
 */
package app.calculator;

import java.util.Stack;

import xwj.entity.CalcKeys;

public class HistoryItemEvent {
    final HistoryFragment fragment;
    public String expression;
    public Stack<CalcKeys.Key> keyStack;

    public HistoryItemEvent(HistoryFragment fragment, String str, Stack myStack) {
        this.fragment = fragment;
        this.expression = str;
        this.keyStack = myStack;
    }
}
