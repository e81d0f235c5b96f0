/*
 * Tests the skin catalogue, the preview-and-apply page and MySkin's lookups. The catalogue is
 * SkinsActivity, with two tabs that each hold a grid of cards; a card's points label shows its
 * price or state. Clicking a card starts SkinApplyActivity with that skin's id. Buying goes
 * through the AdManager balance, which the tests fill with requestAds and drain with loadAds.
 * AdManager posts its callbacks to the main looper, so each step that waits for one calls idle()
 * before checking. Applying or buying writes config.dat, which the tests read back through
 * FileStorage.
 */
package app.calculator;

import static app.calculator.AppTestSupport.config;
import static app.calculator.AppTestSupport.idle;
import static app.calculator.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import calculator.ads.AdManager;
import calculator.ads.StringCallback;
import xwj.entity.MySkin;
import xwj.util.FileStorage;

@RunWith(RobolectricTestRunner.class)
public class SkinsTest {

    /**
     * Used where only the change to the balance matters; AdManager still posts its reports, and
     * they do nothing.
     */
    private static final StringCallback IGNORE = new StringCallback() {
        public void onStringIndexed(String name, int amount) {
        }

        public void onString(String reason) {
        }
    };

    /**
     * Builds a new card through the adapter, with no view to reuse, and reads its points label. It
     * gives "" when that label is GONE, as for the third skeuomorphic card.
     */
    private static String label(GridView grid, int position) {
        View card = grid.getAdapter().getView(position, null, grid);
        TextView points = card.findViewById(R.id.TV_Points);
        return points.getVisibility() == View.GONE ? "" : points.getText().toString();
    }

