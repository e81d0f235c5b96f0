/*
 * A history record of one calculation: equation and result text, the equals sign shown, a
 * timestamp, and the key stacks behind the equation and the result. Identity rests on the equation
 * text alone, so records with the same equation but different times or results are equal in sets
 * and maps.
 */
package xwj.entity;

import java.util.Date;
import java.util.Stack;

import xwj.entity.CalcKeys.Key;

public class MyEquation{

	private Date time;
	private String equation;
	private String equalSign;	
	private String result;
	private Stack<Key> equationKeyStack;
	private Stack<Key> resultKeyStack;
	
	/**
	 * The argument must be a MyEquation; any other type throws ClassCastException. This record's
	 * equation must also be non-null.
	 */
	public boolean equals(Object obj){
		return this.equation.equals(((MyEquation)obj).getEquation());
	}

	/**
	 * Hashes only the equation text, matching equals.
	 */
	public int hashCode(){
		return this.equation.hashCode();
	}
	
	public String getEqualSign() {
		return equalSign;
	}
	public String getEquation() {
		return equation;
	}
	public Stack<Key> getEquationKeyStack() {
		return equationKeyStack;
	}
	public String getResult() {
		return result;
	}
	public Stack<Key> getResultKeyStack() {
		return resultKeyStack;
	}
	public Date getTime() {
		return time;
	}
	public void setEqualSign(String equalSign) {
		this.equalSign = equalSign;
	}
	public void setEquation(String equation) {
		this.equation = equation;
	}
	public void setEquationKeyStack(Stack<Key> equationKeyStack) {
		this.equationKeyStack = equationKeyStack;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setResultKeyStack(Stack<Key> resultKeyStack) {
		this.resultKeyStack = resultKeyStack;
	}
	public void setTime(Date time) {
		this.time = time;
	}
}
