/*
 * Starts the promotion screen's server requests with the stored context and handler. Each method
 * builds one request from a server address, a code passed for both integer arguments, the bean
 * class to parse into, the tag and a label, then calls execute. The presenter's handler switches
 * on these same codes to route each result to the view, so a code changed here must be changed
 * there as well. setHandler and setContext must be called before any request, as the presenter
 * constructor does.
 */
package com.telvonia.lfmf.activity.myGeneralizeDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.bean.AgainstPurseBean;
import com.telvonia.lfmf.bean.ContinueGeneralizeBean;
import com.telvonia.lfmf.bean.GeneralizeRecordBean;
import com.telvonia.lfmf.bean.MyGeneralizeBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:关于我的推广数据交互层
 */

public class GeneralizeModelImpl implements GeneralizeModel {
    private final static String TAG = "Fsh_M_DiscountA---";

    private Context context;
    private Handler handler;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void requestExchange(double switchAmount) {
        Map<String, Object> map = new HashMap<>();
        // The amount is the only parameter of the exchange request, stored under the key
        // switchAmount.
        map.put("switchAmount", switchAmount);

        new CookieJsonPostRequest<AgainstPurseBean>(context, handler,
                ServerConfig.GET_AGAINST_PURSE_DATA, 10098,
                10098, AgainstPurseBean.class, map, TAG,
                "兑入钱包").execute();
    }

    @Override
    public void requestMyGeneralize() {
        new CookieGetRequest<MyGeneralizeBean>(context, handler,
                ServerConfig.GET_MY_GENERALIZE_DATA, 10095,
                10095, MyGeneralizeBean.class, TAG,
                "我的推广").execute();
    }

    @Override
    public void requestRecords() {
        new CookieGetRequest<GeneralizeRecordBean>(context, handler,
                ServerConfig.GET_GENERALIZE_RECORD_LIST, 10096,
                10096, GeneralizeRecordBean.class, TAG,
                "推广记录").execute();
    }

    @Override
    public void requestContinue() {
        new CookieGetRequest<ContinueGeneralizeBean>(context, handler,
                ServerConfig.GET_CONTINUE_GENERALIZE_DATA, 10097,
                10097, ContinueGeneralizeBean.class, TAG,
                "继续推广赚赏金").execute();
    }

    @Override
    public LoginSender createRequest() {
        // The login sender gets the same context, handler and tag as the data requests.
        return new LoginSender(context, handler, TAG);
    }
}
