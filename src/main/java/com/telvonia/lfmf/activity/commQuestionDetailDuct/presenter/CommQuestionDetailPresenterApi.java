/*
 * Question detail actions the view can ask for: load a detail, create login task.
 */
package com.telvonia.lfmf.activity.commQuestionDetailDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface CommQuestionDetailPresenterApi {
    void loadDetail(String problemId);
    LoginSender createTask();
}
