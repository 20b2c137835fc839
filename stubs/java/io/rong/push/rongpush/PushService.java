/*
 * Stand-in for RongCloud push's service (an outside push service, not served by any registry):
 * the app hands it a third-party push registration to pass on to RongCloud's servers. There are
 * none here, so the work is taken and goes no further.
 */
package io.rong.push.rongpush;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

public class PushService extends JobIntentService {

    private static final int JOB_ID = 0x52504e53;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, PushService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
    }
}
