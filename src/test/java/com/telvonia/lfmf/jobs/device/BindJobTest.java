/*
 * Binds a lock to a new user by scanning its QR code, once from the empty home page and once from
 * the panel's menu, then checks the device record the server keeps. setUp takes from
 * server.knownDevices() the first entry, in the map's order, whose code is non-empty and whose
 * number has no device yet, and switches location on; tearDown removes any device with that number
 * so later tests can bind it again. search opens the address search from ApplyActivity and
 * delivers a location with only a city set. pick taps a row and passes the search screen's result
 * back to ApplyActivity by hand.
 */
package com.telvonia.lfmf.jobs.device;

import com.telvonia.lfmf.testing.AppRun;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.baidu.location.*;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.*;
import com.telvonia.lfmf.bean.CitysBean;
import com.telvonia.lfmf.testing.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import stubserver.LfmfServer;

/** Bind a lock by its QR code (no-device page, panel menu): GET_DEVICE_STATUS, ApplyActivity with SearchActivity/CityActivity, APPLY_DEVICE, INIT_CAMERA. */
@RunWith(RobolectricTestRunner.class)
public class BindJobTest {

    /**
     * Set when the test object is built, before setUp, so setUp can already read the server's
     * devices.
     */
    private final LfmfServer server = TestServer.get();
    private String number;
    private String code;

