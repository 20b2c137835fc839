/*
 * Robolectric tests that drive the promotion screens reached from the wallet against the stub
 * server, checking what each screen shows and what the server's user record holds afterwards. The
 * promotion helper opens the promotion screen from a wallet that WalletJobTest.wallet or the test
 * has already shown, then waits for its records and reward totals. The first test reads the totals
 * and records, taps records and opens the ranking. The second moves reward into the wallet through
 * the input checks and follows the new balance back to the wallet. The third shares the invite
 * link by SMS and QR code and switches the award tabs.
 */
package com.telvonia.lfmf.jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.GeneralizeRankActivity;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.ReceiveAwardActivity;
import com.telvonia.lfmf.activity.againstPurseDuct.view.AgainstPurseActivity;
import com.telvonia.lfmf.activity.myGeneralizeDuct.view.MyGeneralizeActivity;
import com.telvonia.lfmf.activity.myPurseDuct.view.MyPurseActivity;
import com.telvonia.lfmf.activity.recommendAwardDuct.RecommendAwardActivity;
import com.telvonia.lfmf.activity.withdrawDetailDect.view.WithdrawDetailActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.view.dialog.InfoDialog;
import com.telvonia.lfmf.zxing.util.QrCodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.LfmfServer;

/** Promotion rewards and records, moving rewards to the wallet, the ranking, invites and award tabs. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobTest {

    /**
     * Each test starts from a cleared app state, so Prefs and the click guard left by an earlier
     * test in the same JVM cannot change what it sees.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Expects the wallet to be the current screen, since the started promotion screen is taken
     * from it.
     */
    private static MyGeneralizeActivity promotion(MyPurseActivity wallet) throws Exception {
        AppRun.click(wallet, R.id.rl_my_purse_my_generalize);
        MyGeneralizeActivity promotion = Services.next(wallet);
        // Three records are expected here, and the first test taps the first and third of them.
        Services.rows(promotion, R.id.slv_my_genetal_item, 3);
        // The layout shows "0" until the reward reply, which comes apart from the records.
        Looping.until(() -> !"0".equals(text(promotion, R.id.tv_my_generalize_convert_price)));
        return promotion;
    }

    @Test
    public void rewardsRecordsAFrozenRecordsNoteAndTheRanking() throws Exception {
        HomeActivity home = Services.home(Services.freshMobile());
        MyGeneralizeActivity promotion = promotion(WalletJobTest.wallet(home));
        ScreenPrinter.print(promotion);
        assertEquals("12.0", text(promotion, R.id.tv_my_generalize_convert_price));
        assertEquals("35.5", text(promotion, R.id.tv_my_generalize_accumulate_price));
        assertEquals("3.0", text(promotion, R.id.tv_my_generalize_freeze_price));
        // A cancelled record with its masked mobile and amount appears among the rows.
        assertTrue(ScreenPrinter.texts(promotion).containsAll(Arrays.asList("137****1003", "Friend registered (cancelled)", "+3.0")));

        ListView records = promotion.findViewById(R.id.slv_my_genetal_item);
        // Counting the shown dialogs first is how tapping the first, ordinary record is proved to
        // open nothing: the count must stay the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(records).performItemClick(0);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The third record is the cancelled one, and tapping it shows an InfoDialog with the
        // invalid-record note.
        shadowOf(records).performItemClick(2);
        Dialog note = Services.dialog("推广记录已失效");
        assertTrue(note instanceof InfoDialog);

        AppRun.click(promotion, R.id.iv_my_generalize_generalize_rank);
        GeneralizeRankActivity rank = Services.next(promotion);
        ScreenPrinter.print(rank);
        // The ranking list holds seven entries.
        assertEquals(7, ((ListView) rank.findViewById(R.id.lv_generalize_rank_item)).getAdapter().getCount());
    }

    @Test
    public void movingRewardToTheWalletRefusesTooMuchAndTheWalletThenShowsIt() throws Exception {
        String mobile = Services.freshMobile();
        HomeActivity home = Services.home(mobile);
        Services.tab(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.ll_mine_my_purse);
        // The wallet is built through an ActivityController instead of taken as the next screen,
        // so the test can pause and stop it while promotion covers it, and later restart and
        // resume it so that it reloads the balance.
        ActivityController<MyPurseActivity> shown = Robolectric.buildActivity(MyPurseActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        MyPurseActivity wallet = shown.get();
        Looping.until(() -> "20.5".equals(WalletJobTest.balance(wallet)));
        MyGeneralizeActivity promotion = promotion(wallet);
        shown.pause().stop();
        AppRun.click(promotion, R.id.iv_my_generalize_deposit_purse);
        ShadowActivity.IntentForResult deposit = shadowOf(promotion).getNextStartedActivityForResult();
        // The move screen is started for a result with request code 10006, and the same intent is
        // handed back through receiveResult later in the test.
        assertEquals(10006, deposit.requestCode);
        AgainstPurseActivity move = AppRun.open(deposit.intent);
        ScreenPrinter.print(move);
        // Of the 12.0 reward, 3.0 is frozen, and the screen says so.
        assertEquals("有3.0元不可兑入钱包", text(move, R.id.tv_against_purse_freeze_account));

        // An empty amount is refused on the screen with the against_purse_no toast.
        AppRun.click(move, R.id.ll_against_purse_confirm);
        assertEquals(Services.str(R.string.against_purse_no), AppRun.lastToast());
        // 12.5 is more than the 12.0 convertible reward, so the screen refuses it with the
        // against_purse_bigger toast before any request is sent.
        AppRun.type(move, R.id.et_against_purse_account, "12.5");
        AppRun.click(move, R.id.ll_against_purse_confirm);
        assertEquals(Services.str(R.string.against_purse_bigger), AppRun.lastToast());
        // A lone "." is no amount and gets the same toast as an empty field.
        AppRun.type(move, R.id.et_against_purse_account, ".");
        AppRun.click(move, R.id.ll_against_purse_confirm);
        assertEquals(Services.str(R.string.against_purse_no), AppRun.lastToast());
        // "0" gets past the screen's checks, so the refusal toast here is the server's reply, and
        // the balance stays at 20.5.
        AppRun.type(move, R.id.et_against_purse_account, "0");
        AppRun.click(move, R.id.ll_against_purse_confirm);
        Looping.until(() -> "the amount exceeds the reward that can be moved".equals(AppRun.lastToast()));
        // The same user object is read again after the move without another lookup, so these
        // asserts see the server's changes to it.
        LfmfServer.User user = Services.server().userByMobile(mobile);
        assertEquals(20.5, user.balance, 0.001);

        // Moving 5 raises the balance from 20.5 to 25.5 and lowers the reward from 12.0 to 7.0.
        AppRun.type(move, R.id.et_against_purse_account, "5");
        AppRun.click(move, R.id.ll_against_purse_confirm);
        Looping.until(move::isFinishing);
        assertEquals(Services.str(R.string.against_purse_success), AppRun.lastToast());
        assertEquals(25.5, user.balance, 0.001);
        assertEquals(7.0, user.useAmount, 0.001);

        // The move screen's result code and intent go back to the promotion screen as the system
        // would deliver them, and the promotion screen then shows the reward as 7.0.
        shadowOf(promotion).receiveResult(deposit.intent, shadowOf(move).getResultCode(), shadowOf(move).getResultIntent());
        Looping.until(() -> "7.0".equals(text(promotion, R.id.tv_my_generalize_convert_price)));
        promotion.finish();
        // Restarting and resuming the stopped wallet makes it show the new balance of 25.5.
        shown.restart().resume();
        Looping.until(() -> "25.5".equals(WalletJobTest.balance(wallet)));
        AppRun.click(wallet, R.id.rl_my_purse_income_detail);
        WithdrawDetailActivity income = Services.next(wallet);
        Services.rows(income, R.id.slv_withdraw_detail_item, 3);
        assertTrue(ScreenPrinter.texts(income).containsAll(Arrays.asList("Promotion reward to wallet", "+5.0", "余额：25.5")));
    }

    @Test
    public void inviteByLinkOrQrCodeThroughTheShareBoardAndTheAwardTabs() throws Exception {
        HomeActivity home = Services.home(Services.freshMobile());
        Services.tab(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.rl_mine_recommend_award);
        RecommendAwardActivity invite = Services.next(home);
        // Registers an app for a smsto: SENDTO intent in the shadow package manager, so a query
        // for an SMS composer finds one when the share board's SMS choice is tapped.
        Intent composer = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.example.sms";
        sms.activityInfo.name = "Composer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(composer, sms);

        AppRun.click(invite, R.id.tv_recommend_award_share_invite);
        Dialog board = Services.dialog("短信");
        // The board lists six share targets, in this order.
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ", "QQ空间", "短信", "邮件"), Services.texts(board.getWindow().getDecorView()));
        Services.tapText(board.getWindow().getDecorView(), "短信");
        Intent sent = shadowOf(invite).getNextStartedActivity();
        String body = sent.getStringExtra("sms_body");
        // The link is taken as everything after the last newline of the SMS body. With no newline,
        // lastIndexOf gives -1, and the whole body is used.
        String url = body.substring(body.lastIndexOf('\n') + 1);
        assertTrue(body, body.startsWith(Services.str(R.string.invite_friend_title)));
        assertTrue(url, url.matches("http://.*/page/promotion\\?userId=.*"));
        assertEquals("promotion", Services.pageTitle(url));

        AppRun.click(invite, R.id.tv_recommend_award_share_qrcode);
        Dialog qrBoard = Services.dialog("微信朋友圈");
        // Tapping WeChat on the QR board shows the weixin_uninstall toast.
        Services.tapText(qrBoard.getWindow().getDecorView(), "微信");
        assertEquals(Services.str(R.string.weixin_uninstall), AppRun.lastToast());
        // Makes a 200 by 200 QR code from the same link with the app's QrCodeUtil and decodes its
        // pixels with ZXing, so the code must give back the exact link.
        Bitmap qr = QrCodeUtil.createQrCode(url, 200, 200);
        int[] pixels = new int[200 * 200];
        qr.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        assertEquals(url, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(200, 200, pixels)))).getText());

        AppRun.click(invite, R.id.rl_recommend_award_earn);
        ReceiveAwardActivity awards = Services.next(invite);
        // After the complete tab is tapped, only its label takes the primary red colour, and the
        // invited label does not.
        AppRun.click(awards, R.id.rl_receive_award_complete);
        int red = awards.getResources().getColor(R.color.primary_red);
        assertEquals(red, ((TextView) awards.findViewById(R.id.tv_receive_award_complete)).getCurrentTextColor());
        assertTrue(red != ((TextView) awards.findViewById(R.id.tv_receive_award_invited)).getCurrentTextColor());
    }
}
