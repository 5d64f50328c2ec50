package ir.lormevel.estefta;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app in its host: Robolectric starts the manifest's launcher activity on the bundled
 * database and prints what its screen shows. Not a test; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = App.getContext().getPackageManager().getLaunchIntentForPackage(App.getContext().getPackageName());
        Activity activity = Db.start(launch);
        System.out.println("\n" + activity.getClass().getSimpleName() + " shows:");
        for (String text : Db.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
