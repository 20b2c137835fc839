package com.telvonia.lfmf.activity.myGeneralizeDuct.view;

import com.telvonia.lfmf.bean.AgainstPurseBean;
import com.telvonia.lfmf.bean.ContinueGeneralizeBean;
import com.telvonia.lfmf.bean.GeneralizeRecordBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.MyGeneralizeBean;

/**
 * 功能:关于我的推广活动界面接口
 */

public interface GeneralizeView {

    /**
     * 兑入钱包返回结果
     *
     * @param bean
     */
    void showAgainstPurseResult(AgainstPurseBean bean);

    /**
     * 我的推广数据
     *
     * @param generalizeBean
     */
    void showMyGeneralize(MyGeneralizeBean generalizeBean);

    /**
     * 推广记录数据
     *
     * @param recordBean
     */
    void showRecords(GeneralizeRecordBean recordBean);

    /**
     * 显示分享面板
     */
    void showShareBoard(ContinueGeneralizeBean continueBean);

    /**
     * 无网络
     */
    void onNoNetwork();

    /**
     * 网络连接失败
     */
    void onNetFailure();

    /**
     * 网络出错
     */
    void onNetError();

    /**
     * 登录会话check
     */
    void onSessionError(int userSuccess);

    /**
     * 登录信息
     */
    void onLoginInfo(int loginTypes, LoginInfoBean bean);
}
