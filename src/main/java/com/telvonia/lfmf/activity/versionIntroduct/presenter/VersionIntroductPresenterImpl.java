/*
 * Connects a VersionIntroView to VersionIntroductModelImpl. The constructor gives the model a
 * MessageHandler and the context, and the public methods forward to the model. Results come back
 * as Handler messages, and MessageHandler maps each one to a view call by its what code. The
 * handler holds the presenter only weakly, so messages that arrive after the presenter has been
 * collected are dropped.
 */
package com.telvonia.lfmf.activity.versionIntroduct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.versionIntroduct.model.VersionIntroductModelImpl;
import com.telvonia.lfmf.activity.versionIntroduct.view.VersionIntroView;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.VersionIntroductBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class VersionIntroductPresenterImpl implements VersionIntroductPresenter {

    private VersionIntroView view;
    private VersionIntroductModelImpl model;

    public VersionIntroductPresenterImpl(VersionIntroView view, VersionIntroductModelImpl model, Context context) {
        this.view = view;
        this.model = model;
        // This has to be set before any load call, because the model passes this handler to each
        // request and helper it creates.
        this.model.setHandler(new MessageHandler(this));
        this.model.setContext(context);
    }

    @Override
    public void loadVersionList() {
        model.loadVersionList();
    }

    @Override
    public LoginSender getHelper() {
        return model.getHelper();
    }

    /**
     * 实现操作结果处理handler
     * 静态内部类，防止内存泄漏
     */
    private static class MessageHandler extends Handler {
        //内部类引用外部类----弱引用，防止引起内存泄漏
        WeakReference<VersionIntroductPresenterImpl> presenterRef;

        public MessageHandler(VersionIntroductPresenterImpl presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is null once the presenter has been garbage-collected, and the message
            // is then ignored.
            VersionIntroductPresenterImpl presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            // Payloads differ by code. 10009 reads arg1 and a LoginInfoBean from obj, 10090 reads
            // a VersionIntroductBean from obj, 599 reads only arg1, and the three 100000x codes
            // read nothing. An obj of another type makes the cast throw ClassCastException.
            switch (msg.what) {
                case 10009:
                    //登录请求回调
                    presenter.view.onLoginResult(msg.arg1, (LoginInfoBean) msg.obj);

                    break;
                case 10090:
                    //获取版本列表回调
                    presenter.view.showIntroduct((VersionIntroductBean) msg.obj);
                    break;
                case 1000001:
                    //无网络情况
                    presenter.view.showNoNet();
                    break;
                case 1000002:
                    //非服务端异常情况
                    presenter.view.showNetFailure();
                    break;
                case 1000003://服务端异常情况
                    presenter.view.showNetError();
                    break;
                case 599://设置默认
                    // Falls into default, which only breaks, so no other view method runs.
                    presenter.view.onSelectVersion(msg.arg1);
                default:
                    break;

            }
        }
    }
}
