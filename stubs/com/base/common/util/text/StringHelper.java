/*
 * Stand-in for the text helper of a support library that is not served: isEmpty alone.
 */
package com.base.common.util.text;

public class StringHelper {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
