/*
 * Card bag actions the view can ask for: load data, create login task.
 */
package com.telvonia.lfmf.activity.cardBagDect.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface CardBagPresenterApi {
    void loadData();
    LoginSender createTask();
}
