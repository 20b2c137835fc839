/*
 * Stand-in for microembed's video display view (com.microembed.displaymodule, a vendor renderer
 * shipped with the camera SDK, not served by any registry): only the members the app calls. It
 * makes no picture of its own: it shows the last frame handed to it, drawing its luminance plane
 * in grey scaled to the view. Layout settings are taken and change nothing (one picture only).
 */
package com.microembed.displaymodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class DisplayManagerView extends View {

    private volatile Bitmap frame;

    public DisplayManagerView(Context context) {
        super(context);
    }

    public DisplayManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayNum(int count) {
    }

    public void setLayout(int layout) {
    }

    public void setExclusive(boolean exclusive) {
    }

    /** The library's renderer (obfuscated name "a"); here the view draws frames itself. */
    public DisplayManagerView a() {
        return this;
    }

    /** Shows a frame whose first width * height bytes are its luminance (Y) plane. */
    public void a(byte[] frame, int width, int height, int index) {
        if (frame == null || width <= 0 || height <= 0 || frame.length < width * height) {
            return;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = frame[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        this.frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = frame;
        if (shown != null) {
            canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
