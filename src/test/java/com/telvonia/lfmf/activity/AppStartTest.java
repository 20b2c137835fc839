package com.telvonia.lfmf.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.testing.TestServer;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.view.TimeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/**
 * The app's start: the launcher's guide, the splash and the register screen, against the stand-in
 * server. It prints what each screen shows and saves a picture of the register screen
 * (target/screens/register.png); the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** A fresh app started from its launcher, through the guide to the "enter" tap: the intent it starts the splash with. */
    private static Intent enterFromTheGuide() throws Exception {
        AppRun.reset();
        TestServer.get();
        AppRun.grantPermissions();
        WelcomeActivity welcome = launchTheGuide();
        tapEnter(welcome);
        return splashStartedBy(welcome);
    }

    private static WelcomeActivity launchTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ScreenPrinter.print(welcome);
        return welcome;
    }

    /** Swipes to the guide's last page and taps its "enter" button. */
    private static void tapEnter(WelcomeActivity welcome) {
        ViewPager guide = welcome.findViewById(R.id.vp_welcome_guide);
        guide.setCurrentItem(2);
        ScreenPrinter.print(welcome);
        View enter = guide.findViewWithTag("enter");
        assertNotNull(enter);
        enter.performClick();
    }

    private static Intent splashStartedBy(WelcomeActivity welcome) {
        Intent toSplash = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        return toSplash;
    }

    @Test
    public void launcherLeadsThroughTheSplashToTheRegisterScreen() throws Exception {
        Intent toSplash = enterFromTheGuide();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        ScreenPrinter.print(splash);
        Looping.until(() -> Prefs.getInstance(splash).getInt("RONG_KEY_TYPE", -1) != -1);
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent toRegister = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        ScreenPrinter.print(register);
        ScreenPrinter.save(register, new File("target/screens/register.png"));
        EditText phone = register.findViewById(R.id.et_login_phone);
        TimeButton getCode = register.findViewById(R.id.tbtn_login_time);
        assertTrue(phone.isShown());
        assertTrue(getCode.isShown());
    }

    /** A first start without the permissions: the guide asks for them at launch and again at "enter"; once they are granted the splash opens. */
    @Test
    public void enterOnTheGuideAsksForItsPermissionsAndOpensTheSplashOnceGranted() throws Exception {
        AppRun.reset();
        TestServer.get();
        WelcomeActivity welcome = launchTheGuide();
        String[] four = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO};
        assertArrayEquals(four, AppRun.answerPermissionDialog(welcome, false));
        assertEquals(welcome.getString(R.string.permission), AppRun.lastToast());
        tapEnter(welcome);
        assertArrayEquals(four, AppRun.answerPermissionDialog(welcome, true));
        splashStartedBy(welcome);
    }

    /** A user who leaves the splash before its second is up is not sent on to another screen. */
    @Test
    public void leavingTheSplashAtOnceOpensNoNextScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, enterFromTheGuide()).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(splash.get().getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
