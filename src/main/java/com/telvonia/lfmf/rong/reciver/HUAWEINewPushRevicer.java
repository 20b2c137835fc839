/*
 * Receives Huawei push callbacks. The token callback saves the device token in Prefs under
 * "HUA_WEI_TOKEN". The pass-through message callback decodes the payload as UTF-8 text and routes
 * it. A payload containing "batteryLevel" is a message-count update: it posts a refresh string on
 * EventBus when ContentActivity reports itself visible, or else parses a CountMessage, posts a
 * DataSynEvent, stores the count and hands it to PushMessageHandler. Any other payload is parsed
 * as a MiExtBean for PushMessageHandler.handlePush. Parse errors are caught and logged and are not
 * passed back to the push SDK.
 */
package com.telvonia.lfmf.rong.reciver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.telvonia.lfmf.activity.ContentActivity;
import com.telvonia.lfmf.activity.video.push.PushMessageHandler;
import com.telvonia.lfmf.bean.CountMessage;
import com.telvonia.lfmf.bean.DataSynEvent;
import com.telvonia.lfmf.rong.bean.MiExtBean;
import com.telvonia.lfmf.util.FileLogUtils;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.huawei.hms.support.api.push.PushReceiver;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HUAWEINewPushRevicer extends PushReceiver {
    /**
     * Seconds since the epoch, cast to int, taken once when the class loads.
     */
    private static int type = (int) (System.currentTimeMillis() / 1000);
    private final String TAG = "HUAWEINewPushRevicer";
    private boolean isScreen = true;

    @Override
    public void onToken(Context context, String token) {
        //  当收到 Push Token 时，该方法会被调用，可以获取到唯一标识设备的token.
        if (token != null) {
            // Only a non-null token reaches here, so a null callback leaves any saved
            // HUA_WEI_TOKEN unchanged.
            Log.d("HUAWEIPushRevicer", "onToken:华为Token--> " + token);
            //保存华为token
            Prefs.getInstance(context).putValue("HUA_WEI_TOKEN", token);
        }
        super.onToken(context, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        //  能够处理透传消息
        Log.e(TAG, "onPushMsg华为通道接受到推送>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        try {
            // Decoding by charset name declares UnsupportedEncodingException. The outer catch
            // handles it along with any Gson or bean errors from the routing below.
            String content = new String(msg, "UTF-8");
            if (content != null) {
                Log.d("HUAWEINewPushRevicer", "onPushMsg: 华为推送接受到-->" + content);
                // The branch is chosen by a plain substring test, so a payload that mentions
                // "batteryLevel" anywhere, even inside another field, takes the count path.
                if (content.contains("batteryLevel")) {
                    //消息数量修改
                    if (ContentActivity.isVisible) {
                        //刷新消息数量
                        EventBus.getDefault().post("refreshMessageCount");
                    } else {
                        // When the content screen is not visible, the count comes from the payload
                        // itself. For example, a CountMessage with count 5 posts a DataSynEvent
                        // with code "messageCount" and count 5, and stores 5 under MESSAGE_COUNT.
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
                    //将返回的扩展解析问模型
                    MiExtBean miRcBean = new Gson().fromJson(content, MiExtBean.class);
                    // The whole body is parsed as the extension model here, while the Meizu
                    // receiver instead reads a nested "rc" field.
                    PushMessageHandler.getInstance().handlePush(context, miRcBean).finish();
                }
            } else {
                Log.d("HUAWEINewPushRevicer", "onPushMsg:华为通道接受到推送解析出错了-->content为null ");

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HUAWEINewPushRevicer", "onPushMsg:华为通道接受到推送解析出错了XXXXXXXXXXXXXXXXXXXXXXX--> " + e);
        }

        // Every path returns false to the Huawei PushReceiver base, including the parse-error
        // paths.
        return false;
    }

    @Override
    public void onPushState(Context context, boolean push) {
        Log.e(TAG, "The current push status： " + (push ? "Connected" : "Disconnected"));
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        // This token-carrying overload only writes a log line and does no routing.
        Log.e(TAG, "The current push status： ");
    }

//  保存华为message节点消息
    public void saveHwPushLogLocation(String str, boolean type) {

        // File names come from the local time to the second. For example, a "<time>.txt" file is
        // written when type is false and a "<time>title.txt" file when it is true, so two writes
        // of the same kind within one second share a name.
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String nowTime = formatTime.format(new Date(System.currentTimeMillis()));//获取当前时间
        if (!type) {
            FileLogUtils.writeLog(str, nowTime + ".txt");
        } else {
            FileLogUtils.writeLog(str, nowTime + "title.txt");
        }

    }
}
