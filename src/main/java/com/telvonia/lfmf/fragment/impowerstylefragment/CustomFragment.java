/*
 * Lets a user create or edit a recurring weekly access grant by picking one time slot or a custom
 * time from a popup, one or more weekdays and a remark, then posting them to the server.
 * onCreateView reads the launching Intent's extras, binds the views, fills three grids with fixed
 * items, and, when a repeat grant id was passed, fetches that grant so fillFromRepeatPerm can
 * preselect its time, days and remark. Choices live in the bean lists' select flags and in
 * selectedTime, which submitAddPerm turns into a comma-joined weekday code string and a JSON post.
 * Server replies, network errors and automatic re-login all arrive as Handler messages keyed by
 * request code in handleMessage. After a successful re-login, the matching fetch or submit is sent
 * again.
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
import com.telvonia.lfmf.adapter.RemarkListAdapter;
import com.telvonia.lfmf.adapter.TimeLeadAdapter;
import com.telvonia.lfmf.adapter.WeekAdapter;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.openLockRecordDuct.view.OpenLockRecordActivity;
import com.telvonia.lfmf.analytics.AnalyticsHelper;
import com.telvonia.lfmf.bean.AddCustomPermBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.RemarkBean;
import com.telvonia.lfmf.bean.RepeatPermInfoBean;
import com.telvonia.lfmf.bean.TimeLeadBean;
import com.telvonia.lfmf.bean.UpdateOnePermBean;
import com.telvonia.lfmf.bean.WeekBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;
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
 * 自定义周期性授权
 */
public class CustomFragment extends Fragment  implements Handler.Callback,View.OnClickListener {
    private static final String TAG = "Fsh_m_CustomF--";
    /**
     * Created in setupLists and handed to every request and to LoginSender, so all replies return
     * to handleMessage; it must exist before fetchRepeatPermInfo runs.
     */
    private Handler handler;
    private TimeLeadAdapter timeLeadAdapter;
    /**
     * Six fixed slots; at most one has its select flag set, and all are cleared when a custom time
     * is confirmed in the popup.
     */
    private List<TimeLeadBean> timeLeadList;
    private ScrollGridView timeLeadGrid;
    private WeekAdapter weekAdapter;
    /**
     * Eight entries: Monday to Sunday at indexes 0 to 6, then select-all at index 7; the click
     * handler, fillFromRepeatPerm and submitAddPerm rely on these fixed indexes.
     */
    private List<WeekBean> weekList;
    private ScrollGridView weekGrid;
    private RemarkListAdapter remarkAdapter;
    private List<RemarkBean> remarkList;
    private ScrollGridView remarkGrid;

    private String phoneNumber;
    private String contactsName;
    private String alterImpowerType;
    private String addUserType;
    /**
     * Set to the first remark and on each remark grid click; submitAddPerm reads the remark from
     * remarkInput, not from this field.
     */
    private String selectedRemark;
    private String permId;
    /**
     * Taken from the PERM_ID_TYPE extra; when non-empty the screen edits an existing grant: it is
     * fetched on start, the button shows the update text, and submit sends the fetched grant's
     * mobile and permId.
     */
    private String repeatPermId;
    private String memberId;
    private String intentRemark;
    /**
     * Holds either a slot name such as 08:00-11:00 or the time string confirmed in the popup;
     * empty means nothing chosen, and submitAddPerm then refuses to post.
     */
    private String selectedTime = "";       // 所选时间

    private TextView confirmButton;         // 立即授权，新添加
    private TextView customTimeButton;      // 时间指定
    private TextView customTimeDisplay;     // 时间显示

    private EditText remarkInput;           // 备注输入框

    /**
     * Replaced by the server reply for code 10065; submitAddPerm checks its data before using it
     * in edit mode.
     */
    private RepeatPermInfoBean repeatPermInfo;

    /**
     * Page name passed to the analytics start and end calls so both refer to the same page.
     */
    private final String className = "CustomFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom, container, false);

