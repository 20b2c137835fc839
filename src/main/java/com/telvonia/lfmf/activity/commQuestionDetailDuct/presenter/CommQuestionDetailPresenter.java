/*
 * Connects a CommQuestionDetailView to a CommQuestionDetailRequester. The constructor gives the
 * requester a handler wrapping this presenter, together with the context, and loadDetail and
 * createTask delegate to the requester. Replies come back as Messages on that handler, which
 * forwards each one to a view callback chosen by msg.what. The handler holds the presenter only
 * weakly, so replies that arrive after the presenter is gone are dropped.
 */
package com.telvonia.lfmf.activity.commQuestionDetailDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.commQuestionDetailDuct.model.CommQuestionDetailRequester;
import com.telvonia.lfmf.activity.commQuestionDetailDuct.view.CommQuestionDetailView;
import com.telvonia.lfmf.bean.CommonQuestionDetailBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class CommQuestionDetailPresenter implements CommQuestionDetailPresenterApi {

    private CommQuestionDetailView view;
    private CommQuestionDetailRequester requester;

    public CommQuestionDetailPresenter(CommQuestionDetailView view, CommQuestionDetailRequester requester,Context context) {
        this.view = view;
        this.requester = requester;
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // presenter must be built on a thread that has one, and messages are handled on that
        // thread.
        this.requester.setHandler(new CommQuestionDetailHandler(this));
        this.requester.setContext(context);
    }

    @Override
    public void loadDetail(String problemId) {
        requester.requestDetail(problemId);
    }

    @Override
    public LoginSender createTask() {
        return requester.createTask();
    }

    /**
     * A static class with a weak reference keeps pending messages from holding the presenter, and
     * with it the view, in memory.
     */
    private static class CommQuestionDetailHandler extends Handler{

        WeakReference<CommQuestionDetailPresenter> presenterRef;

        public CommQuestionDetailHandler(CommQuestionDetailPresenter presenter){

            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            CommQuestionDetailPresenter presenter = presenterRef.get();
            // The presenter has been collected, so there is no view left to update.
            if (presenter == null) {
                return;
            }
            switch (msg.what){
                case 10088:
                    // The cast assumes the requester posts a CommonQuestionDetailBean as obj for
                    // code 10088.
                    presenter.view.showDetail((CommonQuestionDetailBean) msg.obj);
                    break;
                case 10009:
                    // 10009 carries a login result, with the task code that triggered the login in
                    // arg1.
                    presenter.view.handleLogin(msg.arg1,(LoginInfoBean) msg.obj);
                    break;
                case 599:
                    // 599 hands the task code in arg1 to the view. Message codes not listed here
                    // are ignored.
                    presenter.view.handleCode(msg.arg1);
                    break;
                case 1000002:
                    presenter.view.showRequestFailed();
                    break;
                case 1000003:
                    presenter.view.showServerError();
                    break;
                case 1000001:
                    presenter.view.showNoNetwork();
                    break;
            }
        }
    }
}
