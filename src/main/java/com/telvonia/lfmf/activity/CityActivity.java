/*
 * Lets the user pick a city and returns its name to the caller as the activity result. onCreate
 * reads the located city from the "CITY" extra, builds the views and then loads the full city list
 * from the server. The cities list given to the adapter is cleared and refilled in place, never
 * reassigned, and the adapter is then notified. A tap on a row or on the located-city text goes
 * through returnCity, which sets RESULT_OK with the name and closes the screen. The side letter
 * bar scrolls the list to the section of the touched letter.
 */
package com.telvonia.lfmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.CityAdapter;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.CitysBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetGetHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.characterutil.SideLetterUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换城市
 * <p>
 * Started by SearchActivity for result (request 10041) with extra "CITY", the located city. A tap
 * on the located city or on a row of the list returns RESULT_OK with the chosen name as "CITY".
 */
public class CityActivity extends MyBaseActivity implements View.OnClickListener {

    private final String logTag = "Fsh_M_CityActivity---";

    private View statusView;
    private RelativeLayout backLayout;
    /**
     * 当前定位城市
     */
    private TextView locatedCityText;
    private ListView cityListView;
    private SideLetterUtil sideLetterBar;
    private RelativeLayout emptyLayout;
    private CityAdapter cityAdapter;
    /**
     * Filled only by loadCities and read by the row click handler; it is changed in place because
     * the adapter was built with this instance.
     */
    private List<CitysBean> cities = new ArrayList<>();
    /**
     * Null or empty when the caller had no location; the header then shows the "locating" text,
     * and onClick ignores taps on it.
     */
    private String locatedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        StatusBarUtil.setTranslucentStatus(this);
        locatedCity = getIntent().getStringExtra("CITY");
        // initViews must run before loadCities, because the request callbacks use cityAdapter and
        // emptyLayout.
        initViews();
        loadCities();
    }

    private void initViews() {
        statusView = findViewById(R.id.view_city_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_city_back);
        backLayout.setOnClickListener(this);
        locatedCityText = (TextView) findViewById(R.id.tv_city_located);
        locatedCityText.setText(TextUtils.isEmpty(locatedCity) ? getString(R.string.tv_city_locating) : locatedCity);
        locatedCityText.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_city_empty);
        cityListView = (ListView) findViewById(R.id.lv_city_item);
        cityAdapter = new CityAdapter(this, cities);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are used directly as indexes into cities, the list the adapter was
                // built with.
                returnCity(cities.get(position).getName());
            }
        });
        sideLetterBar = (SideLetterUtil) findViewById(R.id.side_city_letter);
        sideLetterBar.setOnTouchingLetterChangedListener(new SideLetterUtil.OnLetterTouchListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Only the first character of the touched letter is looked up; -1 means the
                // adapter has no section for it, and the list then stays where it is.
                int position = cityAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    cityListView.setSelection(position);
                }
            }
        });
    }

    /**
     * 获取所有城市
     */
    private void loadCities() {
        Map<String, String> params = new HashMap<>();
        Type type = new TypeToken<NetResult<List<CitysBean>>>() {
        }.getType();
        new NetGetHelper<List<CitysBean>>(this, ServerConfig.GET_ALL_CITYS, params, type, "CityActivity", "获取城市列表失败", new NetPostInterface<List<CitysBean>>() {
            @Override
            public void success(NetResult<List<CitysBean>> result) {
                Log.d(logTag, "success: 获取所有城市-->" + result);
                // Clearing first makes a repeated load replace the list instead of appending to
                // it; a null data payload leaves the list empty, which shows the empty layout.
                cities.clear();
                if (result.getData() != null) {
                    cities.addAll(result.getData());
                }
                cityAdapter.notifyDataSetChanged();
                emptyLayout.setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail(String msg, int code) {
                Log.d(logTag, "fail: 获取所有城市失败-->" + msg);
                ErrorToast.showError(CityActivity.this, msg);
                // A failed load keeps whatever list is already shown, so the empty layout appears
                // only if nothing was loaded before.
                emptyLayout.setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).execute();
    }

    /**
     * 把选中的城市返回给搜索小区页面
     */
    private void returnCity(String city) {
        // RESULT_OK is set only here; closing through the back row calls finish() without a
        // result, so the caller gets the default cancelled result.
        setResult(RESULT_OK, new Intent().putExtra("CITY", city));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_city_back:
                finish();
                break;
            case R.id.tv_city_located:
                if (!TextUtils.isEmpty(locatedCity)) {
                    returnCity(locatedCity);
                }
                break;
            default:
                break;
        }
    }
}
