package ir.lormevel.estefta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper: rows put into the bundled database through the app's own helper, and view texts. */
final class Db {
    static DatabaseHelper helper() {
        return new DatabaseHelper(new Config("202218713828483.db", 1, App.getContext()));
    }

    static void exec(String sql, Object... args) {
        // AsyncTasks run in line, so a test idles the main looper and sees their result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DatabaseHelper helper = helper();
        helper.getWritableDatabase().execSQL(sql, args);
        helper.close();
    }

    static void category(int id, String title, int parent, int order) {
        exec("INSERT INTO WebSite_CategoryDB22 (CategoryID,Title,ParentID,OrderView) VALUES (?,?,?,?)", id, title, parent, order);
    }

    /** An entry, related to each of the given categories. */
    static void entry(int id, String title, String question, String answer, int gender, int... categories) {
        exec("INSERT INTO WebSite_QaListDB22 (QaID,Title,Question,Answer,Gender) VALUES (?,?,?,?,?)", id, title, question, answer, gender);
        for (int category : categories) {
            exec("INSERT INTO WebSite_ReleatedDB22 (Item1ID,Item2ID) VALUES (?,?)", id, category);
        }
    }

    /** The favourite flag of entry id. */
    static int gender(int id) {
        DatabaseHelper helper = helper();
        long gender = DatabaseUtils.longForQuery(helper.getReadableDatabase(),
                "SELECT Gender FROM WebSite_QaListDB22 WHERE QaID = ?", new String[]{"" + id});
        helper.close();
        return (int) gender;
    }

    /** Starts the activity that intent names, as the host does. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen frame by frame for 600 ms, so that animations such as the drawer's run. */
    static void frames(Activity activity) {
        for (int i = 0; i < 20; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        }
    }

    /** The texts of the shown TextViews under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
