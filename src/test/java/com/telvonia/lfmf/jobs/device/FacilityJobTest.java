/*
 * Drives FacilityDetailActivity and the screens it opens against the stub server, reaching it
 * either from the panel's pop menu or from the Mine tab. Home and detail controllers are paused,
 * stopped and resumed by hand when one screen opens another. Screens started for a result get
 * their result back through receiveResult. Each test checks the server's own state besides toasts
 * and texts: the device map, the alias, the family list and the stored repair reports. backHome
 * ends the unbind and leave tests by returning to Home and waiting until it shows the no-device
 * page.
 */
package com.telvonia.lfmf.jobs.device;

import com.telvonia.lfmf.testing.AppRun;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.widget.*;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.*;
import com.telvonia.lfmf.activity.alterDeviceNameDuct.view.AlterDeviceNameActivity;
import com.telvonia.lfmf.activity.facilityDetailDuct.view.FacilityDetailActivity;
import com.telvonia.lfmf.testing.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;

import javax.imageio.ImageIO;

import stubserver.LfmfServer;

/** Device detail from the panel menu and from Mine: info, rename, unbind by SMS code, leave a family lock, fault report. */
@RunWith(RobolectricTestRunner.class)
public class FacilityJobTest {

    /**
     * The field initialiser runs before setUp's reset; the same server object is read throughout
     * the test.
     */
    private final LfmfServer server = TestServer.get();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /**
     * Each call opens a new unbind dialog, types the code and confirms, so an earlier dialog's
     * state is not reused.
     */
    private static void unbindWith(FacilityDetailActivity detail, String code) {
        AppRun.click(detail, R.id.tv_facility_detail_unbind);
        ((EditText) Ui.dialog().findViewById(R.id.et_unbind_device_sms)).setText(code);
        Ui.dialog().findViewById(R.id.rl_unbind_device_confirm).performClick();
    }

    /** Leaves the detail screen for the Home screen it started, which then shows the no-device page. */
    private static void backHome(ActivityController<HomeActivity> homeCtl, ActivityController<FacilityDetailActivity> detailCtl)
            throws Exception {
        // Takes the Home intent the detail screen started, then destroys the detail screen.
        Intent back = Ui.next(detailCtl.get(), HomeActivity.class);
        detailCtl.pause().stop().destroy();
        // The intent is delivered to the Home screen that already exists, and restart, start and
        // resume follow in the order a returning activity goes through.
        homeCtl.newIntent(back).restart().start().resume();
        Looping.until(() -> Ui.shows(homeCtl.get(), "添加设备"));
    }

