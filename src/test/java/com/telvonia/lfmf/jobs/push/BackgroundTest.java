/*
 * Checks, under Robolectric, the work the app does in the background when it starts. The first
 * test opens SplashActivity with a push token set and then checks several results. The camera host
 * lookup must log its finish from a thread other than the main one and yield the local host's
 * address. The token must be stored, and AliveJobService must be started and schedule a charging,
 * persisted job that finishes and asks to be rescheduled. The second test sorts three small
 * BaseInitTask subclasses with TaskScheduler and runs them through a TaskQueue twice, recording
 * each run in the shared static list ran.
 */
package com.telvonia.lfmf.jobs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telvonia.lfmf.activity.SplashActivity;
import com.telvonia.lfmf.activity.video.setup.ServerIpResolver;
import com.telvonia.lfmf.service.baiduservice.AliveJobService;
import com.telvonia.lfmf.task.TaskQueue;
import com.telvonia.lfmf.task.core.BaseInitTask;
import com.telvonia.lfmf.task.graph.TaskScheduler;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.TestServer;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What runs in the background when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Before
    public void setUp() throws Exception {
        // The app run is reset before the stub server is fetched, so state left by an earlier test
        // does not carry into this one; this class keeps no reference to the server.
        AppRun.reset();
        TestServer.get();
    }

    @After
    public void tearDown() {
        // The token given to the static XGPushManager.serverToken call in the start-up test is
        // cleared here, so later tests do not see it.
        XGPushManager.serverToken(null);
    }

    @Test
    public void appStartRunsTheStartUpTasksAndTheKeepAliveJob() throws Exception {
        // The app is expected to store this token: XGPushConfig.getToken must return the same
        // value further down.
        XGPushManager.serverToken("XG-9900");
        AppRun.open(new Intent(Pushes.app(), SplashActivity.class));
        Pushes.frames(5);
        // the camera hosts are looked up off the main thread, where the network may be used
        String main = "thread " + Looper.getMainLooper().getThread().getName();
        // The "finished" line is waited for first, so the next assertion sees every
        // ServerIpResolver line; any one ending with the main thread's name would mean the lookup
        // ran on the main thread.
        Looping.until(() -> ShadowLog.getLogsForTag("InitTask").stream().anyMatch(l -> l.msg.startsWith("ServerIpResolver finished")));
        assertTrue(ShadowLog.getLogsForTag("InitTask").stream().noneMatch(l -> l.msg.startsWith("ServerIpResolver") && l.msg.endsWith(main)));
        // Exactly one host is expected, equal to the address localhost resolves to in this JVM.
        assertEquals(Collections.singletonList(InetAddress.getByName("localhost").getHostAddress()), ServerIpResolver.resolvedHosts);
        assertEquals("XG-9900", XGPushConfig.getToken(Pushes.app()));

        // Opening the splash screen must have started AliveJobService, and it must be the next
        // started service.
        Intent started = shadowOf(Pushes.app()).getNextStartedService();
        assertEquals(AliveJobService.class.getName(), started.getComponent().getClassName());
        // The service is built from the same intent and given start id 7; the pending job below is
        // then looked up under that same number.
        ServiceController<AliveJobService> service = Robolectric.buildService(AliveJobService.class, started).create().startCommand(0, 7);
        JobInfo job = ((JobScheduler) Pushes.app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(7);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        // 30_000 ms is a minimum latency of thirty seconds.
        assertEquals(30_000, job.getMinLatencyMillis());
        assertTrue(job.isRequireCharging() && job.isPersisted());
        // For a JobService, true from onStartJob means the work goes on after the call returns, so
        // the test then waits until the job reports it has finished and checks that it asked to be
        // rescheduled.
        assertTrue(service.get().onStartJob(Shadow.newInstanceOf(JobParameters.class)));
        Looping.until(() -> shadowOf(service.get()).getIsJobFinished());
        assertTrue(shadowOf(service.get()).getIsRescheduleNeeded());
    }

    /**
     * Static so that the static nested tasks can write to it; it is shared by the whole class, so
     * the ordering test clears it before use.
     */
    private static final List<String> ran = new ArrayList<>();

    static class First extends BaseInitTask {
        @Override
        public void init() {
            ran.add("First");
        }
    }

    /**
     * Depends on First, so sorting must place First before it whatever the input order.
     */
    static class Second extends BaseInitTask {
        @Override
        public void init() {
            ran.add("Second");
        }

        @Override
        public List<Class<? extends BaseInitTask>> getDependencies() {
            return Collections.<Class<? extends BaseInitTask>>singletonList(First.class);
        }
    }

    /**
     * Reports itself as ignored, so its name must never appear in ran.
     */
    static class Skipped extends BaseInitTask {
        @Override
        public void init() {
            ran.add("Skipped");
        }

        @Override
        public boolean isIgnored() {
            return true;
        }
    }

    /** A task runs after the task it depends on, an ignored one not at all, and a later start runs only its own tasks. */
    @Test
    public void startUpTasksRunInDependencyOrderOncePerStart() throws Exception {
        Pushes.frames(5);
        // Cleared after the frames, so the final list holds only the runs of the two starts below.
        ran.clear();
        for (int start = 0; start < 2; start++) {
            TaskQueue queue = new TaskQueue();
            // The input order Second, Skipped, First puts the dependent task before its
            // dependency, so a result in the right order proves the sort reorders; each start gets
            // its own queue and a fresh, empty list for the second argument.
            for (BaseInitTask task : TaskScheduler.sort(Arrays.asList(new Second(), new Skipped(), new First()),
                    new ArrayList<Class<? extends BaseInitTask>>())) {
                queue.enqueue(task);
            }
            queue.start();
            Pushes.frames(5);
        }
        // Two starts, each adding First then Second once and Skipped never, give exactly these
        // four entries.
        assertEquals(Arrays.asList("First", "Second", "First", "Second"), ran);
    }
}
