/*
 * Shows one of two authorization fragments, OnceFragment or CustomFragment, in a single container,
 * switching between them by hiding and showing rather than replacing. Codes 10018 (one-time) and
 * 10019 (periodic) select a fragment in both selectTab and showFragment. For "ADD_COMMON_USER" the
 * tab row is shown and starts on the one-time tab. Otherwise the tab row is hidden and the
 * IMPOWER_TYPE extra fixes which fragment appears. Fragments are added under the tags "ONCE" and
 * "CUSTOM", and onCreate looks them up before initViews calls showFragment.
 */
package com.telvonia.lfmf.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.fragment.impowerstylefragment.CustomFragment;
import com.telvonia.lfmf.fragment.impowerstylefragment.OnceFragment;
import com.telvonia.lfmf.util.StatusBarUtil;

/**
 * 添加被授权用户
 */
public class ImpowerStyleActivity extends MyBaseActivity implements View.OnClickListener {

    private View statusView;
    private RelativeLayout backLayout;
    private TextView titleText, onceTab, customTab;
    private OnceFragment onceFragment;
    private CustomFragment customFragment;
    private LinearLayout styleLayout;
    /**
     * Compared against "IMPOWER_ONCE" and "IMPOWER_PERIODISM" in initViews.
     */
    private String impowerType;  //授权方式：一次性或周期性
    /**
     * Only "ADD_COMMON_USER" is checked; any other value, including null, falls through to the
     * IMPOWER_TYPE branch.
     */
    private String addUserType;  //添加授权人类型

    private final String TAG = "Fsh_M_ImpowerStyleA---";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impower_style);
        StatusBarUtil.setTranslucentStatus(this);
        // After a recreation the fragment manager has put the fragments back: they are found by
        // tag, so showFragment shows them instead of adding a second copy.
        onceFragment = (OnceFragment) getSupportFragmentManager().findFragmentByTag("ONCE");
        customFragment = (CustomFragment) getSupportFragmentManager().findFragmentByTag("CUSTOM");
        // The fragment lookup must come before initViews, because initViews calls showFragment,
        // which adds a fragment only when its field is still null.
        loadIntentExtras();
        initViews();
    }

    /**
     * 获取传递过来的数据
     */
    private void loadIntentExtras() {
        //授权方式类型
        impowerType = getIntent().getStringExtra("IMPOWER_TYPE");
        //添加授权人类型
        addUserType = getIntent().getStringExtra("ADD_USER_TYPE");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        statusView = findViewById(R.id.view_impower_style_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        titleText = (TextView) findViewById(R.id.tv_impower_style_title);
        styleLayout = (LinearLayout) findViewById(R.id.ll_impower_style);
        backLayout = (RelativeLayout) findViewById(R.id.rl_impower_style_back);
        backLayout.setOnClickListener(this);
        onceTab = (TextView) findViewById(R.id.tv_impower_style_once);
        onceTab.setOnClickListener(this);
        customTab = (TextView) findViewById(R.id.tv_impower_style_custom);
        customTab.setOnClickListener(this);
        if (TextUtils.equals(addUserType, "ADD_COMMON_USER")) {
            //添加非家人用户类型
            styleLayout.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.tv_impower_style_once));
            showFragment(10018);
        } else {
            // If IMPOWER_TYPE matches neither value, no fragment is shown and the title keeps its
            // layout text.
            if (TextUtils.equals(impowerType, "IMPOWER_ONCE")) {
                styleLayout.setVisibility(View.GONE);
                titleText.setText(getString(R.string.tv_myimpower_once));
                //一次性授权
                showFragment(10018);
            } else if (TextUtils.equals(impowerType, "IMPOWER_PERIODISM")) {
                styleLayout.setVisibility(View.GONE);
                titleText.setText(getString(R.string.tv_myimpower_custom));
                //周期性授权
                showFragment(10019);
            }
        }
    }

    /**
     * 切换授权方式tab
     */
    public void selectTab(int id) {
        // Both tabs are set back to unselected first, so that only the tab highlighted by
        // showFragment looks selected; ids other than 10018 and 10019 leave both unselected and
        // change no fragment.
        resetTabStyles();
        switch (id) {
            case 10018:
                //一次性授权
                showFragment(10018);
                break;
            case 10019:
                //周期性授权
                showFragment(10019);
                break;
        }
    }

    /**
     * 重置tab样式
     */
    private void resetTabStyles() {
        onceTab.setTextColor(getResources().getColor(R.color.primary_font_content));
        onceTab.setBackgroundResource(R.drawable.sex_select_no);
        customTab.setTextColor(getResources().getColor(R.color.primary_font_content));
        customTab.setBackgroundResource(R.drawable.sex_select_no);
    }

    /**
     * 显示fragment
     */
    public void showFragment(int index) {
        // Every known fragment is hidden first, then the chosen one is shown, or added on first
        // use, so only one is visible at a time.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 10018:
                //一次性授权点击
                onceTab.setBackgroundResource(R.drawable.sex_select);
                onceTab.setTextColor(getResources().getColor(R.color.primary_green));
                if (onceFragment == null) {
                    onceFragment = new OnceFragment();
                    // The tag is what onCreate uses to find this fragment after a recreation.
                    transaction.add(R.id.fl_impower_style_content, onceFragment, "ONCE");
                } else {
                    transaction.show(onceFragment);
                }
                break;

            case 10019:
                //周期性授权点击
                customTab.setBackgroundResource(R.drawable.sex_select);
                customTab.setTextColor(getResources().getColor(R.color.primary_green));
                if (customFragment == null) {
                    customFragment = new CustomFragment();
                    transaction.add(R.id.fl_impower_style_content, customFragment, "CUSTOM");
                } else {
                    transaction.show(customFragment);
                }
                break;
        }
        // commit schedules the transaction, which then runs on the main thread rather than
        // immediately.
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks are needed because each fragment is only created the first time its tab
        // is shown.
        if (onceFragment != null) {
            transaction.hide(onceFragment);
        }
        if (customFragment != null) {
            transaction.hide(customFragment);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_impower_style_back:
                //返回
                finish();
                break;
            case R.id.tv_impower_style_custom:
                //周期性
                AnalyticsHelper.recordEvent(this, "repeat_impower");
                // Logs the tab choice before switching; choosing the tab that is already shown
                // just hides and shows the same fragment again.
                selectTab(10019);
                break;
            case R.id.tv_impower_style_once:
                //一次性
                AnalyticsHelper.recordEvent(this, "once_impower");
                selectTab(10018);
                break;
        }
    }

}
