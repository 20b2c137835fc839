package com.telvonia.lfmf.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity for the screens built in three steps: onCreate sets the layout from
 * {@link #intiLayout()}, then calls {@link #initView()} to find and set up the views, then
 * {@link #initData()} to read the intent and load the data.
 * <p>
 * It is an AppCompatActivity because screens build support-library dialogs on it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initView can find views, and initData
        // runs last so it can fill them.
        super.onCreate(savedInstanceState);
        setContentView(intiLayout());
        initView();
        initData();
    }

    /**
     * 布局资源 id
     */
    public abstract int intiLayout();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();
}
