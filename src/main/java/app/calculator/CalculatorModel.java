/*
 * Holds calculator input as a stack of keys; their TEXT parts, joined, form the display, and their
 * EXP parts form the expression given to ExpressionEvaluator. pressKey, backspace and restoreKeys
 * edit the stack. Whenever the display text changes, they push the previous stack onto an undo
 * stack capped at 20 and clear the redo stack; undo and redo swap whole stack clones. EQUAL
 * evaluates the expression, replaces the stack with one result or error key, and puts the equation
 * at the front of a history list capped at 100. The inputFresh flag makes the next digit, point,
 * constant or left operator after a result start again from "0", unless the config keeps the last
 * result.
 */
package app.calculator;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Stack;

import xwj.entity.CalcKeys;
import xwj.entity.Config;
import xwj.entity.MyEquation;

public class CalculatorModel {
    public static final String[] angleModeLabels = "角度制,弧度制,百分度制".split(",");
    public static final String[] angleModes = "DEG,RAD,GRAD".split(",");
    /**
     * config.getScale() indexes this array, so the scale must be 0, 1 or 2; scale 1, for example,
     * passes 10 to setPrecision.
     */
    public static final int[] scalePrecisions = {8, 10, 15};
    /**
     * Each entry is a full copy of keyStack taken before an edit; once maxUndo entries exist, the
     * oldest (at index 0) is dropped before the next push.
     */
    private Stack<Stack<CalcKeys.Key>> undoStack;
    private Stack<Stack<CalcKeys.Key>> redoStack;
    /**
     * The top of the stack is the last key entered; appendKey keeps consecutive digits in one
     * NUMBER key, so a whole number is a single entry.
     */
    private Stack<CalcKeys.Key> keyStack;
    private String expression;
    /**
     * Display text from the last edit; comparing it before and after an edit decides whether an
     * undo entry is recorded.
     */
    private String result;
    private ExpressionEvaluator evaluator = null;
    /**
     * Set true after EQUAL or restoreKeys, and false after CLEAR, BACK and any other key with
     * non-null TEXT.
     */
    private Boolean inputFresh = true;
    private Config config = null;
    private int maxUndo = 20;
    private int maxHistory = 100;
    /**
     * The newest equation is at index 0.
     */
    private ArrayList<MyEquation> equations;

    public CalculatorModel(Config config) {
        this.config = config;
        // A missing result is written back into the config itself as "0".
        if (config.getResult() == null) {
            config.setResult("0");
        }
        this.expression = "";
        this.result = config.getResult();
        this.evaluator = new ExpressionEvaluator();
        this.evaluator.setPrecision(scalePrecisions[config.getScale()]);
        this.evaluator.setAngleMode(config.getValueMode());
        this.undoStack = new Stack<>();
        this.redoStack = new Stack<>();
        this.keyStack = new Stack<>();
        // A stored key stack, when present, becomes the starting input.
        if (config.getResultKeyStack() != null) {
            this.keyStack = config.getResultKeyStack();
        }
        this.equations = new ArrayList<>();
    }

    public CalculatorModel(Config config, ArrayList<MyEquation> equations) {
        this(config);
        // A null list keeps the empty history from the other constructor; a non-null one is used
        // directly, so entries added on EQUAL appear in the caller's list.
        if (equations != null) {
            this.equations = equations;
        }
    }

    /**
     * Requires equal counts of '(' and ')', and that the first ')' does not come before the first
     * '('. For ")(" the counts match but indexOf(")") is 0 and indexOf("(") is 1, so it fails;
     * with no brackets both indexes are -1 and it passes.
     */
    private Boolean isBalancedBrackets(String str) {
        char[] charArray = str.toCharArray();
        int openCount = 0;
        int closeCount = 0;
        for (char c : charArray) {
            if (c == ')') {
                closeCount++;
            } else if (c == '(') {
                openCount++;
            }
        }
        return closeCount == openCount && str.indexOf(")") >= str.indexOf("(");
    }

