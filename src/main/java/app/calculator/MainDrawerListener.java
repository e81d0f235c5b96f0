/*
 * Keeps the keypad in step with the drawer. Keys lock while the drawer is fully open and unlock
 * when it closes, and pressed highlights fade once a drag begins. drawerOpen is the activity flag
 * shared with this listener.
 */
package app.calculator;

import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

/**
 * 抽屉滑动监听器
 */
class MainDrawerListener implements DrawerLayout.DrawerListener {

    final MainActivityFree mainActivity;

    MainDrawerListener(MainActivityFree mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDrawerStateChanged(int i) {
        Log.i("drawer", "drawer的状态：" + i);
        if (i == DrawerLayout.STATE_DRAGGING) { // 正在拖动
            // Only a drag that starts from a closed drawer fades the keys; when the drawer is
            // already open, onDrawerOpened has done it.
            if (!mainActivity.drawerOpen) {
                mainActivity.keyboardFragment.fadeOutPressed();
            }
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        Log.i("drawer", "抽屉被完全打开了！");
        mainActivity.keyboardFragment.setTouchLocked(true);
        mainActivity.keyboardFragment.fadeOutPressed();
        mainActivity.drawerOpen = true;
    }

    @Override
    public void onDrawerSlide(View view, float v) {
        Log.i("drawer", v + "");
    }

    @Override
    public void onDrawerClosed(View view) {
        Log.i("drawer", "抽屉被完全关闭了！");
        mainActivity.keyboardFragment.setTouchLocked(false);
        mainActivity.drawerOpen = false;
    }
}
