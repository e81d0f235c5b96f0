/*
 * Drives the app by hand rather than asserting. It starts MainActivityFree, replays the
 * comma-separated names from the taps property and writes the last screen to a PNG. The class
 * keeps its own stack of activity controllers. After every tap, settle draws frames and either
 * pops a finishing activity, handing its result to the one below, or builds and pushes whatever
 * activity the top one started. It then prints the top screen and any new toast or dialog.
 */
package app.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would and taps views in order:
 * {@code mvn -q test -Dtest=Launch -Dtaps=bt_num1,bt_plus,bt_num2,bt_equal [-Dqualifiers=land]}.
 * A tap names a view id of the screen in front, or the text of a button or item in the dialog or
 * the screen in front,
 * or {@code back} for the back key, {@code fling} for a swipe to the left, {@code wait} for four
 * seconds of the clock and of real time; {@code gridview:2} taps the third item of a list or grid. Activities that the app starts are started in turn, and a
 * finished one hands its result back. The last screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Controllers of the open activities, and the one on top receives the taps. The last one is
     * pushed back even after it finishes, so a screen can still be drawn.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The toast and dialog already printed, compared by identity so that print reports each one
     * once.
     */
    private Object lastToast;
    private Dialog lastDialog;

    @Test
    public void launch() throws Exception {
        // Set before the first activity is built, so it is created with that configuration.
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        // the device's id, as Android gives every device one
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4068");
        stack.push(Robolectric.buildActivity(MainActivityFree.class).setup());
        settle();
        // An empty taps property splits into one empty string, which the blank check skips. Names
        // are trimmed, so spaces after commas do no harm.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                tap(tap.trim());
                settle();
            }
        }
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void tap(String name) {
        // The latest dialog is looked up once per tap. It is used only while showing, so after it
        // is dismissed, taps fall through to the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (name.equals("back")) {
            // The back key goes as a down event then an up event, to a showing dialog if there is
            // one, else to the top activity.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dispatchKeyEvent(key);
                } else {
                    top().dispatchKeyEvent(key);
                }
            }
        } else if (name.equals("fling")) {
            // Three events at one height, 10 ms apart, move from x 300 to 100: a swipe to the
            // left.
            long t = android.os.SystemClock.uptimeMillis();
            top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
            top().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
            top().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200, 0));
        } else if (name.equals("wait")) {
            // Forty rounds of a 100 ms sleep and 100 ms of looper clock give both other threads
            // and delayed posts four seconds.
            for (int i = 0; i < 40; i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        } else if (dialog != null && dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), name) != null) {
            click(findByText(dialog.getWindow().getDecorView(), name));
        } else if (dialog != null && dialog.isShowing() && clickItem(dialog.getWindow().getDecorView(), name)) {
            dialog.isShowing();
        } else {
            // The part before a colon is looked up as an id name in the app package, and 0 means
            // no such id. The part after it is a list position.
            String[] parts = name.split(":");
            int id = top().getResources().getIdentifier(parts[0], "id", top().getPackageName());
            View view = id == 0 ? null : top().findViewById(id);
            if (view == null) {
                // Without such an id, the whole name is searched as exact text, then as the start
                // of a list item's text. A name that matches nothing is printed and skipped rather
                // than failing the run.
                view = findByText(top().getWindow().getDecorView(), name);
                if (view == null && clickItem(top().getWindow().getDecorView(), name)) {
                    System.out.print(name + " -> ");
                    return;
                }
                if (view == null) {
                    System.out.println(name + ": no such view on " + top().getClass().getSimpleName());
                    return;
                }
                click(view);
            } else if (parts.length > 1) {
                // With a position the id must name an AdapterView. The position is also passed as
                // the item id, and getChildAt counts only children on screen.
                AdapterView<?> list = (AdapterView<?>) view;
                int position = Integer.parseInt(parts[1]);
                list.performItemClick(list.getChildAt(position), position, position);
            } else {
                view.performClick();
            }
        }
        System.out.print(name + " -> ");
    }

    /** Clicks the view, or the list item that holds it. */
    private static void click(View view) {
        // Walks up the parents. The row under the nearest AdapterView gets the list's item click,
        // so text inside a row triggers the item listener rather than the text view's own click.
        for (View item = view; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Clicks the first item of a list in the window whose text starts with the given one. */
    private static boolean clickItem(View view, String text) {
        // Matches on String.valueOf of each adapter item, so only items that print as their text
        // are found. The item click is made with no view.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).startsWith(text)) {
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickItem(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View findByText(View view, String text) {
        // Depth-first search in child order for a TextView, buttons included, whose whole text
        // equals the name. The first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs what is posted, starts and finishes activities as Android would, and prints the screen. */
    private void settle() {
        // Frames run first, so posted work, animations and activity starts caused by the last tap
        // have happened before the checks below.
        AppTestSupport.frames(top());
        Activity activity = top();
        // A finishing activity is popped and destroyed, and its result code and intent go to the
        // one below through receiveResult. That one is resumed and settled again, since handling
        // the result may start or finish something more.
        if (activity.isFinishing()) {
            ActivityController<? extends Activity> finished = stack.pop();
            Intent result = shadowOf(finished.get()).getResultIntent();
            int code = shadowOf(finished.get()).getResultCode();
            finished.pause().stop().destroy();
            // When the only activity finishes, its controller goes back on the stack so top()
            // still has a window to draw.
            if (stack.isEmpty()) {
                System.out.println("the app has closed");
                stack.push(finished);
                return;
            }
            shadowOf(top()).receiveResult(finished.getIntent(), code, result);
            stack.peek().resume();
            settle();
            return;
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Only an intent naming a class is built in the test, after pausing the current top. One
        // without a component, meant for another app, is just printed.
        if (started != null && started.getComponent() != null) {
            try {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                stack.peek().pause();
                // Building with the intent lets the new activity read its extras. The recursive
                // settle follows chains of starts.
                stack.push(Robolectric.buildActivity(type, started).setup());
                settle();
                return;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else if (started != null) {
            System.out.println("[the app asks Android for " + started + "]");
        }
        print();
    }

    private void print() {
        Activity activity = top();
        String shown = activity.getClass().getSimpleName();
        if (activity instanceof MainActivityFree) {
            shown += " display: " + ((MainActivityFree) activity).screenFragment.getAnswer();
        }
        System.out.println(shown);
        // ShadowToast keeps the latest toast across taps, so comparing it with lastToast stops it
        // from being printed again.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed once, while it shows. An AlertDialog also has its title and message
        // printed.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            if (dialog instanceof AlertDialog) {
                System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / "
                        + shadowOf((AlertDialog) dialog).getMessage());
            } else {
                System.out.println("  dialog shown");
            }
        }
    }
}