    /**
     * Opens the preview page for one skin id through the skinId extra, as a catalogue click does.
     */
    private static SkinApplyActivity apply(String skinId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinApplyActivity.class).putExtra("skinId", skinId);
        return Robolectric.buildActivity(SkinApplyActivity.class, intent).setup().get();
    }

    /**
     * Clicks a dialog button, then calls idle() so the AdManager reports that the click leads to
     * are delivered.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void twoTabsOfCardsWithTheirLabels() {
        // Puts skin m9 in use and white in the activated list before the catalogue is built, so
        // the labels reflect both.
        config().setSkinId("m9");
        config().getActivedSkins().add("white");
        SkinsActivity skins = Robolectric.buildActivity(SkinsActivity.class).setup().get();
        TabHost tabs = skins.findViewById(R.id.tabhost);
        assertEquals("简约", shadowOf(shadowOf(tabs).getSpecByTag("tab1")).getIndicatorLabel());
        assertEquals(R.id.gridview2, shadowOf(shadowOf(tabs).getSpecByTag("tab2")).getContentViewId());
        assertEquals("仿真", shadowOf(shadowOf(tabs).getSpecByTag("tab2")).getIndicatorLabel());
        GridView flat = skins.findViewById(R.id.gridview);
        GridView skeuo = skins.findViewById(R.id.gridview2);
        assertEquals("默认", label(flat, 0));
        assertEquals("免费!", label(flat, 1));
        assertEquals("60虾币", label(flat, 2));
        assertEquals("已使用", label(skeuo, 0));
        assertEquals("70虾币", label(skeuo, 1));
        assertEquals("", label(skeuo, 2));
        // The second flat card is a new skin: its flag reads NEW in the new-border colour.
        View card = flat.getAdapter().getView(1, null, flat);
        assertEquals("红日", ((TextView) card.findViewById(R.id.TV_SkinName)).getText().toString());
        assertEquals("NEW", ((TextView) card.findViewById(R.id.TV_SkinFlag)).getText().toString());
        assertEquals(skins.getResources().getColor(R.color.skin_list_item_new_border),
                ((TextView) card.findViewById(R.id.TV_SkinFlag)).getCurrentTextColor());

        // Position 2 of the flat grid is mx2, matching the flat order light_blue, flyme6, mx2
        // checked in the MySkin test.
        flat.performItemClick(null, 2, 2);
        Intent started = shadowOf(skins).getNextStartedActivity();
        assertEquals("mx2", started.getStringExtra("skinId"));
    }

    @Test
    public void previewPagesAndApplyingAnActivatedSkin() {
        SkinApplyActivity page = apply("m9");
        TextView button = page.findViewById(R.id.TV_Apply);
        // m9 is usable here, so the button offers to apply it, where wood instead shows a price.
        assertEquals("使用皮肤", button.getText().toString());
        // Volume keys are not consumed, so onKeyDown returns false.
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(2, ((android.view.ViewGroup) page.findViewById(R.id.LL_indicator)).getChildCount());
        // A swipe from x 300 to x 50 with velocity -2000, that is leftwards, advances the flipper
        // from child 0 to child 1.
        MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
        MotionEvent left = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 100, 0);
        page.onFling(right, left, -2000, 0);
        assertEquals(1, ((ViewFlipper) page.findViewById(R.id.flipper)).getDisplayedChild());
        // Applying finishes the page, returns the skin id as its result and writes "skinId":"m9"
        // into config.dat.
        button.performClick();
        assertTrue(page.isFinishing());
        assertEquals("m9", shadowOf(page).getResultIntent().getStringExtra("skinId"));
        assertTrue(new FileStorage().readFile(page, "config.dat").contains("\"skinId\":\"m9\""));

        // A main screen started afterwards reads the stored skin, so its display background is the
        // m9 colour.
        MainActivityFree main = startMain().get();
        ColorDrawable display = (ColorDrawable) main.screenFragment.getView().getBackground();
        assertEquals(main.getResources().getColor(R.color.display_bg_m9), display.getColor());
        // Reopening the preview for the skin now in use labels the button 正在使用.
        assertEquals("正在使用", ((TextView) apply("m9").findViewById(R.id.TV_Apply)).getText().toString());
    }

    @Test
    public void buyingASkinNeedsItsPoints() {
        // wood costs 70 points and the balance starts at 0, so the click opens the too-few-points
        // dialog.
        SkinApplyActivity page = apply("wood");
        TextView button = page.findViewById(R.id.TV_Apply);
        assertEquals("70虾币", button.getText().toString());
        button.performClick();
        idle();
        AlertDialog tooFew = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("虾币不足", shadowOf(tooFew).getTitle().toString());
        // Its positive button opens the offers wall, whose toast is the one AdManager.setContext
        // shows, and the skin stays inactive.
        click(tooFew, AlertDialog.BUTTON_POSITIVE);
        assertEquals("推荐应用（广告服务替身）", ShadowToast.getTextOfLatestToast());
        assertFalse(MySkin.isActivedSkin("wood"));

        // With 100 points the click opens the confirmation instead. Confirming spends 70 and
        // leaves 100 − 70 = 30, which is checked at the end.
        AdManager.getInstance(page).requestAds(100, IGNORE);
        button.performClick();
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // On success the message shows, the button switches to apply, and wood is written into
        // config.dat.
        assertEquals("恭喜，激活皮肤成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("使用皮肤", button.getText().toString());
        assertTrue(new FileStorage().readFile(page, "config.dat").contains("\"wood\""));
        // A one-slot array lets the callback store the balance; -1 remains if the report never
        // arrives.
        final int[] balance = {-1};
        AdManager.getInstance(page).requestData(new StringCallback() {
            public void onStringIndexed(String name, int amount) {
                balance[0] = amount;
            }

            public void onString(String reason) {
            }
        });
        // requestData posts its report, so the report is only delivered after idle().
        idle();
        assertEquals(30, balance[0]);
    }

    @Test
    public void activationFailsWhenThePointsAreGoneBeforeTheConfirm() {
        SkinApplyActivity page = apply("white");
        // There are 70 points at click time, so the confirmation opens. The points are spent
        // before confirming, so the confirm's spend finds 0 < 70 and gets a failure report. The
        // failure message then shows and white stays inactive.
        AdManager.getInstance(page).requestAds(70, IGNORE);
        page.findViewById(R.id.TV_Apply).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        AdManager.getInstance(page).loadAds(70, IGNORE);
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        assertEquals("皮肤激活失败，请稍后重试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(MySkin.isActivedSkin("white"));
    }

    @Test
    public void skinLookupStylesAndActivation() {
        // An unknown id and null both fall back to light_blue.
        assertEquals("light_blue", MySkin.getSkin("no_such_skin").getSkinCode());
        assertEquals("light_blue", MySkin.getSkin(null).getSkinCode());
        List<String> flat = new ArrayList<>();
        for (MySkin skin : MySkin.getAllSkins(MySkin.SkinStyle.Flat)) {
            flat.add(skin.getSkinCode());
        }
        assertEquals(List.of("light_blue", "flyme6", "mx2"), flat);
        assertEquals(3, MySkin.getAllSkins(MySkin.SkinStyle.Skeumorphism).size());
        // flyme6 counts as activated without buying. mx2 does not count until the paid version is
        // set, and then it does.
        assertTrue(MySkin.isActivedSkin("flyme6"));
        assertFalse(MySkin.isActivedSkin("mx2"));
        config().setPayVersion(true);
        assertTrue(MySkin.isActivedSkin("mx2"));
    }
}
