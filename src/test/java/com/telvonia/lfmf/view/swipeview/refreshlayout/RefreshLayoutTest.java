/*
 * Builds a RefreshLayout around a three-row ListView laid out at 480 by 800. It feeds the layout
 * whole touch gestures, counting load-listener calls and the list's footer views.
 */
package com.telvonia.lfmf.view.swipeview.refreshlayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Pull up at the end of the list loads more, once, until the screen ends the load. */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    private RefreshLayout layout;
    private ListView list;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RefreshLayout(activity);
        list = new ListView(activity);
        // Three one-line rows fill far less than 800 px, so the list is already at its end.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        layout.addView(list);
        activity.setContentView(layout);
        layout.setChildView(list);
        layout.setOnLoadListener(() -> loads++);
        layOut();
    }

    private void layOut() {
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    /**
     * One gesture at x = 100: down at fromY, a move to toY 50 ms later, and up there at 100 ms. A
     * smaller toY than fromY is a pull upward.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullUpAtTheEndLoadsOnceAndShowsTheFooterUntilTheLoadEnds() {
        // 600 to 100 is a 500 px pull upward.
        drag(600, 100);
        assertEquals(1, loads);
        // The load adds one footer to the list.
        assertEquals(1, list.getFooterViewsCount());

        drag(600, 100);
        assertEquals("no second load while one is running", 1, loads);

        // Ending the load removes the footer and lets the next pull load again.
        layout.setLoading(false);
        assertEquals(0, list.getFooterViewsCount());
        layOut();
        drag(600, 100);
        assertEquals(2, loads);
    }

    @Test
    public void pullDownATapOrARunningRefreshDoNotLoad() {
        // Neither a downward pull nor a 2 px move starts a load.
        drag(100, 600);
        drag(300, 298);
        assertEquals(0, loads);

        // A running refresh blocks the load and adds no footer.
        layout.setRefreshing(true);
        drag(600, 100);
        assertEquals(0, loads);
        assertEquals(0, list.getFooterViewsCount());
    }
}
