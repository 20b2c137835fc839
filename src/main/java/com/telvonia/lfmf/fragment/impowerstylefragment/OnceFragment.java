/*
 * Shows a screen for creating or updating a one-time permission for a member, where the user picks
 * a time span and a remark and submits them to the server. The time span is all day, morning,
 * afternoon or a custom range from a popup picker. Intent extras read at creation decide the mode,
 * and when PERM_ID_TYPE is present the existing permission is fetched so its span and remark can
 * be shown. Network replies and re-login replies come back as Messages to handleMessage on the
 * fragment's own Handler, which routes them by their what code. The timeRange field is the shared
 * state that grid clicks, the popup and fetched data write, and that submitOncePerm sends.
 */
package com.telvonia.lfmf.fragment.impowerstylefragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.RemarkChoiceAdapter;
import com.telvonia.lfmf.adapter.TimeLeadAltAdapter;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.openLockRecordDuct.view.OpenLockRecordActivity;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.bean.AddOncePermBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.OnePermInfo;
import com.telvonia.lfmf.bean.PermReferenceBean;
import com.telvonia.lfmf.bean.RemarkBean;
import com.telvonia.lfmf.bean.TimeLeadBean;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.util.custemtimeleadutil.DateTimeHelper;
import com.telvonia.lfmf.util.custemtimeleadutil.DateTimePicker;
import com.telvonia.lfmf.util.custemtimeleadutil.DateTimeUtil;
import com.telvonia.lfmf.util.custemtimeleadutil.DateValidator;
import com.telvonia.lfmf.view.ScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Handler callback, so every request started here reports back through
 * handleMessage on the main thread.
 */
public class OnceFragment extends Fragment implements Handler.Callback, View.OnClickListener {

	private static final String TAG = "Fsh_m_" + OnceFragment.class.getSimpleName();
	/**
	 * Created in setupLists; requests started before that would be handed a null handler.
	 */
	private Handler handler;
	private List<TimeLeadBean> timeLeadItems;
	private List<RemarkBean> remarkItems;
	private TimeLeadAltAdapter timeLeadAdapter;
	private RemarkChoiceAdapter remarkAdapter;
	private ScrollGridView timeLeadGrid;
	private ScrollGridView remarkGrid;
	private TextView confirmView;

	/**
	 * The following strings are filled from intent extras in readIntentExtras and may each be null
	 * when the extra is absent.
	 */
	private String addUserType;
	private String permId;
	private String onePermId;
	private String memberId;
	private String remarkText;
	private String phoneNumber;
	private String contactsName;
	private String alterImpowerType;

	private PermReferenceBean permReference;
	private OnePermInfo onePermInfo;
	private TextView customTimeView;
	private TextView customTimeDisplay;
	private EditText remarkInput;
	private DateTimePicker rangePicker;
	/**
	 * Set to true by isDateNotAfter when both dates parse to the same instant; nothing in this
	 * class sets it back to false.
	 */
	boolean datesEqual;
	private boolean customDateMode;
	/**
	 * Preset spans use the form "HH:mm-HH:mm"; a custom span holds whatever string the picker or
	 * the server supplied.
	 */
	private String timeRange;

	/**
	 * Page name passed to both analytics calls, so start and end events pair up.
	 */
	private final String fragmentName = "OnceFragment";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view=inflater.inflate(R.layout.fragment_once, container, false);

