/*
 * Robolectric tests for the wallet reached from the Mine tab: its balance, the income detail, the
 * coupon list and the FAQ, plus the card bag and red packet detail screens started straight from
 * an Intent. wallet and balance are package-level helpers that PromotionJobTest also uses to reach
 * and read the wallet. replied waits on Robolectric's captured log, not on the screen, for the
 * coupon and card bag screens. Callers clear ShadowLog before opening such a screen, so a reply
 * logged earlier cannot count.
 */
package com.telvonia.lfmf.jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.PurseQuestionActivity;
import com.telvonia.lfmf.activity.cardBagDect.view.CardBagActivity;
import com.telvonia.lfmf.activity.discountDuct.view.view.DiscountActivity;
import com.telvonia.lfmf.activity.myPurseDuct.view.MyPurseActivity;
import com.telvonia.lfmf.activity.redPacketDetailDuct.view.RedPacketDetailActivity;
import com.telvonia.lfmf.activity.withdrawDetailDect.view.WithdrawDetailActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The wallet from Mine: balance, income detail, coupons, card bag, red packet detail and the FAQ. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    /**
     * Clears the app's static state left by an earlier test in this JVM.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /** Opens the wallet from the Mine tab and waits for its balance. */
    static MyPurseActivity wallet(HomeActivity home) throws Exception {
        Services.tab(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.ll_mine_my_purse);
        MyPurseActivity wallet = Services.next(home);
        // Waits until the balance text is no longer "0" before the wallet is returned.
        Looping.until(() -> !"0".equals(balance(wallet)));
        return wallet;
    }

    static String balance(MyPurseActivity wallet) {
        return ((TextView) wallet.findViewById(R.id.tv_my_purse_balance_value)).getText().toString();
    }

    /** True once the screen's list call has had its reply (the coupon and card bag screens only log it). */
    static boolean replied(String logTag) {
        // Returns true as soon as any entry under the tag has the message exactly "ok", and false
        // when the tag has no entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(logTag)) {
            if ("ok".equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void walletShowsBalanceIncomeDetailCouponsAndFaq() throws Exception {
        String mobile = Services.freshMobile();
        HomeActivity home = Services.home(mobile);
        // Adds one more income record to the fresh user on the server, with a zero amount, before
        // the wallet opens, so that the income detail loads it with the rest.
        Map<String, Object> plainDate = new HashMap<>();
        plainDate.put("balanceIntroduce", "Refund");
        plainDate.put("balanceDate", "2024-05-01");
        plainDate.put("accLast", 20.5);
        plainDate.put("balanceStatus", 1);
        plainDate.put("balanceMoney", 0.0);
        synchronized (Services.server()) {
            Services.server().userByMobile(mobile).balanceDetails.add(plainDate);
        }
        MyPurseActivity wallet = wallet(home);
        ScreenPrinter.print(wallet);
        assertEquals("20.5", balance(wallet));

        AppRun.click(wallet, R.id.rl_my_purse_income_detail);
        WithdrawDetailActivity income = Services.next(wallet);
        Services.rows(income, R.id.slv_withdraw_detail_item, 3);
        ScreenPrinter.print(income);
        List<String> rows = ScreenPrinter.texts(income);
        // The two credits, 15.5 and 5.0, add up to the shown balance of 20.5.
        assertTrue(rows.containsAll(Arrays.asList("Promotion reward", "+15.5", "Welcome bonus", "+5.0", "余额：20.5")));
        assertTrue(rows.containsAll(Arrays.asList("Refund", "2024-05-01")));

        // Clears the log so that replied sees only the coupon screen's reply and no earlier log
        // entry.
        ShadowLog.clear();
        AppRun.click(wallet, R.id.rl_my_purse_discount);
        DiscountActivity coupons = Services.next(wallet);
        Looping.until(() -> replied("00000000Discount======"));
        // Seven coupons are listed.
        assertEquals(7, ((ListView) coupons.findViewById(R.id.lv_discount_item)).getAdapter().getCount());

        AppRun.click(wallet, R.id.tv_my_purse_prompt);
        PurseQuestionActivity faq = Services.next(wallet);
        ScreenPrinter.print(faq);
        assertTrue(ScreenPrinter.texts(faq).toString().contains("如何提现"));
    }

    @Test
    public void cardBagAndRedPacketDetailWhichNothingOpensShowTheirScreens() throws Exception {
        HomeActivity home = Services.home(Services.freshMobile());
        ShadowLog.clear();
        // the login has expired meanwhile: the card bag logs in again and loads once more
        Services.server().expireSessions();
        // The card bag is opened straight from an Intent against the expired session, and the test
        // waits for its "ok" reply.
        CardBagActivity cards = AppRun.open(new android.content.Intent(home, CardBagActivity.class));
        Looping.until(() -> replied("00000000CardBag======="));
        ScreenPrinter.print(cards);

        RedPacketDetailActivity packets = AppRun.open(new android.content.Intent(home, RedPacketDetailActivity.class));
        ScreenPrinter.print(packets);
        // The red packet detail list holds five entries.
        assertEquals(5, ((ListView) packets.findViewById(R.id.lv_red_packet_item)).getAdapter().getCount());
    }
}
