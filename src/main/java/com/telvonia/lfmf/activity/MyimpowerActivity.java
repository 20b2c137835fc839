/*
 * Shows one of two fragments in a shared container, switched by two tab buttons, with the starting
 * tab taken from the IMPOWER_TYPE extra. selectTab restyles the buttons and calls showFragment.
 * showFragment hides whichever fragments exist, then adds the chosen one the first time or shows
 * it again later, and records the choice in selectedTab. The cut button passes the member id and
 * that selected tab on to FacilityActivity and closes this screen.
 */
package com.telvonia.lfmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.facilitysDuct.view.FacilityActivity;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.fragment.myimpowerfragment.OnceImpowerFragment;
import com.telvonia.lfmf.fragment.myimpowerfragment.RepeatImpowerFragment;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;

public class MyimpowerActivity extends MyBaseActivity implements View.OnClickListener {




    private View statusView;
    private RelativeLayout backLayout;
    private TextView onceButton;
    private TextView repeatButton;
    private final String logTag = "Fsh_M_MyimpowerActivity---";
    private String memberId;
    private OnceImpowerFragment onceFragment;
    private RepeatImpowerFragment repeatFragment;
    /**
     * The last tab code passed to showFragment; the cut button forwards it as IMPOWER_TYPE.
     */
    private int selectedTab;
    private int impowerType;
    private TextView cutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myimpower);
        StatusBarUtil.initStatusBar(this);
        // After a recreation the fragment manager has put the fragments back: they are found by
        // tag, so showFragment shows them instead of adding a second copy.
        onceFragment = (OnceImpowerFragment) getSupportFragmentManager().findFragmentByTag("ONCE");
        repeatFragment = (RepeatImpowerFragment) getSupportFragmentManager().findFragmentByTag("REPEAT");
        readIntentExtras();
        initViews();
        // Only 10019 opens the repeat tab; any other value, including -1 when the extra is
        // missing, opens the once tab.
        if(impowerType == 10019){
            selectTab(10019);
        }else {
            selectTab(10018);
        }

    }

    private void readIntentExtras() {
        memberId = getIntent().getStringExtra("MID");
        // -1 is the value used when the extra is absent.
        impowerType = getIntent().getIntExtra("IMPOWER_TYPE",-1);
    }

    private void initViews() {
        statusView = findViewById(R.id.view_myimpower_status);
        StatusBarUtil.bindStatusView(this,statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_myimpower_back);
        backLayout.setOnClickListener(this);
        cutButton = (TextView) findViewById(R.id.tv_myimpower_cut);
        cutButton.setOnClickListener(this);

        onceButton = (TextView) findViewById(R.id.tv_myimpower_once);
        onceButton.setOnClickListener(this);
        repeatButton = (TextView) findViewById(R.id.tv_myimpower_repeat);
        repeatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_myimpower_back:
                finish();
                break;
            case R.id.tv_myimpower_once:
                AnalyticsHelper.recordEvent(this,"device_once_impower");
                selectTab(10018);
                break;
            case R.id.tv_myimpower_repeat:
                AnalyticsHelper.recordEvent(this,"device_periodism_impower");
                selectTab(10019);
                break;
            case R.id.tv_myimpower_cut:
                AnalyticsHelper.recordEvent(this,"cut_device");
                Intent intent = new Intent(this, FacilityActivity.class);
                intent.putExtra("MID",memberId)
                        .putExtra("IMPOWER_TYPE",selectedTab)
                .putExtra("DEVICE_CUT","DEVICE_CUT");
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * Any value other than 10018 or 10019 still clears both tab styles but changes no fragment.
     */
    public void selectTab(int type){
        resetTabStyles();
        switch (type){
            case 10018:
                onceButton.setBackgroundResource(R.drawable.impower_type_left_select);
                onceButton.setTextColor(getResources().getColor(R.color.primary_green));
                showFragment(10018);
                break;
            case 10019:
                repeatButton.setBackgroundResource(R.drawable.impower_type_right_select);
                repeatButton.setTextColor(getResources().getColor(R.color.primary_green));
                showFragment(10019);
                break;
        }
    }
    public void showFragment(int type){

        // Recorded before the transaction so the cut button forwards the tab that is now on
        // screen.
        selectedTab = type;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding both first leaves only the chosen fragment visible in the container.
        hideFragments(transaction);
        switch (type){
            case 10018:
                if (onceFragment == null) {
                    onceFragment = new OnceImpowerFragment();
                    // The tag lets onCreate find this fragment again after recreation.
                    transaction.add(R.id.fl_myimpower_id, onceFragment, "ONCE");

                } else {
                    transaction.show(onceFragment);
                }
                break;
            case 10019:
                if (repeatFragment == null) {
                    repeatFragment = new RepeatImpowerFragment();
                    transaction.add(R.id.fl_myimpower_id, repeatFragment, "REPEAT");
                } else {
                    transaction.show(repeatFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (onceFragment != null) {
            transaction.hide(onceFragment);
        }
        if (repeatFragment != null) {
            transaction.hide(repeatFragment);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stored DEVICE_MID value is cleared every time this screen pauses.
        Prefs.getInstance(this).putValue("DEVICE_MID","");
    }


    /**
     * Puts both buttons in the unselected look, so selectTab only has to highlight one.
     */
    private void resetTabStyles() {
        onceButton.setBackgroundResource(R.drawable.impower_type_left_select_no);
        repeatButton.setBackgroundResource(R.drawable.impower_type_right_select_no);

        onceButton.setTextColor(getResources().getColor(R.color.primary_font_title));
        repeatButton.setTextColor(getResources().getColor(R.color.primary_font_title));
    }
}
