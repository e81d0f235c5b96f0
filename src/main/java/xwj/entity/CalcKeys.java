/*
 * Declares the calculator's keys as shared static Key objects. Each Key carries its display text,
 * an expression token, a speech token and a KeyType category. Some keys display a Unicode symbol
 * but use an ASCII or single-letter token in EXP: for example, sin becomes "s", asin becomes "S",
 * and the minus sign becomes "-". Key can rebuild a stack of keys from their display texts through
 * a lookup table. Keys compare by field values, so a rebuilt or stored key matches its static
 * counterpart.
 */
package xwj.entity;

import java.util.Objects;
import java.util.Stack;

/**
 * 计算器按键类，这里管理着所有的按键
 */
public class CalcKeys {
	
	/**
	 * Constructor arguments are in the order display text, expression token, speech token, type.
	 */
	public static Key Num1 = new Key("1", "1", "1", Key.KeyType.NUMBER);
	public static Key Num2 = new Key("2", "2", "2", Key.KeyType.NUMBER);
	public static Key Num3 = new Key("3", "3", "3", Key.KeyType.NUMBER);
	public static Key Num4 = new Key("4", "4", "4", Key.KeyType.NUMBER);
	public static Key Num5 = new Key("5", "5", "5", Key.KeyType.NUMBER);
	public static Key Num6 = new Key("6", "6", "6", Key.KeyType.NUMBER);
	public static Key Num7 = new Key("7", "7", "7", Key.KeyType.NUMBER);
	public static Key Num8 = new Key("8", "8", "8", Key.KeyType.NUMBER);
	public static Key Num9 = new Key("9", "9", "9", Key.KeyType.NUMBER);
	public static Key Num0 = new Key("0", "0", "0", Key.KeyType.NUMBER);
	/**
	 * Typed DOUBLE0 rather than NUMBER, so callers can treat "00" separately from single digits.
	 */
	public static Key Num00 = new Key("00", "00", "00", Key.KeyType.DOUBLE0);
	/**
	 * CLEAR and BACK have no display text or expression token, only speech tokens, and SHIFT has
	 * neither. Because of this, a text lookup can never return any of these three keys.
	 */
	public static Key CLEAR = new Key(null, null, "D", Key.KeyType.FUNCTION);
	public static Key BACK = new Key(null, null, "B", Key.KeyType.FUNCTION);
	public static Key POINT = new Key(".", ".", ".", Key.KeyType.POINT);
	public static Key PLUS = new Key("+", "+", "+", Key.KeyType.OPERATOR);
	/**
	 * MINUS and NEGATIVE share the display text "−" but differ in token and type ("-" OPERATOR
	 * versus "F" LEFTOPERATOR). Lookup by text therefore returns MINUS, which comes first in the
	 * lookup table.
	 */
	public static Key MINUS = new Key("\u2212", "-", "-", Key.KeyType.OPERATOR);
	public static Key MUTIPLY = new Key("\u00D7", "*", "*", Key.KeyType.OPERATOR);
	public static Key DIVIVE = new Key("\u00F7", "/", "/", Key.KeyType.OPERATOR);
	public static Key EQUAL = new Key("=", "=", "=", Key.KeyType.FUNCTION);
	public static Key SHIFT = new Key(null, null, null, Key.KeyType.FUNCTION);
	public static Key SQUAREROOT = new Key("\u221a", "\u221a", "\u221a", Key.KeyType.LEFTOPERATOR);
	public static Key POWER = new Key("^", "^", "^", Key.KeyType.OPERATOR);
	public static Key BRACEOPEN = new Key("(", "(", "(", Key.KeyType.BRACKET);
	public static Key BRACECLOSE = new Key(")", ")", ")", Key.KeyType.BRACKET);
	public static Key SIN = new Key("sin", "s", "s", Key.KeyType.LEFTOPERATOR);
	public static Key COS = new Key("cos", "c", "c", Key.KeyType.LEFTOPERATOR);
	public static Key TAN = new Key("tan", "t", "t", Key.KeyType.LEFTOPERATOR);
	public static Key LOG = new Key("log","l", "l", Key.KeyType.LEFTOPERATOR);
	/**
	 * The display text and expression token are π, but the speech token is "P".
	 */
	public static Key PI = new Key("\u03C0", "\u03C0", "P", Key.KeyType.CONST);
	public static Key E = new Key("e", "e", "e", Key.KeyType.CONST);
	/**
	 * The expression token is "%", but the speech token is "f".
	 */
	public static Key PERCENT = new Key("%", "%", "f", Key.KeyType.RIGHTOPERATOR);
	public static Key FACTORIAL = new Key("!", "!", "!", Key.KeyType.RIGHTOPERATOR);
	public static Key ASIN = new Key("asin", "S", "S", Key.KeyType.LEFTOPERATOR);
	public static Key ACOS = new Key("acos", "C", "C", Key.KeyType.LEFTOPERATOR);
	public static Key ATAN = new Key("atan", "T", "T", Key.KeyType.LEFTOPERATOR);
	public static Key LN = new Key("ln","L", "L", Key.KeyType.LEFTOPERATOR);
	public static Key NEGATIVE = new Key("\u2212","F", "F", Key.KeyType.LEFTOPERATOR);
	
