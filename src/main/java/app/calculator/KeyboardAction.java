/*
 * Every key action the keyboard reports; shifted landscape keys map to second-function values such
 * as AsinClick, PIClick and FactorialClick.
 */
package app.calculator;

public enum KeyboardAction {	
	ClearClick,BackClick,Num1Click,Num2Click,Num3Click,Num4Click,Num5Click,Num6Click,Num7Click,Num8Click,Num9Click,Num0Click,Num00Click,PointClick,PlusClick, MinusClick, MutiplyClick, DiviveClicke, EqualClick, ShiftClick, SquareRootClick, PowerClick,BraceOpenClick,BraceCloseClick,SinClick,CosClick,TanClick,LogClick,PIClick,EClick,PercentClick,FactorialClick,AsinClick,AcosClick,AtanClick,LnClick,NegativeClick
}
