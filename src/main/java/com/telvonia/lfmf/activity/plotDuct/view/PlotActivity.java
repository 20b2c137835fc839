/*
 * Lets the user pick an estate from a server list and returns the choice to the caller. initView
 * builds the request and presenter, initData starts the load, and the presenter calls back through
 * PlotView. showEstates fills the list, network failures show toasts, and a retry request triggers
 * a login whose success reloads the list. Confirming an item in a dialog stores the estate in
 * preferences and finishes with RESULT_OK.
 */
package com.telvonia.lfmf.activity.plotDuct.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.plotDuct.model.PlotRequestImpl;
import com.telvonia.lfmf.activity.plotDuct.presenter.PlotPresenterImpl;
import com.telvonia.lfmf.adapter.EstateAdapter;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.bean.EstateBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.ScrollListView;
import com.telvonia.lfmf.view.dialog.ConfirmDialog;

//选择所在小区的Activity
public class PlotActivity extends BaseActivity implements View.OnClickListener, PlotView {

    private Context context;
    private View statusView;
    private RelativeLayout backLayout;//小区页面返回键
    private ScrollListView listView;
    private EstateAdapter adapter;
    private EstateBean estate;
    private ConfirmDialog dialog;
    private PlotRequestImpl request;
    private PlotPresenterImpl presenter;

    public PlotActivity() {
        // Kept so that the presenter receives the activity as its context.
        context = this;
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_plot;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarTransparent(this);
        statusView = findViewById(R.id.view_plot_status);
        StatusBarUtil.setStatusBarPadding(this, statusView);
        backLayout = findViewById(R.id.rl_plot_back);
        backLayout.setOnClickListener(this);
        listView = findViewById(R.id.slv_plot_item);
        //得到网站返回数据转换成的实体对象
        estate = new EstateBean();
        request = new PlotRequestImpl();
        // The presenter wires its handler into the request here, so it must be built before
        // initData calls loadPlots.
        presenter = new PlotPresenterImpl(this,request, context);
    }

    @Override
    public void initData() {
        presenter.loadPlots();
    }

    @Override
    public void showNoNetwork(){
        ErrorToast.showError(this,getString(R.string.net_no));
    }

    @Override
    public void showNetFailure(){
        ErrorToast.showError(this,getString(R.string.net_failure));
    }

    @Override
    public void showNetError(){
        ErrorToast.showError(this,getString(R.string.net_error));
    }

    @Override
    public void showEstates(final EstateBean success) {
        estate = success;
        // Only a success value of 1 populates the list; any other value shows the server message
        // instead.
        if (success.getSuccess() == 1) {
            adapter = new EstateAdapter(this, success);
            listView.setAdapter(adapter);
            //监听每一个item的点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                    dialog = new ConfirmDialog(PlotActivity.this, getWindowManager(), 17);
                    dialog.show();
                    dialog.setMessage(getString(R.string.plot_cut));
                    dialog.setMessage(getResources().getString(R.string.plot_cut));
                    dialog.setCancelAction(new Executable() {

                        @Override
                        public void exec(Object... args) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setConfirmAction(new Executable() {

                        @Override
                        public void exec(Object... args) {
                            // The launching intent is reused as the result, so the caller gets
                            // back its own extras plus the estate name and id.
                            Intent intent = getIntent();
                            // arg2, the clicked row position, indexes the same data list the
                            // adapter was built from to find the estate whose id is stored; MID is
                            // emptied alongside it.
                            Prefs.getInstance(PlotActivity.this).putValue("MID", "");
                            Prefs.getInstance(PlotActivity.this).putValue("ESTATE_ID", success.getData().get(arg2).getEstateId());
                            Prefs.getInstance(PlotActivity.this).putValue("PLOT_CUT", "PLOT_CUT");
                            Bundle board = new Bundle();
                            board.putString("ESTATE_NAME", success.getData().get(arg2).getEstateName());
                            board.putString("ESTATE_ID", success.getData().get(arg2).getEstateId());
                            intent.putExtras(board);
                            setResult(RESULT_OK, intent);
                            // The dismiss after finish still runs; onDestroy also dismisses a
                            // dialog left showing.
                            finish();
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            ErrorToast.showError(this, success.getMsg());
        }
    }

    @Override
    //处理登录的结果
    public void onLoginResult(int what, LoginInfoBean obj){
        // Login data is saved only when success is 1; a success of 0 shows the message, and any
        // other value does nothing.
        if (obj.getLoginBean().getSuccess() == 1) {
            LoginManager manager = new LoginManager(this);
            manager.saveLoginInfo(obj);
            // Only a login done for the estate request code 10067 repeats the load; other codes
            // stop after saving.
            if (what == 10067) {
                presenter.loadPlots();
            }
        } else if (obj.getLoginBean().getSuccess() == 0) {
            ErrorToast.showError(this, obj.getLoginBean().getMsg());
        }
    }

    @Override
    //重连
    public void onRetry(int what){
        // Each retry builds a fresh LoginSender on the presenter's handler and passes on the code
        // it received to login.
        presenter.createTask().login(what);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_plot_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
