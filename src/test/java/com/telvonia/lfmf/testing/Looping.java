package com.telvonia.lfmf.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

/** Runs the main looper while the app waits on the stand-in server. */
public final class Looping {

    private Looping() {
    }

    public static void until(Callable<Boolean> done) throws Exception {
        // 1000 rounds of 10 ms sleep give the 10 s in the message. Time spent idling is not
        // counted, so a slow run can take longer.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // The sleep gives OkHttp's threads and the server time to answer. A reply they post
            // runs only at the next idle.
            Thread.sleep(10);
        }
        throw new AssertionError("the app did not get there in 10 s");
    }

    /**
     * Before each test sets up its app, lets the requests that the last test's app left on their way end
     * (registered in META-INF/services). Their replies go to the main looper, which the set-up runs before
     * the new app exists: a reply that came then would run there and fail that test. Once they have ended,
     * the set-up clears them unrun.
     */
    public static class EarlierReplies implements TestEnvironmentLifecyclePlugin {

        @Override
        public void onSetupApplicationState() {
            try {
                // Reads the singleton field directly, so no client is made when no test has sent a
                // request; null means none has.
                Field instance = OkHttpUtils.class.getDeclaredField("instance");
                instance.setAccessible(true);
                OkHttpUtils utils = (OkHttpUtils) instance.get(null);
                if (utils == null) {
                    return;
                }
                Dispatcher calls = utils.getOkHttpClient().dispatcher();
                // Waits at most about 10 s. After that the set-up goes on even if calls are still
                // running or queued.
                for (int i = 0; i < 1000 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
                    Thread.sleep(10);
                }
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
