/*
 * Robolectric tests of the main screen: the category tree built from WebSite_CategoryDB22, the
 * drawer with its three-bar indicator, the drawer menu's rows and the back key. Rows go in through
 * Db before start() builds the activity. start() and tap() idle the main looper, so that posted
 * work lands before the checks. ContentPagerTest also uses openFirstCategory to reach a list card.
 */
package ir.lormevel.estefta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import ir.lormevel.estefta.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Db.idle();
        return activity;
    }

    static void tap(TreeNode node) {
        node.getViewHolder().getView().performClick();
        Db.idle();
    }

    @Test
    public void startShowsTopLevelCategoriesInOrder() {
        // Category 3 sits under 1, so it is not shown at the top. The others come by OrderView
        // rather than id, each after its icon: "•" without children, "▸" with them. Digits are
        // converted, so "2" becomes "۲".
        Db.category(1, "Prayer 2", 0, 2);
        Db.category(2, "Fasting", 0, 1);
        Db.category(3, "Child", 1, 1);
        MainActivity activity = start();
        assertEquals(Arrays.asList("•", "Fasting", "▸", "Prayer ۲"), Db.texts(activity.containerView));
    }

    @Test
    public void tapOnCategoryWithChildrenAddsThemOnce() {
        Db.category(1, "Prayer", 0, 1);
        // Children are ordered by OrderView too, and First shows "▸" for its grandchild.
        Db.category(2, "Second", 1, 2);
        Db.category(3, "First", 1, 1);
        Db.category(4, "Grandchild", 3, 1);
        MainActivity activity = start();
        TreeNode prayer = activity.root.getChildren().get(0);

        tap(prayer);
        assertEquals(Arrays.asList("▸", "Prayer", "▸", "First", "•", "Second"), Db.texts(activity.containerView));
        assertEquals("Last clicked: Prayer", ((TextView) activity.findViewById(R.id.status_bar)).getText().toString());
        // After two more taps there are still two children, so they are added only once. A
        // category with children starts no screen.
        tap(prayer);
        tap(prayer);
        assertEquals(2, prayer.getChildren().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps the first top-level category, and starts the screen it opens. */
    static ListContent openFirstCategory() throws Exception {
        MainActivity activity = start();
        tap(activity.root.getChildren().get(0));
        return (ListContent) Db.start(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapOnCategoryWithoutChildrenListsItsEntries() throws Exception {
        // Entry 3 belongs to category 8 and is left out. Each card shows its title and its
        // question after a quote mark, with Latin digits kept, while the screen title's digit is
        // converted. The answers are not among the visible texts.
        Db.category(7, "Fasting 3", 0, 1);
        Db.entry(1, "Moon", "Sighting 12?", "Yes", 0, 7);
        Db.entry(2, "Travel", "Short?", "No", 0, 7);
        Db.entry(3, "Elsewhere", "Other?", "No", 0, 8);
        ListContent list = openFirstCategory();
        assertEquals(Arrays.asList("Fasting ۳", "۲ مدخل", "Moon", "\"Sighting 12?", "Travel", "\"Short?"),
                Db.texts(list.findViewById(R.id.rlBack)));
    }

    @Test
    public void categoryWithoutEntriesShowsTheEmptyView() throws Exception {
        // With no related entries the list is hidden, the empty view is shown and the count reads
        // "۰ مدخل".
        Db.category(7, "Fasting", 0, 1);
        ListContent list = openFirstCategory();
        assertEquals(View.GONE, list.recList.getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
        assertEquals("۰ مدخل", list.txtCount.getText().toString());
    }

    /** The bars the drawer indicator draws, each as {x0, y0, x1, y1}. */
    static List<float[]> bars(MainActivity activity) {
        List<float[]> bars = new ArrayList<>();
        ((ImageView) activity.findViewById(R.id.drawer_indicator)).getDrawable().draw(new Canvas() {
            // Records each drawLine instead of drawing it. The numbers are in the drawable's own
            // turned frame, because translate and rotate change the canvas, not these arguments.
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                bars.add(new float[]{x0, y0, x1, y1});
            }
        });
        return bars;
    }

    static void assertBarsParallel(MainActivity activity) {
        for (float[] bar : bars(activity)) {
            // At parameter 0 each outer bar runs at y = ±gap at both ends, so y0 equals y1; at
            // density 1, gap is 24 × 0.3 = 7.2.
            assertEquals(bar[1], bar[3], 0.01);
        }
    }

    @Test
    public void indicatorOpensAndClosesTheDrawerAndTheBarsFollow() {
        MainActivity activity = start();
        assertBarsParallel(activity);
        activity.findViewById(R.id.drawer_indicator).performClick();
        Db.frames(activity);
        assertTrue(activity.drawer.isDrawerOpen(Gravity.START));
        assertEquals(Arrays.asList("جستجو", "علاقه‌مندی‌ها", "درباره ما", "درباره نرم‌افزار", "راهنما", "تنظیمات", "خروج"),
                Db.texts(activity.findViewById(R.id.menu_fragment)));
        ListView menu = (ListView) activity.findViewById(R.id.menuList);
        ImageView exit = (ImageView) menu.getChildAt(6).findViewById(R.id.imgMenu);
        assertEquals(R.drawable.menu_exit, shadowOf(exit.getDrawable()).getCreatedFromResId());
        // Open, the outer bars meet the middle one at the arrow's tip.
        List<float[]> arrow = bars(activity);
        assertEquals(3, arrow.size());
        for (float[] bar : arrow) {
            // At parameter 1 each outer bar ends at (half, 0), where the middle bar ends; at
            // density 1, half is 24 × 0.4 = 9.6.
            assertEquals(arrow.get(0)[2], bar[2], 0.01);
            assertEquals(0, bar[3], 0.01);
        }

        activity.findViewById(R.id.drawer_indicator).performClick();
        Db.frames(activity);
        // isDrawerVisible is false only once the drawer is fully shut, not while it slides.
        assertFalse(activity.drawer.isDrawerVisible(Gravity.START));
        assertBarsParallel(activity);
    }

    @Test
    public void menuRowsStartTheirScreens() {
        // Rows 2 and 3 both open About, told apart by the "about" extra; row 6 exits without
        // starting a screen.
        Class<?>[] screens = {SearchActivity.class, Favorite.class, About.class, About.class, Help.class, Settings.class};
        String[] about = {null, null, "us", "software", null, null};
        for (int row = 0; row < 7; row++) {
            MainActivity activity = start();
            ListView menu = (ListView) activity.findViewById(R.id.menuList);
            // Each row gets a fresh activity; the adapter's row view is passed with the row as
            // both position and id.
            menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (row < 6) {
                assertEquals(screens[row].getName(), intent.getComponent().getClassName());
                assertEquals(about[row], intent.getStringExtra("about"));
            } else {
                assertNull(intent);
            }
            // Only the Settings and exit rows finish the main screen.
            assertEquals(row >= 5, activity.isFinishing());
        }
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinTwoSeconds() {
        MainActivity activity = start();
        activity.drawer.openDrawer(Gravity.START);
        Db.frames(activity);
        // With the drawer open, back only closes it and shows no toast.
        activity.onBackPressed();
        Db.frames(activity);
        assertFalse(activity.drawer.isDrawerVisible(Gravity.START));
        assertNull(ShadowToast.getLatestToast());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        // A press two seconds after the toast no longer exits but starts a new wait, so the press
        // right after it finishes the activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenClosesTheDrawer() {
        MainActivity activity = start();
        activity.drawer.openDrawer(Gravity.START);
        Db.frames(activity);
        // Calling onPause directly shuts an open drawer.
        activity.onPause();
        Db.frames(activity);
        assertFalse(activity.drawer.isDrawerVisible(Gravity.START));
    }
}
