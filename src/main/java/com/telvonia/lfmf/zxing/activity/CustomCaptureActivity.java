package com.telvonia.lfmf.zxing.activity;

/**
 * 扫描快递单条形码的页面（DeliveryActivity 以 SCAN_TYPE = "BAR_CODE" 启动）
 * <p>
 * The same camera preview and zxing decoding as {@link QrcodeCaptureActivity}, which picks the
 * bar-code formats from SCAN_TYPE and returns SCAN_RESULT the same way.
 */
public class CustomCaptureActivity extends QrcodeCaptureActivity {
}
