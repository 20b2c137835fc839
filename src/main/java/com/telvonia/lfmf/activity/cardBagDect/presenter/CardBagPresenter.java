/*
 * Connects a CardBagView to a CardBagRequester. The constructor gives the requester a handler
 * wrapping this presenter, together with the context, and loadData and createTask simply delegate
 * to the requester. Replies come back as Messages on that handler, which forwards each one to a
 * view callback chosen by msg.what. The handler holds the presenter only weakly, so replies that
 * arrive after the presenter is gone are dropped.
 */
package com.telvonia.lfmf.activity.cardBagDect.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.cardBagDect.model.CardBagRequester;
import com.telvonia.lfmf.activity.cardBagDect.view.CardBagView;
import com.telvonia.lfmf.bean.CardBagBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class CardBagPresenter implements CardBagPresenterApi {


    private CardBagView view;
    private CardBagRequester requester;


    public CardBagPresenter(CardBagView view, CardBagRequester requester,Context context) {
        this.view = view;
        this.requester = requester;
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // presenter must be built on a thread that has one, and messages are handled on that
        // thread.
        this.requester.setHandler(new CardBagHandler(this));
        this.requester.setContext(context);
    }

    @Override
    public void loadData() {
        requester.requestDiscountData();
    }

    @Override
    public LoginSender createTask() {
        return requester.createTask();
    }

    /**
     * A static class with a weak reference keeps pending messages from holding the presenter, and
     * with it the view, in memory.
     */
    private static class CardBagHandler extends Handler{

        WeakReference<CardBagPresenter> presenterRef;

        public CardBagHandler(CardBagPresenter presenter){

            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            CardBagPresenter presenter = presenterRef.get();
            // The presenter has been collected, so there is no view left to update.
            if (presenter == null) {
                return;
            }
            switch (msg.what){
                case 10094:
                    // The cast assumes the requester posts a CardBagBean as obj for code 10094.
                    presenter.view.onBagLoaded((CardBagBean) msg.obj);
                    break;
                case 10009:
                    // 10009 carries a login result, with the task code that triggered the login in
                    // arg1.
                    presenter.view.handleLoginInfo(msg.arg1,(LoginInfoBean) msg.obj);
                    break;
                case 599:
                    // 599 carries the task code in arg1; the view answers it by starting a login
                    // for that task. Message codes not listed here are ignored.
                    presenter.view.onResultCode(msg.arg1);
                    break;
                case 1000002:
                    presenter.view.showNetFailure();
                    break;
                case 1000003:
                    presenter.view.showNetError();
                    break;
                case 1000001:
                    presenter.view.showNoNetwork();
                    break;
            }
        }
    }
}
