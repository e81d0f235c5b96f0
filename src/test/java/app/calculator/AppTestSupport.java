/*
 * Helpers the Robolectric tests share for starting MainActivityFree, tapping its views and reading
 * its display. After every step they drain the main looper, so work a step posts has run before
 * the caller asserts. config reads the saved Config through MyGlobal, which lets a test change
 * settings before its next startMain.
 */
package app.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import xwj.entity.Config;

/**
 * What the tests share: starting the main screen and tapping its views.
 */
class AppTestSupport {

    static Config config() {
        return MyGlobal.getInstance().loadConfig();
    }

    static ActivityController<MainActivityFree> startMain() {
        // setup() takes the activity through create, start, resume and visible. The idle that
        // follows runs whatever those steps posted.
        ActivityController<MainActivityFree> controller = Robolectric.buildActivity(MainActivityFree.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for work done on other threads. */
    static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // Polls every 20 ms until the condition holds or the time runs out. It returns quietly on
        // timeout, so the caller's next assertion is what reports the failure.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Draws frames as the display would, so that animated views such as the drawer move. */
    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the window must already be measured.
        // Twenty draws 50 ms apart advance the looper clock by one second in all.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            root.draw(new Canvas(bitmap));
            idleFor(50);
        }
    }

    static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            // An id that is not on the shown layout makes findViewById return null, and
            // performClick then throws.
            view.performClick();
            idle();
        }
    }

    static String display(MainActivityFree activity) {
        return activity.screenFragment.getAnswer();
    }
}