    /**
     * Digit, point and double-zero keys that follow a NUMBER key are merged into it by joining
     * TEXT and EXP, and the merged key gets a null SPEAK; every other key is pushed as its own
     * entry. For example, top "12" plus key "5" becomes one NUMBER key "125".
     */
    private void appendKey(CalcKeys.Key key) {
        if (!this.keyStack.isEmpty()) {
            CalcKeys.Key topKey = this.keyStack.peek();
            if ((key.KEYTYPE.equals(CalcKeys.Key.KeyType.NUMBER) || key.KEYTYPE.equals(CalcKeys.Key.KeyType.POINT)) || key.KEYTYPE.equals(CalcKeys.Key.KeyType.DOUBLE0)) {
                if (topKey.KEYTYPE.equals(CalcKeys.Key.KeyType.NUMBER)) {
                    // digits typed after a number are merged into that number key
                    CalcKeys.Key numberKey = this.keyStack.pop();
                    this.keyStack.push(new CalcKeys.Key(numberKey.TEXT + key.TEXT, numberKey.EXP + key.EXP, null, CalcKeys.Key.KeyType.NUMBER));
                    return;
                }
            }
            this.keyStack.push(key);
            return;
        }
        this.keyStack.push(key);
    }

    /**
     * Counts entries equal to the given key; pressKey uses it to allow ')' only while opening
     * brackets outnumber closing ones.
     */
    private int countKey(CalcKeys.Key key) {
        int count = 0;
        for (CalcKeys.Key item : this.keyStack) {
            if (item.equals(key)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins every key's TEXT in stack order, bottom first.
     */
    private String getExpressionText() {
        Iterator<CalcKeys.Key> it = this.keyStack.iterator();
        String text = "";
        while (it.hasNext()) {
            text += it.next().TEXT;
        }
        return text;
    }

    /**
     * Same walk as getExpressionText, but over EXP, the form passed to the evaluator.
     */
    private String getEvalExpression() {
        Iterator<CalcKeys.Key> it = this.keyStack.iterator();
        String exp = "";
        while (it.hasNext()) {
            exp += it.next().EXP;
        }
        return exp;
    }

    /**
     * A NUMBER key loses its last character from both TEXT and EXP, so "125" becomes "12", and a
     * one-character number is removed; any other key is removed whole.
     */
    private void deleteLastChar() {
        if (!this.keyStack.isEmpty()) {
            CalcKeys.Key lastKey = this.keyStack.peek();
            if (lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.NUMBER)) {
                lastKey = this.keyStack.pop();
                if (lastKey.TEXT.length() > 1) {
                    this.keyStack.push(new CalcKeys.Key(lastKey.TEXT.substring(0, lastKey.TEXT.length() - 1), lastKey.EXP.substring(0, lastKey.EXP.length() - 1), lastKey.SPEAK, lastKey.KEYTYPE));
                    return;
                }
                return;
            }
            this.keyStack.pop();
        }
    }

    public String getResult() {
        return this.result;
    }

    /**
     * Loads a copy of the given stack as the input and marks it fresh, so the next digit starts
     * over. The previous stack is recorded for undo only if the display text changes.
     */
    public String restoreKeys(Stack<CalcKeys.Key> myStack) {
        Stack<CalcKeys.Key> snapshot = (Stack<CalcKeys.Key>) this.keyStack.clone();
        this.keyStack = (Stack<CalcKeys.Key>) myStack.clone();
        String previousResult = this.result;
        this.inputFresh = true;
        this.result = getExpressionText();
        if (!previousResult.equals(this.result)) {
            if (this.undoStack.size() >= this.maxUndo) {
                this.undoStack.removeElementAt(0);
            }
            this.undoStack.push(snapshot);
            this.redoStack.clear();
        }
        return this.result;
    }

    /**
     * Unlike BACK in pressKey, which trims one character of a number, this removes the whole top
     * key; keys other than BACK leave the stack as it is and only refresh result.
     */
    public String backspace(CalcKeys.Key key) {
        // An empty stack or an error key is turned into "0" before the snapshot, so the undo entry
        // holds "0" rather than the error key.
        if (this.keyStack.isEmpty()) {
            appendKey(CalcKeys.Num0);
        }
        CalcKeys.Key lastKey = this.keyStack.peek();
        if (lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.ERROR)) {
            this.keyStack.clear();
            this.keyStack.push(CalcKeys.Num0);
            lastKey = this.keyStack.peek();
        }
        Log.d("tt", lastKey.toString());
        Stack<CalcKeys.Key> snapshot = (Stack<CalcKeys.Key>) this.keyStack.clone();
        String previousResult = this.result;
        if (key.equals(CalcKeys.BACK)) {
            if (!this.keyStack.isEmpty())
                this.keyStack.pop();
            // Popping the last key leaves "0" rather than an empty display.
            if (this.keyStack.isEmpty())
                appendKey(CalcKeys.Num0);
            this.inputFresh = false;
        }
        this.result = getExpressionText();
        if (!previousResult.equals(this.result)) {
            if (this.undoStack.size() >= this.maxUndo)
                this.undoStack.removeElementAt(0);
            this.undoStack.push(snapshot);
            this.redoStack.clear();
        }
        return this.result;
    }

    /**
     * Re-applies precision and angle mode to the evaluator; the scale index must be 0 to 2.
     */
    public void setConfig(Config config) {
        this.config = config;
        this.evaluator.setPrecision(scalePrecisions[config.getScale()]);
        this.evaluator.setAngleMode(config.getValueMode());
    }

    /**
     * Applies one key press to the input and returns the new display text. Seeding and the error
     * reset run before the snapshot, so an undo entry recorded here holds "0" rather than an error
     * key.
     */
    public String pressKey(CalcKeys.Key key) {
        if (this.keyStack.isEmpty()) {
            appendKey(CalcKeys.Num0);
        }
        CalcKeys.Key lastKey = this.keyStack.peek();
        if (lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.ERROR)) {
            this.keyStack.clear();
            this.keyStack.push(CalcKeys.Num0);
            lastKey = this.keyStack.peek();
        }
        Log.d("tt", lastKey.toString());
        Stack<CalcKeys.Key> snapshot = (Stack<CalcKeys.Key>) this.keyStack.clone();
        String previousResult = this.result;
        if (key.equals(CalcKeys.EQUAL)) {
            String evalExpr = getEvalExpression();
            String exprText = getExpressionText();
            CalcKeys.Key resultKey;
            try {
                String resultExp;
                String resultText;
                // Unbalanced brackets skip evaluation and, like any evaluator exception, end in
                // the error key.
                if (!isBalancedBrackets(evalExpr)) {
                    throw new Exception("ERROR");
                } else {
                    resultExp = "" + this.evaluator.evaluate("#" + evalExpr + "#");
                    Log.d("tt", "============" + evalExpr + "=" + resultExp);
                    resultText = resultExp;
                }
                // A trailing ".0" is dropped from both forms, so "5.0" shows as "5". Every '-' in
                // the display text becomes the minus sign U+2212, while EXP only swaps a leading
                // '-' for "F": "-3.5" gives TEXT "−3.5" and EXP "F3.5".
                if (resultText.endsWith(".0"))
                    resultText = resultText.substring(0, resultText.length() - 2);
                if (resultText.contains("-"))
                    resultText = resultText.replace("-", "−");
                if (resultExp.endsWith(".0"))
                    resultExp = resultExp.substring(0, resultExp.length() - 2);
                // a leading minus is stored as the sign marker "F" in the key expression
                String resultCode = resultExp.startsWith("-") ? resultExp.replaceFirst("-", "F") : resultExp;
                resultKey = new CalcKeys.Key(resultText, resultCode, null, CalcKeys.Key.KeyType.NUMBER);
                MyEquation myEquation = new MyEquation();
                myEquation.setEquation(exprText);
                // The input stack is cloned here, before keyStack is cleared below, so the history
                // entry keeps the full input.
                myEquation.setEquationKeyStack((Stack<CalcKeys.Key>) this.keyStack.clone());
                myEquation.setResult(resultText);
                myEquation.setTime(new Date());
                Stack<CalcKeys.Key> myStack = new Stack<CalcKeys.Key>();
                myStack.push(resultKey);
                myEquation.setResultKeyStack(myStack);
                myEquation.setEqualSign("=");
                // Only a repeat of the newest entry is skipped, using MyEquation.equals; at 100
                // entries the last (oldest) one is removed before inserting at the front.
                if (this.equations.size() == 0 || !this.equations.get(0).equals(myEquation)) {
                    if (this.equations.size() >= this.maxHistory)
                        this.equations.remove(this.equations.size() - 1);
                    this.equations.add(0, myEquation);
                }
            } catch (Exception exception) {
                // On failure the stack holds a single ERROR key, which the next press or backspace
                // resets to "0".
                resultKey = new CalcKeys.Key("错误", "ERROR", null, CalcKeys.Key.KeyType.ERROR);
            }
            this.keyStack.clear();
            appendKey(resultKey);
            this.inputFresh = true;
        } else if (key.equals(CalcKeys.CLEAR)) {
            this.keyStack.clear();
            appendKey(CalcKeys.Num0);
            this.inputFresh = false;
        } else if (key.equals(CalcKeys.BACK)) {
            deleteLastChar();
            if (this.keyStack.isEmpty())
                appendKey(CalcKeys.Num0);
            this.inputFresh = false;
        } else if (key.TEXT != null) {
            // A constant replaces a trailing number, including the seed "0", so "2+3" followed by
            // a constant c gives "2+c". After a fresh result without savelast, the input first
            // restarts from "0".
            if (key.KEYTYPE.equals(CalcKeys.Key.KeyType.CONST)) {
                if (!this.config.getSavelast() && this.inputFresh) {
                    this.keyStack.clear();
                    appendKey(CalcKeys.Num0);
                    lastKey = this.keyStack.peek();
                }
                if (lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.NUMBER)) {
                    this.keyStack.pop();
                    appendKey(key);
                } else {
                    appendKey(key);
                }
            } else if (key.KEYTYPE.equals(CalcKeys.Key.KeyType.BRACKET)) {
                // An opening bracket replaces a lone "0" and is inserted before a trailing number
                // or constant ("5" then "(" gives "(5"); it is ignored after a right operator or
                // ')'.
                if (key.equals(CalcKeys.BRACEOPEN)) {
                    if (lastKey.equals(CalcKeys.Num0)) {
                        this.keyStack.pop();
                        appendKey(key);
                    } else if (lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.NUMBER) || lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.CONST)) {
                        this.keyStack.pop();
                        appendKey(key);
                        appendKey(lastKey);
                    } else if (!lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.RIGHTOPERATOR) && !lastKey.equals(CalcKeys.BRACECLOSE)) {
                        appendKey(key);
                    }
                } else if (key.equals(CalcKeys.BRACECLOSE) && countKey(CalcKeys.BRACEOPEN) > countKey(CalcKeys.BRACECLOSE) && !lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.LEFTOPERATOR) && !lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.OPERATOR)) {
                    if (lastKey.equals(CalcKeys.BRACEOPEN)) {
                        this.keyStack.pop();
                        if (this.keyStack.isEmpty())
                            appendKey(CalcKeys.Num0);
                    } else {
                        appendKey(key);
                    }
                }
            } else if (key.KEYTYPE.equals(CalcKeys.Key.KeyType.LEFTOPERATOR)) {
                if (!this.config.getSavelast() && this.inputFresh) {
                    this.keyStack.clear();
                    appendKey(CalcKeys.Num0);
                    lastKey = this.keyStack.peek();
                }
                if (lastKey.equals(CalcKeys.Num0)) {
                    this.keyStack.pop();
                    appendKey(key);
                } else if (lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.NUMBER) || lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.CONST)) {
                    this.keyStack.pop();
                    appendKey(key);
                    appendKey(lastKey);
                } else {
                    appendKey(key);
                }
            } else if (key.KEYTYPE.equals(CalcKeys.Key.KeyType.NUMBER)) {
                if (!this.config.getSavelast() && this.inputFresh) {
                    this.keyStack.clear();
                    appendKey(CalcKeys.Num0);
                    lastKey = this.keyStack.peek();
                }
                if (lastKey.equals(CalcKeys.Num0)) {
                    if (!key.equals(CalcKeys.Num0)) {
                        this.keyStack.pop();
                        appendKey(key);
                    }
                } else {
                    appendKey(key);
                }
            } else if (key.KEYTYPE.equals(CalcKeys.Key.KeyType.DOUBLE0)) {
                Log.d("tt", "lastKey=" + lastKey.TEXT);
                if (!this.config.getSavelast() && this.inputFresh && lastKey.EXP.equals("0")) {
                    this.keyStack.clear();
                    appendKey(CalcKeys.Num0);
                    lastKey = this.keyStack.peek();
                }
                if (lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.NUMBER) && !lastKey.equals(CalcKeys.Num0))
                    appendKey(key);
            } else if (key.KEYTYPE.equals(CalcKeys.Key.KeyType.OPERATOR)) {
                if (lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.OPERATOR)) {
                    this.keyStack.pop();
                    appendKey(key);
                } else if (!lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.LEFTOPERATOR) && !lastKey.equals(CalcKeys.BRACEOPEN)) {
                    appendKey(key);
                }
            } else if (key.KEYTYPE.equals(CalcKeys.Key.KeyType.POINT)) {
                if (!this.config.getSavelast() && this.inputFresh) {
                    this.keyStack.clear();
                    appendKey(CalcKeys.Num0);
                    lastKey = this.keyStack.peek();
                }
                if (lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.NUMBER)) {
                    if (!lastKey.EXP.contains(CalcKeys.POINT.EXP))
                        appendKey(key);
                } else {
                    appendKey(CalcKeys.Num0);
                    appendKey(key);
                }
            } else if (key.KEYTYPE.equals(CalcKeys.Key.KeyType.RIGHTOPERATOR) && !lastKey.KEYTYPE.equals(CalcKeys.Key.KeyType.OPERATOR)) {
                appendKey(key);
            }
            this.inputFresh = false;
        }
        this.result = getExpressionText();
        // Presses that leave the display unchanged, such as an ignored key, record no undo entry
        // and keep the redo history.
        if (!previousResult.equals(this.result)) {
            if (this.undoStack.size() >= this.maxUndo)
                this.undoStack.removeElementAt(0);
            this.undoStack.push(snapshot);
            this.redoStack.clear();
        }
        return this.result;
    }

    /**
     * Returns the live stack, not a copy, so changes made by the caller bypass undo tracking.
     */
    public Stack<CalcKeys.Key> getKeyStack() {
        return this.keyStack;
    }

    /**
     * Throws when there is nothing to undo; otherwise the current stack goes onto the redo stack
     * and the latest snapshot becomes the input. inputFresh is left as it was.
     */
    public void undo() throws Exception {
        if (this.undoStack.isEmpty()) {
            throw new Exception("无记录可以撤销");
        }
        this.redoStack.push((Stack<CalcKeys.Key>) this.keyStack.clone());
        this.keyStack = (Stack<CalcKeys.Key>) this.undoStack.pop().clone();
        this.result = getExpressionText();
    }

    /**
     * Mirror of undo: throws when empty, otherwise saves the current stack for undo and restores
     * the latest redo snapshot.
     */
    public void redo() throws Exception {
        if (this.redoStack.isEmpty()) {
            throw new Exception("无记录可以重做");
        }
        this.undoStack.push((Stack<CalcKeys.Key>) this.keyStack.clone());
        this.keyStack = (Stack<CalcKeys.Key>) this.redoStack.pop().clone();
        this.result = getExpressionText();
    }

    /**
     * Returns the live history list, so clearEquations empties it for every holder of that list.
     */
    public ArrayList<MyEquation> getEquations() {
        return this.equations;
    }

    public void clearEquations() {
        this.equations.clear();
    }
}
