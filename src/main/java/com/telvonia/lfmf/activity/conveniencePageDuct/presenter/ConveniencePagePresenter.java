/*
 * Connects the convenience page view to its request object. The constructor gives the request a
 * MessageHandler and the context, so loadList and createRequest only forward calls. Every network
 * reply comes back as a Message, and the handler turns it into a view callback according to its
 * what code. The handler holds the presenter weakly, while the presenter holds the view strongly.
 */
package com.telvonia.lfmf.activity.conveniencePageDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.conveniencePageDuct.model.ConveniencePageRequestImpl;
import com.telvonia.lfmf.activity.conveniencePageDuct.view.ConveniencePageView;
import com.telvonia.lfmf.bean.ConvenienceBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

/**
 * 便民电话Presenter
 */

public class ConveniencePagePresenter implements ConveniencePageLogic {
    private ConveniencePageView view;
    private ConveniencePageRequestImpl request;

    /**
     * Must run before any request call, because the request has no handler or context until here.
     * The handler binds to the Looper of the thread that calls this constructor, so view callbacks
     * run on that thread.
     */
    public ConveniencePagePresenter(ConveniencePageView view, ConveniencePageRequestImpl request, Context context) {
        this.view = view;
        this.request = request;
        request.setHandler(new ConveniencePagePresenter.MessageHandler(this));
        request.setContext(context);
    }

    @Override
    public void loadList(String name) {
        request.loadList(name);
    }

    @Override
    public LoginSender createRequest() {
        return request.createRequest();
    }

    /**
     * Static and holding the presenter weakly, so queued replies do not keep the presenter, or
     * through it the view, reachable.
     */
    private static class MessageHandler extends Handler {
        WeakReference<ConveniencePagePresenter> presenterRef;

        public MessageHandler(ConveniencePagePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference may already be cleared when a late message arrives; such a message
            // is then dropped.
            ConveniencePagePresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            // Codes not listed are ignored. For 599, arg1 is passed on to the login call; for
            // 10009, the activity compares arg1 with 10056 to decide whether to reload the list.
            switch (msg.what) {
                case 10009:
                    //用户登录/注册返回结果
                    presenter.view.onLoginResult(msg.arg1, (LoginInfoBean) msg.obj);
                    break;
                case 10056:
                    //便民黄页列表
                    presenter.view.onListLoaded((ConvenienceBean) msg.obj);
                    break;
                case 1000001:
                    //无网络
                    presenter.view.onNoNetwork();
                    break;
                case 599:
                    //Session过期，接口返回错误码
                    presenter.view.onSessionExpired(msg.arg1);
                    break;
                case 1000002:
                    //请求开始
                    presenter.view.onLoadStarted();
                    break;
                case 1000003:
                    //请求失败
                    presenter.view.onRequestFailed();
                    break;
            }
        }
    }
}
