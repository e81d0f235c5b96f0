/*
 * Implemented by MainActivityFree, which opens screens, starts payment or edits history for each
 * action.
 */
package app.calculator;

/**
 * 接收一个 MenuAction 的回调
 * 
 */
public interface MenuActionCallback {
	void onResult(MenuAction action);
}
