/*
 * Walks the app's content and web screens against the stub server: the news list with cursor
 * paging and its news page, the home banner, the house-price and find-house pages, the points mall
 * and orders web pages, the order page's photo request, and the auto-start help reached after the
 * home guide. Each test starts from Services.home, clicks a control, opens the next started
 * activity with Services.next and reads the URL its WebView loaded with Services.loaded;
 * Services.pageTitle gives the title for such a URL.
 */
package com.telvonia.lfmf.jobs.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.MyOrderActivity;
import com.telvonia.lfmf.activity.SelfStartingActivity;
import com.telvonia.lfmf.activity.bannerDuct.view.BannerActivity;
import com.telvonia.lfmf.activity.findHouseDuct.view.FindHouseActivity;
import com.telvonia.lfmf.activity.integralShopDuct.view.IntegralShopActivity;
import com.telvonia.lfmf.activity.lifeNewsMoreDuct.view.LifeNewsMoreActivity;
import com.telvonia.lfmf.activity.liveNewsDetailDuct.view.LiveNewsDetailActivity;
import com.telvonia.lfmf.activity.onlineBuy.OnlineBuyActivity;
import com.telvonia.lfmf.activity.qreryHousePriceDuct.view.QreryHousePriceActivity;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.bean.LifeInfoBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.LfmfServer;

