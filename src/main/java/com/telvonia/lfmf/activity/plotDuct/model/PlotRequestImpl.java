/*
 * Carries out the estate screen's network work: it loads the estate list as a cookie-bearing GET
 * and builds login senders. Both report to the handler and context set beforehand.
 */
package com.telvonia.lfmf.activity.plotDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.EstateBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;

public class PlotRequestImpl implements PlotRequest {

    private static final String TAG = "Fsh_M_PlotA---";

    private Handler handler;
    private Context context;

    @Override
    public void setHandler(Handler handler){
        this.handler = handler;
    }

    @Override
    public void setContext(Context context){
        this.context = context;
    }

    @Override
    public void loadPlotList(){
        // 10067 goes in as both codes; the presenter's handler treats message 10067 as the estate
        // list result.
        CookieGetRequest<EstateBean> cookieGetRequest = new CookieGetRequest<>(context,handler,
                ServerConfig.GET_PLOT_LIST, 10067,10067,
                EstateBean.class,TAG,"获取小区列表");
        cookieGetRequest.execute();
    }

    @Override
    public LoginSender createTask() {
        return new LoginSender(context,handler,TAG);
    }
}
