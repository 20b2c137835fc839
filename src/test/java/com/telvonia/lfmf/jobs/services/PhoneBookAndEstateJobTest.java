/*
 * Tests two service-tab features. The first opens the convenience phone book and checks that
 * tapping a store dials its number. The second changes the estate shown on the tab by picking it
 * on PlotActivity, which is started for a result and confirmed in a dialog. The choice is then
 * saved in preferences and handed back to HomeActivity, and a new home screen shows it again. Each
 * test resets the app first, and each creates its own user.
 */
package com.telvonia.lfmf.jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.conveniencePageDuct.view.ConveniencePageActivity;
import com.telvonia.lfmf.activity.plotDuct.view.PlotActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubserver.LfmfServer;

/** The convenience phone book, and choosing the estate the service tab shows. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookAndEstateJobTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    @Test
    public void phoneBookListsTheStoresAndATapDialsOne() throws Exception {
        HomeActivity home = Services.home(Services.freshMobile());
        Services.tab(home, R.id.ll_bottom_home);
        AppRun.click(home, R.id.rl_first_convenience_page);
        ConveniencePageActivity book = Services.next(home);
        // At least five rows means the store list has loaded; rows are counted by the adapter,
        // which includes any header rows.
        ListView list = Services.rows(book, R.id.swipe_convenience_page_item, 5);
        ScreenPrinter.print(book);
        assertTrue(ScreenPrinter.texts(book).containsAll(Arrays.asList("Lakeside Mart", "057188880001", "Laundry Express")));

        // Tapping the row at position 2 dials its number. The app only fills in the dialler and
        // never places the call itself.
        shadowOf(list).performItemClick(2);
        Intent dial = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057188880002", dial.getDataString());
    }

    @Test
    public void chosenEstateIsShownOnTheServiceTabAndKept() throws Exception {
        // Giving the user locks in two estates gives the picker two choices.
        LfmfServer.User user = Services.userWithLocks("E101", "E102");
        HomeActivity home = Services.home(user.mobile);
        Services.tab(home, R.id.ll_bottom_home);
        // The estate row is checked to be showing, since the tap below goes to it.
        assertTrue(home.findViewById(R.id.ll_first_plot).isShown());
        AppRun.click(home, R.id.ll_first_plot);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        PlotActivity plots = AppRun.open(pick.intent);
        ListView list = Services.rows(plots, R.id.slv_plot_item, 2);
        ScreenPrinter.print(plots);
        assertTrue(ScreenPrinter.texts(plots).containsAll(Arrays.asList("Lakeside Garden", "Riverside Court")));

        shadowOf(list).performItemClick(1);
        // Choosing a different estate asks for confirmation first. The dialog is found by the text
        // it shows, so another dialog cannot be taken for it.
        Dialog confirm = Services.dialog(Services.str(R.string.plot_cut));
        confirm.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        assertTrue(plots.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plots).getResultCode());
        // The estate is saved before the result reaches home, and this saved value is what a later
        // home screen reads.
        assertEquals("E102", Prefs.getInstance(plots).getString("ESTATE_ID", null));

        // Delivers the picker's result as the system would, so the label changes without the tab
        // reloading.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(plots).getResultIntent());
        assertEquals("Riverside Court", ((TextView) home.findViewById(R.id.tv_first_plot)).getText().toString());

        HomeActivity again = AppRun.open(new Intent(home, HomeActivity.class));
        Services.tab(again, R.id.ll_bottom_home);
        // Waits for the new home screen's tab to build its views before reading the kept label.
        Looping.until(() -> again.findViewById(R.id.tv_first_plot) != null);
        assertEquals("Riverside Court", ((TextView) again.findViewById(R.id.tv_first_plot)).getText().toString());
    }
}
