/*
 * Drives the detection-photo screens against the stub server, with the Host.Album shadow in place
 * so that saving a photo lands in the Host.Gallery provider. Each test seeds a user, a lock and
 * monitor records through Locks, then opens the lock's panel through Ui. It waits on adapter
 * counts with Looping.until. Activity controllers are paused, stopped and restarted by hand around
 * opening another screen, so the days screen reloads as it would on a phone. After deletes, the
 * server's monitor list is checked directly.
 */
package com.telvonia.lfmf.jobs.device;

import com.telvonia.lfmf.testing.AppRun;
import static org.junit.Assert.*;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.historyDetectionDuct.view.HistoryDetectionActivity;
import com.telvonia.lfmf.camera.HistoryDateDetectionActivity;
import com.telvonia.lfmf.testing.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import stubserver.LfmfServer;

/** Detection photos: today's paged list, the pager and save, history by day, one day's photos with delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Album.class)
public class DetectionJobTest {

    /**
     * Field initialisers run when the test instance is built, before setUp's reset.
     */
    private final LfmfServer server = TestServer.get();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    @Test
    public void panelListPagesAndAPhotoIsSavedFromThePager() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 55);
        // Seeds eleven records, one a minute from 07:10 to 07:20.
        for (int i = 0; i < 11; i++) {
            Locks.monitor(d, 0, String.format("07:%02d", 10 + i), "1");
        }
        // No photo is picked here; the gallery only records what the app inserts when saving.
        Host.Gallery gallery = Host.gallery(null);
        final HomeActivity home = Ui.panel(u, "Back door");
        final ListView list = home.findViewById(R.id.lv_video_history);
        // The first page holds 10 rows, and pulling up loads the rest until the list holds 13.
        Looping.until(() -> list.getAdapter().getCount() == 10);
        Ui.pullUp(home.findViewById(R.id.refresh_video), list);
        Looping.until(() -> list.getAdapter().getCount() == 13);

        // Position 2 opens the pager on the third photo, so the counter reads "3/13"; moving to
        // item 4 then reads "5/13".
        list.performItemClick(list.getChildAt(0), 2, 2);
        assertTrue(Ui.dialogTexts().contains("3/13"));
        ViewPager pager = Ui.dialog().findViewById(R.id.vp_image_pager);
        pager.setCurrentItem(4);
        assertTrue(Ui.dialogTexts().contains("5/13"));
        Ui.dialog().findViewById(R.id.tv_image_pager_save).performClick();
        // The save toast ends with the saved file's path, which is cut out after the prefix.
        Looping.until(() -> AppRun.lastToast() != null && AppRun.lastToast().startsWith("图片已保存到："));
        File saved = new File(AppRun.lastToast().substring("图片已保存到：".length()));
        assertTrue(saved.getPath().startsWith(new File(Environment.getExternalStorageDirectory(), "DCIM").getPath()));
        assertTrue(saved.length() > 0);
        // The Album shadow's insertImage put the display name into the gallery's first inserted
        // row, so it must match the saved file's name.
        assertEquals(saved.getName(), gallery.added.get(0).getAsString("_display_name"));
        assertTrue(!Ui.dialog().isShowing());
    }

    @Test
    public void historyByDayAndDeletingPhotosOfADay() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 55);
        Locks.monitor(d, 0, "06:30", "3");
        final HomeActivity home = Ui.panel(u, "Back door");
        AppRun.click(home, R.id.tv_video_history_date_start);
        ActivityController<HistoryDetectionActivity> daysCtl = Robolectric.buildActivity(HistoryDetectionActivity.class,
                Ui.next(home, HistoryDetectionActivity.class)).setup();
        final HistoryDetectionActivity days = daysCtl.get();
        final GridView dayGrid = days.findViewById(R.id.gv_history_detection_item);
        Looping.until(() -> dayGrid.getAdapter().getCount() == 2);
        // Today's date is formatted the way the days grid shows it.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        // The text "2" is on the days screen here and gone once a photo of the day is deleted.
        assertTrue(Ui.shows(days, today) && Ui.shows(days, "2"));

        dayGrid.performItemClick(dayGrid.getChildAt(0), 0, 0);
        // The days screen is paused and stopped as it would be under a newly started screen, so
        // restarting it later makes it reload.
        daysCtl.pause().stop();
        final HistoryDateDetectionActivity day = Ui.open(days, HistoryDateDetectionActivity.class);
        final GridView photos = day.findViewById(R.id.gv_history_date_detection_item);
        Looping.until(() -> photos.getAdapter().getCount() == 2);
        Ui.print("photos of the day", day);
        // The long press marks the first photo, and the tap then unmarks it. Delete therefore has
        // nothing selected and only toasts.
        photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(0), 0, 0);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        AppRun.click(day, R.id.tv_history_date_detection_del);
        assertEquals("请选择要删除的照片", AppRun.lastToast());
        // This tap marks the photo again, so delete now opens the confirm dialog.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        AppRun.click(day, R.id.tv_history_date_detection_del);
        Ui.dialog().findViewById(R.id.tv_message_dialog_confirm).performClick();
        Ui.waitToast("删除成功");
        assertEquals(1, photos.getAdapter().getCount());
        // The server's record list for the lock is down to 2 after the single delete.
        assertEquals(2, d.monitor.size());

        // Bringing the days screen back makes it reload, so the day's "2" disappears.
        daysCtl.restart().start().resume();
        Looping.until(() -> Ui.shows(days, today) && !Ui.shows(days, "2"));

        // the last photos go, yesterday's from another phone and today's here: the days list then holds no rows
        synchronized (TestServer.get()) {
            // Only the server's records before today's midnight are dropped here, leaving the
            // app's delete to remove the last photo.
            d.monitor.removeIf(m -> m.time < Locks.at(0, "00:00"));
        }
        daysCtl.pause().stop();
        // A long press alone marks the remaining photo for deletion.
        photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(0), 0, 0);
        AppRun.click(day, R.id.tv_history_date_detection_del);
        Ui.dialog().findViewById(R.id.tv_message_dialog_confirm).performClick();
        Looping.until(() -> photos.getAdapter().getCount() == 0);
        daysCtl.restart().start().resume();
        // With no records left, the days screen shows its empty layout and its grid has no
        // entries.
        Looping.until(() -> days.findViewById(R.id.rl_history_detection_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, dayGrid.getAdapter().getCount());
    }
}
