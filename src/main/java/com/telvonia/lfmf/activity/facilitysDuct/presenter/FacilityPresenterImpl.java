/*
 * Links the facility view to its model. The constructor gives the model a Handler tied to this
 * presenter, along with the Context, and the presenter passes load and login-helper calls on to
 * the model. Replies come back as Handler messages, and each message's what code picks the view
 * method to call.
 */
package com.telvonia.lfmf.activity.facilitysDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.facilitysDuct.model.FacilityModelImpl;
import com.telvonia.lfmf.activity.facilitysDuct.view.FacilityView;
import com.telvonia.lfmf.bean.FacilityBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class FacilityPresenterImpl implements FacilityPresenter {
    private FacilityView view;
    private FacilityModelImpl model;

    public FacilityPresenterImpl(FacilityView facilityView, FacilityModelImpl facilityModel,Context context) {
        this.view = facilityView;
        this.model = facilityModel;
        // This must run before any load call, since the model passes this handler into each
        // request it builds.
        model.setHandler(new ViewHandler(this));
        model.setContext(context);
    }

    @Override
    public void loadFacilities() {
        model.loadFacilities();
    }

    @Override
    public LoginSender createRequestHelper() {
        return model.createRequestHelper();
    }

    /**
     * Holds the presenter weakly so a pending message does not keep the presenter, or through it
     * the view, reachable; once the presenter is collected, messages are dropped.
     */
    private static class ViewHandler extends Handler {

        WeakReference<FacilityPresenterImpl> presenter;

        public ViewHandler(FacilityPresenterImpl facilityPresenter) {

            presenter = new WeakReference<FacilityPresenterImpl>(facilityPresenter);
        }

        @Override
        public void handleMessage(final Message msg) {
            FacilityPresenterImpl p = presenter.get();
            if (p == null) {
                return;
            }
            // Codes not listed are ignored. 10027 matches the code FacilityModelImpl sets for the
            // list reply, and for 10009 and 599 arg1 carries the request type that the view uses
            // to decide what to redo.
            switch (msg.what) {
                case 10027:
                    p.view.showFacilities((FacilityBean) msg.obj);
                    return;
                case 1000001:
                    p.view.showNoNetwork();
                    return;
                case 1000002:
                    p.view.showNetworkFailure();
                    return;
                case 1000003:
                    p.view.showNetworkError();
                    return;
                case 10009:
                    p.view.showLoginResult(msg.arg1, (LoginInfoBean) msg.obj);
                    return;
                case 599:
                    p.view.retryRequest(msg.arg1);
                    return;
            }
        }
    }
}
