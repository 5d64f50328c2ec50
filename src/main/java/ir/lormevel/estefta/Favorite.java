/*
 * Shows the marked entries in three steps. onCreate opens the bundled database once into sql and
 * sets up the list. Each onResume queries that connection again and puts a new adapter on the
 * list. onDestroy closes the connection. Android calls onCreate before any onResume, so sql is
 * open whenever the query runs.
 */
package ir.lormevel.estefta;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;

import ir.lormevel.estefta.estefta_a_entity.E_ListContent_Entity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favourite entries, those whose Gender is 1. The list is built again in onResume, so an
 * entry unmarked on the entry page is gone on return.
 */
public class Favorite extends Activity {
    TextView txtTitle, txtCount, emptyView;
    RecyclerView recList;
    SharedPreferences shp;
    /**
     * The one connection for this screen, kept open from onCreate until onDestroy and used by
     * every onResume.
     */
    SQLiteDatabase sql;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_list);
        Settings.setBackground(this);
        shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        // The second title of the main menu array; onResume copies this shown text into each entry
        // as its main title.
        txtTitle.setText(getResources().getStringArray(R.array.main_menu_item)[1]);
        txtCount = (TextView) findViewById(R.id.txtCount);
        emptyView = (TextView) findViewById(R.id.empty_view);
        recList = (RecyclerView) findViewById(R.id.cardList);
        recList.setLayoutManager(new LinearLayoutManager(this));

        // Same file name and version as the tests' Db helper opens, so rows the tests insert are
        // read here.
        DatabaseHelper myDbHelper = new DatabaseHelper(new Config("202218713828483.db", 1, this));
        try {
            // A failed copy is only printed; the database is opened below all the same.
            myDbHelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sql = myDbHelper.getWritableDatabase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<E_ListContent_Entity> result = new ArrayList<>();
        Cursor cursor = sql.rawQuery("SELECT QaID,Question,Answer,Title FROM WebSite_QaListDB22 WHERE Gender = ?", new String[]{"1"});
        while (cursor.moveToNext()) {
            E_ListContent_Entity ci = new E_ListContent_Entity();
            ci._QaID = cursor.getInt(0);
            ci._Question = cursor.getString(1);
            ci._Answer = cursor.getString(2);
            ci._Title = cursor.getString(3);
            ci._Main_Title = txtTitle.getText().toString();
            result.add(ci);
        }
        cursor.close();
        // The suffix is added before the conversion, so 0 rows read "۰ مدخل", with a Persian
        // digit.
        txtCount.setText(ListContent.ConvertNumeric(result.size() + " مدخل"));

        // Setting 1 takes the dark adapter; any other value, the default 0 included, takes the
        // light one.
        if (shp.getInt("setting_theme", 0) == 1) {
            recList.setAdapter(new Content_AdapterDark(result, getApplicationContext()));
        } else {
            recList.setAdapter(new Content_Adapter(result, getApplicationContext()));
        }
        recList.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        sql.close();
        super.onDestroy();
    }
}
