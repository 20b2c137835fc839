/*
 * Connects the wallet-exchange view to its model. The constructor gives the model a MessageHandler
 * and the context, so every network result comes back as a Message. handleMessage then turns each
 * message code into one view callback. exchange and createRequest pass straight through to the
 * model.
 */
package com.telvonia.lfmf.activity.againstPurseDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.againstPurseDuct.model.AgainstPurseRequest;
import com.telvonia.lfmf.activity.againstPurseDuct.view.AgainstPurseView;
import com.telvonia.lfmf.bean.AgainstPurseBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class AgainstPursePresenter implements AgainstPursePresenterContract {

    /**
     * Read through the presenter reference in handleMessage, so every callback goes to this view.
     */
    private AgainstPurseView view;
    private AgainstPurseRequest model;


    public AgainstPursePresenter(AgainstPurseView view, AgainstPurseRequest model,Context context) {
        this.view = view;
        this.model = model;

        // This handler is created before any request can run, so results from exchange and from a
        // login retry both come back through it.
        model.setHandler(new MessageHandler(this));
        model.setContext(context);
    }

    @Override
    public void exchange(double amount) {
        model.exchange(amount);
    }

    @Override
    public LoginSender createRequest() {
        return model.createRequest();
    }

    private static class MessageHandler extends Handler {
        /**
         * The reference is weak, so pending messages do not keep the presenter, and through it the
         * view, reachable.
         */
        WeakReference<AgainstPursePresenter> presenterWeakReference;

        public MessageHandler(AgainstPursePresenter presenter) {
            this.presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // This can be null once the presenter is collected, and the message is then dropped.
            AgainstPursePresenter presenter = presenterWeakReference.get();
            if (presenter == null) {
                return;
            }

            switch (msg.what) {
                case 1000001:// 无网络
                    presenter.view.showNoNetwork();
                    break;
                case 1000002:// 网络请求失败
                    presenter.view.showFailure();
                    break;
                case 1000003:// 服务器异常
                    presenter.view.showError();
                    break;
                // arg1 holds the code of the request that failed, and the view uses it to start a
                // login.
                case 599:// 重新请求数据
                    presenter.view.onRetry(msg.arg1);
                    break;
                case 10009:
                    // arg1 is the code of the request that triggered the login; the activity
                    // replays the exchange only for 10098.
                    presenter.view.onLoginResult(msg.arg1,(LoginInfoBean) msg.obj);
                    break;
                // msg.obj is cast to AgainstPurseBean, so this code must carry that type.
                case 10098://兑入余额
                    presenter.view.onExchangeResult((AgainstPurseBean) msg.obj);
                    break;
                // Any other code is ignored.
                default:
            }
        }
    }
}
