package com.telvonia.lfmf.jobs.device;

import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** What the phone gives the device tests besides its hardware: its gallery, and graphics Robolectric lacks. */
final class Host {

    private Host() {
    }

    /** Puts the phone's gallery (the "media" provider) in place: the photo a user picks there, and what apps add to it. */
    static Gallery gallery(String picked) {
        // "media" is MediaStore's authority, so media uris the app builds or receives resolve to
        // this provider.
        Gallery g = Robolectric.setupContentProvider(Gallery.class, "media");
        g.picked = picked;
        return g;
    }

    public static class Gallery extends ContentProvider {
        String picked;
        final List<ContentValues> added = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri and selection and always returns one row holding picked, which may
            // be null.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picked});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            added.add(values);
            // Record uris count from 1: the first insert returns <uri>/1.
            return Uri.withAppendedPath(uri, String.valueOf(added.size()));
        }

        @Override
        public String getType(Uri uri) {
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

    /** MediaStore's insertImage(path) as the phone does it; Robolectric's cannot read the file at SDK 35. */
    @Implements(MediaStore.Images.Media.class)
    public static class Album {

        /**
         * Writes the display name and file path to the gallery and returns the new uri as a
         * string, or null when the insert returns none.
         */
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            v.put(MediaStore.Images.Media.DATA, imagePath);
            Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            return uri == null ? null : uri.toString();
        }
    }

    /** Bitmap.copyPixelsFromBuffer for RGB_565 (2 bytes a pixel) as the phone does it; Robolectric's fills only 4-byte pixels. */
    @Implements(value = Bitmap.class, isInAndroidSdk = false)
    public static class Pixels extends ShadowLegacyBitmap {

        @RealObject
        private Bitmap bitmap;

        @Implementation
        @Override
        protected void copyPixelsFromBuffer(Buffer src) {
            // Other configs keep Robolectric's own handling.
            if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
                super.copyPixelsFromBuffer(src);
                return;
            }
            // For RGB_565 the buffer must be a ByteBuffer holding at least 2 × width × height
            // bytes from its position. Otherwise the cast or get() throws. The buffer's position
            // moves past the bytes read.
            ByteBuffer bytes = (ByteBuffer) src;
            int[] colors = new int[bitmap.getWidth() * bitmap.getHeight()];
            for (int i = 0; i < colors.length; i++) {
                // Each pixel is two bytes, low byte first.
                int p = (bytes.get() & 0xff) | (bytes.get() & 0xff) << 8;
                // Spreads the 5/6/5-bit channels over 0..255 with full alpha. For example, 0xF800
                // becomes 0xFFFF0000 and 0xFFFF becomes 0xFFFFFFFF.
                colors[i] = 0xff000000 | ((p >> 11) & 31) * 255 / 31 << 16 | ((p >> 5) & 63) * 255 / 63 << 8 | (p & 31) * 255 / 31;
            }
            bitmap.setPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
