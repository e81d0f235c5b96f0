package app.calculator;

import android.support.v4.widget.ab;
import android.util.Log;
import android.view.View;

/**
 * 抽屉滑动监听器
 */
class MainDrawerListener implements ab {

    final MainActivityFree mainActivity;

    MainDrawerListener(MainActivityFree mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void a(int i) {
        Log.i("drawer", "drawer的状态：" + i);
        if (i == 1) { // 正在拖动
            if (!mainActivity.needsRefresh) {
                mainActivity.keyboardFragment.onDrawerShown();
            }
        }
    }

    @Override
    public void a(View view) {
        Log.i("drawer", "抽屉被完全打开了！");
        mainActivity.keyboardFragment.setDrawerOpen(true);
        mainActivity.keyboardFragment.onDrawerShown();
        mainActivity.needsRefresh = true;
    }

    @Override
    public void a(View view, float v) {
        Log.i("drawer", v + "");
    }

    @Override
    public void b(View view) {
        Log.i("drawer", "抽屉被完全关闭了！");
        mainActivity.keyboardFragment.setDrawerOpen(false);
        mainActivity.needsRefresh = false;
    }
}
