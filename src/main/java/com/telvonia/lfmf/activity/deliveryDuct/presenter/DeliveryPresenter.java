/*
 * Links the delivery view to its request. The constructor gives the request a MessageHandler and
 * the context, and the public methods only forward. Replies come back as Messages that the handler
 * turns into view calls according to their what code. Unlike in the convenience presenter, code
 * 1000002 maps to a failure callback here, not a load-started one.
 */
package com.telvonia.lfmf.activity.deliveryDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.deliveryDuct.model.DeliveryRequestImpl;
import com.telvonia.lfmf.activity.deliveryDuct.view.DeliveryView;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.MainExpressBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

/**
 * 物流查询Presenter
 */

public class DeliveryPresenter implements DeliveryLogic {
    private DeliveryView view;
    private DeliveryRequestImpl request;

    /**
     * The request has no handler or context until this runs. The handler binds to the calling
     * thread's Looper, so view callbacks run on that thread.
     */
    public DeliveryPresenter(DeliveryView view, DeliveryRequestImpl request, Context context) {
        this.view = view;
        this.request = request;
        request.setHandler(new DeliveryPresenter.MessageHandler(this));
        request.setContext(context);
    }

    @Override
    public void queryExpress(String number) {
        request.queryExpress(number);
    }

    @Override
    public LoginSender createRequest() {
        return request.createRequest();
    }

    /**
     * Static and holding the presenter weakly, so pending replies do not keep the presenter or its
     * view reachable.
     */
    private static class MessageHandler extends Handler {
        WeakReference<DeliveryPresenter> presenterRef;

        public MessageHandler(DeliveryPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns null once the presenter is collected; the message is then dropped.
            DeliveryPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            // Unlisted codes are ignored. For 10009 and 599, arg1 is forwarded to the view
            // unchanged.
            switch (msg.what) {
                case 10053://快递单查询结果
                    presenter.view.showExpressList((MainExpressBean) msg.obj);
                    break;
                case 10009://登录返回结果
                    presenter.view.onLoginInfoLoaded(msg.arg1, (LoginInfoBean) msg.obj);
                    break;
                case 599://Session过期
                    presenter.view.onStatusChanged(msg.arg1);
                    break;
                // The request sends 1000002 when it fails in transport.
                case 1000002://访问失败
                    presenter.view.showNetworkFailure();
                    break;
                case 1000003://请求失败
                    presenter.view.showNetworkError();
                    break;
                case 1000001://无网络
                    presenter.view.showNoNetwork();
                    break;
            }
        }
    }
}
