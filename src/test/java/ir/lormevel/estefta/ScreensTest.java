/*
 * Opens the favourites, about, help and settings screens from the drawer menu of a fresh main
 * screen and checks what each one shows. The static helpers build the launching intent and read
 * the background resource, and the tests chain from screen to screen through each activity's next
 * started intent. The settings test saves new values and then follows them through the main, list,
 * entry and search screens.
 */
package ir.lormevel.estefta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import ir.lormevel.estefta.search.ContactAdapterDark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** The intent of the drawer menu's row on a new main screen. */
    static Intent menuRow(int row) {
        // Each call starts a new main screen, so a menu row is never clicked twice on the same
        // activity.
        MainActivity activity = MainActivityTest.start();
        ListView menu = (ListView) activity.findViewById(R.id.menuList);
        // The row index is passed as both position and id, and the view is null. The tests show
        // that row 1 opens favourites, rows 2 to 4 the text screens and row 5 settings.
        menu.performItemClick(null, row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    static int background(Activity activity) {
        // Compares resource ids rather than drawables, so a theme can be checked by which
        // background resource it chose.
        return shadowOf(activity.findViewById(R.id.rlBack).getBackground()).getCreatedFromResId();
    }

    @Test
    public void favouritesListTheMarkedEntriesAgainOnEachReturn() {
        // Only the first entry carries 1 in its last argument, and only it appears in the
        // favourites list.
        Db.entry(1, "One", "First?", "Yes", 1);
        Db.entry(2, "Two", "Second?", "No", 0);
        ActivityController<Favorite> favorites = Robolectric.buildActivity(Favorite.class, menuRow(1)).setup();
        Db.idle();
        Favorite favorite = favorites.get();
        assertEquals(List.of("علاقه‌مندی‌ها", "۱ مدخل", "One", "\"First?"), Db.texts(favorite.findViewById(R.id.rlBack)));

        // Opens the first listed entry, then taps its favourite icon on the entry page to take it
        // off the list.
        favorite.recList.getChildAt(0).findViewById(R.id.item_layout_container).performClick();
        ContentPager.PlaceholderFragment page = ContentPagerTest.page(shadowOf(favorite).getNextStartedActivity());
        page.imgFav.performClick();
        // Pausing and resuming is the only thing that refreshes the list here, so the screen
        // rebuilds its list on every return. The count line drops from ۱ to ۰ and the empty_list
        // text replaces the entry.
        favorites.pause().resume();
        Db.idle();
        assertEquals(List.of("علاقه‌مندی‌ها", "۰ مدخل", favorite.getString(R.string.empty_list)),
                Db.texts(favorite.findViewById(R.id.rlBack)));
    }

    @Test
    public void aboutAndHelpShowTheirTexts() throws Exception {
        int[] ids = {R.string.about_us, R.string.about_software, R.string.help_text};
        // The loop index picks the expected string as ids[row - 2], so row 2 maps to about_us, row
        // 3 to about_software and row 4 to help_text. Each of these screens also keeps the light
        // background.
        for (int row = 2; row <= 4; row++) {
            Activity screen = Db.start(menuRow(row));
            assertEquals(screen.getString(ids[row - 2]), ((TextView) screen.findViewById(R.id.txtAbout)).getText().toString());
            assertEquals(R.drawable.backrepeat, background(screen));
        }
    }

    @Test
    public void settingsSavesTheFourValuesAndEveryScreenTakesThem() throws Exception {
        // A category and an entry inside it give the main, list and entry screens something to
        // display.
        Db.category(7, "Fasting", 0, 1);
        Db.entry(1, "One", "First?", "Yes", 0, 7);
        Settings settings = Robolectric.buildActivity(Settings.class, menuRow(5)).setup().get();
        // With nothing saved yet, the screen shows light, Gandom, size 20 and spacing 1.
        assertEquals(R.id.rbLight, settings.rgTheme.getCheckedRadioButtonId());
        assertEquals(R.id.rbGandom, settings.rgFont.getCheckedRadioButtonId());
        assertEquals(20, settings.npFontSize.getValue());
        assertEquals(1, settings.npFontSpace.getValue());

        ((RadioButton) settings.findViewById(R.id.rbDark)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.rbSamim)).setChecked(true);
        settings.npFontSize.setValue(25);
        settings.npFontSpace.setValue(3);
        settings.findViewById(R.id.btnSave).performClick();
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // The saved preferences are plain ints: the dark theme is stored as 1 and Samim as 2, and
        // size and spacing are stored as chosen.
        assertEquals(List.of(1, 2, 25, 3), List.of(shp.getInt("setting_theme", -1), shp.getInt("setting_font", -1),
                shp.getInt("setting_font_size", -1), shp.getInt("setting_font_space", -1)));
        // Saving finishes settings and starts another activity, which the next step launches as
        // the main screen.
        assertTrue(settings.isFinishing());

        MainActivity main = (MainActivity) Db.start(shadowOf(settings).getNextStartedActivity());
        assertEquals(R.drawable.backrepeat_dark, background(main));
        // The first tree node's label takes the light grey 0xffd9d9d9 that the dark theme uses on
        // every screen checked below.
        TextView node = (TextView) main.root.getChildren().get(0).getViewHolder().getView().findViewById(R.id.node_value);
        assertEquals(0xffd9d9d9, node.getCurrentTextColor());
        MainActivityTest.tap(main.root.getChildren().get(0));
        ListContent list = (ListContent) Db.start(shadowOf(main).getNextStartedActivity());
        assertEquals(R.drawable.backrepeat_dark, background(list));
        assertTrue(list.recList.getAdapter() instanceof Content_AdapterDark);
        TextView title = (TextView) list.recList.getChildAt(0).findViewById(R.id.title);
        assertEquals(25, title.getTextSize(), 0.01);
        // A spacing setting of 3 shows up as a line-spacing multiplier of 1.3.
        assertEquals(1.3f, title.getLineSpacingMultiplier(), 0.01);
        assertEquals(0xffd9d9d9, title.getCurrentTextColor());
        TextView question = (TextView) list.recList.getChildAt(0).findViewById(R.id.txtQuestion);
        Spanned questionText = (Spanned) question.getText();
        // In the dark theme the question keeps its style span but carries no colour span, so its
        // colour comes from the view's own text colour.
        assertEquals(0, questionText.getSpans(0, questionText.length(), ForegroundColorSpan.class).length);
        assertEquals(1, questionText.getSpans(0, questionText.length(), StyleSpan.class).length);
        assertEquals(0xffd9d9d9, question.getCurrentTextColor());

        list.recList.getChildAt(0).findViewById(R.id.item_layout_container).performClick();
        ContentPager.PlaceholderFragment page = ContentPagerTest.page(shadowOf(list).getNextStartedActivity());
        assertEquals(25, page.textView.getTextSize(), 0.01);
        assertEquals(0xffd9d9d9, page.textView.getCurrentTextColor());
        // The search screen reads the same saved theme and picks the dark adapter for its results.
        RecyclerView results = SearchActivityTest.results(SearchActivityTest.search("First", R.id.rbNormal));
        assertTrue(results.getAdapter() instanceof ContactAdapterDark);
    }
}
