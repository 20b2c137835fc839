/*
 * Drives TimeButton's countdown on Robolectric's paused main looper. It advances the looper's
 * clock to step through the seconds and checks the button's text and enabled state at each point.
 */
package com.telvonia.lfmf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.telvonia.lfmf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The SMS-code button: a 60 s countdown during which it cannot be pressed. */
@RunWith(RobolectricTestRunner.class)
public class TimeButtonTest {

    private Activity activity;
    private TimeButton button;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new TimeButton(activity);
        // This text must come back once the countdown ends.
        button.setText("获取验证码");
        activity.setContentView(button);
    }

    /**
     * Builds the expected label from the app's own string resource, so the checks follow its
     * wording.
     */
    private String secondsLeft(int seconds) {
        return activity.getString(R.string.time_button_count_down, seconds);
    }

    private void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsDownEachSecondThenCanBePressedAgain() {
        button.startCountDown();
        assertFalse(button.isEnabled());
        // The first label, 60, appears at once, before any time passes.
        assertEquals(secondsLeft(60), button.getText().toString());

        waitSeconds(1);
        assertEquals(secondsLeft(59), button.getText().toString());
        waitSeconds(58);
        assertEquals(secondsLeft(1), button.getText().toString());
        assertFalse(button.isEnabled());

        // One more second after the label shows 1, 60 s in total, re-enables the button and
        // restores its text.
        waitSeconds(1);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void theOtherNameCountsTooAndAPressMidCountDoesNotRestartIt() {
        button.startCountdown();
        waitSeconds(10);
        // Both calls 10 s in still leave 50 on the label, so neither name restarts a running
        // count.
        button.startCountdown();
        button.startCountDown();
        assertEquals(secondsLeft(50), button.getText().toString());
        waitSeconds(50);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
