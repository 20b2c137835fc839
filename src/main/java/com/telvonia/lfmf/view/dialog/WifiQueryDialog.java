/*
 * Lists nearby Wi-Fi networks and writes a picked name into the caller's EditText. onCreate builds
 * the views and scans at once; with no results yet, a jumping tip text shows and the scan is
 * retried every 1.5 s until results appear. Each result with a non-empty SSID becomes a WifiBean
 * in a WifiAdapter, and a tap fills the EditText and closes only for a 2.4 GHz network whose name
 * lacks "5G". OK and refresh taps go to the caller's ViewClickHandler, and dismiss() stops the
 * animation, cancels pending scans and sets a preference flag.
 */
package com.telvonia.lfmf.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.WifiAdapter;
import com.telvonia.lfmf.camera.bean.WifiBean;
import com.telvonia.lfmf.listener.ViewClickHandler;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.FrequencyUtils;
import com.telvonia.lfmf.util.Prefs;

import net.frakbot.jumpingbeans.JumpingBeans;

import java.util.ArrayList;
import java.util.List;

public class WifiQueryDialog extends Dialog implements View.OnClickListener {
	private ListView wifiListView;
	/**
	 * The adapter holds this same list, so refreshes clear and refill it in place instead of
	 * assigning a new one.
	 */
	private List<WifiBean> wifiBeans;
	private ArrayList<ScanResult> scanResults;
	private WifiAdapter adapter;
	private WifiManager wifiManager;
	private ViewClickHandler clickListener;
	private String wifiName;
	/**
	 * Returned by getWifiName() while no name has been set.
	 */
	private String defaultWifiName = "外部传来的wifiName";
	private Context context;
	private JumpingBeans jumpingBeans;
	private EditText targetEdit;
	private TextView tipText;
	/**
	 * Created on the thread that builds the dialog, so scanRunnable runs on that thread's Looper.
	 */
	private Handler handler = new Handler();
	private Runnable scanRunnable = new Runnable() {
		
		@Override
		public void run() {
			refreshWifiList();
		}
	};

	public WifiQueryDialog(Context context,EditText targetEdit, int style,
			ViewClickHandler clickListener) {
		super(context, style);
		this.clickListener = clickListener;
		this.context = context;
		this.targetEdit=targetEdit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wifi_query);
		initViews();
	}

	private void initViews() {
		wifiListView = (ListView) findViewById(R.id.wifi_list);
		Button okBtn = (Button) findViewById(R.id.wifi_bt);
		ImageButton refrashImageButton = (ImageButton) findViewById(R.id.item_img);
		tipText = (TextView) findViewById(R.id.tv_wifi);
		okBtn.setOnClickListener(this);
		refrashImageButton.setOnClickListener(this);
		refreshWifiList();
		
	}

	@Override
	public void onClick(View v) {
		// Both the OK button and the refresh image button go to the caller's handler, which can
		// tell them apart by view id; the dialog itself neither closes nor rescans here.
		clickListener.onClick(v);
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public String getWifiName() {
		return wifiName == null ? defaultWifiName : wifiName;
	}
	@Override
	public void dismiss() {
		if(jumpingBeans != null){
			jumpingBeans.stopJumping();
			jumpingBeans.stopJumping();
		}
		// Removes every pending post of scanRunnable, so no further refresh runs after the dialog
		// closes.
		handler.removeCallbacks(scanRunnable);
		// Stores true under REFRESH_DIALOG on every dismissal, including the one after a network
		// is picked.
		Prefs.getInstance(context).putValue("REFRESH_DIALOG", true);
		super.dismiss();
	}
	@SuppressLint({ "WifiManagerLeak", "NewApi" })
	private void refreshWifiList() {
		if (scanResults != null && scanResults.size() > 0) {
			scanResults.clear();
		}
		if (wifiManager == null) {
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		}
		// startScan only asks the system to scan; getScanResults right after returns whatever the
		// system already holds, which may be empty and then drives the retry through showLoading.
		wifiManager.startScan();
		

		// 重新扫描的时候能获取到新的wifi列表
		scanResults = (ArrayList<ScanResult>) wifiManager.getScanResults();
		// An empty list leaves the adapter's current entries untouched and schedules another
		// attempt.
		if (scanResults.size() == 0) {
			showLoading();
		} else {
			if (wifiBeans == null) {
				wifiBeans = new ArrayList<>();
			}
			if (scanResults != null) {
				wifiBeans.clear();
				for (int i = 0; i < scanResults.size(); i++) {
					// Entries with a null or empty SSID are dropped, so wifiBeans can hold fewer
					// items than scanResults.
					if (!TextUtils.isEmpty(scanResults.get(i).SSID)) {
						wifiBeans.add(new WifiBean(scanResults.get(i).SSID,
								scanResults.get(i).level, scanResults.get(i).frequency));
					}
				}
				tipText.setVisibility(View.GONE);
				// The adapter and item listener are created on the first non-empty refresh only;
				// later refreshes just notify the adapter of the refilled list.
				if (adapter == null) {
					adapter = new WifiAdapter(context, wifiBeans);
					wifiListView.setAdapter(adapter);

					wifiListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Only 2.4 GHz entries are accepted: a 2.4 GHz network named
									// "Home" fills the EditText, while one named "Home-5G" or any
									// entry on another band is ignored and the dialog stays open.
									boolean change = FrequencyUtils.is24GHz(wifiBeans.get(position).getFrequency());
									FrequencyUtils.is5GHz(wifiBeans.get(position).getFrequency());
									
									if(change){
										if( !wifiBeans.get(position).wifiName.contains("5G")) {
											targetEdit.setText(wifiBeans.get(position).wifiName);
											// Puts the cursor after the last character of the
											// inserted name.
											targetEdit.setSelection(wifiBeans.get(position).wifiName.length());
											dismiss();
										}
									}


								}
							});
				} else
					adapter.notifyDataSetChanged();
			} else {
				ErrorToast.showError(context, "当前周围无WiFi");
			}

		}

	}

	/**
	 * Needs an earlier refresh that found results, since wifiBeans and adapter are created only
	 * then; it empties the list, shows the tip text and schedules a rescan in 1.5 s.
	 */
	public void resetAndShowLoading() {
		wifiBeans.clear();
		adapter.notifyDataSetChanged();
		tipText.setVisibility(View.VISIBLE);
		if (jumpingBeans != null) jumpingBeans.stopJumping();
		// Animates the tip text characters from index 0 to 14 as a wave looping every 800 ms; any
		// earlier animation is stopped first so two never run at once.
		jumpingBeans = JumpingBeans.with(tipText).makeTextJump(0, 14).setIsWave(true).setLoopDuration(800).build();
		// Each call posts another run; dismiss() removes all pending posts of scanRunnable
		// together.
		handler.postDelayed(scanRunnable, 1500);
	}

	/**
	 * Does what resetAndShowLoading does but keeps the current list, so entries from an earlier
	 * scan stay in the list while the tip text animates.
	 */
	public void showLoading() {
		tipText.setVisibility(View.VISIBLE);
		if (jumpingBeans != null) jumpingBeans.stopJumping();
		jumpingBeans = JumpingBeans.with(tipText).makeTextJump(0, 14).setIsWave(true).setLoopDuration(800).build();
		handler.postDelayed(scanRunnable, 1500);
	}
}