    /** A lock not bound yet; the phone's location services are on. */
    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        synchronized (server) {
            for (Map.Entry<String, String> e : server.knownDevices().entrySet()) {
                // The number == null check keeps only the first match; an empty code is skipped,
                // and a null device means nobody has bound that number yet.
                if (number == null && !e.getValue().isEmpty() && server.deviceByNumber(e.getKey()) == null) {
                    number = e.getKey();
                    code = e.getValue();
                }
            }
        }
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, 3);
    }

    /** Frees the lock again for other tests. */
    @After
    public void tearDown() {
        synchronized (server) {
            LfmfServer.Device d = server.deviceByNumber(number);
            if (d != null) {
                // Devices are keyed by their mId, so the record found by number is removed through
                // that id.
                server.devices.remove(d.mId);
            }
        }
    }

    /**
     * asked is a one-slot array used as an out parameter: the caller needs the IntentForResult
     * later to hand the result back.
     */
    private static ActivityController<SearchActivity> search(ApplyActivity apply, ShadowActivity.IntentForResult[] asked, String located) {
        AppRun.click(apply, R.id.rl_apply_address);
        asked[0] = shadowOf(apply).getNextStartedActivityForResult();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, asked[0].intent).setup();
        BDLocation at = new BDLocation();
        at.setCity(located);
        // The location is delivered after setup(), once the search screen is running; the
        // BDLocation carries only the city name.
        LocationClient.deliver(at);
        return search;
    }

    /** Picks a row; the search screen closes (and stops locating). */
    private static void pick(ApplyActivity apply, ShadowActivity.IntentForResult asked, ActivityController<SearchActivity> search, int row) {
        RecyclerView rv = search.get().findViewById(R.id.rv_search_item);
        // The row is found by adapter position, so it must already be bound on screen when this
        // runs.
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_address_item_content).performClick();
        shadowOf(apply).receiveResult(asked.intent, shadowOf(search.get()).getResultCode(), shadowOf(search.get()).getResultIntent());
        // The search screen is shut down after its result is passed on, which also ends its
        // locating.
        search.pause().stop().destroy();
    }

    @Test
    public void bindFromTheNoDevicePage() throws Exception {
        LfmfServer.User u = Locks.newUser();
        ActivityController<HomeActivity> homeCtl = Ui.home(u);
        HomeActivity home = homeCtl.get();
        AppRun.click(home, R.id.tv_blank_add_device);
        Ui.scan(home, "https://lock.example/wx/wxcode?m=" + number + "&v=" + code);
        // Coarse location is denied so ApplyActivity has to ask for it; granting it means no
        // location_permission toast follows.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ApplyActivity apply = Ui.open(home, ApplyActivity.class);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, AppRun.answerPermissionDialog(apply, true));
        assertNotEquals(apply.getString(R.string.location_permission), AppRun.lastToast());
        homeCtl.pause().stop();
        AppRun.type(apply, R.id.et_apply_contacts, "Li Lei");
        AppRun.click(apply, R.id.tv_apply_woman);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        ActivityController<SearchActivity> searchCtl = search(apply, asked, "Hangzhou");
        SearchActivity search = searchCtl.get();
        Looping.until(() -> Ui.shows(search, "Lakeside Garden"));
        AppRun.type(search, R.id.filter_edit_search_address, "Jade");
        Looping.until(() -> !Ui.shows(search, "Lakeside Garden") && Ui.shows(search, "Jade Garden"));
        // After filtering for "Jade", row 0 is Jade Garden.
        pick(apply, asked[0], searchCtl, 0);
        // houseNumber comes out as "2-1201": the cell "2" and room "1201" joined by a dash; the
        // "3" typed into et_apply_blood does not appear in it.
        AppRun.type(apply, R.id.et_apply_blood, "3");
        AppRun.type(apply, R.id.et_apply_cell, "2");
        AppRun.type(apply, R.id.et_apply_room, "1201");
        AppRun.click(apply, R.id.ll_apply_continue);
        Looping.until(apply::isFinishing);

        LfmfServer.Device d = server.deviceByNumber(number);
        assertEquals(u.userId, d.masterUserId);
        assertEquals("E112", d.estateId);
        assertEquals("2-1201", d.houseNumber);
        assertEquals("Li Lei", d.contactName);
        // No phone was typed here, so the contact mobile is the account's own mobile.
        assertEquals(u.mobile, d.contactMobile);
        assertTrue("INIT_CAMERA reached the server", d.cameraInit);
        // Home is restarted and resumed so the panel reloads and shows the new lock's alias.
        homeCtl.restart().start().resume();
        Looping.until(() -> Ui.shows(home, d.deviceAlias));
        Ui.print("panel after binding", home);
    }

    @Test
    public void panelMenuBindRefusesBadCodesAndEmptyFieldsAndTakesAnEstateOfAPickedCity() throws Exception {
        LfmfServer.User u = Locks.newUser();
        Locks.lock(u, "Back door", 55);
        HomeActivity home = Ui.panel(u, "Back door");
        // One URL is not a bind link and one has "v" with no value; both toast "设备不存在", read
        // without waiting, unlike the wrong code below, which needs Ui.waitToast.
        String[] bad = {"https://lock.example/shop?item=1", "https://lock.example/wx/wxcode?m=" + number + "&v"};
        for (String qr : bad) {
            Ui.menu(home, R.id.ll_dialog_pop_bind_device);
            Ui.scan(home, qr);
            assertEquals("设备不存在", AppRun.lastToast());
        }
        Ui.menu(home, R.id.ll_dialog_pop_bind_device);
        Ui.scan(home, "https://lock.example/wx/wxcode?m=" + number + "&v=0000");
        Ui.waitToast("wrong verify code");
        // A wrong verify code ends with a toast and ApplyActivity is never started.
        assertNull(Ui.started(home, ApplyActivity.class));

        Ui.menu(home, R.id.ll_dialog_pop_bind_device);
        Ui.scan(home, "https://lock.example/wx/wxcode?m=" + number + "&v=" + code);
        ApplyActivity apply = Ui.open(home, ApplyActivity.class);
        // Continuing with every field empty is refused with "请完善申请信息".
        AppRun.click(apply, R.id.ll_apply_continue);
        assertEquals("请完善申请信息", AppRun.lastToast());

        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        ActivityController<SearchActivity> searchCtl = search(apply, asked, "Hangzhou");
        SearchActivity search = searchCtl.get();
        RecyclerView rv = search.findViewById(R.id.rv_search_item);
        Looping.until(() -> rv.getAdapter().getItemCount() > 11);
        // The first page is 11 estates plus a footer row, 12 items; scrolling to the footer at
        // position 11 loads more, and 14 items means 13 estates plus the footer.
        assertEquals("11 estates and the footer", 12, rv.getAdapter().getItemCount());
        rv.smoothScrollToPosition(11);
        Looping.until(() -> rv.getAdapter().getItemCount() == 14);

        AppRun.click(search, R.id.tv_search_city);
        CityActivity city = Ui.open(search, CityActivity.class);
        ListView cities = city.findViewById(R.id.lv_city_item);
        Looping.until(() -> cities.getAdapter().getCount() == 3);
        // Shanghai's row is found by name rather than by a fixed position in the list of three
        // cities.
        int shanghai = 0;
        while (!"Shanghai".equals(((CitysBean) cities.getAdapter().getItem(shanghai)).getName())) {
            shanghai++;
        }
        cities.performItemClick(null, shanghai, shanghai);
        // The city screen's result is passed back to the search screen by hand, which reloads the
        // list for the new city.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, shadowOf(city).getResultCode(),
                shadowOf(city).getResultIntent());
        Looping.until(() -> Ui.shows(search, "Pudong Heights"));
        assertFalse("the old city's estates are gone", Ui.shows(search, "Lakeside Garden"));
        pick(apply, asked[0], searchCtl, 1);
        // the next search starts in the saved city and lists its estates once
        ActivityController<SearchActivity> again = search(apply, asked, "Hangzhou");
        Looping.until(() -> Ui.shows(again.get(), "Pudong Heights"));
        // Lets time pass with a condition that never holds, so a second load of the same city
        // would have time to arrive before the count is checked.
        Ui.advance(10, () -> false);
        // Three items, two estates and the footer, shows the saved city's estates are listed once
        // and not appended twice.
        assertEquals("2 estates and the footer", 3, ((RecyclerView) again.get().findViewById(R.id.rv_search_item)).getAdapter().getItemCount());
        pick(apply, asked[0], again, 1);

        AppRun.click(apply, R.id.tv_apply_woman);
        AppRun.type(apply, R.id.et_apply_phone, "12345");
        AppRun.click(apply, R.id.ll_apply_continue);
        // A five-digit phone fails the format check before any request, so no device exists for
        // the number yet.
        assertEquals("手机号格式不正确", AppRun.lastToast());
        assertNull(server.deviceByNumber(number));
        AppRun.type(apply, R.id.et_apply_phone, "13912345678");
        AppRun.click(apply, R.id.ll_apply_continue);
        Looping.until(apply::isFinishing);
        LfmfServer.Device d = server.deviceByNumber(number);
        // The estate is E202, from the second Shanghai row picked, and the typed phone replaces
        // the account's mobile as contact.
        assertEquals("E202", d.estateId);
        assertEquals("13912345678", d.contactMobile);
    }
}
