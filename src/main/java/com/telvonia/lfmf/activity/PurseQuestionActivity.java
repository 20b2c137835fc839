/*
 * Static wallet common-questions page: intiLayout supplies the layout, initView makes the status
 * bar translucent, sizes a placeholder view to it and wires the back layout to finish, and
 * initData loads nothing.
 */
package com.telvonia.lfmf.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.util.StatusBarUtil;

/**
 * 钱包常见问题页
 */
public class PurseQuestionActivity extends BaseActivity implements View.OnClickListener {
    private View statusView;
    private RelativeLayout backLayout;

    @Override
    public int intiLayout() {
        return R.layout.activity_purse_question;
    }

    @Override
    public void initView() {
        // The translucent status bar is set before the placeholder view is sized to stand in for
        // it.
        StatusBarUtil.setTranslucentStatus(this);
        statusView = findViewById(R.id.view_purse_question_status);
        StatusBarUtil.setStatusViewHeight(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_purse_question_back);
        backLayout.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_purse_question_back:
                finish();
                break;
        }
    }
}
