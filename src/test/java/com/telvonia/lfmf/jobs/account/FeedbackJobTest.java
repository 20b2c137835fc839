/*
 * Robolectric journey test for sending feedback. setUp resets the app, logs in a fixed mobile on
 * the shared stub server, and opens the feedback screen from the home screen's Mine tab. The tests
 * type into the note and phone fields and press submit, then compare the toast with the app's
 * strings and read what the server stored in its feedback list. The server is shared across
 * threads, so its list is read only inside synchronized blocks, and counts are compared with a
 * count taken before submitting.
 */
package com.telvonia.lfmf.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.sugFeedbackDuct.view.SugFeedbackDuctActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import stubserver.LfmfServer;

/** Feedback from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    /**
     * The logged-in number, which the feedback screen prefills into its phone field.
     */
    private static final String MOBILE = "13977770001";

    private LfmfServer server;
    private SugFeedbackDuctActivity feedback;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = TestServer.get();
        HomeActivity home = AppRun.open(AppRun.logIn(MOBILE));
        AppRun.click(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.rl_mine_suggestion_feedback);
        // The click starts the feedback activity by intent, and opening that intent gives the
        // screen the tests use.
        feedback = AppRun.open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Returns the stored note count under the server's lock, for before-and-after comparisons.
     */
    private int held() {
        synchronized (server) {
            return server.feedback.size();
        }
    }

    private void submit(String text, String phone) {
        AppRun.type(feedback, R.id.et_suggestion_feedback_suggestion, text);
        AppRun.type(feedback, R.id.et_suggestion_feedback_phone, phone);
        AppRun.click(feedback, R.id.rl_suggestion_feedback_submit);
    }

    @Test
    public void aFiveCharacterNoteWithTheUsersPhoneReachesTheServer() throws Exception {
        assertEquals(MOBILE, ((TextView) feedback.findViewById(R.id.et_suggestion_feedback_phone)).getText().toString());
        int before = held();
        // The surrounding spaces must be trimmed: the stored note holds the five characters alone.
        AppRun.type(feedback, R.id.et_suggestion_feedback_suggestion, "  门锁很慢啊  ");
        AppRun.click(feedback, R.id.rl_suggestion_feedback_submit);
        // The test waits for the screen to finish before checking the toast and the stored note.
        Looping.until(feedback::isFinishing);
        assertEquals(Shown.string(R.string.et_suggestion_feedback_submit_success), AppRun.lastToast());
        synchronized (server) {
            assertEquals(before + 1, server.feedback.size());
            Map<String, Object> note = server.feedback.get(server.feedback.size() - 1);
            assertEquals("门锁很慢啊", note.get("feedbackView"));
            assertEquals(MOBILE, note.get("feedbackMobile"));
            // The note carries the user id from the server's own record for this mobile.
            assertEquals(server.userByMobile(MOBILE).userId, note.get("userId"));
        }
    }

    @Test
    public void tooShortATextOrABadPhoneIsRefusedAndTheTextIsKeptTo1000() throws Exception {
        int before = held();
        // "门锁慢" is three characters and " abcd  " trims to four, so both fall under the
        // five-character minimum.
        submit("门锁慢", MOBILE);
        assertEquals(Shown.string(R.string.et_suggestion_feedback_suggestion5), AppRun.lastToast());
        submit(" abcd  ", MOBILE);
        assertEquals(Shown.string(R.string.et_suggestion_feedback_suggestion5), AppRun.lastToast());
        // Seven digits, an 11-digit number starting with 12, and an empty field all fail the phone
        // check. None of them reaches the server, and the screen stays open.
        submit("The lock is slow", "1390000");
        assertEquals(Shown.string(R.string.toast_phone_error), AppRun.lastToast());
        submit("The lock is slow", "12900000001");
        assertEquals(Shown.string(R.string.toast_phone_error), AppRun.lastToast());
        submit("The lock is slow", "");
        assertEquals(Shown.string(R.string.toast_phone_error), AppRun.lastToast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, held());

        // 1001 characters go in and the server must receive exactly 1000, so overlong text is cut
        // rather than refused. The edited phone number is sent instead of the prefilled one.
        char[] text = new char[1001];
        Arrays.fill(text, '好');
        submit(new String(text), "15900000001");
        Looping.until(feedback::isFinishing);
        synchronized (server) {
            assertEquals(before + 1, server.feedback.size());
            Map<String, Object> note = server.feedback.get(server.feedback.size() - 1);
            assertEquals(1000, note.get("feedbackView").toString().length());
            assertEquals("15900000001", note.get("feedbackMobile"));
        }
    }
}
