/*
 * Connects PlotActivity to PlotRequestImpl: the constructor hands the request a handler and
 * context, and loadPlots and createTask delegate to the request. Results come back as handler
 * messages that PlotHandler routes to view methods by their what code. The handler binds to the
 * looper of the thread that builds the presenter, which PlotActivity does in initView, so view
 * callbacks run on that thread.
 */
package com.telvonia.lfmf.activity.plotDuct.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvonia.lfmf.activity.plotDuct.model.PlotRequestImpl;
import com.telvonia.lfmf.activity.plotDuct.view.PlotView;
import com.telvonia.lfmf.bean.EstateBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.http.LoginSender;

import java.lang.ref.WeakReference;

public class PlotPresenterImpl implements PlotPresenter{

    private PlotView view;
    private PlotRequestImpl request;

    public PlotPresenterImpl(PlotView view, PlotRequestImpl request, Context context){
        this.view = view;
        this.request = request;
        request.setHandler(new PlotHandler(this));
        request.setContext(context);
    }

    @Override
    public void loadPlots() {
        request.loadPlotList();
    }

    @Override
    public LoginSender createTask() {
        return request.createTask();
    }

    private static class PlotHandler extends Handler{
        /**
         * A weak reference lets the presenter and its view be collected while requests are
         * pending; messages arriving after that are dropped.
         */
        WeakReference<PlotPresenterImpl> presenterRef;

        public PlotHandler(PlotPresenterImpl presenter){
            presenterRef = new WeakReference<>(presenter);
        }
        @Override
        public void handleMessage(Message msg){
            PlotPresenterImpl presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            // Message codes not listed here are ignored.
            switch (msg.what) {
                case 10067:
                    presenter.view.showEstates((EstateBean) msg.obj);
                    break;
                case 10009:
                    // arg1 is a request code that the view uses to decide what to repeat, such as
                    // 10067 for the estate list.
                    presenter.view.onLoginResult(msg.arg1,(LoginInfoBean) msg.obj);
                    break;
                case 599:
                    presenter.view.onRetry(msg.arg1);
                    break;
                case 1000001:
                    presenter.view.showNoNetwork();
                    break;
                case 1000002:
                    presenter.view.showNetFailure();
                    break;
                case 1000003:
                    presenter.view.showNetError();
                    break;
            }
        }
    }
}
