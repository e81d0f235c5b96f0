/*
 * Evaluates a calculator expression string using two stacks, one of operand Doubles and one of
 * operator Characters. evaluate scans left to right and pushes each number it reads. It compares
 * each operator with the stack top through a 9×9 relation table and reduces while the top binds
 * tighter. Unary operators act on the top operand only. precision and angleMode are set beforehand
 * and govern rounding and angle conversion on every call.
 */
package app.calculator;

import android.util.Log;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Stack;

public class ExpressionEvaluator {
	private int precision = 10; //精度
	private int angleMode = 0; // 角度模式， 0角度，1弧度，2梯度

	/**
	 * Converts an angle in the current mode to radians for sin, cos and tan. Gradians use π/200
	 * per unit, so 100 grad becomes π/2. An unknown mode passes the value through unchanged.
	 */
	private Double toRadians(Double angle) {

		switch (angleMode) {
			case 0: // degree
				angle = angle * Math.PI / 180; // radian
				break;
			case 1: // radian
				break;
			case 2: // gradian
				angle = angle * Math.PI * 0.005; // radian
				break;
		}
		return angle;
	}

	/**
	 * Inverse of toRadians for asin, acos and atan results, e.g. π/2 becomes 90 in degree mode.
	 * Unlike toRadians, an unknown mode yields 0.
	 */
	private Double fromRadians(Double angle) {
		switch (angleMode) {
			case 0: // degree
				angle = angle * 180 / Math.PI;
				break;
			case 1: // radian
				break;
			case 2: // gradian
				angle = angle / Math.PI / 0.005;
				break;
			default:
				angle = 0d;
		}
		return angle;
	}

	/**
	 * 求阶乘
	 */
	private double factorial(int n) {
		double result = 1;
		if (n == 0) {
			return 1;
		}
		// Callers pass (int) of a double, so 3.7 is truncated to 3 and gives 6.
		if (n < 0) {
			throw new IllegalArgumentException("必须为正整数!");
		}
		while (n > 1) {
			result = result * n; // 阶乘结果
			n--;
		}
		return result;
	}

