/*
 * Forwards each user action to the model unchanged, and turns the model's result messages into
 * calls on the view. The constructor gives the model a MessageHandler and a context, so the model
 * is ready only once this presenter exists. MessageHandler switches on each message's code. Both
 * unbind results also post a "refresh" event on the default EventBus, and this happens even after
 * the presenter has been garbage-collected. The presenter holds its view strongly, while the
 * handler holds the presenter only weakly.
 */
package com.telvonia.lfmf.activity.facilityDetailDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.facilityDetailDuct.model.FacilityDetailModel;
import com.telvonia.lfmf.activity.facilityDetailDuct.view.FacilityDetailView;
import com.telvonia.lfmf.bean.DeviceDetailIfoBean;
import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.UnbindDeviceBean;
import com.telvonia.lfmf.bean.UnbindDeviceFamilyBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class FacilityDetailPresenter implements FacilityDetailPresenterContract {
    private final String TAG = "Fsh_M_FacilityDetailA--";
    private FacilityDetailView view;
    private FacilityDetailModel model;

    public FacilityDetailPresenter(FacilityDetailView view, FacilityDetailModel model, Context context) {
        this.view = view;
        this.model = model;
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // presenter must be built on a thread that has one.
        this.model.setHandler(new MessageHandler(this));
        this.model.setContext(context);
    }

    @Override
    public void loadFacilityList() {
        model.loadFacilityList();
    }

    @Override
    public void loadDeviceInfo(String mId) {
        model.loadDeviceInfo(mId);
    }

    @Override
    public void sendSmsCode(Context context, String phone) {
        model.sendSmsCode(context, phone);
    }

    @Override
    public void unbindDevice(Context context, String mId, String mobileCode, String mobile) {
        model.unbindDevice(context, mId, mobileCode, mobile);
    }

    @Override
    public void unbindDeviceFamily(Context context, String mId) {
        model.unbindDeviceFamily(context, mId);
    }

    @Override
    public LoginSender getRequestHelper() {
        return model.getRequestHelper();
    }

    // Dispatches request results by message code to the view
    private static class MessageHandler extends Handler {
        /**
         * Weak, so messages still queued do not keep the presenter, and through it the view,
         * alive.
         */
        WeakReference<FacilityDetailPresenter> presenterRef;

        public MessageHandler(FacilityDetailPresenter view) {
            this.presenterRef = new WeakReference<FacilityDetailPresenter>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Becomes null once the presenter is collected; only the "refresh" broadcast is then sent.
            FacilityDetailPresenter presenter = presenterRef.get();
            if (presenter == null) {
                if (msg.what == 10101 || msg.what == 10100) {
                    EventBus.getDefault().post("refresh");
                }
                return;
            }
            switch (msg.what) {
                case 599:
                    // For code 599 the error number travels in arg1.
                    presenter.view.showErrorCode(msg.arg1);

                    break;
                case 1000001:
                    // Codes 1000001 to 1000003 are the general not-logged-in, network and
                    // parse-failure outcomes.
                    presenter.view.onNotLogin();
                    break;
                case 1000002:
                    presenter.view.onNetError();
                    break;
                case 1000003:
                    presenter.view.onAnalyzeError();
                    break;
                case 10009:
                    // Passes arg1 and the LoginInfoBean in obj through unchanged.
                    presenter.view.showLoginInfo(msg.arg1, (LoginInfoBean) msg.obj);
                    break;
                case 10101:
                    // Sent on both the live and collected paths, so "refresh" subscribers learn of
                    // the unbind whether or not this screen still exists.
                    EventBus.getDefault().post("refresh");
                    presenter.view.onUnbindDeviceFamily((UnbindDeviceFamilyBean) msg.obj);
                    break;
                case 10100:
                    EventBus.getDefault().post("refresh");
                    presenter.view.onUnbindDevice((UnbindDeviceBean) msg.obj);
                    break;
                case 10047:
                    presenter.view.showDeviceInfo((DeviceDetailIfoBean) msg.obj);
                    break;
                case 10027:
                    presenter.view.showFacilityList((FacilityBean) msg.obj);
                    break;
                // Any code not listed is ignored, including 10007, which sendSmsCode uses.
                default:
                    break;
            }
        }
    }
}
