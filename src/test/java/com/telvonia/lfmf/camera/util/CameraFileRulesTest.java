/*
 * Robolectric tests for the camera helpers' file rules, run in native graphics mode so bitmap
 * encoding and decoding actually happen. setUp wipes the DCIM folder under the emulated external
 * storage before each test, so the code under test must create the Camera subfolder itself. The
 * tests check the MD5 helper's hex output, the timestamped .mp4 path and the recording listing,
 * and JPEG snapshots with their media-scan broadcast. They also check the empty path returned when
 * a snapshot cannot be written, and the rounding of the division helper.
 */
package com.telvonia.lfmf.camera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.telvonia.lfmf.camera.bean.MP4Bean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The camera's file rules: the MD5 the device subscription sends, where recordings are named and
 * listed, where snapshots go, and the layout ratio the camera screens size their video with.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFileRulesTest {

    /**
     * Every recording and snapshot path asserted below is built from this DCIM folder.
     */
    private File dcim;

    @Before
    public void setUp() {
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Removing DCIM first keeps files from earlier tests out of the listings, and lets tests
        // assert that mkdirs returns true.
        delete(dcim);
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. listFiles returns
     * null for a plain file or a missing path, which ends the recursion. Failed deletes are
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Test
    public void md5IsLowerCaseHexWithLeadingZerosKept() {
        // Two of these digests begin with 0, so output that dropped leading zeros or used upper
        // case would not match. The empty input must still give the standard digest of an empty
        // string.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.md5("123456"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5("a"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
    }

    @Test
    public void recordingsAreNamedBySecondInDcimCamera() {
        assertTrue(dcim.mkdirs());
        // The name has second resolution, so the clock is read before and after the call in case a
        // second boundary falls in between. The camera id argument does not appear in the expected
        // path.
        String before = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String path = FileUtil.getMP4FileName("cam-1");
        String after = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        File camera = new File(dcim, "Camera");
        // getMP4FileName has to create DCIM/Camera itself, because the test only made DCIM.
        assertTrue(camera.isDirectory());
        String prefix = dcim.getPath() + "/Camera/";
        assertTrue(path, path.startsWith(prefix) && path.endsWith(".mp4"));
        // Strips the prefix and the four-character suffix: .../Camera/20240101120000.mp4 leaves
        // 20240101120000.
        String stamp = path.substring(prefix.length(), path.length() - 4);
        assertTrue(stamp, stamp.equals(before) || stamp.equals(after));
    }

    @Test
    public void recordingListHoldsTheFilesInDcimCamera() throws Exception {
        // With an empty DCIM the listing is empty, but the call must still leave the Camera folder
        // created, as the next line checks.
        assertTrue(FileUtil.getMp4Files().isEmpty());
        File camera = new File(dcim, "Camera");
        assertTrue(camera.isDirectory());

        assertTrue(new File(camera, "20240101120000.mp4").createNewFile());
        assertTrue(new File(camera, "20240101120105.mp4").createNewFile());

        List<String> names = new ArrayList<>();
        for (MP4Bean bean : FileUtil.getMp4Files()) {
            // Each bean's path must be its file name joined to DCIM/Camera.
            assertEquals(new File(camera, bean.getFileName()).getPath(), bean.getFilePath());
            names.add(bean.getFileName());
        }
        // The listing order is not part of the rule, so the names are sorted before comparing.
        Collections.sort(names);
        assertEquals(Arrays.asList("20240101120000.mp4", "20240101120105.mp4"), names);
    }

    @Test
    public void snapshotsAreSavedAsJpegInTheAlbumAndScanned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The width of 6 is read back later from the JPEG header, which shows that the pixels were
        // really encoded.
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);

        String path = PhotoUtil.saveImage(app, bitmap);

        File file = new File(path);
        assertEquals(new File(dcim, "Camera"), file.getParentFile());
        // The file name is digits only, followed by .jpg.
        assertTrue(file.getName().matches("\\d+\\.jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which fills outMimeType and outWidth without
        // allocating pixels.
        size.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(file.toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        assertEquals("image/jpeg", size.outMimeType);
        assertEquals(6, size.outWidth);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast must be a media-scanner request for exactly this file.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }

    @Test
    public void aSnapshotThatCannotBeWrittenGivesAnEmptyPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null bitmap gives an empty string instead of throwing.
        assertEquals("", PhotoUtil.saveImage(app, null));
        assertTrue(dcim.mkdirs());
        // A plain file named Camera takes the album folder's path, so the folder cannot be made.
        // saveImage must return an empty string, leave that file in place, and send no scan
        // broadcast.
        assertTrue(new File(dcim, "Camera").createNewFile());
        assertEquals("", PhotoUtil.saveImage(app, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        assertFalse(new File(dcim, "Camera").isDirectory());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void layoutRatiosRoundHalfUpToTheScale() {
        // 1920/1318 = 1.456752..., which rounds to 1.45675 at scale 5. 1/8 = 0.125, which rounds
        // half up to 0.13 at scale 2. A delta of 0 demands the exact double.
        assertEquals(1.45675, DeviderUtil.div(1920, 1318.0, 5), 0);
        assertEquals(0.13, DeviderUtil.div(1, 8, 2), 0);
        // Equal operands must give exactly 1.0, so 440 survives the int cast instead of truncating
        // to 439.
        assertEquals(440, (int) (DeviderUtil.div(1318, 1318.0, 5) * 440.0));
    }
}
