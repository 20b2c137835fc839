/*
 * Connects the company-list screen to its request model. The constructor hands the model a Handler
 * and a Context. View calls go to the model, and replies come back as Messages that the handler
 * turns into view callbacks. The handler holds the presenter only weakly, so replies that arrive
 * after the presenter is collected are dropped. A 599 reply passes the code in arg1 to the view so
 * it can log in through getRequest. A 10009 reply hands arg1 and a LoginInfoBean to the view.
 */
package com.telvonia.lfmf.activity.allDeliveryDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.telvonia.lfmf.activity.allDeliveryDuct.model.AllDeliveryRequest;
import com.telvonia.lfmf.activity.allDeliveryDuct.view.AllDeliveryView;
import com.telvonia.lfmf.bean.AllCompanyBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class AllDeliveryPresenter implements AllDeliveryPresenterInterface {

    private AllDeliveryView view;
    private AllDeliveryRequest model;

    public AllDeliveryPresenter(AllDeliveryView view, AllDeliveryRequest model, Context context) {
        this.view = view;
        this.model = model;
        // The no-argument Handler binds to the looper of the thread that builds the presenter, so
        // replies posted to it are handled on that thread.
        this.model.setHandler(new AllDeliveryPresenterHandler(this));
        this.model.setContext(context);
    }

    @Override
    public void search(EditText editText) {
        // Leading and trailing spaces are trimmed before the query, so a box holding "  sf "
        // queries "sf".
        model.queryCompany(editText.getText().toString().trim());
    }

    @Override
    public LoginSender getRequest() {
        return model.createRequest();
    }

    /**
     * Description:Handler静态内部类，防止内存泄漏
     */
    private static class AllDeliveryPresenterHandler extends Handler {

        //弱引用
        WeakReference<AllDeliveryPresenter> presenterWeakReference;

        public AllDeliveryPresenterHandler(AllDeliveryPresenter presenter) {
            presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {

            // The reference can be cleared once the presenter is collected; the message is then
            // dropped.
            AllDeliveryPresenter presenter = presenterWeakReference.get();
            if (presenter == null) {
                return;
            }
            // Codes not listed fall to default and are ignored. The casts on msg.obj assume each
            // code was sent with the matching bean type.
            switch (msg.what) {
                case 1000001: //无网络
                    presenter.view.showNoNetwork();
                    break;
                case 1000002: //网络请求失败
                    presenter.view.showFailure();
                    break;
                case 1000003: //网络异常
                    presenter.view.showError();
                    break;
                case 10055: //查询所有快递公司成功
                    presenter.view.showCompanies((AllCompanyBean) msg.obj);
                    break;
                case 10009: //登录请求成功
                    presenter.view.onLoginResult(msg.arg1, (LoginInfoBean) msg.obj);
                    break;
                case 599: //登录
                    presenter.view.sendRequest(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

}
