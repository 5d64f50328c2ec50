/*
 * Runs a text search over a bundled SQLite question-and-answer table and shows the matches as
 * cards. onCreate opens the database, applies the theme from shared preferences and wires up the
 * controls. Releasing the search button with at least two characters starts AsyncSearch, which
 * calls createList off the UI thread and hands the list to a light or dark adapter. The checked
 * radio button, kept in RadioID, decides whether the query text is matched as a whole phrase, as
 * any of its words or as all of its words. createList writes resultCount, which onPostExecute
 * later reads, and onDestroy closes the database connection that every search shares.
 */
package ir.lormevel.estefta.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;

import ir.lormevel.estefta.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    public static final String DIR_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String PACKAGE_NAME;
    /**
     * Path under the external storage root, built from DIR_SDCARD, which is resolved once when the
     * class loads.
     */
    public static final String DIR_DATABASE = DIR_SDCARD + "/Android/data/";

    /**
     * Cursors for the three query levels in createList: matching questions, their related ids and
     * category titles; each is closed in a finally block after use.
     */
    public Cursor cursor;
    public Cursor cursor_id;
    public Cursor cursor_final;

    public SQLiteDatabase sql;

    EditText editText;
    ImageView imgRadio;
    RadioGroup radioGroup;
    /**
     * 0 while the radio panel is hidden and 1 while it is shown; the imgRadio click handler flips
     * it on each click.
     */
    int layoutVisible = 0;
    /**
     * Starts as the whole-phrase option, so a search made before any radio change uses a single
     * LIKE; onCheckedChanged updates it.
     */
    int RadioID = R.id.rbNormal;
    RelativeLayout layoutRadio;
    Animation slide_in_bottom;
    RecyclerView recList;
    TextView tv;
    RelativeLayout rlBack;
    public ArrayAdapter adapter;
    Config config;
    Context context;
    /**
     * Set by createList on the worker thread and read by onPostExecute, which runs after it, for
     * the result count label.
     */
    int resultCount = 0;

    SharedPreferences shp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Theme 0 uses the light tiled background and theme 1 the dark one; any other value keeps
        // the layout's own background. onPostExecute reads the same setting to pick the adapter.
        if (shp.getInt("setting_theme", 0) == 0) {
            rlBack.setBackground(getResources().getDrawable(R.drawable.backrepeat));
        } else if (shp.getInt("setting_theme", 0) == 1) {
            rlBack.setBackground(getResources().getDrawable(R.drawable.backrepeat_dark));
        }

        context = this.getApplicationContext();

        config = new Config("202218713828483.db", 1, SearchActivity.this);
        DatabaseHelper mydb = new DatabaseHelper(config);
        // A failure here is only printed, so getWritableDatabase below still runs.
        try {
            mydb.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This single connection serves every search and is closed in onDestroy.
        sql = mydb.getWritableDatabase();

        editText = (EditText) findViewById(R.id.search);
        imgRadio = (ImageView) findViewById(R.id.imgRadio);

        slide_in_bottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
        // The animated icon marks the closed panel; opening the panel clears the animation and
        // closing it starts the animation again.
        imgRadio.startAnimation(slide_in_bottom);

        layoutRadio = (RelativeLayout) findViewById(R.id.LayoutRadio);


        imgRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutVisible == 0) {
                    layoutRadio.setVisibility(View.VISIBLE);
                    Animation layoutRadioOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_radio_layout);
                    layoutRadio.startAnimation(layoutRadioOpen);
                    layoutVisible = 1;
                    imgRadio.setImageResource(R.drawable.close_search);
                    imgRadio.clearAnimation();
                } else if (layoutVisible == 1) {
                    layoutRadio.setVisibility(View.GONE);
                    Animation layoutRadioClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.close_radio_layout);
                    layoutRadio.startAnimation(layoutRadioClose);
                    layoutVisible = 0;
                    imgRadio.setImageResource(R.drawable.open_search);
                    imgRadio.startAnimation(slide_in_bottom);
                }
            }
        });

        Button btnNow = (Button) findViewById(R.id.btnSearch);
        tv = (TextView) findViewById(R.id.text);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Gandom.ttf");
        btnNow.setTypeface(tf);
        tv.setTypeface(tf);

        recList = (RecyclerView) findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        radioGroup = (RadioGroup) findViewById(R.id.rgSearch);
        radioGroup.setOnCheckedChangeListener(this);
        recList.setLayoutManager(llm);

        btnNow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The count label is shown on any touch event once the text has two or more
                // characters, before the release is checked.
                if (editText.getText().length() >= 2) {
                    tv.setVisibility(View.VISIBLE);
                }
                // The search starts only on release, so one tap fires one AsyncSearch. Returning
                // true for a too-short query consumes the release; otherwise false leaves the
                // event to the button.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (editText.getText().length() < 2) {
                        Toast.makeText(SearchActivity.this, "لطفا بیش تر از یک کاراکتر جستجو کنید !", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {

                        // The keyboard is hidden first so it does not cover the result list.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SearchActivity.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        new AsyncSearch().execute(editText.getText());
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds a parameterised WHERE clause from the text and RadioID, runs it, and for each
     * matching row also looks up related ids and their category titles. Runs on the AsyncSearch
     * worker thread. An exception in the outer query is logged and ends the loop, and whatever was
     * collected so far is returned, possibly an empty list.
     */
    private List<StructSearch> createList(Editable Search) {
        resultCount = 0;
        List<StructSearch> result = new ArrayList<StructSearch>();
        String search_item = null;
        List<String> args = new ArrayList<String>();
        switch (RadioID) {
            case R.id.rbNormal:
                search_item = "Question like ?";
                // Example: "ab c" gives the single argument "%ab c%", so the phrase must appear
                // exactly as typed.
                args.add("%" + Search.toString() + "%");
                break;

            case R.id.rbOr:
                // Splitting on a single space keeps empty tokens from doubled or leading spaces.
                // They are skipped, since "%%" would match every non-null Question.
                String[] words_or = Pattern.compile(" ", Pattern.LITERAL).split(Search.toString());
                for (String s : words_or) {
                    if (s.isEmpty()) continue;
                    // search_item starts as null, so string concatenation gives "null or Question
                    // like ? ..."; SQLite reads that null as a NULL literal, and NULL OR x is true
                    // only when x is true, so a row matches when any word does.
                    search_item += " or Question like ?";
                    args.add("%" + s + "%");
                }
                break;

            case R.id.rbAnd:
                String[] words_and = Pattern.compile(" ", Pattern.LITERAL).split(Search.toString());
                for (String s : words_and) {
                    // Example: "a b" builds "null Question like ? and Question like ? and" with
                    // the arguments "%a%" and "%b%".
                    search_item += " Question like ? and";
                    args.add("%" + s + "%");
                }
                // drops the leading "null" and the trailing "and"
                search_item = search_item.substring(4, search_item.length() - 3);
                break;
        }
        try {
            // The words are bound as ? arguments, one per placeholder, in the order they were
            // appended.
            cursor = sql.rawQuery("SELECT * FROM WebSite_QaListDB22 WHERE " + search_item, args.toArray(new String[0]));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        StructSearch item = new StructSearch();
                        item.search = Search.toString();
                        // 1 makes the entry page highlight the whole phrase, 0 each word.
                        item.searchType = RadioID == R.id.rbNormal ? 1 : 0;

                        int id_Index = cursor.getColumnIndex("QaID");
                        item.Q_QaID = cursor.getInt(id_Index);

                        int question_Index = cursor.getColumnIndex("Question");
                        // Digits in the stored text are converted to Persian digits for display.
                        item.Q_Question = GetFarsiNumber(cursor.getString(question_Index));

                        int answer_Index = cursor.getColumnIndex("Answer");
                        item.Q_Answer = GetFarsiNumber(cursor.getString(answer_Index));

                        int title_Index = cursor.getColumnIndex("Title");
                        item.Q_Title = GetFarsiNumber(cursor.getString(title_Index));

                        // One StructSearch is built per question row, so several related ids add
                        // no extra entries: the inner loops overwrite R_Item2ID and C_Title,
                        // leaving the last related id and the last category title found.
                        cursor_id = sql.rawQuery("SELECT Item2ID FROM WebSite_ReleatedDB22 WHERE Item1ID =" + item.Q_QaID, null);

                        try {
                            if (cursor_id != null) {
                                if (cursor_id.moveToFirst()) {
                                    do {
                                        int Item2ID_id_Index = cursor_id.getColumnIndex("Item2ID");
                                        item.R_Item2ID = cursor_id.getInt(Item2ID_id_Index);

                                        // Only categories with a nonzero parentID count; if none
                                        // match, C_Title keeps the value from an earlier related
                                        // id or stays null.
                                        cursor_final = sql.rawQuery("SELECT Title FROM WebSite_CategoryDB22 WHERE CategoryID =" + item.R_Item2ID + " AND parentID != 0", null);
                                        try {
                                            if (cursor_final != null) {
                                                if (cursor_final.moveToFirst()) {
                                                    do {
                                                        int title_Index_ = cursor_final.getColumnIndex("Title");
                                                        item.C_Title = GetFarsiNumber(cursor_final.getString(title_Index_));
                                                    } while (cursor_final.moveToNext());
                                                }
                                            }
                                        } catch (Exception e) {
                                            Log.i("xxx", "You have an error");
                                        } finally {
                                            if (cursor_final != null)
                                                cursor_final.close();
                                        }
                                    } while (cursor_id.moveToNext());
                                }
                            }
                        } catch (Exception e) {
                            Log.i("xxx", "You have an error");
                        } finally {
                            if (cursor_id != null)
                                cursor_id.close();
                        }
                        // Each question is added once, after its related lookups finish, even if
                        // those lookups failed.
                        result.add(item);
                        resultCount++;
                    } while (cursor.moveToNext());
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Log.i("xxx", "You have an error");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate that every createList call uses.
        sql.close();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only records the choice; the next createList call reads it, so results already on screen
        // are not searched again.
        RadioID = checkedId;
    }

    private class AsyncSearch extends AsyncTask<Editable, Void, List<StructSearch>> {
        /**
         * Created together with the task, so each search gets its own dialog; it cannot be
         * cancelled and stays up until onPostExecute dismisses it.
         */
        ProgressDialog pd = new ProgressDialog(SearchActivity.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle("در حال جستجو...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected List<StructSearch> doInBackground(Editable... editables) {
            // Only the first Editable is used; onTouch always passes exactly one.
            return createList(editables[0]);
        }


        @Override
        public void onPostExecute(List<StructSearch> result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Both adapters are built, but only the one matching setting_theme is attached.
            ContactAdapter Adapter = new ContactAdapter(result, context);
            ContactAdapterDark AdapterDark = new ContactAdapterDark(result, context);
            if (shp.getInt("setting_theme", 0) == 0) {
                recList.setAdapter(Adapter);
            } else if (shp.getInt("setting_theme", 0) == 1) {
                recList.setAdapter(AdapterDark);
            }
            tv.setVisibility(View.VISIBLE);
            // The count and the label are joined before conversion, so 12 results show as "۱۲"
            // followed by the string resource.
            tv.setText(GetFarsiNumber(String.valueOf(resultCount) + " " + getResources().getString(R.string.result)));
        }
    }

    /**
     * Replaces each ASCII digit 0 to 9 with the Persian digit of the same value, one replace call
     * per digit, and leaves other characters unchanged; str must not be null because replace is
     * called on it.
     */
    public String GetFarsiNumber(String str) {
        str = str.replace("0", "۰");
        str = str.replace("1", "۱");
        str = str.replace("2", "۲");
        str = str.replace("3", "۳");
        str = str.replace("4", "۴");
        str = str.replace("5", "۵");
        str = str.replace("6", "۶");
        str = str.replace("7", "۷");
        str = str.replace("8", "۸");
        str = str.replace("9", "۹");
        return str;
    }
}
