/*
 * Reports a long press on the keyboard's back key to the fragment's long-press listener as
 * BackClick.
 */
package app.calculator;

import android.view.View;

class BackLongClickListener implements View.OnLongClickListener {


    BackLongClickListener(final KeyboardFragment fragment) {
        this.fragment = fragment;
    }

    final KeyboardFragment fragment;

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == fragment.backKey.getId())
                fragment.notifyKeyLongPress(KeyboardAction.BackClick);
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // and send a second BackClick.
        return true;
    }
}
