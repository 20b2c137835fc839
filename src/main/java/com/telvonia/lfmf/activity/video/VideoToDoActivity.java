/*
 * Hosts a single player fragment, passing type_system "1" where VideoFragmentActivity passes "0",
 * and tracks itself in ActivityStackManager from onCreate to onDestroy. Full screen hides the back
 * bar and status view; the back key first leaves full screen and otherwise finishes, as the back
 * text does.
 */
package com.telvonia.lfmf.activity.video;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.util.StatusBarUtil;

public class VideoToDoActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private TextView backText;
    private VideoPlayFragment playFragment;
    private View statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_todo);
        StatusBarUtil.setTranslucentStatusBar(this);
        statusView = findViewById(R.id.view_video_todo_status);
        StatusBarUtil.setStatusBarPadding(this, statusView);

        backLayout = (LinearLayout) findViewById(R.id.ll_video_todo_back);
        backText = (TextView) findViewById(R.id.tv_video_todo_back);

        ActivityStackManager.getInstance().addActivity(this);
        Bundle bundle = new Bundle();
        //设置type
        bundle.putString("type_system", "1");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //这里默认展示播放器
        playFragment = new VideoPlayFragment();
        playFragment.setArguments(bundle);
        // replace clears whatever the container already holds, including a fragment restored after
        // recreation, so only this new player remains.
        fragmentTransaction.replace(R.id.fl_video_todo, playFragment);
        fragmentTransaction.commit();
        // Set right after commit; commit only schedules the transaction, so the listener is in
        // place before the fragment is attached.
        playFragment.setVideoLayoutListener(new FullScreenListener() {
            @Override
            public void onPlayerReset() {
            }

            @Override
            public void onFullScreenChanged(boolean fullScreen) {
                if (fullScreen) {
                    backLayout.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                } else {
                    backLayout.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                }
            }
        });
        bindBackListener();
    }

    private void bindBackListener() {
        backText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removed from the shared stack before super.onDestroy, so the stack drops this page as it
        // is destroyed.
        ActivityStackManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_video_todo_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the player is full screen, back only exits full screen; otherwise it closes the
        // page like the back text.
        if (hasBackablePlayFragment()) {
            backInPlayFragment();
        } else {
            finish();
        }
    }

    private boolean hasBackablePlayFragment() {
        return playFragment != null && playFragment.isFullScreen();
    }

    private void backInPlayFragment() {
        if (playFragment != null) {
            playFragment.exitFullScreen();
        }
    }
}
