/*
 * Wraps a plain three-row adapter in LoadMoreAdapter and checks that the wrapper reports the rows
 * plus one footer at the end. It also checks that row positions pass through to the inner adapter,
 * insert notices are forwarded unchanged, and the footer's views follow the load state. View
 * holders are created and bound through the adapter's public calls, as RecyclerView would do, so
 * no RecyclerView is needed.
 */
package com.telvonia.lfmf.view.loadmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The footer row after the list: spinner while loading, nothing once loaded, a notice at the end. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    /**
     * A mutable list, so a row can be added mid-test.
     */
    private final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
    private RecyclerView.Adapter<RecyclerView.ViewHolder> rowAdapter;
    private LoadMoreAdapter adapter;
    private FrameLayout parent;

    @Before
    public void setUp() {
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        rowAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(group.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        adapter = new LoadMoreAdapter(rowAdapter);
    }

    /**
     * Sets the state first, then builds and binds the holder at the last position, which is the
     * footer's.
     */
    private View footerIn(int state) {
        adapter.setLoadState(state);
        int position = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder footer = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(footer, position);
        return footer.itemView;
    }

    @Test
    public void footerShowsTheLoadState() {
        View loading = footerIn(LoadMoreAdapter.LOADING);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.pb_load_more_loading).getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.tv_load_more_loading).getVisibility());
        // LOADING shows the spinner and its text and hides the end notice.
        assertEquals(View.GONE, loading.findViewById(R.id.tv_load_more_end).getVisibility());

        View end = footerIn(LoadMoreAdapter.LOADING_END);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals(View.GONE, end.findViewById(R.id.pb_load_more_loading).getVisibility());
        // LOADING_END swaps them: the spinner is hidden and the end notice shown.
        assertEquals(View.VISIBLE, end.findViewById(R.id.tv_load_more_end).getVisibility());

        // After a completed load the footer is INVISIBLE, so it keeps its space but shows nothing.
        assertEquals(View.INVISIBLE, footerIn(LoadMoreAdapter.LOADING_COMPLETE).getVisibility());
    }

    @Test
    public void rowsPassThroughAndNewRowsPushTheFooterDown() {
        // Three rows plus the footer make 4.
        assertEquals(4, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("b", ((TextView) row.itemView).getText().toString());

        final int[] inserted = new int[2];
        // The observer sits on the wrapper, while the notice below comes from the inner adapter,
        // so this checks the forwarding.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        rows.add("d");
        rowAdapter.notifyItemInserted(3);
        // Rows come first, so inner position 3 is also the wrapper's position 3, with a count of
        // 1.
        assertEquals(3, inserted[0]);
        assertEquals(1, inserted[1]);
        // Four rows plus the footer; the footer moved from position 3 to 4.
        assertEquals(5, adapter.getItemCount());
        assertEquals("the new row is a row", adapter.getItemViewType(0), adapter.getItemViewType(3));
        assertNotEquals("the footer is last", adapter.getItemViewType(0), adapter.getItemViewType(4));
    }
}
