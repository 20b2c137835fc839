/*
 * Shows a screen with two tabs, unlock records and authorization records, each backed by its own
 * fragment in one container. A tab click records an analytics event and goes through selectTab to
 * showTab. showTab resets both headers and hides any existing fragments, then highlights the
 * chosen header and adds its fragment on first use or shows it later, all in one transaction. The
 * two fragment fields are the shared state: null means not yet added, and initData fills them by
 * tag before the first tab is shown.
 */
package com.telvonia.lfmf.activity.openLockRecordDuct.view;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.fragment.usefragment.ImpowerLockRecordFragment;
import com.telvonia.lfmf.fragment.usefragment.OpenLockRecordFragment;
import com.telvonia.lfmf.util.StatusBarUtil;

public class OpenLockRecordActivity extends BaseActivity implements View.OnClickListener{

    private final String logTag = "Fsh_M_" + "useRecordA-";

    private View statusView;
    private RelativeLayout backLayout;
    private RelativeLayout openRecordLayout;
    private RelativeLayout impowerRecordLayout;
    private TextView openRecordText;
    private TextView impowerRecordText;
    private ImageView openRecordIcon;
    private ImageView impowerRecordIcon;
    /**
     * Stays null until showTab adds it or initData finds it by the "OPEN_RECORD" tag; showTab's
     * null check uses this to choose between add and show.
     */
    private OpenLockRecordFragment openRecordFragment;
    /**
     * Same rule as the unlock record fragment, under the "IMPOWER_RECORD" tag.
     */
    private ImpowerLockRecordFragment impowerRecordFragment;



    @Override
    public int intiLayout() {
        return R.layout.activity_open_lock_record;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarTransparent(this);
        statusView = findViewById(R.id.view_open_lock_record_status);
        StatusBarUtil.setStatusBarPadding(this,statusView);
        backLayout = findViewById(R.id.rl_open_lock_record_back);
        backLayout.setOnClickListener(this);
        openRecordLayout = findViewById(R.id.rl_open_lock_record_open_record);
        openRecordLayout.setOnClickListener(this);
        impowerRecordLayout = findViewById(R.id.rl_open_lock_record_impower_record);
        impowerRecordLayout.setOnClickListener(this);
        openRecordText = findViewById(R.id.tv_open_lock_record_open_record);
        impowerRecordText = findViewById(R.id.tv_open_lock_record_impower_record);
        openRecordIcon = findViewById(R.id.iv_open_lock_record_open_record);
        impowerRecordIcon = findViewById(R.id.iv_open_lock_record_impower_record);
    }

    @Override
    public void initData() {
        // After a recreation the fragment manager has put the fragments back: they are found by
        // tag, so showTab shows them instead of adding a second copy.
        openRecordFragment = (OpenLockRecordFragment) getSupportFragmentManager().findFragmentByTag("OPEN_RECORD");
        impowerRecordFragment = (ImpowerLockRecordFragment) getSupportFragmentManager().findFragmentByTag("IMPOWER_RECORD");
        // The unlock record tab is the one selected when data is first set up.
        showTab(10079);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_open_lock_record_back:
                finish();
                break;
            case R.id.rl_open_lock_record_open_record:
                // The event is recorded on every click, even when this tab is already selected,
                // and the tab is then shown again.
                AnalyticsHelper.recordEvent(this, "device_use_record");
                selectTab(10079);
                break;
            case R.id.rl_open_lock_record_impower_record:
                AnalyticsHelper.recordEvent(this,"device_impower_record");
                selectTab(10080);
                break;
            default:
                break;
        }

    }
    /**
     * Passes only the two known tab codes to showTab; any other value leaves the screen unchanged.
     */
    public void selectTab(int tag) {
        switch (tag) {
            case 10079:
                showTab(10079);
                break;
            case 10080:
                showTab(10080);
                break;
            default:
                break;
        }
    }
    // 10079: unlock record tab, 10080: authorization record tab
    public void showTab(int tag) {
        // Both headers return to the plain colour first, so exactly one ends up green for a known
        // code; an unknown code leaves none highlighted and both fragments hidden.
        resetTabs();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding every existing fragment before the show lets the later show in the same
        // transaction leave only the chosen one visible; the other stays attached with its state,
        // just hidden.
        hideFragments(transaction);
        switch (tag) {
            case 10079:
                this.openRecordText.setTextColor(this.getResources().getColor(R.color.primary_green));
                this.openRecordIcon.setVisibility(View.VISIBLE);
                if (this.openRecordFragment == null) {
                    this.openRecordFragment = new OpenLockRecordFragment();
                    // This tag must match the lookup in initData, or a recreated activity would
                    // add a second unlock fragment over the restored one.
                    transaction.add(R.id.fl_open_lock_record_id, this.openRecordFragment, "OPEN_RECORD");
                } else {
                    transaction.show(this.openRecordFragment);
                }
                break;
            case 10080:
                this.impowerRecordText.setTextColor(this.getResources().getColor(R.color.primary_green));
                this.impowerRecordIcon.setVisibility(View.VISIBLE);
                if (this.impowerRecordFragment == null) {
                    this.impowerRecordFragment = new ImpowerLockRecordFragment();
                    transaction.add(R.id.fl_open_lock_record_id,this.impowerRecordFragment, "IMPOWER_RECORD");
                } else {
                    transaction.show(this.impowerRecordFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }
    private void hideFragments(FragmentTransaction transaction) {
        if (this.openRecordFragment != null) {
            transaction.hide(openRecordFragment);

        }
        if (this.impowerRecordFragment != null){
            transaction.hide(impowerRecordFragment);
        }
    }
    /**
     * INVISIBLE rather than GONE keeps the indicator icons' space, so the headers do not shift
     * when the selection moves.
     */
    private void resetTabs() {
        this.openRecordText.setTextColor(this.getResources().getColor(R.color.primary_font_title));
        this.impowerRecordText.setTextColor(this.getResources().getColor(R.color.primary_font_title));
        this.openRecordIcon.setVisibility(View.INVISIBLE);
        this.impowerRecordIcon.setVisibility(View.INVISIBLE);
    }
}
