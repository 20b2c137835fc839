/*
 * Fetches one common-question detail with a cookie-carrying GET request and hands out login
 * senders, and both report through the stored Handler. setHandler and setContext must be called
 * before either request method, because both pass these fields on.
 */
package com.telvonia.lfmf.activity.commQuestionDetailDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.CommonQuestionDetailBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

public class CommQuestionDetailRequester implements CommQuestionDetailRequestApi {

    private static final String tag = "Fsh_M_CommQuestionDuctA----";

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
    public void requestDetail(String problemId) {
        // problemId is sent as a request parameter; 10088 is the message code the presenter's
        // handler matches to deliver a CommonQuestionDetailBean.
        CookieGetRequest<CommonQuestionDetailBean> request = new CookieGetRequest<>(context, handler, ServerConfig.GET_COMMON_QUESTION_DETAIL, 10088, 10088, CommonQuestionDetailBean.class, tag,
                "获取常见问题详情")
                .addParam("problemId",problemId);
        request.execute();
    }

    @Override
    public LoginSender createTask() {
        // Each call builds a new LoginSender sharing this requester's context, handler and tag, so
        // login results reach the same handler.
        return new LoginSender(context,handler,tag);
    }
}
