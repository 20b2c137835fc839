package com.telvonia.lfmf.oppo;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.a_2;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.g;

public class PushMessageService extends PushService {

    /**
     * The superclass handler runs first, then the message is logged.
     */
    @Override
    public void a(Context context, b_2 commandMessage) {
        super.a(context, commandMessage);
        Log.e("fsh_m_oppo", "processMessage---->commandMessage:" + commandMessage.toString());
    }

    @Override
    public void a(Context context, a_2  extra) {
        super.a(context, extra);
        // extra.a() is logged after the superclass has handled the message.
        Log.e("fsh_m_oppo", "processMessage=====>:"+extra.a());
    }

    @Override
    public void a(Context context, g  mcsMessage) {
        // This handler logs first and then passes the application context, not the service
        // context, to the superclass.
        Log.e("fsh_m_oppo", "processMessage:" + mcsMessage.b());
        super.a(context.getApplicationContext(), mcsMessage);
    }
}
