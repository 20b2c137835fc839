/*
 * Connects the life-news view to LifeNewsModelImpl. The constructor gives the model a handler and
 * a context, and the load calls are passed on to the model. Replies arrive as messages, and the
 * handler turns their codes into view callbacks.
 */
package com.telvonia.lfmf.activity.lifeNewsMoreDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.lifeNewsMoreDuct.model.LifeNewsModelImpl;
import com.telvonia.lfmf.activity.lifeNewsMoreDuct.view.LifeNewsMoreView;
import com.telvonia.lfmf.bean.LifeInfoBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class LifeNewsPresenterImpl implements LifeNewsPresenter {

    private LifeNewsMoreView view;
    private LifeNewsModelImpl model;

    public LifeNewsPresenterImpl(LifeNewsMoreView view, LifeNewsModelImpl model, Context context) {
        this.view = view;
        this.model = model;
        // The model needs the handler before its first load, which is why it is set here in the
        // constructor.
        this.model.setHandler(new LifeNewsHandler(this));
        this.model.setContext(context);
    }

    @Override
    public void loadNews(int page, int lastId) {
        this.model.loadNews(page, lastId);
    }

    @Override
    public LoginSender getDataSource() {
        return this.model.getDataSource();
    }


    /*
     * 内部静态类，防止handler发生资源泄露问题
     */
    private static class LifeNewsHandler extends Handler {


        /**
         * A weak reference so a pending message does not keep the presenter alive; once it is
         * collected, messages are dropped.
         */
        WeakReference<LifeNewsPresenterImpl> presenterWeakReference;

        public LifeNewsHandler(LifeNewsPresenterImpl lifeNewsPresenter) {
            presenterWeakReference = new WeakReference<>(lifeNewsPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            LifeNewsPresenterImpl presenter = presenterWeakReference.get();
            if (presenter == null) {
                return;
            }
            // Codes not listed are ignored. arg1 and obj are passed to the view as given, with obj
            // cast to the bean type each callback expects.
            switch (msg.what){
                case 599:
                    presenter.view.onRetryRequested(msg.arg1);
                    break;
                case 10009:
                    presenter.view.onLoginResult(msg.arg1, (LoginInfoBean) msg.obj);
                    break;

                case 1000001:
                    presenter.view.onNoNetwork();
                    break;

                case 1000002:
                    presenter.view.onNetFailure();
                    break;

                case 1000003:
                    presenter.view.onNetError();
                    break;
                // Matches the code the model passes when it builds the news request.
                case 10075:
                    presenter.view.onNewsLoaded((LifeInfoBean) msg.obj);
                    break;
            }
        }
    }
}
