/*
 * Runs the search screen over four entries in two categories, once for each of the normal, or and
 * and modes, and checks the result cards and the highlighting on the entry page each result opens.
 * search drives the screen the way a user would, and titles reads the first text of every card,
 * which is the entry title. Every test begins from the rows fixture.
 */
package ir.lormevel.estefta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.lormevel.estefta.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // every card on the screen
public class SearchActivityTest {

    @Before
    public void rows() {
        // The second category is named with a Latin digit, and its card shows that digit in
        // Persian form, as Night ۲.
        Db.category(1, "Prayer", 0, 1);
        Db.category(2, "Night 2", 1, 1);
        // Entry 1 belongs to both categories, entry 2 to the second only, and entries 3 and 4 to
        // none. The card lists the categories after the title, question and answer.
        Db.entry(1, "One", "prayer at night", "A", 0, 1, 2);
        Db.entry(2, "Two", "fasting at night", "B", 0, 2);
        Db.entry(3, "Three", "prayer time", "C", 0);
        Db.entry(4, "Four", "other", "D", 0);
    }

    /** Types text on the search screen, picks the mode in the radio panel and releases the button. */
    static SearchActivity search(String text, int mode) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View radio = activity.findViewById(R.id.imgRadio);
        // The radio icon toggles the mode panel: the first tap shows it, and the second tap hides
        // it after the mode is picked.
        radio.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LayoutRadio).getVisibility());
        activity.findViewById(mode).performClick();
        radio.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.LayoutRadio).getVisibility());
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        // The search is started by a raw ACTION_UP touch on the button rather than a click.
        activity.findViewById(R.id.btnSearch).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Db.idle();
        return activity;
    }

    static RecyclerView results(SearchActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.cardList);
    }

    /** The title of each result card. */
    static List<String> titles(SearchActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < results(activity).getChildCount(); i++) {
            // get(0) relies on the title being the first text in each card.
            titles.add(Db.texts(results(activity).getChildAt(i)).get(0));
        }
        return titles;
    }

    @Test
    public void normalSearchListsEntriesWithTheWholePhrase() {
        SearchActivity activity = search("at night", R.id.rbNormal);
        assertEquals("۲ نتیجه", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        assertEquals(List.of("One", "prayer at night", "A", "Night ۲"), Db.texts(results(activity).getChildAt(0)));
        assertEquals(List.of("One", "Two"), titles(activity));
        // Normal mode matches the words only as one contiguous phrase. No question contains prayer
        // directly followed by night, so nothing is listed.
        assertEquals(List.of(), titles(search("prayer night", R.id.rbNormal)));
    }

    @Test
    public void orSearchListsEntriesWithAnyWord() {
        // Entry 4 contains neither word, so it is the only entry left out.
        assertEquals(List.of("One", "Two", "Three"), titles(search("prayer fasting", R.id.rbOr)));
    }

    @Test
    public void andSearchListsEntriesWithEveryWord() {
        // Entry 2 lacks prayer and entry 3 lacks night, which leaves only entry 1.
        assertEquals(List.of("One"), titles(search("prayer night", R.id.rbAnd)));
    }

    @Test
    public void textUnderTwoCharactersIsNotSearched() {
        // A one-character query only shows the toast, and the result list never gets an adapter.
        SearchActivity activity = search("p", R.id.rbNormal);
        assertEquals("لطفا بیش تر از یک کاراکتر جستجو کنید !", ShadowToast.getTextOfLatestToast());
        assertNull(results(activity).getAdapter());
    }

    @Test
    public void resultOpensTheEntryPageWithThePhraseOrItsWordsHighlighted() {
        SearchActivity normal = search("at night", R.id.rbNormal);
        results(normal).getChildAt(0).performClick();
        ContentPager.PlaceholderFragment page = ContentPagerTest.page(shadowOf(normal).getNextStartedActivity());
        // Normal mode highlights the whole phrase as one span.
        assertEquals(List.of("14:at night"), ContentPagerTest.highlights(page));

        SearchActivity or = search("at night", R.id.rbOr);
        results(or).getChildAt(0).performClick();
        page = ContentPagerTest.page(shadowOf(or).getNextStartedActivity());
        // Or mode highlights each word on its own: night starts at 17, three characters after at
        // at 14, because "at " is three characters long.
        assertEquals(List.of("14:at", "17:night"), ContentPagerTest.highlights(page));
    }
}