        // Order matters: the extras decide the button text in bindViews, bindViews must find the
        // grids and remarkInput before setupLists fills them, and setupLists creates handler
        // before the fetch uses it.
        readIntentExtras();
        bindViews(view);
        setupLists();
        fetchRepeatPermIfNeeded();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with endPageView in onPause so each visible period is recorded once.
        AnalyticsHelper.startPageView(getActivity(), className);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageView(getActivity(), className);
    }

    private void fetchRepeatPermIfNeeded() {
        // Only edit mode has a grant to load; a new grant starts from the defaults set in
        // setupLists.
        if (!(TextUtils.isEmpty(repeatPermId))) {
            fetchRepeatPermInfo();
        }
    }

    /**
     * 获取周期性授权信息
     */
    private void fetchRepeatPermInfo(){
        // The reply comes back as message 10065, parsed as RepeatPermInfoBean; the re-login branch
        // also checks for status 10065 to repeat this fetch.
        CookieGetRequest<RepeatPermInfoBean> getRequest=new CookieGetRequest<RepeatPermInfoBean>(getActivity(),handler,
                ServerConfig.GET_REPEAT_PERM_INFO,10065,10065,
                RepeatPermInfoBean.class,TAG,"获取周期性授权信息");
        getRequest.addParam("mId",memberId);
        getRequest.addParam("repeatPermId",repeatPermId);
        getRequest.execute();
    }

    /**
     * 获取intent传递的数据
     */
    private void readIntentExtras() {
        // Any missing extra is null; later checks use TextUtils.isEmpty or TextUtils.equals, which
        // accept null, so absent extras act as empty.
        memberId = getActivity().getIntent().getStringExtra("MID");
        permId = getActivity().getIntent().getStringExtra("PERM_ID");
        intentRemark = getActivity().getIntent().getStringExtra("REMARK");
        phoneNumber = getActivity().getIntent().getStringExtra("PHOME_NUMBER");
        contactsName = getActivity().getIntent().getStringExtra("CONTACTS_NAME");
        repeatPermId = getActivity().getIntent().getStringExtra("PERM_ID_TYPE");
        addUserType = getActivity().getIntent().getStringExtra("ADD_USER_TYPE");
        alterImpowerType = getActivity().getIntent().getStringExtra("ALTER_IMPOWER_TYPE");
    }

    /**
     * list初始化
     */
    private void setupLists() {
        // Built here rather than in bindViews, but still before fetchRepeatPermIfNeeded, which
        // needs it.
        handler = new Handler(this);
        repeatPermInfo = new RepeatPermInfoBean();
        // 时间GridView填充
        timeLeadList = new ArrayList<TimeLeadBean>();
        timeLeadList.add(new TimeLeadBean("05:00-08:00",false));
        timeLeadList.add(new TimeLeadBean("08:00-11:00",false));
        timeLeadList.add(new TimeLeadBean("11:00-13:00",false));
        timeLeadList.add(new TimeLeadBean("13:00-17:00",false));
        timeLeadList.add(new TimeLeadBean("17:00-20:00",false));
        timeLeadList.add(new TimeLeadBean("20:00-23:00",false));
        timeLeadAdapter = new TimeLeadAdapter(getActivity(), timeLeadList);
        timeLeadGrid.setAdapter(timeLeadAdapter);
        // Single choice: picking a preset slot hides the custom time text, clears every other slot
        // and copies the slot name into selectedTime.
        timeLeadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                customTimeDisplay.setVisibility(View.GONE);
                for (int i=0;i<timeLeadList.size();i++){
                    timeLeadList.get(i).setSelect(false);
                }
                timeLeadList.get(position).setSelect(true);
                selectedTime = timeLeadList.get(position).getName();
                timeLeadAdapter.notifyDataSetChanged();
            }
        });
        //备注GridView填充
        remarkList = new ArrayList<RemarkBean>();
        // The fourth entry starts selected; the default selectedRemark below still takes the first
        // entry's name.
        remarkList.add(new RemarkBean(getActivity().getString(R.string.express),false));
        remarkList.add(new RemarkBean(getActivity().getString(R.string.laundry),false));
        remarkList.add(new RemarkBean(getActivity().getString(R.string.take_out),false));
        remarkList.add(new RemarkBean(getActivity().getString(R.string.othor),true));
        // 默认备注取第一个
        selectedRemark = remarkList.get(0).getName();
        // The adapter and remarkList must exist before any setText on remarkInput, because its
        // TextWatcher scans remarkList and notifies remarkAdapter; an earlier setText would throw
        // NullPointerException in the watcher.
        remarkAdapter = new RemarkListAdapter(getActivity(),remarkList);
        remarkGrid.setAdapter(remarkAdapter);
        // 判断填写备注
        if (TextUtils.equals("CONTACTS_NAME_NULL",contactsName)){
            remarkInput.setText("");
        }else {
            remarkInput.setText(contactsName);
        }
        //未传周期性授权ID且非添加用户时，按传入的备注设置选中效果
        if (TextUtils.isEmpty(repeatPermId) && TextUtils.isEmpty(addUserType)){
            remarkInput.setText(intentRemark);
            int position = -1;
            for (int i=0;i<remarkList.size();i++) {
                if (TextUtils.equals(remarkList.get(i).getName(), intentRemark)) {
                    //判断gridview备注默认选中哪一个
                    position = i;
                }
            }
            //先令所有gridview为未选中状态
            for (int i=0;i<remarkList.size();i++) {
                remarkList.get(i).setSelect(false);
            }
            //再使默认选中那一个为选中状态
            if (position!=-1){
                remarkList.get(position).setSelect(true);
                remarkInput.setText(remarkList.get(position).getName());
            }
            remarkAdapter.notifyDataSetChanged();
        }
        remarkGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice; the chip name is also written into the box, which makes the
                // watcher select the same chip again.
                for (int i=0;i<remarkList.size();i++){
                    remarkList.get(i).setSelect(false);
                }
                remarkList.get(position).setSelect(true);
                selectedRemark = remarkList.get(position).getName();
                remarkInput.setText(selectedRemark);
                remarkAdapter.notifyDataSetChanged();
            }
        });
        // 周期GridView填充
        weekList = new ArrayList<WeekBean>();
        // Each day carries the server code used in weekDay strings: Monday is 2 through Saturday
        // 7, and Sunday is 1; select-all carries the full list 1,2,3,4,5,6,7.
        weekList.add(new WeekBean(getActivity().getString(R.string.tv_custom_monday),"周一","2",false));
        weekList.add(new WeekBean(getActivity().getString(R.string.tv_custom_tuesday),"周二","3",false));
        weekList.add(new WeekBean(getActivity().getString(R.string.tv_custom_wednesday),"周三","4",false));
        weekList.add(new WeekBean(getActivity().getString(R.string.tv_custom_thursday),"周四","5",false));
        weekList.add(new WeekBean(getActivity().getString(R.string.tv_custom_friday),"周五","6",false));
        weekList.add(new WeekBean(getActivity().getString(R.string.tv_custom_saturday),"周六","7",false));
        weekList.add(new WeekBean(getActivity().getString(R.string.tv_custom_sunday),"周日","1",false));
        weekList.add(new WeekBean(getActivity().getString(R.string.select_all),"全选","1,2,3,4,5,6,7",false));
        weekAdapter = new WeekAdapter(getActivity(),weekList);
        weekGrid.setAdapter(weekAdapter);
        weekGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a day that is not yet selected drops select-all first, so single days
                // and select-all are never on together; tapping an already selected item only
                // toggles it off.
                if (!weekList.get(position).isSelect()){
                    weekList.get(7).setSelect(false);
                }
                weekList.get(position).setSelect(!weekList.get(position).isSelect());
                // 判断全选
                if (weekList.get(7).isSelect()){
                    for (int i=0;i<7;i++){
                        weekList.get(i).setSelect(false);
                    }
                }
                // 判断除全选以外gridview是否全选，若是，则全选中为true
                int selectCount = 0;
                for (int i=0;i<7;i++){
                    if (weekList.get(i).isSelect()){
                        selectCount = selectCount+1;
                    }
                }
                // Seven single days collapse into select-all: with Monday to Saturday on, tapping
                // Sunday gives a count of 7, so the days are cleared and index 7 is set.
                if (selectCount == 7){
                    for (int i=0;i<7;i++){
                        weekList.get(i).setSelect(false);
                    }
                    weekList.get(7).setSelect(true);
                }
                //判断当前gridview全未选中时，默认周一标签选中
                int count = 0;
                for (int i=0;i<weekList.size();i++){
                    if (!weekList.get(i).isSelect()){
                        count += 1;
                    }
                }
                // All eight unselected means the last selection was just toggled off; for example
                // tapping select-all while it is on leaves nothing, so Monday is selected and the
                // set is never empty.
                if (count == 8){
                    weekList.get(0).setSelect(true);
                }
                weekAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 控件初始化
     * @param view
     */
    private void bindViews(View view) {
        // GridView初始化
        timeLeadGrid = (ScrollGridView) view.findViewById(R.id.sgv_custom_time_lead);
        // Grids, buttons and the remark box are looked up here; setupLists and the popup code use
        // these fields afterwards.
        weekGrid = (ScrollGridView) view.findViewById(R.id.sgv_custom_week);
        remarkGrid = (ScrollGridView) view.findViewById(R.id.sgv_custom_remark);
        //修改授权 新添加 button显示
        confirmButton = (TextView) view.findViewById(R.id.tv_custom_confirm);
        confirmButton.setOnClickListener(this);
        //自定义时间段初始化
        customTimeButton = (TextView) view.findViewById(R.id.tv_custom_time_lead_custom);
        customTimeButton.setOnClickListener(this);
        customTimeDisplay = (TextView) view.findViewById(R.id.tv_custom_time_lead_custom_display);
        //备注初始化
        remarkInput = (EditText) view.findViewById(R.id.et_custom_remaek);
        // Keeps the remark chips in step with typed text so a chip shows as selected only when the
        // box holds its exact name.
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果备注栏中的备注在gridview中有相同项，则选中
                for (int i=0;i<remarkList.size();i++){
                    remarkList.get(i).setSelect(false);
                    if (TextUtils.equals(remarkInput.getText().toString().trim(),remarkList.get(i).getName())){
                        remarkList.get(i).setSelect(true);
                    }
                }
                remarkAdapter.notifyDataSetChanged();
            }
        });
        //判断当前状态是否为修改重复性授权
        if (TextUtils.equals(addUserType,"ADD_COMMON_USER")){
            confirmButton.setText(getString(R.string.confirm));
        }else {
            if (TextUtils.isEmpty(repeatPermId)){
                confirmButton.setText(getString(R.string.new_add));
            }else {
                confirmButton.setText(getString(R.string.update));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on the request or status code; it always returns false, and unknown codes are
        // ignored.
        switch (msg.what){
            // 获取周期性授权信息
            case 10065:
                // Success 1 fills the form from the fetched grant, 0 shows the server message, and
                // any other value does nothing.
                repeatPermInfo = (RepeatPermInfoBean)msg.obj;
                if (repeatPermInfo.getSuccess() == 1){
                    fillFromRepeatPerm();
                }else if (repeatPermInfo.getSuccess() == 0){
                    ErrorToast.showError(getActivity(),repeatPermInfo.getMsg());
                }
                break;
            // 新添加周期性授权
            case 10066:
                AddCustomPermBean addCustomPermBean = (AddCustomPermBean)msg.obj;
                if (addCustomPermBean.getSuccess() == 1){
                    // Stores refresh markers in Prefs for other screens to read; they are written
                    // before navigating away.
                    Prefs.getInstance(getActivity()).putValue("REFRESH_MAIN", "REFRESH_MAIN");
                    Prefs.getInstance(getActivity()).putValue("REFRESH_USER_RECORD", "REFRESH_USER_RECORD");
                    // Without an ALTER_IMPOWER_TYPE extra the user returns to HomeActivity;
                    // otherwise to the lock record screen for the same member id.
                    if (TextUtils.isEmpty(alterImpowerType)){
                        startActivity(new Intent(getActivity(), HomeActivity.class));
                    }else {
                        startActivity(new Intent(getActivity(), OpenLockRecordActivity.class).putExtra("MID",memberId));
                    }
                    // The toast text depends only on addUserType: add-success for ADD_COMMON_USER,
                    // update-success for every other case, including new grants.
                    if (TextUtils.equals(addUserType,"ADD_COMMON_USER")) {
                        SuccessToast.showSuccess(getActivity(), getString(R.string.add_success));
                    }else {
                        SuccessToast.showSuccess(getActivity(), getString(R.string.update_success));
                    }
                    // Finishes this activity after starting the next one so back does not return
                    // to the submitted form.
                    getActivity().finish();
                }else if (addCustomPermBean.getSuccess() == 0){
                    ErrorToast.showError(getActivity(),addCustomPermBean.getMsg());
                }
                break;
            // The three network failure codes only show a toast; the request that failed is not
            // sent again.
            case 1000001:
                ErrorToast.showError(getActivity(),getString(R.string.net_no));
                break;
            case 1000002:
                ErrorToast.showError(getActivity(),getString(R.string.net_failure));
                break;
            case 1000003:
                ErrorToast.showError(getActivity(),getString(R.string.net_error));
                break;
            // 自动登录请求
            case 599:
                // The status in arg1 is passed to LoginSender, which reports back to this handler
                // under code 10009.
                int status = msg.arg1;
                LoginSender loginSender = new LoginSender(getActivity(),handler,TAG);
                loginSender.login(status);
                break;
            case 10009:
                int loginStatus = msg.arg1;
                LoginInfoBean loginBean = (LoginInfoBean) msg.obj;
                // Success saves the login info before any retry; failure 0 shows the server
                // message.
                if (loginBean.getLoginBean().getSuccess() == 1){
                    // 保存登录信息
                    LoginManager manager = new LoginManager(getActivity());
                    manager.saveLoginInfo(loginBean);
                    // A failed add request (10066) or info fetch (10065) is retried after a
                    // successful login. Other statuses just save the login info.
                    if (loginStatus == 10066){
                        //登陆成功后走该条路径
                        submitAddPerm();
                    } else if (loginStatus == 10065){
                        // Runs the grant fetch again once the new login has been saved.
                        fetchRepeatPermInfo();
                    }
                }else if (loginBean.getLoginBean().getSuccess() == 0){
                    ErrorToast.showError(getActivity(),loginBean.getLoginBean().getMsg());
                }
                break;
        }
        return false;
    }

    /**
     * 修改前记录默认显示
     */
    private void fillFromRepeatPerm() {
        //  时间显示
        int position = -1;
        // Looks for the fetched times among the preset slots; a value such as 09:30-10:00 matches
        // none, so it is shown in the custom text and still becomes selectedTime.
        for (int i=0;i<timeLeadList.size();i++){
            if (TextUtils.equals(timeLeadList.get(i).getName(),repeatPermInfo.getData().getTimes())){
                position = i;
            }
        }
        for (int i=0;i<timeLeadList.size();i++) {
            timeLeadList.get(i).setSelect(false);
        }
        if (position!=-1){
            customTimeDisplay.setVisibility(View.GONE);
            timeLeadList.get(position).setSelect(true);
            selectedTime = timeLeadList.get(position).getName();
        }else {
            customTimeDisplay.setVisibility(View.VISIBLE);
            customTimeDisplay.setText(repeatPermInfo.getData().getTimes());
            selectedTime = repeatPermInfo.getData().getTimes();
        }
        timeLeadAdapter.notifyDataSetChanged();
        //周期性选中显示
        for (int j=0;j<weekList.size();j++){
            weekList.get(j).setSelect(false);
        }
        // Codes map back to indexes: 1 to Sunday at 6, 2 to 7 to indexes 0 to 5; for example 2,7,1
        // marks Monday, Saturday and Sunday, and unknown tokens are skipped.
        String [] weekDay = repeatPermInfo.getData().getWeekDay().split(",");
        for (int i=0;i<weekDay.length;i++){
            if (TextUtils.equals(weekDay[i],"1")){
                weekList.get(6).setSelect(true);
            }else if (TextUtils.equals(weekDay[i],"2")){
                weekList.get(0).setSelect(true);
            }else if (TextUtils.equals(weekDay[i],"3")){
                weekList.get(1).setSelect(true);
            }else if (TextUtils.equals(weekDay[i],"4")){
                weekList.get(2).setSelect(true);
            }else if (TextUtils.equals(weekDay[i],"5")){
                weekList.get(3).setSelect(true);
            }else if (TextUtils.equals(weekDay[i],"6")){
                weekList.get(4).setSelect(true);
            }else if (TextUtils.equals(weekDay[i],"7")){
                weekList.get(5).setSelect(true);
            }
        }
        // 判断全选
        if (TextUtils.equals(repeatPermInfo.getData().getWeekDay(),"1,2,3,4,5,6,7")){
            for (int i=0;i<weekList.size();i++){
                weekList.get(i).setSelect(false);
            }
            weekList.get(7).setSelect(true);
        }
        weekAdapter.notifyDataSetChanged();
        // 备注显示
        int remarkPosition = -1;
        // A remark equal to a chip name selects that chip; any other remark is shown as free text
        // with no chip selected.
        for (int i=0;i<remarkList.size();i++){
            if (TextUtils.equals(remarkList.get(i).getName(),repeatPermInfo.getData().getRemark())){
                remarkPosition = i;
            }
        }
        // 先所有为未选状态
        for (int i=0;i<remarkList.size();i++){
            remarkList.get(i).setSelect(false);
        }
        if (remarkPosition!=-1){
            remarkList.get(remarkPosition).setSelect(true);
            remarkInput.setText(remarkList.get(remarkPosition).getName());
        }else {
            remarkInput.setText(repeatPermInfo.getData().getRemark());
        }
        remarkAdapter.notifyDataSetChanged();
    }

    /**
     * 提交新增周期性授权请求
     */
    private void submitAddPerm() {
        // Joins the codes of selected items in list order: Monday plus Sunday gives 2,1, and
        // select-all alone gives 1,2,3,4,5,6,7.
        StringBuilder weekDay = new StringBuilder();
        for (int i=0;i<weekList.size();i++){
            if (weekList.get(i).isSelect()){
                if (TextUtils.equals("",weekDay.toString())){
                    weekDay.append(weekList.get(i).getCode());
                }else {
                    weekDay.append("," + weekList.get(i).getCode());
                }
            }
        }
        // Checked in order: a time must be chosen, at least one day must be set, and in edit mode
        // the fetched grant data must be present; each failure shows a toast and posts nothing.
        if (TextUtils.isEmpty(selectedTime)){
            ErrorToast.showError(getActivity(),getString(R.string.time_lead_prompt));
        }else if (TextUtils.isEmpty(weekDay.toString())){
            ErrorToast.showError(getActivity(),getString(R.string.week_prompt));
        }else if (!TextUtils.isEmpty(repeatPermId) && repeatPermInfo.getData() == null){
            ErrorToast.showError(getActivity(),getString(R.string.net_failure));
        }else {
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("mId",memberId);
            params.put("repeatType",1);
            params.put("times",selectedTime);
            params.put("weekDay",weekDay.toString());
            // An empty or blank remark is replaced by the text of the fourth remark chip.
            if (TextUtils.isEmpty(remarkInput.getText().toString().trim())){
                params.put("remark",getActivity().getString(R.string.othor));
            }else {
                params.put("remark",remarkInput.getText().toString().trim());
            }
            //分配字段是否为添加重复性授权
            if (TextUtils.isEmpty(repeatPermId)){
                params.put("mobile",phoneNumber);
                params.put("onePermId","");
                if (TextUtils.isEmpty(permId)){
                    params.put("permId","");
                }else {
                    params.put("permId", permId);
                }
            }else {
                params.put("mobile",repeatPermInfo.getData().getUnlockUserMobile());
                params.put("repeatPermId",repeatPermId);
                params.put("permId", repeatPermInfo.getData().getPermId());
            }
            // The reply returns as message 10066, whose success branch navigates and finishes the
            // activity.
            CookieJsonPostRequest<AddCustomPermBean> jsonRequest = new CookieJsonPostRequest<AddCustomPermBean>(getActivity(),
                    handler,ServerConfig.ADD_CUSTOM_PERM,10066,10066,
                    AddCustomPermBean.class,params,TAG,"新添加重复性性授权");
            jsonRequest.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_custom_confirm:
                submitAddPerm();
                break;
            case R.id.tv_custom_time_lead_custom:
                // False selects the time-range mode of the popup, whose confirm path writes
                // selectedTime.
                showRangePopup(false);
                break;
        }
    }

    /**
     * 提交修改重复性授权请求
     */
    private void submitUpdatePerm() {
        // Builds the weekday string the same way as submitAddPerm, but takes mId from Prefs and
        // posts without validation, so it needs repeatPermInfo to hold fetched data before it
        // reads permId and mobile.
        StringBuilder weekDay = new StringBuilder();
        for (int i=0;i<weekList.size();i++){
            if (weekList.get(i).isSelect()){
                if (TextUtils.equals("",weekDay.toString())){
                    weekDay.append(weekList.get(i).getCode());
                }else {
                    weekDay.append("," + weekList.get(i).getCode());
                }
            }
        }
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("mId", Prefs.getInstance(getActivity()).getString("MID",null));
        params.put("permId",repeatPermInfo.getData().getPermId());
        params.put("repeatType",1);
        params.put("weekDay",weekDay.toString());
        params.put("times",selectedTime);
        params.put("mobile",repeatPermInfo.getData().getUnlockUserMobile());
        params.put("remark",remarkInput.getText().toString().trim());
        params.put("repeatPermId",repeatPermId);
        // Posts to the UPDATE_ONCE_PERM endpoint, and its reply is tagged with code 10064.
        CookieJsonPostRequest<UpdateOnePermBean> jsonRequest = new CookieJsonPostRequest<UpdateOnePermBean>(getActivity(),
                handler,ServerConfig.UPDATE_ONCE_PERM,10064,10064,
                UpdateOnePermBean.class,params,TAG,"新修改重复性授权");
        jsonRequest.execute();
    }

    /**
     * 日期选择
     */

    private DateTimePicker timePicker;
    /**
     * Stores the mode of the open popup so its confirm listener runs the matching branch.
     */
    private boolean pickingStart = false;
    /**
     * Set to true by isValidDateRange when both dates fall on the same day.
     */
    boolean sameDate = false;
    public void showRangePopup(boolean isStart) {
        pickingStart = isStart;
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // The popup spans the full screen width and wraps its content height.
        final int screenWidth = metrics.widthPixels;
        // 获取自定义布局文件的视图
        View customView = LayoutInflater.from(getActivity()).inflate(
                R.layout.show_range_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(customView,
                screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        DateTimeHelper mDateTime = new DateTimeHelper(getActivity());
        LinearLayout date = (LinearLayout) customView
                .findViewById(R.id.date_select);
        LinearLayout time = (LinearLayout) customView
                .findViewById(R.id.time_select);
        timePicker = new DateTimePicker(customView, true);
        timePicker.itemHeight = mDateTime.getScreenHeight();
        final String today = DateTimeUtil.getToday()
                .toString();

        // Starts at the current instant; it is replaced by today's date only when the validator
        // accepts the string, and a failed parse keeps the current instant.
        Calendar date_after8Day = Calendar.getInstance();
        if (DateValidator.isValidDate(today, "yyyy-MM-DD")) {
            try {
                date_after8Day.setTime(new Date(today));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        int year = date_after8Day
                .get(Calendar.YEAR);
        int month = date_after8Day
                .get(Calendar.MONTH);
        int day = date_after8Day
                .get(Calendar.DAY_OF_MONTH);

        int hour = date_after8Day
                .get(Calendar.HOUR_OF_DAY);
        int minute = date_after8Day
                .get(Calendar.MINUTE);

        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");

        // Today as yyyy-MM-dd, the lower bound checked in start mode when the user confirms a
        // date.
        final String currentDay = simpleDateFormat.format(new Date());
        timePicker.initView(year, month, day, hour, minute);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable lets the focusable popup close on outside touches, which also
        // fires the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(customTimeDisplay, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new DismissAlphaListener());
        // Dims the activity behind the popup; every close path sets the alpha back to 1.0.
        setWindowAlpha(0.6f);
        TextView img_cancel = (TextView) customView
                .findViewById(R.id.img_cancel);
        TextView img_ensure = (TextView) customView
                .findViewById(R.id.img_ensure);
        // Start mode shows the date section and hides the time section; the other mode does the
        // reverse.
        if (pickingStart) {
            showTimeView(time, date);
        } else {
            showDateView(time, date);
        }
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        img_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String dateString = timePicker.getSelectedDate()
                        .toString();
                String timeString = timePicker.getSelectedTime();
                // Start mode only fills the display when the chosen date is not before today;
                // otherwise isValidDateRange has already shown a toast.
                if (pickingStart) {
                    boolean validRange = isValidDateRange(currentDay,
                            dateString);
                    if (validRange) {
                        customTimeDisplay.setVisibility(View.VISIBLE);
                        customTimeDisplay.setText(DateTimeUtil.formatDateString(dateString, "yyyy-MM-dd HH:mm"));
                    }
                } else {
                    // On a valid range the custom time replaces any preset slot: all slot chips
                    // are cleared and selectedTime takes the picker's time string.
                    if (timePicker.isStartValid()) {
                        customTimeDisplay.setVisibility(View.VISIBLE);
                        // 自定义时将时间选择自定义
                        customTimeDisplay.setText(timeString);
                        // 更新时间的滑动标签
                        for (int i=0;i<timeLeadList.size();i++){
                            timeLeadList.get(i).setSelect(false);
                        }
                        timeLeadAdapter.notifyDataSetChanged();
                        selectedTime = timeString;
                    } else {
                        Toast.makeText(getActivity(),
                                "选择结束时间应大于或等于开始时间", Toast.LENGTH_SHORT).show();
                    }
                }
                // The popup closes after confirm even when the range was rejected, so the user
                // must open it again.
                popupWindow.dismiss();
                setWindowAlpha(1.0f);// Alpha：透明度，默认值为1.0f（不透明），0.0代表完全透明。
            }

        });
    }

    /**
     * Compares two yyyy-MM-dd strings at day precision: an end one day before the start shows a
     * toast and returns false, and the same day sets sameDate and returns true; if parsing throws,
     * the values left at 0 make the result true.
     */
    public boolean isValidDateRange(String start, String end) {
        java.text.SimpleDateFormat myFmt = new java.text.SimpleDateFormat(
                "yyyy-MM-dd");
        long endTime = 0L;
        long beginTime = 0L;
        try {
            endTime = myFmt.parse(end).getTime();
            beginTime = myFmt.parse(start).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (beginTime == endTime)
            sameDate = true;
        if (beginTime > endTime) {
            Toast.makeText(getActivity(),
                    getActivity().getString(R.string.tv_custom_time_out), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hides the time section and shows the date section, for start mode.
     */
    public void showTimeView(LinearLayout time, LinearLayout date) {
        time.setVisibility(View.GONE);
        date.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the time section and hides the date section, for the time-range mode.
     */
    public void showDateView(LinearLayout time, LinearLayout date) {
        time.setVisibility(View.VISIBLE);
        date.setVisibility(View.GONE);
    }

    /**
     * Changes the alpha of the host activity's whole window, so it needs the fragment to be
     * attached.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * Restores full opacity however the popup is closed, including outside touches that bypass the
     * cancel and confirm buttons.
     */
    class DismissAlphaListener
            implements
            android.widget.PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }

    }
}