    @Test
    public void adminRenamesTheLockAndUnbindsItWithAnSmsCode() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 55);
        ActivityController<HomeActivity> homeCtl = Ui.home(u);
        HomeActivity home = homeCtl.get();
        Looping.until(() -> Ui.shows(home, "Back door"));
        // Home is paused and stopped before the detail screen is built, so its later resume or new
        // intent makes it refresh.
        Ui.menu(home, R.id.ll_dialog_pop_func_config);
        homeCtl.pause().stop();
        ActivityController<FacilityDetailActivity> detailCtl = Robolectric.buildActivity(FacilityDetailActivity.class,
                Ui.next(home, FacilityDetailActivity.class)).setup();
        FacilityDetailActivity detail = detailCtl.get();
        // Waits until the server's data has arrived: the device number and the text 管理员.
        Looping.until(() -> Ui.shows(detail, d.deviceNumber) && Ui.shows(detail, "管理员"));
        assertTrue(Ui.shows(detail, "Lakeside Garden2-1201"));
        Ui.print("device detail", detail);

        AppRun.click(detail, R.id.rl_facility_detail_alter_name);
        // Rename is started for a result. The rename screen is built from that exact intent, and
        // its result is handed back to the detail screen below.
        ShadowActivity.IntentForResult toRename = shadowOf(detail).getNextStartedActivityForResult();
        AlterDeviceNameActivity rename = Robolectric.buildActivity(AlterDeviceNameActivity.class, toRename.intent).setup().get();
        AppRun.type(rename, R.id.et_alter_device_name_name, "Gate");
        AppRun.click(rename, R.id.tv_alter_device_name_save);
        Looping.until(rename::isFinishing);
        // Saving writes the alias to the server before the rename screen finishes.
        assertEquals("Gate", d.deviceAlias);
        shadowOf(detail).receiveResult(toRename.intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        // The new name shows on both the detail screen and the Home screen behind it.
        Looping.until(() -> Ui.shows(detail, "Gate") && Ui.shows(home, "Gate"));

        // An empty code is refused with a toast.
        unbindWith(detail, "");
        assertEquals("请输入数据验证码", AppRun.lastToast());
        AppRun.click(detail, R.id.tv_facility_detail_unbind);
        Dialog unbind = Ui.dialog();
        // The timer button asks the server to send a code to the user's mobile. This dialog is
        // then dismissed, and unbindWith opens fresh ones.
        unbind.findViewById(R.id.tbtn_unbind_device_time).performClick();
        Looping.until(() -> server.smsCode(u.mobile) != null);
        unbind.dismiss();
        String code = server.smsCode(u.mobile);
        // Uses a code certain to be wrong: 000000, or 111111 when the real code is 000000.
        unbindWith(detail, code.equals("000000") ? "111111" : "000000");
        Ui.waitToast("wrong or expired SMS code");
        // The lock stays on the server after the wrong code and is removed only after the right
        // one.
        assertTrue(server.devices.containsKey(d.mId));
        unbindWith(detail, code);
        Ui.waitToast("设备已解绑");
        assertFalse(server.devices.containsKey(d.mId));
        backHome(homeCtl, detailCtl);
    }

    @Test
    public void familyMemberLeavesTheLockFromMine() throws Exception {
        LfmfServer.User member = Locks.newUser();
        // The lock belongs to a second new user, and the member is only added to its family.
        LfmfServer.Device d = Locks.lock(Locks.newUser(), "Front gate", 70);
        Locks.family(d, member);
        ActivityController<HomeActivity> homeCtl = Ui.home(member);
        HomeActivity home = homeCtl.get();
        Looping.until(() -> Ui.shows(home, "Front gate"));
        AppRun.click(home, R.id.ll_bottom_mine);
        // The Mine page is built after the tab click, so the test waits for its facility row to
        // exist.
        Looping.until(() -> home.findViewById(R.id.ll_mine_my_facility) != null);
        AppRun.click(home, R.id.ll_mine_my_facility);
        homeCtl.pause().stop();
        ActivityController<FacilityDetailActivity> detailCtl = Robolectric.buildActivity(FacilityDetailActivity.class,
                Ui.next(home, FacilityDetailActivity.class)).setup();
        FacilityDetailActivity detail = detailCtl.get();
        // For a family member the detail shows 家人 and 退出家庭 where an admin sees the unbind
        // controls.
        Looping.until(() -> Ui.shows(detail, "家人") && Ui.shows(detail, "退出家庭") && Ui.shows(detail, d.deviceNumber));
        Ui.print("member's device detail", detail);

        AppRun.click(detail, R.id.tv_facility_detail_unbind);
        Ui.dialog().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        Ui.waitToast("已退出家庭");
        // Leaving only empties the family list; the lock itself stays on the server.
        assertTrue(d.family.isEmpty() && server.devices.containsKey(d.mId));
        backHome(homeCtl, detailCtl);
    }

    @Test
    public void faultIsReportedWithFourPhotosAndARemark() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 55);
        HomeActivity home = Ui.panel(u, "Back door");
        Ui.menu(home, R.id.ll_dialog_pop_func_config);
        FacilityDetailActivity detail = Ui.open(home, FacilityDetailActivity.class);
        AppRun.click(detail, R.id.rl_facility_detail_repair);
        DeviceRepairActivity repair = Ui.open(detail, DeviceRepairActivity.class);
        AppRun.click(repair, R.id.ll_device_repair_submit);
        // Submitting with no photo is refused first.
        assertEquals("请至少添加一张照片", AppRun.lastToast());

        // the user picks a photo of the lock in the phone's gallery
        File photo = new File(repair.getCacheDir(), "broken-lock.jpg");
        // Writes a real 120x90 JPEG so the app has a readable file; the gallery then answers every
        // query with this path.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Host.gallery(photo.getPath());
        GridView photos = repair.findViewById(R.id.sgv_device_repair_photo);
        // Cell 0 is the add cell, and its dialog option starts an ACTION_PICK for a result.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Ui.dialog().findViewById(R.id.tv_dialog_add_camera_scan).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(repair).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The uri's id does not matter, because the gallery's query ignores the uri and always
        // returns the picked path.
        shadowOf(repair).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The grid holds the one photo plus the add cell.
        Looping.until(() -> photos.getAdapter().getCount() == 2);
        // three more through the camera cell after the photos: it stays until the 4 the report takes
        for (int shown = 1; shown < 4; shown++) {
            // With n photos the add cell sits at position n, so the count is n + 1 until the
            // fourth photo.
            assertEquals("the camera cell follows " + shown + " photo(s)", shown + 1, photos.getAdapter().getCount());
            photos.performItemClick(photos.getChildAt(shown), shown, 0);
            Ui.dialog().findViewById(R.id.tv_dialog_add_camera_scan).performClick();
            shadowOf(repair).receiveResult(shadowOf(repair).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            // A final copy of the loop variable, for use inside the lambda.
            int added = shown;
            // A photo counts as added once its delete button is shown in the cell.
            Looping.until(() -> photos.getChildAt(added) != null && photos.getChildAt(added).findViewById(R.id.bt_del).isShown());
        }

        AppRun.click(repair, R.id.ll_device_repair_submit);
        // The photo check passes, and the next rule needs a fault type.
        assertEquals("请选择故障类型", AppRun.lastToast());
        GridView faults = repair.findViewById(R.id.sgv_device_repair_item);
        faults.performItemClick(faults.getChildAt(0), 0, 0);
        // A remark of 1001 'x' characters, built from a blank char array, is one over the limit
        // named in the toast.
        AppRun.type(repair, R.id.et_device_repair_remark, new String(new char[1001]).replace('\0', 'x'));
        AppRun.click(repair, R.id.ll_device_repair_submit);
        assertEquals("备注不能超过1000字", AppRun.lastToast());
        // The new report will be stored at this index in the server's repairs list.
        int before = server.repairs.size();
        AppRun.type(repair, R.id.et_device_repair_remark, "The handle is loose");
        AppRun.click(repair, R.id.ll_device_repair_submit);
        Ui.waitToast("报修提交成功");

        Map<String, Object> report = server.repairs.get(before);
        assertEquals(d.mId, report.get("mId"));
        // Choosing the first fault item sets lockFault to "1", and boxFault stays "0".
        assertEquals("1", report.get("lockFault"));
        assertEquals("0", report.get("boxFault"));
        assertEquals("The handle is loose", report.get("remark"));
        List<?> parts = (List<?>) report.get("photos");
        // Each of the four photos arrives as its own multipart part named "photos".
        assertEquals(4, parts.size());
        assertEquals("photos", ((Map<?, ?>) parts.get(0)).get("name"));
        // After submitting, the repair screen has started the detail screen again.
        Ui.next(repair, FacilityDetailActivity.class);
    }
}