	/**
	 * 将表达式的值求出
	 *
	 * @param expr 表达式
	 */
	public double evaluate(String expr) {
		// Rows are the stack-top operator (m) and columns the incoming one (n), both in the order
		// + - * / ( ) # ^, with index 8 for every unary operator. '>' reduces, '<' pushes, and '='
		// pairs ( with ) or # with #.
		char priotityTable[][] = {
				{'>', '>', '<', '<', '<', '>', '>', '<', '<'},
				{'>', '>', '<', '<', '<', '>', '>', '<', '<'},
				{'>', '>', '>', '>', '<', '>', '>', '<', '<'},
				{'>', '>', '>', '>', '<', '>', '>', '<', '<'},
				{'<', '<', '<', '<', '<', '=', 'O', '<', '<'},
				{'>', '>', '>', '>', 'O', '>', '>', '>', '>'},
				{'<', '<', '<', '<', '<', 'O', '=', '<', '<'},
				{'>', '>', '>', '>', '<', '>', '>', '>', '<'},
				{'>', '>', '>', '>', '<', '>', '>', '>', '<'}
		}; // 算术运算优先级
		Stack st_val = new Stack(); // 运算数栈
		Stack st_op = new Stack(); // 运算符栈
		double val = 0.0;
		/**
		 * 将基本的数学常量替换 e:自然底数 π：3.1415926
		 */
		expr = expr.replace("π", String.valueOf(Math.PI));
		// Constants are substituted before scanning so they parse as numbers. Lowercase e is not
		// an operator letter, so every e here is the constant.
		expr = expr.replace("e", String.valueOf(Math.E));
		char ch = expr.charAt(0);
		// The first character is pushed as an operator without being parsed; it is expected to be
		// the '#' that the closing '#' later pairs with.
		st_op.push(new Character(ch)); // 将第一个字符压入字符栈
		int p = 1; // 当前字符下标(自加)
		char theta; // 栈顶字符
		int m = 0; // 栈顶优先级
		int n = 0; // 当前字符优先级
		while (p < expr.length()) {
			ch = expr.charAt(p);
			int q = p;
			// 如果当前字符不是操作符，将该数字压入数字栈

			while (ch >= '0' && ch <= '9' || ch == '.' || ch == 'E') {
				// Reads one character past each number, so a non-digit such as the closing '#'
				// must follow. A '-' right after 'E' stays in the number, as in 1.5E-7.
				ch = expr.charAt(++q);
				if (ch == '-' && expr.charAt(q - 1) == 'E') {
					ch = expr.charAt(++q);
				}
			}
			if (q != p) {
				st_val.push(Double.valueOf(expr.substring(p, q)));
				p = q;
				continue;
			}
			// 比较将要进栈的操作符与栈顶操作符的优先级
			theta = (Character) st_op.peek();
			switch (theta) {
				case '+':
					m = 0;
					break;
				case '-':
					m = 1;
					break;
				case '*':
					m = 2;
					break;
				case '/':
					m = 3;
					break;
				case '(':
					m = 4;
					break;
				case ')':
					m = 5;
					break;
				case '#':
					m = 6;
					break;
				case '^':
					m = 7;
					break;
				case 'π':

				case 'e':

				case '!':

				case '√':

				case '%':
					m = 8;
					break;
				case 's':

				case 'c':

				case 't':

				case 'S':

				case 'C':

				case 'T':
					//正弦余弦正切

				case 'L':

				case 'l':

				case 'F':
					m = 8;
					break;
			}
			switch (ch) {
				case '+':
					n = 0;
					break;
				case '-':
					n = 1;
					break;
				case '*':
					n = 2;
					break;
				case '/':
					n = 3;
					break;
				case '(':
					n = 4;
					break;
				case ')':
					n = 5;
					break;
				case '#':
					n = 6;
					break;
				case '^':
					n = 7;
					break;
				case 'π':

				case 'e':

				case '!':

				case '√':

				case '%':
					// 定义阶乘/自然底数/平方根/π/百分数优先级最高
					n = 8;
					break;
				case 's':

				case 'c':

				case 't':

				case 'S':

				case 'C':

				case 'T':
					//正弦余弦正切

				case 'L':

				case 'l':

				case 'F':
					// 定义三角函数/对数/取负优先级最高
					n = 8;
					break;
			}
			Log.d("tt", priotityTable[m][n] + "");
			// 进行优先级比较
			// 中间结果保留位数和舍入方法
			MathContext mc = new MathContext(precision,
					RoundingMode.HALF_UP);
			// p is not advanced after a reduce, so the same incoming character is compared again
			// with the new top. In #2+3#, the final # first reduces 2+3 to 5, then meets # and
			// returns 5.
			if (priotityTable[m][n] == '>') {
				// 当前符号优先级小于栈顶优先级时，取数字栈中的两个数，并且取操作符栈的
				// 栈顶参与运算
				double second = (Double) st_val.pop();
				// An empty operand stack supplies 0, which lets a unary operator open the
				// expression.
				double first = st_val.size() > 0 ? (Double) st_val.pop() : 0;
				ch = (Character) st_op.pop();
				// Operands pass through their decimal strings, and + - * / round to precision
				// digits HALF_UP, so 1/3 gives 0.3333333333 at precision 10.
				BigDecimal val1 = new BigDecimal("" + first);
				BigDecimal val2 = new BigDecimal(second + "");
				switch (ch) {
					case '+':
						val = val1.add(val2, mc).doubleValue();
						break;
					case '-':
						val = val1.subtract(val2, mc).doubleValue();
						break;
					case '*':
						val = val1.multiply(val2, mc).doubleValue();
						break;
					case '/':
						val = val1.divide(val2, mc).doubleValue();
						break;
					case '^':
						val = new BigDecimal(Math.pow(first, second), mc)
								.doubleValue();
						break;
					case '!':
						val = new BigDecimal(factorial((int) second), mc)
								.doubleValue();
						// Unary operators consume only second, so first goes back beneath the
						// result. #s30# in degrees pushes back 0, then 0.5.
						st_val.push(first);
						break;
					case '√':
						val = new BigDecimal(Math.sqrt(second), mc)
								.doubleValue();
						st_val.push(first);
						break;
					case 'F':
						val = new BigDecimal(second * -1.0, mc).doubleValue();
						st_val.push(first);
						break;
					case '%':
						val = new BigDecimal(second / 100.0, mc).doubleValue();
						st_val.push(first);
						break;
					case 's':
						val = new BigDecimal(Math.sin(toRadians(second)), mc)
								.doubleValue();
						st_val.push(first);
						break;
					case 'c':
						val = new BigDecimal(Math.cos(toRadians(second)), mc)
								.doubleValue();
						st_val.push(first);
						break;
					case 't':
						val = new BigDecimal(Math.tan(toRadians(second)), mc)
								.doubleValue();
						st_val.push(first);
						break;
					case 'S':
						val = new BigDecimal(
								fromRadians(Math.asin(second)), mc)
								.doubleValue();
						st_val.push(first);
						break;
					case 'C':
						val = new BigDecimal(
								fromRadians(Math.acos(second)), mc)
								.doubleValue();
						st_val.push(first);
						break;
					case 'T':
						val = new BigDecimal(
								fromRadians(Math.atan(second)), mc)
								.doubleValue();
						st_val.push(first);
						break;
					case 'L':
						val = new BigDecimal(Math.log(second), mc).doubleValue();
						st_val.push(first);
						break;
					case 'l':

						val = new BigDecimal(Math.log10(second), mc)
								.doubleValue();
						st_val.push(first);
						break;

				}
				Log.d("tt", val1.doubleValue() + " " + ch + " "
						+ val2.doubleValue() + "=" + val);
				st_val.push(new Double(val));
			}


			if (priotityTable[m][n] == '<') {
				st_op.push(new Character(ch));
				p++;
				continue;
			}
			// When '#' meets '#', the expression is fully reduced and the top operand, rounded to
			// precision, is returned. Otherwise ( has met ) and the pair is dropped.
			if (priotityTable[m][n] == '=') {
				if (ch == '#') {
					// 结果精度处理
					return new BigDecimal((Double) st_val.peek(), mc).doubleValue();
				}
				st_op.pop();
				p++;
				continue;
			}
		}
		// Reached only when the input ends before the closing '#' pairs with the opening one.
		return 0.0;
	}

	/**
	 * 设定计算精度
	 */
	public void setPrecision(int precision) {
		this.precision = precision;
	}

	/**
	 * 设定角度模式
	 */
	public void setAngleMode(int angleMode) {
		this.angleMode = angleMode;
	}
}
