/*
 * Runs the first-launch guide: three swipeable pages with a row of dot indicators, and an enter
 * button on the last page. Once storage, camera, location and audio permissions are all granted,
 * that button marks the guide as seen and opens SplashActivity. On later launches the saved flag
 * sends the user straight to SplashActivity. onCreate also records in Prefs how the app was
 * opened, starts the analytics helper, and asks for the permissions once without acting on the
 * answer.
 */
package com.telvonia.lfmf.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.ViewPagerAdapter;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.util.Prefs;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    //ViewPager
    private ViewPager guidePager;
    //引导页适配器
    private ViewPagerAdapter guideAdapter;
    //ViewPager数组
    private List<View> guideViews;
    //引导页布局列表
    private final static int[] GUIDE_LAYOUTS = new int[]{R.layout.guid_view1, R.layout.guid_view2, R.layout.guid_view3};
    //立即开启的Button
    private Button enterButton;
    //显示当前指示点的数组
    private ImageView[] pageIndicators;
    //记录当前滚动到的位置
    private int currentPage;
    //请求相机权限
    private static final int REQUEST_CODE_START = 1;
    /**
     * Request code for the upfront permission prompt in onCreate. Unlike REQUEST_CODE_START, a
     * grant under this code does not leave the guide.
     */
    private static final int REQUEST_CODE_CHECK = 0;
    //是否为第一次进入的标志
    private boolean isFirstEnter;
    //当前界面名称
    private String currentScreenName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed and full screen set before setContentView, since
        // requestWindowFeature has to be called before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        //保存跳转的标记
        saveJumpType();
        //检查是否为第一次进入
        checkFirstEnter();
        //初始化统计
        initAnalytics();
        //建立ViewPager
        findViewPager();
        //初始化底部指示点
        initIndicators();
        //初始化所有的View
        initGuidePages();
        //检查所需的权限
        checkPermissions(REQUEST_CODE_CHECK);
    }

    /**
     * The scheme and host of the launch URI are compared with fixed values. A match records
     * JUMP_TYPE as WEB_JUMP_APP; anything else, including a launch with no data URI, records
     * NORMAL_OPEN_APP, overwriting the previous value on every launch.
     */
    private void saveJumpType() {
        if(getIntent().getData() != null
                && TextUtils.equals(getIntent().getData().getScheme(),"")
                && TextUtils.equals(getIntent().getData().getHost(),"")){
            //网页跳转到app
            Prefs.getInstance(this).putValue("JUMP_TYPE", "WEB_JUMP_APP");
        } else {
            //正常打开app
            Prefs.getInstance(this).putValue("JUMP_TYPE", "NORMAL_OPEN_APP");
        }
    }

    /**
     * 检查是否拥有权限
     */
    private void checkPermissions(int requestCode){
        // requestCode both tags the system prompt and decides whether to move on. Only
        // REQUEST_CODE_START goes to enterSplash: at once when everything is already granted or
        // below API 23, and otherwise once onRequestPermissionsResult sees all four granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // The four permissions are requested together in this order, which is the order
                // onRequestPermissionsResult checks at indexes 0 to 3.
                ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO}, requestCode);
            } else {
                if (requestCode == REQUEST_CODE_START) {
                    //拥有相关的权限
                    enterSplash();
                }
            }
        } else {
            if (requestCode == REQUEST_CODE_START) {
                enterSplash();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_START) {
            // All four must be granted; a single denial shows the permission toast, and the user
            // stays on the last guide page to tap enter again.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                //拥有存储和位置权限
                enterSplash();
            } else {
                Toast.makeText(this, getString(R.string.permission), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_CHECK) {
            // For the upfront check a grant changes nothing, and a denial only shows the toast.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                //拥有存储和位置权限
            } else {
                Toast.makeText(this, getString(R.string.permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is the simple class name, so resume and pause both report
        // WelcomeActivity.
        currentScreenName = getClass().getSimpleName();
        AnalyticsHelper.resumePage(this, currentScreenName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentScreenName = getClass().getSimpleName();
        AnalyticsHelper.pausePage(this, currentScreenName);
    }

    /**
     * 页面统计初始化
     */
    private void initAnalytics() {
        AnalyticsHelper.initAnalytics(this);
    }

    /**
     * FIRST_ENTER_LFMF_APP is written on every launch. IS_FIRST_ENTENR is set true only by
     * enterSplash, so true means the guide was already completed, and the activity then hands over
     * to SplashActivity and finishes. onCreate still runs its remaining setup and permission
     * request afterwards, because finish does not return early.
     */
    private void checkFirstEnter() {
        //判断是冷启动还是日常启动
        Prefs.getInstance(this).putValue("FIRST_ENTER_LFMF_APP", "FIRST_ENTER_LFMF_APP");
        isFirstEnter = Prefs.getInstance(this).getBoolean("IS_FIRST_ENTENR", false);
        //不是第一次启动跳过该操作
        if (isFirstEnter) {
            Intent goSplash = new Intent(this, SplashActivity.class);
            startActivity(goSplash);
            finish();
        }
    }

    /**
     * 初始化所有引导页的View
     */
    private void initGuidePages() {
        guideViews = new ArrayList<>();
        for (int i = 0; i < GUIDE_LAYOUTS.length; i++) {
            // Each page is inflated without a parent. Only the last one wires its btn_login,
            // tagged "enter" so onClick can tell it apart from the integer-tagged dots.
            View view = LayoutInflater.from(this).inflate(GUIDE_LAYOUTS[i], null);
            //判断是否为最后一个引导页
            if (i == GUIDE_LAYOUTS.length - 1) {
                enterButton = (Button) view.findViewById(R.id.btn_login);
                enterButton.setTag("enter");
                enterButton.setOnClickListener(this);
            }
            guideViews.add(view);
        }
        guideAdapter = new ViewPagerAdapter(guideViews);
        guidePager.setAdapter(guideAdapter);
        // Swiping fires onPageSelected, which keeps the dots in step with the visible page.
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                //滚动到对应的页面则指示点更换
                selectIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void findViewPager() {
        guidePager = (ViewPager) findViewById(R.id.vp_welcome_guide);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化指示器
     */
    private void initIndicators() {
        // Takes the first three children of ll_m as dots, one per guide layout, each tagged with
        // its index for onClick. The enabled state marks the selected dot, so only dot 0 starts
        // enabled.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_m);
        pageIndicators = new ImageView[GUIDE_LAYOUTS.length];
        //循环读取imageview
        for (int i = 0; i < GUIDE_LAYOUTS.length; i++) {
            pageIndicators[i] = (ImageView) linearLayout.getChildAt(i);
            pageIndicators[i].setEnabled(false);
            pageIndicators[i].setOnClickListener(this);
            pageIndicators[i].setTag(i);
        }
        //记录当前滚动到的页脚
        currentPage = 0;
        //将当前位置的图片设置为被选中状态
        pageIndicators[currentPage].setEnabled(true);
    }

    /**
     * 根据位置滚动到某一页面
     *
     * @param position 页面位置
     */
    private void goToPage(int position) {
        // Positions outside 0 to GUIDE_LAYOUTS.length - 1 are ignored.
        if (position < 0 || position >= GUIDE_LAYOUTS.length) {
            return;
        }
        guidePager.setCurrentItem(position);
    }

    /**
     * 更换指示点
     *
     * @param position 指示点位置
     */
    private void selectIndicator(int position) {
        if (position < 0 || position > GUIDE_LAYOUTS.length) {
            return;
        }
        // Moves the enabled state from the old dot to the new one. For example, going from page 0
        // to 2 enables dot 2, disables dot 0 and sets currentPage to 2. A repeat of the current
        // position changes nothing.
        if (currentPage != position) {
            pageIndicators[position].setEnabled(true);
            pageIndicators[currentPage].setEnabled(false);
            currentPage = position;
        }
    }

    @Override
    public void onClick(View v) {
        // The enter button carries the String tag and every dot an Integer tag, so the tag decides
        // the branch.
        if (v.getTag().equals("enter")) {
            AnalyticsHelper.recordEvent(this, "enter");
            checkPermissions(REQUEST_CODE_START);
        } else {
            int pos = (int) v.getTag();
            goToPage(pos);
            // If the page-change listener has already moved currentPage to pos, this call changes
            // nothing.
            selectIndicator(pos);

        }
    }

    /**
     * 进入闪屏页面
     */
    private void enterSplash() {
        //此处写是否第一次启动
        Prefs.getInstance(this).putValue("IS_FIRST_ENTENR", true);
        // IS_FIRST_ENTENR set to true makes checkFirstEnter skip the guide next time, and
        // AUTO_START is stored as true alongside it. Finishing afterwards removes the guide from
        // the back stack.
        Prefs.getInstance(this).putValue("AUTO_START", true);
        //跳转到闪屏页面
        Intent intent = new Intent(WelcomeActivity.this, SplashActivity.class);
        startActivity(intent);
        //结束当前欢迎页
        finish();
    }
}
