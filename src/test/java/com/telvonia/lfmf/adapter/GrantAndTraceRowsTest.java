/*
 * Builds list rows from JSON replies parsed with Gson and checks the text and colours the adapters
 * put into them. A plain Robolectric activity supplies the resources and a FrameLayout parent. The
 * RecyclerView adapters are driven through createViewHolder and bindViewHolder, and the ListView
 * adapter through getView. The grant test gives the same instant in seconds to the one-time
 * adapter and in milliseconds to the repeating one and expects the same date from both, which
 * shows the time unit each adapter reads.
 */
package com.telvonia.lfmf.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.ExpressStatusBean;
import com.telvonia.lfmf.bean.OnceImpowerListBean;
import com.telvonia.lfmf.bean.RepeatImpowerListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/** List rows made from server replies: dates, names and status labels. */
@RunWith(RobolectricTestRunner.class)
public class GrantAndTraceRowsTest {

    /** 2024-03-07 12:00 local time. */
    private static final long MARCH_7_MILLIS = new GregorianCalendar(2024, 2, 7, 12, 0).getTimeInMillis();

    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its resources and theme
        // can inflate the row layouts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    /**
     * Two grants share one createDate. The first has an empty nickname and status 1, the second a
     * nickname and status 2, so the rows cover the name fallback and both status labels.
     */
    private String grants(long createDate) {
        return "{\"success\":1,\"data\":["
                + "{\"unlockUserNickname\":\"\",\"unlockUserMobile\":\"13800138000\",\"createDate\":" + createDate
                + ",\"todayTime\":\"08:00-12:00\",\"status\":1},"
                + "{\"unlockUserNickname\":\"小王\",\"unlockUserMobile\":\"13900139000\",\"createDate\":" + createDate
                + ",\"todayTime\":\"全天\",\"status\":2}]}";
    }

    private View bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        // Asks the adapter for the view type so that an adapter with more than one row kind gets
        // the matching holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void oneTimeGrantsTakeSecondsAndRepeatingGrantsMilliseconds() {
        // Divided by 1000 because the one-time reply carries seconds, and 03-07 below only comes
        // out if the adapter reads the value that way.
        OnceImpowerListBean once = new Gson().fromJson(grants(MARCH_7_MILLIS / 1000), OnceImpowerListBean.class);
        OnceImpowerAdapter onceAdapter = new OnceImpowerAdapter(activity, once.getData());
        View open = bind(onceAdapter, 0);
        assertEquals("03-07", text(open, R.id.tv_once_impower_item_date));
        // The empty nickname makes the row show the mobile number instead.
        assertEquals("13800138000", text(open, R.id.tv_once_impower_item_name));
        assertEquals("08:00-12:00", text(open, R.id.tv_once_impower_item_remark));
        assertEquals(activity.getString(R.string.unconpleted), text(open, R.id.tv_once_impower_item_status));
        View done = bind(onceAdapter, 1);
        assertEquals("小王", text(done, R.id.tv_once_impower_item_name));
        TextView doneStatus = done.findViewById(R.id.tv_once_impower_item_status);
        assertEquals(activity.getString(R.string.tv_receive_award_complete), doneStatus.getText().toString());
        assertEquals(color(R.color.primary_green), doneStatus.getCurrentTextColor());

        // The same helper with full milliseconds; the repeating adapter must produce the same
        // 03-07.
        RepeatImpowerListBean repeat = new Gson().fromJson(grants(MARCH_7_MILLIS), RepeatImpowerListBean.class);
        RepeatImpowerAdapter repeatAdapter = new RepeatImpowerAdapter(activity, repeat.getData());
        View repeatOpen = bind(repeatAdapter, 0);
        assertEquals("03-07", text(repeatOpen, R.id.tv_repeat_impower_item_date));
        assertEquals(activity.getString(R.string.unconpleted), text(repeatOpen, R.id.tv_repeat_impower_item_status));
        assertEquals(activity.getString(R.string.tv_receive_award_complete),
                text(bind(repeatAdapter, 1), R.id.tv_repeat_impower_item_status));
    }

    @Test
    public void parcelTraceMarksTheLatestStepAndFallsBackToTheRawTime() {
        // Steps arrive newest first, and only the first has an ftime.
        ExpressStatusBean trace = new Gson().fromJson("{\"success\":1,\"data\":{\"state\":\"0\",\"data\":["
                + "{\"time\":\"2024-05-21 10:00:00\",\"ftime\":\"2024-05-21 10:00\",\"context\":\"派送中\"},"
                + "{\"time\":\"2024-05-20 08:40:00\",\"context\":\"已揽件\"}]}}", ExpressStatusBean.class);
        ExpressStatusAdapter adapter = new ExpressStatusAdapter(activity, trace);
        ListView list = new ListView(activity);
        View latest = adapter.getView(0, null, list);
        View first = adapter.getView(1, null, list);
        assertEquals(2, adapter.getCount());
        assertEquals("派送中", text(latest, R.id.tv_express_status_item_content));
        // With an ftime the row shows it; without one, it shows the raw time, seconds included.
        assertEquals("2024-05-21 10:00", text(latest, R.id.tv_express_status_item_time));
        assertEquals("2024-05-20 08:40:00", text(first, R.id.tv_express_status_item_time));
        assertEquals(color(R.color.primary_green),
                ((TextView) latest.findViewById(R.id.tv_express_status_item_content)).getCurrentTextColor());
        assertEquals(color(R.color.primary_font_content),
                ((TextView) first.findViewById(R.id.tv_express_status_item_content)).getCurrentTextColor());
        // The timeline's line above the newest step and below the oldest is hidden, so the line
        // starts and ends at those dots.
        assertEquals(View.INVISIBLE, latest.findViewById(R.id.v_express_status_item_top_line).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.v_express_status_item_bottom_line).getVisibility());
    }
}
