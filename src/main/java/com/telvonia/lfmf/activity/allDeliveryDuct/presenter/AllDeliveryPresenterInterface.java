package com.telvonia.lfmf.activity.allDeliveryDuct.presenter;

import android.widget.EditText;

import com.telvonia.lfmf.http.LoginSender;

/**
 * Description:All视图层与模型层之间的中介
 */
public interface AllDeliveryPresenterInterface {

    //查询所有快递公司
    void search(EditText editText);

    //获取登录网络请求
    LoginSender getRequest();
}
