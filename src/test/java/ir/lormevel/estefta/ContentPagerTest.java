/*
 * Robolectric tests of the entry page hosted by ContentPager. Each test puts rows into the bundled
 * database through Db, starts the activity and idles the main looper, then drives the fragment's
 * views and reads its fields. Clicks are judged by icon resource ids, started intents, toasts and
 * the clipboard. Search is judged by the background spans it leaves on the body text.
 */
package ir.lormevel.estefta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.ActionMode;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import ir.lormevel.estefta.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentPagerTest {

    /** Starts the entry page for intent and returns its fragment. */
    static ContentPager.PlaceholderFragment page(Intent intent) {
        ContentPager pager = Robolectric.buildActivity(ContentPager.class, intent).setup().get();
        // Lets work posted to the main looper reach the views before a test reads them.
        Db.idle();
        return (ContentPager.PlaceholderFragment) pager.getSupportFragmentManager().getFragments().get(0);
    }

    /** The entry page of entry 1, opened as a list card opens it. */
    static ContentPager.PlaceholderFragment page() {
        // Gender 0 and no category, so the page opens unmarked; the answer's "aaa" and "3" serve
        // the search tests.
        Db.entry(1, "Moon", "Is sighting 12 enough?", "Yes, see aaa 3", 0);
        return page(new Intent(App.getContext(), ContentPager.class).putExtra("ID", 1).putExtra("search", "null"));
    }

    static int icon(ImageView view) {
        // The resource id the drawable was loaded from, so it can be compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static List<String> highlights(ContentPager.PlaceholderFragment page) {
        Spannable text = (Spannable) page.textView.getText();
        List<String> found = new ArrayList<>();
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            // Each span as its start and covered text, such as "10:sighting ۱۲", in the order
            // getSpans returns them.
            found.add(text.getSpanStart(span) + ":" + text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
        }
        return found;
    }

    @Test
    public void cardOpensTheEntryPage() throws Exception {
        // A top-level category with one marked entry, so the list has one card and the page opens
        // with the fav icon.
        Db.category(7, "Fasting", 0, 1);
        Db.entry(1, "Moon 5", "Is sighting 12 enough?", "Yes", 1, 7);
        ListContent list = MainActivityTest.openFirstCategory();
        list.recList.getChildAt(0).findViewById(R.id.item_layout_container).performClick();
        ContentPager.PlaceholderFragment page = page(shadowOf(list).getNextStartedActivity());

        // The title's "5" turns to "۵". The body is a newline, the question label and question, a
        // blank line, then the detail label, the answer and two newlines.
        assertEquals("Moon ۵", ((TextView) page.getView().findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("\n" + page.getString(R.string.question) + "Is sighting ۱۲ enough?\n\n"
                + page.getString(R.string.detail) + "Yes\n\n", page.textView.getText().toString());
        assertEquals(R.drawable.fav, icon(page.imgFav));
    }

    @Test
    public void favouriteIconTogglesGender() {
        ContentPager.PlaceholderFragment page = page();
        assertEquals(R.drawable.unfav, icon(page.imgFav));
        // Each click flips both the icon and the stored Gender between 1 and 0.
        page.imgFav.performClick();
        assertEquals(R.drawable.fav, icon(page.imgFav));
        assertEquals(1, Db.gender(1));
        page.imgFav.performClick();
        assertEquals(R.drawable.unfav, icon(page.imgFav));
        assertEquals(0, Db.gender(1));
    }

    @Test
    public void searchBarHighlightsEveryMatchOfThePhrase() {
        ContentPager.PlaceholderFragment page = page();
        page.imgSearch.performClick();
        assertEquals(View.VISIBLE, page.LayoutSearch.getVisibility());

        // An empty phrase does nothing: the bar stays open and no toast is shown.
        page.edtSearch.setText("");
        page.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, page.LayoutSearch.getVisibility());
        assertNull(ShadowToast.getLatestToast());

        // The typed "12" matches the text's "۱۲", at offset 10, after the leading newline, the
        // question label and "Is ". A found phrase also closes the bar.
        page.edtSearch.setText("sighting 12");
        page.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("10:sighting ۱۲"), highlights(page));
        assertEquals(View.GONE, page.LayoutSearch.getVisibility());

        // Two clicks open and then close the bar, yet the edit action still searches. "moon" is
        // absent from the body text; the title lives in its own view.
        page.imgSearch.performClick();
        page.imgSearch.performClick();
        assertEquals(View.GONE, page.LayoutSearch.getVisibility());
        page.edtSearch.setText("moon");
        page.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("عبارت « moon » یافت نشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchHighlightsOverlappingMatchesOfEachTermAndNewDigits() {
        ContentPager.PlaceholderFragment page = page();
        // Terms are searched one by one. "aa" in "aaa" matches at 46 and again at 47, and the
        // empty term is skipped. "3" is found as "۳" at 50, and "zz" gives a toast naming it.
        page.performSearch(new String[]{"aa", "", "3", "zz"});
        assertEquals(List.of("46:aa", "47:aa", "50:۳"), highlights(page));
        assertEquals("عبارت « zz » یافت نشد", ShadowToast.getTextOfLatestToast());
        // A new search clears the earlier spans, leaving only "see" at 42.
        page.performSearch(new String[]{"see"});
        assertEquals(List.of("42:see"), highlights(page));
    }

    @Test
    public void digitsAndLettersAreConvertedOneForOne() {
        // ConvertNumeric in both classes turns digits and the Arabic yeh and kaf to Persian forms
        // but keeps "ى". ConvertSpecial turns "ى" and "ي" to Persian yeh but keeps kaf and digits.
        // GetFarsiNumber changes digits only.
        assertEquals("۰۱۲۳۴۵۶۷۸۹ یک ى", ContentPager.ConvertNumeric("0123456789 يك ى"));
        assertEquals("۰۱۲۳۴۵۶۷۸۹ یک ى", ListContent.ConvertNumeric("0123456789 يك ى"));
        assertEquals("یی ك 1", ContentPager.ConvertSpecial("ىي ك 1"));
        assertEquals("۰۱۲۳۴۵۶۷۸۹ يك", new MainActivity().GetFarsiNumber("0123456789 يك"));
        assertEquals("۰۱۲۳۴۵۶۷۸۹ يك", new SearchActivity().GetFarsiNumber("0123456789 يك"));
    }

    @Test
    public void shareButtonSharesTitleAndBody() {
        ContentPager.PlaceholderFragment page = page();
        page.imgShare.performClick();
        // The button starts a chooser whose wrapped intent carries the title, a blank line, the
        // labelled question, then the answer and a closing line, with digits converted.
        Intent chooser = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Moon\n\nپرسش: Is sighting ۱۲ enough?"));
        assertTrue(text, text.contains("Yes, see aaa ۳\n\n\n\nنرم افزار استفتائات"));
    }

    /** Selects text from start to end on the page and clicks the selection menu's item. */
    static Activity select(ContentPager.PlaceholderFragment page, int start, int end, int item) {
        // Focuses the body, sets the selection, starts the page's own selection action mode and
        // calls its item handler directly with the chosen item.
        page.textView.requestFocus();
        Selection.setSelection((Spannable) page.textView.getText(), start, end);
        ActionMode mode = page.textView.startActionMode(page.textView.getCustomSelectionActionModeCallback());
        page.textView.getCustomSelectionActionModeCallback().onActionItemClicked(mode, mode.getMenu().findItem(item));
        return page.getActivity();
    }

    @Test
    public void selectionMenuCopiesAndSharesTheSelection() {
        ContentPager.PlaceholderFragment page = page();
        // Offsets 7 to 18 cover "Is sighting", the start of the question.
        select(page, 7, 18, R.id.menu_item_copy);
        ClipboardManager clipboard = (ClipboardManager) page.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Is sighting", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Intent chooser = shadowOf(select(page, 7, 18, R.id.menu_item_share)).getNextStartedActivity();
        assertEquals("Is sighting", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // An empty selection starts nothing and shows the empty_text toast instead.
        assertNull(shadowOf(select(page, 7, 7, R.id.menu_item_share)).getNextStartedActivity());
        assertEquals(page.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noteGoesToTheNoteAppElseTheStoreElseTheWebPage() {
        ContentPager.PlaceholderFragment page = page();
        // With neither package installed, the note item opens an http page.
        Intent web = shadowOf(select(page, 7, 18, R.id.menu_item_note)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("http"));

        // With the store installed, it opens the store's details page for the note app.
        install("com.farsitel.bazaar");
        Intent store = shadowOf(select(page, 7, 18, R.id.menu_item_note)).getNextStartedActivity();
        assertEquals("bazaar://details?id=mj.ghadir.note", store.getDataString());

        // With both installed the note app wins; its add_content action gets the selection as
        // "text" and the entry id as "other".
        install("mj.ghadir.note");
        Intent note = shadowOf(select(page, 7, 18, R.id.menu_item_note)).getNextStartedActivity();
        assertEquals("mj.ghadir.note.add_content", note.getAction());
        assertEquals("Is sighting", note.getStringExtra("text"));
        assertEquals("1", note.getStringExtra("other"));
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow package manager, so the page's lookups find it.
        shadowOf(App.getContext().getPackageManager()).installPackage(info);
    }
}