		//initIntentParams
		readIntentExtras();
		// Order matters: bindViews needs addUserType and onePermId for the button label,
		// setupLists needs the bound grids and remark input, and the fetch needs the handler that
		// setupLists creates.
		bindViews(view);
		setupLists();
		loadPermInfoIfNeeded();
        return view;
	}

	private void loadPermInfoIfNeeded() {
		// Only update mode (a non-empty PERM_ID_TYPE extra) loads existing data; add mode keeps
		// the defaults.
		if (!TextUtils.isEmpty(onePermId)) {
            fetchOnePermInfo();
        }
	}

	/**
	 * analytics_register_start
	 */
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.startPageView(getActivity(), fragmentName);
	}
	/**
	 * analytics_register_end
	 */
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.endPageView(getActivity(), fragmentName);
	}
	
	private void fetchOnePermInfo() {
		// GET with mId and onePermId; the parsed OnePermInfo arrives in handleMessage under what
		// code 10062, which is also the code a re-login uses to repeat this fetch.
		new CookieGetRequest<OnePermInfo>(getActivity(), handler, ServerConfig.GET_ONE_PERM_INFO, 10062, 10062, OnePermInfo.class, TAG, "获取一次性授权信息")
				.addParam("mId", memberId)
				.addParam("onePermId", onePermId)
				.execute();		
	}

	private void readIntentExtras() {
		memberId = getActivity().getIntent().getStringExtra("MID");
		permId = getActivity().getIntent().getStringExtra("PERM_ID");
		permId = getActivity().getIntent().getStringExtra("PERM_ID");
		remarkText = getActivity().getIntent().getStringExtra("REMARK");
		phoneNumber = getActivity().getIntent().getStringExtra("PHOME_NUMBER");
		contactsName = getActivity().getIntent().getStringExtra("CONTACTS_NAME");
		// A non-empty onePermId switches the whole screen into update mode: button label, initial
		// remark handling and the submit parameters all depend on it.
		onePermId = getActivity().getIntent().getStringExtra("PERM_ID_TYPE");
		addUserType = getActivity().getIntent().getStringExtra("ADD_USER_TYPE");
		alterImpowerType = getActivity().getIntent().getStringExtra("ALTER_IMPOWER_TYPE");

	}

	private void setupLists() {
		handler = new Handler(this);
		permReference = new PermReferenceBean();
		onePermInfo = new OnePermInfo();

		timeLeadItems = new ArrayList<>();
		// The first item starts selected, matching the default timeRange set a few lines below.
		timeLeadItems.add(new TimeLeadBean(getString(R.string.all_day), true));
		timeLeadItems.add(new TimeLeadBean(getString(R.string.forenoon), false));
		timeLeadItems.add(new TimeLeadBean(getString(R.string.afternoon), false));

		timeRange = "00:00-23:59";

		timeLeadAdapter = new TimeLeadAltAdapter(getActivity(), timeLeadItems);
		timeLeadGrid.setAdapter(timeLeadAdapter);

		timeLeadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a preset hides the custom range text, and the selected item's localized
				// name chooses which fixed span timeRange gets.
				customTimeDisplay.setVisibility(View.GONE);
				for(int i=0;i<timeLeadItems.size();i++){
					timeLeadItems.get(i).setSelect(false);
				}
				timeLeadItems.get(position).setSelect(true);
				String contentSelect=timeLeadItems.get(position).getName();
				if(TextUtils.equals(contentSelect, getString(R.string.all_day))){
					timeRange = "00:00-23:59";
				}else if(TextUtils.equals(contentSelect, getString(R.string.forenoon))){
					timeRange = "00:00-12:00";
				} else if(TextUtils.equals(contentSelect, getString(R.string.afternoon))){
					timeRange = "12:00-23:59";
				}
				timeLeadAdapter.notifyDataSetChanged();
			}
		});

		//初始化备注列表选中项
		remarkItems = new ArrayList<>();
		// The last chip starts selected, so a fresh screen shows it before any remark text is
		// applied.
		remarkItems.add(new RemarkBean(getActivity().getString(R.string.express), false));
		remarkItems.add(new RemarkBean(getActivity().getString(R.string.laundry), false));
		remarkItems.add(new RemarkBean(getActivity().getString(R.string.take_out), false));
		remarkItems.add(new RemarkBean(getActivity().getString(R.string.othor), true));
		remarkAdapter = new RemarkChoiceAdapter(getActivity(), remarkItems);
		remarkGrid.setAdapter(remarkAdapter);


		// The CONTACTS_NAME_NULL sentinel means no name, so the input is cleared instead of
		// showing that literal.
		if(TextUtils.equals("CONTACTS_NAME_NULL", contactsName)){
			remarkInput.setText("");

		}else{
			remarkInput.setText(contactsName);
		}
		//非update
		if(TextUtils.isEmpty(onePermId)&&TextUtils.isEmpty(addUserType)){
			//初始化备注文字
			remarkInput.setText(remarkText);

			// In add mode without an add-user type, the REMARK extra replaces the contact name; if
			// it equals a chip name that chip is selected, otherwise no chip is.
			int remarkSelectIndex = -1;
			for(int i=0;i<remarkItems.size();i++){
				if(TextUtils.equals(remarkItems.get(i).getName(), remarkText)){
					// If two chips shared a name the later index would win, since the loop does
					// not stop at the first match.
					remarkSelectIndex = i;
				}
			}
			for(int i=0;i<remarkItems.size();i++){
				remarkItems.get(i).setSelect(false);
			}
			if(remarkSelectIndex != -1){
				remarkItems.get(remarkSelectIndex).setSelect(true);

				remarkInput.setText(remarkItems.get(remarkSelectIndex).getName());
			}



			remarkAdapter.notifyDataSetChanged();

		}


		remarkGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for(int i=0;i<remarkItems.size();i++){
					remarkItems.get(i).setSelect(false);
				}
				// Writing the chip name into the input also fires the text watcher from bindViews,
				// which repeats this selection from the text.
				remarkItems.get(position).setSelect(true);

				remarkInput.setText(remarkItems.get(position).getName());
					remarkAdapter.notifyDataSetChanged();
			}
		});
	}

	private void bindViews(View view) {
		timeLeadGrid = (ScrollGridView) view.findViewById(R.id.sgv_once_time_lead);
		remarkGrid = (ScrollGridView) view.findViewById(R.id.sgv_once_remark);
		confirmView = (TextView) view.findViewById(R.id.tv_once_confirm);
		confirmView.setOnClickListener(this);
		customTimeView = (TextView) view.findViewById(R.id.tv_time_lead_custom);
		customTimeView.setOnClickListener(this);
		customTimeDisplay = (TextView) view.findViewById(R.id.tv_time_lead_custom_display);
		
		remarkInput = (EditText) view.findViewById(R.id.et_once_remark);			
		// Keeps the chips in step with typed text: after each change exactly the chips whose name
		// equals the trimmed text are selected, so typing an arbitrary remark clears every chip.
		remarkInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < remarkItems.size(); i++) {
					remarkItems.get(i).setSelect(false);

					// Trimming means "  name " still matches the chip called "name".
					if (TextUtils.equals(remarkInput.getText().toString().trim(), remarkItems.get(i).getName())) {
						remarkItems.get(i).setSelect(true);
					}
				}
				remarkAdapter.notifyDataSetChanged();
			}
		});

		//根据授权类型设置确认按钮文字
		if(TextUtils.equals(addUserType,"ADD_COMMON_USER")){
			// Adding a common user shows the confirm label; otherwise the label is new-add or
			// update depending on whether a onePermId was supplied.
			confirmView.setText(getString(R.string.confirm));
		}else{
			if(TextUtils.isEmpty(onePermId)){
				confirmView.setText(getString(R.string.new_add));
			}else{
				confirmView.setText(getString(R.string.update));
			}
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Routes by what code: 599 starts a login, 10009 is the login reply, 10062 and 10063 are
		// the fetch and submit replies, and the 1000001 to 1000003 codes show network error
		// toasts.
		switch (msg.what) {
		case 599:
			int op_01 = msg.arg1;
			// arg1 is handed to the login call so that the later 10009 reply can tell which
			// request to repeat.
			new LoginSender(getActivity(), handler, TAG).login(op_01);
			break;
		case 10009://LoginInfoBean
			int op = msg.arg1;
			LoginInfoBean loginInfo = (LoginInfoBean) msg.obj;
			// Success values other than 1 or 0 fall through silently in this and the other reply
			// branches.
			if (loginInfo.getLoginBean().getSuccess() == 1) {
				LoginManager loginManager = new LoginManager(getActivity());
				loginManager.saveLoginInfo(loginInfo);

				// 重新登录成功后继续提交
				if (op == 10063) {
					// After a fresh login the interrupted request is sent again: 10063 resubmits,
					// 10062 refetches.
					submitOncePerm();
				} else if (op == 10062) {
					fetchOnePermInfo();
				}
			} else if (loginInfo.getLoginBean().getSuccess() == 0) {
				ErrorToast.showError(getActivity(), loginInfo.getLoginBean().getMsg());
			}
			break;
		case 10062://OnePermInfo
			// Replaces the empty placeholder created in setupLists, so submitOncePerm can read the
			// fetched data afterwards.
			onePermInfo = (OnePermInfo) msg.obj;
			if (onePermInfo.getSuccess() == 1) {
				showPermInfo();
			} else if (onePermInfo.getSuccess() == 0) {
				ErrorToast.showError(getActivity(), onePermInfo.getMsg());
			}
			break;
		case 10063:
			AddOncePermBean addOncePermInfo = (AddOncePermBean) msg.obj;

			if (addOncePermInfo.getSuccess() == 1) {
				// Stores two refresh flags in Prefs before the screen closes.
				Prefs.getInstance(getActivity()).putValue("REFRESH_MAIN", "REFRESH_MAIN");
				Prefs.getInstance(getActivity()).putValue("REFRESH_USER_RECORD", "REFRESH_USER_RECORD");

				// With no ALTER_IMPOWER_TYPE extra the user goes to the home screen; otherwise to
				// the open-lock record screen for the same member.
				if(TextUtils.isEmpty(alterImpowerType)){
					startActivity(new Intent(getActivity(), HomeActivity.class));
				}else{
					startActivity(new Intent(getActivity(), OpenLockRecordActivity.class).putExtra("MID", memberId));
				}


				if (TextUtils.equals(addUserType,"ADD_COMMON_USER")) {
					SuccessToast.showSuccess(getActivity(), getString(R.string.add_success));
				} else {
					SuccessToast.showSuccess(getActivity(), getString(R.string.update_success));
				}

				// Finishing after startActivity removes this screen from the back stack once the
				// save succeeds.
				getActivity().finish();
			} else if (addOncePermInfo.getSuccess() == 0) {
				ErrorToast.showError(getActivity(), addOncePermInfo.getMsg());
			}
			break;

		case 1000001:
			ErrorToast.showError(getActivity(),getString(R.string.net_no));
			break;
		case 1000002:
			ErrorToast.showError(getActivity(),getString(R.string.net_failure));
			break;
		case 1000003:
			ErrorToast.showError(getActivity(),getString(R.string.net_error));
			break;

		}
        // Returning false reports the message as not fully handled by this callback.
        return false;
	}

	private void showPermInfo() {
		for (int i = 0; i < timeLeadItems.size(); i++) {
			timeLeadItems.get(i).setSelect(false);
		}
		// The three preset strings map to indexes 0, 1 and 2, matching the order items were added
		// in setupLists; any other value is treated as a custom span and shown as text.
		if (TextUtils.equals("00:00-23:59", onePermInfo.getData().getTimes())) {
			customTimeDisplay.setVisibility(View.GONE);
			timeLeadItems.get(0).setSelect(true);
			timeRange = "00:00-23:59";
		} else if (TextUtils.equals("00:00-12:00", onePermInfo.getData().getTimes())) {
			customTimeDisplay.setVisibility(View.GONE);
			timeLeadItems.get(1).setSelect(true);
			timeRange = "00:00-12:00";
			

		} else if (TextUtils.equals("12:00-23:59", onePermInfo.getData().getTimes())) {
			customTimeDisplay.setVisibility(View.GONE);
			timeLeadItems.get(2).setSelect(true);
			timeRange = "12:00-23:59";

		} else {
			customTimeDisplay.setVisibility(View.VISIBLE);
			customTimeDisplay.setText(onePermInfo.getData().getTimes());
			timeRange = onePermInfo.getData().getTimes();
			
		}
		timeLeadAdapter.notifyDataSetChanged();
		// Reselects a remark chip whose name equals the stored remark, using the same last-match
		// rule as setupLists.
		int remarkSelectIndex = -1;
		for(int i=0;i<remarkItems.size();i++){
			if(TextUtils.equals(remarkItems.get(i).getName(), onePermInfo.getData().getRemark())){
				remarkSelectIndex = i;
			}
		}
		for(int i=0;i<remarkItems.size();i++){
			remarkItems.get(i).setSelect(false);
		}
		if(remarkSelectIndex != -1){
			remarkItems.get(remarkSelectIndex).setSelect(true);
		}
		// Setting the text also runs the watcher, which ends in the same chip selection.
		remarkInput.setText(onePermInfo.getData().getRemark());
		remarkAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_once_confirm:
			submitOncePerm();
			break;
		case R.id.tv_time_lead_custom:
			// Highlights the custom button; only a valid custom time choice in the popup puts its
			// normal colors back.
			customTimeView.setTextColor(getResources().getColor(R.color.primary_green));
			customTimeView.setBackgroundResource(R.drawable.sex_select);
			// Passing false opens the popup in time mode, with the time panel shown.
			showRangePopup(false);
			break;
		default:
			break;
		}
	}

	private void submitOncePerm() {

		Map<String, Object> params = new HashMap<>();
		params.put("mId", memberId);
		params.put("times", timeRange);
		// Add mode sends the phone extra and an empty onePermId; update mode takes mobile and
		// permId from the fetched permission instead.
		if (TextUtils.isEmpty(onePermId)) {
			params.put("mobile", phoneNumber);
			params.put("onePermId", "");
			params.put("permId", TextUtils.isEmpty(permId) ? "" : permId);
		} else {
			// Without fetched data nothing is submitted; the fetch only refreshes the display, so
			// the user has to press confirm again.
			if (onePermInfo == null || onePermInfo.getData() == null) {
				fetchOnePermInfo();
				return;
			}
			params.put("mobile", onePermInfo.getData().getUnlockUserMobile());
			params.put("onePermId", onePermId);
			params.put("permId", onePermInfo.getData().getPermId());
		}
		// An empty or whitespace-only remark is sent as the last chip's string.
		if (TextUtils.isEmpty(remarkInput.getText().toString().trim())) {
			params.put("remark", getActivity().getString(R.string.othor));
		} else {
			params.put("remark", remarkInput.getText().toString().trim());
		}
		// POST of the params as JSON; the AddOncePermBean reply arrives in handleMessage under
		// what code 10063.
		new CookieJsonPostRequest<AddOncePermBean>(getActivity(), handler, ServerConfig.ADD_ONCE_PERM, 10063, 10063, AddOncePermBean.class, params, TAG, "添加一次性授权")
				.execute();
	}

	/**
	 * Undoes the dimming applied when the popup opens, however it is closed.
	 */
	class PopupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			setWindowAlpha(1f);// 弹窗消失,屏幕恢复原始颜色
		}
	}

