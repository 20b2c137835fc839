/*
 * Connects the rename-device screen to its model. The constructor gives the model a weakly held
 * Handler and a Context, and the handler turns reply codes into view callbacks. Network states, a
 * 599 error code in arg1 and login replies reach the view only while the presenter is alive. A
 * 10050 reply posts the string "refresh" on the default EventBus even after the presenter is gone,
 * so subscribers elsewhere still hear of it. The view receives the ModifyDeviceInfoBean only if
 * the presenter is still alive.
 */
package com.telvonia.lfmf.activity.alterDeviceNameDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.alterDeviceNameDuct.model.AlterDeviceNameModel;
import com.telvonia.lfmf.activity.alterDeviceNameDuct.view.AlterDeviceNameView;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.ModifyDeviceInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:修改设备中介者
 */
public class AlterDeviceNamePresenter implements AlterDeviceNamePresenterInterface {

    private AlterDeviceNameView view;
    private AlterDeviceNameModel model;

    public AlterDeviceNamePresenter(AlterDeviceNameView view, AlterDeviceNameModel model, Context context) {
        this.view = view;
        this.model = model;
        // Both the handler and the context must be set before getRequest runs, because
        // createRequest builds its sender from them.
        this.model.setHandler(new AlterDeviceNamePresenterHandler(this));
        this.model.setContext(context);
    }

    @Override
    public void updateDeviceName(String deviceId, String deviceName) {
        model.modifyName(deviceId, deviceName);
    }

    @Override
    public LoginSender getRequest() {
        return model.createRequest();
    }

    /**
     * Description:Handler静态内部类，防止内存泄漏
     */
    private static class AlterDeviceNamePresenterHandler extends Handler {

        WeakReference<AlterDeviceNamePresenter> weakReference;

        public AlterDeviceNamePresenterHandler(AlterDeviceNamePresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {

            // Cleared once the presenter is collected; only the device refresh is still posted then.
            AlterDeviceNamePresenter presenter = weakReference.get();
            // The guard lets 10050 through with a null presenter, and only that case checks the
            // presenter again below. For example, a null presenter with code 1000001 returns here,
            // while a null presenter with 10050 posts the event and skips the view.
            if (presenter == null && msg.what != 10050) {
                return;
            }
            switch (msg.what) {
                case 1000001: //无网络
                    presenter.view.onNoNetwork();
                    break;
                case 1000002: //网络请求失败
                    presenter.view.onNetFailure();
                    break;
                case 1000003: //网络异常
                    presenter.view.onNetError();
                    break;
                case 599:
                    presenter.view.onErrorCode(msg.arg1);
                    break;
                case 10050: //修改设备信息
                    EventBus.getDefault().post("refresh");
                    if (presenter != null) {
                        presenter.view.onModifyDeviceResult((ModifyDeviceInfoBean) msg.obj);
                    }
                    break;
                case 10009: //登录请求成功
                    presenter.view.onLoginResult(msg.arg1, (LoginInfoBean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
