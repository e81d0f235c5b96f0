/*
 * Click handler for a history row's two repeat buttons. It looks up the row's equation in the
 * adapter and hands a HistoryItemEvent to the fragment.
 */
package app.calculator;

import android.view.View;

import xwj.entity.MyEquation;

/**
 * Puts a history entry back into the input: key_repeat its equation, key_answer_repeat its result.
 */
class RepeatClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final int position;

    RepeatClickListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position is fixed when the listener is created, so it must still point to this row in
        // adapter.equations when the click arrives.
        MyEquation equation = adapter.equations.get(position);
        if (view.getId() == R.id.key_repeat) {
            adapter.fragment.notifyHistoryEvent(new HistoryItemEvent(adapter.fragment,
                    equation.getEquation(), equation.getEquationKeyStack()));
        } else if (view.getId() == R.id.key_answer_repeat) {
            adapter.fragment.notifyHistoryEvent(new HistoryItemEvent(adapter.fragment,
                    equation.getResult(), equation.getResultKeyStack()));
        }
    }
}
