/*
 * Connects the feedback screen to its model. The constructor gives the model a context and a
 * handler. Each network outcome comes back as a Message, and the handler turns its what code into
 * a FeedbackView callback. submit and buildTask are passed straight to the model.
 */
package com.telvonia.lfmf.activity.sugFeedbackDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.sugFeedbackDuct.model.FeedbackModelImpl;
import com.telvonia.lfmf.activity.sugFeedbackDuct.view.FeedbackView;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class FeedbackPresenterImpl implements FeedbackPresenter {

    private FeedbackView view;
    private FeedbackModelImpl model;

    public FeedbackPresenterImpl(Context context, FeedbackView view, FeedbackModelImpl model) {
        this.view = view;
        this.model = model;
        // The handler is created on the constructing thread, so the model's replies are delivered
        // on that thread's Looper.
        model.setHandler(new PresenterHandler(this));
        model.setContext(context);
    }

    @Override
    public void submit(Object... objects) {
        model.submit(objects);
    }

    @Override
    public LoginSender buildTask(String tag) {
        return model.buildTask(tag);
    }

    /**
     * Static and holding the presenter weakly, so queued messages keep neither the presenter nor
     * an outer instance alive.
     */
    private static class PresenterHandler extends Handler {

        WeakReference<FeedbackPresenterImpl> presenter;

        public PresenterHandler(FeedbackPresenterImpl presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // This is null once the presenter is collected, and the message is then dropped.
            FeedbackPresenterImpl presenterImpl = presenter.get();
            if (presenterImpl == null) {
                return;
            }
            // Codes not listed here are ignored. 10059 matches the code the model passes with the
            // feedback request, and for 599 and 10009 arg1 carries the request code.
            switch (msg.what) {
                case 1000003:
                    presenterImpl.view.onNetworkError();
                    break;
                case 1000002:
                    presenterImpl.view.onNetworkFailure();
                    break;
                case 1000001:
                    presenterImpl.view.onNetworkUnavailable();
                    break;
                case 10059:
                    presenterImpl.view.onFeedbackResult(msg.obj);
                    break;
                case 599:
                    presenterImpl.view.onRequestProgress(msg.arg1);
                    break;
                case 10009:
                    presenterImpl.view.onLoginResult(msg.arg1, (LoginInfoBean) msg.obj);
                    break;
            }
        }
    }
}
