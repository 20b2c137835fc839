/*
 * Extends the push SDK's PushService to log each of the three message kinds it overrides: command,
 * app and data messages. Every override still calls the superclass handler, so the SDK's default
 * handling is kept.
 */
package com.telvonia.lfmf.oppo;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushMessageService extends PushService {

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        // Runs after the superclass call, so an exception thrown inside that call skips this log
        // line.
        Log.e("fsh_m_oppo", "processMessage---->commandMessage:" + commandMessage.toString());
    }

    @Override
    public void processMessage(Context context, AppMessage  extra) {
        super.processMessage(context, extra);
        // extra.getContent() is logged after the superclass has handled the message.
        Log.e("fsh_m_oppo", "processMessage=====>:"+extra.getContent());
    }

    @Override
    public void processMessage(Context context, SptDataMessage  mcsMessage) {
        // In this override the log comes first, and the superclass receives the application
        // context instead of the context passed in.
        Log.e("fsh_m_oppo", "processMessage:" + mcsMessage.getContent());
        super.processMessage(context.getApplicationContext(), mcsMessage);
    }
}
