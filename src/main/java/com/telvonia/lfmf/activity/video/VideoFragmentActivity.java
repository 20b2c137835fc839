/*
 * Shows a player fragment and a second panel in one container and switches between them with two
 * buttons by hiding one and showing the other, so neither is recreated. On create it registers
 * with ActivityStackManager, drops any restored fragments, adds both fragments, gives the player a
 * listener and shows the player; onDestroy removes the page from the stack. While the player is
 * full screen the container and status view are hidden, and the back key leaves full screen
 * instead of closing the page.
 */
package com.telvonia.lfmf.activity.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.util.StatusBarUtil;

public class VideoFragmentActivity extends FragmentActivity implements View.OnClickListener {

    private VideoPlayFragment playFragment;//视频
    private VideoRightFragment rightFragment;//右边
    private FragmentTransaction fragmentTransaction;
    private Button leftButton;
    private Button rightButton;
    private LinearLayout playerContainer;
    private View statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fragment);
        ActivityStackManager.getInstance().addActivity(this);
        StatusBarUtil.setTranslucentStatusBar(this);
        statusView = findViewById(R.id.view_video_play_status);
        StatusBarUtil.setStatusBarPadding(this, statusView);

        playerContainer = (LinearLayout) findViewById(R.id.ll_video_a);
        leftButton = (Button) findViewById(R.id.bt_fg_video_left);
        rightButton = (Button) findViewById(R.id.bt_fg_video_right);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        leftButton.setSelected(true);
        rightButton.setSelected(false);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A recreated page drops the fragments that the fragment manager put back, as it adds its own.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            fragmentTransaction.remove(restored);
        }
        //这里默认展示播放器
        playFragment = new VideoPlayFragment();
        Bundle bundle = new Bundle();
        // VideoToDoActivity passes "1" under the same key, so the value the player fragment
        // receives differs by host.
        bundle.putString("type_system", "0");
        playFragment.setArguments(bundle);
        rightFragment = new VideoRightFragment();
        //添加两个Fragment
        fragmentTransaction.add(R.id.fg_video, playFragment);
        fragmentTransaction.add(R.id.fg_video, rightFragment);
        // Both fragments sit in the same container; the switchFragment(0) call below commits a
        // second transaction, queued after this one, which hides the right panel.
        fragmentTransaction.show(playFragment);
        //提交事务
        fragmentTransaction.commit();
        // Full screen sets playerContainer and the status view to GONE so they give up their
        // space; leaving full screen makes both visible again.
        playFragment.setVideoLayoutListener(new FullScreenListener() {
            @Override
            public void onPlayerReset() {
            }

            @Override
            public void onFullScreenChanged(boolean fullScreen) {
                if (fullScreen) {
                    playerContainer.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                } else {
                    playerContainer.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                }
            }
        });
        switchFragment(0);


    }

    private void switchFragment(int position) {
        // Each switch begins a fresh transaction because a committed FragmentTransaction cannot be
        // reused; the field only holds the latest one.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //如果点击了哪个按钮,先将两个Fragment隐藏，再显示被点击的那个Fragment
        if (0 == position) {
            //tips:这里避免重复创建、添加Fragment，每次只需要将Fragment隐藏或者显示即可；
            fragmentTransaction.show(playFragment);
            fragmentTransaction.hide(rightFragment);
        } else {
            fragmentTransaction.show(rightFragment);
            fragmentTransaction.hide(playFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_fg_video_left:
                switchFragment(0);
                // The selected state mirrors the shown fragment: left for the player, right for
                // the panel.
                leftButton.setSelected(true);
                rightButton.setSelected(false);
                break;
            case R.id.bt_fg_video_right:
                switchFragment(1);
                leftButton.setSelected(false);
                rightButton.setSelected(true);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The first back press in full screen only exits full screen; a later one finishes the
        // page.
        if (isPlayFragmentBackable()) {
            backInPlayFragment();
        } else {
            finish();
        }
    }

    //销毁页面
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("VideoFragmentActivity", "onDestroy: ");
        // Keeps the shared stack from holding on to this destroyed page.
        ActivityStackManager.getInstance().finishActivity(this);
    }

    private boolean isPlayFragmentBackable() {
        return playFragment != null && playFragment.isFullScreen();
    }

    private void backInPlayFragment() {//子类fragment中退出
        if (playFragment != null) {
            playFragment.exitFullScreen();
        }
    }
}
