/*
 * Tests the service tab's parcel lookup. A number is typed or scanned on DeliveryActivity, which
 * lists candidate companies; picking one opens LogisticsDetailActivity with the company code and
 * that number's trace. The all-companies screen can also be browsed by letter or searched by name.
 * Each test logs in a new user and starts from the service tab, then walks from screen to screen
 * through the activities each tap starts. The helpers below bundle the recurring steps: opening
 * DeliveryActivity, querying a number, and waiting for a trace to settle.
 */
package com.telvonia.lfmf.jobs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.LogisticsDetailActivity;
import com.telvonia.lfmf.activity.allDeliveryDuct.view.AllDeliveryActivity;
import com.telvonia.lfmf.activity.deliveryDuct.view.DeliveryActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.util.characterutil.SideLetterUtil;
import com.telvonia.lfmf.zxing.activity.CustomCaptureActivity;
import com.telvonia.lfmf.zxing.activity.QrcodeCaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Parcels from the service tab, by typed or scanned number, and the list of all companies. */
@RunWith(RobolectricTestRunner.class)
public class ParcelsJobTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // A new mobile each time means a new user, so earlier tests' data never shows up here.
        home = Services.home(Services.freshMobile());
        Services.tab(home, R.id.ll_bottom_home);
    }

    private DeliveryActivity delivery() throws Exception {
        AppRun.click(home, R.id.rl_first_express_query);
        return Services.next(home);
    }

    /**
     * Advancing the looper 1100 ms lets the query that follows typing run; waiting for at least 2
     * rows ensures companies are listed before a row is clicked.
     */
    private static ListView query(DeliveryActivity delivery, String number) throws Exception {
        AppRun.type(delivery, R.id.et_delivery_query, number);
        Services.idle(delivery, 1100);
        return Services.rows(delivery, R.id.slv_delivery_item, 2);
    }

    private static LogisticsDetailActivity trace(Activity from) throws Exception {
        LogisticsDetailActivity detail = Services.next(from);
        // Waits for either outcome: the trace list has been filled, or the no-trace panel is
        // showing. This lets the same helper serve numbers with and without a trace.
        Looping.until(() -> ((ListView) detail.findViewById(R.id.slv_logistics_detail_item)).getAdapter() != null
                || detail.findViewById(R.id.rl_logistics_detail_no).getVisibility() == View.VISIBLE);
        ScreenPrinter.print(detail);
        return detail;
    }

    private static int stateImage(Activity detail) {
        // Returns the drawable resource the flow image was created from, which identifies the
        // parcel state, such as signed for or in transit.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_logistics_detail_flow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void typedNumberListsCompaniesAndThePickedOneShowsTheTrace() throws Exception {
        DeliveryActivity delivery = delivery();
        ListView companies = query(delivery, "SF1234567890");
        ScreenPrinter.print(delivery);
        List<String> shown = ScreenPrinter.texts(delivery);
        assertTrue(shown.containsAll(Arrays.asList("SF Express", "YTO Express", "ZTO Express")));

        // Row 0 for this number is SF Express, which is why the detail screen is handed the code
        // "shunfeng".
        shadowOf(companies).performItemClick(0);
        LogisticsDetailActivity detail = trace(delivery);
        assertEquals("shunfeng", detail.getIntent().getStringExtra("EXPRESS_NAME"));
        List<String> trace = ScreenPrinter.texts(detail);
        assertTrue(trace.contains("SF Express运单号（SF1234567890）"));
        assertTrue(trace.contains("已签收"));
        assertTrue(trace.contains("Delivered, signed for by the recipient"));
        assertEquals(R.drawable.delivery_flow_sign, stateImage(detail));

        // back from the trace: the number is queried again, as when it is typed
        AppRun.click(detail, R.id.rl_logistics_detail_back);
        // Back does not return to the earlier screen; it starts a new DeliveryActivity, which
        // repeats the query on its own.
        DeliveryActivity back = Services.next(detail);
        Services.idle(back, 1100);
        Services.rows(back, R.id.slv_delivery_item, 2);
        assertTrue(ScreenPrinter.texts(back).containsAll(Arrays.asList("SF1234567890", "SF Express", "ZTO Express")));
    }

    @Test
    public void scannedBarCodeFillsInTheNumberAndQueriesIt() throws Exception {
        DeliveryActivity delivery = delivery();
        AppRun.click(delivery, R.id.iv_delivery_scan);
        ShadowActivity.IntentForResult scan = shadowOf(delivery).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan screen is started for a result, and it is asked for a bar code rather than a QR
        // code.
        assertEquals("BAR_CODE", scan.intent.getStringExtra("SCAN_TYPE"));

        CustomCaptureActivity capture = AppRun.open(scan.intent);
        SurfaceView preview = capture.findViewById(R.id.sv_qrcode_capture_preview);
        // Firing the surface callbacks is what makes the capture screen open its camera; before
        // that, the camera field read below has no camera to read.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Field cameraField = QrcodeCaptureActivity.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        // The camera is held in a private field of the QrcodeCaptureActivity superclass, so it is
        // read by reflection.
        Camera camera = (Camera) cameraField.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is sized from the camera's own preview size, because that is the layout the
        // preview callback decodes.
        shadowOf(camera).invokePreviewCallback(barCodeFrame("7300012345678", size.width, size.height));
        Looping.until(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // Hands the capture's result back to DeliveryActivity as the system would; this fills in
        // the number and starts the query.
        shadowOf(delivery).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Services.idle(delivery, 1100);
        ListView companies = Services.rows(delivery, R.id.slv_delivery_item, 2);
        ScreenPrinter.print(delivery);
        assertTrue(ScreenPrinter.texts(delivery).contains("7300012345678"));
        shadowOf(companies).performItemClick(0);
        LogisticsDetailActivity detail = trace(delivery);
        assertEquals("zhongtong", detail.getIntent().getStringExtra("EXPRESS_NAME"));
        assertTrue(ScreenPrinter.texts(detail).contains("运输中"));
        assertTrue(ScreenPrinter.texts(detail).contains("In transit to Hangzhou"));
        assertEquals(R.drawable.delivery_flow_transpotation, stateImage(detail));
    }

    /** A camera preview frame (NV21) showing the number as a Code 128 bar code. */
    private static byte[] barCodeFrame(String number, int width, int height) throws Exception {
        // The width given is width minus 40, leaving room for a 20-pixel margin on each side, and
        // the height is a third of the frame. For a 640 by 480 preview, the code is asked to be
        // 600 by 160.
        BitMatrix code = new Code128Writer().encode(number, BarcodeFormat.CODE_128, width - 40, height / 3);
        // NV21 stores width times height luma bytes, followed by half as many interleaved chroma
        // bytes. For 640 by 480, that is 307200 plus 153600, or 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // A chroma value of 128 means no colour, so with luma at 255 the whole picture starts out
        // plain white.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Each dark module becomes a black luma pixel, shifted down by a third of the
                    // height and right by 20. With a 480-pixel height, the code fills rows 160 to
                    // 319.
                    frame[(y + height / 3) * width + x + 20] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void allCompaniesAreGroupedByLetterAndSearchable() throws Exception {
        DeliveryActivity delivery = delivery();
        query(delivery, "7300012345678");
        AppRun.click(delivery, R.id.rl_bottom_delivery);
        AllDeliveryActivity all = Services.next(delivery);
        assertEquals("7300012345678", all.getIntent().getStringExtra("EXPRESS_NUM"));
        // At least six rows, counting letter headers, means the grouped list has loaded.
        ListView groups = Services.rows(all, R.id.lv_all_delivery_item, 6);
        ScreenPrinter.print(all);
        assertTrue(ScreenPrinter.texts(all).containsAll(Arrays.asList("D", "Deppon", "E", "EMS")));

        SideLetterUtil letters = all.findViewById(R.id.sidrbar_all_delivery_letter);
        // Aims at the middle of the slot for "Y" on the letter bar. With 20 letters on a 400-pixel
        // bar, index 3 would be at 400 × 3.5 / 20 = 70.
        float y = letters.getHeight() * (Arrays.asList(SideLetterUtil.LETTERS).indexOf("Y") + 0.5f)
                / SideLetterUtil.LETTERS.length;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals("Y", AppRun.lastToast());
        // Touching a letter shows it in a toast and moves the list to that letter's group, which
        // here sits at position 4.
        assertEquals(4, groups.getSelectedItemPosition());

        AppRun.type(all, R.id.filter_edit_search_address, "zto");
        Services.idle(all, 1100);
        // Searching "zto" must narrow the list to a single row showing ZTO Express before that row
        // is tapped.
        Looping.until(() -> groups.getAdapter().getCount() == 1 && ScreenPrinter.texts(all).contains("ZTO Express"));
        ScreenPrinter.print(all);
        Services.tapText(groups, "ZTO Express");
        LogisticsDetailActivity detail = trace(all);
        // The number typed on the first screen travels through the all-companies screen into the
        // trace.
        assertEquals("7300012345678", detail.getIntent().getStringExtra("EXPRESS_NUM"));
        assertTrue(ScreenPrinter.texts(detail).contains("In transit to Hangzhou"));
    }

    @Test
    public void shortNumbersAreNotQueriedAndAnUntracedNumberShowsNoTrace() throws Exception {
        DeliveryActivity delivery = delivery();
        AppRun.type(delivery, R.id.et_delivery_query, "1234567");
        Services.idle(delivery, 1100);
        // Real time is also allowed to pass, so a query timed by the wall clock rather than by the
        // looper would have run too. The list adapter staying null then shows that a seven-digit
        // number is never queried.
        Thread.sleep(300);
        Services.idle(delivery, 100);
        assertNull(((ListView) delivery.findViewById(R.id.slv_delivery_item)).getAdapter());

        ListView companies = query(delivery, "YT0000000001");
        // Position 1 for this number is YTO Express, hence the code "yuantong".
        shadowOf(companies).performItemClick(1);
        LogisticsDetailActivity detail = trace(delivery);
        assertEquals("yuantong", detail.getIntent().getStringExtra("EXPRESS_NAME"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_logistics_detail_no).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_logistics_detail_yes).getVisibility());
    }
}
