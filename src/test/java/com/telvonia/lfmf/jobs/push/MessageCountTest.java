/*
 * Checks the message count that is pushed to the app, the message centre it leads to, and system
 * messages delivered through Rong. The first test builds HomeActivity from a login intent and
 * sends a count of 3. It checks the badge, the notification text and its tap, which must open
 * HomeActivity. It then opens the message centre from the badge, sends a new count while the
 * centre shows, and checks that no notification is added and that the badge is hidden once home
 * resumes. The second test starts from the splash screen, logs in, delivers two system messages
 * and checks that the badge counts them and that MessageActivity shows a ConversationFragment.
 */
package com.telvonia.lfmf.jobs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.ContentActivity;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.MessageActivity;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.SplashActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The message count pushed to the app, the message centre and the system messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCountTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        Pushes.reset();
        TestServer.get();
    }

    /**
     * The unread count badge on the home screen, read by both tests.
     */
    private static TextView badge(Activity home) {
        return home.findViewById(R.id.tv_video_unread_msg);
    }

    @Test
    public void countPushShowsTheBadgeAndANotificationThenTheMessageCentre() throws Exception {
        // Built directly from the login intent, so the test holds the controller and can pause,
        // stop and later resume the home screen by hand.
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class,
                AppRun.logIn(DoorbellCallTest.OWNER)).setup();
        Activity home = homeScreen.get();
        NotificationManager notifications = (NotificationManager) Pushes.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The count and message in this payload must show up as the badge text "3" and the
        // notification text.
        Pushes.send(Pushes.huawei("{\"batteryLevel\":80,\"count\":3,\"message\":\"3 new messages\"}"));
        assertEquals(View.VISIBLE, badge(home).getVisibility());
        assertEquals("3", badge(home).getText().toString());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's RemoteViews are inflated here, so its text can be read from
        // tv_content.
        View content = notification.contentView.apply(Pushes.app(), null);
        assertEquals("3 new messages", ((TextView) content.findViewById(R.id.tv_content)).getText().toString());
        notification.contentIntent.send();
        Looping.until(() -> shadowOf(Pushes.app()).peekNextStartedActivity() != null);
        // Tapping the notification must open HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(Pushes.app()).getNextStartedActivity().getComponent().getClassName());

        AppRun.click(home, R.id.rl_video_unread_msg);
        // The badge tap starts the message centre; home is paused and stopped and ContentActivity
        // is built from that same intent, as if it had moved to the front.
        Intent centre = shadowOf(home).getNextStartedActivity();
        homeScreen.pause().stop();
        ActivityController<ContentActivity> opened = Robolectric.buildActivity(ContentActivity.class, centre).setup();
        Looping.until(() -> ScreenPrinter.texts(opened.get()).contains("Welcome to Lfmf."));
        ScreenPrinter.print(opened.get());
        assertTrue(ScreenPrinter.texts(opened.get()).contains("Your lock battery is low."));
        // While the message centre shows, a new count only refreshes it: no badge count, no notification.
        int shown = shadowOf(notifications).getAllNotifications().size();
        // The count 4 comes in while the centre shows, over the Xiaomi pass-through helper.
        Pushes.send(Pushes.xiaomiPassThrough("{\"batteryLevel\":80,\"count\":4,\"message\":\"4 new messages\"}"));
        Looping.until(() -> ScreenPrinter.texts(opened.get()).contains("Welcome to Lfmf."));
        assertEquals(shown, shadowOf(notifications).getAllNotifications().size());
        opened.pause().stop();
        homeScreen.restart().resume();
        // After home resumes, having been away at the message centre, the badge must be hidden.
        assertEquals(View.GONE, badge(home).getVisibility());
    }

    @Test
    public void systemMessagesCountOnTheBadgeAndShowInTheirConversation() throws Exception {
        // The app starts: its splash screen sets up Rong with the key version the server names.
        AppRun.open(new Intent(Pushes.app(), SplashActivity.class));
        // Waits until Rong has been set up by the splash screen.
        Looping.until(() -> RongContext.getInstance() != null);
        // Moves the main looper's clock on by 1100 ms; with no one logged in yet, the splash
        // screen must then have started RegisterActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(RegisterActivity.class.getName(), shadowOf(Pushes.app()).getNextStartedActivity().getComponent().getClassName());
        Activity home = AppRun.open(AppRun.logIn(DoorbellCallTest.OWNER));
        TextMessage text = TextMessage.obtain("Your lock battery is low.");
        text.setExtra("1");
        // Delivering the same system message twice must raise the badge first to 1 and then to 2.
        RongIM.getInstance().deliver(Message.obtain("1", Conversation.ConversationType.SYSTEM, text));
        Looping.until(() -> badge(home).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(home).getText().toString());
        RongIM.getInstance().deliver(Message.obtain("1", Conversation.ConversationType.SYSTEM, text));
        Looping.until(() -> badge(home).getText().toString().equals("2"));

        MessageActivity messages = AppRun.open(new Intent(Pushes.app(), MessageActivity.class));
        // The message screen must hold a ConversationFragment in fl_message_content.
        assertTrue(messages.getSupportFragmentManager().findFragmentById(R.id.fl_message_content) instanceof ConversationFragment);
    }
}
