/*
 * Builds the home tab. onCreateView wires the views and the Handler, then fires two independent
 * GET requests: one for banner photos and one for the first page of life news. Both the success
 * and fail callbacks of each request call finishRefresh. During a pull-to-refresh, that posts a
 * delayed message which handleMessage turns into refreshView.finishRefresh(). Picking an estate
 * goes through PlotActivity with request code 10045, and onActivityResult saves the result in
 * Prefs. Each service tile records an analytics event and then starts its own activity.
 */
package com.telvonia.lfmf.fragment.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.BannerImageHolder;
import com.telvonia.lfmf.adapter.FirstLifeAdapter;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.bannerDuct.view.BannerActivity;
import com.telvonia.lfmf.activity.conveniencePageDuct.view.ConveniencePageActivity;
import com.telvonia.lfmf.activity.deliveryDuct.view.DeliveryActivity;
import com.telvonia.lfmf.activity.findHouseDuct.view.FindHouseActivity;
import com.telvonia.lfmf.activity.lifeNewsMoreDuct.view.LifeNewsMoreActivity;
import com.telvonia.lfmf.activity.onlineBuy.OnlineBuyActivity;
import com.telvonia.lfmf.activity.plotDuct.view.PlotActivity;
import com.telvonia.lfmf.activity.qreryHousePriceDuct.view.QreryHousePriceActivity;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.firstFragment.BannerPhotoBean;
import com.telvonia.lfmf.nethelper.bean.firstFragment.FirstLifeInfoBean;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.RefreshableView;
import com.telvonia.lfmf.view.ScrollListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home tab fragment that loads the banner and the first page of life news, and lets the user pull
 * to refresh, switch estate or open the service pages. A refresh counts as finished once a
 * response, successful or not, posts message 10046.
 */
public class FirstFragment extends Fragment implements Handler.Callback, View.OnClickListener, RefreshableView.RefreshListener {

