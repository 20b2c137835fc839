/*
 * Walks the family screens of a lock as its admin, from login through the mine tab and the device
 * detail, and checks the server's family list and masterUserId after each action. setUp gives the
 * lock two family entries, a registered sister and an unregistered mobile, beside the owner, who
 * is admin. Screens are read whole through ScreenPrinter and row by row through ScreenPrinterRows.
 * A long press on a row deletes a member, and a plain tap opens MemberTypeActivity, where a member
 * is deleted or the admin role is handed over. From the admin's own row, the hand-over goes
 * through NewAdministerActivity.
 */
package com.telvonia.lfmf.jobs.grant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.FamilyActivity;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.ImpowerActivity;
import com.telvonia.lfmf.activity.MemberTypeActivity;
import com.telvonia.lfmf.activity.NewAdministerActivity;
import com.telvonia.lfmf.activity.facilityDetailDuct.view.FacilityDetailActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import stubserver.LfmfServer;

/**
 * Family (FamilyActivity from the device detail): list, add a member, delete by long press,
 * the member detail with its unlock log, delete, and handing the admin role over.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    private LfmfServer.User owner, sister;
    private LfmfServer.Device lock;
    /**
     * A mobile no user has, added to the family so the list shows an unregistered member.
     */
    private String unregistered;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        owner = Grants.user("Owner Four");
        sister = Grants.user("Sister Ye");
        lock = Grants.lock(owner, "Main door");
        Grants.family(lock, sister.mobile);
        unregistered = Grants.freshMobile();
        Grants.family(lock, unregistered);
    }

    private FamilyActivity familyScreen() throws Exception {
        return familyScreen(null);
    }

    /** Logs in; 我的 → 我的设备 (→ 更多, where the device list answers with another lock) → 家庭成员. */
    private FamilyActivity familyScreen(LfmfServer.Device switchTo) throws Exception {
        final HomeActivity home = AppRun.open(AppRun.logIn(owner.mobile));
        Looping.until(() -> ScreenPrinter.texts(home).contains("Main door"));
        AppRun.click(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.ll_mine_my_facility);
        FacilityDetailActivity detail = AppRun.open(shadowOf(home).getNextStartedActivity());
        // receiveResult plays the device list answering RESULT_OK with the other lock's MID, so
        // the detail screen and then the family screen work on that lock.
        if (switchTo != null) {
            AppRun.click(detail, R.id.rl_facility_detail_more);
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("MID", switchTo.mId));
        }
        AppRun.click(detail, R.id.rl_facility_detail_family);
        return opened(AppRun.open(shadowOf(detail).getNextStartedActivity()));
    }

    private static <T extends Activity> T opened(final T a) throws Exception {
        // Waits for more than three texts on the screen, taken here as the sign that the member
        // list has arrived.
        Looping.until(() -> ScreenPrinter.texts(a).size() > 3);
        return a;
    }

    /** The row of the list whose text is the given name. */
    private static int rowOf(FamilyActivity a, String name) {
        // Only the rows currently laid out are children of the ListView, so a member scrolled out
        // of view is not found and the call fails with AssertionError.
        ListView list = a.findViewById(R.id.swipe_family_item);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenPrinterRows.texts(list.getChildAt(i)).contains(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static void tapRow(FamilyActivity a, String name, boolean longPress) {
        ListView list = a.findViewById(R.id.swipe_family_item);
        android.view.View row = list.getChildAt(rowOf(a, name)).findViewById(R.id.rl_family_item);
        // A long press is taken straight away; only the plain tap idles first.
        if (longPress) {
            row.performLongClick();
        } else {
            shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(1100));   // past the app's double-click guard
            row.performClick();
        }
    }

    @Test
    public void listShowsMembersAndAMemberIsAdded() throws Exception {
        final FamilyActivity family = familyScreen();
        ScreenPrinter.print(family);
        // The owner's row carries 管理员 and the sister's 家人, while the unregistered member is shown
        // by its mobile with its own unregistered label.
        assertTrue(ScreenPrinter.texts(family).containsAll(Arrays.asList("Owner Four", "管理员", "Sister Ye", "家人",
                unregistered, "家人（未注册）")));

        // the header's 添加 and the footer's open the same add screen
        AppRun.click(family, R.id.rl_family_add);
        // Reading the started intent consumes it, so the footer's click below yields a fresh next
        // started activity.
        assertEquals("ADD_FAMILY_USER", shadowOf(family).getNextStartedActivity().getStringExtra("ADD_USER_TYPE"));
        AppRun.click(family, R.id.ll_family_bottom_add);
        ImpowerActivity add = AppRun.open(shadowOf(family).getNextStartedActivity());
        String cousin = Grants.freshMobile();
        AppRun.type(add, R.id.filter_edit_impower_mobile, cousin);
        AppRun.click(add, R.id.tv_impower_mobile);
        // ImpowerActivity finishes once the server accepts the mobile, and the server's family
        // list then holds it.
        Looping.until(add::isFinishing);
        assertEquals("授权成功", AppRun.lastToast());
        assertTrue(Grants.familyMobiles(lock).contains(cousin));
        // The add screen starts a new FamilyActivity as it finishes, and that screen must list the
        // new mobile.
        FamilyActivity after = opened(AppRun.open(shadowOf(add).getNextStartedActivity()));
        assertTrue(ScreenPrinter.texts(after).contains(cousin));

        // a mobile that is already a member: the server's refusal is shown and nothing changes
        ImpowerActivity again = AppRun.open(new Intent(after, ImpowerActivity.class)
                .putExtra("ADD_USER_TYPE", "ADD_FAMILY_USER").putExtra("MID", lock.mId));
        AppRun.type(again, R.id.filter_edit_impower_mobile, sister.mobile);
        AppRun.click(again, R.id.tv_impower_mobile);
        Looping.until(() -> "already a member of this device".equals(AppRun.lastToast()));
        assertFalse(again.isFinishing());
        // Still 3 (sister, unregistered mobile, cousin), since the refused add left the list
        // alone.
        assertEquals(3, Grants.familyMobiles(lock).size());
    }

    @Test
    public void longPressDeletesAMemberButNotTheAdmin() throws Exception {
        final FamilyActivity family = familyScreen();
        // The owner is the lock's admin, so the long press is refused with a toast.
        tapRow(family, "Owner Four", true);
        assertEquals("不能删除管理员", AppRun.lastToast());

        tapRow(family, unregistered, true);
        // Cancelling the confirm dialog deletes nothing, so the lock keeps both family entries.
        Grants.clickInDialog(R.id.tv_confirm_dialog_cancel);
        assertEquals(2, Grants.familyMobiles(lock).size());
        tapRow(family, unregistered, true);
        Grants.clickInDialog(R.id.tv_confirm_dialog_confirm);
        Looping.until(() -> !ScreenPrinter.texts(family).contains(unregistered));
        assertEquals("删除成功", AppRun.lastToast());
        // Only the sister's mobile is left; the owner never appears in this list because the admin
        // is kept as masterUserId, not as a family entry.
        assertEquals(Arrays.asList(sister.mobile), Grants.familyMobiles(lock));
        assertTrue(ScreenPrinter.texts(family).contains("Sister Ye"));
    }

    /** The member confirmed for deletion is the row removed, though another row is long-pressed before the server answers. */
    @Test
    public void theConfirmedMemberIsRemovedThoughAnotherRowIsPressedMeanwhile() throws Exception {
        final FamilyActivity family = familyScreen();
        // The delete is confirmed first, then the admin's row is long-pressed before the server
        // answers; that refused press must not change which member is removed.
        tapRow(family, unregistered, true);
        Grants.clickInDialog(R.id.tv_confirm_dialog_confirm);
        tapRow(family, "Owner Four", true);
        Looping.until(() -> "删除成功".equals(AppRun.lastToast()));
        Looping.until(() -> true);
        assertTrue(ScreenPrinter.texts(family).contains("Owner Four"));
        assertFalse(ScreenPrinter.texts(family).contains(unregistered));
    }

    @Test
    public void memberDetailShowsTheUnlockLogAndDeletesTheMember() throws Exception {
        // An unlock log for the sister on this lock, one hour (3600000 ms) old, is added under the
        // server's monitor as Grants does, so the detail screen has an entry to show.
        LfmfServer.OpenLog log = new LfmfServer.OpenLog();
        log.logId = "LGR" + sister.userId;
        log.mId = lock.mId;
        log.userId = sister.userId;
        log.mobile = sister.mobile;
        log.openType = 2;
        log.time = System.currentTimeMillis() - 3600_000L;
        synchronized (Grants.server()) {
            Grants.server().openLogs.add(log);
        }
        final FamilyActivity family = familyScreen();
        tapRow(family, "Sister Ye", false);
        final MemberTypeActivity member = AppRun.open(shadowOf(family).getNextStartedActivity());
        // The log's time is shown as yyyy-MM-dd HH:mm:ss, so a text of that shape means the unlock
        // log has loaded.
        Looping.until(() -> ScreenPrinter.texts(member).stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
        ScreenPrinter.print(member);
        assertTrue(ScreenPrinter.texts(member).containsAll(Arrays.asList("Sister Ye", "家人", "设为管理员")));

        AppRun.click(member, R.id.tv_member_type_delete_user);
        Grants.clickInDialog(R.id.tv_confirm_dialog_confirm);
        Looping.until(member::isFinishing);
        assertEquals("删除成功", AppRun.lastToast());
        // With the sister deleted, only the unregistered mobile stays in the family list.
        assertEquals(Arrays.asList(unregistered), Grants.familyMobiles(lock));
        FamilyActivity after = opened(AppRun.open(shadowOf(member).getNextStartedActivity()));
        assertFalse(ScreenPrinter.texts(after).contains("Sister Ye"));
    }

    @Test
    public void adminRoleIsHandedOverFromAMembersDetail() throws Exception {
        final FamilyActivity family = familyScreen();
        tapRow(family, "Sister Ye", false);
        MemberTypeActivity member = AppRun.open(shadowOf(family).getNextStartedActivity());
        // From a member's own detail, the hand-over goes straight to a confirm dialog, and the
        // server makes that member masterUserId.
        AppRun.click(member, R.id.tv_member_type_transfer_user);
        Grants.clickInDialog(R.id.tv_confirm_dialog_confirm);
        Looping.until(member::isFinishing);
        assertEquals("转让成功", AppRun.lastToast());
        assertEquals(sister.userId, lock.masterUserId);
        Intent next = shadowOf(member).getNextStartedActivity();
        assertEquals(FacilityDetailActivity.class.getName(), next.getComponent().getClassName());
        // After the hand-over, the app returns to the device detail of the same lock.
        assertEquals(lock.mId, next.getStringExtra("MID"));
        FamilyActivity list = opened(AppRun.open(new Intent(member, FamilyActivity.class).putExtra("MID", lock.mId)));
        // Entries 1 and 2 are the first row's name and role, so the sister now heads the list as
        // admin while the owner stays on as family.
        assertEquals(Arrays.asList("Sister Ye", "管理员"), ScreenPrinter.texts(list).subList(1, 3));
        assertTrue(ScreenPrinter.texts(list).containsAll(Arrays.asList("Owner Four", "家人")));
    }

    /** On a second lock picked in the device detail: the candidates are that lock's family, not the panel's lock's. */
    @Test
    public void adminChoosesTheNewAdminFromHisOwnRow() throws Exception {
        LfmfServer.Device shop = Grants.lock(owner, "Shop door");
        LfmfServer.User brother = Grants.user("Brother Wu");
        Grants.family(shop, brother.mobile);
        // The shop lock is picked in the device detail, so everything after this concerns the shop
        // and its family.
        final FamilyActivity family = familyScreen(shop);
        tapRow(family, "Owner Four", false);
        MemberTypeActivity admin = AppRun.open(shadowOf(family).getNextStartedActivity());
        ScreenPrinter.print(admin);
        AppRun.click(admin, R.id.tv_member_type_transfer_user);
        final NewAdministerActivity choose = AppRun.open(shadowOf(admin).getNextStartedActivity());
        Looping.until(() -> ScreenPrinter.texts(choose).contains(brother.mobile));   // the rows show mobiles
        ScreenPrinter.print(choose);
        assertFalse(ScreenPrinter.texts(choose).contains(sister.mobile));   // a member of the panel's lock only
        ListView candidates = choose.findViewById(R.id.swipe_new_administer_item);
        // Steps through the laid-out rows until one shows the brother's mobile.
        int at = 0;
        while (!ScreenPrinterRows.texts(candidates.getChildAt(at)).contains(brother.mobile)) {
            at++;
        }
        candidates.performItemClick(candidates.getChildAt(at), at, at);
        // The confirm dialog names the chosen member by nickname, though the row showed the
        // mobile.
        assertTrue(ScreenPrinterRows.texts(Grants.dialog().getWindow().getDecorView()).contains("确定将管理员转让给Brother Wu？"));
        Grants.clickInDialog(R.id.tv_confirm_dialog_confirm);
        Looping.until(() -> "转让成功".equals(AppRun.lastToast()));
        assertEquals(brother.userId, shop.masterUserId);
        // Only the shop changes hands; the first lock keeps the owner as admin.
        assertEquals(owner.userId, lock.masterUserId);
        assertEquals(FacilityDetailActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        FamilyActivity list = opened(AppRun.open(new Intent(choose, FamilyActivity.class).putExtra("MID", shop.mId)));
        assertEquals(Arrays.asList("Brother Wu", "管理员"), ScreenPrinter.texts(list).subList(1, 3));
    }
}
