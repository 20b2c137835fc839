/*
 * Connects the withdraw-detail view to its model. The constructor gives the model a MessageHandler
 * and the context. loadData and getHelper delegate to the model. Results come back as Handler
 * messages, and MessageHandler dispatches each one by its what code to the matching view callback.
 */
package com.telvonia.lfmf.activity.withdrawDetailDect.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.withdrawDetailDect.model.WithdrawDetailModelImpl;
import com.telvonia.lfmf.activity.withdrawDetailDect.view.WithdrawDetailView;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.WithdrawDetailBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class WithdrawDetailPresenterImpl implements WithdrawDetailPresenter {

    private WithdrawDetailView view;
    private WithdrawDetailModelImpl model;

    public WithdrawDetailPresenterImpl(WithdrawDetailView view, WithdrawDetailModelImpl model, Context context) {
        this.view = view;
        this.model = model;
        // Handler's no-argument constructor binds to the current thread's Looper, so the presenter
        // must be built on a Looper thread for messages to be delivered there.
        this.model.setHandler(new MessageHandler(this));
        this.model.setContext(context);
    }
    @Override
    public void loadData() {
        model.loadData();
    }

    @Override
    public LoginSender getHelper() {
        return model.getHelper();
    }

    /**
     * Holds the presenter weakly, so a queued message does not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    private static class MessageHandler extends Handler {

        WeakReference<WithdrawDetailPresenterImpl> presenterRef;

        public MessageHandler(WithdrawDetailPresenterImpl presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            WithdrawDetailPresenterImpl presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            // 1000001–1000003 are network states, 10009 carries a login result with its request
            // code in arg1, 10093 carries the detail bean, and 599 carries a failed request code
            // in arg1. Any other code is ignored.
            switch (msg.what) {
                case 1000001:
                    presenter.view.showNoNetwork();
                    break;
                case 1000002:
                    presenter.view.showNetFailure();
                    break;
                case 1000003:
                    presenter.view.showNetError();
                    break;
                case 10009:
                    presenter.view.onLoginResult(msg.arg1, (LoginInfoBean) msg.obj);
                    break;
                case 10093:
                    presenter.view.showWithdrawDetail((WithdrawDetailBean) msg.obj);
                    break;
                case 599:
                    presenter.view.onError(msg.arg1);
                    break;
            }
        }
    }
}