    private final String logTag = "Fsh_M_FirstF--";
    /**
     * pageName is used three ways: as the analytics page key, as the log tag, and as the tag
     * passed to every NetGetHelper request.
     */
    private final String pageName = "FirstFragment";
    private View statusView;
    private Handler handler;
    /**
     * bannerList holds the beans behind the banner pages currently shown. The banner click
     * listener looks up an entry by page position, so this list must stay in the same order as
     * bannerUrls.
     */
    private List<BannerPhotoBean> bannerList = new ArrayList<>();
    private RefreshableView refreshView;
    /**
     * isRefreshing is set only by onRefresh and cleared only by handleMessage. While it is false,
     * finishRefresh posts nothing, so the first loads started from onCreateView never touch the
     * refresh header.
     */
    private boolean isRefreshing;
    private ConvenientBanner banner;
    private LinearLayout moreLayout;
    private RelativeLayout expressQueryLayout;
    private RelativeLayout housePriceQueryLayout;
    private RelativeLayout houseQueryLayout;
    private RelativeLayout conveniencePageLayout;
    private LinearLayout plotLayout;
    private TextView titleText;
    private TextView plotText;
    private ImageView plotImage;
    private ScrollListView lifeInfoList;
    private FirstLifeAdapter lifeAdapter;
    private String estateName;
    /**
     * bannerUrls holds the full image URLs rebuilt by showBanner, one per bannerList entry and in
     * the same order.
     */
    private List<String> bannerUrls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_first, container, false);
        // Views are looked up before the requests start because the callbacks write to banner and
        // lifeInfoList. The Handler is created here, before any pull-to-refresh can make
        // finishRefresh use it.
        initViews(v);
        initHandler();
        loadBanner();
        loadLifeInfo();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageView(getActivity(), pageName);
    }

    @Override
    public void onResume() {
        AnalyticsHelper.startPageView(getActivity(), pageName);
        super.onResume();
    }

    //获取轮播图
    private void loadBanner() {
        Log.d(pageName, "getRongUserInfo:服务页---> 获取轮播图");
        Map<String, String> params = new HashMap<>();
        // The anonymous TypeToken subclass keeps the full generic type, so the helper can parse
        // the data field as List<BannerPhotoBean>.
        Type type = new TypeToken<NetResult<List<BannerPhotoBean>>>(){}.getType();
        new NetGetHelper<List<BannerPhotoBean>>(getActivity(),
                ServerConfig.GET_PHOTOS, params, type, pageName, "获取轮播图片", new NetPostInterface<List<BannerPhotoBean>>() {
            @Override
            public void success(NetResult<List<BannerPhotoBean>> result) {
                // finishRefresh runs before the null check. A success that carries no data
                // therefore still ends a pending refresh.
                finishRefresh();
                if (result.getData() != null) {
                    Log.d(pageName, "getRongUserInfo:服务页---> 获取轮播图成功==>" + result.getData());
                    // The list is replaced as a whole and showBanner rebuilds every page from it.
                    // When the data is null, or the request fails, the banner keeps the pages it
                    // already had.
                    bannerList.clear();
                    bannerList = result.getData();
                    showBanner();
                }
            }

            @Override
            public void fail(String msg, int code) {
                Log.d(pageName, "fail:-msg-获取轮播图片失败-> " + msg + "---code----" + code);
                finishRefresh();
            }
        }).execute();
    }

    //获取生活资讯
    private void loadLifeInfo() {
        Map<String, String> params = new HashMap<>();
        // Paging parameters: page 1, five items, and lastId set to the largest int value written
        // as a string.
        params.put("lastId", "2147483647");
        params.put("page", "1");
        params.put("pageSize", "5");
        Type type = new TypeToken<NetResult<List<FirstLifeInfoBean>>>(){}.getType();
        new NetGetHelper<List<FirstLifeInfoBean>>(getActivity(),
                ServerConfig.LIFE_INFO, params, type, pageName, "生活资讯", new NetPostInterface<List<FirstLifeInfoBean>>() {
            @Override
            public void success(NetResult<List<FirstLifeInfoBean>> result) {
                finishRefresh();
                if (result.getData() != null) {
                    Log.d(pageName, "getRongUserInfo:服务页---> 生活资讯失败成功==>" + result.getData());
                    // items is final so the click listener below can capture it. A clicked
                    // position indexes the same list that backs the adapter.
                    final List<FirstLifeInfoBean> items = result.getData();
                    // Every successful load builds a new adapter and replaces whatever the list
                    // showed. On failure or null data, the old entries remain.
                    lifeAdapter = new FirstLifeAdapter(getActivity(), items);
                    lifeInfoList.setAdapter(lifeAdapter);
                    lifeInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Clicking an item with an empty or null URL does nothing. Otherwise
                            // BannerActivity opens with the URL in the BANNER_URL extra.
                            if (!TextUtils.isEmpty(items.get(position).getUrl()))
                                startActivity(new Intent(getActivity(), BannerActivity.class)
                                        .putExtra("BANNER_URL", items.get(position).getUrl()));
                        }
                    });
                }
            }

            @Override
            public void fail(String msg, int code) {
                Log.d(pageName, "fail:-msg-生活资讯失败-> " + msg + "---code----" + code);
                finishRefresh();
            }
        }).execute();
    }

    /**
     * Finishing a refresh is posted one second late, so the refresh header stays visible briefly.
     * Either request may post it, and handleMessage clears the flag on the first message that
     * arrives.
     */
    private void finishRefresh() {
        if (isRefreshing) {
            handler.sendEmptyMessageDelayed(10046, 1000);
        }
    }

    private void initHandler() {
        // Handler(this) binds to the looper of the calling thread, here the main thread, and sends
        // every message to handleMessage.
        handler = new Handler(this);
    }

    /**
     * Looks up the views and wires up clicks. The estate name stored in Prefs is shown in the
     * estate selector; with no stored name the selector shows no name yet.
     */
    private void initViews(View v) {
        statusView = v.findViewById(R.id.view_first_status);
        // Pads the status view by the status bar height so the content sits below the bar.
        StatusBarUtil.setStatusBarPadding(getActivity(), statusView);
        refreshView = (RefreshableView) v.findViewById(R.id.refresh_first_root);
        refreshView.setRefreshListener(this);
        moreLayout = (LinearLayout) v.findViewById(R.id.ll_first_more);
        moreLayout.setOnClickListener(this);
        plotLayout = (LinearLayout) v.findViewById(R.id.ll_first_plot);
        plotLayout.setOnClickListener(this);
        expressQueryLayout = (RelativeLayout) v.findViewById(R.id.rl_first_express_query);
        expressQueryLayout.setOnClickListener(this);
        housePriceQueryLayout = (RelativeLayout) v.findViewById(R.id.rl_first_house_price_query);
        housePriceQueryLayout.setOnClickListener(this);
        houseQueryLayout = (RelativeLayout) v.findViewById(R.id.rl_first_house_query);
        houseQueryLayout.setOnClickListener(this);
        conveniencePageLayout = (RelativeLayout) v.findViewById(R.id.rl_first_convenience_page);
        conveniencePageLayout.setOnClickListener(this);
        plotText = (TextView) v.findViewById(R.id.tv_first_plot);
        titleText = (TextView) v.findViewById(R.id.tv_first_title);
        plotImage = (ImageView) v.findViewById(R.id.iv_first_plot);
        banner = (ConvenientBanner) v.findViewById(R.id.cb_first_banner);
        lifeInfoList = (ScrollListView) v.findViewById(R.id.slv_first_item);
        // The default is null, and TextUtils.isEmpty treats null and "" alike, so a missing key
        // and an empty stored name take the same branch.
        estateName = Prefs.getInstance(getActivity()).getString("ESTATE_NAME", null);
        if (!TextUtils.isEmpty(estateName)) {
            titleText.setVisibility(View.VISIBLE);
            plotText.setText(estateName);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }

    }

    private void showBanner() {
        bannerUrls.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            // Each page URL is the configured image base followed directly by the bean's photo
            // path, with no separator added. For example, two beans give two URLs, in bean order.
            String url = String.valueOf(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()));
            bannerUrls.add(url + bannerList.get(i).getPhotoUrl());
        }
        // ConvenientBanner makes one BannerImageHolder per page from bannerUrls, with two
        // indicator drawables (normal and selected) centred horizontally.
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder();
            }
        }, bannerUrls).setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Looping is turned off only for exactly one page. Zero or two or more pages loop.
        banner.setCanLoop(bannerUrls.size() == 1 ? false : true);
        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A banner with a click URL opens OnlineBuyActivity under request code 11.
                // onActivityResult acts only on 10045, so results from that activity change
                // nothing here.
                if (!TextUtils.isEmpty(bannerList.get(position).getPhotoClickUrl()))
                    startActivityForResult(new Intent(getActivity(), OnlineBuyActivity.class)
                            .putExtra("PAY_URL", bannerList.get(position).getPhotoClickUrl()), 11);
            }
        });
        // Pages turn every 5000 ms. startTurning is called again on every successful banner load.
        banner.startTurning(5000L);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 10046 is handled; any other what value is ignored.
        switch (msg.what) {
            case 10046:
                //刷新中
                if (isRefreshing) {
                    isRefreshing = false;
                    refreshView.finishRefresh();
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * Shows an error and logs the user out. When type equals "516" the toast uses the kickout
     * string resource; otherwise it shows msg. It then starts RegisterActivity with NEW_TASK and
     * CLEAR_TASK so the old task's back stack is dropped, and finishes the host activity.
     */
    private void handleKickOut(String type, String msg) {
        if (TextUtils.equals(type, "516"))
            ErrorToast.showError(getActivity(), getString(R.string.account_logout_kickout_exception));
        else
            ErrorToast.showError(getActivity(), msg);
        LoginManager loginManager = new LoginManager(getActivity());
        loginManager.logout();
        startActivity(new Intent(getActivity(), RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result under request code 10045 is handled. That path expects the returned
        // Intent to carry extras.
        if (resultCode == FragmentActivity.RESULT_OK) {
            if (requestCode == 10045) {
                Bundle bundle = data.getExtras();
                String name = bundle.getString("ESTATE_NAME");
                String id = bundle.getString("ESTATE_ID");
                // Both name and id must be non-empty. A result with only one of them leaves the
                // stored estate unchanged. Id and name are saved together, and initViews reads
                // ESTATE_NAME the next time the view is created.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                    Prefs.getInstance(getActivity()).putValue("ESTATE_ID", id);
                    Prefs.getInstance(getActivity()).putValue("ESTATE_NAME", name);
                    plotText.setText(name);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every tile records its analytics event before starting its screen. Only the estate
        // selector uses startActivityForResult, so only its choice comes back through
        // onActivityResult.
        switch (v.getId()) {
            case R.id.rl_first_convenience_page:
                AnalyticsHelper.recordEvent(getActivity(), "convenience_YP");
                startActivity(new Intent(getActivity(), ConveniencePageActivity.class));
                break;
            //物流查询
            case R.id.rl_first_express_query:
                AnalyticsHelper.recordEvent(getActivity(), "express_query");
                startActivity(new Intent(getActivity(), DeliveryActivity.class));
                break;
            case R.id.rl_first_house_price_query:
                AnalyticsHelper.recordEvent(getActivity(), "check_home_prices");
                startActivity(new Intent(getActivity(), QreryHousePriceActivity.class));
                break;
            case R.id.rl_first_house_query:
                AnalyticsHelper.recordEvent(getActivity(), "help_look_for_home");
                startActivity(new Intent(getActivity(), FindHouseActivity.class));
                break;
            case R.id.ll_first_more:
                AnalyticsHelper.recordEvent(getActivity(), "service_look_more");
                startActivity(new Intent(getActivity(), LifeNewsMoreActivity.class));
                break;
            case R.id.ll_first_plot:
                AnalyticsHelper.recordEvent(getActivity(), "plot_cut");
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlotActivity.class);
                startActivityForResult(intent, 10045);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshableView view) {
        // The flag must be set before the two requests start, so that whichever callback runs
        // first posts 10046.
        isRefreshing = true;
        loadBanner();
        loadLifeInfo();
    }
}
