package com.telvonia.lfmf.activity.video.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telvonia.lfmf.rong.bean.MiExtBean;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongMessageHandler {
    private static final String TAG = "VideoRongUtils";

    private Context context;
    private Handler handler;
    private RongListener listener;

    private RongMessageHandler() {
        Log.e(TAG, "---------融云消息Utils开始----------");
    }

    public static RongMessageHandler getInstance() {
        return RongHandlerHolder.INSTANCE;
    }

    private static class RongHandlerHolder {
        private static RongMessageHandler INSTANCE = new RongMessageHandler();
    }

    //初始化
    public RongMessageHandler init(Handler handler,Context context) {
        this.handler = handler;
        this.context = context;
        listener = new RongListener();
        return this;
    }

    public RongMessageHandler bindUnreadCount(TextView unreadView) {
        // A new observer is added on every call. Only SYSTEM conversations are counted.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
                                                                      @Override
                                                                      public void onCountChanged(int count) {
                                                                          // The badge is only shown when the "IS_POINT_SHOW"
                                                                          // pref is true. Otherwise it stays hidden whatever
                                                                          // the count is.
                                                                          Boolean isShow = Prefs.getInstance(context).getBoolean("IS_POINT_SHOW", false);
                                                                          if (isShow) {
                                                                              if (count == 0) {
                                                                                  unreadView.setVisibility(View.GONE);
                                                                              } else {
                                                                                  unreadView.setVisibility(View.VISIBLE);
                                                                                  unreadView.setText("" + count);
                                                                              }
                                                                          } else {
                                                                              unreadView.setVisibility(View.GONE);
                                                                          }
                                                                      }
                                                                  },
                Conversation.ConversationType.SYSTEM);
        // Replaces any listener registered earlier with the one created in init.
        RongIM.setOnReceiveMessageListener(listener);
        return this;
    }

    //结束
    public void finish() {
        Log.e(TAG, "---------融云消息Utils完成----------");
    }


    /**
     * Description：消息接收的监听器
     */
    private class RongListener implements RongIMClient.OnReceiveMessageListener {
        /**
         * 收到消息的处理。
         *
         * @param message 收到的消息实体。
         * @param left    剩余未拉取消息数目。
         * @return 收到消息是否处理完成，true 表示 APP 自己处理铃声和后台通知，false 走融云默认処理方式。
         * 根据返回值不同，对应不同行为：
         * 1. 返回 true: 走 APP 自己的处理方式，不会调用融云提供的预设方式（铃声与震动、后台通知）。
         * 2. 返回 false: 走融云默认的处理方式，即铃声与震动、后台通知。
         */

        @Override
        public boolean onReceived(Message message, int left) {

            MessageContent content = message.getContent();
            if (content instanceof TextMessage) {
                TextMessage rm = (TextMessage) content;
                // Extra equal to "1" marks a system message. Message 0x277E is sent to the
                // handler, and returning false leaves notification and ringtone to the IM SDK's
                // default handling.
                if (TextUtils.equals(((TextMessage) content).getExtra(), "1")) {
                    handler.sendEmptyMessage(0x277E);
                    Log.e(TAG, "==============融云系统消息================");
                    return false;
                } else if (rm.getExtra() != null && rm.getExtra().contains("callType")) {//推送消息
                    Gson gson = new Gson();
                    MiExtBean miExtBean = gson.fromJson(rm.getExtra(), MiExtBean.class);
                    Log.e(TAG, "===============融云单聊推送===============>" +rm.getExtra());
                    PushMessageHandler.getInstance().
                            handlePush(context, miExtBean).
                            finish();
                    // Returning true stops the IM SDK's default ringtone and notification, because
                    // handlePush takes over.
                    return true;
                }else{
                    return false;
                }
            } else {
                return false;
            }
        }
    }

}
