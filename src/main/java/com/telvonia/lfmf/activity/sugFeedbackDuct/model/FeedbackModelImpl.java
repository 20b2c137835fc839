/*
 * Sends user feedback as a JSON POST request with cookies and builds login tasks, and both report
 * back through the Handler set by the presenter. setHandler and setContext must be called before
 * submit or buildTask, since both pass these fields on.
 */
package com.telvonia.lfmf.activity.sugFeedbackDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.FeedBackBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;

import java.util.HashMap;
import java.util.Map;

public class FeedbackModelImpl implements FeedbackModel {

    private Handler handler;
    private Context context;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void submit(Object... objects) {
        // Expects objects[0] as the phone, objects[1] as the suggestion and objects[2] as a String
        // tag; fewer elements throw ArrayIndexOutOfBoundsException, and a non-String third element
        // throws ClassCastException.
        Map params = new HashMap<>();
        params.put("feedbackMobile", objects[0]);
        params.put("feedbackView", objects[1]);
        CookieJsonPostRequest request = new CookieJsonPostRequest<>(context,
                handler, ServerConfig.SAVE_FEEDBACK, 10059, 10059, FeedBackBean.class,
                params, (String) objects[2], "用户反馈");
        request.execute();
    }

    @Override
    public LoginSender buildTask(String tag) {
        return new LoginSender(context, handler, tag);
    }
}
