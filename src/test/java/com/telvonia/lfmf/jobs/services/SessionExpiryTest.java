/*
 * Checks that the home-tab and mine-tab screens recover when the server has expired the login just
 * before they ask for data. Each step expires sessions on the server and opens or drives a screen.
 * It then waits on the main looper until that screen shows what its repeated request returned, so
 * a screen that did not log in again stalls and fails the wait. The final transfer moves 1.5 from
 * promotion earnings into the wallet and checks both totals on the server's user record.
 */
package com.telvonia.lfmf.jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.againstPurseDuct.view.AgainstPurseActivity;
import com.telvonia.lfmf.activity.myGeneralizeDuct.view.MyGeneralizeActivity;
import com.telvonia.lfmf.activity.myPurseDuct.view.MyPurseActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.LfmfServer;

/**
 * The server's "599" reply (login expired) on each screen of the service, wallet and promotion
 * jobs: the screen logs in again with the stored account and repeats its own request.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Before
    public void setUp() throws Exception {
        // Clears the static Prefs and click-guard state so this test starts as a freshly started
        // app process would.
        AppRun.reset();
    }

    /**
     * Expires the server's sessions right before the click, so the first request of the screen it
     * opens meets an expired login.
     */
    private static Activity open(Activity from, int id) throws Exception {
        Services.server().expireSessions();
        AppRun.click(from, id);
        return Services.next(from);
    }

    @Test
    public void afterTheLoginExpiresEachScreenLogsInAgainAndShowsItsData() throws Exception {
        LfmfServer.User user = Services.userWithLocks("E103");
        user.balance = 8.5;
        user.useAmount = 4;
        HomeActivity home = Services.home(user.mobile);
        Services.tab(home, R.id.ll_bottom_home);

        Activity delivery = open(home, R.id.rl_first_express_query);
        // Expiring again means the query request, not only the screen's opening load, must go
        // through the re-login.
        Services.server().expireSessions();
        AppRun.type(delivery, R.id.et_delivery_query, "SF1234567890");
        Services.idle(delivery, 1100);
        Services.rows(delivery, R.id.slv_delivery_item, 4);
        Services.rows(open(home, R.id.rl_first_convenience_page), R.id.swipe_convenience_page_item, 5);
        Services.rows(open(home, R.id.ll_first_more), R.id.swipe_life_news_more_item, 8);
        Activity plots = open(home, R.id.ll_first_plot);
        Services.rows(plots, R.id.slv_plot_item, 1);
        assertTrue(ScreenPrinter.texts(plots).contains("Plum Blossom Park"));

        Services.tab(home, R.id.ll_bottom_mine);
        MyPurseActivity wallet = (MyPurseActivity) open(home, R.id.ll_mine_my_purse);
        // The screen shows 8.5 only once the balance request, repeated after the re-login, has
        // come back.
        Looping.until(() -> "8.5".equals(WalletJobTest.balance(wallet)));
        Activity income = open(wallet, R.id.rl_my_purse_income_detail);
        Looping.until(() -> income.findViewById(R.id.rl_withdraw_detail_empty).isShown());
        // Clears the log so the reply check below only sees lines written after this point, by the
        // discount screen.
        ShadowLog.clear();
        open(wallet, R.id.rl_my_purse_discount);
        Looping.until(() -> WalletJobTest.replied("00000000Discount======"));

        MyGeneralizeActivity promotion = (MyGeneralizeActivity) open(wallet, R.id.rl_my_purse_my_generalize);
        TextView usable = promotion.findViewById(R.id.tv_my_generalize_convert_price);
        // The useAmount of 4 set above is shown as "4.0".
        Looping.until(() -> "4.0".equals(usable.getText().toString()));
        Services.rows(promotion, R.id.slv_my_genetal_item, 0);
        AppRun.click(promotion, R.id.iv_my_generalize_deposit_purse);
        AgainstPurseActivity move = AppRun.open(shadowOf(promotion).getNextStartedActivityForResult().intent);
        AppRun.type(move, R.id.et_against_purse_account, "1.5");
        Services.server().expireSessions();
        AppRun.click(move, R.id.ll_against_purse_confirm);
        Looping.until(move::isFinishing);
        // 8.5 + 1.5 = 10.0 in the wallet and 4 − 1.5 = 2.5 left to use, so the transfer went
        // through exactly once despite the expired login.
        assertEquals(10.0, user.balance, 0.001);
        assertEquals(2.5, user.useAmount, 0.001);
    }
}
