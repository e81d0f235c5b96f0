/*
 * Maps taps on the HistoryFragment's menu buttons to MenuAction values and passes them to the
 * fragment's notifyMenuAction.
 */
package app.calculator;

import android.view.View;

/**
 * One instance per history menu view. It routes a click by comparing the clicked view's id with
 * each menu view's id.
 */
class MenuClickListener implements View.OnClickListener {
    final HistoryFragment fragment;

    MenuClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ids are read from the fragment's buttons at click time, so those buttons must exist by
        // then. A view that matches none of them does nothing.
        if (view.getId() == fragment.clearButton.getId()) {
            fragment.notifyMenuAction(MenuAction.ClearHistory);
        } else if (view.getId() == fragment.skinButton.getId()) {
            fragment.notifyMenuAction(MenuAction.Skin);
        } else if (view.getId() == fragment.payButton.getId()) {
            fragment.notifyMenuAction(MenuAction.Pay);
        } else if (view.getId() == fragment.aboutButton.getId()) {
            fragment.notifyMenuAction(MenuAction.About);
        } else if (view.getId() == fragment.backTopButton.getId()) {
            fragment.notifyMenuAction(MenuAction.BackTop);
        }
    }
}