//=========================自定义时间======================
	/**
	 * 显示时间选择弹窗
	 * @param customDMode
	 */
	public void showRangePopup(final boolean customDMode) {
		// Stored in a field because the ensure listener reads it later to decide how to treat the
		// selection.
		customDateMode=customDMode;
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int screenWidth = metrics.widthPixels;

		View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.show_range_popup_window, null);
		// The popup spans the full screen width and wraps its content's height.
		final PopupWindow window = new PopupWindow(layoutView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		DateTimeHelper dthelp = new DateTimeHelper(getActivity());

		LinearLayout datePanel = (LinearLayout) layoutView.findViewById(R.id.date_select);
		LinearLayout timePanel = (LinearLayout) layoutView.findViewById(R.id.time_select);

		rangePicker = new DateTimePicker(layoutView, true);
		// The picker's itemHeight is set from the helper's screen height before initView is
		// called.
		rangePicker.itemHeight = dthelp.getScreenHeight();

		String datePattern = "yyyy-MM-DD";
		String dateTime = DateTimeUtil.getToday().toString();

		// The calendar starts at the current time and is replaced only if the validator accepts
		// the string; a failing Date parse is logged and the current time kept.
		Calendar dateCalendar = Calendar.getInstance();
		if (DateValidator.isValidDate(dateTime, datePattern)) {
			try {
				dateCalendar.setTime(new Date(dateTime));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final int mYear = dateCalendar.get(Calendar.YEAR);
		final int mMonth = dateCalendar.get(Calendar.MONTH);
		final int mDay = dateCalendar.get(Calendar.DAY_OF_MONTH);
		final int mHours = dateCalendar.get(Calendar.HOUR_OF_DAY);
		final int mMins = dateCalendar.get(Calendar.MINUTE);

		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
		// Today in yyyy-MM-dd form, the format isDateNotAfter parses.
		final 	String today = dfs.format(new Date());

		rangePicker.initView(mYear, mMonth, mDay, mHours, mMins);

		// 设置PopupWindow 动画效果
		window.setAnimationStyle(R.style.AnimationPreview);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());

		// Anchored to the bottom of the window that holds customTimeDisplay.
		window.showAtLocation( customTimeDisplay, Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new PopupDismissListener());
			// Dims the activity to 60% alpha while the popup is up.
			setWindowAlpha(0.6f);// 对主页进行变暗处理

		TextView tv_cancel = (TextView) layoutView.findViewById(R.id.img_cancel);
		TextView tv_ensure = (TextView) layoutView.findViewById(R.id.img_ensure);

		// 设置选择类型
		if (customDateMode) {
			switchToTimePanel(timePanel, datePanel);
		} else {
			switchToDatePanel(timePanel, datePanel);
		}

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				setWindowAlpha(1f);
			}
		});
		tv_ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = null;
				String dateString=null;
				String timeString=null;
				dateString = rangePicker.getSelectedDate().toString();
				timeString = rangePicker.getSelectedTime();
				// In date mode a date not before today is shown formatted; timeRange is left
				// unchanged.
				if (customDateMode) {
					str = dateString;
					boolean isDateGreaterDs = isDateNotAfter(today, str);
					if (isDateGreaterDs){
						customTimeDisplay.setVisibility(View.VISIBLE);
						customTimeDisplay.setText(DateTimeUtil.formatDateString(str, "yyyy-MM-dd HH:mm"));
					}
				} else {

					// In time mode both the start check and the end check must pass; either
					// failure shows the same out-of-range toast and leaves timeRange as it was.
					boolean validSelceted = rangePicker
							.isStartValid();
					if (validSelceted) {
						boolean isThirtyMinsInterval = rangePicker.isEndValid();
						if (isThirtyMinsInterval) {
							str = timeString;
							customTimeDisplay.setVisibility(View.VISIBLE);
							customTimeDisplay.setText(str);
							customTimeView.setTextColor(getResources().getColor(R.color.primary_font_content));
							customTimeView.setBackgroundResource(R.drawable.sex_select_no);
							for(int i=0;i<timeLeadItems.size();i++){
								timeLeadItems.get(i).setSelect(false);
							}
							timeLeadAdapter.notifyDataSetChanged();
							// A valid custom span clears every preset and becomes the value
							// submitOncePerm sends.
							timeRange = str;
						} else {
							Toast.makeText(getActivity(), getActivity().getString(R.string.tv_custom_time_out), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), getActivity().getString(R.string.tv_custom_time_out), Toast.LENGTH_SHORT).show();

					}
				}
				// The popup closes on confirm whether or not the choice was accepted.
				window.dismiss();
				setWindowAlpha(1f);
			}
		});
	}
	/**
	 * @param datePattern
	 *            当前日期
	 * @param expire
	 *            选择的日期
	 * @return 选择的日期不早于当前日期就返回true,否则返回false
	 */
	public boolean isDateNotAfter(String datePattern, String expire) {

		// Returns true when expire falls on or after datePattern, with both parsed as yyyy-MM-dd.
		// A date that fails to parse stays 0, so if only expire fails the result is false with a
		// toast, and if both fail they compare equal and return true.
		boolean b = false;
		long l_expire = 0, l_datePattern = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			l_expire = format.parse(expire).getTime();
			l_datePattern = format.parse(datePattern).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(l_datePattern==l_expire) {
			datesEqual = true;
		}
		if (l_datePattern > l_expire) {
			b = false;
			Toast.makeText(getActivity(), getActivity().getString(R.string.tv_custom_time_out), Toast.LENGTH_SHORT).show();

		} else {
			b = true;

		}
		return b;
	}

	/**
	 * Shows the date panel and hides the time panel.
	 */
	public void switchToTimePanel(LinearLayout timePanel, LinearLayout datePanel) {
		timePanel.setVisibility(View.GONE);
		datePanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the time panel and hides the date panel.
	 */
	public void switchToDatePanel(LinearLayout timePanel, LinearLayout datePanel) {
		timePanel.setVisibility(View.VISIBLE);
		datePanel.setVisibility(View.GONE);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param alpha
	 */
	public void setWindowAlpha(float alpha) {
		// The alpha applies to the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = alpha; //0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}
}
