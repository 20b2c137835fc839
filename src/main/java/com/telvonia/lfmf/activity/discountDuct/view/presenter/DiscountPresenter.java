/*
 * Connects the discount view to DiscountRepository: the constructor gives the repository a
 * PresenterHandler and the context, so requests started through it report back as messages, and
 * the handler turns those into view calls. The presenter's own methods only forward to the
 * repository. Each message's what selects the view call; for the login steps arg1 holds the
 * request code, and obj holds the parsed bean.
 */
package com.telvonia.lfmf.activity.discountDuct.view.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.discountDuct.view.model.DiscountRepository;
import com.telvonia.lfmf.activity.discountDuct.view.view.DiscountView;
import com.telvonia.lfmf.bean.DiscountBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class DiscountPresenter implements DiscountPresenterContract {

    //View层
    private DiscountView view;
    //Model层
    private DiscountRepository model;

    public DiscountPresenter(DiscountView view, DiscountRepository model, Context context){
        this.view = view;
        this.model = model;
        // A Handler built with no arguments uses the current thread's Looper, so when the
        // presenter is created on the UI thread, every view call below runs on the UI thread.
        this.model.setHandler(new PresenterHandler(this));
        this.model.setContext(context);
    }

    @Override
    public void loadDiscounts() {
        model.loadDiscounts();
    }

    @Override
    public LoginSender createRequest() {
        return model.createRequest();
    }

    /**
     * 静态内部类
     */
    private static class PresenterHandler extends Handler {

        WeakReference<DiscountPresenter> presenterRef;

        public PresenterHandler(DiscountPresenter presenterRef) {
           this.presenterRef = new WeakReference<>(presenterRef);
        }

        @Override
        public void handleMessage(Message msg) {
            DiscountPresenter dPresenter = presenterRef.get();
            if (dPresenter == null) {
                return;
            }
            switch (msg.what) {
                case 1000001:
                    dPresenter.view.showNoNetwork();
                    break;
                case 1000002:
                    dPresenter.view.showNetworkFailure();
                    break;
                case 1000003:
                    dPresenter.view.showNetworkError();
                    break;

                /* Common Task*/
                case 599:
                    // arg1 is the request code, which onStatusChanged hands to the login so the
                    // later 10009 reply can name the request to repeat.
                    dPresenter.view.onStatusChanged(msg.arg1);
                    break;
                case 10009:
                    LoginInfoBean loginInfo = (LoginInfoBean) msg.obj;
                    dPresenter.view.onLoginInfoLoaded(msg.arg1, loginInfo);
                    break;

                /*Task*/
                case 10094:
                    // Codes not listed here are ignored.
                    dPresenter.view.showDiscount((DiscountBean) msg.obj);
                    break;
            }
        }
    }
}
