/*
 * Shows one question-and-answer record from the bundled SQLite database in a single-page pager,
 * with theme and font taken from shared preferences, search-term highlighting, a favourite toggle
 * and copy, share and note actions on selected text. The activity reads the record id and an
 * optional search string into static fields, which the static fragment reads when it builds its
 * view. The activity and the fragment each open their own database handle from the same Config and
 * close it in onDestroy and onDestroyView. The static helpers ConvertNumeric and ConvertSpecial
 * normalise digits and letters so that stored text and typed terms compare equal.
 */
package ir.lormevel.estefta;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;

import me.grantland.widget.AutofitTextView;

import java.io.IOException;
import java.util.ArrayList;

public class ContentPager extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Handle opened in onCreate and closed in onDestroy; the fragment does its queries on its own
     * separate handle.
     */
    SQLiteDatabase sql;
    Config config;
    Cursor cursor;
    static int curr;
    /**
     * Static so the static fragment can read it; it holds the QaID as a string and is bound as the
     * query argument for both the favourite toggle and the content query.
     */
    static String id = "";
    /**
     * The literal "null" means no term was passed, so nothing is highlighted when the page opens.
     */
    static String search = "";
    /**
     * Chooses how the passed search string is split: 1 keeps it as one phrase, and any other value
     * highlights each space-separated word on its own.
     */
    static int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_pager);
        // Prefers a string "id" extra and otherwise falls back to the int "ID" extra, which the
        // list adapter sends; for example ID 42 becomes "42", and a missing extra becomes "0".
        id = getIntent().getExtras().getString("id", String.valueOf(getIntent().getIntExtra("ID", 0)));
        // Any caller that omits "search" gets "null", which the fragment treats as no search.
        search = getIntent().getExtras().getString("search", "null");
        // Defaults to 0 when absent, which means word-by-word highlighting.
        searchType = getIntent().getExtras().getInt("searchType");

        // createDatabase is called before getWritableDatabase so the database file is in place
        // before it is opened; an IOException is only printed, and opening goes ahead anyway.
        config = new Config("202218713828483.db", 1, ContentPager.this);
        DatabaseHelper myDbHelper = new DatabaseHelper(config);
        try {
            myDbHelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sql = myDbHelper.getWritableDatabase();

        // Create the adapter that supplies the single content page.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the handle does not outlive the activity.
        sql.close();
        super.onDestroy();
    }


    /**
     * Supplies the pager's only page; getCount fixes the count at one, so getItem is asked for
     * position 0 only.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Builds the whole content view: theme, font, the record's text, favourite state, any initial
     * highlighting and the text actions. It uses the outer class's static id, search and
     * searchType, so those must be set before the view is created.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        TextView textView;
        ImageView imgSearch, imgFav;
        RelativeLayout LayoutSearch;
        RelativeLayout mainLL;
        EditText edtSearch;
        ImageButton imgShare;
        /**
         * Search panel state: 0 when hidden and 1 when shown; the search icon toggles it and a
         * submitted search sets it back to 0.
         */
        int layoutVisible = 0;
        SQLiteDatabase sql;
        Cursor cursor, cursor1;
        Config config;
        /**
         * Rebuilt for each search term; it ends up holding every match offset for the latest term,
         * followed by the final -1 that stopped the loop.
         */
        ArrayList<Integer> arrayCount;
        SharedPreferences shp;

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, 1);
            fragment.setArguments(args);
            return fragment;
        }

        ScrollView scrView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout must provide txtContent, imgSearch, LayoutSearch, edtSearch, scrView,
            // mainLL, txtTitle, imgFav and imgShare, since each is looked up by id below.
            final View rootView = inflater.inflate(R.layout.content_content, container, false);
            textView = (TextView) rootView.findViewById(R.id.txtContent);
            imgSearch = (ImageView) rootView.findViewById(R.id.imgSearch);
            LayoutSearch = (RelativeLayout) rootView.findViewById(R.id.LayoutSearch);
            edtSearch = (EditText) rootView.findViewById(R.id.edtSearch);
            scrView = (ScrollView) rootView.findViewById(R.id.scrView);
            mainLL = (RelativeLayout) rootView.findViewById(R.id.mainLL);

            shp = PreferenceManager.getDefaultSharedPreferences(App.getContext());

            // Theme 0 gives the light background with black text and theme 1 the dark background
            // with light grey text; any other value keeps the layout's own colours.
            if (shp.getInt("setting_theme", 0) == 0) {
                mainLL.setBackground(getResources().getDrawable(R.drawable.backrepeat));
                textView.setTextColor(Color.BLACK);
            } else if (shp.getInt("setting_theme", 0) == 1) {
                mainLL.setBackground(getResources().getDrawable(R.drawable.backrepeat_dark));
                textView.setTextColor(0xffd9d9d9);
            }

            // Gandom is loaded first so that font setting values outside 0 to 3 still end with a
            // usable typeface.
            Typeface type = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");

            if (shp.getInt("setting_font", 1) == 0) {
                type = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/AdobeArabic.ttf");
            } else if (shp.getInt("setting_font", 1) == 1) {
                type = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");
            } else if (shp.getInt("setting_font", 1) == 2) {
                type = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Samim.ttf");
            } else if (shp.getInt("setting_font", 1) == 3) {
                type = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Shabnam.ttf");
            }

            imgSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap shows the panel with its opening animation and focuses the
                    // field with the keyboard up; the next tap hides it and dismisses the keyboard
                    // from this view's window.
                    if (layoutVisible == 0) {
                        LayoutSearch.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.open_radio_layout);
                        LayoutSearch.startAnimation(animation);
                        layoutVisible = 1;
                        edtSearch.setEnabled(true);
                        edtSearch.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
                    } else if (layoutVisible == 1) {
                        LayoutSearch.setVisibility(View.GONE);
                        Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.close_radio_layout);
                        LayoutSearch.startAnimation(animation);
                        layoutVisible = 0;

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

                    }
                }
            });


            // Only the keyboard's search action is consumed; with an empty field the event is
            // still consumed, but the panel stays open and nothing is searched.
            edtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (edtSearch.getText().length() != 0) {

                            performSearch(edtSearch.getText().toString().split("!@#$"));
                            LayoutSearch.setVisibility(View.GONE);
                            Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.close_radio_layout);
                            LayoutSearch.startAnimation(animation);
                            layoutVisible = 0;
                        }
                        handled = true;
                    }
                    return handled;
                }
            });


            textView.setTypeface(type);
            textView.setTextSize(shp.getInt("setting_font_size", 20));
            // The spacing multiplier is 1 plus a tenth per setting step, so the default step of 1
            // gives 1.1 and a step of 5 gives 1.5.
            textView.setLineSpacing(0, 1 + shp.getInt("setting_font_space", 1) * 0.1f);

            AutofitTextView txtTitle = (AutofitTextView) rootView.findViewById(R.id.txtTitle);

            // Opens a separate handle for the fragment, created the same way as the activity's,
            // and closes it in onDestroyView.
            config = new Config("202218713828483.db", 1, getActivity());
            DatabaseHelper myDbHelper = new DatabaseHelper(config);
            try {
                myDbHelper.createDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sql = myDbHelper.getWritableDatabase();

            imgFav = (ImageView) rootView.findViewById(R.id.imgFav);

            imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Gender column is read and written as the record's favourite flag; the
                    // current value is queried again on each tap, so the icon follows the stored
                    // value.
                    cursor = sql.rawQuery("SELECT QaID, Gender FROM WebSite_QaListDB22 where QaID = ?", new String[]{id});
                    cursor.moveToFirst();

                    int status = cursor.getInt(1);
                    int ID = cursor.getInt(0);
                    cursor.close();

                    // A value of 1 is cleared to 0 and a value of 0 is set to 1; any other stored
                    // value changes neither the row nor the icon.
                    if (status == 1) {

                        ContentValues values = new ContentValues();

                        // Clear the favourite flag.
                        values.put("Gender", 0);

                        try {
                            sql.update("WebSite_QaListDB22", values, "QaID" + "=" + ID, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        imgFav.setImageResource(R.drawable.unfav);
                    } else if (status == 0) {

                        ContentValues values = new ContentValues();

                        // Set the favourite flag.
                        values.put("Gender", 1);

                        try {
                            sql.update("WebSite_QaListDB22", values, "QaID" + "=" + ID, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        imgFav.setImageResource(R.drawable.fav);
                    }
                }

            });

            // Columns are read by position: 1 question, 2 answer, 3 title, 4 favourite flag.
            // moveToFirst assumes the id matches a row.
            cursor1 = sql.rawQuery("SELECT QaID,Question,Answer,Title,Gender FROM WebSite_QaListDB22 WHERE QaID = ?", new String[]{id});
            cursor1.moveToFirst();
            String title = ConvertNumeric(cursor1.getString(3));
            txtTitle.setText(title);

            // Each part gets a red bold label from string resources, and its body goes through
            // ConvertNumeric so that digits display as Persian numerals.
            String question = "<html><body><font color=\"#FF0000\"><b>" + getResources().getString(R.string.question) + "</b></font>"
                    + ConvertNumeric(cursor1.getString(1)) + "<body></html>";

            String answer = "<html><body><font color=\"#FF0000\"><b>" + getResources().getString(R.string.detail) + "</b></font>"
                    + ConvertNumeric(cursor1.getString(2)) + "<body></html>";
            // The result of Html.fromHtml is what performSearch later reads back, so highlight
            // offsets refer to this rendered text and not to the raw HTML.
            String htmlAsString = "<br/>" + question + "<br/><br/>" + answer + "<br/><br/>";
            textView.setText(Html.fromHtml(htmlAsString));

            // Sets the starting icon from the stored flag; for any value other than 0 or 1 the
            // icon is left as the layout sets it.
            if (cursor1.getInt(4) == 0) {
                imgFav.setImageResource(R.drawable.unfav);
            } else if (cursor1.getInt(4) == 1) {
                imgFav.setImageResource(R.drawable.fav);
            }
            cursor1.close();

            if (!search.equals("null")) {
                // For example, "a b" with type 0 highlights "a" and "b" separately, while type 1
                // keeps the whole string as one term.
                if (searchType == 1) {
                    performSearch(ConvertSpecial(search).split("!@#$"));
                } else {
                    performSearch(ConvertSpecial(search).split(" "));
                }

            }

            // Replaces the system selection menu with the app's own copy, note and share items
            // that act on the selected text.
            textView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    MenuInflater inflater = getActivity().getMenuInflater();
                    inflater.inflate(R.menu.text_menu, menu);
                    return true;
                }

                // The system select-all, copy and share entries are removed so that only the
                // inflated custom items are offered.
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    menu.removeItem(android.R.id.selectAll);
                    menu.removeItem(android.R.id.copy);
                    menu.removeItem(android.R.id.shareText);
                    mode.setTitle("");
                    return true;
                }

                // Returns true once an item is handled; the note item returns false when the note
                // package is missing, after opening the page for that package instead.
                public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_item_copy:
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            // The selection is trimmed and comes from getSelectedText, so an
                            // unfocused view copies an empty string.
                            ClipData clip = ClipData.newPlainText("جامع", getSelectedText());
                            clipboard.setPrimaryClip(clip);
                            mode.finish();
                            return true;
                        case R.id.menu_item_note:
                            // Passes the selection, the title as "path" and the record id to the
                            // note package's add action, with a fixed source number and app name.
                            if (isPackageInstalled("mj.ghadir.note", getActivity())) {
                                Intent intent = new Intent("mj.ghadir.note.add_content");
                                intent.setType("text/plain");
                                intent.putExtra("fromApp", 6);
                                intent.putExtra("text", getSelectedText());
                                intent.putExtra("path", txtTitle.getText().toString());
                                intent.putExtra("app", "استفتائات");
                                intent.putExtra("other", String.valueOf(id));
                                startActivity(intent);
                                return true;
                            } else {
                                OpenAppPage();
                            }
                            break;
                        case R.id.menu_item_share:
                            shareIntent(getSelectedText());
                            return true;
                        default:
                            break;
                    }
                    return false;
                }

                public void onDestroyActionMode(ActionMode mode) {
                }
            });

            imgShare = (ImageButton) rootView.findViewById(R.id.imgShare);
            // Shares the title, then the whole displayed text with its highlights reduced to plain
            // text, followed by the app name and a link.
            imgShare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);

                    String shareString = txtTitle.getText().toString() + "\n" +
                            textView.getText().toString() + "\n\n" +
                            "نرم افزار استفتائات\n\n" +
                            "https://publisher.example";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share..."));
                }
            });
            return rootView;

        }

        @Override
        public void onDestroyView() {
            // Closes the fragment's own handle; the activity's handle is closed separately in
            // onDestroy.
            sql.close();
            super.onDestroyView();
        }

        // Highlights every occurrence of each term in the content text.
        public void performSearch(String[] args) {
            // The keyboard is hidden using whichever view currently has focus; if nothing has
            // focus, this step is skipped.
            View view1 = getActivity().getCurrentFocus();
            if (view1 != null) {
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            }

            // One spannable is shared by all the terms, so the highlights from earlier terms stay
            // in place while later terms are added. Both ConvertSpecial and ConvertNumeric replace
            // one character with one character, so offsets found in converted text are valid in s.
            Spannable s = new SpannableString(ConvertSpecial(textView.getText().toString()));
            for (int i = 0; i < args.length; i++) {
                // An empty term would match at every position forever.
                if (args[i].isEmpty()) {
                    continue;
                }
                arrayCount = new ArrayList<Integer>();
                // The term goes through ConvertNumeric to match the displayed digits and letters,
                // while the text goes through ConvertSpecial, which maps both Arabic yeh forms to
                // the Persian yeh.
                int indexOf = ConvertSpecial(textView.getText().toString()).indexOf(ConvertNumeric(args[i]));
                if (indexOf >= 0) {
                    arrayCount.add(indexOf);
                    // Each new search starts one character after the last match, so overlapping
                    // matches are found too. For example, "aa" in "aaa" matches at 0 and 1, and
                    // then -1 ends the loop.
                    while (indexOf >= 0) {
                        s.setSpan(new BackgroundColorSpan(Color.YELLOW), indexOf, indexOf + ConvertNumeric(args[i]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        indexOf = ConvertSpecial(textView.getText().toString()).indexOf(ConvertNumeric(args[i]), indexOf + 1);
                        arrayCount.add(indexOf);
                    }
                    // Setting the text on each term that is found keeps the view in step with the
                    // shared spannable.
                    textView.setText(s, TextView.BufferType.SPANNABLE);
                } else {
                    // A term that is not found shows a toast naming it and leaves the existing
                    // highlights as they are.
                    Toast.makeText(getActivity(), "عبارت « " + args[i] + " » یافت نشد", Toast.LENGTH_LONG).show();
                }
            }
        }

        /**
         * Returns text only while the view has focus; otherwise it returns an empty string.
         */
        private String getSelectedText() {
            String selectedText = "";
            CharSequence text = textView.getText();
            if (textView.isFocused()) {
                final int selStart = textView.getSelectionStart();
                final int selEnd = textView.getSelectionEnd();
                // Ordering and clamping at 0 handle selections made backwards and the -1 offsets
                // that TextView reports when there is no selection.
                int min = Math.max(0, Math.min(selStart, selEnd));
                int max = Math.max(0, Math.max(selStart, selEnd));
                selectedText = text.subSequence(min, max).toString().trim();
            }
            return selectedText;
        }

        /**
         * An empty selection shows the empty_text toast instead of opening the share chooser.
         */
        private void shareIntent(String text) {

            if (!text.equals("")) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
            } else {
                Toast.makeText(getActivity(), R.string.empty_text, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * GET_ACTIVITIES is passed only so the lookup has a flag; NameNotFoundException is what
         * signals that the package is absent.
         */
        private boolean isPackageInstalled(String packagename, Context context) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Opens the note package's page in the store app when that app is installed, and otherwise
         * opens a web page in whatever app handles ACTION_VIEW.
         */
        private void OpenAppPage() {
            if (isPackageInstalled("com.farsitel.bazaar", getActivity())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("bazaar://details?id=mj.ghadir.note"));
                intent.setPackage("com.farsitel.bazaar");
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String myUrl = "http://publisher.example/main.aspx?lid=0&typeinfo=27";
                intent.setData(Uri.parse(myUrl));
                startActivity(intent);

            }
        }
    }


    /**
     * Turns ASCII digits into Persian digits and the Arabic yeh and kaf into their Persian forms,
     * one character for one, so "12" becomes "۱۲" and the length stays the same. A null argument
     * throws.
     */
    public static String ConvertNumeric(String number) {
        return number.replace("0", "۰").replace("1", "۱").replace("2", "۲").replace("3", "۳").replace("4", "۴").replace("5", "۵")
                .replace("6", "۶").replace("7", "۷").replace("8", "۸").replace("9", "۹")
                .replace("ي", "ی").replace("ك", "ک");
    }

    /**
     * Maps both alef maksura and the Arabic yeh to the Persian yeh without changing the length, so
     * text and terms written with either letter still match.
     */
    public static String ConvertSpecial(String convertStr) {
        return convertStr.replace("ى", "ی").replace("ي", "ی");
    }

}
