/*
 * Exercises ConfirmDialog through the real views of the dialog it shows, found as Robolectric's
 * latest dialog. Two fields count calls of the confirm and cancel callbacks. JUnit makes a new
 * test instance for each test, so both counts start at 0 each time.
 */
package com.telvonia.lfmf.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

import com.telvonia.lfmf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Confirm runs the screen's action and leaves closing to it; cancel closes unless told otherwise. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private ConfirmDialog dialog;
    private int confirmed;
    private int cancelled;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new ConfirmDialog(activity, activity.getWindowManager(), Gravity.CENTER);
    }

    private Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmRunsTheActionAndCancelWithoutOneCloses() {
        // Showing first checks that a message set afterwards still reaches the shown view.
        dialog.show();
        dialog.setMessage("删除这条授权？");
        dialog.setConfirmAction(args -> confirmed++);
        assertEquals("删除这条授权？", ((TextView) shown().findViewById(R.id.tv_confirm_dialog_message)).getText().toString());

        shown().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        assertEquals(1, confirmed);
        // Confirm only runs the action; the dialog stays open.
        assertTrue("the screen closes it when its work is done", dialog.isShowing());

        // With no cancel callback set, cancel closes the dialog and leaves the confirm count at 1.
        shown().findViewById(R.id.tv_confirm_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed);
    }

    @Test
    public void theOtherSetterNamesDoTheSame() {
        // These are set before show and must still appear once the dialog shows.
        dialog.setContent("还没有设备");
        dialog.setConfirmText("去申请");
        dialog.setConfirmListener(args -> confirmed++);
        dialog.setCancelListener(args -> cancelled++);
        dialog.show();
        assertEquals("还没有设备", ((TextView) shown().findViewById(R.id.tv_confirm_dialog_message)).getText().toString());
        assertEquals("去申请", ((TextView) shown().findViewById(R.id.tv_confirm_dialog_confirm)).getText().toString());

        shown().findViewById(R.id.tv_confirm_dialog_cancel).performClick();
        assertEquals(1, cancelled);
        assertTrue("a cancel callback decides itself whether to close", dialog.isShowing());

        // confirmed ends at 10, not 11, so the replaced callback no longer runs. The message set
        // on the open dialog also updates its view.
        dialog.setOnConfirmListener(args -> confirmed += 10);
        dialog.setInfoText("退出登录？");
        shown().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        assertEquals(10, confirmed);
        assertEquals("退出登录？", ((TextView) shown().findViewById(R.id.tv_confirm_dialog_message)).getText().toString());
    }
}
