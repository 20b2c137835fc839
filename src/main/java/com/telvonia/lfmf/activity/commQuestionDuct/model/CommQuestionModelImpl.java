/*
 * Sends the common-question list request and builds login senders, both reporting to the handler
 * and context that were set earlier. The request only starts the call; its result reaches the
 * presenter's handler as a message.
 */
package com.telvonia.lfmf.activity.commQuestionDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.CommonQuestionBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

public class CommQuestionModelImpl implements CommQuestionModel {
    private static final String TAG = "Fsh_M_CommQuestionDuctA---";

    private Context context;
    private Handler handler;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void requestList() {
        // 10087 is given twice; the presenter's ResultHandler sends messages with what 10087 to
        // showQuestions. The fixed empty lastId and pageSize 10 make every call, refresh included,
        // ask for the same first ten items.
        new CookieGetRequest<>(context, handler, ServerConfig.GET_COMMON_QUESTION_LIST,
                10087, 10087,
                CommonQuestionBean.class, TAG, "常见问题列表")
                .addParam("lastId", "")
                .addParam("pageSize", "10")
                .execute();
    }

    @Override
    public LoginSender createHandler() {
        // A new sender on each call, using the same context and handler, so login results arrive
        // as messages on the presenter's handler.
        return new LoginSender(context, handler, TAG);
    }
}
