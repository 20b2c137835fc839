/*
 * Shows a city's residential estates from a paged server query, filtered by the text in the search
 * box, and returns the tapped estate's name and id to the caller. The city comes from one of three
 * places: a saved "CITY" preference, a Baidu location fix, or a pick made in CityActivity. Each of
 * these sets cityName and then calls loadCityList. page, commonPage and cityList are shared paging
 * state. Typing, swipe refresh and a city change reset that state, while scrolling to the end
 * raises page and appends the next page. Locating runs from onResume until onStop, and requestSeq
 * lets only the newest reply change the list.
 */
package com.telvonia.lfmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.AddressAdapter;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.app.App;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.CommonPage;
import com.telvonia.lfmf.nethelper.bean.device.CitySearchBean;
import com.telvonia.lfmf.service.baiduservice.LocationHelper;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.view.ClearEditText;
import com.telvonia.lfmf.view.loadmore.LoadMoreAdapter;
import com.telvonia.lfmf.view.loadmore.LoadMoreListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索小区
 */
public class SearchActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Prefix for this screen's Log.d output.
     */
    private final String logTag = "Fsh_M_SearchActivity---";

    /**
     * 状态栏
     */
    private View statusBarView;

    /**
     * 返回键
     */
    private RelativeLayout backLayout;

    /**
     * 城市名
     */
    private TextView cityText;

    /**
     * 刷新器
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Found in initRefreshLayout and fed by loadMoreAdapter, which wraps cityAdapter to add a
     * load-more footer.
     */
    private RecyclerView recyclerView;

    /**
     * 搜索模糊地址
     */
    private ClearEditText addressEditText;

    /**
     * 小区列表Adapter
     */
    private AddressAdapter cityAdapter;

    /**
     * 城市名称
     */
    private String cityName = "";

    /**
     * City from the latest usable location fix, sent to CityActivity as the "CITY" extra; it stays
     * empty until a fix arrives.
     */
    private String locatedCity = "";

    /**
     * 模糊查询字段
     */
    private String searchValue = "";

    /**
     * Adapter的加载更多Adapter
     */
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * 普通分页类
     */
    private CommonPage commonPage;

    /**
     * 开始页
     */
    private int startPage = 1;

    /**
     * 当前页
     */
    private int page = 1;

    /**
     * 城市列表实体类
     */
    private List<CitySearchBean> cityList = new ArrayList<>();

    /**
     * 最新一次列表请求的序号
     */
    private int requestSeq = 0;

    /**
     * 百度定位服务
     */
    private LocationHelper locationService;

    /**
     * 当前是否是软件启动，首次自动定位的标识
     */
    private boolean needLocate;

    /**
     * Registered in startLocating and removed in onStop, or earlier by updateCityText once a saved
     * city exists.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // A fix reported as TypeServerError is dropped without touching the label or
                // cityName.
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    StringBuffer sb = new StringBuffer(256);
                    sb.append(location.getCity());
                    double altitudeDouble = location.getAltitude();
                    // 显示定位信息
                    updateCityText(sb.toString());
                    locatedCity = sb.toString();
                    Log.d(logTag, "onReceiveLocation: 城市定位-->" + locatedCity);
                    // A saved "CITY" wins over the located one, so a city the user picked earlier
                    // survives later location fixes; updateCityText then loads its list.
                    if (!TextUtils.isEmpty(Prefs.getInstance(SearchActivity.this).getString("CITY", null))) {
                        cityName = Prefs.getInstance(SearchActivity.this).getString("CITY", null);
                        needLocate = false;
                    } else {
                        cityName = sb.toString();
                    }
                    // needLocate is set once in onCreate, so only the first usable fix with no
                    // saved city starts a query here. Later fixes only refresh the label and cityName.
                    if (needLocate) {
                        // With a saved city, needLocate was cleared just above, so the posted
                        // block in updateCityText does the loading instead and only one query
                        // starts.
                        loadCityList();

                        needLocate = false;
                    }
                    return;
                }
            }
        }
    };

    /**
     * 判断是通过定位还是手动选择地点
     */

    public void updateCityText(final String cityStr) {
        try {
            if (cityText != null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        cityText.post(new Runnable() {

                            @Override
                            public void run() {
                                // With a saved city, locating stops and the list is loaded for the
                                // saved city.
                                if (!android.text.TextUtils.isEmpty(Prefs.getInstance(SearchActivity.this).getString(
                                        "CITY", null))) {

                                    locationService.unregisterListener(locationListener); // 注销掉监听
                                    locationService.stop(); // 停止定位服务
                                    // The label shows cityName, which the listener already
                                    // replaced with the saved city before this runs.
                                    cityText.setText(cityName);
                                    cityName = Prefs.getInstance(SearchActivity.this).getString("CITY", null);
                                    page = 1;
                                    cityList.clear();
                                    loadCityList();
                                } else {
                                    cityText.setText(cityStr);

                                }
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            // Failures while starting the thread are only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setTranslucent(this);
        initViews();
        // Must follow initViews, because recyclerView is looked up there through
        // initRefreshLayout.
        setupRecyclerView();
        //请求定位
        requestLocation();
    }

    private void setupRecyclerView() {
        // The adapter shares cityList itself, so clear/addAll plus notifyDataSetChanged are enough
        // to update the list.
        cityAdapter = new AddressAdapter(SearchActivity.this, cityList);
        loadMoreAdapter = new LoadMoreAdapter(cityAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(loadMoreAdapter);
        cityAdapter.setOnItemClickListener(new Executable() {
            @Override
            public void exec(Object... t) {
                // t[0] is the tapped row's index into cityList.
                int index = (int) t[0];
                // Reuses the starting intent as the result, carrying ADDRESS and PLOT_ID back to
                // the caller.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("ADDRESS", cityList.get(index).getEstateName());
                bundle.putString("PLOT_ID", cityList.get(index).getEstateId());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Until a reply brings page info, commonPage defaults to one total page, so
                // reaching the end on page 1 only shows the end state.
                if (commonPage == null) {
                    commonPage = new CommonPage();
                    commonPage.setTotalPage(1);
                    commonPage.setPage(1);
                }
                loadMoreAdapter.setLoadState(loadMoreAdapter.LOADING);
                // Example: totalPage 3 and page 1 gives page 2 and a query; once page reaches 3
                // the footer switches to LOADING_END.
                if (commonPage.getTotalPage() > page) {
                    page++;
                    loadCityList();
                } else if (commonPage.getTotalPage() == page) {
                    loadMoreAdapter.setLoadState(loadMoreAdapter.LOADING_END);
                }
            }
        });
    }

    /**
     * 查询小区列表
     */
    private void loadCityList() {
        Map<String, String> params = new HashMap<>();
        // Page numbers start at 1, and each request asks for 11 rows.
        params.put("cityName", cityName);
        params.put("searchValue", searchValue);
        params.put("page", page + "");
        params.put("pageSize", "11");
        // Only the reply to the most recent request is used.
        final int seq = ++requestSeq;
        Type type = new TypeToken<NetResult<List<CitySearchBean>>>() {
        }.getType();
        new NetGetHelper<List<CitySearchBean>>(this, ServerConfig.ESTATES_BY_CITY, params, type, "SearchActivity", "获取城市列表失败", new NetPostInterface<List<CitySearchBean>>() {

            @Override
            public void success(NetResult<List<CitySearchBean>> t) {
                Log.d(logTag, "success: 获取城市列表成功->" + t);
                // Example: typing quickly sends seq 1 then seq 2. If reply 1 arrives after seq 2
                // was issued, it is dropped, so results for stale text never append.
                if (seq != requestSeq) {
                    return;
                }
                // A reply without data shows a toast and leaves the footer and spinner as they
                // are.
                if (t.getData() == null) {
                    ErrorToast.showError(SearchActivity.this, "获取城市列表失败");
                } else {
                    if (loadMoreAdapter != null) {
                        loadMoreAdapter.setLoadState(loadMoreAdapter.LOADING_COMPLETE);
                    }
                    refreshLayout.setRefreshing(false);
                    // Appends rather than replaces. Callers that start over must clear cityList
                    // and set page to 1 first, while load-more relies on the append.
                    cityList.addAll(t.getData());
                    cityAdapter.notifyDataSetChanged();
                    // Without page info in the reply, the previous commonPage keeps deciding when
                    // load-more stops.
                    if (t.getPage() != null) {
                        commonPage = t.getPage();
                    }
                }
            }

            @Override
            public void fail(String message, int errorCode) {
                // Resets the footer and spinner and shows the server's message; the list is left
                // as it was.
                Log.d(logTag, "success: 获取城市列表失败->" + message);
                if (loadMoreAdapter != null) {
                    loadMoreAdapter.setLoadState(loadMoreAdapter.LOADING_COMPLETE);
                }
                refreshLayout.setRefreshing(false);
                ErrorToast.showError(SearchActivity.this, message);
            }
        }).execute();
    }


    /**
     * 请求定位，通过值来判断是通过定位还是手动选择地点
     */
    private void requestLocation() {

        // Consumed by the first usable location fix in locationListener.
        needLocate = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; 10041 is the request code used when CityActivity is launched from
        // onClick.
        if (resultCode == -1 && requestCode == 10041) {

            // page was set to 1 in onClick before launch, so the reload below starts at the first
            // page.
            cityName = data.getExtras().getString("CITY");
            Log.d(logTag, "onActivityResult: 定位----->" + cityName);

            // An empty choice is ignored. A non-empty one is saved under "CITY" and the list is
            // reloaded with that city's estates in place of the old city's.
            if (!android.text.TextUtils.isEmpty(cityName)) {
                // Saving the city makes later location fixes keep it instead of the located city.
                Prefs.getInstance(SearchActivity.this).putValue("CITY", cityName);
                cityText.setText(cityName);
                cityList.clear();
                loadCityList();
            }
        }
    }

    private void initViews() {
        //状态栏
        statusBarView = findViewById(R.id.view_search_status);
        //设置状态栏高度
        StatusBarUtil.setStatusBarHeight(this, statusBarView);
        //返回键
        backLayout = (RelativeLayout) findViewById(R.id.rl_search_back);
        backLayout.setOnClickListener(this);
        //城市名称
        cityText = (TextView) findViewById(R.id.tv_search_city);
        cityText.setOnClickListener(this);
        //刷新器
        initRefreshLayout();
        //搜索地址
        addressEditText = (ClearEditText) findViewById(R.id.filter_edit_search_address);
        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a fresh page-1 query; earlier queries still in flight are
                // discarded through requestSeq.
                page = 1;
                cityList.clear();
                searchValue = addressEditText.getText().toString();
                loadCityList();
            }
        });

    }

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_search_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_search_item);
        refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.primary_my_recyclerview_color));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, paired with the unregister and stop in onStop.
        startLocating();
    }

    private void startLocating() {

        // The location helper is the one held by App as baiduService.
        locationService = ((App) getApplication()).baiduService;

        locationService.registerListener(locationListener); // 注册监听函数
        Intent intent = getIntent();
        int from = intent.getIntExtra("from", 0);
        // Re-applies the helper's current option before starting.
        locationService.setOption(locationService.getOption());
        locationService.start();
    }

    @Override
    protected void onStop() {
        try {
            // Stops updates while the screen is not visible; any exception here is swallowed.
            locationService.unregisterListener(locationListener); // 注销掉监听
            locationService.stop(); // 停止定位服务
            super.onStop();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search_back:
                finish();
                break;
            case R.id.tv_search_city:
                //统计事件
                AnalyticsHelper.recordEvent(this, "cut_city");
                // A city switch is only offered once some city is known.
                if (!TextUtils.isEmpty(cityName)) {
                    page = 1;
                    //启动切换城市Activity
                    startActivityForResult(new Intent(SearchActivity.this, CityActivity.class).putExtra("CITY", locatedCity), 10041);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clears and reloads from page 1; the spinner is turned off by the success or fail
        // callback of loadCityList.
        cityList.clear();
        page = 1;
        loadCityList();
        if (loadMoreAdapter != null) {
            loadMoreAdapter.notifyDataSetChanged();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

}
