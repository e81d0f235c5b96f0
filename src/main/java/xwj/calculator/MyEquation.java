/*
 * Holds one calculator equation as expression, result and description strings and writes all three
 * to a Parcel. Two equations count as equal when their expressions match, whatever their results.
 */
package xwj.calculator;

import android.os.Parcel;
import android.os.Parcelable;

public class MyEquation implements Parcelable {

	private String expression;
	private String result;
	private String description;
	 
	
	public String getExpression() {
		return expression;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public boolean equals(Object o){
		// Needs a non-null expression and a MyEquation argument, or it throws.
		return expression.equals(((MyEquation)o).getExpression());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A reader must take the three strings back in this order.
		dest.writeString(expression);
		dest.writeString(result);
		dest.writeString(description);
	}

}
