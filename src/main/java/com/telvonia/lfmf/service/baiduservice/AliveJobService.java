/*
 * Keeps a job registered with the system JobScheduler and answers each run through a main-thread
 * handler, which finishes the job and asks for it to run again. start() launches the service as a
 * started service, onCreate fetches the scheduler, and each onStartCommand builds a JobInfo keyed
 * by the start id and schedules it. When the job fires, onStartJob passes its parameters to the
 * handler and returns true, so the job stays open until handleMessage calls jobFinished.
 */
package com.telvonia.lfmf.service.baiduservice;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;

@RequiresApi(api = 21)
public class AliveJobService extends JobService {

    /**
     * Message code that onStartJob posts and handleMessage matches.
     */
    private static final int MSG_PULL_ALIVE = 1;

    private static final String TAG = AliveJobService.class.getName();

    private JobScheduler jobScheduler;

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread posts;
     * msg.obj carries the JobParameters of the run.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PULL_ALIVE:
                    Log.e(TAG, "handleMessage: pull alive");
                    // needsReschedule true asks the scheduler to run the job again under its
                    // backoff criteria.
                    jobFinished((JobParameters) msg.obj, true);
                    break;
                default:
                    break;
            }
        }
    };

    public static void start(Context context) {
        // Below API 21 nothing is started, since the service relies on JobScheduler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startService(new Intent(context, AliveJobService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start id of this request becomes the job id.
        JobInfo pullAliveJob = buildJobInfo(startId);
        // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so anything at or below zero
        // is a failure.
        if (jobScheduler.schedule(pullAliveJob) <= 0) {
            Log.e(TAG, "onStartCommand: AliveJobService failed.");
        } else {
            Log.e(TAG, "onStartCommand: AliveJobService success.");
        }
        return START_STICKY; // will be recreated when terminated
    }

    private JobInfo buildJobInfo(int configId) {
        JobInfo.Builder builder = new JobInfo.Builder(configId,
                new ComponentName(getPackageName(), AliveJobService.class.getName()));
        // From Android 7.0 the periodic interval has a 15-minute floor, so a one-shot job with
        // equal latency and deadline of 30 s is used there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // >= android 7.0
            builder.setMinimumLatency(30 * 1000) // wait at least
                    .setOverrideDeadline(30 * 1000) // maximum delay
                    // linear retry backoff starting at 30 seconds.
                    .setBackoffCriteria(30 * 1000, JobInfo.BACKOFF_POLICY_LINEAR);
        } else {
            builder.setPeriodic(30 * 1000);
        }
        // Persisting a job requires the RECEIVE_BOOT_COMPLETED permission.
        builder.setPersisted(true); // keep the job across device reboots
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);// set executive condition
        // The job runs only while charging and with some network connection.
        builder.setRequiresCharging(true);
        return builder.build();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        handler.sendMessage(Message.obtain(handler, MSG_PULL_ALIVE, params));
        // True means the work goes on after return; the job is held until the handler calls
        // jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // A null token removes every pending message; returning false asks for no reschedule on
        // stop.
        handler.removeCallbacksAndMessages(null);
        return false;
    }
}
