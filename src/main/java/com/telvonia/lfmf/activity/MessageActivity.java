/*
 * Hosts Rong's ConversationFragment for the system conversation with target id 1, under a back bar
 * that finishes the activity. onCreate sets the layout, binds the views and then builds one
 * fragment transaction that clears any restored fragments and adds a new conversation fragment.
 */
package com.telvonia.lfmf.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.util.StatusBarUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

/**
 * 文件描述：系统消息
 */

public class MessageActivity extends MyBaseActivity implements View.OnClickListener {
    private final String logTag = "Fsh_M_MessageA---";

    private View statusBar;
    private RelativeLayout backLayout;
    private RelativeLayout emptyLayout;

    private ConversationFragment conversationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        loadConversation();
    }

    private void initViews() {
        StatusBarUtil.applyStatusBar(this);
        statusBar = (View) findViewById(R.id.view_message_status);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_history_detection_empty);
        StatusBarUtil.fitStatusView(this, statusBar);

        backLayout = (RelativeLayout) findViewById(R.id.rl_message_back);
        backLayout.setOnClickListener(this);
    }

    private void loadConversation() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A recreated page drops the fragments that the fragment manager put back, as it adds its own.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            transaction.remove(restored);
        }

        // RongContext must be set up before this activity opens; without it the transaction is
        // never committed and the method throws ExceptionInInitializerError.
        if (this != null) {
            if (RongContext.getInstance() != null) {
                conversationFragment = new ConversationFragment();

                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation")
                        .appendPath(Conversation.ConversationType.SYSTEM.getName().toLowerCase())
                        .appendQueryParameter("targetId", "1").build();
                Log.e("ffffffffffffffffffffff","" + uri);

                conversationFragment.setUri(uri);
                transaction.add(R.id.fl_message_content, conversationFragment);
                transaction.show(conversationFragment);
                // The removals queued above are committed together with the add in this single
                // commit.
                transaction.commit();
            } else {
                throw new ExceptionInInitializerError("RongCloud SDK not init");
            }
        } else {
            throw new IllegalArgumentException();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_message_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
