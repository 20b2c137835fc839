/*
 * Connects the question-list view to its model. The constructor gives the model a ResultHandler
 * and the context, so requests and logins report back through that handler. The handler turns each
 * message's what code into one view callback, passing obj as the result bean or arg1 as a code. It
 * holds the presenter only weakly, so a message that arrives after the presenter has been
 * collected is dropped.
 */
package com.telvonia.lfmf.activity.commQuestionDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.commQuestionDuct.model.CommQuestionModelImpl;
import com.telvonia.lfmf.activity.commQuestionDuct.view.CommQuestionView;
import com.telvonia.lfmf.bean.CommonQuestionBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class CommQuestionPresenterImpl implements CommQuestionPresenter {
    private CommQuestionView view;
    private CommQuestionModelImpl model;

    /**
     * The handler and context must be set here, before loadList or getHandler, because the model
     * reads both fields when it builds a request.
     */
    public CommQuestionPresenterImpl(CommQuestionView view, CommQuestionModelImpl model, Context context) {
        this.view = view;
        this.model = model;
        model.setHandler(new ResultHandler(this));
        model.setContext(context);
    }

    @Override
    public void loadList() {
        model.requestList();
    }

    @Override
    public LoginSender getHandler() {
        return model.createHandler();
    }

    /**
     * Built with Handler's no-argument constructor, so it uses the looper of the thread that
     * creates the presenter; here that is the activity's initData.
     */
    private static class ResultHandler extends Handler {
        WeakReference<CommQuestionPresenterImpl> presenterRef;

        public ResultHandler(CommQuestionPresenterImpl presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message message) {
            // The reference can be cleared once the presenter is collected, and the message is
            // then dropped.
            CommQuestionPresenterImpl presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            // Any what code not listed is ignored.
            switch (message.what) {
                case 10087:// 常见问题列表
                    presenter.view.showQuestions((CommonQuestionBean) message.obj);
                    break;
                case 1000001:
                    presenter.view.showNoNetwork();
                    break;
                case 1000002:
                    presenter.view.showRequestFailed();
                    break;
                case 1000003:
                    presenter.view.showServerError();
                    break;
                case 10009:
                    // arg1 holds the request code that started the login, so handleLogin can tell
                    // whether to reload the list.
                    presenter.view.handleLogin(message.arg1, (LoginInfoBean) message.obj);
                    break;
                case 599:
                    // arg1 holds the error code, which the view passes back into a login attempt.
                    presenter.view.handleCode(message.arg1);
                    break;
            }
        }
    }
}