/** News with cursor paging, news and banner pages, the web pages, orders and the auto-start help. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndPagesJobTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    @Test
    public void newsListPagesOnByCursorAndOpensTheNewsPage() throws Exception {
        // Waiting for a known news title means the home tab's first news page has arrived before
        // "more" is clicked.
        HomeActivity home = Services.home(Services.freshMobile());
        Services.tab(home, R.id.ll_bottom_home);
        Looping.until(() -> ScreenPrinter.texts(home).contains("Detection photos explained"));
        AppRun.click(home, R.id.ll_first_more);
        LifeNewsMoreActivity news = Services.next(home);
        ListView list = Services.rows(news, R.id.swipe_life_news_more_item, 8);
        ScreenPrinter.print(news);
        assertEquals(8, list.getAdapter().getCount());

        // Selecting the eighth row puts the list at its end, so the pull-up below loads the next
        // page from the cursor.
        list.setSelection(7);
        Services.idle(news, 100);
        Services.pullUp(news.findViewById(R.id.srl_life_news_more_refresh));
        Looping.until(() -> list.getAdapter().getCount() >= 12);
        Services.idle(news, 100);
        // The second page adds four rows, twelve in all, and item 11, the last, is the expected
        // title.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Keeping your smart lock charged", ((LifeInfoBean.DataBean) list.getAdapter().getItem(11)).getTitle());
        list.setSelection(11);
        Services.idle(news, 100);
        Services.pullUp(news.findViewById(R.id.srl_life_news_more_refresh));
        // With no further page a second pull-up only shows the last-page toast.
        assertEquals(Services.str(R.string.last_page), AppRun.lastToast());

        // The first row opens BannerActivity on that news item's page, "/page/news/112".
        shadowOf(list).performItemClick(0);
        BannerActivity page = Services.next(news);
        String url = Services.loaded(page, R.id.wv_banner_web);
        assertTrue(url, url.endsWith("/page/news/112"));
        assertEquals("News 112", Services.pageTitle(url));

        // Passed the same URL as its BANNER_URL extra, the detail screen loads it unchanged.
        LiveNewsDetailActivity detail = AppRun.open(new Intent(news, LiveNewsDetailActivity.class).putExtra("BANNER_URL", url));
        assertEquals(url, Services.loaded(detail, R.id.wv_live_news_web));
    }

    @Test
    public void bannerOpensOnlineBuyAndHousePagesUseTheirSettings() throws Exception {
        HomeActivity home = Services.home(Services.freshMobile());
        Services.tab(home, R.id.ll_bottom_home);
        ConvenientBanner<?> banner = home.findViewById(R.id.cb_first_banner);
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        // Waits until the banner's page container holds pages before clicking the first one.
        Looping.until(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        // The banner starts its page for a result; the URL loaded must be that Intent's PAY_URL
        // extra, one of banners 1 to 3.
        ShadowActivity.IntentForResult buy = shadowOf(home).getNextStartedActivityForResult();
        OnlineBuyActivity shop = AppRun.open(buy.intent);
        String url = Services.loaded(shop, R.id.wv_online_buy_web);
        assertTrue(url, url.matches(".*/page/banner/[123]"));
        assertEquals(buy.intent.getStringExtra("PAY_URL"), url);

        // The user id is looked up on the server from the mobile kept under USER_NAME, so the
        // query pages' URLs can be checked against it.
        String userId = Services.server().userByMobile(
                Prefs.getInstance(home).getString("USER_NAME", null)).userId;
        AppRun.click(home, R.id.rl_first_house_price_query);
        QreryHousePriceActivity price = Services.next(home);
        url = Services.loaded(price, R.id.wv_qrery_house_price_page);
        // Each house page loads its configured base URL with "?userId=" and the id, then further
        // parameters after "&".
        assertTrue(url, url.startsWith(ConfigHelper.getValue(ConfigType.QUERY_HOUSE_PRICE_URL.name()) + "?userId=" + userId + "&"));
        assertEquals("housePrice", Services.pageTitle(url));

        AppRun.click(home, R.id.rl_first_house_query);
        FindHouseActivity find = Services.next(home);
        url = Services.loaded(find, R.id.wv_find_house_page);
        assertTrue(url, url.startsWith(ConfigHelper.getValue(ConfigType.FIND_HOUSE_URL.name()) + "?userId=" + userId + "&"));
        assertEquals("findHouse", Services.pageTitle(url));
    }

    @Test
    public void pointsMallAndOrdersLoadTheirPagesAndAnAlipayPaymentStaysUnpaid() throws Exception {
        HomeActivity home = Services.home(Services.freshMobile());
        Services.tab(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.rl_mine_integral_shop);
        IntegralShopActivity mall = Services.next(home);
        assertEquals(ServerConfig.INTEGRAL_SHOP, Services.loaded(mall, R.id.wv_integral_shop_page));
        assertEquals("integralmall", Services.pageTitle(ServerConfig.INTEGRAL_SHOP));

        AppRun.click(home, R.id.ll_mine_my_order);
        MyOrderActivity orders = Services.next(home);
        assertEquals(ServerConfig.MY_ORDER, Services.loaded(orders, R.id.wv_my_order_page));
        WebView web = orders.findViewById(R.id.wv_my_order_page);
        // Returning true means the WebView does not follow the payment cashier URL itself; after
        // idling, the order page is still loaded, so nothing was paid.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://mclient.alipay.com/cashier/mobilepay.htm?order=1"));
        Services.idle(orders, 100);
        assertEquals(ServerConfig.MY_ORDER, Services.loaded(orders, R.id.wv_my_order_page));
        AppRun.click(orders, R.id.rl_my_order_back);
        assertTrue(orders.isFinishing());
    }

    /** The order page asks for a photo, the user picks the camera and refuses it: the page gets its answer of none. */
    @Test
    public void orderPagePhotoRequestIsAnsweredWhenTheCameraIsRefused() throws Exception {
        HomeActivity home = Services.home(Services.freshMobile());
        Services.tab(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.ll_mine_my_order);
        MyOrderActivity orders = Services.next(home);
        // The camera is denied before the chooser opens, so the request below is refused.
        shadowOf(orders.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        WebView web = orders.findViewById(R.id.wv_my_order_page);
        List<Uri[]> answers = new ArrayList<>();
        // true means the page's chooser is handled by the app; whatever it answers lands in
        // answers through the callback.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Services.idle(orders, 100);
        // Only the camera permission is asked for, and refusing it must answer the page once, with
        // null for no files.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, AppRun.answerPermissionDialog(orders, false));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void autoStartHelpOpensAfterTheGuideAndItsConfigButtonOpensTheSettings() throws Exception {
        LfmfServer.User user = Services.userWithLocks("E101");
        HomeActivity home = Services.home(user.mobile);
        ViewGroup root = (ViewGroup) home.getWindow().getDecorView();
        // The user has a lock, so the home guide shows three steps; each is the decor view's last
        // child and is dismissed with a down and up touch.
        for (int step = 0; step < 3; step++) {
            Looping.until(() -> root.getChildAt(root.getChildCount() - 1).getClass().getName().contains("GuideBuilder"));
            View guide = root.getChildAt(root.getChildCount() - 1);
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        Dialog prompt = Services.dialog(Services.str(R.string.tv_self_starting_see_course));
        // The prompt's cancel button is what leads on to the auto-start help screen here.
        prompt.findViewById(R.id.rl_self_starting_cancel).performClick();
        Looping.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        SelfStartingActivity help = Services.next(home);
        String url = Services.loaded(help, R.id.wv_self_starting_web);
        assertTrue(url, url.contains("/page/autostart"));
        // AUTO_START reads false once the help has opened, with true as the default if it were
        // unset.
        assertFalse(Prefs.getInstance(help).getValue("AUTO_START", true));

        AppRun.click(help, R.id.tv_self_starting_config);
        Intent settings = shadowOf(help).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The config button opens the system's app details settings for this app, as a "package:"
        // URI of its own package name.
        assertEquals("package:" + help.getPackageName(), settings.getDataString());
    }
}
