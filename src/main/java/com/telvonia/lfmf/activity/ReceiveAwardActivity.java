/*
 * Shows a reward page with three tabs, invited, complete and lose, each a clickable layout with a
 * text label and an indicator view. Clicking a tab calls resetTabs to give every label the content
 * colour and hide every indicator, then colours that tab's label primary_red and shows its
 * indicator, so after any click exactly one tab is highlighted. The back layout finishes the
 * activity. A Handler is built with this activity as its callback, but handleMessage ignores every
 * message and this code sends no request.
 */
package com.telvonia.lfmf.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.util.StatusBarUtil;

/**
 * 领取奖励页
 */
public class ReceiveAwardActivity extends MyBaseActivity implements Handler.Callback, View.OnClickListener {
    private View statusView;
    private TextView invitedText;
    private TextView completeText;
    private TextView loseText;
    private RelativeLayout backLayout;
    private RelativeLayout invitedLayout;
    private RelativeLayout completeLayout;
    private RelativeLayout loseLayout;
    private View invitedView;
    private View completeView;
    private View loseView;

    private final String logTag = "Fsh_M_ReceiveAwardA---";

    /**
     * Created in initHandler with this activity as callback; nothing in this code posts to it.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_award);
        initHandler();
        initViews();
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        handler = new Handler(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The translucent status bar is set first so the placeholder view can then be sized to
        // cover it.
        StatusBarUtil.setTranslucentStatus(this);
        statusView = findViewById(R.id.view_receive_award_status);
        StatusBarUtil.setStatusViewHeight(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_receive_award_back);
        backLayout.setOnClickListener(this);
        invitedLayout = (RelativeLayout) findViewById(R.id.rl_receive_award_invited);
        invitedLayout.setOnClickListener(this);
        completeLayout = (RelativeLayout) findViewById(R.id.rl_receive_award_complete);
        completeLayout.setOnClickListener(this);
        loseLayout = (RelativeLayout) findViewById(R.id.rl_receive_award_lose);
        loseLayout.setOnClickListener(this);
        completeText = (TextView) findViewById(R.id.tv_receive_award_complete);
        invitedText = (TextView) findViewById(R.id.tv_receive_award_invited);
        loseText = (TextView) findViewById(R.id.tv_receive_award_lose);
        completeView = findViewById(R.id.view_receive_award_complete);
        invitedView = findViewById(R.id.view_receive_award_invited);
        loseView = findViewById(R.id.view_receive_award_lose);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is left unhandled; returning false passes it on to Handler's own empty
        // handleMessage.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_receive_award_back:
                finish();
                break;
            case R.id.rl_receive_award_complete:
                // Resetting first means the tab chosen before loses its red label and indicator;
                // only then is the tapped tab highlighted.
                resetTabs();
                completeText.setTextColor(getResources().getColor(R.color.primary_red));
                completeView.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_receive_award_invited:
                resetTabs();
                invitedText.setTextColor(getResources().getColor(R.color.primary_red));
                invitedView.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_receive_award_lose:
                resetTabs();
                loseText.setTextColor(getResources().getColor(R.color.primary_red));
                loseView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 重置Tab标签状态
     */
    private void resetTabs() {
        // All three tabs are reset, whichever one was highlighted, so callers need not know the
        // previous choice.
        invitedText.setTextColor(getResources().getColor(R.color.primary_font_content));
        invitedView.setVisibility(View.GONE);
        completeText.setTextColor(getResources().getColor(R.color.primary_font_content));
        completeView.setVisibility(View.GONE);
        loseText.setTextColor(getResources().getColor(R.color.primary_font_content));
        loseView.setVisibility(View.GONE);
    }
}