	public static class Key {
		
		public enum KeyType{
			NUMBER,
			OPERATOR,
			RIGHTOPERATOR,
			LEFTOPERATOR,
			BRACKET,
			CONST,
			DOUBLE0,
			POINT,
			FUNCTION,
			ERROR
			}

		public KeyType KEYTYPE;
		public String EXP; // expression in String Format
		public String SPEAK; // text used for speech output
		/**
		 * Display label, and also the field getKeyByChar matches against.
		 */
		public String TEXT;
		
		public Key(String text, String expression, String speak, KeyType type) {
			EXP = expression;
			SPEAK = speak;
			TEXT = text;
			KEYTYPE = type;
		}
		
		// get key from text
		private Key getKeyByChar(String t) {
			// The table is rebuilt on each call and scanned in order, and the first key whose TEXT
			// equals t wins. Null is returned when nothing matches. A null t throws
			// NullPointerException.
			Key key[] = {Num1, Num2, Num3, Num4, Num5, Num6, Num7, Num8, Num9,
					Num0, Num00, CLEAR, BACK, POINT, PLUS, MINUS, MUTIPLY, DIVIVE,
					EQUAL, SHIFT, SQUAREROOT, POWER, BRACEOPEN, BRACECLOSE, SIN, COS,
					TAN, LOG, ASIN, ACOS, ATAN, LN, PI, E, PERCENT, FACTORIAL, NEGATIVE};
			for (Key keyItem : key) {
				if (t.equals(keyItem.TEXT)) {
					return keyItem;
				}
			}
			return null;
		}
		
		// get a key stack from a string array
		public Stack<Key> getKeyStackByChars(String[] t) {
			// Strings are pushed in array order, so the last one ends up on top. For example,
			// {"1","+","2"} gives a stack with Num2 on top. Texts without a match push null
			// entries. The method is an instance method but never reads the receiver's fields.
			Stack<Key> keyStack = new Stack<Key>();
			for(String text : t){
				keyStack.push(getKeyByChar(text));
			}
			return keyStack;
		}
		
		/**
		 * Printing a key, or a Stack of keys, therefore shows empty entries.
		 */
		public String toString(){
			return "";
		}

		// Keys read back from storage are new objects, so keys compare by their fields.
		@Override
		public boolean equals(Object o) {
			// instanceof also rejects null.
			if (!(o instanceof Key)) {
				return false;
			}
			Key k = (Key) o;
			return KEYTYPE == k.KEYTYPE && Objects.equals(EXP, k.EXP) && Objects.equals(SPEAK, k.SPEAK)
					&& Objects.equals(TEXT, k.TEXT);
		}

		@Override
		public int hashCode() {
			// Hashes the same four fields that equals compares, so equal keys land in the same
			// hash bucket.
			return Objects.hash(KEYTYPE, EXP, SPEAK, TEXT);
		}

	}

}
