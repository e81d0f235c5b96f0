/*
 * Caches one history row's views; they are found once in HistoryAdapter.getView and stored as the
 * row's tag, so recycled rows skip findViewById.
 */
package app.calculator;

import android.widget.FrameLayout;
import android.widget.TextView;

class HistoryViewHolder {
    TextView equationView;
    TextView equalView;
    TextView resultView;
    FrameLayout repeatButton;
    FrameLayout answerRepeatButton;
    TextView timeView;
    final HistoryAdapter adapter;

    HistoryViewHolder(HistoryAdapter historyAdapter) {
        this.adapter = historyAdapter;
    }
}
