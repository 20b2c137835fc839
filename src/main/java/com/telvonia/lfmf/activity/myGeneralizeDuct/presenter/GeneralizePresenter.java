package com.telvonia.lfmf.activity.myGeneralizeDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

/**
 * 功能:关于我的推广请求接口
 */

public interface GeneralizePresenter {
    /**
     * 兑入钱包请求
     */
    void exchangeToPurse(double switchAmount);

    /**
     * 我的推广请求
     */
    void loadMyGeneralize();

    /**
     * 推广记录
     */
    void loadRecords();

    /**
     * 继续推广请求
     */
    void loadContinue();

    /**
     * 创建登录请求
     */
    LoginSender getRequest();
}
