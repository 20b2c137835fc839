/*
 * Covers editing the profile from the Mine tab: a new photo chosen from the gallery and a new
 * nickname typed into AlterNameActivity. Both changes are checked on the server's user record, in
 * RongIM's cached user info and on the screens. Activities are driven by hand: a started intent is
 * opened with AppRun.open, and its result is passed back with receiveResult. Home is paused and
 * stopped while the user screen runs, then started and resumed so it shows the changes. The nested
 * Gallery provider answers every query with the static picked path, so that path must be set
 * before the app queries it.
 */
package com.telvonia.lfmf.jobs.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.UserActivity;
import com.telvonia.lfmf.activity.alterNameDuc.view.AlterNameActivity;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import io.rong.imkit.RongIM;
import stubserver.LfmfServer;

/** A new photo from the gallery and a new nickname, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    private static final String MOBILE = "13955570001";
    /**
     * Base URL for images; server paths such as avatar/default.png or the new upload path are
     * appended to it to form the full photo URL.
     */
    private static final String IMAGES = ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name());

    /** The phone's media store, as the gallery answers the picked photo's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets this path
         * before the pick result is delivered. A null value would give a row holding null.
         */
        static String picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private LfmfServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = TestServer.get();
    }

    @Test
    public void aGalleryPhotoAndANewNicknameShowOnMine() throws Exception {
        Intent toHome = AppRun.logIn(MOBILE);
        ActivityController<HomeActivity> homeRun = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        HomeActivity home = homeRun.get();
        // Home opens with the update dialog; it has to be dismissed before the tabs can be tapped.
        Looping.until(() -> Shown.dialog().contains("版本更新"));
        Shown.clickInDialog(R.id.rl_my_dialog_cancel);
        AppRun.click(home, R.id.ll_bottom_mine);
        Looping.until(() -> ScreenPrinter.texts(home).contains("User0001"));
        AppRun.click(home, R.id.rl_mine_head);
        Intent toUser = shadowOf(home).getNextStartedActivity();
        // Home is moved to the background while the user screen runs, and brought back at the end
        // so it can show the new name.
        homeRun.pause().stop();
        // Before any change, the photo passed to the user screen is the default avatar under the
        // image base URL.
        assertEquals(IMAGES + "avatar/default.png", toUser.getStringExtra("USER_PHOTO"));
        UserActivity user = AppRun.open(toUser);
        assertTrue(ScreenPrinter.texts(user).containsAll(java.util.Arrays.asList("User0001", MOBILE)));

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0001.jpg");
        // Writes a real 64x48 JPEG with ImageIO on the desktop JVM, so the path the gallery
        // returns points at a file that can be read and uploaded.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Gallery.picked = photo.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        String oldPhoto = server.userByMobile(MOBILE).photo;
        // Both permissions are denied first, so tapping the head asks for them instead of opening
        // the chooser at once, which is why no dialog shows yet.
        shadowOf(user.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppRun.click(user, R.id.rl_user_head);
        assertTrue(Shown.dialog().isEmpty());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                AppRun.answerPermissionDialog(user, true));
        assertEquals("[拍照, 从相册选择, 取消]", Shown.dialog().toString());
        Shown.clickInDialog(R.id.tv_dialog_add_camera_scan);
        Intent pick = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        String userId = server.userByMobile(MOBILE).userId;
        // Waits until RongIM holds the user's info with a portrait URL containing "upload/", which
        // happens only after the upload has finished and the app has refreshed the IM profile.
        Looping.until(() -> RongIM.getInstance().getUserInfo(userId) != null
                && RongIM.getInstance().getUserInfo(userId).getPortraitUri().toString().contains("upload/"));
        String newPhoto = server.userByMobile(MOBILE).photo;
        assertNotEquals(oldPhoto, newPhoto);
        assertEquals(IMAGES + newPhoto, RongIM.getInstance().getUserInfo(userId).getPortraitUri().toString());
        // The server stores uploaded bytes under "/img/" plus the photo path; a non-empty entry
        // shows the file body arrived.
        assertTrue(server.uploads.get("/img/" + newPhoto).length > 0);

        AppRun.click(user, R.id.rl_user_name);
        Intent toAlter = shadowOf(user).getNextStartedActivity();
        AlterNameActivity alter = AppRun.open(toAlter);
        // The field starts with "User00" although the nickname shown is "User0001", and "Grandma
        // Li" is saved as "Grandm": both come to six characters.
        assertEquals("User00", ((TextView) alter.findViewById(R.id.et_alter_name_name)).getText().toString());
        AppRun.type(alter, R.id.et_alter_name_name, "Grandma Li");
        AppRun.click(alter, R.id.tv_alter_name_save);
        Looping.until(alter::isFinishing);
        assertEquals("Grandm", server.userByMobile(MOBILE).nickname);
        // The alter screen's result is handed to the user screen by hand, and the user screen then
        // shows the new name.
        shadowOf(user).receiveResult(toAlter, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        assertTrue(ScreenPrinter.texts(user).contains("Grandm"));

        homeRun.start().resume();
        Looping.until(() -> ScreenPrinter.texts(home).contains("Grandm"));
        ScreenPrinter.print(home);
        AppRun.click(home, R.id.rl_mine_head);
        // After resuming, home passes the new photo URL, so it reloaded the profile rather than
        // keeping the default.
        assertEquals(IMAGES + newPhoto, shadowOf(home).getNextStartedActivity().getStringExtra("USER_PHOTO"));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndTheOldOneStays() throws Exception {
        AppRun.logIn(MOBILE);
        String before = server.userByMobile(MOBILE).nickname;
        AlterNameActivity alter = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AlterNameActivity.class)
                .putExtra("USER_NAME", before));
        // Two spaces count as empty; the save is refused just as for an empty field.
        AppRun.type(alter, R.id.et_alter_name_name, "  ");
        AppRun.click(alter, R.id.tv_alter_name_save);
        Looping.until(alter::isFinishing);
        assertEquals("nickname is required", AppRun.lastToast());
        // The refused edit finishes with RESULT_CANCELED and leaves the server's nickname as it
        // was.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(alter).getResultCode());
        assertEquals(before, server.userByMobile(MOBILE).nickname);
    }
}
