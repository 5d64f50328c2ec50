package ir.lormevel.estefta;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Db.idle();
        return activity;
    }

    @Test
    public void startShowsTopLevelCategoriesInOrder() {
        Db.category(1, "Prayer 2", 0, 2);
        Db.category(2, "Fasting", 0, 1);
        Db.category(3, "Child", 1, 1);
        MainActivity activity = start();
        assertEquals(Arrays.asList("•", "Fasting", "▸", "Prayer ۲"), Db.texts(activity.containerView));
    }
}
