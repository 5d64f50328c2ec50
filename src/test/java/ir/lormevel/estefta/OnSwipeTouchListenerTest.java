/*
 * Feeds synthetic down, move and up events to a swipe listener and appends the name of each swipe
 * callback that fires to one string, so a test can check both which swipes fired and their order.
 * Each fling starts at the origin, so the signs and sizes of dx and dy choose the direction.
 */
package ir.lormevel.estefta;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnSwipeTouchListenerTest {
    private String swiped = "";

    /**
     * onTouch is overridden to pass every event straight to the inherited gestureDetector; the
     * view argument is not used on this path, so fling can pass null.
     */
    private final OnSwipeTouchListener listener = new OnSwipeTouchListener(App.getContext()) {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        @Override
        public void onSwipeRight() {
            swiped += "right ";
        }

        @Override
        public void onSwipeLeft() {
            swiped += "left ";
        }

        @Override
        public void onSwipeTop() {
            swiped += "top ";
        }

        @Override
        public void onSwipeBottom() {
            swiped += "bottom ";
        }
    };

    /** A fling from (0, 0) to (dx, dy) in the given milliseconds. */
    private void fling(float dx, float dy, long ms) {
        long start = 1000;
        // All three events share one down time, and only their event times spread the gesture over
        // ms milliseconds, with the move at the halfway point.
        listener.onTouch(null, MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 0, 0, 0));
        listener.onTouch(null, MotionEvent.obtain(start, start + ms / 2, MotionEvent.ACTION_MOVE, dx / 2, dy / 2, 0));
        listener.onTouch(null, MotionEvent.obtain(start, start + ms, MotionEvent.ACTION_UP, dx, dy, 0));
    }

    @Test
    public void flingPastBothThresholdsSwipesAlongTheLargerAxis() {
        // Each fling covers enough distance fast enough, and the longer axis decides: 150 against
        // 120 gives right, 120 against 150 gives bottom, and a negative dy gives top because
        // screen y grows downward.
        fling(150, 120, 100);
        fling(-150, 40, 100);
        fling(40, -150, 100);
        fling(120, 150, 100);
        assertEquals("right left top bottom ", swiped);
    }

    @Test
    public void flingBelowEitherThresholdSwipesNowhere() {
        // A 90-pixel move in 10 ms is fast but too short, and 150 pixels over 2000 ms is long but
        // too slow, so neither one fires a callback.
        fling(90, 0, 10);
        fling(0, 150, 2000);
        assertEquals("", swiped);
    }
}
