/*
 * Implemented by MainActivityFree, which restores the event's key stack onto the screen.
 */
package app.calculator;

/**
 * 接收一个历史记录项的回调
 */
public interface HistoryItemCallback {
	void onResult(HistoryItemEvent event);
}
