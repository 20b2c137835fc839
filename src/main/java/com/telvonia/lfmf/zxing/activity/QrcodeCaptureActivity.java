/*
 * Runs a camera scan screen. Once a surface exists, the back camera is opened, either by the
 * surface callback or by onResume. Each preview frame is handed to a background HandlerThread for
 * zxing decoding, and the outcome is posted back to the main thread. Only one frame is decoded at
 * a time: the decoding flag drops frames until the worker's outcome comes back, and done stops all
 * work after the first hit. onPause releases the camera and quits the worker, and onResume creates
 * both again, so the camera is open only between those two calls.
 */
package com.telvonia.lfmf.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.StatusBarUtil;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫码页面：相机预览，逐帧用 zxing 识别
 * <p>
 * Extras in: SCAN_TYPE ("QR_CODE" for QR codes, "BAR_CODE" for one-dimensional bar codes) and
 * DEVICE_TYPE (handed back unchanged). On a hit it returns RESULT_OK with SCAN_RESULT = the
 * decoded text and DEVICE_TYPE; Back returns RESULT_CANCELED.
 */
public class QrcodeCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    private static final String TAG = "Fsh_M_QrcodeCaptureA--";

    private View statusView;
    private RelativeLayout backButton;
    private TextView hintText;
    private SurfaceView surfaceView;

    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set once the preview surface exists. onResume opens the camera only when this is true;
     * otherwise surfaceCreated does it later.
     */
    private boolean hasSurface = false;

    /**
     * Shared by both decode attempts of a frame. Its hints are set in initData, and after that it
     * is used only on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * a frame is being decoded; frames arriving meanwhile are dropped
     */
    private volatile boolean decoding = false;
    /**
     * Set on the first decoded text. From then on, frames are ignored and onScanResult does
     * nothing.
     */
    private boolean done = false;
    private String deviceType;

    @Override
    public int intiLayout() {
        return R.layout.activity_qrcode_capture;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this);
        statusView = findViewById(R.id.view_qrcode_capture_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        backButton = (RelativeLayout) findViewById(R.id.rl_qrcode_capture_back);
        backButton.setOnClickListener(this);
        hintText = (TextView) findViewById(R.id.tv_qrcode_capture_hint);
        surfaceView = (SurfaceView) findViewById(R.id.sv_qrcode_capture_preview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void initData() {
        deviceType = getIntent().getStringExtra("DEVICE_TYPE");
        // Any SCAN_TYPE other than "BAR_CODE", including none, falls back to QR-only decoding.
        boolean barCode = "BAR_CODE".equals(getIntent().getStringExtra("SCAN_TYPE"));
        hintText.setText(barCode ? R.string.camera_scan_bar_hint : R.string.camera_scan_qr_hint);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, barCode
                ? EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF)
                : EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh decode thread is made on each resume, because onPause quits the previous one.
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (hasSurface) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // The camera is closed first, so no more preview frames arrive; once decodeHandler is
        // null, onPreviewFrame returns early.
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
        // Cleared so that frames after the next resume are not dropped when a decode was still
        // pending as the thread quit.
        decoding = false;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Opens the back camera in portrait and starts the preview into the surface; each preview
     * frame comes to onPreviewFrame.
     */
    private void openCamera(SurfaceHolder holder) {
        // A second call, from surfaceCreated after onResume or the other way round, leaves the
        // open camera alone.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // The back camera's frames are landscape, and turning the display by 90 degrees makes
            // the on-screen preview upright in portrait. The frames passed to onPreviewFrame are
            // not turned, which is why decode also tries a rotated copy.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read after setParameters so that the frame size used to interpret the preview bytes
            // matches what the camera delivers.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "openCamera: " + e);
            // Releases a half-opened camera before the screen closes with an error toast.
            closeCamera();
            ErrorToast.showError(this, getString(R.string.camera_scan_open_fail));
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Drops this frame while another is being decoded, after a result, or while paused, when
        // decodeHandler is null.
        if (decoding || done || decodeHandler == null || data == null) {
            return;
        }
        decoding = true;
        // The size is copied now so the worker uses the dimensions in force when this frame
        // arrived.
        final int width = previewWidth;
        final int height = previewHeight;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the flag is cleared on the main thread, so the next frame
                        // starts a new attempt. On success it stays set, and done takes over.
                        if (text != null) {
                            onScanResult(text);
                        } else {
                            decoding = false;
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the frame's luminance (the Y plane of the preview's NV21 data) as it is and, because
     * the preview is landscape while the phone is held upright, also turned a quarter. Returns the
     * text, or null when nothing was found.
     */
    private String decode(byte[] data, int width, int height) {
        // The Y plane needs width*height bytes at the front of the buffer; for example, 640x480
        // needs 307200.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        String text = decodeLuminance(data, width, height);
        if (text == null) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rotates clockwise by a quarter turn: pixel (x, y) of the width-wide source
                    // goes to row x, column height-1-y of a height-wide image. With width 4 and
                    // height 2, source (0,0) lands at index 1 and source (3,1) at index 6.
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            // Width and height swap because the rotated image is height pixels wide.
            text = decodeLuminance(rotated, height, width);
        }
        return text;
    }

    private String decodeLuminance(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset clears the reader's state after every attempt, whether or not it found a code,
            // so the next image starts afresh.
            reader.reset();
        }
    }

    private void onScanResult(String text) {
        // Guards against a repeat call after the result has been set.
        if (done) {
            return;
        }
        done = true;
        Log.d(TAG, "onScanResult: " + text);
        Intent intent = new Intent();
        intent.putExtra("SCAN_RESULT", text);
        intent.putExtra("DEVICE_TYPE", deviceType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_qrcode_capture_back:
                finish();
                break;
        }
    }
}
