/*
 * Shows a promotion ranking list, with server results posted back to handleMessage through a
 * Handler and told apart by message code. At start the list is filled with seven placeholder
 * strings. Code 599 triggers a login through LoginSender, and code 10009 carries that login's
 * result. When that login succeeds with callback code 10032, a fetch of the first ranking page of
 * 11 entries for the stored MID is started. Network failures arrive as three separate codes, each
 * shown as its own error toast.
 */
package com.telvonia.lfmf.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.GeneralizeRankAdapter;
import com.telvonia.lfmf.bean.GeneralizeRankBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

//推广排行榜
public class GeneralizeRankActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener {
    private View statusView;
    private Handler handler;
    private List<String> rankItems;
    private RelativeLayout backLayout;
    private RelativeLayout emptyLayout;
    private final String logTag = "Fsh_M_GeneralizeRankA--";
    private GeneralizeRankAdapter rankAdapter;
    private ListView rankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalize_rank);
        bindViews();
        // The handler must exist before any request is built, because CookieGetRequest receives it
        // in order to deliver results.
        initHandler();
        initList();
    }

    /** 加载推广列表 */
    private void loadGeneralizeRank() {
        // 10032 is the message code that handleMessage matches for a parsed GeneralizeRankBean;
        // 10034 is also passed to the request. The mId comes from Prefs and is null if none is
        // stored.
        new CookieGetRequest<>(this, handler, ServerConfig.GET_GENERALIZE_RANK_LIST,
                10032, 10034, GeneralizeRankBean.class,
                logTag, "获取一次性授权列表")
                .addParam("mId", Prefs.getInstance(this).getString("MID", null))
                .addParam("page", "1")
                .addParam("pageSize", "11")
                .execute();
    }


    private void initHandler() {
        handler = new Handler(this);
    }

    private void initList() {
        rankItems = new ArrayList<>();
        // Seven identical placeholder rows; the adapter is bound to this list.
        for (int i = 0; i < 7; i++) {
            rankItems.add("=======");
        }
        rankAdapter = new GeneralizeRankAdapter(this, rankItems);
        rankList.setAdapter(rankAdapter);
    }

    private void bindViews() {
        StatusBarUtil.setTransparent(this);
        statusView = findViewById(R.id.view_generalize_rank_status);
        StatusBarUtil.setStatusViewHeight(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_generalize_rank_back);
        backLayout.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_generalize_rank_empty);
        rankList = (ListView) findViewById(R.id.lv_generalize_rank_item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_generalize_rank_back:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 10032:
                GeneralizeRankBean rankBean = (GeneralizeRankBean) message.obj;
                // A success value of 1 only logs and 0 shows the server message; any other value
                // is ignored.
                if (rankBean.getSuccess() == 1) {
                    Log.e(logTag, "=========");
                } else if (rankBean.getSuccess() == 0) {
                    ErrorToast.showError(this, rankBean.getMsg());
                }
                break;
            case 599://自动登录
                int messageCallbackCode1 = message.arg1;
                // arg1 carries the code of the request to repeat after logging in. LoginSender is
                // given the same handler, so its result comes back here as 10009.
                new LoginSender(this, handler, logTag).login(messageCallbackCode1);
                break;
            case 10009:
                int messageCallbackCode2 = message.arg1;
                LoginInfoBean bean = (LoginInfoBean) message.obj;
                // After a successful login the login info is saved first, then the request named
                // by arg1 is repeated; 10032 is the only code handled.
                if (bean.getLoginBean().getSuccess() == 1) {
                    LoginManager loginManager = new LoginManager(this);
                    loginManager.saveLoginInfo(bean);
                    switch (messageCallbackCode2) {
                        case 10032://获取一次性列表
                            loadGeneralizeRank();
                            break;
                    }
                } else if (bean.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(this, bean.getLoginBean().getMsg());
                }
                break;
            case 1000001:
                ErrorToast.showError(this, getString(R.string.net_no));
                break;
            case 1000002:
                ErrorToast.showError(this, getString(R.string.net_failure));
                break;
            case 1000003:
                ErrorToast.showError(this, getString(R.string.net_error));
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
