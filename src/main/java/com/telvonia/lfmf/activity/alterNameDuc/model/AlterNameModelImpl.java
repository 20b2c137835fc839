/*
 * Sends the nickname change as a cookie-carrying JSON POST whose reply arrives as a message on the
 * stored handler. It also builds a LoginSender on that same handler and context. Both setters must
 * be called first, because the request and the sender are built from these fields.
 */
package com.telvonia.lfmf.activity.alterNameDuc.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.ModifyUserInfoBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;

import java.util.HashMap;
import java.util.Map;

public class AlterNameModelImpl implements AlterNameModel {

    private static final String TAG = "Fsh_M_AlterNameA---";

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

    /**
     * 更改用户昵称
     */
    @Override
    public void modifyNickname(String name) {
        Map params = new HashMap<>();
        params.put("nickname", name);
        // 10039: request code of the modify-user-info call
        new CookieJsonPostRequest<>(context, handler, ServerConfig.MODIFY_USER_INFO, 10039, 10039, ModifyUserInfoBean.class, params, TAG,"用户个人信息-修改信息").execute();
    }

    @Override
    public LoginSender getErrorHandler() {
        return new LoginSender(context, handler, TAG);
    }
}
