/*
 * Connects the wallet screen to its model. Load calls are forwarded straight to the model. The
 * model's replies arrive as Messages on an inner Handler, which casts msg.obj and calls the
 * matching view method. The constructor wires that Handler and the Context into the model, so the
 * model is ready only once construction has finished.
 */
package com.telvonia.lfmf.activity.myPurseDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.myPurseDuct.model.MyPurseModelImpl;
import com.telvonia.lfmf.activity.myPurseDuct.view.MyPurseView;
import com.telvonia.lfmf.bean.ContinueGeneralizeBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.MyPueseBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

/**
 * 我的钱包
 */

public class MyPursePresenterImpl implements MyPursePresenter {
    private MyPurseView view;
    private MyPurseModelImpl model;

    public MyPursePresenterImpl(MyPurseView view, MyPurseModelImpl model, Context context) {
        this.view = view;
        this.model = model;
        // The no-argument Handler binds to the Looper of the thread that builds the presenter, so
        // view callbacks run on that thread.
        this.model.setHandler(new MyPurseHandler(this));
        this.model.setContext(context);
    }

    @Override
    public void loadMyPurse() {
        model.requestMyPurse();
    }

    @Override
    public void loadContinueGeneralize() {
        model.requestContinueGeneralize();
    }

    @Override
    public LoginSender createHelper() {
        return model.createHelper();
    }

    /**
     * The class is static and holds a WeakReference, so queued messages do not keep the presenter,
     * or the view it holds, reachable.
     */
    private static class MyPurseHandler extends Handler {
        WeakReference<MyPursePresenterImpl> presenterRef;

        public MyPurseHandler(MyPursePresenterImpl presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // This can be null once the presenter is collected; the reply is then dropped.
            MyPursePresenterImpl presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            // Each case casts msg.obj to the bean its code implies; any code not listed is
            // ignored.
            switch (msg.what) {
                case 10092:// 获取我的钱包
                    presenter.view.showMyPurse((MyPueseBean) msg.obj);
                    break;
                case 10097:// 可继续推广账号
                    presenter.view.showContinueGeneralize((ContinueGeneralizeBean) msg.obj);
                    break;
                case 10009:// 登录返回的数据
                    // arg1 carries the request code that onLoginResult uses to choose which load
                    // to repeat.
                    presenter.view.onLoginResult(msg.arg1,
                            (LoginInfoBean) msg.obj);
                    break;
                case 1000001:// 没有网络时
                    presenter.view.showNoNetwork();
                    break;
                case 1000002:// 网络连接异常时
                    presenter.view.showNetFailure();
                    break;
                case 1000003:// 网络连接错误时
                    presenter.view.showNetError();
                    break;
                case 599:// 服务器错误码时
                    // arg1 is passed to the view, which starts a login with it.
                    presenter.view.onStatusCode(msg.arg1);
                    break;
            }
        }
    }
}
