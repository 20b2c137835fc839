/*
 * Declares the data calls of the promotion screen: setHandler and setContext supply what the
 * request methods use, each request method starts one server call, and createRequest returns a
 * login sender.
 */
package com.telvonia.lfmf.activity.myGeneralizeDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

/**
 * 功能:关于我的推广数据交互接口
 */

public interface GeneralizeModel {
    void setHandler(Handler handler);

    void setContext(Context context);

    /**
     * 兑入钱包请求
     */
    void requestExchange(double switchAmount);

    /**
     * 我的推广请求
     */
    void requestMyGeneralize();

    /**
     * 推广记录
     */
    void requestRecords();

    /**
     * 继续推广请求
     */
    void requestContinue();

    /**
     * 创建登录请求
     */
    LoginSender createRequest();
}
