/*
 * Receives Xiaomi callbacks directly from the MiPush SDK. Pass-through messages follow the same
 * routing as the Huawei receiver: bodies containing "batteryLevel" become message-count updates,
 * and other bodies are parsed as MiExtBean and passed to PushMessageHandler. Errors here are shown
 * in a Toast as well as logged. Both onCommandResult and onReceiveRegisterResult store the first
 * command argument under "XM_TOKEN" in Prefs when the result code is success. The notification
 * arrival and click callbacks only remember the topic or alias on instance fields and log them.
 */
package com.telvonia.lfmf.rong.reciver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telvonia.lfmf.activity.ContentActivity;
import com.telvonia.lfmf.activity.video.push.PushMessageHandler;
import com.telvonia.lfmf.bean.CountMessage;
import com.telvonia.lfmf.bean.DataSynEvent;
import com.telvonia.lfmf.rong.bean.MiExtBean;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MiReceiver extends PushMessageReceiver {

    /**
     * Last alias and topic seen by this receiver instance. Each is overwritten only by a message
     * that carries a non-empty value of its own kind.
     */
    private String mAlias;
    private String mTopic;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        try {

            String content = message.getContent();
            if (content != null) {
                // The same substring rule as in the Huawei receiver chooses between the count path
                // and the full-push path.
                if (content.contains("batteryLevel")) {
                    //消息数量修改
                    if (ContentActivity.isVisible) {
                        //刷新消息数量
                        EventBus.getDefault().post("refreshMessageCount");
                    } else {
                        // For example, a CountMessage with count 3 posts a DataSynEvent with code
                        // "messageCount" and count 3, and stores 3 under MESSAGE_COUNT before the
                        // count notice is built.
                        DataSynEvent dataSynEvent = new DataSynEvent();
                        //将返回的扩展解析
                        CountMessage countMessage = new Gson().fromJson(content, CountMessage.class);
                        dataSynEvent.setCode("messageCount");
                        dataSynEvent.setCount(countMessage.getCount());
                        EventBus.getDefault().post(dataSynEvent);
                        Prefs.getInstance(context).putValue("MESSAGE_COUNT", Integer.valueOf(countMessage.getCount()));
                        //数量提醒描述：收到一条信息通知
                        PushMessageHandler.getInstance().handleMessageCount(context, countMessage).finish();
                    }

                } else {

                    Log.d("MiReceiver", "onReceivePassThroughMessage: 小米推送接受到的透传消息-->" + content);
                    //将返回的扩展解析问模型
                    MiExtBean miRcBean = new Gson().fromJson(content, MiExtBean.class);
                    // handlePush gets the parsed bean, and finish() is called on the object it
                    // returns within this same callback.
                    PushMessageHandler.getInstance().handlePush(context, miRcBean).finish();
                }
            } else {
                // A null body shows a long Toast on the given Context, logs, and handles nothing.
                Toast.makeText(context, "小米通道接受到透传消息解析出错了content为null", Toast.LENGTH_LONG).show();
                Log.d("MiReceiver", "onReceivePassThroughMessage: 小米通道接受到透传消息解析出错了content为null");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The Toast text appends the exception's toString, so the user sees its class and
            // message.
            Toast.makeText(context, "小米通道接受到推送解析出错了" + e, Toast.LENGTH_LONG).show();
            Log.d("MiReceiver", "onReceivePassThroughMessage: 小米通道接受到推送解析出错了XXXXXXXXXXXXXXXXXXXXXXX-->" + e);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Topic takes priority over alias: when both are set only mTopic changes. When neither is
        // set, both keep their old values, and the log prints those.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Log.e("MiReceiver", "onNotificationMessageClicked---" + mTopic + mAlias);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // This follows the same topic-before-alias rule as the click callback, and the fields are
        // shared between the two.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Log.e("MiReceiver", "onNotificationMessageArrived---" + mTopic + mAlias);
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // The first command argument is taken as the registration id. It is stored under
        // "XM_TOKEN" only for a successful register command.
        List<String> arguments = message.getCommandArguments();
        String regID = null;
        if (arguments != null && arguments.size() > 0) {
            regID = arguments.get(0);
        }
        Log.e("MiReceiver", "onCommandResult---regID---->" + regID);
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())
                && message.getResultCode() == ErrorCode.SUCCESS) {
            Prefs.getInstance(context).putValue("XM_TOKEN", regID);
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        String regID = null;
        // A null or empty argument list leaves regID null, and that null is still stored if the
        // result was a success.
        if (arguments != null && arguments.size() > 0) {
            regID = arguments.get(0);
        }
        Log.e("MiReceiver", "onReceiveRegisterResult---regID---->" + regID);
        // Unlike onCommandResult, the command name is not checked, so only the result code gates
        // the write. A success overwrites any earlier XM_TOKEN.
        if (message.getResultCode() == ErrorCode.SUCCESS) {
            Prefs.getInstance(context).putValue("XM_TOKEN", regID);
        }

    }
}
