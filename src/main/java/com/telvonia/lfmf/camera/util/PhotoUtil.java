package com.telvonia.lfmf.camera.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves camera snapshots to the phone's album.
 */
public class PhotoUtil {

    /**
     * Writes the bitmap as a JPEG named by the current millisecond into DCIM/Camera on external
     * storage and asks the media scanner to index it. Returns the file's path, or "" when nothing
     * could be written.
     */
    public static String saveImage(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The bitmap is checked first, so a null bitmap never creates DCIM/Camera; a folder that
        // cannot be created also returns "".
        if (bitmap == null || !(dir.isDirectory() || dir.mkdirs())) {
            return "";
        }
        // Two saves in the same millisecond get the same name, and the second overwrites the
        // first.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        boolean written;
        try (FileOutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            written = false;
        }
        if (!written) {
            // A partly written file is removed, so the album never lists a broken image.
            file.delete();
            return "";
        }
        // The scanner broadcast lets the gallery list the new file without a full rescan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
